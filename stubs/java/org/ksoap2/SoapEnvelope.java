// Stand-in for ksoap2's org.ksoap2.SoapEnvelope (not served at a fitting version): SOAP 1.1 envelope,
// written to and read from XML by the transport.
package org.ksoap2;

import java.io.IOException;

public class SoapEnvelope {
    public static final int VER11 = 110;
    public static final String ENV = "http://schemas.xmlsoap.org/soap/envelope/";

    /** The body's first element after a call: a SoapObject, or a SoapFault. */
    public Object bodyIn;
    /** The request body element. */
    public Object bodyOut;
    public int version;

    public SoapEnvelope(int version) {
        this.version = version;
    }

    /** Writes the whole request envelope as XML. */
    public void write(StringBuilder out) {
        out.append("<?xml version=\"1.0\" encoding=\"utf-8\"?>")
                .append("<v:Envelope xmlns:i=\"http://www.w3.org/2001/XMLSchema-instance\"")
                .append(" xmlns:d=\"http://www.w3.org/2001/XMLSchema\" xmlns:v=\"").append(ENV).append("\">")
                .append("<v:Header/><v:Body>");
        writeBody(out);
        out.append("</v:Body></v:Envelope>");
    }

    protected void writeBody(StringBuilder out) {
    }

    /** Reads the response envelope's body into bodyIn. */
    public void parse(org.w3c.dom.Document doc) throws IOException {
        throw new IOException("no body reader");
    }
}
