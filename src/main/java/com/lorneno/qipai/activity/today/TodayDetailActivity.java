/*
 * Drives the detail screen for one item in today's auction. Singleton service objects do the
 * fetching and posting, and they answer by broadcast, which the receivers built in initReceiver
 * handle until onDestroy unregisters them. The item comes from the launching bundle or from a
 * fetch, and showFragment, guarded by flag2, turns it into the top and bottom fragments and starts
 * the image and status requests. The bid dialog checks the typed amount against the static
 * currentPrice, the markup step fudu and the seckill price m_price, then places a plain bid, adds
 * or cancels a proxy bid, or offers an immediate seckill. In recommend mode a deposit bar replaces
 * the bid bar until the user's bond covers the required bail.
 */
package com.lorneno.qipai.activity.today;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.Toolbar;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.StyleSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.FrameLayout;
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
import com.lorneno.qipai.activity.mine.balance.DepositRechargeActivity;
import com.lorneno.qipai.constants.Constants;
import com.lorneno.qipai.dao.SharedPreferencesLogin;
import com.lorneno.qipai.dao.SharedPreferencesRole;
import com.lorneno.qipai.data.PaiPinCommentInfo;
import com.lorneno.qipai.data.PaiPinInfo;
import com.lorneno.qipai.data.ProxyRecordInfo;
import com.lorneno.qipai.data.SysPicInfo;
import com.lorneno.qipai.data.UserInfo;
import com.lorneno.qipai.fragment.auction.today.TodayTopFragment;
import com.lorneno.qipai.fragment.auction.tomorrow.TomorrowBottomFragment;
import com.lorneno.qipai.myInterface.SetButtonEnable;
import com.lorneno.qipai.myService.AuctionRecordService;
import com.lorneno.qipai.myService.CommonService;
import com.lorneno.qipai.myService.MineInfoService;
import com.lorneno.qipai.myService.PaiPinCommentInfoService;
import com.lorneno.qipai.myService.ProxyRecordService;
import com.lorneno.qipai.myService.SysPicService;
import com.lorneno.qipai.myService.TodayInfoService;
import com.lorneno.qipai.myService.TomorrowInfoService;
import com.lorneno.qipai.tools.DetailUtils;
import com.lorneno.qipai.tools.Glide.GlideUtils;
import com.lorneno.qipai.tools.ServiceUtils;
import com.lorneno.qipai.tools.business.MyAndroidUtils;
import com.lorneno.qipai.tools.common.LogUtil;
import com.lorneno.qipai.tools.common.MemoryRecoveryUtil;
import com.lorneno.qipai.tools.common.StringTool;
import com.lorneno.qipai.ui.MyPopupWindow.CommentWindow;
import com.lzy.widget.VerticalSlide;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler2;

import java.util.ArrayList;

/**
 * Implements SetButtonEnable through setSeckillBtn and setOfferBtn, which grey out or restore the
 * two bottom action buttons; the receivers here call both with false once the auction ends.
 */
public class TodayDetailActivity extends BasicActivity implements SetButtonEnable {

