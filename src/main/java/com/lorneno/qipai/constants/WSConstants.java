package com.lorneno.qipai.constants;

/**
 * WebService 地址。主机和端口可由系统属性 qipai.server.host / qipai.server.port 改指
 * （测试和启动命令用它们指向本机的替身服务）。
 */
public class WSConstants {
    private static final String HOST = System.getProperty("qipai.server.host", "admin.soap.example");
    private static final String PORT = System.getProperty("qipai.server.port", "80");
    public static final String URL = "http://" + HOST + ":" + PORT + "/WebService.asmx";
    /** 命名空间，以 "/" 结尾（SOAPAction = NAMESPACE + 方法名） */
    public static final String NAMESPACE = "http://tempuri.org/";
    /** 注册渠道 */
    public static final String REGISTER_CHANNEL = "android";
}
