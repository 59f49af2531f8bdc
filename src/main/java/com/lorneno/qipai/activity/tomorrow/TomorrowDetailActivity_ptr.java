/*
 * Shows the detail screen for one item, with a tabbed RecyclerView list, likes, sharing and paged
 * comments. onCreate binds the views, sets up pull-to-refresh, reads the item from the intent
 * extras and sends the first requests through service singletons. It then registers the receivers
 * that handle the replies. Replies arrive as broadcasts and update the adapter by position: item 0
 * for the item and carousel, 1 and 2 for the tab content. The current tab and the comment page are
 * kept in static fields that the refresh handler, the receivers and operate all read, and
 * onDestroy resets them.
 */
package com.lorneno.qipai.activity.tomorrow;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lorneno.qipai.R;
import com.lorneno.qipai.activity.basic.BasicActivity;
import com.lorneno.qipai.activity.login.LoginActivity;
import com.lorneno.qipai.adapter.tomorrow.TomorrowDetailAdapter_ptr;
import com.lorneno.qipai.constants.Constants;
import com.lorneno.qipai.dao.SharedPreferencesLogin;
import com.lorneno.qipai.dao.SharedPreferencesRole;
import com.lorneno.qipai.data.PaiPinCommentInfo;
import com.lorneno.qipai.data.PaiPinInfo;
import com.lorneno.qipai.data.SysPicInfo;
import com.lorneno.qipai.myInterface.HidingScrollListener;
import com.lorneno.qipai.myService.CommonService;
import com.lorneno.qipai.myService.FriendCircleService;
import com.lorneno.qipai.myService.PaiPinCommentInfoService;
import com.lorneno.qipai.myService.SysPicService;
import com.lorneno.qipai.myService.TodayInfoService;
import com.lorneno.qipai.myService.TomorrowInfoService;
import com.lorneno.qipai.service.MyBroadcastReceiver;
import com.lorneno.qipai.tools.ServiceUtils;
import com.lorneno.qipai.tools.business.MyAndroidUtils;
import com.lorneno.qipai.tools.common.LogUtil;
import com.lorneno.qipai.tools.common.StringTool;
import com.lorneno.qipai.ui.MyPopupWindow.CommentWindow;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler2;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler2;

import java.util.ArrayList;

public class TomorrowDetailActivity_ptr extends BasicActivity implements View.OnClickListener {
    /**
     * Log tag taken from the runtime class name, used by every Log and LogUtil call in this class.
     */
    public final String myTag = getClass().getSimpleName();

    /**
     * Tab indexes: 0, 1 and 2 match the positions setBackground highlights and the flags operate
     * accepts; tab 2 is the one the comment paging logic checks.
     */
    public static final int commentFlag_0 = 0;
    public static final int commentFlag_1 = 1;
    public static final int commentFlag_2 = 2;

    /**
     * Current tab. It is static, so it outlives this instance until onDestroy resets it to 0, and
     * it is read by the load-more handler and both comment receivers.
     */
    public static int commentFlag = 0;

    /**
     * Comment page that was last requested. It is reset to 1 on pull-down refresh and after a
     * comment is added; GetProductCommentReceiver clears the list only when this is 1.
     */
    public static int pageIndex = 1;
    /**
     * Filled from the role preferences key PAIPIN_NOTICE in initData, defaulting to an empty
     * string when the key is absent.
     */
    public static String notice = "";
    /**
     * Set to 1 by GetUserSuperRoleReceiver only when its code is 1001, otherwise 0; reset to 0 in
     * onDestroy.
     */
    public static int superRole = 0;

    /**
     * Colours read in initData. They are static because setBackground is static, so setBackground
     * must not run before initData.
     */
    private static int default_color;
    private static int checked_color;
    public static TextView text_one, text_two, text_three;
    private ImageView iv_share;
    ImageView image_one, image_two, image_three;
    /**
     * Set from the extras only when the detail flag is "tomorrow", and overwritten by showDetail
     * with the id of the loaded item.
     */
    private int paiPinId;
    private PaiPinInfo paiPinInfo;

    private TomorrowDetailAdapter_ptr tomorrowDetailAdapter_ptr;

    private TodayInfoService todayInfoService;
    private TomorrowInfoService tomorrowInfoService;
    private SysPicService sysPicService;
    private PaiPinCommentInfoService paiPinCommentInfoService;
    private FriendCircleService friendCircleService;

    private Resources resources;

