/*
 * Shows the detail screen for one PaiPinInfo item as a RecyclerView backed by
 * HistoryDetailAdapter, with three tabs, a like button, sharing, pull-to-refresh and load-more for
 * comment pages. The service calls return nothing directly: each result comes back as a broadcast
 * that one of the receivers built in registerReceiver handles, updating the adapter's lists and
 * notifying adapter positions 0, 1 or 2. The active tab (commentFlag) and the comment page
 * (pageIndex) are static and shared with the refresh handler, the receivers and operate, and
 * onDestroy resets them. onCreate must run initView, then initRefresh, then registerReceiver, then
 * initData, so that views exist before they are configured and receivers are listening before the
 * first requests go out.
 */
package com.lorneno.qipai.activity.today;

import android.annotation.SuppressLint;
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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lorneno.qipai.R;
import com.lorneno.qipai.activity.basic.BasicActivity;
import com.lorneno.qipai.activity.login.LoginActivity;
import com.lorneno.qipai.adapter.history.HistoryDetailAdapter;
import com.lorneno.qipai.constants.Constants;
import com.lorneno.qipai.dao.SharedPreferencesLogin;
import com.lorneno.qipai.dao.SharedPreferencesRole;
import com.lorneno.qipai.data.PaiPinCommentInfo;
import com.lorneno.qipai.data.PaiPinInfo;
import com.lorneno.qipai.data.SysPicInfo;
import com.lorneno.qipai.myInterface.HidingScrollListener;
import com.lorneno.qipai.myService.AuctionRecordService;
import com.lorneno.qipai.myService.CommonService;
import com.lorneno.qipai.myService.FriendCircleService;
import com.lorneno.qipai.myService.PaiPinCommentInfoService;
import com.lorneno.qipai.myService.SysPicService;
import com.lorneno.qipai.myService.TodayInfoService;
import com.lorneno.qipai.myService.TomorrowInfoService;
import com.lorneno.qipai.tools.ServiceUtils;
import com.lorneno.qipai.tools.business.MyAndroidUtils;
import com.lorneno.qipai.tools.common.LogUtil;
import com.lorneno.qipai.tools.common.StringTool;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler2;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler2;

import java.util.ArrayList;

/**
 * Implements View.OnClickListener so that one onClick switch serves the back, share, like and tab
 * views.
 */
@SuppressLint({"SimpleDateFormat", "InflateParams"})
public class HistoryDetailActivity extends BasicActivity implements View.OnClickListener {
    /**
     * 当前Activity tag
     */
    public final String myTag = getClass().getSimpleName();
    /**
     * 拍品评论列表
     */
    private ArrayList<PaiPinCommentInfo> paiPinCommentInfoList = new ArrayList<>();

    // Index of the active tab, one of the three constants below; load-more only fetches comments
    // while it equals commentFlag_2, and it is static, so it keeps its value across instances
    // until onDestroy sets it back to 0.
    public static int commentFlag = 0;//TextView状态
    public static final int commentFlag_0 = 0;
    public static final int commentFlag_1 = 1;
    public static final int commentFlag_2 = 2;

    // Static flag reset to 0 in onDestroy; the request that relates to it is sent from initData
    // only for a logged-in user.
    public static int superRole = 0;//超管角色标志

    // Read from the BUNDLE_OBJECT extra with Bundle.getLong, which yields 0 when the extra is
    // absent.
    public static long endPrice = 0;
    // Page number for comment requests: 1 means the receiver clears the list before appending, and
    // higher values append to it.
    public static int pageIndex = 1;

    // Static because the static setBackground reads it; initData fills both colours, and until
    // then they hold 0.
    private static int default_color;
    private static int checked_color;
    // Loaded in initData from SharedPreferencesRole under the PAIPIN_NOTICE key, with "" when that
    // key is missing.
    public static String notice = "";

    // Becomes true once initBasicData has run, so that item data from the intent or from the first
    // refresh broadcast builds the list only once.
    private boolean flag2 = false;

    private Resources resources;