    @BindView(R.id.mToolbar)
    Toolbar mToolbar;
    @BindView(R.id.top_frame)
    FrameLayout topFrame;
    @BindView(R.id.bottom_frame)
    FrameLayout bottomFrame;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.iv_share)
    ImageView ivShare;
    @BindView(R.id.ll_comment)
    LinearLayout llComment;
    @BindView(R.id.iv_seckill)
    ImageView ivSeckill;
    @BindView(R.id.tv_offer)
    TextView tvOffer;
    @BindView(R.id.tv_offer_title)
    TextView tvOfferTitle;
    @BindView(R.id.rl_offer)
    RelativeLayout rlOffer;
    /**
     * Its scroll position decides which gesture mPtrFrame accepts: pull-down refresh only at the
     * top, load-more only when it reports it can pull up.
     */
    @BindView(R.id.vertical_slide)
    VerticalSlide verticalSlide;
    /**
     * llCommonOperate (bid and seckill) and llCommonBail (deposit) are always switched as a pair,
     * so exactly one of them is visible.
     */
    @BindView(R.id.ll_common_operate)
    LinearLayout llCommonOperate;
    @BindView(R.id.tv_explain_bail)
    TextView tvExplainBail;
    @BindView(R.id.tv_put_bail)
    TextView tvPutBail;
    @BindView(R.id.ll_common_bail)
    LinearLayout llCommonBail;
    /**
     * Hosts the pull-down refresh and pull-up load-more gestures for the comment list, configured
     * in initRefresh.
     */
    @BindView(R.id.ptr_frame)
    PtrClassicFrameLayout mPtrFrame;

    /**
     * Null until it arrives in the launch bundle or through getPaiPinInfoReceiver; the dialogs,
     * the share action and several receivers dereference it without a check.
     */
    private PaiPinInfo paiPinInfo;
    /**
     * Replaced by the list in each image broadcast, so it holds whichever of the carousel or
     * detail lists arrived last.
     */
    private ArrayList<SysPicInfo> picInfoList;
    /**
     * Only cleared, in onDestroy; nothing in this class adds to it.
     */
    private ArrayList<PaiPinCommentInfo> paiPinCommentInfoList = new ArrayList<>();
    private Bundle myBundle;
    /**
     * Twelve receivers; each is created and registered with its own action in initReceiver, and
     * each is unregistered in onDestroy.
     */
    private BroadcastReceiver getPaiPinInfoReceiver, imageRecordReceiver, AddCommentReceiver, refreshMineReceiver, getMineInfoReceiver,
            addReceiver, addProxyReceiver, cancelProxyReceiver, isSetProxyReceiver, isOverReceiver, priceChangeReceiver, seckillOrderReceiver;
    private TodayInfoService todayInfoService;
    private TomorrowInfoService tomorrowInfoService;
    private PaiPinCommentInfoService paiPinCommentInfoService;
    private SysPicService sysPicService;
    private MineInfoService mineInfoService;
    private AuctionRecordService auctionRecordService;
    private ProxyRecordService proxyRecordService;
    /**
     * Current highest price, used as the floor for every bid check and for the minus button; this
     * class only reads it, apart from resetting it to 0 in onDestroy.
     */
    public static long currentPrice;
    /**
     * Markup step copied from the item in showFragment; it is the plus/minus increment, the
     * modulus for valid bids and one tenth of the largest allowed single raise.
     */
    private long fudu;
    /**
     * m_price is the seckill price, and the bid checks use it only when it is above 0;
     * retain_price is the reserve price that addReceiver compares with the submitted bid.
     */
    private long m_price, retain_price;
    /**
     * Shared by raisePriceDialog and seckillNowDialog, so the bid receivers cancel whichever of
     * the two dialogs was opened last.
     */
    private AlertDialog alert;
    /**
     * These dialog views are assigned only in raisePriceDialog, each time it opens, so the
     * receivers that touch them assume the bid dialog has been shown at least once.
     */
    private Button btn_ok_price;
    private TextView tv_chargeHint;
    private CheckBox cb_daili;
    private EditText et_money;
    /**
     * Last parsed bid amount from the dialog; addReceiver reads it after the server answers to
     * pick the reserve-price toast.
     */
    private long input_money;

    //拍品ID
    private int paiPinId;
    /**
     * Set the first time showFragment runs so that a later item broadcast does not rebuild the
     * fragments.
     */
    private boolean flag2 = false;
    //秒杀后返回时刷新出价记录的标记
    public static boolean lockFlag = false;
    //是否可以加载更多
    public static boolean canLoadMore = false;
    //当前页数
    public static int pageIndex = 1;
    /**
     * Same object as this; the anonymous listeners and receivers use it as their Context.
     */
    private Activity mActivity;
    private Resources resources;
    /**
     * Created lazily in showBailHint; getMineInfoReceiver and explainBailDialog use it without a
     * null check.
     */
    private SharedPreferencesRole sharedPreferencesRole;
    //推荐保证金
    private double recommendBail = 0;
    //已交保证金
    private double existingBail = 0;
    //来自哪里
    private int comeFromRecommend = 0;
    //拍卖是否结束
    public static boolean isOver = false;
    //是否已经代理
    private boolean proxyFlag = false;
    /**
     * Each fragment is created once in showFragment and receives the same argument bundle carrying
     * paiPinInfo.
     */
    TodayTopFragment topFragment;
    TomorrowBottomFragment bottomFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_today_detail);
        // Binding must come first because initToolbar and initData both write to bound views;
        // initData must then run before initRefresh and the call below, since it creates the
        // services they use.
        ButterKnife.bind(this);
        initToolbar();
        initData();
        initReceiver();
        initRefresh();

        //增加浏览量
        tomorrowInfoService.visitorVolume(paiPinId);
    }

    private void initRefresh() {
        mPtrFrame.setVisibility(View.VISIBLE);
        // With this set, a mostly horizontal drag does not start the pull gesture, so sideways
        // swipes inside the content are left to the child views.
        mPtrFrame.disableWhenHorizontalMove(true);
        mPtrFrame.setPtrHandler(new PtrHandler2() {
            //对于下拉刷新
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // A refresh always restarts at the first comment page; the static index is then
                // advanced by onLoadMoreBegin.
                pageIndex = 1;
                paiPinCommentInfoService.GetProductComment(SharedPreferencesLogin.getInstance(mActivity).getId(), paiPinId, Constants.PAGESIZE, pageIndex);
                // The header closes as soon as the request is sent; the comment data comes back
                // later through the service, not through this callback.
                mPtrFrame.refreshComplete();
            }

            //判断可否下拉刷新
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // 返回true，则开始刷新，否则不刷新。
                return DetailUtils.viewIsTop(verticalSlide);
            }

            //上拉加载更多
            @Override
            public void onLoadMoreBegin(PtrFrameLayout frame) {
                // canLoadMore is never set to true in this class, only reset to false in
                // onDestroy; while it is false this gesture just closes the footer without a
                // request.
                if (canLoadMore) {
                    pageIndex++;
                    paiPinCommentInfoService.GetProductComment(SharedPreferencesLogin.getInstance(mActivity).getId(), paiPinId, Constants.PAGESIZE, pageIndex);
                }
                mPtrFrame.refreshComplete();
            }

            //判断可否上拉加载更多
            @Override
            public boolean checkCanDoLoadMore(PtrFrameLayout frame, View content, View footer) {
                return verticalSlide.canPullUp();
            }
        });
        // Pull tuning for the PtrFrameLayout library: drag resistance, pull distance as 1.2 times
        // the header height before a refresh fires, and close animation durations in milliseconds.
        mPtrFrame.setResistance(1.7f);
        mPtrFrame.setRatioOfHeaderHeightToRefresh(1.2f);
        mPtrFrame.setDurationToClose(200);
        mPtrFrame.setDurationToCloseHeader(1000);
        // With pull-to-refresh off, the refresh fires when the finger is released past the
        // threshold, not as soon as the threshold is crossed, and the header stays shown while it
        // runs.
        mPtrFrame.setPullToRefresh(false);
        mPtrFrame.setKeepHeaderWhenRefresh(true);
    }


    /**
     * Gathers the service singletons, reads the launch bundle, chooses normal or recommend mode
     * and, if the item came in the bundle, shows it at once.
     */
    private void initData() {
        mActivity = this;
        resources = getResources();
        todayInfoService = TodayInfoService.getInstance(this);
        tomorrowInfoService = TomorrowInfoService.getInstance(this);
        sysPicService = SysPicService.getInstance(this);
        paiPinCommentInfoService = PaiPinCommentInfoService.getInstance(this);
        mineInfoService = MineInfoService.getInstance(this);
        auctionRecordService = AuctionRecordService.getInstance(this);
        proxyRecordService = ProxyRecordService.getInstance(this);

        // The launching intent must carry extras; a missing bundle fails on the next line.
        myBundle = getIntent().getExtras();
        paiPinInfo = myBundle.getParcelable("BUNDLE_PAIPIN_CONTENT");
        String flag = myBundle.getString("BUNDLE_DETAIL_FLAG");
        // Only the "today" entry point sends an explicit id and a recommend marker; any other flag
        // forces normal mode and leaves paiPinId at 0 until showFragment copies it from
        // paiPinInfo.
        if ("today".equals(flag)) {
            paiPinId = myBundle.getInt("BUNDLE_PAIPIN_ID");
            todayInfoService.getPaiPinInfo(paiPinId);
            comeFromRecommend = myBundle.getInt("BUNDLE_OBJECT", 0);
        } else {
            comeFromRecommend = 0;
        }
        // At this point recommendBail and existingBail still hold 0, so the label amount is
        // Math.ceil(0 - 0) = 0.0 until getMineInfoReceiver supplies the real figures.
        if (comeFromRecommend > 0) {
            llCommonOperate.setVisibility(View.GONE);
            llCommonBail.setVisibility(View.VISIBLE);
            String message = Constants.RMBTag + StringTool.formatPrice("" + Math.ceil(recommendBail - existingBail));
            tvPutBail.setText("存入保证金(" + message + ")");
            // Only a logged-in user can have a bond checked; for a guest the deposit bar stays up.
            if (SharedPreferencesLogin.getInstance(this).alreadLogin()) {
                mineInfoService.GetCustomerInfoByUserID(SharedPreferencesLogin.getInstance(this).getId());
            }
            // In recommend mode this also creates sharedPreferencesRole, which getMineInfoReceiver
            // needs later.
            showBailHint();
        } else {
            llCommonOperate.setVisibility(View.VISIBLE);
            llCommonBail.setVisibility(View.GONE);
        }


        // Setting flag2 here stops the reply to the getPaiPinInfo request above from building the
        // fragments a second time.
        if (paiPinInfo != null) {
            flag2 = true;
            showFragment();
        } else {
            Log.e(myTag, "paiPinInfo为空");
        }
    }

    /**
     * Copies the id, markup, reserve and seckill prices into fields for the bid dialog, requests
     * both image sets, and for a logged-in user asks for the remind and favourite states before
     * attaching the two fragments.
     */
    private void showFragment() {
        LogUtil.myD(myTag + "showFragment");
        // Overwrites any id taken from the bundle with the item's own id; later requests use this
        // value.
        paiPinId = paiPinInfo.getId();
        this.fudu = paiPinInfo.getMarkup();
        retain_price = paiPinInfo.getRetain_price();
        m_price = paiPinInfo.getM_price();
        String pic = paiPinInfo.getPicCarousel();
        String remark1 = paiPinInfo.getPicDetails();
        // Each image request carries a tag string that comes back in the broadcast, which lets
        // imageRecordReceiver route the list to the right fragment.
        if (!TextUtils.isEmpty(pic)) {
            //处理轮播图
            sysPicService.getSysPic(pic, "IMG_RECEIVER_FLAG_CAROUSEL", 0);
        }
        if (!TextUtils.isEmpty(remark1)) {
            //处理详情图
            sysPicService.getSysPic(remark1, "IMG_RECEIVER_FLAG_DETAIL", 0);
        }
        // Remind and favourite status depend on the user, so guests skip both requests.
        if (SharedPreferencesLogin.getInstance(this).alreadLogin()) {
            int userId = SharedPreferencesLogin.getInstance(this).getId();
            todayInfoService.remindOrNot(userId, paiPinId);
            tomorrowInfoService.loveOrNot(userId, paiPinId);
        }

        Bundle bundle = new Bundle();
        bundle.putParcelable("BUNDLE_PAIPIN_CONTENT", paiPinInfo);
        // The null checks keep the existing fragment instances if this method runs again.
        if (topFragment == null) {
            topFragment = new TodayTopFragment();
            topFragment.setArguments(bundle);
        }
        if (bottomFragment == null) {
            bottomFragment = new TomorrowBottomFragment();
            bottomFragment.setArguments(bundle);
        }
        if (topFragment != null && bottomFragment != null) {
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            transaction.replace(R.id.top_frame, topFragment);
            transaction.replace(R.id.bottom_frame, bottomFragment);
            // The state-loss variant allows the commit even after the activity state is saved,
            // which can happen because this method is also reached from a broadcast receiver.
            transaction.commitAllowingStateLoss();
        }
        // This local label string hides the numeric fudu field only inside this statement pair.
        String fudu = "（加价幅度：" + Constants.RMBTag + paiPinInfo.getMarkup() + "）";
        tvOffer.setText(fudu);
    }

    /**
     * Builds each service-result receiver and registers it; most of them read the result code from
     * "BUNDLE_EXCEPTION_FLAG" and branch on its value.
     */
    private void initReceiver() {
        getPaiPinInfoReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                Bundle myBundle = intent.getExtras();
                String code = myBundle.getString("BUNDLE_EXCEPTION_FLAG");
                // In the 1001 branch the fetched item replaces paiPinInfo, but the fragments are
                // built only if neither the bundle nor an earlier broadcast has built them; a null
                // code falls through to the error toast.
                if (code != null && code.equals("1001")) {
                    paiPinInfo = myBundle.getParcelable("BUNDLE_OBJECT");
                    if (paiPinInfo != null && !flag2) {
                        flag2 = true;
                        showFragment();
                    }
                } else if (code != null && code.equals("1002")) {
                    Log.d(myTag, "");
                } else {
                    errorToast("刷新拍品信息失败", code);
                }
            }
        };

        // Receives image lists for both tags; the "BUNDLE_OBJECT" string echoes the tag passed to
        // getSysPic.
        imageRecordReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                Bundle imageBundle = intent.getExtras();
                String code = imageBundle.getString("BUNDLE_EXCEPTION_FLAG");
                if (code != null && code.equals("1001")) {
                    String flag = imageBundle.getString("BUNDLE_OBJECT");
                    // The fresh list is discarded at once, so picInfoList can become null if the
                    // bundle lacks the list.
                    picInfoList = new ArrayList<>();
                    picInfoList = imageBundle.getParcelableArrayList("BUNDLE_SYSPIC_INFO2");
                    // The carousel list is passed on only if it is non-empty, while the detail
                    // branch below also passes an empty list.
                    if (flag != null && flag.equals("IMG_RECEIVER_FLAG_CAROUSEL")) {
                        if (picInfoList != null && picInfoList.size() > 0) {
                            if (topFragment != null) {
                                topFragment.setPicInfoList(picInfoList);
                            } else {
                                LogUtil.myD(myTag + "topFragment is null");
                            }
                        } else {
                            Log.d(myTag, "没有轮播图片");
                        }
                    } else if (flag != null && flag.equals("IMG_RECEIVER_FLAG_DETAIL")) {
                        //详情图片
                        if (picInfoList != null) {
                            LogUtil.myD(myTag + ",详情图数量：" + picInfoList.size());
                            if (bottomFragment != null) {
                                bottomFragment.setPicInfoList(picInfoList);
                            } else {
                                LogUtil.myD(myTag + "topFragment is null");
                            }
                        } else {
                            LogUtil.myD(myTag + "没有详情图片22");
                        }
                    } else {
                        LogUtil.myD(myTag + "未知图片广播标记：" + flag);
                    }
                } else {
                    errorToast("获取图片失败", code);
                    LogUtil.myD(myTag + "code:" + code);
                }
            }
        };

        // After the 1001 branch the comment list is reloaded from page 1; codes other than 1001
        // and 1002 are passed to returnCodePrompt with the whole bundle.
        AddCommentReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                Bundle myBundle = intent.getExtras();
                String code = myBundle.getString("BUNDLE_EXCEPTION_FLAG");
                if (code != null && code.equals("1001")) {
                    showShortToast("评论成功，小二会尽快帮您审核。");
                    pageIndex = 1;
                    paiPinCommentInfoService.GetProductComment(SharedPreferencesLogin.getInstance(mActivity).getId(), paiPinId, Constants.PAGESIZE, pageIndex);
                } else if (code != null && code.equals("1002")) {
                    showShortToast("评论失败");
                    LogUtil.myD(myTag + "，评论失败：code:" + code);
                } else {
                    // Note that this receiver is registered under an action string with a leading
                    // space, and a broadcast is delivered only when the action matches exactly.
                    MyAndroidUtils.returnCodePrompt(mActivity, code, myBundle);
                }
            }
        };

        // Handles the customer-info reply, which initData and onResume request only in recommend
        // mode, and chooses the visible bar from the user's bond.
        getMineInfoReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                Bundle mineInfoBundle = intent.getExtras();
                UserInfo infoData = mineInfoBundle.getParcelable("BUNDLE_MINE_INFO");
                if (infoData != null) {

                    if (comeFromRecommend > 0) {
                        //来自于推荐赛道
                        //推荐赛道需要保证金
                        recommendBail = sharedPreferencesRole.getRecommendBail();
                        existingBail = infoData.getBond();
                        // Example: recommendBail 500 and bond 320.5 keep the deposit bar, and the
                        // amount below is Math.ceil(179.5) = 180.0; a bond of 500 or more shows
                        // the bid bar.
                        if (existingBail >= recommendBail) {
                            llCommonOperate.setVisibility(View.VISIBLE);
                            llCommonBail.setVisibility(View.GONE);
                        } else {
                            llCommonOperate.setVisibility(View.GONE);
                            llCommonBail.setVisibility(View.VISIBLE);
                            String message = Constants.RMBTag + StringTool.formatPrice("" + Math.ceil(recommendBail - existingBail));
                            tvPutBail.setText("存入保证金(" + message + ")");
                        }
                    } else {
                        //等于或者小于0 ,来源于普通赛道
                        llCommonOperate.setVisibility(View.VISIBLE);
                        llCommonBail.setVisibility(View.GONE);
                    }
                } else {
                    showShortToast("获取用户信息失败");
                }
            }
        };

        //登录成功后刷新出价记录
        refreshMineReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // The broadcast's extras are ignored; a login only triggers a reload of the first
                // page of bid records.
                auctionRecordService.getAuctionRecord(paiPinId, 10000, 1);
            }
        };

        //取消代理接收器
        cancelProxyReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                Bundle mineInfoBundle = intent.getExtras();
                String code = mineInfoBundle.getString("BUNDLE_EXCEPTION_FLAG");
                // In the 1001 branch proxyFlag is cleared and the current dialog is closed; on
                // other codes the dialog stays open.
                if (code != null && code.equals("1001")) {
                    MyAndroidUtils.showShortToast(mActivity, "取消代理出价成功");
                    proxyFlag = false;
                    alert.cancel();
                } else {
                    Log.d(myTag, "code:" + code);
                }
                // Re-enabled for every result so a failed request leaves the dialog usable.
                if (btn_ok_price != null) {
                    btn_ok_price.setEnabled(true);
                }
            }
        };

        //是否已经设置了代理接收器
        isSetProxyReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // Gives the code below a button to write to if the bid dialog has never been
                // opened; a button inflated here is never shown.
                if (btn_ok_price == null) {
                    View pop = LayoutInflater.from(mActivity).inflate(R.layout.dialog_raise_price, null);
                    btn_ok_price = (Button) pop.findViewById(R.id.btn_ok);
                }
                Bundle myBundle = intent.getExtras();
                String code = myBundle.getString("BUNDLE_EXCEPTION_FLAG");
                // Answers the getProxyPrice call in raisePriceDialog; cb_daili and et_money are
                // used without checks, so this reply assumes that dialog has been opened.
                if (code != null && code.equals("1001")) {
                    ProxyRecordInfo info = myBundle.getParcelable("BUNDLE_DETAIL_FLAG");
                    if (info != null) {
                        int proxy_userId = info.getUserId();
                        int myUserId = SharedPreferencesLogin.getInstance(mActivity).getId();
                        if (proxy_userId == myUserId) {
                            // proxyFlag is set before setChecked so that the checked-change
                            // listener already sees an existing proxy and greys the button.
                            proxyFlag = true;
                            //被自己代理了
                            cb_daili.setChecked(true);
                            // The amount field is pre-filled with the user's own proxy ceiling.
                            long proxyPrice = info.getPrice();
                            et_money.setText(String.valueOf(proxyPrice));
                            MyAndroidUtils.setEditTextCursorEnd(et_money);
                            btn_ok_price.setText("确定出价");
                            btn_ok_price.setEnabled(false);
                            btn_ok_price.setBackgroundResource(R.drawable.btn_bg_grey);
                        } else {
                            proxyFlag = false;
                            //被别人代理了
                            Log.d(myTag, "被别人代理了，代理人ID：" + proxy_userId);
                        }
                    } else {
                        Log.d(myTag, "错误信息");
                    }

                } else if (code != null && code.equals("1002")) {
                    //没有代理
                    proxyFlag = false;
                    // With no proxy, unchecking runs the listener's plain-bid branch, and the
                    // field falls back to the default next bid.
                    cb_daili.setChecked(false);
                    setdefaultPrice();
                    MyAndroidUtils.setEditTextCursorEnd(et_money);
                } else {
                    // For any other code the submit button stays greyed, so no bid can be sent
                    // until a later reply changes the state.
                    proxyFlag = false;
                    btn_ok_price.setText("确定出价");
                    btn_ok_price.setEnabled(false);
                    btn_ok_price.setBackgroundResource(R.drawable.btn_bg_grey);
                    Log.d(myTag, "code:" + code);
                }
            }
        };

        //秒杀订单
        seckillOrderReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // Marks the auction over for priceChangeReceiver, greys both buttons and requests
                // fresh item data under its own action name.
                TodayDetailActivity.isOver = true;
                setOfferBtn(false);
                setSeckillBtn(false);
                //刷新最新拍品信息
                todayInfoService.pollPaiPinInfo(paiPinInfo.getId(), "BROADCAST_NEWEST_PAIPININFO");
            }
        };

        //接收socket价格改变广播，然后刷新出价记录接收器
        priceChangeReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // Once isOver is set, price broadcasts no longer trigger record refreshes.
                if (isOver) {
                    LogUtil.myE(myTag + ",我已经结束，价格变动关我鸟事呀。" + paiPinId);
                } else {
                    LogUtil.myE(myTag + ",收到价格变动广播，开始刷新出价记录。" + paiPinId);
                    auctionRecordService.getAuctionRecord(paiPinId, 10000, 1);
                }
            }
        };
        //是否结束拍卖广播接收器
        isOverReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                //把一口价和出价制灰
                setSeckillBtn(false);
                // Only the buttons change here; isOver keeps its value, so priceChangeReceiver
                // still refreshes records after this broadcast.
                setOfferBtn(false);
            }
        };

        //添加出价接收器
        addReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                Bundle myBundle = intent.getExtras();
                String code = myBundle.getString("BUNDLE_EXCEPTION_FLAG");
                if (code != null && code.equals("1001")) {
                    //出价成功
                    alert.cancel();
                    // Example: retain_price 1000 and a bid of 900 give the long toast about the
                    // reserve not being met, while a bid of 1000 or more gives the short toast.
                    if (input_money < retain_price) {
                        MyAndroidUtils.showLongToast(mActivity, "出价成功，未达到保留价");
                    } else {
                        MyAndroidUtils.showShortToast(mActivity, "出价成功");
                    }
                    //刷新出价记录
                    auctionRecordService.getAuctionRecord(paiPinInfo.getId(), 10000, 1);
                } else if (code != null && code.equals("1011")) {
                    //您已经是最高出价者
                    MyAndroidUtils.showShortToast(mActivity, "您已经是最高出价者");
                } else if (code != null && code.equals("1027")) {
                    //不能低于当前最高价格
                    MyAndroidUtils.showShortToast(mActivity, "不能低于当前最高价格");
                } else if (code != null && code.equals("1028")) {
                    //竞拍已结束
                    MyAndroidUtils.showShortToast(mActivity, "竞拍已结束");
                } else if (code != null && code.equals("1029")) {
                    //竞拍未开始
                    MyAndroidUtils.showShortToast(mActivity, "竞拍未开始");
                } else if (code != null && code.equals("1041")) {
                    //您的出价与其他代理价相同，
                    MyAndroidUtils.showShortToast(mActivity, "您的出价与其他代理价相同，请重新出价");
                } else {
                    LogUtil.myD(myTag + "code:" + code);
                }
                // The submit path disables the button after sending, and this re-enables it for
                // every reply, so a rejected bid can be retried.
                if (btn_ok_price != null) {
                    btn_ok_price.setEnabled(true);
                }
            }
        };

        //添加代理接收器
        addProxyReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                Bundle myBundle = intent.getExtras();
                String code = myBundle.getString("BUNDLE_EXCEPTION_FLAG");
                // The 1001 branch shows its toast, closes the dialog and refreshes the records.
                if (code != null && code.equals("1001")) {
                    //代理出价成功
                    MyAndroidUtils.showShortToast(mActivity, "代理出价成功");
                    alert.cancel();
                    //刷新出价记录
                    auctionRecordService.getAuctionRecord(paiPinInfo.getId(), 10000, 1);
                } else if (code != null && code.equals("1015")) {
                    //价格低于当前拍品价格
                    MyAndroidUtils.showShortToast(mActivity, "价格低于当前拍品价格");
                } else if (code != null && code.equals("1031")) {
                    // The 1031 branch also closes the dialog but does not refresh the bid records,
                    // unlike the 1001 branch.
                    MyAndroidUtils.showShortToast(mActivity, "出价成功，但被其他代理价超越");
                    alert.cancel();
                } else if (code != null && code.equals("1041")) {
                    MyAndroidUtils.showShortToast(mActivity, "与其他代理价相同，请重新出价");
                } else {
                    Log.d(myTag, "code:" + code);
                }
                // Same re-enable as in addReceiver, matching the disable done when the proxy
                // request was sent.
                if (btn_ok_price != null) {
                    btn_ok_price.setEnabled(true);
                }
            }
        };

        // Each receiver is registered through the app helper with its action filter; mActivity and
        // this are the same object, so both Context forms refer to this activity.
        MyAndroidUtils.registerAppReceiver(mActivity, addProxyReceiver, new IntentFilter("BROADCAST_PROXY_ADD"));
        MyAndroidUtils.registerAppReceiver(mActivity, priceChangeReceiver, new IntentFilter("BROADCAST_SOCKET_PRICE_CHANGE"));
        MyAndroidUtils.registerAppReceiver(mActivity, cancelProxyReceiver, new IntentFilter("BROADCAST_PROXY_CANCEL"));
        MyAndroidUtils.registerAppReceiver(mActivity, seckillOrderReceiver, new IntentFilter("BROADCAST_SECKILLED"));
        MyAndroidUtils.registerAppReceiver(mActivity, addReceiver, new IntentFilter("BROADCAST_ADD_AUCTIONRECORD"));
        MyAndroidUtils.registerAppReceiver(mActivity, isSetProxyReceiver, new IntentFilter("BROADCAST_IS_PROXY"));
        MyAndroidUtils.registerAppReceiver(this, isOverReceiver, new IntentFilter("BROADCAST_PAIPIN_IS_OVER"));
        MyAndroidUtils.registerAppReceiver(this, refreshMineReceiver, new IntentFilter("BROADCAST_LOGIN_SUCCESSED"));
        MyAndroidUtils.registerAppReceiver(this, getMineInfoReceiver, new IntentFilter("BROADCAST_GET_MINEINFO_RESULT"));
        MyAndroidUtils.registerAppReceiver(this, AddCommentReceiver, new IntentFilter(" BROADCAST_ADD_COMMENT"));
        MyAndroidUtils.registerAppReceiver(this, imageRecordReceiver, new IntentFilter("BROADCAST_SYSPIC"));
        MyAndroidUtils.registerAppReceiver(this, getPaiPinInfoReceiver, new IntentFilter("BROADCAST_GET_PAIPININFO"));

    }

    /**
     * 默认加价价格
     */
    private void setdefaultPrice() {
        // Example: with currentPrice 1200, start price 1000 and fudu 50 the field shows 1250; with
        // currentPrice 0 it shows the start price 1000. et_money and paiPinInfo must already be
        // set.
        if (currentPrice >= paiPinInfo.getS_price()) {
            et_money.setText(String.valueOf(currentPrice + fudu));
        } else {
            et_money.setText(String.valueOf(paiPinInfo.getS_price()));
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        //秒杀刷新数据
        if (lockFlag) {
            // lockFlag is set when a seckill payment screen is launched, so returning from it
            // reloads the bid records once and then clears the flag.
            lockFlag = false;
            auctionRecordService.getAuctionRecord(paiPinInfo.getId(), 10000, 1);
        }

        // The title depends on mode, and recommend mode asks for customer info on every resume so
        // a bond change made on the deposit screen updates the bars.
        if (comeFromRecommend == 0) {
            tvTitle.setText(resources.getString(R.string.auction_detail));
        } else {
            tvTitle.setText(resources.getString(R.string.today_item_title_recommend));
            if (SharedPreferencesLogin.getInstance(this).alreadLogin()) {
                mineInfoService.GetCustomerInfoByUserID(SharedPreferencesLogin.getInstance(this).getId());
            }
        }
        // Paired with the unbind in onPause, so the service stays bound only while the screen is
        // in the foreground.
        ServiceUtils.bindService(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        ServiceUtils.unBindService(this);
    }

    private void initToolbar() {
        if (mToolbar != null) {
            // An empty toolbar title leaves tvTitle as the only visible title.
            mToolbar.setTitle("");
            setSupportActionBar(mToolbar);
            // The back arrow finishes the screen with the custom close animation pair.
            mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    finish();
                    overridePendingTransition(R.anim.h_scenecloseenter, R.anim.h_scenecloseexit);
                }
            });
        }
        tvTitle.setText(getResources().getString(R.string.auction_detail));
        ivShare.setVisibility(View.VISIBLE);
        ivShare.setImageResource(R.drawable.share_logo_grey);
    }

    /**
     * Shows the bail rules on the first recommend-mode visit; the dialog's OK button stores 1, so
     * it keeps appearing on each visit until the user confirms it once.
     */
    private void showBailHint() {
        if (sharedPreferencesRole == null) {
            sharedPreferencesRole = SharedPreferencesRole.getInstance(this);
        }
        int firstOpen = sharedPreferencesRole.getInt("FIRST_EXPLAIN_BAIL", 0);
        // A stored value of 0 or less, including the default 0 when the key is absent, opens the
        // rules dialog.
        if (firstOpen <= 0) {
            explainBailDialog();
        } else {
            LogUtil.myD("已经预览过保证金提示");
        }

    }

    /**
     * Asks the user to top up the missing bail and opens the deposit screen with the amount.
     */
    private void putBailDialog() {
        //缴纳保证金
        View pop = LayoutInflater.from(mActivity).inflate(R.layout.dialog_exit, null);
        AlertDialog.Builder bd = new AlertDialog.Builder(mActivity);
        bd.setView(pop);
        bd.setCancelable(false);
        // This local alert hides the field, so the bid receivers that cancel the field never close
        // this dialog.
        final AlertDialog alert = bd.show();
        alert.setCancelable(false);
        Button btn_ok = (Button) pop.findViewById(R.id.btn_ok);
        Button btn_cancel = (Button) pop.findViewById(R.id.btn_cancel);
        TextView tv_title = (TextView) pop.findViewById(R.id.tv_title);
        TextView tv_content = (TextView) pop.findViewById(R.id.tv_content);

        tv_title.setText("提示");
        // The shortfall is rounded up to a whole amount; for example 500 required and 320.5 held
        // gives Math.ceil(179.5) = 180.0.
        String message = Constants.RMBTag + StringTool.formatPrice("" + Math.ceil(recommendBail - existingBail));
        tv_content.setText("参与《掌柜推荐》拍卖需保证金" + Constants.RMBTag + StringTool.formatPrice("" + recommendBail) + "，您还需转入" + message);

        btn_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alert.cancel();
            }
        });

        btn_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mActivity, DepositRechargeActivity.class);
                // The shortfall string is passed to DepositRechargeActivity in the intent's type
                // field, not as an extra.
                intent.setType(StringTool.formatPrice("" + Math.ceil(recommendBail - existingBail)));
                startActivity(intent);
                alert.cancel();
            }
        });
    }

    /**
     * Shows the stored bail rules with the first paragraph in bold; only the OK button closes it,
     * and it also records that the rules were seen.
     */
    private void explainBailDialog() {
        View pop = LayoutInflater.from(mActivity).inflate(R.layout.dialog_hint, null);
        AlertDialog.Builder bd = new AlertDialog.Builder(mActivity);
        bd.setView(pop);
        bd.setCancelable(false);
        final AlertDialog alert = bd.show();
        alert.setCancelable(false);
        Button btn_ok = (Button) pop.findViewById(R.id.btn_ok);
        TextView tv_title = (TextView) pop.findViewById(R.id.tv_title);
        TextView tv_content = (TextView) pop.findViewById(R.id.tv_content);

        tv_title.setText("“掌柜推荐”拍卖须知");
        // The rules text is read from preferences, with an empty default; paragraphs in it are
        // separated by "\r\n\r\n".
        String rule = sharedPreferencesRole.getString("DEPOSIT_RULE_HINT", "");
        int mIndex = 0;
        if (rule != null) {
            // If the text begins with a separator, the search for the next one starts at index 6,
            // so the bold range covers that leading blank block plus the first real paragraph.
            if (rule.startsWith("\r\n\r\n")) {
                // Example: for "\r\n\r\nAB\r\n\r\nCD" the search from 6 finds the separator at 6,
                // so characters 0 to 5, the leading break and "AB", become bold.
                int i = rule.indexOf("\r\n\r\n", ("\r\n\r\n").length() + 2);
                if (i > 0) {
                    mIndex = i;
                }
            } else {
                mIndex = rule.indexOf("\r\n\r\n");
            }
            //第一段加粗
            SpannableStringBuilder builder2 = new SpannableStringBuilder(rule);
            StyleSpan span = new StyleSpan(android.graphics.Typeface.BOLD);
            // When no separator is found, indexOf gives -1, or mIndex stays 0, and no span is
            // added, so the whole text is plain.
            if (mIndex > 0) {
                builder2.setSpan(span, 0, mIndex, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            }
            tv_content.setText(builder2);
        }

        btn_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Storing 1 makes showBailHint skip this dialog on later visits.
                sharedPreferencesRole.setInt("FIRST_EXPLAIN_BAIL", 1);
                alert.cancel();
            }
        });
    }


    /**
     * Click handler for the six bound controls; all but share and comment use the fast-click
     * guard, and comment, seckill, offer and deposit first require a logged-in user.
     */
    @OnClick({R.id.iv_share, R.id.ll_comment, R.id.iv_seckill, R.id.rl_offer, R.id.tv_explain_bail, R.id.tv_put_bail})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_share:
                //分享
                int share_id = SharedPreferencesLogin.getInstance(this).getId();
                // Shares the current item and passes ivShare as the anchor view; paiPinInfo may
                // still be null if the item has not arrived.
                CommonService.getInstance(this,this).shareTo(share_id, ivShare, 0, paiPinInfo, null);
                break;
            case R.id.ll_comment:
                //发表评论
                if (MyAndroidUtils.pleaseLogin(mActivity)) {
                    // Opens the comment input popup anchored to the comment bar; the listener
                    // wires the publish button on show and removes it on dismiss.
                    CommentWindow.popup(mActivity, llComment, R.layout.comment_popupwindows, 123L, 60, new CommentWindow.OnActionListener() {
                        @Override
                        public void onShow(final PopupWindow pop, long uid, View content) {
                            final EditText et_comment = (EditText) content.findViewById(R.id.et_comment);
                            final Button btn_publish = (Button) content.findViewById(R.id.btn_publish);

                            // toggleSoftInput opens the keyboard for the comment field when the
                            // popup appears.
                            et_comment.setFocusable(true);
                            ((InputMethodManager) mActivity.getSystemService(Activity.INPUT_METHOD_SERVICE))
                                    .toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
                            setEditTextCursorEnd(et_comment);

                            btn_publish.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    String commentStr = et_comment.getText().toString().trim();
                                    // Blank or whitespace-only text is not sent, but the popup is
                                    // dismissed either way.
                                    if (!TextUtils.isEmpty(commentStr)) {
                                        paiPinCommentInfoService.AddComment(paiPinId, SharedPreferencesLogin.getInstance(mActivity).getId(), 0, 0, commentStr);
                                    }
                                    pop.dismiss();
                                }
                            });
                        }

                        @Override
                        public void onDismiss(PopupWindow pop, long uid, View content) {
                            // Removing the listener drops the reference that the publish button
                            // holds to the popup and field.
                            Button btn_publish = (Button) content.findViewById(R.id.btn_publish);
                            btn_publish.setOnClickListener(null);
                        }
                    });
                }
                break;
            case R.id.iv_seckill:
                //秒杀
                if (!StringTool.isFastClick()) {
                    // The seckill confirmation opens only for a logged-in user and only if the
                    // click is not within the fast-click window.
                    if (MyAndroidUtils.pleaseLogin(mActivity)) {
                        seckillDialog();
                    }
                }
                break;
            case R.id.rl_offer:
                //出价弹窗
                if (!StringTool.isFastClick()) {
                    // The bid dialog goes through the same fast-click and login checks before it
                    // is built.
                    if (MyAndroidUtils.pleaseLogin(mActivity)) {
                        raisePriceDialog();
                    }
                }
                break;
            case R.id.tv_explain_bail:
                if (!StringTool.isFastClick()) {
                    explainBailDialog();
                }
                break;
            case R.id.tv_put_bail:
                if (!StringTool.isFastClick()) {
                    if (MyAndroidUtils.pleaseLogin(mActivity)) {
                        putBailDialog();
                    }
                }
                break;
        }
    }

    /**
     * Shows a confirmation popup with the seckill price; its OK button opens the payment screen
     * for this item and sets lockFlag so onResume reloads the bid records on return.
     */
    public void seckillDialog() {
        CommentWindow.hintPop(mActivity, ivSeckill, R.layout.dialog_seckill, new CommentWindow.OnActionListener() {
            @Override
            public void onShow(final PopupWindow pop, long uid, View content) {
                Button btn_ok = (Button) content.findViewById(R.id.btn_ok);
                ImageView iv_close = (ImageView) content.findViewById(R.id.iv_close);
                TextView tv_price = (TextView) content.findViewById(R.id.tv_price);
                TextView tv_hint = (TextView) content.findViewById(R.id.tv_hint);

                // The price shown is the item's seckill price, not the current bid.
                tv_price.setText(Constants.RMBTag + paiPinInfo.getM_price());
                tv_hint.setText("客官，您确定立即秒杀吗？\n秒杀的宝贝将不给予退货哦。");
                btn_ok.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        //秒杀提示按钮
                        Intent intent = new Intent(mActivity, SeckillPayActivity.class);
                        Bundle myBundle = new Bundle();
                        myBundle.putParcelable("BUNDLE_PAIPIN_CONTENT", paiPinInfo);
                        intent.putExtras(myBundle);
                        // The payment screen starts in a new task and is kept out of the
                        // recent-apps list.
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
                        mActivity.startActivity(intent);
                        // Read and cleared in onResume of this screen.
                        lockFlag = true;
                        pop.dismiss();
                    }
                });
                iv_close.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        pop.dismiss();
                    }
                });
            }

            @Override
            public void onDismiss(PopupWindow pop, long uid, View content) {
                pop.dismiss();
            }
        });
    }

    /**
     * Builds a fresh non-cancelable bid dialog on each open and stores its views in fields so the
     * proxy and bid receivers can update the same dialog.
     */
    public void raisePriceDialog() {
        View pop = LayoutInflater.from(mActivity).inflate(R.layout.dialog_raise_price, null);
        AlertDialog.Builder bd = new AlertDialog.Builder(mActivity);
        bd.setView(pop);
        bd.setCancelable(false);
        // Overwrites the shared alert field, so earlier references to the dialog are no longer
        // reachable through it.
        alert = bd.show();

        btn_ok_price = (Button) pop.findViewById(R.id.btn_ok);
        Button btn_cancel = (Button) pop.findViewById(R.id.btn_cancel);
        Button btn_minus = (Button) pop.findViewById(R.id.btn_minus);
        Button btn_plus_sign = (Button) pop.findViewById(R.id.btn_plus_sign);
        cb_daili = (CheckBox) pop.findViewById(R.id.cb_daili);
        tv_chargeHint = (TextView) pop.findViewById(R.id.tv_chargeHint);
        et_money = (EditText) pop.findViewById(R.id.et_money);

        LogUtil.myD(myTag + currentPrice + ",," + paiPinInfo.getS_price());
        // The field starts with the default next bid; the proxy reply requested below may then
        // replace it with the user's own proxy ceiling.
        setdefaultPrice();

        MyAndroidUtils.setEditTextCursorEnd(et_money);
        // The reply arrives later in isSetProxyReceiver, which sets proxyFlag, the checkbox and
        // the button state.
        todayInfoService.getProxyPrice(SharedPreferencesLogin.getInstance(mActivity).getId(), paiPinId);

        // Button state by checkbox and proxyFlag: checked with a proxy is greyed, checked without
        // one offers to set a proxy, unchecked with one offers to cancel it, and unchecked without
        // one places a plain bid.
        cb_daili.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    //选中
                    tv_chargeHint.setText("客官，请填写您最高心理价位值，系统小二会自动帮您加价哦！");
                    tv_chargeHint.setVisibility(View.VISIBLE);
                    if (proxyFlag) {
                        //已经设置过代理
                        btn_ok_price.setText("确定出价");
                        btn_ok_price.setEnabled(false);
                        btn_ok_price.setBackgroundResource(R.drawable.btn_bg_grey);
                    } else {
                        btn_ok_price.setText("设置代理出价");
                        btn_ok_price.setEnabled(true);
                        btn_ok_price.setBackgroundColor(resources.getColor(R.color.tv_checked_bg));

                    }
                } else {
                    //没有选中
                    tv_chargeHint.setText("");
                    tv_chargeHint.setVisibility(View.VISIBLE);
                    if (proxyFlag) {
                        //已经设置过代理
                        btn_ok_price.setText("取消代理出价");
                        btn_ok_price.setEnabled(true);
                        btn_ok_price.setBackgroundColor(resources.getColor(R.color.tv_checked_bg));
                    } else {
                        btn_ok_price.setText("确定出价");
                        btn_ok_price.setEnabled(true);
                        btn_ok_price.setBackgroundColor(resources.getColor(R.color.tv_checked_bg));
                    }
                }
            }
        });

        btn_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alert.cancel();
            }
        });

        // Validates the amount in a fixed order: below the floor, above ten steps, above or at the
        // seckill price, off the step grid, and only then sends.
        btn_ok_price.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!StringTool.isFastClick()) {
                    // An existing proxy with the box unchecked means a cancel request, and the
                    // amount is not checked.
                    if (proxyFlag && !cb_daili.isChecked()) {
                        //取消代理
                        proxyRecordService.proxyCancel(SharedPreferencesLogin.getInstance(mActivity).getId(), paiPinId);
                    } else {
                        boolean flag = true;
                        String moneyStr = et_money.getText().toString();
                        // An empty field counts as 0, which the next check rejects.
                        input_money = TextUtils.isEmpty(moneyStr) ? 0 : Long.parseLong(moneyStr);
                        // Example with currentPrice 1000 and fudu 50: entering 1000 or 0 resets
                        // the field to 1050 and shows the raise hint.
                        if (input_money <= currentPrice || input_money == 0) {
                            setdefaultPrice();
                            MyAndroidUtils.setEditTextCursorEnd(et_money);
                            tv_chargeHint.setText("客官，您的出价小于或等于当前价，请加价。");
                            tv_chargeHint.setVisibility(View.VISIBLE);
                        } else if (input_money > currentPrice + fudu * 10) {
                            MyAndroidUtils.showShortToast(mActivity, "单次加价不得超过加价幅度的10倍");
                            return;
                        } else {
                            // If m_price is 1300, a bid of 1400 is replaced by 1300, and a bid of
                            // exactly 1300 closes this dialog and offers an immediate seckill
                            // instead.
                            if (input_money > m_price && m_price > 0) {
                                tv_chargeHint.setText("加价幅度为" + Constants.RMBTag + fudu + "，系统已为您设置了最接近的出价");
                                tv_chargeHint.setVisibility(View.VISIBLE);
                                et_money.setText(String.valueOf(m_price));
                                MyAndroidUtils.setEditTextCursorEnd(et_money);
                            } else if (input_money == m_price && m_price > 0) {
                                alert.cancel();
                                seckillNowDialog();
                            } else {
                                // Only bids whose raise over currentPrice is a whole number of
                                // steps are sent; for example 1120 gives a raise of 120, which
                                // leaves a remainder of 20 and snaps to 1100.
                                long difference = input_money - currentPrice;
                                if (difference % fudu != 0) {
                                    tv_chargeHint.setText("加价幅度为" + Constants.RMBTag + fudu + "，系统已为您设置了最接近的出价");
                                    tv_chargeHint.setVisibility(View.VISIBLE);
                                    et_money.setText(String.valueOf(getProximalPrice(input_money)));
                                    MyAndroidUtils.setEditTextCursorEnd(et_money);
                                } else {
                                    // The checkbox chooses between a proxy ceiling and a plain
                                    // bid; both are sent as the decimal string of input_money.
                                    if (cb_daili.isChecked()) {
                                        //添加代理出价
                                        proxyRecordService.proxyAdd(SharedPreferencesLogin.getInstance(mActivity).getId(), paiPinId, String.valueOf(input_money));
                                    } else if (proxyFlag) {
                                        //取消代理
                                        proxyRecordService.proxyCancel(SharedPreferencesLogin.getInstance(mActivity).getId(), paiPinId);
                                    } else {
                                        auctionRecordService.AddAuctionRecord(paiPinId, SharedPreferencesLogin.getInstance(mActivity).getId(), String.valueOf(input_money), 0, "BROADCAST_ADD_AUCTIONRECORD");
                                    }
                                    // Only a sent request clears flag, so the button is disabled
                                    // until a receiver re-enables it; rejected input leaves it
                                    // enabled.
                                    flag = false;
                                }
                            }
                        }
                        btn_ok_price.setEnabled(flag);
                    }
                }
            }
        });
        // Steps the amount down by fudu but never below currentPrice; for example 1040 with
        // currentPrice 1000 and fudu 50 becomes 1000, which the submit check then rejects.
        btn_minus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String mon = et_money.getText().toString();
                long value = TextUtils.isEmpty(mon) ? 0 : Long.parseLong(mon);
                long newValue = value - fudu;
                if (newValue > currentPrice) {
                    et_money.setText(String.valueOf(newValue));
                    MyAndroidUtils.setEditTextCursorEnd(et_money);
                } else {
                    et_money.setText(String.valueOf(currentPrice));
                    MyAndroidUtils.setEditTextCursorEnd(et_money);
                }
            }
        });
        // No upper bound is applied here; the ten-step limit is enforced only on submit.
        btn_plus_sign.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String mon = et_money.getText().toString();
                long value = 0;
                if (!TextUtils.isEmpty(mon)) {
                    value = Long.parseLong(mon);
                }
                long newValue = value + fudu;
                et_money.setText(String.valueOf(newValue));
                MyAndroidUtils.setEditTextCursorEnd(et_money);
            }
        });
    }

    /**
     * selectValue - currentPrice = fudu * n + remainder
     *
     * @param selectValue 选中值
     */
    private long getProximalPrice(long selectValue) {
        // Rounds the raise to the nearest whole step, with a remainder of half a step or more
        // rounding up; with currentPrice 1000 and fudu 50, 1130 becomes 1150 and 1120 becomes
        // 1100.
        long chae = selectValue - currentPrice;
        int beishu = (int) Math.floor(chae / fudu);
        long yushu = chae % fudu;
        long value;
        // fudu / 2 is integer division, so with fudu 5 a remainder of 2 already rounds up.
        if (yushu >= fudu / 2) {
            value = currentPrice + fudu * (beishu + 1);
        } else {
            value = currentPrice + fudu * beishu;
        }
        return value;
    }

    /**
     * Replaces the closed bid dialog with a seckill prompt when the typed bid equals the seckill
     * price; its OK button starts the same payment flow as seckillDialog.
     */
    private void seckillNowDialog() {
        View pop = LayoutInflater.from(mActivity).inflate(R.layout.dialog_exit, null);
        AlertDialog.Builder bd = new AlertDialog.Builder(mActivity);
        bd.setView(pop);
        bd.setCancelable(false);
        // Stored in the shared field, so the bid receivers would close this prompt if they fired
        // while it is open.
        alert = bd.show();
        Button btn_ok = (Button) pop.findViewById(R.id.btn_ok);
        Button btn_cancel = (Button) pop.findViewById(R.id.btn_cancel);
        TextView tv_title = (TextView) pop.findViewById(R.id.tv_title);
        TextView tv_content = (TextView) pop.findViewById(R.id.tv_content);

        tv_title.setText("出价提示");
        tv_content.setText("您已达到秒杀价，是否立即秒杀？");

        btn_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alert.cancel();
            }
        });
        btn_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //秒杀提示按钮
                Intent intent = new Intent(mActivity, SeckillPayActivity.class);
                Bundle myBundle = new Bundle();
                myBundle.putParcelable("BUNDLE_PAIPIN_CONTENT", paiPinInfo);
                intent.putExtras(myBundle);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
                mActivity.startActivity(intent);
                // Makes onResume reload the bid records once the payment screen returns.
                lockFlag = true;
                alert.cancel();
            }
        });
    }

    /**
     * Unregisters all twelve receivers, hands views, services and lists to the cleanup helpers,
     * and resets the per-screen state.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        MemoryRecoveryUtil.unregisterMyReceiver(this, getPaiPinInfoReceiver);
        MemoryRecoveryUtil.unregisterMyReceiver(this, imageRecordReceiver);
        MemoryRecoveryUtil.unregisterMyReceiver(this, AddCommentReceiver);
        MemoryRecoveryUtil.unregisterMyReceiver(this, getMineInfoReceiver);
        MemoryRecoveryUtil.unregisterMyReceiver(this, refreshMineReceiver);
        MemoryRecoveryUtil.unregisterMyReceiver(this, isOverReceiver);
        MemoryRecoveryUtil.unregisterMyReceiver(this, isSetProxyReceiver);
        MemoryRecoveryUtil.unregisterMyReceiver(this, addReceiver);
        MemoryRecoveryUtil.unregisterMyReceiver(this, priceChangeReceiver);
        MemoryRecoveryUtil.unregisterMyReceiver(this, cancelProxyReceiver);
        MemoryRecoveryUtil.unregisterMyReceiver(this, seckillOrderReceiver);
        MemoryRecoveryUtil.unregisterMyReceiver(this, addProxyReceiver);

        //清理内存
        MemoryRecoveryUtil.setObjectNull(mPtrFrame);
        MemoryRecoveryUtil.setObjectNull(topFragment);
        MemoryRecoveryUtil.setObjectNull(bottomFragment);

        MemoryRecoveryUtil.setObjectNull(paiPinInfo);
        MemoryRecoveryUtil.setObjectNull(tomorrowInfoService);
        MemoryRecoveryUtil.setObjectNull(todayInfoService);
        MemoryRecoveryUtil.setObjectNull(sysPicService);
        MemoryRecoveryUtil.setObjectNull(paiPinCommentInfoService);
        MemoryRecoveryUtil.setObjectNull(myBundle);

        MemoryRecoveryUtil.setObjectNull(mActivity);
        MemoryRecoveryUtil.setObjectNull(resources);
        MemoryRecoveryUtil.setObjectNull(sharedPreferencesRole);
        MemoryRecoveryUtil.setObjectNull(alert);

        MemoryRecoveryUtil.clearList(picInfoList);
        MemoryRecoveryUtil.clearList(paiPinCommentInfoList);

        // The static pageIndex, canLoadMore and currentPrice are reset so the next detail screen
        // starts from defaults; the static isOver and lockFlag are not reset here.
        flag2 = false;
        pageIndex = 1;
        comeFromRecommend = 0;
        recommendBail = 0;
        existingBail = 0;
        canLoadMore = false;

        GlideUtils.cleanAll(this);
        currentPrice = 0;
    }


    /**
     * Swaps the seckill icon and enables or disables the button to match.
     */
    @Override
    public void setSeckillBtn(boolean enableFlag) {
        if (enableFlag) {
            ivSeckill.setImageResource(R.drawable.icon_seckill1);
        } else {
            ivSeckill.setImageResource(R.drawable.icon_seckill2);
        }
        ivSeckill.setEnabled(enableFlag);
    }

    /**
     * Switches the offer bar between the highlighted and grey colour sets and sets whether it can
     * be clicked; inside this class only false is passed.
     */
    @Override
    public void setOfferBtn(boolean enableFlag) {
        if (enableFlag) {
            rlOffer.setBackgroundColor(resources.getColor(R.color.tv_checked_bg));
            tvOffer.setTextColor(resources.getColor(R.color.white));
            tvOfferTitle.setTextColor(resources.getColor(R.color.white));
        } else {
            rlOffer.setBackgroundColor(resources.getColor(R.color.friend_item_comment_bg));
            tvOffer.setTextColor(resources.getColor(R.color.tv_grey));
            tvOfferTitle.setTextColor(resources.getColor(R.color.tv_grey));
        }
        rlOffer.setEnabled(enableFlag);
    }

}
