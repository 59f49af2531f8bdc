/*
 * No-network screen that closes itself once connectivity returns. It closes when a
 * BROADCAST_NETWORK_IS_OK broadcast arrives, or when reload is tapped and checkStatus finds Wi-Fi
 * or mobile data. The receiver is registered in onCreate and unregistered in onDestroy; a non-null
 * field marks it as registered.
 */
package com.lorneno.qipai.activity.basic;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.lorneno.qipai.R;
import com.lorneno.qipai.tools.business.MyAndroidUtils;
import com.lorneno.qipai.tools.common.Network;

/**
 * 无网络页面
 */

public class NoNetworksActivity extends BasicActivity implements View.OnClickListener {

    /**
     * 重新加载按钮
     */
    private Button btn_load_again;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_no_networks);

        initView();
        initReceiver();
    }

    /**
     * 广播接收:当网络状态正常时关闭本界面
     */
    private BroadcastReceiver netWorkReceiver;

    private void initReceiver() {
        // The null check stops a repeated call from registering a second receiver.
        if (netWorkReceiver == null) {
            netWorkReceiver = new BroadcastReceiver() {

                @Override
                public void onReceive(Context context, Intent intent) {
                    finish();
                }
            };
            IntentFilter intentFilter2 = new IntentFilter(
                    "BROADCAST_NETWORK_IS_OK");
            MyAndroidUtils.registerAppReceiver(this, netWorkReceiver, intentFilter2);
        }
    }

    private void initView() {
        btn_load_again = (Button) findViewById(R.id.btn_load_again);
        btn_load_again.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_load_again:
                checkStatus();

                break;
            default:
                break;
        }
    }

    /**
     * 检测当前网络状态
     */
    private void checkStatus() {
        Network.NetType type = Network.currentNetwork(this);
        String mess = "";
        // No connection keeps the screen open with a prompt. Wi-Fi or mobile data names the
        // network and closes the screen. Any other type keeps it open with a not-handled message.
        // A toast is shown in every case.
        if (type == Network.NetType.NONE) {
            mess = "请检查网络连接";
        } else if (type == Network.NetType.WIFI) {// Wifi
            mess = ("当前网络连接：" + "Wifi");
            finish();
        } else if (type == Network.NetType.MOBILE) {// 数据
            mess = ("当前网络连接：" + "流量");
            finish();
        } else {
            mess = "情况未处理";
        }
        showLongToast(mess);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregisters only when initReceiver registered one; the field is nulled afterwards.
        if (netWorkReceiver != null) {
            unregisterReceiver(netWorkReceiver);
            netWorkReceiver = null;
        }
    }

    @Override
    public void finish() {
        super.finish();
    }
}
