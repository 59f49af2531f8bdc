/*
 * Shows one auction item's detail screen: a pull-to-refresh RecyclerView filled by
 * TodayDetailAdapter_ptr, three tabs (auction data, details, customer comments), and a bottom bar
 * that holds either the bid, seckill and comment actions or a deposit prompt. Requests go out
 * through singleton services, and their results come back as broadcasts. Receivers registered in
 * onCreate copy each result into fields and refresh fixed adapter positions (0, 2 and 3);
 * onDestroy unregisters them. Static fields hold the current tab, the comment page and the role,
 * so classes outside the instance can see them; onDestroy resets these three.
 */
package com.lorneno.qipai.activity.today;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.StyleSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lorneno.qipai.R;
import com.lorneno.qipai.activity.basic.BasicActivity;
import com.lorneno.qipai.activity.login.LoginActivity;
import com.lorneno.qipai.activity.mine.balance.DepositRechargeActivity;
import com.lorneno.qipai.adapter.TodayDetailAdapter_ptr;
import com.lorneno.qipai.constants.Constants;
import com.lorneno.qipai.dao.SharedPreferencesLogin;
import com.lorneno.qipai.dao.SharedPreferencesRole;
import com.lorneno.qipai.data.AuctionRecord;
import com.lorneno.qipai.data.PaiPinCommentInfo;
import com.lorneno.qipai.data.PaiPinInfo;
import com.lorneno.qipai.data.SysPicInfo;
import com.lorneno.qipai.data.UserInfo;
import com.lorneno.qipai.myInterface.HidingScrollListener;
import com.lorneno.qipai.myService.AuctionRecordService;
import com.lorneno.qipai.myService.CommonService;
import com.lorneno.qipai.myService.FriendCircleService;
import com.lorneno.qipai.myService.MineInfoService;
import com.lorneno.qipai.myService.PaiPinCommentInfoService;
import com.lorneno.qipai.myService.SysPicService;
import com.lorneno.qipai.myService.TodayInfoService;
import com.lorneno.qipai.myService.TomorrowInfoService;
import com.lorneno.qipai.tools.Glide.GlideUtils;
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

/**
 * 竞拍详情Java类
 *
 */
@SuppressLint({"SimpleDateFormat", "InflateParams"})
public class TodayDetailActivity_ptr extends BasicActivity implements OnClickListener {
    // Taken from the runtime class, so every log line here carries the concrete class's simple
    // name.
    public final String myTag = this.getClass().getSimpleName();
    private TextView tv_title;
    private RelativeLayout rl_operate;
    // Wraps mRecyclerView. The refresh handler in initRefresh asks mRecyclerView, not the content
    // view it is passed, whether a pull can start.
    private PtrClassicFrameLayout mPtrFrame;
    private RecyclerView mRecyclerView;// 竞拍标的物列表

    private TodayInfoService todayInfoService;
    private TomorrowInfoService tomorrowInfoService;
    private AuctionRecordService auctionRecordService;
    private PaiPinCommentInfoService paiPinCommentInfoService;
    private MineInfoService mineInfoService;
    private FriendCircleService friendCircleService;
    private SysPicService sysPicService;

    private SharedPreferencesRole sharedPreferencesRole;

    private TodayDetailAdapter_ptr todayDetailAdapter_ptr;

    private ArrayList<SysPicInfo> picInfoList;
    private ArrayList<AuctionRecord> auctionRecordList;
    private PaiPinInfo paiPinInfo;
    // Set from the bundle on the "today" path, then replaced by paiPinInfo.getId() in
    // initBasicData. It is used by every comment, record and view-count request, and stays 0 if
    // neither path supplies it.
    private int paiPinId;
    // Loaded from the "PAIPIN_NOTICE" preference in initData, with "" as the default. It is
    // static, so it outlives the instance.
    public static String notice = "";

    // ***************************竞拍详情底部布局显示***************************
    private LinearLayout ll_common_operate;// 竞拍详情默认底部操作显示
    private LinearLayout ll_common_bail;// 竞拍详情保证金底部操作显示

    private TextView tv_put_bail;// 存入保证金
    private TextView tv_explain_bail;// 保证金说明

    private Resources resources;
    // These colours are static so the static setBackground can use them. Both are 0 until initData
    // loads them from resources.
    private static int default_color;
    private static int checked_color;
    // The selected tab: 0 auction data, 1 details, 2 comments. It decides whether load-more
    // fetches comments and where comment results scroll to. Being static, it is reset to 0 in
    // onDestroy so a new instance starts on tab 0.
    public static int commentFlag = 0;// 默认查看竞拍记录
    // ***************************竞拍详情搜索布局显示***************************
    public final static int commentFlag_0 = 0;
    public final static int commentFlag_1 = 1;
    public final static int commentFlag_2 = 2;
    // Set to 1 only when GetUserSuperRoleReceiver gets code "1001", otherwise 0. The request is
    // sent only for a logged-in user, so a guest keeps 0.
    public static int superRole = 0;// 默认无流转权限
    private ImageView iv_back;// 返回
    private ImageView iv_share;// 分享

    // The buttons and tab texts below are static and bound by initView. onDestroy nulls them, so
    // they refer only to the latest instance's views.
    public static Button btn_offer;// 出价
    public static Button btn_miaosha;// 秒杀
    public static Button btn_comment;// 评论

    public static TextView text_one;// 默认竞拍数据
    public static TextView text_two;// 默认竞拍详情
    public static TextView text_three;// 默认客户评论

    ImageView image_one;// 默认竞拍数据
    ImageView image_two;// 默认竞拍详情
    ImageView image_three;// 默认客户评论

