package com.lorneno.qipai.myService;

import android.content.Context;

import com.lorneno.qipai.constants.BroadcastConstants;

/**
 * 代理出价服务
 */
public class ProxyRecordService extends BaseService {
    private static ProxyRecordService instance;

    private ProxyRecordService(Context context) {
        super(context);
    }

    public static synchronized ProxyRecordService getInstance(Context context) {
        if (instance == null) {
            instance = new ProxyRecordService(context);
        } else {
            instance.setContext(context);
        }
        return instance;
    }

    /**
     * 设置代理价
     */
    public void proxyAdd(int userId, int paiPinId, String price) {
        call("ProxyAdd", params("userId", userId, "paipinId", paiPinId, "price", price),
                BroadcastConstants.BROADCAST_PROXY_ADD, null, null);
    }

    /**
     * 取消代理价
     */
    public void proxyCancel(int userId, int paiPinId) {
        call("ProxyCancel", params("userId", userId, "paipinId", paiPinId),
                BroadcastConstants.BROADCAST_PROXY_CANCEL, null, null);
    }
}
