/*
 * Wraps a SOAP 1.1 call made with ksoap2. callService builds a request object from a namespace, a
 * method name and a parameter map, then runs the HTTP call as a task on ThreadPoolManager and
 * reports through WebServiceCallBack. The SOAP action is the namespace joined directly to the
 * method name. Callbacks run on the pool thread, not the UI thread, so callers that update views
 * must switch threads themselves.
 */
package com.lorneno.qipai.tools;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

/**
 *
 * 网络数据请求封装
 *
 */
public class ToolSOAP {

    /**
     * 创建请求参数，请求数据的工具类
     *
     * @param url              请求路径
     * @param nameSpace        请求的命名空间
     * @param methodName       请求的方法名
     * @param properties       请求网络数据需要的参数，key对应服务器的参数名，value为参数值
     * @param webServiceCallBack 返回的类对象，可直接调用方法
     */
    public static void callService(String url,
                                   final String nameSpace,
                                   final String methodName,
                                   final HashMap<String, Object> properties,
                                   final WebServiceCallBack webServiceCallBack) {
        final HttpTransportSE httpTransportSE = new HttpTransportSE(url);
        final SoapObject soapObject = new SoapObject(nameSpace, methodName);
        // A null map sends the call with no parameters; otherwise each entry becomes a property
        // named by its key, in HashMap iteration order.
        if (null != properties) {
            Iterator<Map.Entry<String, Object>> iterator = properties.entrySet().iterator();
            while (iterator.hasNext()) {
                Map.Entry<String, Object> entry = iterator.next();
                soapObject.addProperty(entry.getKey(), entry.getValue());
            }
        }
        final SoapSerializationEnvelope soapEnvelope = new SoapSerializationEnvelope(SoapSerializationEnvelope.VER11);

        soapEnvelope.setOutputSoapObject(soapObject);
        // dotNet switches ksoap2 to the request encoding .NET services expect, and debug keeps
        // request and response dumps on the transport.
        soapEnvelope.dotNet = true;
        httpTransportSE.debug = true;
        ThreadPoolManager.getInstance().addTask(new Runnable() {
            @Override
            public void run() {
                boolean isSuc = true;
                SoapObject result = null;
                try {
                    // The action has no separator, so a namespace ending in "/" with method Login
                    // gives that namespace followed directly by Login.
                    httpTransportSE.call(nameSpace + methodName, soapEnvelope);
                    // result stays null when the response is null, and onSucced is then called
                    // with null.
                    if (soapEnvelope.getResponse() != null) {
                        result = (SoapObject) soapEnvelope.bodyIn;
                    }
                } catch (Exception e) {
                    // Any exception, including a failed cast of bodyIn, goes to onFailure with its
                    // message, which may be null; onSucced is not called in that case.
                    isSuc = false;
                    webServiceCallBack.onFailure(e.getMessage());
                }
                if (isSuc) {
                    webServiceCallBack.onSucced(result);
                }
            }
        });
    }

    public interface WebServiceCallBack{
        void onSucced(SoapObject result);
        void onFailure(String msg);
    }
}
