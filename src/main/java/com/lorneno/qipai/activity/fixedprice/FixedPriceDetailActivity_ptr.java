/*
 * Shows one fixed-price item: a picture carousel, price, stock, a quantity picker and a buy
 * button, with three tabs underneath for the introduction, trading notes and a paged comment list.
 * Data arrives asynchronously: the service singletons send requests, and the results come back as
 * broadcasts handled by the five receivers built in initReceiver. Those receivers fill the views,
 * page the comments and update the stock count. The item-info receiver and the Handler form a
 * polling loop that refetches the item every TIME ms while it is in stock and the screen is
 * running. Pull-down and pull-up on the PtrClassicFrameLayout reload or extend the comment pages.
 * The static pageIndex and orderNum are reset in onDestroy.
 */
package com.lorneno.qipai.activity.fixedprice;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.lorneno.qipai.R;
import com.lorneno.qipai.activity.basic.BasicActivity;
import com.lorneno.qipai.activity.login.LoginActivity;
import com.lorneno.qipai.activity.mine.join.JoinBusinessActivity;
import com.lorneno.qipai.adapter.FixedFragmentAdapter;
import com.lorneno.qipai.behavior.PageBehavior;
import com.lorneno.qipai.constants.Constants;
import com.lorneno.qipai.dao.SharedPreferencesLogin;
import com.lorneno.qipai.data.PaiPinCommentInfo;
import com.lorneno.qipai.data.PaiPinInfo;
import com.lorneno.qipai.data.SysPicInfo;
import com.lorneno.qipai.fragment.fixedPrice.detail.CommentFragment;
import com.lorneno.qipai.fragment.fixedPrice.detail.IntroductionFragment;
import com.lorneno.qipai.fragment.fixedPrice.detail.TradingInformationFragment;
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
import com.lorneno.qipai.tools.common.TitleUtil;
import com.lorneno.qipai.ui.BannerView.BannerViewNoLink;
import com.lorneno.qipai.ui.MyPopupWindow.CommentWindow;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler2;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler2;

import java.util.ArrayList;
import java.util.List;

/**
 * Acts as its own tab listener, so tabSelected follows the visible page, and as its own
 * pull-to-refresh handler, so the refresh and load-more gestures drive comment paging.
 */
