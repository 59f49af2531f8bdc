/*
 * Shows a master's profile screen: the header has avatar, title, background and follower count,
 * and three pageable tabs (auction, fixed price, dynamic) sit below it. initToolbar reads the
 * master id from the launching intent, initReceiver registers the broadcast receivers, and
 * initData fires the service requests whose replies arrive as broadcasts and fill the header.
 * Pull-down and pull-up gestures are forwarded to the visible tab's fragment as broadcasts. When
 * the viewer is that master, tapping the header lets them pick or shoot a photo, crop it and
 * upload it as the new background. The upload reply then applies the kept bitmap.
 */
package com.lorneno.qipai.activity.master;

import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.design.widget.TabLayout;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.cpoopc.scrollablelayoutlib.ScrollableLayout;
import com.lorneno.qipai.R;
import com.lorneno.qipai.activity.basic.BasicToolbarActivity;
import com.lorneno.qipai.activity.common.ToolbarHelper;
import com.lorneno.qipai.activity.login.LoginActivity;
import com.lorneno.qipai.activity.mine.friend.FriendPublishActivity;
import com.lorneno.qipai.adapter.common.MyFragmentPagerAdapter;
import com.lorneno.qipai.clipImage.ClipImageActivity2;
import com.lorneno.qipai.dao.SharedPreferencesLogin;
import com.lorneno.qipai.data.UserInfo;
import com.lorneno.qipai.fragment.ScrollAbleFragment;
import com.lorneno.qipai.fragment.master.MasterAuctionFragment;
import com.lorneno.qipai.fragment.master.MasterDynamicFragment;
import com.lorneno.qipai.fragment.master.MasterFixedPriceFragment;
import com.lorneno.qipai.myInterface.BitmapLoadingListener;
import com.lorneno.qipai.myService.CommonService;
import com.lorneno.qipai.myService.FriendCircleService;
import com.lorneno.qipai.myService.MasterInfoService;
import com.lorneno.qipai.myService.MineInfoService;
import com.lorneno.qipai.tools.Glide.GlideUtils;
import com.lorneno.qipai.tools.alimmdn.AlimmdnUtil;
import com.lorneno.qipai.tools.business.MyAndroidUtils;
import com.lorneno.qipai.tools.common.AlertDialogUtil;
import com.lorneno.qipai.tools.common.FileUtils;
import com.lorneno.qipai.tools.common.ImageUtil;
import com.lorneno.qipai.tools.common.LogUtil;
import com.lorneno.qipai.tools.common.MemoryRecoveryUtil;
import com.lorneno.qipai.tools.common.StringTool;
import com.lorneno.qipai.ui.ImageView.CircleImageView;
import com.lorneno.qipai.ui.MyPopupWindow.PhotoWindow;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler2;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class MasterInfoActivity extends BasicToolbarActivity implements View.OnClickListener {

    @BindView(R.id.iv_photo)
    CircleImageView ivPhoto;
    @BindView(R.id.tv_follow_num)
    TextView tvFollowNum;
    @BindView(R.id.iv_master_detail)
    ImageView ivMasterDetail;
    @BindView(R.id.iv_master_follow)
    ImageView ivMasterFollow;
    @BindView(R.id.rl_master)
    RelativeLayout rlMaster;

    @BindView(R.id.iv_publish)
    ImageView ivPublish;

    @BindView(R.id.rl_head)
    RelativeLayout rlHead;

    private ImageView ivShare;

    /**
     * Master whose profile is shown, read from the intent extra "BUNDLE_OBJECT". Bundle.getInt
     * yields 0 when that key is absent. The same id is passed to each tab fragment and to every
     * service call.
     */
    private int masterId;
    private ToolbarHelper mToolbarHelper;
    private Toolbar mToolbar;


    private ViewPager viewPager;
    private TabLayout tabLayout;
    private PtrClassicFrameLayout mPtrFrame;
    private ScrollableLayout mScrollLayout;

    /**
     * Last profile delivered by getMasterInfoReceiver. The share action passes it on, so it stays
     * null until that reply has arrived.
     */
    private UserInfo userInfo;

    /**
     * Both preference fields come from the same getInstance call. This one gates background
     * editing, and sharedPreferencesLogin gates the follow count and the follow button.
     */
    private SharedPreferencesLogin sharedPreferences;


    /**
     * Output target handed to the camera. It is saved in onSaveInstanceState and restored in
     * onCreate, because the camera result is read from this field rather than from the returned
     * intent.
     */
    private Uri photoUri;

    private MasterInfoService masterInfoService;
    private SharedPreferencesLogin sharedPreferencesLogin;
    private MineInfoService mineInfoService;
    private FriendCircleService friendCircleService;

    /**
     * Broadcast actions built from myTag, so replies are addressed to this screen. FLAG_1 carries
     * the profile reply and FLAG_2 the background upload reply.
     */
    private final String BROADCAST_RECEIVER_FLAG_1 = myTag + "1";
    private final String BROADCAST_RECEIVER_FLAG_2 = myTag + "2";
    private final String BROADCAST_RECEIVER_FLAG_3 = myTag + "3";
    private final String BROADCAST_RECEIVER_FLAG_4 = myTag + "4";
    private final String BROADCAST_RECEIVER_FLAG_5 = myTag + "5";

    /**
     * CHOOSE_PICTURE1 and CHOOSE_PICTURE2 match the literal request codes 0 and 6 used by the
     * gallery button in changeBgImg2, so they must stay in step with it.
     */
    private final static int CHOOSE_PICTURE1 = 0;
    private final static int TAKE_PICTURE = 1;
    private final static int CHOOSE_PICTURE2 = 6;
    private static final int REQUEST_CLIP_IMAGE = 8;

    /**
     * Upload progress dialog. It is shown in handleCrop2 and dismissed and nulled by
     * UpdateDaShiBackImgReceiver.
     */
    private AlertDialog alert;

    /**
     * Follower count kept locally. The follow-count reply sets it, and each follow or unfollow
     * reply adds or removes one. The label shows 0 whenever the count drops below zero.
     */
    private int AttrCounts;

    @Override
    protected int getContentViewId() {
        return R.layout.activity_master;
    }

    @Override
    protected void initToolbar(ToolbarHelper toolbarHelper) {

        mToolbarHelper = toolbarHelper;
        mToolbar = toolbarHelper.getToolbar();
        mToolbar.setBackgroundColor(ContextCompat.getColor(MasterInfoActivity.this, R.color.none_color));
        mToolbar.setNavigationIcon(R.drawable.arrow_left_black);
        mToolbarHelper.setTitleColor(ContextCompat.getColor(MasterInfoActivity.this, R.color.black));

        // Toolbar image used as the share button and as the anchor view passed to shareTo.
        ivShare = toolbarHelper.getImageView();
        ivShare.setVisibility(View.VISIBLE);


        sharedPreferences = SharedPreferencesLogin.getInstance(this);
        masterId = getIntent().getExtras().getInt("BUNDLE_OBJECT");
        LogUtil.myD("masterId:" + masterId);
    }


    @Override
    protected void initReceiver() {
        // Reply to SetAttrRecord. On code "1001" it adjusts AttrCounts and the icon and shows a
        // toast. Any other code is logged and handed to returnCodePrompt. For example, a count of
        // 5 followed by a reply with BUNDLE_OBJECT 1 becomes 6 and the label reads "6人关注".
        setFollowReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                Bundle myBundle = intent.getExtras();
                String code = myBundle.getString("BUNDLE_EXCEPTION_FLAG");
                if (code != null && code.equals("1001")) {
                    if (myBundle.getInt("BUNDLE_OBJECT") == 1) {

                        AttrCounts++;
                        // The followed state shows the master_unfollow image and the unfollowed
                        // state shows master_followed. getFollowCountReceiver uses the same
                        // mapping.
                        ivMasterFollow.setImageResource(R.drawable.master_unfollow);

                        showShortToast("关注成功");
                    } else {
                        AttrCounts--;
                        ivMasterFollow.setImageResource(R.drawable.master_followed);
                        showShortToast("取消关注成功");
                    }
                    if (AttrCounts >= 0) {
                        tvFollowNum.setText(AttrCounts + "人关注");
                    } else {
                        tvFollowNum.setText("0人关注");
                    }
                } else {
                    LogUtil.myD(myTag + "，code:" + code);
                    MyAndroidUtils.returnCodePrompt(MasterInfoActivity.this, code, myBundle);
                }

            }
        };

        // Reply to GetCustomerInfoByUserID2. It ignores the code and acts only when a UserInfo
        // parcelable is present: it sets the title, a 75×75 avatar and, when a background URL
        // exists, the header background.
        getMasterInfoReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                Bundle myBundle = intent.getExtras();
                String code = myBundle.getString("BUNDLE_EXCEPTION_FLAG");
                userInfo = myBundle.getParcelable("BUNDLE_MINE_INFO");

                if (userInfo != null) {
                    mToolbarHelper.setTitle(userInfo.getNickname());
                    GlideUtils.loadStringRes(ivPhoto, AlimmdnUtil.modifyImagePath(userInfo.getUserPhoto(), 75, 75), null, null);

                    String bg_url = userInfo.getDaShiBackImg();

                    LogUtil.myD("master_bg_url:" + bg_url);

                    if (!TextUtils.isEmpty(bg_url)) {

                        // The background bitmap loads asynchronously and is applied in onSuccess.
                        // setBgHeight below runs at once, so the header is resized before the
                        // image arrives.
                        GlideUtils.loadBitmap(MasterInfoActivity.this,
                                AlimmdnUtil.modifyImagePath(bg_url),
                                new BitmapLoadingListener() {
                                    @Override
                                    public void onSuccess(Bitmap mBitmap) {
                                        MyAndroidUtils.setBackgroundForRL(MasterInfoActivity.this, mBitmap, rlMaster);
                                    }

                                    @Override
                                    public void onError() {

                                    }
                                });

                        setBgHeight();

                    } else {
                        LogUtil.myD(myTag + ",暂无大师背景图片，code:" + code);
                    }

                }
            }
        };

        // Reply to GetAttrCount: BUNDLE_OBJECT is 1 when followed and BUNDLE_ADDRESS_INFO holds
        // the count. On any code other than "1001" the header falls back to the unfollowed image
        // and "0人关注".
        getFollowCountReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                Bundle myBundle = intent.getExtras();
                String code = myBundle.getString("BUNDLE_EXCEPTION_FLAG");
                if (code != null && code.equals("1001")) {

                    int isAttr = myBundle.getInt("BUNDLE_OBJECT");
                    AttrCounts = myBundle.getInt("BUNDLE_ADDRESS_INFO");

                    if (isAttr == 1) {
                        ivMasterFollow.setImageResource(R.drawable.master_unfollow);
                    } else {
                        ivMasterFollow.setImageResource(R.drawable.master_followed);
                    }

                    if (AttrCounts >= 0) {
                        tvFollowNum.setText(AttrCounts + "人关注");
                    } else {
                        tvFollowNum.setText("0人关注");
                    }
                } else {
                    LogUtil.myD(myTag + "，code:" + code);
                    ivMasterFollow.setImageResource(R.drawable.master_followed);
                    tvFollowNum.setText("0人关注");
                    MyAndroidUtils.returnCodePrompt(MasterInfoActivity.this, code, myBundle);
                }
            }
        };

        // Reply to the background upload. Only on "1001" does it show bitPicture, the bitmap
        // decoded in handleCrop2, so the header changes only after the server accepts it. The
        // loading dialog is dismissed on every outcome.
        UpdateDaShiBackImgReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                Bundle myBundle = intent.getExtras();
                String code = myBundle.getString("BUNDLE_EXCEPTION_FLAG");

                if (code != null && code.equals("1001")) {
                    MyAndroidUtils.setBackgroundForRL(MasterInfoActivity.this, bitPicture, rlMaster);
                    setBgHeight();
                    MyAndroidUtils.showShortToast(MasterInfoActivity.this, "修改背景成功");
                } else if (code != null && code.equals("1002")) {
                    MyAndroidUtils.showShortToast(MasterInfoActivity.this, "修改背景失败");
                } else {
                    MyAndroidUtils.returnCodePrompt(MasterInfoActivity.this, code, myBundle);
                }

                AlertDialogUtil.LoadingDismis(alert);
                alert = null;

            }
        };

        // Each receiver registered here is unregistered in onDestroy. A new receiver needs both a
        // registration and an unregistration.
        MyAndroidUtils.registerAppReceiver(this, UpdateDaShiBackImgReceiver, new IntentFilter(BROADCAST_RECEIVER_FLAG_2));
        MyAndroidUtils.registerAppReceiver(this, getFollowCountReceiver, new IntentFilter("BROADCAST_MASTER_GET_FOLLOW_COUNT"));
        MyAndroidUtils.registerAppReceiver(this, getMasterInfoReceiver, new IntentFilter(BROADCAST_RECEIVER_FLAG_1));
        MyAndroidUtils.registerAppReceiver(this, setFollowReceiver, new IntentFilter("BROADCAST_MASTER_SET_FOLLOW"));
    }

    /**
     * Sets the header height from getHeightByScale. The bitmap itself is applied separately
     * through setBackgroundForRL, and both background paths call this right after that.
     */
    private void setBgHeight() {
        if (rlMaster != null) {
            ViewGroup.LayoutParams lp = rlMaster.getLayoutParams();
            lp.height = MyAndroidUtils.getHeightByScale(this, 0, 0, 0, 75, 41);
            rlMaster.setLayoutParams(lp);
        } else {
            LogUtil.myD("背景图片高度设置， rl_background is null");
        }
    }


    private BroadcastReceiver setFollowReceiver;
    private BroadcastReceiver getMasterInfoReceiver;
    private BroadcastReceiver getFollowCountReceiver;
    private BroadcastReceiver UpdateDaShiBackImgReceiver;


    @Override
    protected void initData() {

        masterInfoService = MasterInfoService.getInstance(this);

        sharedPreferencesLogin = SharedPreferencesLogin.getInstance(this);
        mineInfoService = MineInfoService.getInstance(this);
        friendCircleService = FriendCircleService.getInstance(this);

        // The profile is requested for every viewer. The follow count is requested only when
        // logged in, so a guest keeps the layout's default follow icon and text.
        mineInfoService.GetCustomerInfoByUserID2(masterId, BROADCAST_RECEIVER_FLAG_1);

        if (sharedPreferencesLogin.alreadLogin()) {
            masterInfoService.GetAttrCount(sharedPreferencesLogin.getId(), masterId, "BROADCAST_MASTER_GET_FOLLOW_COUNT");
        }
    }


    @Override
    protected void initView() {
        super.initView();
        mPtrFrame = (PtrClassicFrameLayout) findViewById(R.id.list_view_with_empty_view_fragment_ptr_frame);

        tabLayout = (TabLayout) findViewById(R.id.tabs);
        viewPager = (ViewPager) findViewById(R.id.viewpager);

        mScrollLayout = (ScrollableLayout) findViewById(R.id.scrollableLayout);

        LogUtil.myD("initView....");

        // Tabs are built before the refresh handler, whose position switch depends on the tab
        // order set up there.
        initTablayout();

        initRefresh();
    }

    /**
     * Builds the three tab fragments, each given masterId under "BUNDLE_OBJECT", and ties the
     * ScrollableLayout to whichever tab is showing. Fragment order here fixes the positions 0–2
     * used in initRefresh.
     */
    private void initTablayout() {
        LogUtil.myD("initTablayout....");

        // Final, so the page listener can look up the selected fragment by position.
        final ArrayList<ScrollAbleFragment> fragmentList = new ArrayList<>();

        MasterAuctionFragment masterAuctionFragment = new MasterAuctionFragment();
        Bundle myBundle = new Bundle();
        myBundle.putInt("BUNDLE_OBJECT", masterId);
        masterAuctionFragment.setArguments(myBundle);

        MasterFixedPriceFragment masterFixedPriceFragment = new MasterFixedPriceFragment();
        Bundle myBundle1 = new Bundle();
        myBundle1.putInt("BUNDLE_OBJECT", masterId);
        masterFixedPriceFragment.setArguments(myBundle1);

        MasterDynamicFragment masterDynamicFragment = new MasterDynamicFragment();
        Bundle myBundle2 = new Bundle();
        myBundle2.putInt("BUNDLE_OBJECT", masterId);
        masterDynamicFragment.setArguments(myBundle2);


        fragmentList.add(masterAuctionFragment);
        fragmentList.add(masterFixedPriceFragment);
        fragmentList.add(masterDynamicFragment);

        List<String> titleList = new ArrayList<>();
        titleList.add("拍卖");
        titleList.add("一口价");
        titleList.add("动态");

        viewPager.setAdapter(new MyFragmentPagerAdapter(getSupportFragmentManager(), fragmentList, titleList));
        tabLayout.setupWithViewPager(viewPager);
        tabLayout.setTabMode(TabLayout.MODE_FIXED);

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // The scrollable layout follows the list of the selected tab, so the header
                // collapses against the right content.
                mScrollLayout.getHelper().setCurrentScrollableContainer(fragmentList.get(position));
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        viewPager.setCurrentItem(0);

        // setCurrentItem on the page already shown does not fire onPageSelected, so the first
        // container is set by hand.
        mScrollLayout.getHelper().setCurrentScrollableContainer(fragmentList.get(0));

        // One-element array, so the anonymous listener can change the flag. The toolbar hides once
        // the scroll passes 50 and returns below 50; at exactly 50 neither branch runs.
        final boolean[] isShow = {true};
        mScrollLayout.setOnScrollListener(new ScrollableLayout.OnScrollListener() {
            @Override
            public void onScroll(int currentY, int maxY) {
                if (currentY > 50 && isShow[0]) {
                    isShow[0] = false;
                    mToolbar.setVisibility(View.GONE);

                }
                if (currentY < 50 && !isShow[0]) {
                    isShow[0] = true;
                    mToolbar.setVisibility(View.VISIBLE);

                }
            }
        });
    }


    /**
     * Configures the pull frame: refresh fires on release rather than during the pull, the header
     * stays while refreshing, and horizontal drags are ignored so they reach the ViewPager.
     */
    private void initRefresh() {
        mPtrFrame.setVisibility(View.VISIBLE);
        mPtrFrame.disableWhenHorizontalMove(true);
        mPtrFrame.setResistance(1.7f);
        mPtrFrame.setRatioOfHeaderHeightToRefresh(1.2f);
        mPtrFrame.setDurationToClose(200);
        mPtrFrame.setDurationToCloseHeader(1000);
        mPtrFrame.setPullToRefresh(false);
        mPtrFrame.setKeepHeaderWhenRefresh(true);

        mPtrFrame.setPtrHandler(new PtrHandler2() {

            @Override
            public boolean checkCanDoLoadMore(PtrFrameLayout frame, View content, View footer) {
                // Pull-up load-more is allowed only when the scrollable layout reports canPtrUp,
                // and pull-down refresh only when it reports canPtr.
                return mScrollLayout.canPtrUp();
            }

            @Override
            public void onLoadMoreBegin(PtrFrameLayout frame) {
                LogUtil.myD("loadMore111");
                // Positions 0–2 follow the tab order in initTablayout. Another position sends
                // nothing, but refreshComplete still runs.
                int currentI = viewPager.getCurrentItem();
                switch (currentI) {
                    case 0:
                        sendToRefreshData(2, MasterAuctionFragment.class.getSimpleName());
                        break;
                    case 1:
                        sendToRefreshData(2, MasterFixedPriceFragment.class.getSimpleName());
                        break;
                    case 2:
                        sendToRefreshData(2, MasterDynamicFragment.class.getSimpleName());
                        break;
                }
                // The frame closes right after the broadcast, without waiting for the fragment to
                // finish loading.
                mPtrFrame.refreshComplete();
            }

            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                return mScrollLayout.canPtr();
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                LogUtil.myD("onRefresh");
                int currentI = viewPager.getCurrentItem();
                switch (currentI) {
                    case 0:
                        sendToRefreshData(1, MasterAuctionFragment.class.getSimpleName());
                        break;
                    case 1:
                        sendToRefreshData(1, MasterFixedPriceFragment.class.getSimpleName());
                        break;
                    case 2:
                        sendToRefreshData(1, MasterDynamicFragment.class.getSimpleName());
                        break;
                }
                mPtrFrame.refreshComplete();
            }
        });
    }


    /**
     * Broadcasts to a fragment whose action is its simple class name. The intent flags carry the
     * request kind: 1 for refresh and 2 for load more.
     */
    private void sendToRefreshData(int flag, String broadcastStr) {
        Intent mIntent = new Intent(broadcastStr);
        mIntent.setFlags(flag);
        sendBroadcast(mIntent);
    }


    @OnClick({R.id.iv_share, R.id.iv_publish, R.id.rl_master, R.id.iv_master_detail, R.id.iv_master_follow})
    public void onClick(View view) {
        switch (view.getId()) {
            // 点击分享
            case R.id.iv_share:
                // Share is guarded against rapid repeat taps and requires login; userInfo may
                // still be null if the profile has not arrived.
                if (!StringTool.isFastClick()) {
                    if (MyAndroidUtils.pleaseLogin(MasterInfoActivity.this)) {
                        CommonService.getInstance(MasterInfoActivity.this, MasterInfoActivity.this).shareTo(
                                0,
                                ivShare,// View  目标View
                                4,
                                null,
                                userInfo
                        );
                    }
                }
                break;

            // 跳转发布界面
            case R.id.iv_publish:
                Intent mIntent = new Intent(MasterInfoActivity.this, FriendPublishActivity.class);
                startActivity(mIntent);
                break;

            // 改变大师背景界面
            case R.id.rl_master:
                // Background editing opens only when the logged-in user id equals masterId; other
                // viewers only get a log line.
                if (masterId == sharedPreferences.getId()) {

                    changeBgImg2();

                } else {
                    LogUtil.myD(myTag + "不是你的东西，瞎鼓捣啥");
                }
                break;

            // 查看大师详情
            case R.id.iv_master_detail:
                MyAndroidUtils.goToWebView(this, "http://webapp.appsite.example/Game/article/index.html?id=" + masterId);
                break;

            case R.id.iv_master_follow:
                // 回调中 BUNDLE_OBJECT 为 1 表示关注，否则为取消关注
                if (sharedPreferencesLogin.alreadLogin()) {
                    // The result comes back on BROADCAST_MASTER_SET_FOLLOW and is handled by
                    // setFollowReceiver. A guest is sent to the login screen.
                    masterInfoService.SetAttrRecord(sharedPreferencesLogin.getId(), masterId,
                            "BROADCAST_MASTER_SET_FOLLOW", 0);
                } else {

                    Intent mIntent2 = new Intent(this, LoginActivity.class);
                    startActivity(mIntent2);
                }
                break;
        }
    }


    /**
     * Opens a popup with camera, gallery and cancel buttons anchored to the header. Each button
     * closes the popup after acting. onDismiss clears the listeners set in onShow.
     */
    private void changeBgImg2() {
        if (MyAndroidUtils.pleaseLogin(this)) {
            PhotoWindow.popup(this,
                    rlMaster, R.layout.item_popupwindows,
                    123L, 180,
                    new PhotoWindow.OnActionListener() {

                        @Override
                        public void onShow(final PopupWindow pop, long id, View content) {

                            Button bt1 = (Button) content.findViewById(R.id.item_popupwindows_camera);
                            Button bt2 = (Button) content.findViewById(R.id.item_popupwindows_Photo);
                            Button bt3 = (Button) content.findViewById(R.id.item_popupwindows_cancel);
                            bt1.setOnClickListener(new View.OnClickListener() {
                                public void onClick(View v) {
                                    takePhoto();
                                    pop.dismiss();
                                }
                            });
                            bt2.setOnClickListener(new View.OnClickListener() {
                                public void onClick(View v) {
                                    Intent opencamera = new Intent(Intent.ACTION_GET_CONTENT);
                                    opencamera.setType("image/*");
                                    // The request code depends on androidVersion(): 6 or 0. Both
                                    // are handled the same way in onActivityResult, reading the
                                    // picked Uri from the returned data.
                                    if (MyAndroidUtils.androidVersion()) {
                                        startActivityForResult(opencamera, 6);
                                    } else {
                                        startActivityForResult(opencamera, 0);
                                    }
                                    pop.dismiss();
                                }
                            });
                            bt3.setOnClickListener(new View.OnClickListener() {
                                public void onClick(View v) {
                                    pop.dismiss();
                                }
                            });


                        }

                        @Override
                        public void onDismiss(PopupWindow pop, long id, View content) {

                            Button bt1 = (Button) content.findViewById(R.id.item_popupwindows_camera);
                            Button bt2 = (Button) content.findViewById(R.id.item_popupwindows_Photo);
                            Button bt3 = (Button) content.findViewById(R.id.item_popupwindows_cancel);
                            bt1.setOnClickListener(null);
                            bt2.setOnClickListener(null);
                            bt3.setOnClickListener(null);

                        }
                    });
        }
    }

    // 拍照
    private void takePhoto() {
        // Without mounted external storage, it shows a toast and returns without opening the
        // camera.
        String sdState = Environment.getExternalStorageState();
        if (!sdState.equals(Environment.MEDIA_MOUNTED)) {
            showShortToast("内存卡不存在");
            return;
        }
        try {

            // Inserting an empty MediaStore row gives a content Uri for the camera to write to. If
            // the insert returns null, a timestamped .png file from FileUtils.getFileAddress is
            // used instead.
            photoUri = getContentResolver().insert(
                    MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                    new ContentValues());

            if (photoUri == null) {
                File captureFile;
                captureFile = new File(
                        FileUtils.getFileAddress(5, "qipai", this),
                        "qipai_"
                        + System.currentTimeMillis() + ".png");

                photoUri = Uri.fromFile(captureFile);
            }

            LogUtil.myD("photeUri:" + photoUri);

            Intent i = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            i.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);
            // The camera writes to EXTRA_OUTPUT, so onActivityResult reads the picture from
            // photoUri, not from the returned intent.
            startActivityForResult(i, TAKE_PICTURE);
        } catch (Exception e) {
            e.printStackTrace();
            showShortToast("相册异常");
        }
    }

    @Override
    public void onActivityResult(final int requestCode, int resultCode, Intent data) {
        // Cancelled or failed results are only logged. Every OK path except the crop result
        // resolves a file path and hands it to selfCrop, which starts a second round trip ending
        // at REQUEST_CLIP_IMAGE.
        if (resultCode == RESULT_OK) {
            Uri selectedImage;
            Uri dataUri;
            switch (requestCode) {

                case CHOOSE_PICTURE1://相册
                    dataUri = data.getData();
                    selfCrop(MyAndroidUtils.getImageUrlByUri(MasterInfoActivity.this, dataUri));
                    break;
                case TAKE_PICTURE://拍照
                    selfCrop(MyAndroidUtils.getImageUrlByUri(MasterInfoActivity.this, photoUri));
                    break;

                //相册
                case CHOOSE_PICTURE2:
                    selectedImage = data.getData();
                    selfCrop(MyAndroidUtils.getImageUrlByUri(MasterInfoActivity.this, selectedImage));
                    break;

                case REQUEST_CLIP_IMAGE:
                    handleCrop2(data);
                    break;

                default:
                    LogUtil.myD("requestCode is :" + requestCode);
                    break;
            }
        } else {
            LogUtil.myD("resultCode is :" + resultCode);
        }
    }

    /**
     * Cropped bitmap kept until the upload reply, so UpdateDaShiBackImgReceiver can show it on
     * success.
     */
    private Bitmap bitPicture;

    //自定义裁剪
    private void selfCrop(String path) {
        Intent mIntent = new Intent();
        mIntent.setClass(this, ClipImageActivity2.class);
        mIntent.putExtra("11", path);
        mIntent.putExtra("22", 800);
        startActivityForResult(mIntent, REQUEST_CLIP_IMAGE);
    }

    /**
     * The crop screen returns the cropped file's path in the intent's type field. The file is
     * decoded into bitPicture, Base64-encoded and uploaded with FLAG_2 as the reply action, and
     * then the loading dialog is shown.
     */
    private void handleCrop2(Intent result) {
        if (result == null) {
            LogUtil.myD("我的图片裁剪方法, result is null");
        } else {
            String path = result.getType();
            LogUtil.myD("我的图片裁剪方法,path:" + path);
            if (path != null) {
                bitPicture = BitmapFactory.decodeFile(path);

                String result2 = ImageUtil.bitmapToBase64(bitPicture);

                masterInfoService.UpdateDaShiBackImg(String.valueOf(masterId), result2, BROADCAST_RECEIVER_FLAG_2);

                alert = AlertDialogUtil.LoadingDefault(this, "上传中···");
                alert.show();
            } else {
                LogUtil.myD("自定义裁剪图片，path is null");
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregisters the four receivers registered in initReceiver.
        MemoryRecoveryUtil.unregisterMyReceiver(this, setFollowReceiver);
        MemoryRecoveryUtil.unregisterMyReceiver(this, getMasterInfoReceiver);
        MemoryRecoveryUtil.unregisterMyReceiver(this, getFollowCountReceiver);
        MemoryRecoveryUtil.unregisterMyReceiver(this, UpdateDaShiBackImgReceiver);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Binds the @BindView fields and the @OnClick handler after super.onCreate.
        ButterKnife.bind(this);
        if (savedInstanceState != null) {
            // Restores the camera target, so a TAKE_PICTURE result still finds its file after the
            // activity was recreated while the camera was open.
            photoUri = savedInstanceState.getParcelable("photoUri");
        }

    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putParcelable("photoUri", photoUri);
    }
}
