package com.lorneno.qipai.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.baidu.android.pushservice.PushConstants;
import com.baidu.android.pushservice.PushManager;
import com.lorneno.qipai.R;
import com.lorneno.qipai.activity.basic.BasicActivity;
import com.lorneno.qipai.constants.BroadcastConstants;
import com.lorneno.qipai.constants.Constants;
import com.lorneno.qipai.dao.SharedPreferencesRole;
import com.lorneno.qipai.data.ADInfo;
import com.lorneno.qipai.data.RuleInfo;
import com.lorneno.qipai.fragment.index.IndexFragment1;
import com.lorneno.qipai.fragment.index.IndexFragment3;
import com.lorneno.qipai.myService.CommonService;
import com.lorneno.qipai.myService.TodayInfoService;
import com.lorneno.qipai.service.NetworkStateService;
import com.lorneno.qipai.tools.business.MyAndroidUtils;
import com.lorneno.qipai.tools.common.LogUtil;

import java.io.File;
import java.util.ArrayList;

/**
 * 启动页：闪屏，首次打开时显示引导页(IndexFragment1、IndexFragment3)，预加载轮播广告和后台规则，然后进入MainActivity
 */
public class IndexActivity extends BasicActivity {
    /** 首次打开的标记（SharedPreferencesRole） */
    public static final String FIRST_OPEN = "FIRST_OPEN";
    /** 预加载的数据是否已加载完成（成功或失败） */
    public static boolean guideDataLoaded = false;
    /** 预加载的今日轮播广告，未加载到时为null */
    public static ArrayList<ADInfo> adInfoList;

    private ViewPager vp_guide;
    private boolean showGuide;
    private BroadcastReceiver allImageReceiver;
    private BroadcastReceiver ruleReceiver;
    /** 还没有返回的预加载请求数 */
    private int preloading;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_index);
        // 创建应用文件夹（下载的新版本等存放于此）
        new File(Constants.APP_FILE_URL).mkdirs();
        // 开启网络监测服务
        startService(new Intent(this, NetworkStateService.class));
        // 开启百度推送
        PushManager.startWork(getApplicationContext(), PushConstants.LOGIN_TYPE_API_KEY, "YOUR_BAIDU_PUSH_API_KEY");

        showGuide = SharedPreferencesRole.getInstance(this).getBoolean(FIRST_OPEN, true);
        vp_guide = (ViewPager) findViewById(R.id.vp_guide);
        if (showGuide) {
            SharedPreferencesRole.getInstance(this).setBoolean(FIRST_OPEN, false);
            vp_guide.setVisibility(View.VISIBLE);
            vp_guide.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
                @Override
                public Fragment getItem(int position) {
                    return position == 0 ? new IndexFragment1() : new IndexFragment3();
                }

                @Override
                public int getCount() {
                    return 2;
                }
            });
        }

        allImageReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                Bundle myBundle = intent.getExtras();
                String code = myBundle.getString("BUNDLE_EXCEPTION_FLAG");
                if (code != null && code.equals("1001")) {
                    adInfoList = myBundle.getParcelableArrayList("BUNDLE_PAIPIN_CONTENT");
                } else {
                    LogUtil.myD(myTag + ",预加载轮播广告失败,code:" + code);
                }
                loadOver();
            }
        };
        // 后台规则存入SharedPreferencesRole，各界面从那里读
        ruleReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                Bundle myBundle = intent.getExtras();
                String code = myBundle.getString("BUNDLE_EXCEPTION_FLAG");
                if (code != null && code.equals("1001")) {
                    ArrayList<RuleInfo> ruleList = myBundle.getParcelableArrayList("BUNDLE_RULE_LIST");
                    for (RuleInfo rule : ruleList) {
                        SharedPreferencesRole.getInstance(IndexActivity.this).setRule(rule);
                    }
                } else {
                    LogUtil.myD(myTag + ",预加载后台规则失败,code:" + code);
                }
                loadOver();
            }
        };
        MyAndroidUtils.registerAppReceiver(this, allImageReceiver, new IntentFilter(BroadcastConstants.BROADCAST_TODAY_ALL_IMAGE));
        MyAndroidUtils.registerAppReceiver(this, ruleReceiver, new IntentFilter(BroadcastConstants.BROADCAST_BACKGROUND_RULE));
        guideDataLoaded = false;
        preloading = 2;
        TodayInfoService.getInstance(this).getAllImg();
        CommonService.getInstance(this, this).getBackgroundRule();
    }

    /** 一个预加载请求返回；都返回后通知引导页，没有引导页时进入主界面 */
    private void loadOver() {
        if (--preloading > 0) {
            return;
        }
        guideDataLoaded = true;
        sendBroadcast(new Intent("BROADCAST_LOADED_OVER"));
        if (!showGuide) {
            openMain();
        }
    }

    private void openMain() {
        Intent mainIntent = new Intent(this, MainActivity.class);
        mainIntent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        startActivity(mainIntent);
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (allImageReceiver != null) {
            unregisterReceiver(allImageReceiver);
            allImageReceiver = null;
        }
        if (ruleReceiver != null) {
            unregisterReceiver(ruleReceiver);
            ruleReceiver = null;
        }
    }
}
