/*
 * Requests carousel ads through FriendCircleService and shows them in a BannerView; two image
 * buttons open other screens. initData sends the request tagged with myTag, and initReceiver
 * listens for a broadcast whose action is also myTag. Each reply either sizes and fills the banner
 * or stops and hides it, depending on its result code. onDestroy stops the banner timer, clears
 * the ad list, drops the service reference and unregisters the receiver.
 */
package com.lorneno.qipai.activity.mine.friend;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.lorneno.qipai.R;
import com.lorneno.qipai.activity.basic.BasicActivity;
import com.lorneno.qipai.activity.find.FindNewsActivity;
import com.lorneno.qipai.data.ADInfo;
import com.lorneno.qipai.myService.FriendCircleService;
import com.lorneno.qipai.tools.business.MyAndroidUtils;
import com.lorneno.qipai.tools.common.LogUtil;
import com.lorneno.qipai.tools.common.MemoryRecoveryUtil;
import com.lorneno.qipai.ui.BannerView.BannerView;

import java.util.ArrayList;

/**
 * 功能：发现好友的新页面
 */
public class FriendCircleNewActivity extends BasicActivity implements View.OnClickListener {
    @BindView(R.id.mToolbar)
    Toolbar mToolbar;//标题栏
    @BindView(R.id.tv_title)
    TextView tvTitle;//标题
    @BindView(R.id.friend_bannerView)
    BannerView mBannerView;//轮播图
    @BindView(R.id.iv_communion)
    ImageView ivCommunion;//发现好友页-进入同城好友页
    @BindView(R.id.iv_show)
    ImageView ivShow;//进入直播页

    /**
     * Assigned in initData and used by the receiver to measure the screen when it sizes the
     * banner.
     */
    private Activity mActivity;
    private FriendCircleService friendCircleService;
    /**
     * Registered for the action myTag, the same string passed to GetAdCarouselList, so the reply
     * to that request is delivered here.
     */
    private BroadcastReceiver friendADReceiver;// 轮播图广播
    /**
     * Replaced by the list from each successful broadcast; on the no-data code it is emptied, and
     * on destroy it is cleared.
     */
    private ArrayList<ADInfo> adInfoList;//轮播图列表


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_friend_circle_new);
        ButterKnife.bind(this);
        initToolbar();
        initData();
        initReceiver();
    }

    /**
     * 初始化标题栏
     */
    private void initToolbar() {
        if (mToolbar != null) {
            mToolbar.setTitle("");
            setSupportActionBar(mToolbar);
            mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    finish();
                    overridePendingTransition(R.anim.h_scenecloseenter, R.anim.h_scenecloseexit);
                }
            });
        }
        // The title comes from a string resource, because the toolbar's own title is blanked
        // above.
        tvTitle.setText(getResources().getString(R.string.friend_circle));
    }


    /**
     * 初始化广播
     */
    private void initReceiver() {
        friendADReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                Bundle myBundle = intent.getExtras();
                String code = myBundle.getString("BUNDLE_EXCEPTION_FLAG");
                // The result code selects one of three branches: "1001" fills the banner, "1002"
                // means no data, and any other value, including a missing one, is treated as a
                // failure. The last two both stop and hide the banner.
                if (code != null && code.equals("1001")) {//成功返回
                    adInfoList = new ArrayList<ADInfo>();
                    adInfoList = myBundle.getParcelableArrayList("BUNDLE_PAIPIN_CONTENT");//获取轮播图数据
                    //设置轮播图
                    if (adInfoList != null && adInfoList.size() > 0) {
                        mBannerView.setVisibility(View.VISIBLE);
                        // The layout params are set before the data: width is the full screen
                        // width, and height comes from getHeightByScale with the arguments shown.
                        int height = MyAndroidUtils.getHeightByScale(mActivity, 0, 0, 0, 16, 7);
                        ViewGroup.LayoutParams params = mBannerView.getLayoutParams();
                        params.height = height;
                        params.width = MyAndroidUtils.getScreenWidth(mActivity);
                        mBannerView.setLayoutParams(params);
                        // Autoplay is on only when there is more than one ad, with 4000 passed as
                        // the interval. For example, 1 ad gives false and 3 ads give true.
                        mBannerView.setADInfo(adInfoList, (adInfoList != null && adInfoList.size() > 1) ? true : false, 4000);
                        mBannerView.setVisibility(View.VISIBLE);
                    } else {//无轮播图
                        mBannerView.setVisibility(View.GONE);
                    }

                } else if (code != null && code.equals("1002")) {//暂无数据返回
                    // The previous ads are emptied, and the banner is stopped before it is hidden,
                    // so its timer does not keep running on a view that is gone.
                    if (adInfoList != null && adInfoList.size() > 0) {
                        adInfoList.clear();
                    }
                    //暂无轮播图信息
                    mBannerView.stopPlay();
                    mBannerView.setVisibility(View.GONE);
                    LogUtil.myD(myTag + ",code:" + code);
                } else {//请求失败
                    mBannerView.stopPlay();
                    mBannerView.setVisibility(View.GONE);
                    LogUtil.myD(myTag + ",获取轮播图片失败,code：" + code);
                }
            }
        };
        // The registration helper is paired with MemoryRecoveryUtil.unregisterMyReceiver in
        // onDestroy.
        MyAndroidUtils.registerAppReceiver(this, friendADReceiver, new IntentFilter(myTag));
    }

    /**
     * 初始化各项参数
     */
    private void initData() {
        mActivity = this;
        // The service is obtained as a shared instance. The myTag argument becomes the action of
        // the reply broadcast.
        friendCircleService = FriendCircleService.getInstance(this);
        friendCircleService.GetAdCarouselList(myTag);//获取轮播图

    }

    /**
     * Applies the closing animation on every finish path, including the toolbar's navigation
     * button.
     */
    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(R.anim.h_scenecloseenter, R.anim.h_scenecloseexit);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mBannerView != null) {
            mBannerView.stopPlay();//必须调用此方法，阻止定时器继续执行
            mBannerView = null;
        }
        // Cleanup runs after the banner has been stopped and released.
        MemoryRecoveryUtil.clearList(adInfoList);
        MemoryRecoveryUtil.setObjectNull(friendCircleService);
        MemoryRecoveryUtil.unregisterMyReceiver(this, friendADReceiver);
    }

    @OnClick({R.id.iv_communion, R.id.iv_show})
    @Override
    public void onClick(View v) {
        // Each button starts a screen with an explicit Intent; this activity is not finished, so
        // back returns to it.
        switch (v.getId()) {
            case R.id.iv_communion://同城好友
                Intent mIntent = new Intent();
                mIntent.setClass(this, FriendCircleCommunionActivity2.class);
                startActivity(mIntent);
                break;
            case R.id.iv_show://进入直播
                Intent mIntent2 = new Intent();
                mIntent2.setClass(this, FindNewsActivity.class);
                startActivity(mIntent2);
                break;
            default:
                break;
        }
    }
}