public class FixedPriceDetailActivity_ptr extends BasicActivity implements TabLayout.OnTabSelectedListener, PtrHandler2 {
    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.iv_share)
    ImageView ivShare;
    @BindView(R.id.slideshowView)
    BannerViewNoLink slideshowView;
    @BindView(R.id.appbar_layout)
    AppBarLayout appbarLayout;
    @BindView(R.id.tr_shopName)
    LinearLayout trShopName;
    @BindView(R.id.tr_paipinPP)
    LinearLayout trPaipinPP;
    @BindView(R.id.tr_kuanshi)
    LinearLayout trKuanshi;
    @BindView(R.id.tr_caizhi)
    LinearLayout trCaizhi;
    @BindView(R.id.tr_pinzhong)
    LinearLayout trPinzhong;
    @BindView(R.id.tr_size)
    LinearLayout trSize;
    @BindView(R.id.tr_weights)
    LinearLayout trWeights;
    @BindView(R.id.tr_canDi)
    LinearLayout trCanDi;
    @BindView(R.id.ll_describle)
    LinearLayout llDescrible;
    @BindView(R.id.rl_want_join)
    RelativeLayout rlWantJoin;
    @BindView(R.id.tv_one_price)
    TextView tvOnePrice;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.btn_minus)
    TextView btnMinus;

    @BindView(R.id.et_number)
    EditText etNumber;


    @BindView(R.id.btn_plus_sign)
    TextView btnPlusSign;

    @BindView(R.id.tv_number)
    TextView tvNumber;

    @BindView(R.id.btn_offer)
    TextView btnOffer;
    @BindView(R.id.tv_shopName)
    TextView tvShopName;
    @BindView(R.id.tv_paipinPP)
    TextView tvPaipinPP;
    @BindView(R.id.tv_kuanshi)
    TextView tvKuanshi;
    @BindView(R.id.tv_caizhi)
    TextView tvCaizhi;
    @BindView(R.id.tv_pinzhong)
    TextView tvPinzhong;
    @BindView(R.id.tv_size)
    TextView tvSize;
    @BindView(R.id.tv_weights)
    TextView tvWeights;
    @BindView(R.id.tv_canDi)
    TextView tvCanDi;
    @BindView(R.id.tv_describle)
    TextView tvDescrible;
    @BindView(R.id.iv_exemption)
    TextView ivExemption;
    @BindView(R.id.ll_comment)
    LinearLayout llComment;
    @BindView(R.id.tab)
    TabLayout tab;
    @BindView(R.id.vps)
    ViewPager vps;
    @BindView(R.id.srl_refresh)
    PtrClassicFrameLayout mPtrFrame;


    @BindView(R.id.rl_scroll_content)
    RelativeLayout rl_scroll_content;


    @BindView(R.id.iv_load_more)
    ImageView iv_load_more;


    /**
     * Tab titles in pager order; the last title is rewritten with the comment count each time a
     * comment page arrives, so the comments tab must stay last.
     */
    public String[] titles = {"宝贝介绍", "交易须知", "最近评论(0)"};
    /**
     * Quantity the user intends to buy, starting at 1; the text watcher keeps it between 1 and
     * number, and it drops to 0 only when the item sells out.
     */
    private int selectNum = 1;
    private ArrayList<SysPicInfo> picInfoList;

    private TodayInfoService todayInfoService;
    private TomorrowInfoService tomorrowInfoService;
    private SysPicService sysPicService;
    private FriendCircleService friendCircleService;
    private PaiPinCommentInfoService paiPinCommentInfoService;
    private FixedFragmentAdapter adapter;
    private List<Fragment> list = new ArrayList<>();

    /**
     * Current stock reported by the server; it is the upper bound for the quantity picker and is
     * refreshed by every poll.
     */
    private int number;
    /**
     * Stays true while the item is in stock; cleared on sell-out or destroy, which stops the
     * polling Handler and routes the popup buy action to SoldOutDetailActivity.
     */
    private boolean hasData = true;
    /**
     * Index of the selected tab (0 to 2), used by checkCanDoLoadMore to pick which fragment's
     * RecyclerView decides whether a pull-up can start.
     */
    private int tabSelected = 0;
    /**
     * Whether another comment page may exist; set by comparing the accumulated list size with
     * PAGESIZE * pageIndex, and checked before load-more asks for the next page.
     */
    private boolean hasCommentData = true;
    /**
     * Item id used for every request; read from the extras on the "fixedPrice" path, then
     * overwritten from paiPinInfo in initDetail.
     */
    private int paiPinId;
    /**
     * Static, so it outlives this instance; it is only cleared here, in onDestroy.
     */
    public static String orderNum;


    private BroadcastReceiver imageRecordReceiver;
    private BroadcastReceiver refreshPaiPinReceiver;
    private BroadcastReceiver GetUserSuperRoleReceiver;
    private BroadcastReceiver AddCommentReceiver;
    private BroadcastReceiver GetProductCommentReceiver;

    /**
     * Static flag set by GetUserSuperRoleReceiver to 1 or 0; it is static, so it is visible
     * without a reference to this activity and keeps its value across instances.
     */
    public static int superRole = 0;

    /**
     * Total comment count from the last page response that carried one; shown in the last tab
     * title.
     */
    private int count;
    private PaiPinInfo paiPinInfo;
    private List<PaiPinCommentInfo> paiPinCommentInfoList = new ArrayList<>();
    private IntroductionFragment introductionFragment;
    private CommentFragment commentFragment;
    private TradingInformationFragment tradingInformationFragment;

    //刷新拍品评论PAGESIZE页面大小，pageIndex默认1
    public static int pageIndex = 1;
    private static final int TIME = 3000;//3秒
    /**
     * Cleared in onPause and onDestroy; refreshPaiPinReceiver ignores broadcasts while it is
     * false, which breaks the polling chain, and onResume restarts the chain with one fetch.
     */
    private boolean isRunning = true;

    /**
     * One link of the stock-polling loop: refreshPaiPinReceiver posts a delayed empty message, and
     * this handler sends the next item request, whose response posts the next message.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // The hasData guard ends polling once the item is sold out or the activity is
            // destroyed; after destroy, todayInfoService is null, so without the guard a pending
            // message would call through a null reference.
            if (hasData)
                todayInfoService.getPaiPinInfo(paiPinId);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fixed_price_detail_copy);
        ButterKnife.bind(this);
        initReceiver();
        initData();

    }

    /**
     * Sets up the service singletons, then takes one of two paths. If the intent carries a
     * PaiPinInfo, the views are filled at once. If not, the UI is built later, when the first item
     * broadcast arrives.
     */
    private void initData() {
        TitleUtil.setTitleWidthAndHeight(this, 750, 224, iv_load_more);
        sysPicService = SysPicService.getInstance(this);
        todayInfoService = TodayInfoService.getInstance(this);
        tomorrowInfoService = TomorrowInfoService.getInstance(this);
        friendCircleService = FriendCircleService.getInstance(this);
        paiPinCommentInfoService = PaiPinCommentInfoService.getInstance(this);

        // Both the parcelable item and the flag come from the starting intent; on the "fixedPrice"
        // path the id is also read and a fetch is started, so the item can be loaded by id alone.
        Bundle bundle = this.getIntent().getExtras();
        paiPinInfo = bundle.getParcelable("BUNDLE_PAIPIN_CONTENT");
        String falg = bundle.getString("BUNDLE_DETAIL_FLAG");
        if ("fixedPrice".equals(falg)) {
            paiPinId = bundle.getInt("BUNDLE_PAIPIN_ID");
            todayInfoService.getPaiPinInfo(paiPinId);
        }

        // With no parcelable item, initDetail and setMoreInfo run from refreshPaiPinReceiver when
        // the fetched item arrives, so either path builds the UI exactly once.
        if (paiPinInfo != null) {
            initDetail();
            setMoreInfo();
        } else {
            LogUtil.d(myTag, "paiPinInfo = null");
        }

    }

    //初始化更多标签页
    private void setMoreInfo() {
        // The three fragments are added at indices 0, 1 and 2 to match titles, and tabSelected
        // uses the same indices to choose a RecyclerView.
        introductionFragment = IntroductionFragment.newInstance(paiPinInfo);

        tradingInformationFragment = new TradingInformationFragment();
        commentFragment = new CommentFragment();
        list.add(0, introductionFragment);
        list.add(1, tradingInformationFragment);
        list.add(2, commentFragment);

        // FixedFragmentAdapter receives both the fragment list and titles, and setupWithViewPager
        // then builds one tab per page.
        adapter = new FixedFragmentAdapter(getSupportFragmentManager(), list, titles);
        vps.setAdapter(adapter);
        // A limit of 3 keeps all three pages alive, so the fragment fields stay attached and their
        // RecyclerViews can be queried from checkCanDoLoadMore.
        vps.setOffscreenPageLimit(3);
        tab.setupWithViewPager(vps);
        tab.addOnTabSelectedListener(this);
        //让下拉刷新显示在界面上
        mPtrFrame.setVisibility(View.VISIBLE);
        //初始化下拉刷新
        mPtrFrame.disableWhenHorizontalMove(true);
        // Registered only after the fragments exist, because checkCanDoLoadMore reads their
        // RecyclerViews.
        mPtrFrame.setPtrHandler(this);

        // The super-role query is sent only for logged-in users; otherwise superRole keeps its
        // current value.
        if (SharedPreferencesLogin.getInstance(this).alreadLogin()) {
            friendCircleService.GetUserSuperRole(SharedPreferencesLogin.getInstance(this).getId());
        }

        //更新浏览量
        tomorrowInfoService.visitorVolume(paiPinId);
        // This fetch starts the polling loop: its response schedules the next fetch through the
        // Handler while stock is above zero.
        todayInfoService.getPaiPinInfo(paiPinId);
        // Loads the first comment page with the static pageIndex, which is 1 unless it was left at
        // a higher value by this or an earlier instance.
        paiPinCommentInfoService.GetProductComment(SharedPreferencesLogin.getInstance(this).getId(), paiPinId, Constants.PAGESIZE, pageIndex);
    }

    /**
     * Fills the attribute rows, hiding each row whose value is null or empty (TextUtils.isEmpty
     * covers both), so no blank label is shown.
     */
    private void initProductParam(PaiPinInfo paiPinInfo) {


        // A roleUse of 1 shows a fixed shop label instead of the shop name; the shop row is hidden
        // only when roleUse is not 1 and the name is empty.
        if (paiPinInfo.getRoleUse() == 1) {
            tvShopName.setText("启拍自营");
        } else {
            String paipinShopName = paiPinInfo.getShopName();
            if (TextUtils.isEmpty(paipinShopName)) {
                trShopName.setVisibility(View.GONE);
            } else {
                tvShopName.setText(paipinShopName);
            }
        }

        String paipinPP = paiPinInfo.getBrand();
        if (TextUtils.isEmpty(paipinPP)) {
            trPaipinPP.setVisibility(View.GONE);
        } else {
            tvPaipinPP.setText(paipinPP);
        }

        String kuanshi = paiPinInfo.getPieces();
        if (TextUtils.isEmpty(kuanshi)) {
            trKuanshi.setVisibility(View.GONE);
        } else {
            tvKuanshi.setText(kuanshi);
        }

        String caizhi = paiPinInfo.getMaterial();
        if (TextUtils.isEmpty(caizhi)) {
            trCaizhi.setVisibility(View.GONE);
        } else {
            tvCaizhi.setText(caizhi);
        }

        String pinzhong = paiPinInfo.getPinzhong();
        if (TextUtils.isEmpty(pinzhong)) {
            trPinzhong.setVisibility(View.GONE);
        } else {
            tvPinzhong.setText(pinzhong);
        }

        String size = paiPinInfo.getSize();
        if (TextUtils.isEmpty(size)) {
            trSize.setVisibility(View.GONE);
        } else {
            tvSize.setText(size);
        }

        String weights = paiPinInfo.getWeights();
        if (TextUtils.isEmpty(weights)) {
            trWeights.setVisibility(View.GONE);
        } else {
            tvWeights.setText(weights);
        }

        String canDi = paiPinInfo.getProduction();
        if (TextUtils.isEmpty(canDi)) {
            trCanDi.setVisibility(View.GONE);
        } else {
            tvCanDi.setText(canDi);
        }

        String describle = paiPinInfo.getDescrible();
        if (TextUtils.isEmpty(describle)) {
            llDescrible.setVisibility(View.GONE);
        } else {
            tvDescrible.setText(describle);
        }

    }

    /**
     * Copies the item into the header views. It is reached only once per activity because both
     * callers require paiPinInfo to have just become non-null.
     */
    private void initDetail() {
        // From here on, the id inside the item wins over any id passed in the extras.
        paiPinId = paiPinInfo.getId();

        String pic = paiPinInfo.getPicCarousel();
        if (!TextUtils.isEmpty(pic)) {
            // The carousel request is tagged "IMG_RECEIVER_FLAG_CAROUSEL" so imageRecordReceiver
            // can tell its own result from other image broadcasts.
            sysPicService.getSysPic(pic, "IMG_RECEIVER_FLAG_CAROUSEL", 0);
        }

        long price = paiPinInfo.getY_price();
        tvOnePrice.setText(Constants.RMBTag + price);

        String title = paiPinInfo.getPaipinName();
        if (!TextUtils.isEmpty(title))
            tvTitle.setText(StringTool.sub(title, 15));

        // An isDel value of 1 disables and greys the buy button; any other value enables it.
        if (paiPinInfo.getIsDel() == 1) {
            btnOffer.setEnabled(false);
            btnOffer.setText(getResources().getString(R.string.goods_withdrawed));
            btnOffer.setBackgroundResource(R.drawable.sold_out_grey);
        } else {
            btnOffer.setEnabled(true);
            btnOffer.setText(getResources().getString(R.string.buy));
            btnOffer.setBackgroundResource(R.color.tv_checked_bg);
        }
        // Initial stock; the polling receiver keeps it current afterwards.
        number = paiPinInfo.getNumber();
        tvNumber.setText("" + number);
        LogUtil.d(myTag, "轮询前数量：" + number + "\t商品ID：" + paiPinId);

        // The exemption badge shows only when the freight is zero or negative.
        if (paiPinInfo.getFreight() > 0) {
            ivExemption.setVisibility(View.GONE);
        } else {
            ivExemption.setVisibility(View.VISIBLE);
        }
        initProductParam(paiPinInfo);

        // The text is set before the watcher is attached, so this initial "1" is not passed
        // through the clamping logic.
        etNumber.setText("" + selectNum);
        setEditTextCursorEnd(etNumber);
        // From now on, every text change, including the setText calls from the minus and plus
        // buttons, goes through number_TextChanged.
        etNumber.addTextChangedListener(number_TextChanged);
    }


    private void initReceiver() {
        // Handles one comment page. On code "1001" the page is appended and hasCommentData is
        // recomputed; on "1002" the list is emptied only for page 1. In every branch the fragment,
        // the tab title and the pull-to-refresh state are updated.
        GetProductCommentReceiver = new BroadcastReceiver() {

            @Override
            public void onReceive(Context context, Intent intent) {
                Bundle myBundle = intent.getExtras();
                String code = myBundle.getString("BUNDLE_EXCEPTION_FLAG");
                if (code != null && code.equals("1001")) {
                    //刷新则抹除旧数据再添加
                    if (pageIndex == 1 && paiPinCommentInfoList != null) {
                        paiPinCommentInfoList.clear();
                    }
                    List<PaiPinCommentInfo> newPaiPinCommentInfoList = myBundle.getParcelableArrayList("BUNDLE_OBJECT");
                    if (newPaiPinCommentInfoList != null && !newPaiPinCommentInfoList.isEmpty()) {
                        paiPinCommentInfoList.addAll(newPaiPinCommentInfoList);
                        // There may be more only if every page so far was full: with a PAGESIZE of
                        // 10 at pageIndex 2, a list of 20 keeps hasCommentData true, but 17 sets
                        // it false.
                        if (Constants.PAGESIZE * pageIndex == paiPinCommentInfoList.size()) {
                            hasCommentData = true;
                        } else {
                            hasCommentData = false;
                        }
                    } else {
                        hasCommentData = false;
                    }
                    // count changes only in this branch, so the other branches keep the previous
                    // count in the tab title.
                    count = myBundle.getInt("BUNDLE_COUNTDOWN");
                } else if (code != null && code.equals("1002")) {
                  //如果是第一页则清数据，如果没有数据则直接刷新评论到"最近评论0"
                    if (pageIndex == 1 && paiPinCommentInfoList != null) {
                        paiPinCommentInfoList.clear();
                    }
                    hasCommentData = false;
                    LogUtil.myD(myTag + "，刷新拍品评论：code:" + code);
                } else {
                    LogUtil.myD(myTag + "，刷新拍品评论：code:" + code);
                    MyAndroidUtils.returnCodePrompt(context, code,myBundle);
                }
                // The same list instance is passed on each time, so the fragment receives the
                // cleared or extended contents.
                if (commentFragment != null){
                    commentFragment.setPaiPinCommentInfoList(paiPinCommentInfoList);
                }
                tab.getTabAt(titles.length - 1).setText("最近评论" + "(" + count + ")");
                // Runs in every branch, so a pull-down or pull-up indicator started by
                // onRefreshBegin or onLoadMoreBegin is closed even when the request returns an
                // error code.
                mPtrFrame.refreshComplete();
            }
        };

        // On code "1001", after a comment is posted, pageIndex goes back to 1 and the first page
        // is reloaded, so the comment receiver clears the list and shows fresh data.
        AddCommentReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                Bundle myBundle = intent.getExtras();
                String code = myBundle.getString("BUNDLE_EXCEPTION_FLAG");
                if (code != null && code.equals("1001")) {
                    showShortToast("评论成功，小二会尽快帮您审核。");
                    //刷新拍品评论
                    pageIndex = 1;
                    paiPinCommentInfoService.GetProductComment(SharedPreferencesLogin.getInstance(FixedPriceDetailActivity_ptr.this).getId(), paiPinId, Constants.PAGESIZE, pageIndex);
                } else if (code != null && code.equals("1002")) {
                    showShortToast("评论失败");
                    LogUtil.myD(myTag + "，刷新拍品评论：code:" + code);
                } else {
                    LogUtil.myD(myTag + "，刷新拍品评论：code:" + code);
                    MyAndroidUtils.returnCodePrompt(FixedPriceDetailActivity_ptr.this, code,myBundle);
                }
            }
        };

        // Only code "1001" sets superRole to 1; every other code, including null, resets it to 0.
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

        // Builds the carousel from the returned picture list. Results tagged with any other flag
        // are only logged, and nothing is done when the code is not "1001".
        imageRecordReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                Bundle myBundle3 = intent.getExtras();
                String code = myBundle3.getString("BUNDLE_EXCEPTION_FLAG");
                if (code != null && code.equals("1001")) {
                    String flag = myBundle3.getString("BUNDLE_OBJECT");
                    picInfoList = myBundle3.getParcelableArrayList("BUNDLE_SYSPIC_INFO2");
                    if (flag != null && flag.equals("IMG_RECEIVER_FLAG_CAROUSEL")) {
                        if (picInfoList != null) {
                            int size = picInfoList.size();
                            String[] imageUrls = new String[size];
                            for (int i = 0; i < imageUrls.length; i++) {
                                imageUrls[i] = picInfoList.get(i).getShopingPic();
                            }
                            //计算图片高度
                            int height = MyAndroidUtils.getHeightByScale(FixedPriceDetailActivity_ptr.this, 0, 0, 0, 4, 3);
                            ViewGroup.LayoutParams params = slideshowView.getLayoutParams();
                            params.height = height;
                            slideshowView.setLayoutParams(params);
                            boolean isAuto = false;
                            // Auto-scrolling is turned on only with two or more images; 4000 is
                            // passed as the third argument of setADInfo.
                            if (imageUrls.length > 1)
                                isAuto = true;
                            slideshowView.setADInfo(imageUrls, isAuto, 4000);
                        } else {
                            LogUtil.d(myTag, "没有轮播图片");
                        }
                    } else {
                        Log.d(myTag, "code:" + code);
                    }

                }
            }
        };


        // Receives each polled item. It starts the UI if nothing was shown yet, then either shows
        // the new stock and schedules the next poll, or switches the screen to the sold-out state.
        refreshPaiPinReceiver = new BroadcastReceiver() {

            @Override
            public void onReceive(Context context, Intent intent) {
                // While paused, broadcasts are dropped and no new poll is scheduled, so polling
                // stops until onResume fetches again.
                if (isRunning) {
                    Bundle myBundle = intent.getExtras();
                    String code = myBundle.getString("BUNDLE_EXCEPTION_FLAG");
                    if (code != null && code.equals("1001")) {
                        PaiPinInfo mPaiPinInfo = myBundle.getParcelable("BUNDLE_OBJECT");
                        // This is the deferred setup for the path where the intent carried no
                        // parcelable item.
                        if (paiPinInfo == null && mPaiPinInfo != null) {
                            paiPinInfo = mPaiPinInfo;
                            initDetail();
                            setMoreInfo();
                        }
                        if (mPaiPinInfo != null) {
                            number = mPaiPinInfo.getNumber();
                            LogUtil.d(myTag, "商品ID:" + mPaiPinInfo.getId() + "\t数量：" + number + "\t是否下架:" + mPaiPinInfo.getIsDel());
                            // Example: a stock of 3 updates the label and polls again after 3000
                            // ms; a stock of 0 ends polling through hasData and locks the quantity
                            // controls.
                            if (number > 0) {
                                tvNumber.setText("" + number);
                                handler.sendEmptyMessageDelayed(0, TIME);
                            } else {
                                hasData = false;
                                tvNumber.setText("" + number);
                                selectNum = 0;
                                etNumber.setFocusable(false);
                                etNumber.setFocusableInTouchMode(false);
                                etNumber.setKeyListener(null);
                                // The watcher is removed before the text is set to 0; with the
                                // watcher attached, any value below 1 would be reset to 1.
                                etNumber.removeTextChangedListener(number_TextChanged);
                                etNumber.setText("" + selectNum);

                                btnOffer.setEnabled(false);
                                btnOffer.setBackgroundResource(R.drawable.sold_out_grey);
                                btnOffer.setText(getResources().getString(R.string.goods_withdrawed));
                                btnMinus.setEnabled(false);
                                btnPlusSign.setEnabled(false);
                            }
                        } else {
                            // A successful code with no item still schedules another poll, so the
                            // loop keeps going.
                            handler.sendEmptyMessageDelayed(0, TIME);
                        }
                    } else if (code != null && code.equals("1002")) {
                        Log.d(myTag, "没有数据code:" + code);
                    } else {
                        errorToast("刷新拍品信息失败", code);
                    }
                }
            }
        };

        // Actions must match the ones the services broadcast; each receiver here is unregistered
        // in onDestroy.
        MyAndroidUtils.registerAppReceiver(this, imageRecordReceiver, new IntentFilter("BROADCAST_SYSPIC"));
        MyAndroidUtils.registerAppReceiver(this, refreshPaiPinReceiver, new IntentFilter("BROADCAST_GET_PAIPININFO"));
        MyAndroidUtils.registerAppReceiver(this, GetUserSuperRoleReceiver, new IntentFilter("BROADCAST_FRIEND_SUPER_ROLE"));
        MyAndroidUtils.registerAppReceiver(this, AddCommentReceiver, new IntentFilter(" BROADCAST_ADD_COMMENT"));
        MyAndroidUtils.registerAppReceiver(this, GetProductCommentReceiver, new IntentFilter(" BROADCAST_GET_PRODUCT_COMMENT"));
    }

    /**
     * On the first resume isRunning is still true, so no extra fetch is made; after a pause one
     * fetch restarts the polling chain.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (!isRunning)
            todayInfoService.getPaiPinInfo(paiPinId);
        isRunning = true;
        //恢复服务
        ServiceUtils.bindService(this);
    }

    /**
     * Clearing isRunning makes the item receiver ignore results, which lets the polling chain end
     * while the screen is not visible.
     */
    @Override
    protected void onPause() {
        super.onPause();
        isRunning = false;
        ServiceUtils.unBindService(this);
    }

    /**
     * Each action that needs an account (join, buy, comment) sends a user who is not logged in to
     * LoginActivity instead.
     */
    @OnClick({R.id.iv_back, R.id.iv_share, R.id.ll_comment, R.id.btn_minus, R.id.btn_plus_sign, R.id.btn_offer, R.id.rl_want_join})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                //正常关闭
                finish();
                overridePendingTransition(R.anim.h_scenecloseenter, R.anim.h_scenecloseexit);
                break;
            case R.id.iv_share:
                View parentView = findViewById(R.id.ll_container);
                CommonService.getInstance(this, this).shareTo(SharedPreferencesLogin.getInstance(this).getId(),
                        parentView, 0, paiPinInfo, null);
                break;
            case R.id.rl_want_join:
                if (!SharedPreferencesLogin.getInstance(this).alreadLogin()) {
                    Intent intent = new Intent(this, LoginActivity.class);
                    intent.putExtra("type", 1);
                    startActivity(intent);
                } else {
                    Intent intent = new Intent(this, JoinBusinessActivity.class);
                    startActivity(intent);
                }
                break;
            case R.id.btn_minus:
                // Going below 1 is undone by the watcher: from 1, minus sets "0", afterTextChanged
                // sees 0 and writes "1" back, so the lowest value the user can reach is 1.
                if (selectNum > 0) {
                    selectNum--;
                    etNumber.setText("" + selectNum);
                    setEditTextCursorEnd(etNumber);
                }
                break;
            case R.id.btn_plus_sign:
                // Capped at the current stock; for example, with number 2 and selectNum 2, plus
                // does nothing.
                if (selectNum < number) {
                    selectNum++;
                    etNumber.setText("" + selectNum);
                    setEditTextCursorEnd(etNumber);

                }
                break;
            case R.id.btn_offer:
                // StringTool.isFastClick filters out repeated taps, so one tap opens one payment
                // screen, which receives the item and selectNum.
                if (!StringTool.isFastClick()) {
                    if (!SharedPreferencesLogin.getInstance(this).alreadLogin()) {
                        Intent intent = new Intent(this, LoginActivity.class);
                        intent.putExtra("type", 1);
                        startActivity(intent);
                    } else {
                        Intent intent = new Intent(this, FixedPricePayActivity.class);
                        Bundle myBundle = new Bundle();
                        myBundle.putParcelable("BUNDLE_PAIPIN_CONTENT", paiPinInfo);
                        myBundle.putInt("BUNDLE_OBJECT", selectNum);
                        intent.putExtras(myBundle);
                        startActivity(intent);
                    }
                }
                break;
            case R.id.ll_comment:
                if (!SharedPreferencesLogin.getInstance(this).alreadLogin()) {
                    Intent mIntent = new Intent(this, LoginActivity.class);
                    mIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
                    startActivity(mIntent);
                } else {
                    //评论浮窗
                    CommentWindow.popup(this, llComment, R.layout.fixed_comment_popupwindows, 123, 52,
                            new CommentWindow.OnActionListener() {
                                @Override
                                public void onShow(final PopupWindow pop, long uid, View content) {
                                    final EditText et_comment = (EditText) content.findViewById(R.id.et_comment);
                                    final Button btn_publish = (Button) content.findViewById(R.id.btn_publish);
                                    final LinearLayout ll_fixed_buy = (LinearLayout) content.findViewById(R.id.ll_fixed_buy);
                                    et_comment.setFocusable(true);
                                    ((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE)).toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
                                    setEditTextCursorEnd(et_comment);
                                    btn_publish.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            String commentStr = et_comment.getText().toString().trim();
                                            // A blank or whitespace-only comment is not sent, but
                                            // the popup closes either way; the result arrives
                                            // through AddCommentReceiver.
                                            if (!TextUtils.isEmpty(commentStr))
                                                paiPinCommentInfoService.AddComment(paiPinId, SharedPreferencesLogin.getInstance(FixedPriceDetailActivity_ptr.this).getId(),
                                                        0, 0, commentStr);
                                            pop.dismiss();
                                        }
                                    });
                                    ll_fixed_buy.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            // While the item is in stock, this repeats the
                                            // buy-button flow; after sell-out it opens
                                            // SoldOutDetailActivity with the item.
                                            if (hasData) {
                                                if (!StringTool.isFastClick()) {
                                                    if (!SharedPreferencesLogin.getInstance(FixedPriceDetailActivity_ptr.this).alreadLogin()) {
                                                        Intent intent = new Intent(FixedPriceDetailActivity_ptr.this, LoginActivity.class);
                                                        intent.putExtra("type", 1);
                                                        startActivity(intent);
                                                    } else {
                                                        Intent intent = new Intent(FixedPriceDetailActivity_ptr.this, FixedPricePayActivity.class);
                                                        Bundle myBundle = new Bundle();
                                                        myBundle.putParcelable("BUNDLE_PAIPIN_CONTENT", paiPinInfo);
                                                        myBundle.putInt("BUNDLE_OBJECT", selectNum);
                                                        intent.putExtras(myBundle);
                                                        startActivity(intent);
                                                    }
                                                }
                                            } else {
                                                Intent intent = new Intent(FixedPriceDetailActivity_ptr.this, SoldOutDetailActivity.class);
                                                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
                                                intent.putExtra("BUNDLE_PAIPIN_CONTENT", paiPinInfo);
                                                startActivity(intent);
                                            }
                                            pop.dismiss();
                                        }
                                    });

                                }

                                @Override
                                public void onDismiss(PopupWindow pop, long uid, View content) {
                                    // Removes the listeners set in onShow, so the popup content no
                                    // longer holds the click handlers once it is dismissed.
                                    Button btn_publish = (Button) content.findViewById(R.id.btn_publish);
                                    btn_publish.setOnClickListener(null);
                                    LinearLayout ll_fixed_buy = (LinearLayout) content.findViewById(R.id.ll_fixed_buy);
                                    ll_fixed_buy.setOnClickListener(null);
                                }
                            });
                }
                break;
        }
    }

    /**
     * Clamps typed quantities into the range 1..number and keeps selectNum in step with the field.
     * The setText calls inside it trigger it again, but the second pass finds an in-range value
     * and stops.
     */
    private TextWatcher number_TextChanged = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // Example with number 5: typing "8" sets selectNum to 5 and rewrites the field; "3" is
            // accepted as it is; "0" becomes 1.
            if (!TextUtils.isEmpty(s)) {
                int inputNum = Integer.parseInt(s.toString());
                if (inputNum < 1) {
                    selectNum = 1;
                    etNumber.setText("" + selectNum);
                } else if (inputNum >= 1 && inputNum <= number) {
                    selectNum = inputNum;
                } else if (inputNum > number) {
                    selectNum = number;
                    etNumber.setText("" + selectNum);
                }
                setEditTextCursorEnd(etNumber);
            } else {
                // An empty field is treated as 1, so clearing the text cannot leave selectNum at
                // an old value.
                selectNum = 1;
                etNumber.setText("" + selectNum);
                setEditTextCursorEnd(etNumber);
            }
        }
    };

    /**
     * Unregisters the receivers and releases references. The static pageIndex and orderNum are
     * reset because they would otherwise carry into the next instance of this screen.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        isRunning = false;
        // Delayed Handler messages are not removed here; clearing hasData makes any that are still
        // pending do nothing.
        hasData = false;

        if (imageRecordReceiver != null) {
            unregisterReceiver(imageRecordReceiver);
            imageRecordReceiver = null;
        }
        if (refreshPaiPinReceiver != null) {
            unregisterReceiver(refreshPaiPinReceiver);
            refreshPaiPinReceiver = null;
        }
        if (GetUserSuperRoleReceiver != null) {
            unregisterReceiver(GetUserSuperRoleReceiver);
            GetUserSuperRoleReceiver = null;
        }

        if (AddCommentReceiver != null) {
            unregisterReceiver(AddCommentReceiver);
            AddCommentReceiver = null;
        }

        if (GetProductCommentReceiver != null) {
            unregisterReceiver(GetProductCommentReceiver);
            GetProductCommentReceiver = null;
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
        if (picInfoList != null) {
            picInfoList.clear();
            picInfoList = null;
        }


        if (paiPinInfo != null) {
            paiPinInfo = null;
        }
        if (tab != null) {
            tab = null;
        }
        if (vps != null) {
            vps = null;
        }
        if (adapter != null) {
            adapter.onCleanData();
            adapter = null;
        }

        if (mPtrFrame != null) {
            mPtrFrame = null;
        }

        if (!TextUtils.isEmpty(orderNum)) {
            orderNum = null;
        }
        // The static page counter goes back to 1 so the next detail screen starts its comments
        // from the first page.
        pageIndex = 1;
    }

    /**
     * A pull-up is allowed only when PageBehavior.isPush is set and the selected tab's
     * RecyclerView is at its end. Whichever tab is selected, load-more then fetches the next
     * comment page.
     */
    @Override
    public boolean checkCanDoLoadMore(PtrFrameLayout frame, View content, View footer) {
        RecyclerView recyclerView = null;
        switch (tabSelected) {
            case 0:
                recyclerView = introductionFragment.getRecyclerView();
                break;
            case 1:
                recyclerView = tradingInformationFragment.getRecyclerView();
                break;
            case 2:
                recyclerView = commentFragment.getRecyclerView();
                break;
        }
        // A null RecyclerView, or a tabSelected outside 0..2, blocks the gesture instead of
        // passing null to PtrDefaultHandler2.
        return (recyclerView != null && PageBehavior.isPush) ? PtrDefaultHandler2.checkContentCanBePulledUp(frame, recyclerView, footer) : false;
    }

    /**
     * Moves to the next page only while hasCommentData says the last page was full; the receiver
     * then appends the page and closes the footer.
     */
    @Override
    public void onLoadMoreBegin(PtrFrameLayout frame) {
        if (hasCommentData) {
            LogUtil.d(myTag, "进入加载");
            //进行加载
            pageIndex++;
            paiPinCommentInfoService.GetProductComment(SharedPreferencesLogin.getInstance(this).getId(), paiPinId, Constants.PAGESIZE, pageIndex);
        } else {
            LogUtil.d(myTag, "已全部加载完");
            // With nothing more to load, the footer is closed right away, because no broadcast
            // will arrive to close it.
            mPtrFrame.refreshComplete();

        }
    }

    /**
     * Pull-down depends only on the static PageBehavior.isPull flag, not on the scroll position of
     * any tab.
     */
    @Override
    public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
        return PageBehavior.isPull;
    }

    /**
     * Reloads comments from page 1; the comment receiver clears the old list for page 1 and closes
     * the header when the response arrives.
     */
    @Override
    public void onRefreshBegin(PtrFrameLayout frame) {
        LogUtil.d(myTag, "刷新数据");
        pageIndex = 1;
        paiPinCommentInfoService.GetProductComment(SharedPreferencesLogin.getInstance(this).getId(), paiPinId, Constants.PAGESIZE, pageIndex);
    }

    /**
     * Mirrors the pager position into tabSelected; positions other than 0, 1 and 2 leave it
     * unchanged.
     */
    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        switch (tab.getPosition()) {
            case 0:
                tabSelected = 0;
                break;
            case 1:
                tabSelected = 1;
                break;
            case 2:
                tabSelected = 2;
                break;
        }
    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {

    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {

    }
}
