package com.lorneno.qipai.service;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.IBinder;

import com.lorneno.qipai.activity.basic.NoNetworksActivity;
import com.lorneno.qipai.tools.common.LogUtil;
import com.lorneno.qipai.tools.common.Network;

/**
 * 网络监测服务：网络断开时打开无网络页面，网络恢复时发送BROADCAST_NETWORK_IS_OK
 */
public class NetworkStateService extends Service {
    private final String myTag = getClass().getSimpleName();
    private boolean networkOk = true;

    private BroadcastReceiver connectivityReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            boolean ok = Network.currentNetwork(context) != Network.NetType.NONE;
            LogUtil.myD(myTag + ",网络状态变化，可用：" + ok);
            if (ok == networkOk)
                return;
            networkOk = ok;
            if (ok) {
                sendBroadcast(new Intent("BROADCAST_NETWORK_IS_OK"));
            } else {
                Intent noNetworkIntent = new Intent(context, NoNetworksActivity.class);
                noNetworkIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(noNetworkIntent);
            }
        }
    };

    @Override
    public void onCreate() {
        super.onCreate();
        registerReceiver(connectivityReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        unregisterReceiver(connectivityReceiver);
    }
}
