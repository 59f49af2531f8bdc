package com.lorneno.qipai.activity.webview;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;

import com.lorneno.qipai.R;
import com.lorneno.qipai.activity.basic.BasicActivity;
import com.lorneno.qipai.dao.SharedPreferencesLogin;
import com.lorneno.qipai.tools.business.MyAndroidUtils;

/**
 * 应用内网页：按Intent的type打开赚银子的游戏页（签到、转盘、任务奖励、抽奖、问答），
 * type为BUNDLE_WEB_URL时打开extra BUNDLE_WEB_URL给出的地址（MyAndroidUtils.goToWebView）
 */
public class EarnMoneyActivity extends BasicActivity {
    private static final String GAME_URL = "http://webapp.auction.example/game/";
    private WebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_earn_money);
        ImageView iv_back = (ImageView) findViewById(R.id.iv_back);
        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
                overridePendingTransition(R.anim.h_scenecloseenter, R.anim.h_scenecloseexit);
            }
        });
        webView = (WebView) findViewById(R.id.webView);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new WebViewClient());
        //网页靠cookie里的userId识别用户
        MyAndroidUtils.syncCookie(this, !SharedPreferencesLogin.getInstance(this).alreadLogin());
        webView.loadUrl(getUrl());
    }

    private String getUrl() {
        String type = getIntent().getType();
        if ("BUNDLE_WEB_URL".equals(type)) {
            return getIntent().getStringExtra("BUNDLE_WEB_URL");
        } else if ("BUNDLE_GAME_SIGN_IN".equals(type)) {
            return GAME_URL + "signin/index.html";
        } else if ("BUNDLE_GAME_TURNTABLE".equals(type)) {
            return GAME_URL + "turntable/index.html";
        } else if ("BUNDLE_GAME_TASK_REWARD".equals(type)) {
            return GAME_URL + "task/index.html";
        } else if ("BUNDLE_GAME_ROB_MONEY".equals(type)) {
            return GAME_URL + "lottery/index.html";
        } else if ("BUNDLE_GAME_COMMON_QUESTION".equals(type)) {
            return GAME_URL + "question/index.html";
        } else {
            //赚银子首页
            return GAME_URL + "earn/index.html";
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (webView != null) {
            webView.destroy();
            webView = null;
        }
    }
}