    private ArrayList<SysPicInfo> picInfoList;
    /**
     * Comments gathered across pages: page 1 replaces its contents and later pages append, and
     * this same list is handed to the adapter.
     */
    private ArrayList<PaiPinCommentInfo> paiPinCommentInfoList = new ArrayList<>();

    private BroadcastReceiver imageRecordReceiver;
    private BroadcastReceiver refreshPaiPinReceiver;
    private BroadcastReceiver refreshMineReceiver;

    private BroadcastReceiver GetProductCommentReceiver;
    private BroadcastReceiver itemPropertyReceiver;
    private BroadcastReceiver itemNoteReceiver;
    private BroadcastReceiver itemCommentReceiver;
    private BroadcastReceiver AddCommentReceiver;
    private MyBroadcastReceiver loveReceiver;
    private BroadcastReceiver GetUserSuperRoleReceiver;


    private PtrClassicFrameLayout mPtrFrame;
    private RecyclerView mRecyclerView;

    private TextView btn_review, btn_like;
    private RelativeLayout rl_operate;

    private ImageView iv_back;

    private LinearLayout list_item_remind;
    private ImageView iv_remind;
    private TextView tv_remind;

    /**
     * Intent extras. initData reads the item, the detail flag and the id from them.
     */
    private Bundle myBundle;

