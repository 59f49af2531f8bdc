/*
 * Sends SOAP 1.1 requests through the ksoap2 library and reports each result through a
 * WebServiceCallBack. Each call method builds a SoapObject from the namespace, the method name and
 * the parameter map, wraps it in an envelope, and queues the network call as a task on
 * ThreadPoolManager, so the method returns before the request is made. callService2 sends urls
 * that begin with https to callService3, which uses an HTTPS transport to a fixed host and port;
 * callService, and callService2 for other urls, use a plain HttpTransportSE. Inside the task,
 * either onFailure gets the exception message or onSucced gets the response body, never both.
 */
package com.lorneno.qipai.tools.common;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;
import org.ksoap2.transport.HttpsTransportSE;

public class ToolSOAP {
    /**
     * 回调接口
     */
    public static interface WebServiceCallBack {
        public void onFailure(String message);

        /**
         * result can be null when the call succeeded but the envelope had no response.
         */
        public void onSucced(SoapObject result);
    }

    /**
     * 调用WebService方法
     *
     * @param url
     *            webService的地址
     * @param namespace
     *            命名空间
     * @param methodName
     *            调用的方法名
     * @param properties
     *            传递的参数
     * @param call
     *            回调接口,
     */
    public static void callService(String url, final String namespace,
                                   final String methodName, HashMap<String, Object> properties,
                                   final WebServiceCallBack call) {
        // 指定WebService的命名空间和调用的方法名
        final HttpTransportSE httpTransportSE = new HttpTransportSE(url);
        // Entries are added in the HashMap's iteration order, which is not insertion order. A null
        // map sends the method with no parameters.
        SoapObject soapObject = new SoapObject(namespace, methodName);
        if (properties != null) {
            Iterator<Map.Entry<String, Object>> it = properties.entrySet().iterator();
            while (it.hasNext()) {
                Map.Entry<String, Object> entry = it.next();
                soapObject.addProperty(entry.getKey(), entry.getValue());
            }
        }

        // 设置soap的版本
        final SoapSerializationEnvelope soapEnvelope = new SoapSerializationEnvelope(
                SoapEnvelope.VER11);

        soapEnvelope.setOutputSoapObject(soapObject);
        // dotNet makes ksoap2 encode the body the way .NET services expect, and debug keeps the
        // request and response dumps on the transport.
        soapEnvelope.dotNet = true;
        httpTransportSE.debug = true;
        ThreadPoolManager.getInstance().addTask(new Runnable() {

            @Override
            public void run() {
                SoapObject result = null;
                boolean isSuc = false;
                try {
                    // SOAPAction is namespace and methodName joined with no separator. Any
                    // exception, whether from the network or from getResponse, goes to onFailure
                    // and skips onSucced.
                    httpTransportSE.call(namespace + methodName, soapEnvelope);
                    if (soapEnvelope.getResponse() != null) {
                        // The whole response body is passed on, not only the value from
                        // getResponse. If bodyIn is not a SoapObject, the cast throws and
                        // onFailure is called instead.
                        result = (SoapObject) soapEnvelope.bodyIn;
                    }
                    isSuc = true;
                } catch (Exception e) {
                    call.onFailure(e.getMessage());
                    isSuc = false;
                }
                if (isSuc) {
                    call.onSucced(result);
                }
            }
        });

    }

