package com.lorneno.qipai.service;

import android.content.Context;
import android.content.Intent;

import com.baidu.android.pushservice.PushMessageReceiver;
import com.google.gson.Gson;
import com.lorneno.qipai.constants.BroadcastConstants;
import com.lorneno.qipai.constants.Constants;
import com.lorneno.qipai.dao.SharedPreferencesLogin;
import com.lorneno.qipai.data.NotificationInfo;
import com.lorneno.qipai.tools.common.LogUtil;

/**
 * 百度推送消息接收器：消息为 JSON（type、usereId、description），存入 Constants.notificationInfoList；
 * 该用户已登录时通知主界面弹出提示，否则提示登录后查看
 */
public class MyPushMessageReceiver extends PushMessageReceiver {
    private final String myTag = getClass().getSimpleName();

    @Override
    public void onMessage(Context context, String message, String customContentString) {
        LogUtil.myD(myTag + ",收到百度推送消息:" + message);
        NotificationInfo info = new Gson().fromJson(message, NotificationInfo.class);
        Constants.notificationInfoList.add(info);
        SharedPreferencesLogin login = SharedPreferencesLogin.getInstance(context);
        if (login.alreadLogin() && String.valueOf(login.getId()).equals(info.getUsereId())) {
            context.sendBroadcast(new Intent(BroadcastConstants.BROADCAST_LOGINED_BAIDU_NOTIFICATION));
        } else {
            Intent intent = new Intent(BroadcastConstants.BROADCAST_NOTIFICATION_PLEASE_LOGIN);
            intent.putExtra("description", info.getDescription());
            context.sendBroadcast(intent);
        }
    }
}