    @Override
    protected void onPause() {
        // Unbinds on pause and binds again on resume, so the binding is held only while the screen
        // is in the foreground.
        super.onPause();
        ServiceUtils.unBindService(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        ServiceUtils.bindService(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initView must run before initRefresh, which uses the mPtrFrame and mRecyclerView it
        // finds. initData must run before the visitorVolume call, which needs the service instance
        // and paiPinId.
        setContentView(R.layout.activity_tomorrow_detail_ptr);
        initView();
        initRefresh();
        initData();
        registerReceiver();
        tomorrowInfoService.visitorVolume(paiPinId);
    }

    /**
     * Clears all three tabs to a transparent background and the default text colour, then
     * highlights only the one at position. For example, position 2 gives image_three a checked
     * background and text_three checked text. Any position outside 0–2 leaves all three
     * unhighlighted.
     */
    public static void setBackground(int position, ImageView image_one, ImageView image_two, ImageView image_three, TextView text_one, TextView text_two, TextView text_three) {
        image_one.setBackgroundColor(Color.parseColor("#00000000"));
        image_two.setBackgroundColor(Color.parseColor("#00000000"));
        image_three.setBackgroundColor(Color.parseColor("#00000000"));

        text_one.setTextColor(default_color);
        text_two.setTextColor(default_color);
        text_three.setTextColor(default_color);

        switch (position) {
            case 0:
                image_one.setBackgroundColor(checked_color);
                text_one.setTextColor(checked_color);
                break;
            case 1:
                image_two.setBackgroundColor(checked_color);
                text_two.setTextColor(checked_color);
                break;
            case 2:
                image_three.setBackgroundColor(checked_color);
                text_three.setTextColor(checked_color);
                break;

            default:
                break;
        }

    }

    /**
     * 初始化视图
     */
    public void initView() {

        iv_back = (ImageView) findViewById(R.id.iv_back);
        iv_share = (ImageView) findViewById(R.id.iv_share);
        rl_operate = (RelativeLayout) findViewById(R.id.rl_operate);
        // The operate bar starts hidden. Only the scroll listener shows it, and operate hides it
        // again after a tab switch.
        rl_operate.setVisibility(View.GONE);
        text_one = (TextView) findViewById(R.id.text_one);
        text_two = (TextView) findViewById(R.id.text_two);
        text_three = (TextView) findViewById(R.id.text_three);

        image_one = (ImageView) findViewById(R.id.image_one);
        image_two = (ImageView) findViewById(R.id.image_two);
        image_three = (ImageView) findViewById(R.id.image_three);

        mPtrFrame = (PtrClassicFrameLayout) findViewById(R.id.list_view_with_empty_view_fragment_ptr_frame);
        mRecyclerView = (RecyclerView) findViewById(R.id.rv_list);
        btn_review = (TextView) findViewById(R.id.btn_review);
        list_item_remind = (LinearLayout) findViewById(R.id.list_item_remind);
        iv_remind = (ImageView) findViewById(R.id.iv_remind);
        tv_remind = (TextView) findViewById(R.id.tv_remind);
        btn_like = (TextView) findViewById(R.id.btn_like);

        iv_back.setOnClickListener(this);
        iv_share.setOnClickListener(this);
        text_one.setOnClickListener(this);
        text_two.setOnClickListener(this);
        text_three.setOnClickListener(this);
        btn_review.setOnClickListener(this);
        list_item_remind.setOnClickListener(this);

        // The list scroll listener hides the bottom operate bar when onHide fires and shows it
        // when onShow fires.
        mRecyclerView.setOnScrollListener(new HidingScrollListener(2) {
            @Override
            public void onHide() {
                rl_operate.setVisibility(View.GONE);
            }

            @Override
            public void onShow() {
                rl_operate.setVisibility(View.VISIBLE);
            }
        });
    }

    /**
     * 初始化数据
     */
    public void initData() {
        resources = getResources();
        // These colours must be loaded before setBackground is first called through operate.
        default_color = resources.getColor(R.color.friend_prise_unchecked);
        checked_color = resources.getColor(R.color.friend_prise_checked);
        todayInfoService = TodayInfoService.getInstance(this);
        tomorrowInfoService = TomorrowInfoService.getInstance(this);
        sysPicService = SysPicService.getInstance(this);
        paiPinCommentInfoService = PaiPinCommentInfoService.getInstance(this);
        friendCircleService = FriendCircleService.getInstance(this);
        notice = SharedPreferencesRole.getInstance(this).getString("PAIPIN_NOTICE", "");
        // getExtras can return null when the intent has no extras, and the next lines read from it
        // directly.
        myBundle = getIntent().getExtras();
        paiPinInfo = myBundle.getParcelable("BUNDLE_PAIPIN_CONTENT");
        String flag = myBundle.getString("BUNDLE_DETAIL_FLAG");
        // Only when the flag is "tomorrow" is the id read and a fresh copy of the item requested.
        // refreshPaiPinReceiver handles an item that arrives in BUNDLE_OBJECT.
        if ("tomorrow".equals(flag)) {
            paiPinId = myBundle.getInt("BUNDLE_PAIPIN_ID");
            todayInfoService.getPaiPinInfo(paiPinId);
        }
        // If a parcelled item came with the intent, it is rendered at once; otherwise the screen
        // waits for the item to arrive by broadcast.
        if (paiPinInfo != null) {
            showDetail();
        } else {
            Log.e(myTag, "paiPinInfo为空");
        }
        // The role query is sent only for a logged-in user, so superRole stays at its reset value
        // of 0 for guests.
        if (SharedPreferencesLogin.getInstance(this).alreadLogin()) {
            friendCircleService.GetUserSuperRole(SharedPreferencesLogin.getInstance(this).getId());
        }
    }

    /**
     * Renders the current paiPinInfo and sends every follow-up request for it.
     * refreshPaiPinReceiver calls it again, so the adapter is created once and later calls only
     * set it on the list again. The picture requests use two different flags so
     * imageRecordReceiver can tell carousel results from detail results.
     */
    public void showDetail() {
        paiPinId = paiPinInfo.getId();
        if (tomorrowDetailAdapter_ptr == null) {
            tomorrowDetailAdapter_ptr = new TomorrowDetailAdapter_ptr(this, paiPinInfo);
        }
        mRecyclerView.setAdapter(tomorrowDetailAdapter_ptr);
        String pic = paiPinInfo.getPicCarousel();
        String remark1 = paiPinInfo.getPicDetails();
        if (!TextUtils.isEmpty(pic)) {
            // Carousel pictures, requested only when the field is non-empty; the reply is routed
            // to adapter item 0.
            sysPicService.getSysPic(pic, "IMG_RECEIVER_FLAG_CAROUSEL", 0);//轮播图
        }
        if (!TextUtils.isEmpty(remark1)) {
            // Detail pictures, requested only when the field is non-empty; the reply is routed to
            // adapter item 2.
            sysPicService.getSysPic(remark1, "IMG_RECEIVER_FLAG_DETAIL", 0);//详情图
        }

        // Remind and like state depend on the user, so they are queried only when logged in;
        // refreshMineReceiver queries them again after a login broadcast.
        if (SharedPreferencesLogin.getInstance(this).alreadLogin()) {
            int userId = SharedPreferencesLogin.getInstance(this).getId();
            todayInfoService.remindOrNot(userId, paiPinId);
            tomorrowInfoService.loveOrNot(userId, paiPinId);//是否喜欢
        }

        // Comments are requested even for guests, with the stored user id and the current static
        // pageIndex, which is normally 1 here.
        paiPinCommentInfoService.GetProductComment(SharedPreferencesLogin.getInstance(this).getId(), paiPinId, Constants.PAGESIZE, pageIndex);//评论信息
    }

    /**
     * Sets up pull-down refresh, which reloads comment page 1, and pull-up load-more, which
     * fetches the next comment page. GetProductCommentReceiver calls refreshComplete to close the
     * header or footer.
     */
    private void initRefresh() {
        mPtrFrame.setVisibility(View.VISIBLE);
        mPtrFrame.disableWhenHorizontalMove(true);

        mPtrFrame.setPtrHandler(new PtrHandler2() {
            @Override
            public boolean checkCanDoLoadMore(PtrFrameLayout frame, View content, View footer) {
                // Load-more is allowed only when the RecyclerView itself cannot scroll further up,
                // which is checked on the list rather than on the content view passed in.
                return PtrDefaultHandler2.checkContentCanBePulledUp(frame, mRecyclerView, footer);
            }

            @Override
            public void onLoadMoreBegin(PtrFrameLayout frame) {
                // Paging applies only on the comment tab. On the other tabs the footer is closed
                // at once, because no request is sent and no reply would close it.
                if (commentFlag == commentFlag_2) {
                    // The next page number is worked out from the size of the list already held,
                    // so it stays in step with what has been appended.
                    pageIndex = StringTool.getPageIndexByList(paiPinCommentInfoList);
                    paiPinCommentInfoService.GetProductComment(SharedPreferencesLogin.getInstance(TomorrowDetailActivity_ptr.this).getId(), paiPinId, Constants.PAGESIZE, pageIndex);
                } else {
                    mPtrFrame.refreshComplete();
                }
            }

            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                return PtrDefaultHandler2.checkContentCanBePulledDown(frame, mRecyclerView, header);
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // A refresh always restarts at page 1, so the receiver replaces the list instead
                // of appending to it.
                pageIndex = 1;
                paiPinCommentInfoService.GetProductComment(SharedPreferencesLogin.getInstance(TomorrowDetailActivity_ptr.this).getId(), paiPinId, Constants.PAGESIZE, pageIndex);
            }
        });

        // Pull tuning: resistance 1.7 slows the drag, and ratio 1.2 means the pull must reach 1.2
        // times the header height to trigger, for example 72 px with a 60 px header.
        // setPullToRefresh(false) starts the refresh on release rather than mid-pull, and the
        // header stays shown while refreshing.
        mPtrFrame.setResistance(1.7f);
        mPtrFrame.setRatioOfHeaderHeightToRefresh(1.2f);
        mPtrFrame.setDurationToClose(200);
        mPtrFrame.setDurationToCloseHeader(1000);
        mPtrFrame.setPullToRefresh(false);
        mPtrFrame.setKeepHeaderWhenRefresh(true);

        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
    }

    /**
     * 注册广播
     */
    private void registerReceiver() {

        // Handles picture replies. The BUNDLE_OBJECT flag chooses which adapter slot changes:
        // carousel goes to item 0 and needs at least one picture, detail goes to item 2 and passes
        // the list on even when it is empty. Any code other than 1001, null included, shows an
        // error toast.
        imageRecordReceiver = new BroadcastReceiver() {
            @SuppressWarnings("unchecked")
            @Override
            public void onReceive(Context context, Intent intent) {
                Bundle myBundle = intent.getExtras();
                String code = myBundle.getString("BUNDLE_EXCEPTION_FLAG");
                if (code != null && code.equals("1001")) {
                    String flag = myBundle.getString("BUNDLE_OBJECT");
                    picInfoList = new ArrayList<SysPicInfo>();
                    picInfoList = myBundle.getParcelableArrayList("BUNDLE_SYSPIC_INFO2");
                    if (flag != null && flag.equals("IMG_RECEIVER_FLAG_CAROUSEL")) {
                        if (picInfoList != null && picInfoList.size() > 0) {
                            tomorrowDetailAdapter_ptr.setPicInfoList(picInfoList);
                            tomorrowDetailAdapter_ptr.notifyItemChanged(0);
                        } else {
                            Log.d(myTag, "没有轮播图片");
                        }
                    } else if (flag != null && flag.equals("IMG_RECEIVER_FLAG_DETAIL")) {
                        if (picInfoList != null) {
                            LogUtil.myD(myTag + ",详情图数量：" + picInfoList.size());
                            tomorrowDetailAdapter_ptr.setDetailPicInfoList(picInfoList);
                            tomorrowDetailAdapter_ptr.notifyItemChanged(2);
                        } else {
                            Log.d(myTag, "没有详情图片22");
                        }
                    } else {
                        Log.d(myTag, "未知图片广播标记：" + flag);
                    }
                } else {
                    TomorrowDetailActivity_ptr.this.errorToast("获取图片失败", code);
                    Log.d(myTag, "code:"+code);
                }
            }
        };

        // On code 1001 with an item present, showDetail sends all follow-up requests again, then
        // the adapter gets the new item and redraws item 0. Code 1002 only logs, and other codes
        // show an error toast.
        refreshPaiPinReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                Bundle myBundle = intent.getExtras();
                String code = myBundle.getString("BUNDLE_EXCEPTION_FLAG");
                if (code != null && code.equals("1001")) {
                    paiPinInfo = myBundle.getParcelable("BUNDLE_OBJECT");
                    if (paiPinInfo != null) {
                        showDetail();
                        tomorrowDetailAdapter_ptr.setPaiPinInfo(paiPinInfo);
                        tomorrowDetailAdapter_ptr.notifyItemChanged(0);
                    }
                } else if (code != null && code.equals("1002")) {
                    Log.d(myTag, "");
                } else {
                    TomorrowDetailActivity_ptr.this.errorToast("刷新拍品信息失败", code);
                }
            }
        };