    // ############################ViewInfo#############################
    /**
     * 返回按钮
     */
    private ImageView iv_back;
    /**
     * 分享按钮
     */
    private ImageView iv_share;
    /**
     * Views刷新
     */
    private PtrClassicFrameLayout mPtrFrame;
    /**
     * 列表
     */
    private RecyclerView mRecyclerView;
    /**
     * 点赞
     */
    private ImageView iv_love_icon;
    /**
     * 底部覆盖按钮区域
     */
    private RelativeLayout rl_operate;
    /**
     * 点赞区域
     */
    private LinearLayout ll_love;
    /**
     * 点赞数量
     */
    private TextView tv_love_count;
    /**
     * 点赞状态
     */
    private TextView tv_love_state;
    /**
     * 3个图标
     */
    ImageView image_one;
    /**
     * 3个图标
     */
    ImageView image_two;
    /**
     * 3个图标
     */
    ImageView image_three;
    /**
     * 属性、留言、评论
     */
    public static TextView text_one;
    /**
     * 属性、留言、评论
     */
    public static TextView text_two;
    /**
     * 属性、留言、评论
     */
    public static TextView text_three;

    //###################################Service##################################
    private TodayInfoService todayInfoService;
    private TomorrowInfoService tomorrowInfoService;
    /**
     * 竞拍及时竞拍记录service
     */
    private AuctionRecordService auctionRecordService;
    // Fetches carousel and detail pictures; the replies arrive on BROADCAST_SYSPIC, tagged with
    // the flag string passed in the request.
    private SysPicService sysPicService;
    /**
     * 拍品评论service
     */
    private PaiPinCommentInfoService paiPinCommentInfoService;
    /**
     * 超管角色查询
     */
    private FriendCircleService friendCircleService;

    //###################################Data##################################
    private ArrayList<SysPicInfo> picInfoList;
    // Set either from the intent extras or by refreshPaiPinReceiver, and read by initBasicData,
    // operate and the share action.
    private PaiPinInfo paiPinInfo;
    /**
     * 往期详情adapter
     */
    private HistoryDetailAdapter todayDetailAdapter_ptr;
    /**
     * 拍品id
     */
    private int paiPinId;

    //###################################Receiver##################################
    private BroadcastReceiver imageRecordReceiver;
    // Each receiver handles one broadcast action registered in registerReceiver, and onDestroy
    // unregisters each of them.
    private BroadcastReceiver refreshPaiPinReceiver;
    private BroadcastReceiver itemPropertyReceiver;//商品信息
    private BroadcastReceiver itemNoteReceiver;//商家说
    private BroadcastReceiver itemCommentReceiver;//拍品评论
    private BroadcastReceiver GetProductCommentReceiver;
    private BroadcastReceiver addLoveCountReceiver;