    // Read only in onResume. While it is true, the next resume re-registers the adapter's
    // receiver, reloads the records and clears the flag.
    public static boolean lockFlag = false;// 锁屏标志
    // Shared by the refresh, load-more and comment receiver. GetProductCommentReceiver treats the
    // value 1 as "replace the list" and any other value as "append", so it must be set before each
    // comment request.
    public static int pageIndex = 1;// 定义当前页为第一页
    /**
     * 接广播
     */
    private BroadcastReceiver imageRecordReceiver, itemCommentReceiver, itemPropertyReceiver, itemNoteReceiver,
            AddCommentReceiver, GetProductCommentReceiver, GetUserSuperRoleReceiver, refreshPaiPinReceiver,
            refreshMineReceiver, getMineInfoReceiver;
    // 净接参
    private int comeFromRecommend = 0;
    // The shortfall shown to the user is ceil(recommendBail - existingBail). Both stay 0.00 until
    // getMineInfoReceiver fills them, so any shortfall text built earlier reads 0.
    private double recommendBail = 0.00;// 底部所需保证金
    private double existingBail = 0.00;// 已存保证金
    // Collects comments across pages. It is cleared on page-1 results, handed to the adapter after
    // each response, and nulled in onDestroy.
    private ArrayList<PaiPinCommentInfo> paiPinCommentInfoList = new ArrayList<>();

