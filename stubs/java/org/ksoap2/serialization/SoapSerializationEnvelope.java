// Stand-in for ksoap2's org.ksoap2.serialization.SoapSerializationEnvelope: writes a SoapObject request
// (.NET style when dotNet: parameters as children in the method's namespace) and reads the response body
// into a SoapObject tree (text-only children become SoapPrimitive) or a SoapFault.
package org.ksoap2.serialization;

import java.io.IOException;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.SoapFault;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

public class SoapSerializationEnvelope extends SoapEnvelope {
    public boolean dotNet;

    public SoapSerializationEnvelope(int version) {
        super(version);
    }

    public void setOutputSoapObject(Object soapObject) {
        bodyOut = soapObject;
    }

    /** The first property of the response body; throws the fault when the body holds one. */
    public Object getResponse() throws SoapFault {
        if (bodyIn instanceof SoapFault) {
            throw (SoapFault) bodyIn;
        }
        SoapObject body = (SoapObject) bodyIn;
        return body == null || body.getPropertyCount() == 0 ? null : body.getProperty(0);
    }

    @Override
    protected void writeBody(StringBuilder out) {
        if (bodyOut instanceof SoapObject) {
            SoapObject so = (SoapObject) bodyOut;
            out.append(dotNet ? "<" : "<n0:").append(so.getName())
                    .append(dotNet ? " xmlns=\"" : " xmlns:n0=\"").append(escape(so.getNamespace())).append("\">");
            writeProperties(so, out);
            out.append(dotNet ? "</" : "</n0:").append(so.getName()).append('>');
        }
    }

    private void writeProperties(SoapObject so, StringBuilder out) {
        for (int i = 0; i < so.getPropertyCount(); i++) {
            String name = so.getPropertyName(i);
            Object value = so.getProperty(i);
            if (value == null) {
                out.append('<').append(name).append(" i:nil=\"true\"/>");
                continue;
            }
            out.append('<').append(name).append('>');
            if (value instanceof SoapObject) {
                writeProperties((SoapObject) value, out);
            } else {
                out.append(escape(value.toString()));
            }
            out.append("</").append(name).append('>');
        }
    }

    private static String escape(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    @Override
    public void parse(Document doc) throws IOException {
        Element body = firstChild(doc.getDocumentElement(), "Body");
        Element first = body == null ? null : firstChild(body, null);
        if (first == null) {
            throw new IOException("SOAP response has no body element");
        }
        if ("Fault".equals(first.getLocalName()) && ENV.equals(first.getNamespaceURI())) {
            Element code = firstChild(first, "faultcode");
            Element text = firstChild(first, "faultstring");
            bodyIn = new SoapFault(code == null ? null : code.getTextContent(),
                    text == null ? null : text.getTextContent());
        } else {
            bodyIn = read(first);
        }
    }

    private static SoapObject read(Element e) {
        SoapObject so = new SoapObject(e.getNamespaceURI(), e.getLocalName());
        for (Node n = e.getFirstChild(); n != null; n = n.getNextSibling()) {
            if (n instanceof Element) {
                Element c = (Element) n;
                so.addProperty(c.getLocalName(), firstChild(c, null) != null ? read(c)
                        : new SoapPrimitive(c.getNamespaceURI(), c.getLocalName(), c.getTextContent()));
            }
        }
        return so;
    }

    private static Element firstChild(Element e, String localName) {
        for (Node n = e.getFirstChild(); n != null; n = n.getNextSibling()) {
            if (n instanceof Element && (localName == null || localName.equals(n.getLocalName()))) {
                return (Element) n;
            }
        }
        return null;
    }
}