        // Runs on BROADCAST_LOGIN_SUCCESSED and queries remind and like state again for the user
        // who is now logged in.
        refreshMineReceiver = new BroadcastReceiver() {

            @Override
            public void onReceive(Context context, Intent intent) {
                int userId = SharedPreferencesLogin.getInstance(TomorrowDetailActivity_ptr.this).getId();
                todayInfoService.remindOrNot(userId, paiPinId);
                tomorrowInfoService.loveOrNot(userId, paiPinId);
            }
        };

        // These three receivers switch tabs by broadcast, calling operate with 0, 1 or 2. Unlike
        // the tab clicks in onClick, they do no fast-click or same-tab check.
        itemPropertyReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                operate(0);
            }
        };

        itemNoteReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                operate(1);
            }
        };

        itemCommentReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                operate(2);
            }
        };

        // Comment page reply. refreshComplete runs first, so the header or footer closes whatever
        // the code is.
        GetProductCommentReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                mPtrFrame.refreshComplete();
                Bundle myBundle = intent.getExtras();
                String code = myBundle.getString("BUNDLE_EXCEPTION_FLAG");
                if (code != null && code.equals("1001")) {
                    // A page-1 reply replaces the list and scrolls to position 1 on the comment
                    // tab or to the top otherwise. With 10 results on page 1 the list holds 10,
                    // and a later page appends to those.
                    if (pageIndex == 1 && paiPinCommentInfoList != null) {
                        paiPinCommentInfoList.clear();
                        if (commentFlag == commentFlag_2) {
                            mRecyclerView.scrollToPosition(1);
                        } else {
                            mRecyclerView.scrollToPosition(0);
                        }
                    }
                    ArrayList<PaiPinCommentInfo> newPaiPinCommentInfoList = myBundle.getParcelableArrayList("BUNDLE_OBJECT");
                    if (newPaiPinCommentInfoList != null && newPaiPinCommentInfoList.size() > 0) {
                        for (PaiPinCommentInfo info : newPaiPinCommentInfoList) {
                            if (paiPinCommentInfoList != null) {
                                paiPinCommentInfoList.add(info);
                            }
                        }
                    }

                    // The list is handed to the adapter on every 1001 reply, even when nothing new
                    // arrived, and items 1 and 2 are redrawn because the comment content lives
                    // there.
                    tomorrowDetailAdapter_ptr.setPaiPinCommentInfoList(paiPinCommentInfoList);
                    tomorrowDetailAdapter_ptr.notifyItemChanged(2);
                    tomorrowDetailAdapter_ptr.notifyItemChanged(1);

                } else if (code != null && code.equals("1002")) {
                    if (pageIndex == 1 && paiPinCommentInfoList != null) {
                        paiPinCommentInfoList.clear();
                        tomorrowDetailAdapter_ptr.setPaiPinCommentInfoList(paiPinCommentInfoList);
                        tomorrowDetailAdapter_ptr.notifyItemChanged(2);
                        tomorrowDetailAdapter_ptr.notifyItemChanged(1);
                        if (commentFlag == commentFlag_2) {
                            mRecyclerView.scrollToPosition(1);
                        } else {
                            mRecyclerView.scrollToPosition(0);
                        }
                    }
                    LogUtil.myD(myTag + "，刷新拍品评论：code:" + code);
                } else {
                    LogUtil.myD(myTag + "，刷新拍品评论：code:" + code);
                    // Any other code, null included, is passed with the bundle to the shared
                    // return-code prompt.
                    MyAndroidUtils.returnCodePrompt(TomorrowDetailActivity_ptr.this, code, myBundle);
                }
            }
        };

        // After a new comment, code 1001 reloads comment page 1. If the comment tab is not
        // showing, a broadcast is sent with the same action, leading space included, that
        // itemCommentReceiver is registered for; that receiver calls operate(2).
        AddCommentReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                Bundle myBundle = intent.getExtras();
                String code = myBundle.getString("BUNDLE_EXCEPTION_FLAG");
                if (code != null && code.equals("1001")) {
                    showShortToast("评论成功，小二会尽快帮您审核。");
                    pageIndex = 1;
                    paiPinCommentInfoService.GetProductComment(SharedPreferencesLogin.getInstance(TomorrowDetailActivity_ptr.this).getId(), paiPinId, Constants.PAGESIZE, pageIndex);
                    if (commentFlag != commentFlag_2) {
                        Intent mIntent = new Intent();
                        mIntent.setAction(" BROADCAST_TODAY_DETAIL_ITEM_COMMENT");
                        sendBroadcast(mIntent);
                    } else {
                        LogUtil.myD(myTag + ",已经在评论列表了，无需跳转！");
                    }
                } else if (code != null && code.equals("1002")) {
                    showShortToast("评论失败");
                    LogUtil.myD(myTag + "，评论失败：code:" + code);
                } else {
                    MyAndroidUtils.returnCodePrompt(TomorrowDetailActivity_ptr.this, code, myBundle);
                }
            }
        };

        // Like state replies. receiverTag "0" reads BUNDLE_REMIND_ORNOT_FLAG, with 1001 showing
        // liked and 1002 not liked. Tag "1" reads BUNDLE_REMIND_FLAG, with 10002 showing liked and
        // 10003 not liked. Both set the icon, the button label and the count.
        loveReceiver = new MyBroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                Bundle myBundle = intent.getExtras();
                String receiverTag = myBundle.getString("BUNDLE_REMIND_REMIND_RECEIVER_TAG");
                // Bundle.getInt gives 0 when the key is absent, so the count text reads "0" in
                // that case.
                int loveCount = myBundle.getInt("BUNDLE_LOVE_COUNT");
                if (receiverTag != null && receiverTag.equals("0")) {
                    String isCode = myBundle.getString("BUNDLE_REMIND_ORNOT_FLAG");
                    myBundle.getInt("BUNDLE_REMIND_PAIPINID", -1);
                    if (isCode != null && isCode.equals("1001")) {
                        iv_remind.setBackgroundResource(R.drawable.praise_select);
                        btn_like.setText(resources.getString(R.string.praise_ok));
                        tv_remind.setText(String.valueOf(loveCount));
                    } else if (isCode != null && isCode.equals("1002")) {
                        iv_remind.setBackgroundResource(R.drawable.praise_nor);
                        btn_like.setText(resources.getString(R.string.praise_no));
                        tv_remind.setText(String.valueOf(loveCount));
                    } else {
                        Log.d(myTag, "点赞失败0：" + isCode);
                        Toast.makeText(TomorrowDetailActivity_ptr.this, "是否点赞失败", Toast.LENGTH_SHORT).show();
                    }

                } else if (receiverTag != null && receiverTag.equals("1")) {
                    String code = myBundle.getString("BUNDLE_REMIND_FLAG");
                    myBundle.getInt("BUNDLE_REMIND_PAIPINID", -1);
                    if (code != null && code.equals("10002")) {
                        iv_remind.setBackgroundResource(R.drawable.praise_select);
                        btn_like.setText(resources.getString(R.string.praise_ok));
                        tv_remind.setText(String.valueOf(loveCount));
                    } else if (code != null && code.equals("10003")) {
                        iv_remind.setBackgroundResource(R.drawable.praise_nor);
                        btn_like.setText(resources.getString(R.string.praise_no));
                        tv_remind.setText(String.valueOf(loveCount));
                    } else {
                        Log.d(myTag, "点赞失败1：" + code);
                        Toast.makeText(TomorrowDetailActivity_ptr.this, "点赞操作失败", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Log.d(myTag, "未知的点赞广播类型,receiverTag=" + receiverTag);
                }
            }
        };

        // Any code other than 1001, null included, clears the role flag to 0.
        GetUserSuperRoleReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                Bundle myBundle = intent.getExtras();
                String code = myBundle.getString("BUNDLE_EXCEPTION_FLAG");
                if (code != null && code.equals("1001")) {
                    superRole = 1;
                } else {
                    superRole = 0;
                }
            }
        };

        // IntentFilter matches the action string exactly, so several of these actions contain a
        // leading space and a sender must use the same spelling. onDestroy unregisters each of
        // these ten receivers.
        MyAndroidUtils.registerAppReceiver(this, GetUserSuperRoleReceiver, new IntentFilter("BROADCAST_FRIEND_SUPER_ROLE"));
        MyAndroidUtils.registerAppReceiver(this, AddCommentReceiver, new IntentFilter(" BROADCAST_ADD_COMMENT"));
        MyAndroidUtils.registerAppReceiver(this, GetProductCommentReceiver, new IntentFilter(" BROADCAST_GET_PRODUCT_COMMENT"));
        MyAndroidUtils.registerAppReceiver(this, itemPropertyReceiver, new IntentFilter(" BROADCAST_TODAY_DETAIL_ITEM_PROPERTY"));
        MyAndroidUtils.registerAppReceiver(this, itemNoteReceiver, new IntentFilter(" BROADCAST_TODAY_DETAIL_ITEM_NOTE"));
        MyAndroidUtils.registerAppReceiver(this, itemCommentReceiver, new IntentFilter(" BROADCAST_TODAY_DETAIL_ITEM_COMMENT"));
        MyAndroidUtils.registerAppReceiver(this, refreshMineReceiver, new IntentFilter("BROADCAST_LOGIN_SUCCESSED"));
        MyAndroidUtils.registerAppReceiver(this, imageRecordReceiver, new IntentFilter("BROADCAST_SYSPIC"));
        MyAndroidUtils.registerAppReceiver(this, refreshPaiPinReceiver, new IntentFilter("BROADCAST_GET_PAIPININFO"));
        MyAndroidUtils.registerAppReceiver(this, loveReceiver, new IntentFilter("BROADCAST_LOVE"));
    }

    /**
     * Switches tabs: highlights the tab, stores it in commentFlag, redraws items 1 and 2, scrolls
     * to position 1 and hides the operate bar. For a flag outside 0–2, commentFlag stays the same
     * but the highlights are cleared, and the scroll and hide still happen.
     */
    public void operate(int flag) {
        setBackground(flag, image_one, image_two, image_three, text_one, text_two, text_three);
        switch (flag) {
            case 0:
                commentFlag = flag;
                // The property tab asks for the detail pictures again; imageRecordReceiver then
                // updates item 2 with them.
                sysPicService.getSysPic(paiPinInfo.getPicDetails(), "IMG_RECEIVER_FLAG_DETAIL", 0);//详情图
                tomorrowDetailAdapter_ptr.notifyItemChanged(1);
                tomorrowDetailAdapter_ptr.notifyItemChanged(2);
                break;
            case 1:
                commentFlag = flag;
                tomorrowDetailAdapter_ptr.notifyItemChanged(1);
                tomorrowDetailAdapter_ptr.notifyItemChanged(2);
                break;
            case 2:
                commentFlag = flag;
                tomorrowDetailAdapter_ptr.notifyItemChanged(1);
                tomorrowDetailAdapter_ptr.notifyItemChanged(2);
                break;

            default:
                break;
        }
        mRecyclerView.scrollToPosition(1);
        rl_operate.setVisibility(View.GONE);
    }

    /**
     * Handles back, share, like, comment and the three tab labels. The like action and the tab
     * labels are debounced with StringTool.isFastClick.
     */
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                this.finish();
                // The close animation is applied right after finish so the exit uses these
                // animations.
                this.overridePendingTransition(R.anim.h_scenecloseenter, R.anim.h_scenecloseexit);
                break;
            case R.id.iv_share:
                CommonService.getInstance(TomorrowDetailActivity_ptr.this, this).shareTo(SharedPreferencesLogin.getInstance(TomorrowDetailActivity_ptr.this).getId(), iv_share, 0, paiPinInfo, null);
                break;
            case R.id.list_item_remind:
                // A guest tapping like is sent to login with extra type 1. A logged-in user's like
                // goes to the service, and the new state arrives through loveReceiver.
                if (!StringTool.isFastClick()) {
                    if (SharedPreferencesLogin.getInstance(TomorrowDetailActivity_ptr.this).alreadLogin()) {
                        tomorrowInfoService.love(SharedPreferencesLogin.getInstance(this).getId(), paiPinId);
                    } else {
                        Intent loginintent = new Intent(TomorrowDetailActivity_ptr.this, LoginActivity.class);
                        loginintent.putExtra("type", 1);
                        // NEW_TASK with EXCLUDE_FROM_RECENTS starts the login screen in a new task
                        // that is left out of the recent apps list.
                        loginintent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                                | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
                        startActivity(loginintent);
                    }
                }
                break;
            case R.id.btn_review:
                if (SharedPreferencesLogin.getInstance(this).alreadLogin()) {
                    // Commenting needs a login; guests are sent to the login screen without the
                    // type extra.
                    CommentWindow.popup(this, btn_review, R.layout.comment_popupwindows, 123L, 60, new CommentWindow.OnActionListener() {
                        @Override
                        public void onShow(final PopupWindow pop, long uid, View content) {
                            final EditText et_comment = (EditText) content.findViewById(R.id.et_comment);
                            final Button btn_publish = (Button) content.findViewById(R.id.btn_publish);
                            // Focuses the input, toggles the soft keyboard and puts the cursor at
                            // the end before the user types.
                            et_comment.setFocusable(true);
                            InputMethodManager inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                            inputManager.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
                            setEditTextCursorEnd(et_comment);
                            btn_publish.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    String commentStr = et_comment.getText().toString().trim();
                                    // Only non-blank trimmed text is sent, with the two zero
                                    // arguments as given. The popup is dismissed either way, so
                                    // blank input just closes it.
                                    if (!TextUtils.isEmpty(commentStr)) {
                                        paiPinCommentInfoService.AddComment(paiPinId, SharedPreferencesLogin.getInstance(TomorrowDetailActivity_ptr.this).getId(), 0, 0, commentStr);
                                    }
                                    pop.dismiss();
                                }
                            });
                        }

                        @Override
                        public void onDismiss(PopupWindow pop, long uid, View content) {
                            // Removes the publish listener on dismiss, so its closure over the
                            // popup and EditText is no longer attached to the button.
                            final Button btn_publish = (Button) content.findViewById(R.id.btn_publish);
                            btn_publish.setOnClickListener(null);
                        }
                    });
                } else {
                    Intent mIntent = new Intent();
                    mIntent.setClass(this, LoginActivity.class);
                    mIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                            | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
                    startActivity(mIntent);
                }
                break;
            case R.id.text_one:
                // Each tab label calls operate only when it is not already the current tab. A
                // repeat tap only logs, so the detail pictures are not requested again for tab 0.
                if (!StringTool.isFastClick()) {
                    if (commentFlag != commentFlag_0) {
                        operate(commentFlag_0);
                    } else {
                        LogUtil.myD(myTag + ",已经在当前栏目了");
                    }
                }
                break;
            case R.id.text_two:
                if (!StringTool.isFastClick()) {
                    if (commentFlag != commentFlag_1) {
                        operate(commentFlag_1);
                    } else {
                        LogUtil.myD(myTag + ",已经在当前栏目了");
                    }
                }
                break;
            case R.id.text_three:
                if (!StringTool.isFastClick()) {
                    if (commentFlag != commentFlag_2) {
                        operate(commentFlag_2);
                    } else {
                        LogUtil.myD(myTag + ",已经在当前栏目了");
                    }
                }

                break;
            default:
                break;
        }
    }

    @Override
    protected void onDestroy() {
        // Stops the adapter's own receivers, then unregisters the ten receivers from
        // registerReceiver and drops references to the item, services and list.
        super.onDestroy();
        if (tomorrowDetailAdapter_ptr != null) {
            tomorrowDetailAdapter_ptr.unregisterMyReceiver();
        }
        unregisterReceiver(imageRecordReceiver);
        unregisterReceiver(refreshPaiPinReceiver);
        unregisterReceiver(refreshMineReceiver);
        unregisterReceiver(itemPropertyReceiver);
        unregisterReceiver(itemNoteReceiver);
        unregisterReceiver(itemCommentReceiver);
        unregisterReceiver(GetProductCommentReceiver);
        unregisterReceiver(AddCommentReceiver);
        unregisterReceiver(loveReceiver);
        unregisterReceiver(GetUserSuperRoleReceiver);
        if (picInfoList != null) {
            picInfoList.clear();
            picInfoList = null;
        }
        if (paiPinInfo != null) {
            paiPinInfo = null;
        }
        if (sysPicService != null) {
            sysPicService = null;
        }
        if (todayInfoService != null) {
            todayInfoService = null;
        }
        if (tomorrowInfoService != null) {
            tomorrowInfoService = null;
        }
        if (paiPinCommentInfoService != null) {
            paiPinCommentInfoService = null;
        }
        if (mRecyclerView != null) {
            mRecyclerView = null;
        }
        // The static state outlives this instance, so it is reset here; the next detail screen
        // then starts on tab 0, comment page 1, with no super role.
        commentFlag = 0;
        superRole = 0;
        pageIndex = 1;
    }

}