    /**
     * 设置选项卡背景
     *
     * @param flag        当前选中
     * @param one         第一个
     * @param two         第二个
     * @param three       第三个
     * @param textView_01 文本1
     * @param textView_02 文本2
     * @param textView_03 文本3
     */
    public static void setBackground(int flag, ImageView one, ImageView two, ImageView three, TextView textView_01,
                                     TextView textView_02, TextView textView_03) {
        // All three tabs are reset to transparent and default_color first, so flags 0–2 leave
        // exactly one tab highlighted in checked_color and any other flag leaves none highlighted.
        one.setBackgroundColor(Color.parseColor("#00000000"));
        two.setBackgroundColor(Color.parseColor("#00000000"));
        three.setBackgroundColor(Color.parseColor("#00000000"));
        textView_01.setTextColor(default_color);
        textView_02.setTextColor(default_color);
        textView_03.setTextColor(default_color);
        switch (flag) {
            case 0://默认竞拍数据
                one.setBackgroundColor(checked_color);
                textView_01.setTextColor(checked_color);
                break;
            case 1://默认竞拍详情
                two.setBackgroundColor(checked_color);
                textView_02.setTextColor(checked_color);
                break;
            case 2://默认客户评论
                three.setBackgroundColor(checked_color);
                textView_03.setTextColor(checked_color);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onPause() {
        // Pairs with ServiceUtils.bindService in onResume, so the service is bound only while the
        // screen is in the foreground.
        super.onPause();
        // 解绑服务
        ServiceUtils.unBindService(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_today_detail_ptr);
        // The order matters: initView finds the views that initRefresh and initData use, and
        // initData creates the services that the refresh handler and receivers call.
        initView();

        initRefresh();//刷新控件
        initData();
        // Receivers are registered after initData has already sent its first requests. The
        // view-count call that follows uses the paiPinId initData resolved, which is 0 if it
        // resolved none.
        registerReceiver();
        //增加浏览量
        tomorrowInfoService.visitorVolume(paiPinId);
    }

    // Shows the deposit explanation only while the "FIRST_EXPLAIN_BAIL" preference is still 0; the
    // dialog's OK button sets it to 1. The null check fetches the preferences instance if it has
    // not been assigned yet.
    private void showBailHint() {
        if (sharedPreferencesRole == null) {
            sharedPreferencesRole = SharedPreferencesRole.getInstance(this);
        }
        int firstOpen = sharedPreferencesRole.getInt("FIRST_EXPLAIN_BAIL", 0);
        if (firstOpen > 0) {
            LogUtil.myD("已经预览过保证金提示");
        } else {// 第一次打开
            explainBailDialog();
        }
    }

    /**
     * 初始化控件
     */
    private void initView() {
        // Only finds views and wires listeners; it touches no data, which is why onCreate runs it
        // first.
        iv_back = (ImageView) findViewById(R.id.iv_back);
        iv_share =(ImageView) findViewById(R.id.iv_share);
        mPtrFrame = (PtrClassicFrameLayout) findViewById(R.id.list_view_with_empty_view_fragment_ptr_frame);
        mRecyclerView = (RecyclerView) findViewById(R.id.rv_list);

        btn_offer = (Button) findViewById(R.id.btn_offer);
        btn_miaosha = (Button) findViewById(R.id.btn_miaosha);
        btn_comment = (Button) findViewById(R.id.btn_comment);

        rl_operate = (RelativeLayout) findViewById(R.id.rl_operate);
        text_one = (TextView) findViewById(R.id.text_one);
        text_two = (TextView) findViewById(R.id.text_two);
        text_three = (TextView) findViewById(R.id.text_three);

        image_one = (ImageView) findViewById(R.id.image_one);
        image_two = (ImageView) findViewById(R.id.image_two);
        image_three = (ImageView) findViewById(R.id.image_three);

        ll_common_operate = (LinearLayout) findViewById(R.id.ll_common_operate);
        ll_common_bail = (LinearLayout) findViewById(R.id.ll_common_bail);
        tv_put_bail = (TextView) findViewById(R.id.tv_put_bail);
        tv_explain_bail = (TextView) findViewById(R.id.tv_explain_bail);

        tv_title = (TextView) findViewById(R.id.tv_title);
        iv_share.setOnClickListener(this);
        iv_back.setOnClickListener(this);
        btn_offer.setOnClickListener(this);
        btn_miaosha.setOnClickListener(this);
        btn_comment.setOnClickListener(this);

        text_one.setOnClickListener(this);
        text_two.setOnClickListener(this);
        text_three.setOnClickListener(this);

        tv_put_bail.setOnClickListener(this);
        tv_explain_bail.setOnClickListener(this);
        // The operation bar starts hidden. The scroll listener then shows or hides it as the list
        // scrolls, and operate() hides it again after every tab switch.
        rl_operate.setVisibility(View.GONE);
        mRecyclerView.setOnScrollListener(new HidingScrollListener(3) {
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
     * 刷新控件初始化
     */
    private void initRefresh() {
        mPtrFrame.setVisibility(View.VISIBLE);
        mPtrFrame.disableWhenHorizontalMove(true);

        mPtrFrame.setPtrHandler(new PtrHandler2() {

            @Override
            public boolean checkCanDoLoadMore(PtrFrameLayout frame, View content, View footer) {
                // Pull-up (load more) is allowed only when mRecyclerView cannot scroll further
                // toward its end.
                return PtrDefaultHandler2.checkContentCanBePulledUp(frame, mRecyclerView, footer);
            }

            @Override
            public void onLoadMoreBegin(PtrFrameLayout frame) {
                // 加载更多
                if (commentFlag == 2) {//评论
                    // Only the comments tab pages. The next page number comes from
                    // StringTool.getPageIndexByList on the comments already loaded, and the result
                    // is appended by GetProductCommentReceiver, which also closes the footer.
                    pageIndex = StringTool.getPageIndexByList(paiPinCommentInfoList);
                    paiPinCommentInfoService.GetProductComment(SharedPreferencesLogin.getInstance(TodayDetailActivity_ptr.this).getId(), paiPinId,
                            Constants.PAGESIZE, pageIndex);
                } else {
                    // The other tabs have nothing to page, so the footer is closed at once;
                    // without this call it would stay open.
                    mPtrFrame.refreshComplete();
                }
            }

            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // Pull-down (refresh) is allowed only when mRecyclerView is scrolled to its top.
                return PtrDefaultHandler2.checkContentCanBePulledDown(frame, mRecyclerView, header);
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // 刷新
                pageIndex = 1;// 定义当前页为第一页
                // Refresh reloads comment page 1 and all auction records in a single request (page
                // size 10000, page 1). Only the comment response calls refreshComplete, so the
                // header closes when the comments arrive.
                paiPinCommentInfoService.GetProductComment(SharedPreferencesLogin.getInstance(TodayDetailActivity_ptr.this).getId(), paiPinId,
                        Constants.PAGESIZE, pageIndex);
                auctionRecordService.getAuctionRecord(paiPinId, 10000, 1);
            }
        });
        // A pull needs resistance 1.7 and must reach 1.2 times the header height. The close
        // durations are 200 ms and 1000 ms. setPullToRefresh(false) starts a refresh on release
        // rather than during the pull, and the header stays visible while it runs.
        mPtrFrame.setResistance(1.7f);
        mPtrFrame.setRatioOfHeaderHeightToRefresh(1.2f);
        mPtrFrame.setDurationToClose(200);
        mPtrFrame.setDurationToCloseHeader(1000);
        mPtrFrame.setPullToRefresh(false);
        mPtrFrame.setKeepHeaderWhenRefresh(true);

        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
    }

    /**
     * 初始化数据
     */
    private void initData() {
        // The tab colours are loaded here, before any receiver or click can call setBackground.
        resources = getResources();
        default_color = resources.getColor(R.color.tomorrow_unchecked);

        checked_color = resources.getColor(R.color.friend_prise_checked);

        // Each service is a singleton obtained with this activity. onDestroy drops the references
        // to most of them.
        todayInfoService = TodayInfoService.getInstance(this);
        tomorrowInfoService = TomorrowInfoService.getInstance(this);
        auctionRecordService = AuctionRecordService.getInstance(this);
        sysPicService = SysPicService.getInstance(this);
        paiPinCommentInfoService = PaiPinCommentInfoService.getInstance(this);
        friendCircleService = FriendCircleService.getInstance(this);
        mineInfoService = MineInfoService.getInstance(this);

        sharedPreferencesRole = SharedPreferencesRole.getInstance(this);
        notice = sharedPreferencesRole.getString("PAIPIN_NOTICE", "");

        // The intent must carry extras: a null bundle would fail on the next line.
        Bundle myBundle = getIntent().getExtras();// 获取传递过来的整个Bundle内容
        paiPinInfo = myBundle.getParcelable("BUNDLE_PAIPIN_CONTENT");

        String flag = myBundle.getString("BUNDLE_DETAIL_FLAG");
        // On the "today" path the id comes from the bundle, a fresh item fetch is sent, and the
        // recommend marker is read with 0 as the default.
        if ("today".equals(flag)) {
            paiPinId = myBundle.getInt("BUNDLE_PAIPIN_ID");
            todayInfoService.getPaiPinInfo(paiPinId);
            comeFromRecommend = myBundle.getInt("BUNDLE_OBJECT", 0);
        } else {
            // Any other flag, including a missing one, forces the normal bottom bar whatever the
            // extras say.
            comeFromRecommend = 0;
        }
        if (comeFromRecommend > 0) {
            ll_common_operate.setVisibility(View.GONE);
            ll_common_bail.setVisibility(View.VISIBLE);
            // Both deposit amounts are still 0 here, so the button first shows a shortfall of
            // ceil(0 - 0) = 0. getMineInfoReceiver rewrites the text once the user's bond is
            // known.
            String message = Constants.RMBTag
                    + StringTool.formatPrice("" + Math.ceil(recommendBail - existingBail));
            tv_put_bail.setText("存入保证金(" + message + ")");
            // Guests get no bond lookup, so the deposit bar stays in place for them and tapping it
            // leads to login.
            if (SharedPreferencesLogin.getInstance(TodayDetailActivity_ptr.this).alreadLogin()) {
                mineInfoService.GetCustomerInfoByUserID(SharedPreferencesLogin.getInstance(TodayDetailActivity_ptr.this).getId());
            }
            showBailHint();
        } else {
            ll_common_operate.setVisibility(View.VISIBLE);
            ll_common_bail.setVisibility(View.GONE);
        }
        // An item passed in the bundle builds the list right away. Setting flag2 makes
        // refreshPaiPinReceiver skip its own first-time build later.
        if (paiPinInfo != null) {
            flag2 = true;
            initBasicData();
        } else {
            Log.e(myTag, "paiPinInfo为空");
        }
        // Only a logged-in user's role is asked for; superRole otherwise stays at its value (0 by
        // default).
        if (SharedPreferencesLogin.getInstance(TodayDetailActivity_ptr.this).alreadLogin()) {
            friendCircleService.GetUserSuperRole(SharedPreferencesLogin.getInstance(TodayDetailActivity_ptr.this).getId());
        }
    }

    // Requires a non-null paiPinInfo. Callers set flag2 before calling, so it runs at most once
    // per instance.
    private void initBasicData() {
        paiPinId = paiPinInfo.getId();
        // The adapter is created once with the current item; later calls reuse it and only
        // reattach it.
        if (todayDetailAdapter_ptr == null) {
            todayDetailAdapter_ptr = new TodayDetailAdapter_ptr(this, paiPinInfo);
        }
        mRecyclerView.setAdapter(todayDetailAdapter_ptr);

        String pic = paiPinInfo.getPicCarousel();
        String remark1 = paiPinInfo.getPicDetails();
        if (!TextUtils.isEmpty(pic)) {
            // The second argument comes back in the result's "BUNDLE_OBJECT", which lets
            // imageRecordReceiver tell carousel images from detail images on one shared action.
            sysPicService.getSysPic(pic, "IMG_RECEIVER_FLAG_CAROUSEL", 0);
        }
        if (!TextUtils.isEmpty(remark1)) {
            sysPicService.getSysPic(remark1, "IMG_RECEIVER_FLAG_DETAIL", 0);
        }
        // Uses the current static pageIndex, which is 1 on a fresh instance because onDestroy
        // resets it.
        paiPinCommentInfoService.GetProductComment(SharedPreferencesLogin.getInstance(TodayDetailActivity_ptr.this).getId(), paiPinId, Constants.PAGESIZE,
                pageIndex);
    }

    // Marks that initBasicData has run. It is set by initData or refreshPaiPinReceiver and cleared
    // in onDestroy.
    private boolean flag2 = false;

    /**
     * 注册广播
     */
    private void registerReceiver() {
        // Both image requests answer on "BROADCAST_SYSPIC". Code "1001" carries a list to route by
        // flag; any other code goes to errorToast.
        imageRecordReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                Bundle myBundle = intent.getExtras();
                String code = myBundle.getString("BUNDLE_EXCEPTION_FLAG");
                if (code != null && code.equals("1001")) {
                    String flag = myBundle.getString("BUNDLE_OBJECT");
                    // The empty list is replaced at once by the bundle's list, which can be null;
                    // picInfoList keeps whichever batch arrived last.
                    picInfoList = new ArrayList<>();
                    picInfoList = myBundle.getParcelableArrayList("BUNDLE_SYSPIC_INFO2");
                    if (flag != null && flag.equals("IMG_RECEIVER_FLAG_CAROUSEL")) {

                        // Carousel images are applied only when the list is non-empty, and refresh
                        // adapter position 0.
                        if (picInfoList != null && picInfoList.size() > 0) {
                            todayDetailAdapter_ptr.setPicInfoList(picInfoList);
                            todayDetailAdapter_ptr.notifyItemChanged(0);
                        } else {
                            Log.d(myTag, "没有轮播图片");
                        }
                    } else if (flag != null && flag.equals("IMG_RECEIVER_FLAG_DETAIL")) {

                        // Detail images are applied even when the list is empty (only null is
                        // skipped), and refresh adapter position 3.
                        if (picInfoList != null) {
                            LogUtil.myD(myTag + ",详情图数量：" + picInfoList.size());
                            todayDetailAdapter_ptr.setDetailPicInfoList(picInfoList);
                            todayDetailAdapter_ptr.notifyItemChanged(3);
                        } else {
                            LogUtil.myD(myTag + "，没有详情图片22");
                        }
                    } else {
                        LogUtil.myD(myTag + "，未知图片广播标记：" + flag);
                    }
                } else {
                    errorToast("获取图片失败",code);
                    LogUtil.myD(myTag + "，code:" + code);
                }
            }
        };
        refreshPaiPinReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                Bundle myBundle = intent.getExtras();
                String code = myBundle.getString("BUNDLE_EXCEPTION_FLAG");
                if (code != null && code.equals("1001")) {
                    // The field is replaced on every "1001" result, even when flag2 is already
                    // true. The adapter, however, is built and its header refreshed only for the
                    // first non-null item.
                    paiPinInfo = myBundle.getParcelable("BUNDLE_OBJECT");
                    if (paiPinInfo != null && !flag2) {
                        flag2 = true;
                        initBasicData();
                        //刷新头部
                        todayDetailAdapter_ptr.setPaiPinInfo(paiPinInfo);
                        todayDetailAdapter_ptr.notifyItemChanged(0);
                    }
                } else if (code != null && code.equals("1002")) {
                    LogUtil.myD(myTag + "，刷新拍品信息：1002");
                } else {
                    errorToast("刷新拍品信息失败",code);
                }

            }
        };
        refreshMineReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // After a login succeeds, all auction records are reloaded with the same paging as
                // a pull refresh.
                auctionRecordService.getAuctionRecord(paiPinId, 10000, 1);

            }
        };

        // These three receivers let other components switch tabs by broadcast, mapping to
        // operate(0), operate(1) and operate(2).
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
        // 拍频评论

        GetProductCommentReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // Called before the code is checked, so the refresh header or load-more footer
                // closes on success, on empty results and on errors alike.
                mPtrFrame.refreshComplete();
                Bundle myBundle = intent.getExtras();
                String code = myBundle.getString("BUNDLE_EXCEPTION_FLAG");
                if (code != null && code.equals("1001")) {
                    // A page-1 success replaces the list rather than appending. It scrolls to
                    // position 2 on the comments tab and to the top otherwise.
                    if (pageIndex == 1 && paiPinCommentInfoList != null) {
                        paiPinCommentInfoList.clear();
                        if (commentFlag == 2) {
                            mRecyclerView.scrollToPosition(2);
                        } else {
                            mRecyclerView.scrollToPosition(0);// 滚动到第一行
                        }
                    }
                    // New comments are appended in order. For example, if page 1 brings 10 and a
                    // load-more brings 10, the adapter receives 20.
                    ArrayList<PaiPinCommentInfo> newPaiPinCommentInfoList = myBundle.getParcelableArrayList("BUNDLE_OBJECT");
                    if (newPaiPinCommentInfoList != null && newPaiPinCommentInfoList.size() > 0) {
                        for (PaiPinCommentInfo info : newPaiPinCommentInfoList) {
                            if (paiPinCommentInfoList != null) {
                                paiPinCommentInfoList.add(info);
                            }

                        }
                    }
                    // The adapter exists only after initBasicData, so a comment result that
                    // arrives earlier just updates the list.
                    if (todayDetailAdapter_ptr != null) {
                        todayDetailAdapter_ptr.setPaiPinCommentInfoList(paiPinCommentInfoList);
                        todayDetailAdapter_ptr.notifyItemChanged(3);
                        todayDetailAdapter_ptr.notifyItemChanged(2);
                    }
                } else if (code != null && code.equals("1002")) {
                    // Code "1002" on page 1 empties the shown comments and scrolls as on success.
                    // On later pages the list is left as it is.
                    if (pageIndex == 1 && paiPinCommentInfoList != null) {
                        paiPinCommentInfoList.clear();// 清空list集合
                        if (todayDetailAdapter_ptr != null) {
                            todayDetailAdapter_ptr.setPaiPinCommentInfoList(paiPinCommentInfoList);
                            todayDetailAdapter_ptr.notifyItemChanged(3);
                            todayDetailAdapter_ptr.notifyItemChanged(2);
                        }
                        if (commentFlag == 2) {
                            mRecyclerView.scrollToPosition(2);
                        } else {
                            mRecyclerView.scrollToPosition(0);// 滚动到第一行
                        }
                    } else {
                        LogUtil.myD(myTag + "，pageIndex:" + pageIndex);
                    }
                    LogUtil.myD(myTag + "，刷新拍品评论：code:" + code);
                } else {
                    LogUtil.myD(myTag + "，刷新拍品评论：code:" + code);
                    // Codes other than "1001" and "1002" are passed to
                    // MyAndroidUtils.returnCodePrompt together with the bundle.
                    MyAndroidUtils.returnCodePrompt(TodayDetailActivity_ptr.this, code, myBundle);
                }
            }
        };
        // 拍频评论

        AddCommentReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                Bundle myBundle = intent.getExtras();
                String code = myBundle.getString("BUNDLE_EXCEPTION_FLAG");
                if (code != null && code.equals("1001")) {
                    // After a successful post, comment page 1 is reloaded. The app then switches
                    // to the comments tab unless it is already there.
                    showShortToast("评论成功，小二会尽快帮您审核。");

                    pageIndex = 1;// 定义当前页为第一页
                    paiPinCommentInfoService.GetProductComment(SharedPreferencesLogin.getInstance(TodayDetailActivity_ptr.this).getId(), paiPinId,
                            Constants.PAGESIZE, pageIndex);

                    if (commentFlag != 2) {
                        // The action string, including its leading space, must match the filter
                        // given to itemCommentReceiver exactly, or the tab will not switch.
                        Intent mIntent = new Intent();
                        // 设置Intent的Action属性
                        mIntent.setAction(" BROADCAST_TODAY_DETAIL_ITEM_COMMENT");
                        // 发送广播
                        sendBroadcast(mIntent);
                    } else {
                        LogUtil.myD(myTag + ",已经在评论列表了，无需跳转！");
                    }

                } else if (code != null && code.equals("1002")) {
                    showShortToast("评论失败");
                    LogUtil.myD(myTag + "，评论失败：code:" + code);
                } else {
                    MyAndroidUtils.returnCodePrompt(TodayDetailActivity_ptr.this, code, myBundle);
                }
            }
        };
        GetUserSuperRoleReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                Bundle myBundle = intent.getExtras();
                String code = myBundle.getString("BUNDLE_EXCEPTION_FLAG");
                if (code != null && code.equals("1001")) {
                    // Any code other than "1001", null included, clears the role.
                    superRole = 1;
                } else {
                    superRole = 0;
                }
            }
        };

        getMineInfoReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {

                Bundle myBundle = intent.getExtras();// 获取传递过来的整个Bundle内容
                UserInfo userInfo = myBundle.getParcelable("BUNDLE_MINE_INFO");
                if (userInfo != null) {// 用户信息
                    if (comeFromRecommend > 0) {
                        // Example: a required deposit of 500 and a bond of 120.5 give ceil(379.5)
                        // = 380, so the deposit bar stays and the button shows 380 with the
                        // currency tag. A bond of 500 or more restores the normal bar.
                        recommendBail = sharedPreferencesRole.getRecommendBail();
                        existingBail = userInfo.getBond();
                        if (existingBail >= recommendBail) {
                            ll_common_operate.setVisibility(View.VISIBLE);
                            ll_common_bail.setVisibility(View.GONE);
                        } else {
                            ll_common_operate.setVisibility(View.GONE);
                            ll_common_bail.setVisibility(View.VISIBLE);
                            String message = Constants.RMBTag
                                    + StringTool.formatPrice("" + Math.ceil(recommendBail - existingBail));
                            tv_put_bail.setText("存入保证金(" + message + ")");
                        }
                    } else {
                        // A user who did not come from the recommend entry always gets the normal
                        // bar once their info arrives.
                        ll_common_operate.setVisibility(View.VISIBLE);
                        ll_common_bail.setVisibility(View.GONE);
                    }
                } else {
                    showShortToast("获取用户信息失败");
                }
            }
        };
        // Each registration here has one matching unregisterReceiver call in onDestroy. Add or
        // remove them in pairs.
        MyAndroidUtils.registerAppReceiver(this, GetUserSuperRoleReceiver, new IntentFilter("BROADCAST_FRIEND_SUPER_ROLE"));
        MyAndroidUtils.registerAppReceiver(this, getMineInfoReceiver, new IntentFilter("BROADCAST_GET_MINEINFO_RESULT"));

        // These action strings begin with a space; their senders must use the same strings.
        MyAndroidUtils.registerAppReceiver(this, AddCommentReceiver, new IntentFilter(" BROADCAST_ADD_COMMENT"));
        MyAndroidUtils.registerAppReceiver(this, GetProductCommentReceiver, new IntentFilter(" BROADCAST_GET_PRODUCT_COMMENT"));
        MyAndroidUtils.registerAppReceiver(this, itemPropertyReceiver, new IntentFilter(" BROADCAST_TODAY_DETAIL_ITEM_PROPERTY"));
        MyAndroidUtils.registerAppReceiver(this, itemNoteReceiver, new IntentFilter(" BROADCAST_TODAY_DETAIL_ITEM_NOTE"));
        MyAndroidUtils.registerAppReceiver(this, itemCommentReceiver, new IntentFilter(" BROADCAST_TODAY_DETAIL_ITEM_COMMENT"));
        MyAndroidUtils.registerAppReceiver(this, refreshMineReceiver, new IntentFilter("BROADCAST_LOGIN_SUCCESSED"));

        MyAndroidUtils.registerAppReceiver(this, imageRecordReceiver, new IntentFilter("BROADCAST_SYSPIC"));
        MyAndroidUtils.registerAppReceiver(this, refreshPaiPinReceiver, new IntentFilter("BROADCAST_GET_PAIPININFO"));
    }

    // Highlights the tab first, then records it in commentFlag and redraws adapter positions 2 and
    // 3.
    private void operate(int flag) {
        setBackground(flag, image_one, image_two, image_three, text_one, text_two, text_three);
        // All three cases do the same thing. Any other flag leaves commentFlag and the adapter
        // untouched, but the scroll and hide steps still run.
        switch (flag) {
            case 0:
                commentFlag = flag;
                todayDetailAdapter_ptr.notifyItemChanged(2);
                todayDetailAdapter_ptr.notifyItemChanged(3);
                break;
            case 1:
                commentFlag = flag;
                todayDetailAdapter_ptr.notifyItemChanged(2);
                todayDetailAdapter_ptr.notifyItemChanged(3);
                break;
            case 2:
                commentFlag = flag;
                todayDetailAdapter_ptr.notifyItemChanged(2);
                todayDetailAdapter_ptr.notifyItemChanged(3);
                break;

            default:
                break;
        }
        // Each tab switch jumps the list to position 2 and hides the operation bar, which the
        // scroll listener can show again.
        mRecyclerView.scrollToPosition(2);
        rl_operate.setVisibility(View.GONE);
    }

    /**
     * 点击监听
     */
    @Override
    public void onClick(View v) {
        Intent mIntent;
        switch (v.getId()) {
            case R.id.iv_back: //返回退出
                this.finish();
                // Plays the close animation in place of the default one for this exit.
                overridePendingTransition(R.anim.h_scenecloseenter, R.anim.h_scenecloseexit);
                break;
            case R.id.iv_share://点击分享所有商品信息
                // Shares the current paiPinInfo along with the stored user id.
                CommonService.getInstance(TodayDetailActivity_ptr.this, this).shareTo(SharedPreferencesLogin.getInstance(TodayDetailActivity_ptr.this).getId(), iv_share, 0, paiPinInfo, null);
                break;
            // Each guarded case below returns early when StringTool.isFastClick reports a rapid
            // repeat tap.
            case R.id.btn_offer:// 出价
                //防止快速点击
                if (StringTool.isFastClick()) {
                    break;
                } else {
                    // A logged-in user gets the adapter's bid dialog. A guest is sent to
                    // LoginActivity with type 1, and the records reload on login through
                    // refreshMineReceiver.
                    if (SharedPreferencesLogin.getInstance(TodayDetailActivity_ptr.this).alreadLogin()) {// 判断是否已经登录
                        todayDetailAdapter_ptr.raisePriceDialog();// 竞拍按钮
                    } else {
                        Intent intent = new Intent(TodayDetailActivity_ptr.this, LoginActivity.class);
                        intent.putExtra("type", 1);
                        startActivity(intent);
                    }
                    break;
                }
            case R.id.text_one:// 竞拍数据
                //防止快速点击
                if (StringTool.isFastClick()) {
                    break;
                } else {
                    // Tapping the tab that is already selected only logs, so the list does not
                    // jump back to position 2.
                    if (commentFlag != 0) {
                        operate(0);
                    } else {
                        LogUtil.myD(myTag + ",已经在当前栏目了");
                    }
                    break;
                }

            case R.id.text_two:// 竞拍详情
                //防止快速点击
                if (StringTool.isFastClick()) {
                    break;
                } else {
                    if (commentFlag != 1) {
                        operate(1);
                    } else {
                        LogUtil.myD(myTag + ",已经在当前栏目了");
                    }
                    break;
                }
            case R.id.text_three:// 客户评论
                //防止快速点击
                if (StringTool.isFastClick()) {
                    break;
                } else {
                    if (commentFlag != 2) {
                        operate(2);
                    } else {
                        LogUtil.myD(myTag + ",已经在当前栏目了");
                    }
                    break;
                }
            case R.id.tv_explain_bail:
                //防止快速点击
                if (StringTool.isFastClick()) {
                    break;
                } else {
                    // Unlike showBailHint, this button shows the explanation every time.
                    explainBailDialog();
                    break;
                }
            case R.id.tv_put_bail:
                //防止快速点击
                if (StringTool.isFastClick()) {
                    break;
                } else {
                    // A logged-in user gets the shortfall dialog. A guest goes to LoginActivity in
                    // a new task, kept out of the recents list.
                    if (SharedPreferencesLogin.getInstance(TodayDetailActivity_ptr.this).alreadLogin()) {
                        putBailDialog();
                    } else {
                        mIntent = new Intent();
                        mIntent.setClass(TodayDetailActivity_ptr.this, LoginActivity.class);
                        mIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
                        startActivity(mIntent);
                    }
                    break;
                }
            case R.id.btn_comment:// 评论
                if (SharedPreferencesLogin.getInstance(TodayDetailActivity_ptr.this).alreadLogin()) {// 判断是否已经登录
                    // The comment button has no fast-click guard. The popup is anchored to the
                    // button; its listener wires the publish button and clears it on dismiss.
                    CommentWindow.popup(this, btn_comment, R.layout.comment_popupwindows, 123, 60,
                            new CommentWindow.OnActionListener() {
                                @Override
                                public void onShow(final PopupWindow pop, long uid, View content) {
                                    final EditText et_comment = (EditText) content.findViewById(R.id.et_comment);
                                    Button btn_publish = (Button) content.findViewById(R.id.btn_publish);
                                    et_comment.setFocusable(true);
                                    // 自动弹出键盘
                                    InputMethodManager inputManager = (InputMethodManager)
                                            getSystemService(Context.INPUT_METHOD_SERVICE);
                                    // Toggles the soft keyboard so it opens with the popup, then
                                    // puts the cursor at the end of any existing text.
                                    inputManager.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
                                    setEditTextCursorEnd(et_comment);
                                    // 发布
                                    btn_publish.setOnClickListener(new OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            String commentStr = et_comment.getText().toString().trim();
                                            // Blank or whitespace-only input sends nothing, but
                                            // the popup is dismissed either way. The result
                                            // arrives in AddCommentReceiver.
                                            if (!TextUtils.isEmpty(commentStr)) {// 有内容才执行发布动作
                                                paiPinCommentInfoService.AddComment(paiPinId,
                                                        SharedPreferencesLogin.getInstance(TodayDetailActivity_ptr.this).getId(), 0, 0, commentStr);
                                            }
                                            pop.dismiss();
                                        }
                                    });
                                }

                                @Override
                                public void onDismiss(final PopupWindow pop, long uid, View content) {
                                    Button btn_publish = (Button) content.findViewById(R.id.btn_publish);
                                    // Clearing the click listener on dismiss means a tap on a
                                    // closing popup cannot post.
                                    btn_publish.setOnClickListener(null);
                                }
                            });
                } else {
                    mIntent = new Intent();
                    mIntent.setClass(TodayDetailActivity_ptr.this, LoginActivity.class);
                    mIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
                    startActivity(mIntent);
                }
                break;
            case R.id.btn_miaosha: //抢拍/秒杀
                //防止快速点击
                if (StringTool.isFastClick()) {
                    break;
                } else {
                    if (SharedPreferencesLogin.getInstance(TodayDetailActivity_ptr.this).alreadLogin()) {// 判断是否已经登录
                        // Same login gate as the bid button, but it opens the adapter's seckill
                        // dialog instead.
                        todayDetailAdapter_ptr.seckillDialog();
                    } else {
                        Intent intent = new Intent(TodayDetailActivity_ptr.this, LoginActivity.class);
                        intent.putExtra("type", 1);
                        startActivity(intent);
                    }
                    break;
                }
            default:
                break;
        }
    }

    private void putBailDialog() {
        @SuppressLint("InflateParams")
        View pop = LayoutInflater.from(this).inflate(R.layout.dialog_exit, null);
        AlertDialog.Builder bd = new AlertDialog.Builder(TodayDetailActivity_ptr.this);
        bd.setView(pop);
        bd.setCancelable(false);
        // The dialog cannot be dismissed by back or outside taps; only its two buttons close it.
        final AlertDialog alert = bd.show();
        alert.setCancelable(false);
        Button btn_ok = (Button) pop.findViewById(R.id.btn_ok);
        Button btn_cancel = (Button) pop.findViewById(R.id.btn_cancel);
        TextView tv_title = (TextView) pop.findViewById(R.id.tv_title);
        TextView tv_content = (TextView) pop.findViewById(R.id.tv_content);
        tv_title.setText("提示");
        // Uses the same shortfall formula as the deposit bar. For example, 500 required with 120.5
        // held shows 500 required and 380 to transfer in.
        String message = Constants.RMBTag
                + StringTool.formatPrice("" + Math.ceil(recommendBail - existingBail));
        tv_content.setText("参与《掌柜推荐》拍卖需保证金" + Constants.RMBTag
                + StringTool.formatPrice("" + recommendBail) + "，您还需转入" + message);
        btn_cancel.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                alert.cancel();
            }
        });
        btn_ok.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(TodayDetailActivity_ptr.this, DepositRechargeActivity.class);// 保证金充值
                // The rounded-up shortfall travels to DepositRechargeActivity in the intent's type
                // field, not as an extra.
                intent.setType(StringTool.formatPrice("" + Math.ceil(recommendBail - existingBail)));
                startActivity(intent);
                alert.cancel();
            }
        });
    }

    private void explainBailDialog() {
        @SuppressLint("InflateParams")
        View pop = LayoutInflater.from(this).inflate(R.layout.dialog_hint, null);
        AlertDialog.Builder bd = new AlertDialog.Builder(TodayDetailActivity_ptr.this);
        bd.setView(pop);
        bd.setCancelable(false);
        final AlertDialog alert = bd.show();
        alert.setCancelable(false);
        Button btn_ok = (Button) pop.findViewById(R.id.btn_ok);
        TextView tv_title = (TextView) pop.findViewById(R.id.tv_title);
        TextView tv_content = (TextView) pop.findViewById(R.id.tv_content);
        tv_title.setText("“掌柜推荐”拍卖须知");

        // The rule text comes from the "DEPOSIT_RULE_HINT" preference. Its leading part, up to a
        // "\r\n\r\n" separator, is shown in bold.
        String rule = sharedPreferencesRole.getString("DEPOSIT_RULE_HINT", "");
        int mIndex = 0;
        if (rule != null) {
            // When the text opens with the separator, the search for a second one starts at index
            // 6. For example, "\r\n\r\nTitle\r\n\r\nBody" finds it at 9 and bolds the blank lines
            // and "Title". A title shorter than 2 characters is missed and gets no bold.
            if (rule.startsWith("\r\n\r\n")) {
                int i = rule.indexOf("\r\n\r\n", "\r\n\r\n".length() + 2);
                if (i > 0) {// 第二个标记也有
                    mIndex = i;
                }
            } else {
                // Without a leading separator, the first separator ends the bold part:
                // "Rule\r\n\r\nBody" bolds "Rule". No separator gives -1, so nothing is bolded.
                mIndex = rule.indexOf("\r\n\r\n");
            }
            SpannableStringBuilder builder2 = new SpannableStringBuilder(rule);
            StyleSpan span = new StyleSpan(Typeface.BOLD);
            // 没有分隔标记时不加粗
            if (mIndex > 0) {
                builder2.setSpan(span, 0, mIndex, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            }
            tv_content.setText(builder2);
        }
        btn_ok.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // OK marks the hint as seen whichever way the dialog was opened, so showBailHint
                // will not pop it up again.
                sharedPreferencesRole.setInt("FIRST_EXPLAIN_BAIL", 1);
                alert.cancel();
            }
        });
    }

    /**
     * 恢复界面
     */
    @Override
    protected void onResume() {
        super.onResume();
        // This branch needs paiPinInfo to be non-null and the adapter to exist.
        if (lockFlag) {
            todayDetailAdapter_ptr.myReceiver();
            lockFlag = false;
            auctionRecordService.getAuctionRecord(paiPinInfo.getId(), 10000, 1);
        }
        if (mRecyclerView != null) {
        }
        // The title depends on the entry path. Recommend entries also refetch the user's bond on
        // every resume, so a deposit made in another screen updates the bar on return.
        if (comeFromRecommend == 0) {
            tv_title.setText(resources.getString(R.string.auction_detail));
        } else {
            tv_title.setText(resources.getString(R.string.today_item_title_recommend));
            if (SharedPreferencesLogin.getInstance(TodayDetailActivity_ptr.this).alreadLogin()) {
                mineInfoService.GetCustomerInfoByUserID(SharedPreferencesLogin.getInstance(TodayDetailActivity_ptr.this).getId());
            }
        }
        // 绑定服务
        ServiceUtils.bindService(this);
    }

    /**
     * 销毁界面
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The adapter's own receiver is unregistered only if the adapter was ever built.
        if (todayDetailAdapter_ptr != null) {
            todayDetailAdapter_ptr.unregisterMyReceiver();// 注销广播
        }
        // All ten receivers registered in registerReceiver are unregistered here.
        unregisterReceiver(imageRecordReceiver);

        unregisterReceiver(refreshPaiPinReceiver);
        unregisterReceiver(refreshMineReceiver);

        unregisterReceiver(itemPropertyReceiver);
        unregisterReceiver(itemNoteReceiver);
        unregisterReceiver(itemCommentReceiver);
        unregisterReceiver(GetProductCommentReceiver);
        unregisterReceiver(AddCommentReceiver);
        unregisterReceiver(GetUserSuperRoleReceiver);
        unregisterReceiver(getMineInfoReceiver);
        // The shared lists are cleared before their references are dropped.
        if (picInfoList != null) {
            picInfoList.clear();
            picInfoList = null;
        }
        if (auctionRecordList != null) {
            auctionRecordList.clear();
            auctionRecordList = null;
        }
        if (paiPinCommentInfoList != null) {
            paiPinCommentInfoList.clear();
            paiPinCommentInfoList = null;
        }
        if (paiPinInfo != null) {
            paiPinInfo = null;
        }
        if (auctionRecordService != null) {
            auctionRecordService = null;
        }
        if (sysPicService != null) {
            sysPicService = null;
        }
        if (todayInfoService != null) {
            todayInfoService = null;
        }
        if (paiPinCommentInfoService != null) {
            paiPinCommentInfoService = null;
        }
        if (tomorrowInfoService != null) {
            tomorrowInfoService = null;
        }
        if (mRecyclerView != null) {
            mRecyclerView = null;
        }
        if (btn_offer != null) {
            btn_offer.setOnClickListener(this);
            btn_offer = null;
        }
        if (btn_miaosha != null) {
            btn_miaosha.setOnClickListener(this);
            btn_miaosha = null;
        }
        if (btn_comment != null) {
            btn_comment.setOnClickListener(this);
            btn_comment = null;
        }
        if (text_one != null) {
            text_one.setOnClickListener(this);
            text_one = null;
        }
        if (text_two != null) {
            text_two.setOnClickListener(this);
            text_two = null;
        }
        if (text_three != null) {
            text_three.setOnClickListener(this);
            text_three = null;
        }
        // The statics outlive this instance, so the tab, role and page are reset for the next
        // detail screen. The per-instance deposit state is zeroed as well.
        flag2 = false;
        commentFlag = 0;
        superRole = 0;
        pageIndex = 1;
        comeFromRecommend = 0;
        recommendBail = 0.00;
        existingBail = 0.00;
        // Finally, Glide's image work for this activity is cleaned up through GlideUtils.
        GlideUtils.cleanAll(this);
    }
}
