/*
 * Entry point for links that open the app from outside. initData copies the link's query
 * parameters into static Constants fields and routes on the last path segment; the activity then
 * always finishes. An outlink either broadcasts to a running app and brings it forward through
 * FrontActivity, or starts IndexActivity. A segment containing none also starts IndexActivity; a
 * sharelink of type 301 or 302 triggers a share broadcast or the login flow.
 */
package com.lorneno.qipai.activity.basic;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.lorneno.qipai.R;
import com.lorneno.qipai.activity.IndexActivity;
import com.lorneno.qipai.activity.MainActivity;
import com.lorneno.qipai.activity.login.LoginActivity;
import com.lorneno.qipai.constants.Constants;
import com.lorneno.qipai.dao.SharedPreferencesLogin;
import com.lorneno.qipai.tools.common.AppManager;
import com.lorneno.qipai.tools.common.LogUtil;

/**
 * 处理外部调起app的业务
 */
public class SchemeActivity extends Activity {
    private final String myTag = getClass().getSimpleName();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_scheme);
        LogUtil.myD("响应外部协议");
        initData();
    }

    private final String OUTTLINK = "outlink";
    private final String SHARELINK = "sharelink";

    @SuppressLint("NewApi")
    private void initData() {
        Intent myIntent = super.getIntent();
        Uri uri = myIntent.getData();
        if (uri != null) {
            String lastPathSegment = uri.getLastPathSegment();
            // Parameters are stored before routing, even for unknown paths. A missing parameter
            // stores null, overwriting any value from an earlier link.
            Constants.outLink_type = uri.getQueryParameter("type");
            Constants.outLink_goods = uri.getQueryParameter("goods");
            Constants.outLink_cateid = uri.getQueryParameter("cateid");
            Constants.outLink_specialId = uri.getQueryParameter("specialid");
            Constants.outLink_goodsId = uri.getQueryParameter("goodsid");
            Constants.outLink_goodsAttr = uri.getQueryParameter("goodsattr");
            Constants.outLink_friendId = uri.getQueryParameter("friendid");

            LogUtil.myD("SchemeActivity--------------cateid:" + Constants.outLink_cateid);
            LogUtil.myD("SchemeActivity--------------type:" + Constants.outLink_type);

            // 2.1OUTTLINK
            if (OUTTLINK.equals(lastPathSegment)) {
                // 1.1 已启动
                if (AppManager.getAppManager().hasThisActivity(MainActivity.class)) {
                    // Reached when AppManager still tracks a MainActivity: the link goes to the
                    // running app by broadcast and its task is brought forward; otherwise
                    // IndexActivity starts normally.
                    LogUtil.myD("APP已启动");
                    // 通知已启动的应用打开外部链接指定的内容
                    Intent intent = new Intent();
                    intent.setAction("BROADCAST_OUT_LINK_OPEN_PAIPIN_DETAIL");
                    sendBroadcast(intent);
                    showOnFront();
                } else {
                    // 1.2 未启动
                    Intent intent = new Intent(this, IndexActivity.class);
                    startActivity(intent);
                }
            } else if (lastPathSegment != null && lastPathSegment.contains("none")) {
                Intent intent = new Intent(this, IndexActivity.class);
                startActivity(intent);
            } else if (SHARELINK.equals(lastPathSegment)) {// 用户分享
                // Types other than 301 and 302 send nothing, but the app is still brought to the
                // front.
                if ("301".equals(Constants.outLink_type)) {
                    // 301：发送分享广播
                    Intent intent = new Intent();
                    intent.setAction("BROADCAST_WEB_SHARE");
                    sendBroadcast(intent);
                } else if ("302".equals(Constants.outLink_type)) {
                    // 302：登录
                    if (SharedPreferencesLogin.getInstance(this).alreadLogin()) {
                        // Already logged in: only an error is logged. Otherwise the web view is
                        // told to close and the login screen opens.
                        LogUtil.myE(myTag + "app已登录，网页端不应该通知登录。");
                    } else {
                        // 通知WebView关闭
                        Intent intent = new Intent();
                        intent.setAction("BROADCAST_WEB_CLOSE");
                        sendBroadcast(intent);

                        // 直接进入登录页面
                        Intent loginintent = new Intent(SchemeActivity.this, LoginActivity.class);
                        startActivity(loginintent);
                    }
                }
                showOnFront();
            } else {
                LogUtil.myD("未知的协议路径,lastPathSegment：" + lastPathSegment);
            }
        } else {
            LogUtil.myD("未知的协议路径,uri is null");
        }
        // Finishing in every branch, including unknown or missing links, keeps this routing screen
        // from staying open.
        finish();
    }

    /**
     * 将App切换到前台显示
     */
    private void showOnFront() {
        // Launcher-style MAIN intent aimed at FrontActivity. NEW_TASK lets it start from here, and
        // CLEAR_TOP drops anything above an existing instance. FrontActivity finishes immediately,
        // leaving the app's task in front.
        Intent intent3 = new Intent(Intent.ACTION_MAIN);
        intent3.addCategory(Intent.CATEGORY_LAUNCHER);
        intent3.setClass(this, FrontActivity.class);
        intent3.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent3);
    }
}