    // Resets all three tab icons to transparent and all three labels to default_color, then
    // highlights the one chosen; for example, position 1 gives image_two a checked_color
    // background and text_two checked_color text, and a position outside 0 to 2 leaves all three
    // unhighlighted.
    public static void setBackground(int position, ImageView image_one, ImageView image_two, ImageView image_three, TextView text_one, TextView text_two, TextView text_three) {
        // "#00000000" is ARGB with zero alpha, so the icon backgrounds become fully transparent.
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
        }
    }

    // Undoes the ServiceUtils.bindService call made in onResume, keeping binding tied to the
    // foreground period.
    @Override
    protected void onPause() {
        super.onPause();
        ServiceUtils.unBindService(this);
    }

    // Receivers must be registered before initData sends its requests, or an early reply broadcast
    // would go unheard.
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_history_detail_copy);
        initView();
        initRefresh();
        registerReceiver();
        initData();
    }

    private void initView() {
        iv_back = (ImageView) findViewById(R.id.iv_back);
        iv_share = (ImageView) findViewById(R.id.iv_share);
        mPtrFrame = (PtrClassicFrameLayout) findViewById(R.id.list_view_with_empty_view_fragment_ptr_frame);
        mRecyclerView = (RecyclerView) findViewById(R.id.rv_list);
        rl_operate = (RelativeLayout) findViewById(R.id.rl_operate);
        text_one = (TextView) findViewById(R.id.text_one);
        text_two = (TextView) findViewById(R.id.text_two);
        text_three = (TextView) findViewById(R.id.text_three);
        image_one = (ImageView) findViewById(R.id.image_one);
        image_two = (ImageView) findViewById(R.id.image_two);
        image_three = (ImageView) findViewById(R.id.image_three);
        ll_love = (LinearLayout) findViewById(R.id.ll_love);
        iv_love_icon = (ImageView) findViewById(R.id.iv_love_icon);
        tv_love_count = (TextView) findViewById(R.id.tv_love_count);
        tv_love_state = (TextView) findViewById(R.id.tv_love_state);

        ll_love.setOnClickListener(this);
        iv_share.setOnClickListener(this);
        iv_back.setOnClickListener(this);
        text_one.setOnClickListener(this);
        text_two.setOnClickListener(this);
        text_three.setOnClickListener(this);

        // The bottom operation bar starts hidden; the scroll listener below shows or hides it, and
        // operate hides it again after each tab switch.
        rl_operate.setVisibility(View.GONE);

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

    // Wires pull-down to reload comment page 1 and pull-up to load the next comment page; both
    // replies go to GetProductCommentReceiver, which closes the header or footer.
    private void initRefresh() {

        mPtrFrame.setVisibility(View.VISIBLE);
        mPtrFrame.disableWhenHorizontalMove(true);
        mPtrFrame.setPtrHandler(new PtrHandler2() {
            @Override
            public boolean checkCanDoLoadMore(PtrFrameLayout frame, View content, View footer) {

                // Load-more is only offered once the RecyclerView cannot scroll further up its
                // content, that is, once the bottom is reached.
                return PtrDefaultHandler2.checkContentCanBePulledUp(frame,
                        mRecyclerView, footer);
            }

            @Override
            public void onLoadMoreBegin(PtrFrameLayout frame) {
                // Comment paging only applies to the comment tab; on the other tabs the footer is
                // closed at once so it does not stay open.
                if (commentFlag == commentFlag_2) {
                    // The next page number is derived from the already loaded comment list by
                    // StringTool.getPageIndexByList before it is requested.
                    pageIndex = StringTool.getPageIndexByList(paiPinCommentInfoList);
                    paiPinCommentInfoService.GetProductComment(SharedPreferencesLogin.getInstance(HistoryDetailActivity.this).getId(), paiPinId, Constants.PAGESIZE, pageIndex);
                } else {
                    mPtrFrame.refreshComplete();
                }
            }

            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame,
                                             View content, View header) {

                return PtrDefaultHandler2.checkContentCanBePulledDown(frame,
                        mRecyclerView, header);
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // Resetting to page 1 makes GetProductCommentReceiver clear the old comments
                // instead of appending to them.
                pageIndex = 1;
                paiPinCommentInfoService.GetProductComment(SharedPreferencesLogin.getInstance(HistoryDetailActivity.this).getId(), paiPinId, Constants.PAGESIZE, pageIndex);
            }
        });
        mPtrFrame.setResistance(1.7f);
        mPtrFrame.setRatioOfHeaderHeightToRefresh(1.2f);
        mPtrFrame.setDurationToClose(200);
        mPtrFrame.setDurationToCloseHeader(1000);
        // With pull-to-refresh off, the refresh starts on release past the threshold, and keeping
        // the header means it stays visible until refreshComplete is called.
        mPtrFrame.setPullToRefresh(false);
        mPtrFrame.setKeepHeaderWhenRefresh(true);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
    }

    // Loads the tab colours, obtains the service singletons and reads the intent extras; it
    // assumes getExtras returns a bundle.
    private void initData() {
        resources = getResources();
        default_color = resources.getColor(R.color.friend_prise_unchecked);
        checked_color = resources.getColor(R.color.friend_prise_checked);

        todayInfoService = TodayInfoService.getInstance(this);
        tomorrowInfoService = TomorrowInfoService.getInstance(this);
        auctionRecordService = AuctionRecordService.getInstance(this);
        sysPicService = SysPicService.getInstance(this);
        paiPinCommentInfoService = PaiPinCommentInfoService.getInstance(this);
        friendCircleService = FriendCircleService.getInstance(this);

        notice = SharedPreferencesRole.getInstance(this).getString("PAIPIN_NOTICE", "");

        Bundle myBundle = getIntent().getExtras();

        paiPinInfo = myBundle.getParcelable("BUNDLE_PAIPIN_CONTENT");
        String flag = myBundle.getString("BUNDLE_DETAIL_FLAG");
        // Only the "today" flag reads BUNDLE_PAIPIN_ID and requests fresh item data; otherwise
        // paiPinId keeps its default 0 for every later request, and the reply goes to
        // refreshPaiPinReceiver.
        if ("today".equals(flag)) {
            paiPinId = myBundle.getInt("BUNDLE_PAIPIN_ID");
            todayInfoService.getPaiPinInfo(paiPinId);
        }

        endPrice = myBundle.getLong("BUNDLE_OBJECT");
        // If the intent already carried the item, the list is built now; otherwise building waits
        // for refreshPaiPinReceiver.
        if (paiPinInfo != null) {
            flag2 = true;
            initBasicData();
        } else {
            Log.e(myTag, "paiPinInfo为空");
        }

        if (SharedPreferencesLogin.getInstance(this).alreadLogin()) {//判断是否登录
            friendCircleService.GetUserSuperRole(SharedPreferencesLogin.getInstance(this).getId());
        }
    }

    // Reuses an existing adapter rather than creating a second one, then requests the pictures and
    // the current comment page; the replies fill adapter positions 0 and 2 and the comments.
    private void initBasicData() {
        if (todayDetailAdapter_ptr == null) {
            todayDetailAdapter_ptr = new HistoryDetailAdapter(this, paiPinInfo);
        }
        mRecyclerView.setAdapter(todayDetailAdapter_ptr);

        // The carousel and detail strings are passed unchanged to getSysPic, and either request is
        // skipped when its string is null or empty.
        String pic = paiPinInfo.getPicCarousel();
        String remark1 = paiPinInfo.getPicDetails();
        if (!TextUtils.isEmpty(pic)) {
            //请求轮播图
            sysPicService.getSysPic(pic, "IMG_RECEIVER_FLAG_CAROUSEL", 0);
        }

        if (!TextUtils.isEmpty(remark1)) {
            //请求详情图
            sysPicService.getSysPic(remark1, "IMG_RECEIVER_FLAG_DETAIL", 0);
        }

        //获取拍品评论
        paiPinCommentInfoService.GetProductComment(SharedPreferencesLogin.getInstance(this).getId(), paiPinId, Constants.PAGESIZE, pageIndex);
    }

    // Builds seven receivers and registers them through MyAndroidUtils.registerAppReceiver; every
    // one except the tab receivers checks BUNDLE_EXCEPTION_FLAG first.
    private void registerReceiver() {

        imageRecordReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                Bundle myBundle3 = intent.getExtras();
                String code = myBundle3.getString("BUNDLE_EXCEPTION_FLAG");
                // Only code "1001" is treated as picture data; any other value, including null,
                // shows errorToast with that code.
                if (code != null && code.equals("1001")) {
                    String flag = myBundle3.getString("BUNDLE_OBJECT");

                    picInfoList = new ArrayList<SysPicInfo>();

                    picInfoList = myBundle3.getParcelableArrayList("BUNDLE_SYSPIC_INFO2");

                    // The flag echoes the request: carousel pictures refresh adapter position 0,
                    // and detail pictures refresh position 2.
                    if (flag != null && flag.equals("IMG_RECEIVER_FLAG_CAROUSEL")) {
                        // An empty carousel result leaves the adapter unchanged and only logs.
                        if (picInfoList != null && picInfoList.size() > 0) {
                            todayDetailAdapter_ptr.setPicInfoList(picInfoList);
                            todayDetailAdapter_ptr.notifyItemChanged(0);
                        } else {
                            Log.d(myTag, "没有轮播图片");
                        }
                    } else if (flag != null && flag.equals("IMG_RECEIVER_FLAG_DETAIL")) {
                        // Unlike the carousel, a detail list of size 0 is still handed to the
                        // adapter, so earlier detail pictures are replaced by the empty list.
                        if (picInfoList != null) {
                            LogUtil.myD(myTag + ",详情图数量：" + picInfoList.size());

                            /**
                             * 重新赋值
                             */
                            todayDetailAdapter_ptr.setDetailPicInfoList(picInfoList);

                            todayDetailAdapter_ptr.notifyItemChanged(2);
                        } else {
                            Log.d(myTag, "没有详情图片22");
                        }
                    } else {
                        Log.d(myTag, "未知图片广播标记：" + flag);
                    }
                } else {
                    errorToast("获取图片失败", code);
                    Log.d(myTag, "code:" + code);
                }
            }
        };

        // On "1001" it builds the list the first time item data arrives; on "1002" it shows a
        // toast and closes the screen; any other code shows errorToast.
        refreshPaiPinReceiver = new BroadcastReceiver() {

            @Override
            public void onReceive(Context context, Intent intent) {
                Bundle myBundle = intent.getExtras();
                String code = myBundle.getString("BUNDLE_EXCEPTION_FLAG");
                if (code != null && code.equals("1001")) {
                    paiPinInfo = myBundle.getParcelable("BUNDLE_OBJECT");
                    // Because flag2 is already true, later replies are ignored even if their data
                    // differs, and an item passed in the intent prevents this path entirely.
                    if (paiPinInfo != null && !flag2) {
                        flag2 = true;
                        initBasicData();
                        todayDetailAdapter_ptr.setPaiPinInfo(paiPinInfo);
                        todayDetailAdapter_ptr.notifyItemChanged(0);
                    }
                } else if (code != null && code.equals("1002")) {
                    MyAndroidUtils.showShortToast(HistoryDetailActivity.this, "暂无拍品信息");
                    HistoryDetailActivity.this.finish();
                } else {
                    errorToast("刷新拍品信息失败", code);
                }

            }
        };

        // These three receivers let a broadcast switch the tab exactly as tapping text_one,
        // text_two or text_three would, through operate with tab 0, 1 or 2.
        itemPropertyReceiver = new BroadcastReceiver() {

            @Override
            public void onReceive(Context context, Intent intent) {
                operate(commentFlag_0);

            }
        };

        itemNoteReceiver = new BroadcastReceiver() {

            @Override
            public void onReceive(Context context, Intent intent) {

                operate(commentFlag_1);

            }
        };

        itemCommentReceiver = new BroadcastReceiver() {

            @Override
            public void onReceive(Context context, Intent intent) {

                operate(commentFlag_2);

            }
        };

        // Calls refreshComplete before anything else, so the header or footer closes whatever the
        // outcome.
        GetProductCommentReceiver = new BroadcastReceiver() {

            @Override
            public void onReceive(Context context, Intent intent) {
                mPtrFrame.refreshComplete();
                Bundle myBundle = intent.getExtras();
                String code = myBundle.getString("BUNDLE_EXCEPTION_FLAG");
                if (code != null && code.equals("1001")) {
                    ArrayList<PaiPinCommentInfo> newPaiPinCommentInfoList;

                    //下拉刷新
                    if (pageIndex == 1 && paiPinCommentInfoList != null) {
                        paiPinCommentInfoList.clear();
                        if (commentFlag == commentFlag_2) {
                            mRecyclerView.scrollToPosition(1);
                        } else {
                            mRecyclerView.scrollToPosition(0);
                        }
                    }

                    newPaiPinCommentInfoList = myBundle.getParcelableArrayList("BUNDLE_OBJECT");
                    // New comments are appended; for example, 10 loaded plus a page of 10 gives
                    // 20, and an empty or missing page adds nothing.
                    if (newPaiPinCommentInfoList != null && newPaiPinCommentInfoList.size() > 0) {
                        for (PaiPinCommentInfo paiPinCommentInfo : newPaiPinCommentInfoList) {
                            if (paiPinCommentInfoList != null) paiPinCommentInfoList.add(paiPinCommentInfo);
                        }
                    }
                    // Positions 1 and 2 are refreshed because they depend on the comment list.
                    todayDetailAdapter_ptr.setPaiPinCommentInfoList(paiPinCommentInfoList);
                    todayDetailAdapter_ptr.notifyItemChanged(2);
                    todayDetailAdapter_ptr.notifyItemChanged(1);

                } else if (code != null && code.equals("1002")) {
                    if (pageIndex == 1 && paiPinCommentInfoList != null) {
                        paiPinCommentInfoList.clear();
                        todayDetailAdapter_ptr.setPaiPinCommentInfoList(paiPinCommentInfoList);
                        todayDetailAdapter_ptr.notifyItemChanged(2);
                        todayDetailAdapter_ptr.notifyItemChanged(1);
                        if (commentFlag == commentFlag_2) {
                            mRecyclerView.scrollToPosition(1);
                        } else {
                            mRecyclerView.scrollToPosition(0);
                        }

                    }
                    LogUtil.myD(myTag + "，刷新拍品评论：code:" + code);
                } else {
                    LogUtil.myD(myTag + "，刷新拍品评论：code:" + code);
                    // Any other code is handed, with its bundle, to
                    // MyAndroidUtils.returnCodePrompt.
                    MyAndroidUtils.returnCodePrompt(HistoryDetailActivity.this, code, myBundle);
                }
            }
        };

        // Codes "1001" and "10002" show the liked state and codes "1002" and "10003" the unliked
        // state; every other code is only logged.
        addLoveCountReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                Bundle bundle = intent.getExtras();
                String code = bundle.getString("BUNDLE_EXCEPTION_FLAG");
                switch (code) {
                    case "1001":
                    case "10002":
                        setLoveState(bundle, true);//已赞
                        break;
                    case "1002":
                    case "10003":
                        setLoveState(bundle, false);//未赞
                        break;
                    default:
                        LogUtil.d(myTag, "往期商品喜欢失败，返回值：" + code);
                        break;
                }
            }
        };

        // IntentFilter matches an action by its exact string, so each literal here, spaces
        // included, must equal the action the sender uses.
        MyAndroidUtils.registerAppReceiver(this, GetProductCommentReceiver, new IntentFilter(
                " BROADCAST_GET_PRODUCT_COMMENT"));

        MyAndroidUtils.registerAppReceiver(this, itemPropertyReceiver, new IntentFilter(
                " BROADCAST_TODAY_DETAIL_ITEM_PROPERTY"));

        MyAndroidUtils.registerAppReceiver(this, itemNoteReceiver, new IntentFilter(
                " BROADCAST_TODAY_DETAIL_ITEM_NOTE"));

        MyAndroidUtils.registerAppReceiver(this, itemCommentReceiver, new IntentFilter(
                " BROADCAST_TODAY_DETAIL_ITEM_COMMENT"));

        MyAndroidUtils.registerAppReceiver(this, imageRecordReceiver, new IntentFilter(
                "BROADCAST_SYSPIC"));

        MyAndroidUtils.registerAppReceiver(this, refreshPaiPinReceiver, new IntentFilter(
                "BROADCAST_GET_PAIPININFO"));
        MyAndroidUtils.registerAppReceiver(this, addLoveCountReceiver, new IntentFilter(
                "BROADCAST_HISTORY_ADD_LOVE_COUNT"));
    }

    /**
     * 设置点赞状态
     * @param bundle bundle
     * @param isSelected  是否选中
     */
    private void setLoveState(Bundle bundle, boolean isSelected) {
        // getInt gives 0 when BUNDLE_DATA is absent, so the count then shows "0".
        int count = bundle.getInt("BUNDLE_DATA");
        int imageRes = R.drawable.praise_nor;
        String textState = resources.getString(R.string.praise_no);
        if (isSelected) {
            imageRes = R.drawable.praise_select;
            textState = resources.getString(R.string.praise_ok);
        }
        iv_love_icon.setBackgroundResource(imageRes);
        tv_love_count.setText(String.valueOf(count));
        tv_love_state.setText(textState);
    }

    // Highlights the tab, stores it in commentFlag, refreshes positions 1 and 2, scrolls to
    // position 1 and hides the operation bar; it depends on initBasicData having set paiPinInfo
    // and the adapter.
    private void operate(int flag) {
        setBackground(flag, image_one, image_two, image_three, text_one, text_two, text_three);
        switch (flag) {
            case commentFlag_0:
                commentFlag = flag;
                // The property tab also re-requests the detail pictures, and their reply refreshes
                // position 2 again through imageRecordReceiver.
                sysPicService.getSysPic(paiPinInfo.getPicDetails(), "IMG_RECEIVER_FLAG_DETAIL", 0);
                todayDetailAdapter_ptr.notifyItemChanged(1);
                todayDetailAdapter_ptr.notifyItemChanged(2);
                break;
            case commentFlag_1:
                commentFlag = flag;
                todayDetailAdapter_ptr.notifyItemChanged(1);
                todayDetailAdapter_ptr.notifyItemChanged(2);
                break;
            case commentFlag_2:
                commentFlag = flag;
                todayDetailAdapter_ptr.notifyItemChanged(1);
                todayDetailAdapter_ptr.notifyItemChanged(2);
                break;
        }
        // A flag outside 0 to 2 leaves commentFlag unchanged, but the scroll and the hiding of the
        // bar still happen.
        mRecyclerView.scrollToPosition(1);
        rl_operate.setVisibility(View.GONE);
    }

    @Override
    public void onClick(View v) {
        // Tab and like clicks are dropped when StringTool.isFastClick reports a fast repeat, and
        // tapping the tab already active does nothing.
        switch (v.getId()) {
            case R.id.iv_back:
                // The close animation is set right after finish so that the exit transition uses
                // these two anim resources.
                this.finish();
                overridePendingTransition(R.anim.h_scenecloseenter,
                        R.anim.h_scenecloseexit);
                break;
            case R.id.iv_share://分享
                // Shares paiPinInfo for the current user id, using iv_share as the anchor view and
                // 0 with null as the remaining arguments.
                CommonService.getInstance(this, this).shareTo(SharedPreferencesLogin.getInstance(this).getId(),
                        iv_share, 0, paiPinInfo, null);
                break;
            case R.id.text_one:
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
            case R.id.ll_love:
                if (!StringTool.isFastClick()) {
                    // A logged-in user sends AddLoveCount, which addLoveCountReceiver answers;
                    // anyone else is sent to LoginActivity, started with NEW_TASK and
                    // EXCLUDE_FROM_RECENTS.
                    if (SharedPreferencesLogin.getInstance(HistoryDetailActivity.this).alreadLogin()) {
                        LogUtil.d(myTag, "商品ID：" + paiPinId + "\t用户ID：" + SharedPreferencesLogin.getInstance(this).getId());
                        paiPinCommentInfoService.AddLoveCount(paiPinId, SharedPreferencesLogin.getInstance(this).getId());
                    } else {
                        Intent intent = new Intent(HistoryDetailActivity.this, LoginActivity.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                                | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
                        HistoryDetailActivity.this.startActivity(intent);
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
        }
    }

    // Runs on every return to the foreground, so the like state is queried again, for example
    // after coming back from LoginActivity.
    @Override
    protected void onResume() {
        super.onResume();
        ServiceUtils.bindService(this);

        if (SharedPreferencesLogin.getInstance(this).alreadLogin()) {
            paiPinCommentInfoService.LoveExists(paiPinId, SharedPreferencesLogin.getInstance(this).getId());
        }
    }

    // Unregisters the adapter's receivers and all seven receivers from registerReceiver, drops
    // references, and resets the static fields so that the next instance starts on tab 0 and page
    // 1.
    @Override
    protected void onDestroy() {
        super.onDestroy();

        if (todayDetailAdapter_ptr != null) {
            todayDetailAdapter_ptr.unregisterMyReceiver();
        }

        unregisterReceiver(imageRecordReceiver);
        unregisterReceiver(refreshPaiPinReceiver);
        unregisterReceiver(itemPropertyReceiver);
        unregisterReceiver(itemNoteReceiver);
        unregisterReceiver(itemCommentReceiver);
        unregisterReceiver(GetProductCommentReceiver);
        unregisterReceiver(addLoveCountReceiver);

        if (picInfoList != null) {
            picInfoList.clear();
            picInfoList = null;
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

        if (ll_love != null) {
            ll_love.setOnClickListener(this);
            ll_love = null;
        }
        // These statics outlive the instance, so without this reset a new screen would reopen on
        // the last tab and page.
        flag2 = false;
        commentFlag = 0;
        superRole = 0;
        endPrice = 0;
        pageIndex = 1;
    }
}