    /**
     * 调用WebService方法，https地址交给callService3处理
     *
     * @param url
     *            WebService服务地址
     * @param namespace
     *            命名空间
     * @param methodName
     *            WebService方法名
     * @param properties
     *            参数Map
     * @param call
     *            回调接口
     */
    public static void callService2(String url, final String namespace,
                                   final String methodName, HashMap<String, Object> properties,
                                   final WebServiceCallBack call) {
        // The match ignores case, so HTTPS urls also go to callService3. A null url falls through
        // to the plain transport.
        if (url != null && url.toLowerCase().startsWith("https")) {
            callService3(url,namespace,methodName,properties,call);
            // callService3 only queues the request, so this log line runs before the request is
            // sent.
            LogUtil.myD("这是https请求");
        }else {
            // 指定WebService的命名空间和调用的方法名
            final HttpTransportSE httpTransportSE = new HttpTransportSE(url);
            SoapObject soapObject = new SoapObject(namespace, methodName);
            if (properties != null) {
                Iterator<Map.Entry<String, Object>> it = properties.entrySet().iterator();
                while (it.hasNext()) {
                    Map.Entry<String, Object> entry = it.next();
                    soapObject.addProperty(entry.getKey(), entry.getValue());
                }
            }

            // 设置soap的版本
            final SoapSerializationEnvelope soapEnvelope = new SoapSerializationEnvelope(
                    SoapEnvelope.VER11);

            soapEnvelope.setOutputSoapObject(soapObject);
            soapEnvelope.dotNet = true;
            httpTransportSE.debug = true;
            ThreadPoolManager.getInstance().addTask(new Runnable() {

                @Override
                public void run() {
                    SoapObject result = null;
                    boolean isSuc = false;
                    try {
                        httpTransportSE.call(namespace + methodName, soapEnvelope);
                        if (soapEnvelope.getResponse() != null) {
                            result = (SoapObject) soapEnvelope.bodyIn;
                        }
                        isSuc = true;
                    } catch (Exception e) {
                        call.onFailure(e.getMessage());
                        isSuc = false;
                    }
                    if (isSuc) {
                        call.onSucced(result);
                    }
                }
            });
        }

    }

    /**
     * 通过https调用WebService方法，请求路径取自url中主机名之后的部分
     */
    public static void callService3( String url,final String namespace,
                                      final String methodName, HashMap<String, Object> properties,
                                      final WebServiceCallBack call) {
        // HOST and POST are fixed, so the host named in url plays no part in where the request
        // goes. 443 is the standard HTTPS port.
        final String HOST="admin.soap.example";
        final int POST = 443;
        // The path drops as many leading characters as the literal root has, then appends
        // ?op=methodName. For example, that root followed by Service.asmx, with methodName Login,
        // gives Service.asmx?op=Login.
        String file= url.substring("http://admin.soap.example/".length())+"?op="+methodName;
        LogUtil.myD("file:"+file);
        // The last argument is the ksoap2 timeout in milliseconds, here five seconds.
        final HttpsTransportSE httpTransportSE = new HttpsTransportSE(HOST,POST,file,5000);
        SoapObject soapObject = new SoapObject(namespace, methodName);
        if (properties != null) {
            Iterator<Map.Entry<String, Object>> it = properties.entrySet().iterator();
            while (it.hasNext()) {
                Map.Entry<String, Object> entry = it.next();
                soapObject.addProperty(entry.getKey(), entry.getValue());
            }
        }

        // 设置soap的版本
        final SoapSerializationEnvelope soapEnvelope = new SoapSerializationEnvelope(
                SoapEnvelope.VER11);

        soapEnvelope.setOutputSoapObject(soapObject);
        soapEnvelope.dotNet = true;
        httpTransportSE.debug = true;
        ThreadPoolManager.getInstance().addTask(new Runnable() {

            @Override
            public void run() {
                SoapObject result = null;
                boolean isSuc = false;
                try {
                    // The callbacks are handled as in callService: each request runs either
                    // onFailure or onSucced.
                    httpTransportSE.call(namespace + methodName, soapEnvelope);
                    if (soapEnvelope.getResponse() != null) {
                        result = (SoapObject) soapEnvelope.bodyIn;
                    }
                    isSuc = true;
                } catch (Exception e) {
                    call.onFailure(e.getMessage());
                    isSuc = false;
                }
                if (isSuc) {
                    call.onSucced(result);
                }
            }
        });

    }
}
