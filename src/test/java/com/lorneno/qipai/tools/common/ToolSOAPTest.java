package com.lorneno.qipai.tools.common;

import static org.junit.Assert.assertEquals;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.ksoap2.serialization.SoapObject;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.HashMap;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * ToolSOAP.callService against a local SOAP 1.1 endpoint: the web method's JSON reaches onSucced as
 * property 0, a SOAP fault and a refused connection reach onFailure.
 */
@RunWith(RobolectricTestRunner.class)
public class ToolSOAPTest {
    private static final String NS = "http://tempuri.org/";

    @Test
    public void callServiceDeliversResultJsonOrFailure() throws Exception {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange ex) throws IOException {
                String body = read(ex.getRequestBody());
                // the method element in the service namespace, its parameter as a child (.NET style)
                Matcher m = Pattern.compile("<(\\w+) xmlns=\"" + NS + "\"><name>(.*?)</name>").matcher(body);
                String xml;
                int status = 200;
                if (m.find() && (NS + m.group(1)).equals(ex.getRequestHeaders().getFirst("SOAPAction"))) {
                    xml = "<" + m.group(1) + "Response xmlns=\"" + NS + "\"><" + m.group(1) + "Result>"
                            + "{\"code\":\"1001\",\"data\":\"" + m.group(2) + "\"}</" + m.group(1) + "Result></"
                            + m.group(1) + "Response>";
                } else {
                    status = 500;
                    xml = "<soap:Fault><faultcode>soap:Client</faultcode><faultstring>bad request</faultstring></soap:Fault>";
                }
                byte[] out = ("<?xml version=\"1.0\" encoding=\"utf-8\"?><soap:Envelope xmlns:soap="
                        + "\"http://schemas.xmlsoap.org/soap/envelope/\"><soap:Body>" + xml
                        + "</soap:Body></soap:Envelope>").getBytes("UTF-8");
                ex.getResponseHeaders().set("Content-Type", "text/xml; charset=utf-8");
                ex.sendResponseHeaders(status, out.length);
                OutputStream os = ex.getResponseBody();
                os.write(out);
                os.close();
            }
        });
        server.start();
        String url = "http://127.0.0.1:" + server.getAddress().getPort() + "/Service.asmx";
        BlockingQueue<String> results = new LinkedBlockingQueue<String>();
        try {
            HashMap<String, Object> params = new HashMap<String, Object>();
            params.put("name", "a&b<c>");
            ToolSOAP.callService(url, NS, "GetList", params, callback(results));
            assertEquals("ok:{\"code\":\"1001\",\"data\":\"a&b<c>\"}", results.poll(10, TimeUnit.SECONDS));

            ToolSOAP.callService(url, NS, "GetList", null, callback(results));
            assertEquals("fail:bad request", results.poll(10, TimeUnit.SECONDS));
        } finally {
            server.stop(0);
        }
        ToolSOAP.callService(url, NS, "GetList", null, callback(results));
        assertEquals("fail", results.poll(30, TimeUnit.SECONDS).substring(0, 4));
    }

    private static ToolSOAP.WebServiceCallBack callback(final BlockingQueue<String> results) {
        return new ToolSOAP.WebServiceCallBack() {
            @Override
            public void onFailure(String message) {
                results.add("fail:" + message);
            }

            @Override
            public void onSucced(SoapObject result) {
                results.add("ok:" + result.getProperty(0).toString());
            }
        };
    }

    private static String read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        for (int n; (n = in.read(buf)) != -1; ) {
            out.write(buf, 0, n);
        }
        return out.toString("UTF-8");
    }
}
