/*
 * Hosts the app's four bottom tabs, keeps a heartbeat socket running while the activity lives, and
 * turns app-wide broadcasts and pending link values into tab switches, dialogs or new screens.
 * onCreate starts the socket and its Timer, sends the login-only silver and login-log requests,
 * builds tab fragments on demand through selectCommonFragment, creates and registers nine
 * receivers, then runs outlinkOpen once for any link values already stored in Constants. Link
 * handling reads and writes shared static fields in Constants. The birthday-silver hint depends on
 * two SharedPreferencesRole keys: a receiver writes them, and a Handler reads them 500 ms after
 * creation. Socket start and stop are synchronized because the Timer thread, the main thread and a
 * pool thread all call them; teardown happens in onDestroy, or in exitApp when back is pressed
 * twice within two seconds.
 */
package com.lorneno.qipai.activity;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.lorneno.qipai.R;
import com.lorneno.qipai.activity.basic.BasicActivity;
import com.lorneno.qipai.activity.basic.ComplainActivity;
import com.lorneno.qipai.activity.login.LoginActivity;
import com.lorneno.qipai.activity.mine.friend.FriendCircleCommunionActivity2;
import com.lorneno.qipai.activity.mine.order.GroupBuyPayActivity;
import com.lorneno.qipai.activity.mine.order.MyOrderActivity;
import com.lorneno.qipai.activity.mine.silver.MySilverActivity;
import com.lorneno.qipai.activity.today.SpecialPerformanceActivity;
import com.lorneno.qipai.constants.Constants;
import com.lorneno.qipai.dao.SharedPreferencesLogin;
import com.lorneno.qipai.dao.SharedPreferencesRole;
import com.lorneno.qipai.data.NotificationInfo;
import com.lorneno.qipai.fragment.BaseFragment;
import com.lorneno.qipai.fragment.auction.AuctionFragment;
import com.lorneno.qipai.fragment.find.FindFragment;
import com.lorneno.qipai.fragment.fixedPrice.HeadFragmentFixedPrice;
import com.lorneno.qipai.fragment.mine.MineFragment;
import com.lorneno.qipai.myService.CommonService;
import com.lorneno.qipai.myService.SilverInfoService;
import com.lorneno.qipai.service.NetworkStateService;
import com.lorneno.qipai.service.SystemDateTimeService;
import com.lorneno.qipai.tools.OutLinkUtil;
import com.lorneno.qipai.tools.business.MyAndroidUtils;
import com.lorneno.qipai.tools.common.AppManager;
import com.lorneno.qipai.tools.common.DensityUtil;
import com.lorneno.qipai.tools.common.LogUtil;
import com.lorneno.qipai.tools.common.ThreadPoolManager;
import com.lorneno.qipai.tools.socket.SocketThread;
import com.lorneno.qipai.ui.MyPopupWindow.CommentWindow;
import com.lorneno.qipai.ui.MyPopupWindow.CommentWindow.OnActionListener;

import java.util.Timer;
import java.util.TimerTask;

/**
 * Main tab screen and its own click listener; only the grab-silver guide image is wired to it, so
 * onClick needs no view check. HandlerLeak is suppressed for the anonymous Handler field below.
 */
@SuppressLint("HandlerLeak")
public class MainActivity extends BasicActivity implements OnClickListener {
    /**
     * Tab fragments are created on first selection or recovered by tag after recreation; a null
     * field means that tab has not been shown in this instance.
     */
    private BaseFragment headFragmentToday;
    private BaseFragment headFragmentFix;
    private FindFragment findFragment;
    private MineFragment mineFragment;

    private RadioGroup main_radiogroup;
    private FragmentManager fm;
    /**
     * Each receiver is assigned in onCreate before regReceiver registers it; unregReceiver and
     * exitApp set a field to null after unregistering it, so a later unregister skips it.
     */
    private BroadcastReceiver gotoMineReceiver, unReadSysNewsReceiver, gotoTodayReceiver, ifNotLoginThenNotification,
            loginedBaiduNotificationReceiver, moneyBirthdaykReceiver, outLinkOpenPaipinDetailReceiver, adLinkReceiver;
    private BroadcastReceiver mySilverReceiver; // 获取我的银子信息
    private ImageView grabSilverGuide;
    /**
     * Time of the last back press that showed the exit toast; since it starts at 0, the first
     * press always falls outside the two-second window.
     */
    private long exitTime = 0;
    /**
     * Static flag set to true at the end of onCreate, so other classes can tell that the main
     * screen has been created.
     */
    public static boolean appIsRunning = false;// APP是否存在
    private AlertDialog notificationDialog; // 百度通知弹窗
    /**
     * Read from the SharedPreferencesRole key NEW_FUNCTION_ICON_GRAB_SILVER in initView; onClick
     * stores 1 under that key.
     */
    private int newFuncation = 0;// =1，已使用此功能
    private CommonService commonService; // 公共服务

    private SilverInfoService silverInfoService;
    /**
     * Filled by mySilverReceiver only when it gets code 1001; until then it is null, and the
     * birthday hint forwards it to MySilverActivity as it is.
     */
    private String silverCount;// 我的银子数量

    /**
     * Heartbeat period in ms; it also sets the reconnect threshold in socketTaskContent, 20000 /
     * 10000 = 2 counted beats.
     */
    private int heartbeatTime = 10 * 1000; // socket心跳频率
    private SocketThread socketThread;
    /**
     * One Timer drives all heartbeats and its thread calls socketTaskContent. A TimerTask can be
     * scheduled only once, so stopSocket drops socketTask and startSocket builds a new one before
     * scheduling.
     */
    private Timer socketTimer = new Timer();
    private TimerTask socketTask = new TimerTask() {
        @Override
        public void run() {
            socketTaskContent();
        }
    };

    /**
     * Runs on the Timer thread every heartbeatTime ms. When heartbeatCount has reached 20000 /
     * heartbeatTime (2 at 10 s), the socket is stopped and restarted; that cancels this task and
     * schedules a fresh one at delay 0. Otherwise it sends one heartbeat and counts it. Example:
     * the runs at 0 s and 10 s send beats and raise the count to 1 and then 2, so the run at 20 s
     * restarts the socket unless something has lowered heartbeatCount in between.
     */
    private synchronized void socketTaskContent() {
        if (socketThread != null) {
            if (socketThread.heartbeatCount >= 20 * 1000 / heartbeatTime) {// 心跳计数超过20秒，重新连接
                stopSocket();
                this.startSocket();
            } else {
                socketThread.send("this is android heartbeat");
                socketThread.heartbeatCount++;
                if (socketThread.showLog)
                    LogUtil.myD(myTag + "，间隔" + heartbeatTime + "毫秒，发送心跳包。isRun:" + SocketThread.isRun
                            + ",heartbeatCount：" + socketThread.heartbeatCount);
            }
        } else {
            LogUtil.myD(myTag + ", socketThread is null");
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        LogUtil.myD("---MainActivity 防重复加载标记---");
        super.onCreate(savedInstanceState);

        // 开启socket
        LogUtil.myD(myTag + ";The activity is visible; start socket Service");
        // startSocket schedules the heartbeat task with delay 0, so the first beat goes out as
        // soon as the Timer thread gets to it, before the layout is even set.
        this.startSocket();

        setContentView(R.layout.activity_main);

        // Logged-in users get a cookie sync with false, the birthday-silver and silver-count
        // requests and a login log; others only get a cookie sync with true. The receivers for
        // BROADCAST_MONEY_BIRTHDAY and BROADCAST_MY_SILVER are created further down and registered
        // only at the end of this method.
        if (SharedPreferencesLogin.getInstance(MainActivity.this).alreadLogin()) {
            MyAndroidUtils.syncCookie(this, false); // 同步cookie
            silverInfoService = SilverInfoService.getInstance(this); // 银子信息服务
            silverInfoService.MoneyBirthday(SharedPreferencesLogin.getInstance(MainActivity.this).getId()); // 银子生日
            silverInfoService.getSilverCount(SharedPreferencesLogin.getInstance(MainActivity.this).getId()); // 获取银子数量
            commonService = CommonService.getInstance(this, MainActivity.this); // 公共服务
            commonService.SetLoginLog(SharedPreferencesLogin.getInstance(MainActivity.this).getId()); // 登录日志
        } else {
            MyAndroidUtils.syncCookie(this, true); // 同步cookie
            LogUtil.myD("未登录，无法设置cookie。");
        }

        initView();

        // A launching intent whose FROZEN_USER extra equals the string FROZEN_USER shows the
        // frozen-account dialog right after the views are bound.
        String flag = getIntent().getStringExtra("FROZEN_USER");
        if ("FROZEN_USER".equals(flag)) {
            userIsFrozen();
        }
        fm = getSupportFragmentManager();
        // After recreation the fragment manager already holds the tab fragments; looking them up
        // by the same tags that selectCommonFragment uses when adding them makes later selections
        // show them instead of adding a second copy.
        if (savedInstanceState != null) {
            // 恢复Activity时取回已存在的Fragment
            headFragmentToday = (BaseFragment) fm.findFragmentByTag("拍卖");
            headFragmentFix = (BaseFragment) fm.findFragmentByTag("一口价");
            findFragment = (FindFragment) fm.findFragmentByTag("宝贝预展");
            mineFragment = (MineFragment) fm.findFragmentByTag("我的");
        } else {
            LogUtil.myD(myTag + "savedInstanceState is null");
        }
        // 开启系统时间刷新服务
        Intent timeIntent = new Intent(this, SystemDateTimeService.class);
        startService(timeIntent);

        main_radiogroup = (RadioGroup) this.findViewById(R.id.main_tab_group);
        // Every tab change swaps the fragment and then recolours all buttons. Ids are matched
        // here, while receivers and link handlers elsewhere address tabs by child index 0, 1 and
        // 3, so the layout order of the buttons matters.
        main_radiogroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @SuppressLint("ResourceAsColor")
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId) {
                    case R.id.main_tab_today:// 拍卖
                        selectCommonFragment("拍卖");
                        setCheckedColor(group, checkedId);
                        break;

                    case R.id.main_tab_fixed_price:// 一口价
                        selectCommonFragment("一口价");
                        setCheckedColor(group, checkedId);
                        break;

                    case R.id.main_tab_tomorrow:// 宝贝预展
                        selectCommonFragment("宝贝预展");
                        setCheckedColor(group, checkedId);
                        break;

                    case R.id.main_tab_mine:// 我的
                        selectCommonFragment("我的");
                        setCheckedColor(group, checkedId);
                        break;
                    default:
                        break;
                }
            }
        });
        // The first selection is made directly rather than through a check change, so the listener
        // does not run and setCheckedColor is called by hand for child 0.
        selectCommonFragment("拍卖");
        setCheckedColor(main_radiogroup, main_radiogroup.getChildAt(0).getId());
        // performClick on child 3 checks the mine tab; if that tab is already checked, RadioGroup
        // reports no change and the fragment is not selected again.
        gotoMineReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                main_radiogroup.getChildAt(3).performClick();
            }
        };
        // Moves to the first tab and then sends BROADCAST_OUT_LINK_GOTO_AUCTION with TYPE_ID "2",
        // the same request adLinkOpen sends for typeId "2".
        gotoTodayReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                main_radiogroup.getChildAt(0).performClick();
                Intent mToTodayIntent = new Intent("BROADCAST_OUT_LINK_GOTO_AUCTION");
                mToTodayIntent.putExtra(Constants.TYPE_ID, "2");
                sendBroadcast(mToTodayIntent);

            }
        };

        // Shows the login-required dialog with the text carried in the description extra.
        ifNotLoginThenNotification = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                String description = intent.getStringExtra("description");
                pleaseLogin(description);
            }
        };
        // openNotification reads item 0 of Constants.notificationInfoList, and the list is cleared
        // right after. The dialog's view button still works because it captured that item in a
        // final local. The list must hold an item when this broadcast arrives, or get(0) throws.
        loginedBaiduNotificationReceiver = new BroadcastReceiver() {

            @Override
            public void onReceive(Context context, Intent intent) {
                openNotification();
                Constants.notificationInfoList.clear();
            }
        };
        // Runs outlinkOpen again, so link values written to Constants after launch are handled
        // while this activity already exists.
        outLinkOpenPaipinDetailReceiver = new BroadcastReceiver() { // 外链打开拍品
            @Override
            public void onReceive(Context context, Intent intent) {
                outlinkOpen();
            }
        };
        // Ad links carry typeId and cateId as extras; a missing or empty typeId is only logged,
        // and cateId may be null.
        adLinkReceiver = new BroadcastReceiver() { // 广告链接
            @Override
            public void onReceive(Context context, Intent intent) {
                String typeId = intent.getStringExtra("adLink_typeId");
                String cateId = intent.getStringExtra("adLink_cateId");

                if (!TextUtils.isEmpty(typeId)) {
                    adLinkOpen(typeId, cateId);
                } else {
                    LogUtil.myD("广告链接信息异常2");
                }
            }
        };
        // Only code 1001 updates Constants.UNREAD_SYSNEWS, and parseInt throws
        // NumberFormatException if BUNDLE_OBJECT is missing or not a whole number. Code 1002 is
        // ignored silently; any other code, including none, is logged.
        unReadSysNewsReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                Bundle myBundle = intent.getExtras();
                String code = myBundle.getString("BUNDLE_EXCEPTION_FLAG");
                if (code != null && code.equals("1001")) {
                    String count = myBundle.getString("BUNDLE_OBJECT");
                    Constants.UNREAD_SYSNEWS = Integer.parseInt(count);
                } else if (code == null || !code.equals("1002")) {
                    LogUtil.myD(myTag + ",获取未读站内信失败");
                }
            }
        };

        // 今天是否适合领取生日银子广播
        moneyBirthdaykReceiver = new BroadcastReceiver() {

            @Override
            public void onReceive(Context context, Intent intent) {
                // Code 1001 sets the state to 1 and leaves the read flag alone, so a hint that was
                // already read stays hidden. Any other code sets -1 and clears the read flag, so
                // after a later 1001 the hint can show again the next time the Handler runs.
                String code = intent.getExtras().getString("BUNDLE_EXCEPTION_FLAG");
                if (code != null && code.equals("1001")) {
                    LogUtil.d(myTag, "今天适合领取生日银子。code:" + code);
                    // 只要今天领取后没有看过，则进行提示
                    setBirthdaySilver(1);
                } else {
                    LogUtil.d(myTag, "今天不适合领取生日银子。code:" + code);
                    setBirthdaySilver(-1);
                    setHasRead(false);
                }
            }
        };

        // Keeps the count string for the birthday hint; on any code other than 1001 it shows a
        // toast and writes a log with the current user id and the code.
        mySilverReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                Bundle myBundle = intent.getExtras();
                String code = myBundle.getString("BUNDLE_EXCEPTION_FLAG");
                if (code != null && code.equals("1001")) {
                    silverCount = myBundle.getString("BUNDLE_SILVER_COUNT");
                } else {
                    showShortToast("获取我的银子失败,userId:" + SharedPreferencesLogin.getInstance(MainActivity.this).getId() + "code:"
                            + code);
                    LogUtil.myD(myTag + ",获取我的银子失败,userId:" + SharedPreferencesLogin.getInstance(MainActivity.this).getId()
                            + ";code:" + code);
                }
            }
        };
        // Registration comes after every receiver field is assigned, since regReceiver passes each
        // field as it is. outlinkOpen then handles link values set before this activity existed;
        // it needs main_radiogroup, which is bound above.
        regReceiver();
        outlinkOpen();
        appIsRunning = true;
        // Schedules the one birthday-silver check on the main thread 500 ms after creation.
        handler.sendEmptyMessageDelayed(0, 500);
    }

    /**
     * Shows the birthday hint only when BIRTHDAY_GET_SILVER is above 0 and
     * BIRTHDAY_GET_SILVER_HAS_READ is false; with the defaults 0 and false nothing is shown. The
     * stored values come from an earlier moneyBirthdaykReceiver result, so a reply that arrives
     * after this check is not shown until a later onCreate sends this message again.
     */
    private Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            int getBirthdaySilver = SharedPreferencesRole.getInstance(MainActivity.this)
                    .getInt("BIRTHDAY_GET_SILVER", 0);// 生日银子状态，0未获取，1可领取，-1不可领取
            boolean hasRead = SharedPreferencesRole.getInstance(MainActivity.this).getBoolean(
                    "BIRTHDAY_GET_SILVER_HAS_READ", false); // 是否已阅读此功能

            if (getBirthdaySilver > 0 && !hasRead) {
                hintPop();
            }
        }
    };

    /**
     * 生日领取银子提示
     */
    private void hintPop() {
        // Popup anchored on the tab bar. The gift button, the close button and dismissal all set
        // the read flag, so the hint appears at most once while the state stays at 1.
        CommentWindow.hintPop(MainActivity.this, main_radiogroup, R.layout.birthday_gift_pop_layout,
                new OnActionListener() {

                    @Override
                    public void onShow(final PopupWindow pop, final long uid, View content) {

                        ImageView gift = (ImageView) content.findViewById(R.id.iv_gift);
                        ImageView close = (ImageView) content.findViewById(R.id.iv_close);

                        gift.setOnClickListener(new OnClickListener() {

                            @Override
                            public void onClick(View v) {
                                // Logged-in users go to MySilverActivity with silverCount, which
                                // may still be null if mySilverReceiver has not reported; everyone
                                // else goes to the login screen. Either way the popup then closes.
                                setHasRead(true);
                                if (SharedPreferencesLogin.getInstance(MainActivity.this).alreadLogin()) {
                                    Intent intent = new Intent(MainActivity.this, MySilverActivity.class);
                                    Bundle myBundle = new Bundle();
                                    myBundle.putString("BUNDLE_SILVER_COUNT", silverCount);
                                    intent.putExtras(myBundle);
                                    startActivity(intent);
                                } else {
                                    Intent loginintent = new Intent(MainActivity.this, LoginActivity.class);
                                    startActivity(loginintent);
                                }
                                pop.dismiss();
                            }
                        });

                        close.setOnClickListener(new OnClickListener() {

                            @Override
                            public void onClick(View v) {
                                setHasRead(true);
                                pop.dismiss();
                            }
                        });
                    }

                    @Override
                    public void onDismiss(final PopupWindow pop, final long uid, View content) {
                        setHasRead(true);
                        pop.dismiss();
                    }
                });
    }

    /**
     * 设置生日银子领取状态信息
     * 
     * @param flag 0未获取，1可领取，-1不可领取
     */
    private void setBirthdaySilver(int flag) {
        SharedPreferencesRole.getInstance(MainActivity.this).setInt("BIRTHDAY_GET_SILVER", flag);
    }

    /**
     * 设置生日银子领取的阅读
     * 
     * @param flag true，代表已阅读
     */
    private void setHasRead(boolean flag) {
        SharedPreferencesRole.getInstance(MainActivity.this).setBoolean("BIRTHDAY_GET_SILVER_HAS_READ", flag);
    }

    /**
     * Within the given transaction, hides every tab fragment that is currently visible, so that
     * after selectCommonFragment's show or add only the chosen tab is on screen; null fields are
     * tabs not created yet and are skipped.
     */
    private void hideFragments(FragmentTransaction ft) {
        if (headFragmentToday != null && headFragmentToday.isVisible())
            ft.hide(headFragmentToday);
        if (findFragment != null && findFragment.isVisible())
            ft.hide(findFragment);
        if (headFragmentFix != null && headFragmentFix.isVisible())
            ft.hide(headFragmentFix);
        if (mineFragment != null && mineFragment.isVisible())
            ft.hide(mineFragment);
    }

    /**
     * Binds the grab-silver guide image with this activity as its click listener and loads the
     * stored flag into newFuncation.
     */
    private void initView() {
        grabSilverGuide = (ImageView) findViewById(R.id.iv_beginner_guide_grab_silver);
        grabSilverGuide.setOnClickListener(this);
        // 是否使用过此功能
        newFuncation = SharedPreferencesRole.getInstance(this).getInt("NEW_FUNCTION_ICON_GRAB_SILVER", 0);
        if (newFuncation > 0) {
            grabSilverGuide.setVisibility(View.GONE);
        } else {
            grabSilverGuide.setVisibility(View.GONE);
        }
    }

    /**
     * 广告链接
     * 
     * @param typeId 2拍品，3预展，4一口价
     * @param cateId 分类id
     */
    private void adLinkOpen(String typeId, String cateId) {
        // The category id is stored in Constants.outLink_cateid before any branching, so whichever
        // screen handles the broadcast can read it; an unknown typeId still overwrites it.
        // Example: typeId "3" clicks tab 0 and broadcasts TYPE_ID "3"; typeId "4" clicks tab 1 and
        // sends the fixed-price broadcast, which carries no TYPE_ID.
        Constants.outLink_cateid = cateId;
        LogUtil.d(myTag, "adLinkOpen()outLink_cateid:" + Constants.outLink_cateid);
        if (TextUtils.isEmpty(typeId)) {
            Log.d(myTag, "外部链接 type is null");
        } else if ("2".equals(typeId) || "3".equals(typeId)) { // 今日拍卖、明日预展
            main_radiogroup.getChildAt(0).performClick();
            Intent intent = new Intent();
            intent.putExtra(Constants.TYPE_ID, typeId);
            intent.setAction("BROADCAST_OUT_LINK_GOTO_AUCTION"); // 打开今日拍卖界面
            sendBroadcast(intent);
        } else if (typeId.equals("4")) { // 一口价
            LogUtil.myD("MainActivity 跳转到一口价");
            main_radiogroup.getChildAt(1).performClick();
            Intent intent = new Intent();
            intent.setAction("BROADCAST_OUT_LINK_OPEN_FINALPRICE"); // 打开一口价界面
            sendBroadcast(intent);
        } else {
            Log.d(myTag, "goods=0,未知的拍品类型，typeId:" + typeId);
        }
    }

    /**
     * Dispatches on the pending Constants.outLink_type after reading all pending link fields. An
     * empty type only logs, and a type not listed in the switch does nothing. Example: type "102"
     * with goods "0" closes the activities above this one, clicks tab 0 and broadcasts TYPE_ID
     * "3"; with goods "57" it opens that detail through OutLinkUtil instead.
     */
    private void outlinkOpen() {
        String type = Constants.outLink_type;
        String goods = Constants.outLink_goods;
        String goodsId = Constants.outLink_goodsId;
        String goodsAttr = Constants.outLink_goodsAttr;
        String specialId = Constants.outLink_specialId;
        String friendId = Constants.outLink_friendId;
        LogUtil.d(myTag, "外链outlinkOpen()type:" + type + "\tgoods:" + goods + "\tfriendId:" + friendId + "\tgoodsId:"
                + goodsId + "\tgoodsAttr:" + goodsAttr);
        if (TextUtils.isEmpty(type)) {
            Log.d(myTag, "外部链接 type is null");
        } else {
            Intent intent = new Intent();
            Bundle myBundle = new Bundle();
            switch (type) {
                case "101": // 今日拍卖
                case "102": // 明日预展
                    // isNoValue is also called for its side effect: a "0" or null id closes the
                    // activities above MainActivity before the list view is opened.
                    if (!isNoValue(type, goods)) {
                        intoDetail(type, goods);
                        LogUtil.d(myTag, "外链进入：" + (type.equals("101") ? ("今日拍品详情goods:" + goods) : ("明日预展详情goods:" + goods)));
                    } else {
                        String typeId = "2";
                        if (type.equals("102"))
                            typeId = "3";
                        LogUtil.d(myTag, "外链进入：" + (typeId.equals("2") ? "今日拍品" : "明日预展全部"));
                        main_radiogroup.getChildAt(0).performClick();
                        intent.putExtra(Constants.TYPE_ID, typeId);
                        intent.setAction("BROADCAST_OUT_LINK_GOTO_AUCTION"); // 打开今日拍卖界面
                        sendBroadcast(intent);
                    }
                    break;
                case "103": // 一口价
                    if (!isNoValue(type, goods)) {
                        intoDetail(type, goods);
                        LogUtil.d(myTag, "外链进入：一口价详情goods" + goods);
                    } else {
                        main_radiogroup.getChildAt(1).performClick();
                        intent.setAction("BROADCAST_OUT_LINK_OPEN_FINALPRICE"); // 打开一口价界面
                        sendBroadcast(intent);
                        LogUtil.d(myTag, "外链进入：一口价界面");
                    }
                    break;
                // This case has no id check: it always closes the activities above MainActivity
                // and passes specialId as it is to SpecialPerformanceActivity.
                case "105": // 专场
                    AppManager.getAppManager().closedTheActivityAboveMainActivity(type);
                    intent.setClass(MainActivity.this, SpecialPerformanceActivity.class);
                    myBundle.putString("BUNDLE_SYSTEM_ID", specialId);
                    intent.putExtras(myBundle);
                    startActivity(intent);
                    LogUtil.d(myTag, "外链进入专场specialId：" + specialId);
                    break;
                case "304": // 拍友圈
                    // The test runs the other way from the cases above: no friendId opens the
                    // circle list, and any other value opens that entry's detail.
                    if (isNoValue(type, friendId)) {
                        intent.setClass(this, FriendCircleCommunionActivity2.class);
                        startActivity(intent);
                        LogUtil.d(myTag, "外链进入拍友圈friendId：" + friendId);
                    } else {
                        intoDetail(type, friendId);
                        LogUtil.d(myTag, "外链进入拍友圈详情friendId：" + friendId);
                    }
                    break;
                case "303": // 团购
                    // A user who is not logged in gets the login screen in a new task kept out of
                    // recents. For a logged-in user, Integer.parseInt throws on a goodsId that is
                    // empty or not numeric; only "0" and null are turned away first.
                    if (!SharedPreferencesLogin.getInstance(MainActivity.this).alreadLogin()) {
                        intent.setClass(MainActivity.this, LoginActivity.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
                        startActivity(intent);
                    } else {
                        if (!isNoValue(type, goodsId)) {// 如果存在值
                            intent.setClass(MainActivity.this, GroupBuyPayActivity.class);
                            myBundle.putInt("BUNDLE_GOODS_ID", Integer.parseInt(goodsId));
                            myBundle.putString("BUNDLE_GOODS_ATTR", goodsAttr);
                            intent.putExtras(myBundle);
                            startActivity(intent);
                            LogUtil.d(myTag, "外链进入团购支付页面goodsId：" + goodsId);
                        } else {
                            LogUtil.d(myTag, "暂无团购商品goodsId:" + goodsId);
                        }
                    }
                    break;
            }
        }
    }

    /**
     * 判断是否存在值，无值时关闭MainActivity之上的界面
     * 
     * @param type 拍品类型
     * @param id 拍品id 值为"0"或null就无效
     * @return true为无值
     */
    private boolean isNoValue(String type, String id) {
        // Only "0" and null count as no value. An empty string returns false, and intoDetail then
        // does nothing because it rejects empty ids.
        if ("0".equals(id) || id == null) {
            AppManager.getAppManager().closedTheActivityAboveMainActivity(type);
            return true;
        }
        return false;
    }

    /**
     * 跳转到拍品详情
     * 
     * @param type 拍品类型
     * @param id 此type下拍品的详情id
     */
    private void intoDetail(String type, String id) {
        // Both type and id must be non-empty; otherwise the call does nothing and logs nothing.
        if (!TextUtils.isEmpty(type) && !TextUtils.isEmpty(id)) {
            OutLinkUtil out = new OutLinkUtil(this, type, id);
            out.gotoDetail();
        }
    }

    // 打开百度推送通知
    protected void openNotification() {
        // Requires Constants.notificationInfoList to hold at least one item, or get(0) throws, and
        // shows only the first item. The dialog cannot be cancelled by back or an outside touch,
        // so only its two buttons close it. The view button opens MyOrderActivity with that item's
        // type as NOTIFICATION_TAG, while ignore also clears the pending list.
        final NotificationInfo info = Constants.notificationInfoList.get(0);
        View pop = LayoutInflater.from(MainActivity.this).inflate(R.layout.dialog_exit, null);
        AlertDialog.Builder bd = new AlertDialog.Builder(this);
        bd.setView(pop);
        bd.setCancelable(false);
        final AlertDialog dialog = bd.create();
        dialog.show();

        Button btn_ok = (Button) pop.findViewById(R.id.btn_ok);
        Button btn_cancel = (Button) pop.findViewById(R.id.btn_cancel);
        TextView tv_title = (TextView) pop.findViewById(R.id.tv_title);
        TextView tv_content = (TextView) pop.findViewById(R.id.tv_content);
        tv_title.setText("提示");
        tv_content.setText(info.getDescription());
        btn_ok.setText("查看");
        btn_cancel.setText("忽略");
        btn_cancel.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.cancel();
                Constants.notificationInfoList.clear();
            }
        });
        btn_ok.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.cancel();
                Intent intent = new Intent(MainActivity.this, MyOrderActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.putExtra("NOTIFICATION_TAG", info.getType());
                startActivity(intent);
            }
        });
    }

    // 用户被冻结
    private void userIsFrozen() {
        // Non-cancellable notice whose single button closes it and opens ComplainActivity. The
        // dialog is held only in a local, so onResume cannot close it.
        View pop = LayoutInflater.from(MainActivity.this).inflate(R.layout.dialog_frozen, null);
        AlertDialog.Builder bd = new AlertDialog.Builder(this);
        bd.setView(pop);
        bd.setCancelable(false);
        final AlertDialog dialog = bd.create();
        dialog.show();

        Button btn_ok = (Button) pop.findViewById(R.id.btn_ok);
        TextView tv_title = (TextView) pop.findViewById(R.id.tv_title);
        TextView tv_content = (TextView) pop.findViewById(R.id.tv_content);
        tv_title.setText("提示");
        tv_content.setText("您的账户已被冻结。");
        btn_ok.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.cancel();
                Intent intent = new Intent(MainActivity.this, ComplainActivity.class);
                startActivity(intent);
            }
        });
    }

    // 没登陆用户，需要登陆才能查看的对话框
    private void pleaseLogin(String mess) {
        // The dialog is kept in notificationDialog rather than a local so that onResume can cancel
        // it.
        View pop = LayoutInflater.from(MainActivity.this).inflate(R.layout.dialog_exit, null);
        AlertDialog.Builder bd = new AlertDialog.Builder(this);
        bd.setView(pop);
        bd.setCancelable(false);
        notificationDialog = bd.create();
        notificationDialog.show();

        Button btn_ok = (Button) pop.findViewById(R.id.btn_ok);
        Button btn_cancel = (Button) pop.findViewById(R.id.btn_cancel);
        TextView tv_title = (TextView) pop.findViewById(R.id.tv_title);
        TextView tv_content = (TextView) pop.findViewById(R.id.tv_content);
        tv_title.setText("登录后查看详情");
        tv_content.setText(mess);
        btn_ok.setText("现在登录");
        btn_cancel.setText("忽略");
        btn_cancel.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                notificationDialog.cancel();
                Constants.notificationInfoList.clear();
            }
        });
        // Unlike ignore, this path leaves Constants.notificationInfoList as it is, so the pending
        // items are still there when the user comes back from login.
        btn_ok.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                notificationDialog.cancel();
                Intent intent = new Intent(MainActivity.this, LoginActivity.class);
                startActivity(intent);
            }
        });
    }

    /**
     * Requires every child of the group to be a RadioButton with a top compound drawable (index
     * 1); otherwise the cast or setBounds fails. Each icon gets bounds from (5, 5) to 25 dp
     * converted to pixels. Only the button whose id equals checkedId gets the tv_checked_bg text
     * color; the rest get tv_checked_nor.
     */
    private void setCheckedColor(RadioGroup group, int checkedId) {
        int length = group.getChildCount();
        for (int i = 0; i < length; i++) {
            RadioButton rgo = (RadioButton) group.getChildAt(i);
            int space = 5;
            Drawable dw_circle = rgo.getCompoundDrawables()[1];
            dw_circle.setBounds(space, space, DensityUtil.dip2px(this, 25), DensityUtil.dip2px(this, 25));
            if (rgo.getId() != checkedId) {
                rgo.setTextColor(getResources().getColor(R.color.tv_checked_nor));
            } else {
                rgo.setTextColor(getResources().getColor(R.color.tv_checked_bg));
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        // When no pushed items are pending (the list is null or empty), an open login dialog is
        // cancelled and the field cleared; while items are pending, the dialog is left open.
        if (Constants.notificationInfoList != null && Constants.notificationInfoList.size() != 0) {
            Log.d(myTag, "没有缓存的百度通知");
        } else if (notificationDialog != null) {
            notificationDialog.cancel();
            notificationDialog = null;
        } else
            Log.d(myTag, "没有打开的提示框");
    }

    @Override
    protected void onDestroy() {
        // stopSocket cancels the heartbeat task before socketTimer.cancel ends the Timer thread.
        // After that the Timer accepts no new tasks, so startSocket must not run again on this
        // instance.
        super.onDestroy();
        // 终止socket
        LogUtil.myD(myTag + ";The activity is not visible; stop socket Service");
        stopSocket();
        socketTimer.cancel();
        LogUtil.myD("MainActivity已经关闭");

        // Receivers that exitApp already unregistered and nulled are skipped here.
        unregReceiver();

        if (fm != null)
            fm = null;

        if (silverInfoService != null)
            silverInfoService = null;

        if (commonService != null)
            commonService = null;

        finish();

    }

    /**
     * 注销广播
     */
    private void unregReceiver() {
        // Each receiver is unregistered only if it is non-null and is then nulled, because
        // unregistering the same receiver twice throws IllegalArgumentException. The tab and guide
        // listeners are detached here as well.
        if (gotoMineReceiver != null) {
            this.unregisterReceiver(gotoMineReceiver);
            gotoMineReceiver = null;
        }

        if (unReadSysNewsReceiver != null) {
            this.unregisterReceiver(unReadSysNewsReceiver);
            unReadSysNewsReceiver = null;
        }

        if (gotoTodayReceiver != null) {
            this.unregisterReceiver(gotoTodayReceiver);
            gotoTodayReceiver = null;
        }

        if (ifNotLoginThenNotification != null) {
            this.unregisterReceiver(ifNotLoginThenNotification);
            ifNotLoginThenNotification = null;
        }

        if (loginedBaiduNotificationReceiver != null) {
            this.unregisterReceiver(loginedBaiduNotificationReceiver);
            loginedBaiduNotificationReceiver = null;
        }
        if (outLinkOpenPaipinDetailReceiver != null) {
            this.unregisterReceiver(outLinkOpenPaipinDetailReceiver);
            outLinkOpenPaipinDetailReceiver = null;
        }

        if (adLinkReceiver != null) {
            this.unregisterReceiver(adLinkReceiver);
            adLinkReceiver = null;
        }

        if (moneyBirthdaykReceiver != null) {
            this.unregisterReceiver(moneyBirthdaykReceiver);
            moneyBirthdaykReceiver = null;
        }
        if (mySilverReceiver != null) {
            this.unregisterReceiver(mySilverReceiver);
            mySilverReceiver = null;
        }

        if (main_radiogroup != null) {
            main_radiogroup.setOnCheckedChangeListener(null);
            main_radiogroup = null;
        }

        if (grabSilverGuide != null) {
            grabSilverGuide.setOnClickListener(null);
            grabSilverGuide = null;
        }
    }

    /**
     * All changes for one tab switch go through a single transaction: hide every visible tab, then
     * add the target on first use, tagged with its tab name so it can be found after recreation,
     * or show it. The intent's extras plus BUNDLE_TABNAME become arguments only for FindFragment
     * and HeadFragmentFixedPrice. Any name other than the three matched ones, null included,
     * selects the mine tab.
     */
    private void selectCommonFragment(String tabName) {
        FragmentTransaction ft = fm.beginTransaction();
        hideFragments(ft);
        Bundle bundle = getIntent().getExtras();
        if (bundle == null) {
            bundle = new Bundle();
        }
        bundle.putString("BUNDLE_TABNAME", tabName);
        if (tabName != null && tabName.equals("拍卖")) {
            if (headFragmentToday == null) {
                headFragmentToday = new AuctionFragment();
                ft.add(R.id.frame_container, headFragmentToday, tabName);
            } else {
                ft.show(headFragmentToday);
            }
        } else if (tabName != null && tabName.equals("宝贝预展")) { // 宝贝预展
            if (findFragment == null) {
                findFragment = new FindFragment();
                findFragment.setArguments(bundle);
                ft.add(R.id.frame_container, findFragment, tabName);
                LogUtil.myD(myTag + "========null");
            } else {
                LogUtil.myD(myTag + "========not null");
                ft.show(findFragment);
            }
        } else if (tabName != null && tabName.equals("一口价")) { // 一口价
            if (headFragmentFix == null) {
                headFragmentFix = new HeadFragmentFixedPrice();
                headFragmentFix.setArguments(bundle);
                ft.add(R.id.frame_container, headFragmentFix, tabName);
            } else {
                ft.show(headFragmentFix);
            }
        } else {// 我的
            if (mineFragment == null) {
                mineFragment = new MineFragment();
                ft.add(R.id.frame_container, mineFragment, "我的");
            } else {
                // A logged-in user sees the existing mine fragment, and
                // BROADCAST_AUTO_REFRESH_MINE is sent. A logged-out user gets a fresh MineFragment
                // in place of the old one, under the same tag.
                if (SharedPreferencesLogin.getInstance(MainActivity.this).alreadLogin()) {
                    ft.show(mineFragment);
                    Intent intent = new Intent();
                    intent.setAction("BROADCAST_AUTO_REFRESH_MINE");
                    sendBroadcast(intent);
                } else {
                    ft.remove(mineFragment);
                    mineFragment = null;
                    mineFragment = new MineFragment();
                    ft.add(R.id.frame_container, mineFragment, "我的");
                }
            }
        }
        // commitAllowingStateLoss lets a switch triggered by a receiver after onSaveInstanceState
        // go through without throwing; the change may be lost if the activity is later restored.
        ft.commitAllowingStateLoss();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is always consumed. Only the first down event of a press (repeat count 0) counts
        // toward exit, so holding the key does not count as a second press. Other keys go to the
        // default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (event.getAction() == KeyEvent.ACTION_DOWN && event.getRepeatCount() == 0) {
                exitApp();
            } else {
                LogUtil.myD("not keycode ACTION_DOWN");
            }
            return true;
        } else {
            LogUtil.myD("not keycode back");
            return super.onKeyDown(keyCode, event);
        }
    }

    private void exitApp() {
        // A press more than 2000 ms after the last toast shows the toast again and restarts the
        // window; a press within it exits. Example: presses at 5000 and 6500 ms exit, since 1500 ≤
        // 2000; presses at 5000 and 7500 ms only show the toast a second time.
        if ((System.currentTimeMillis() - exitTime) > 2000) {
            Toast.makeText(this, "再按一次退出程序", Toast.LENGTH_SHORT).show();
            exitTime = System.currentTimeMillis();
        } else {
            // Three receivers are unregistered and nulled here so that onDestroy's unregReceiver
            // skips them. The socket is stopped on a pool thread, and because stopSocket is
            // synchronized it cannot overlap a heartbeat run.
            if (ifNotLoginThenNotification != null) {
                this.unregisterReceiver(ifNotLoginThenNotification);
                ifNotLoginThenNotification = null;
            }
            if (loginedBaiduNotificationReceiver != null) {
                this.unregisterReceiver(loginedBaiduNotificationReceiver);
                loginedBaiduNotificationReceiver = null;
            }
            if (outLinkOpenPaipinDetailReceiver != null) {
                this.unregisterReceiver(outLinkOpenPaipinDetailReceiver);
                outLinkOpenPaipinDetailReceiver = null;
            }
            if (Constants.friendMessageInfoList != null)
                Constants.friendMessageInfoList.clear();
            
            ThreadPoolManager.getInstance().addTask(new Runnable() {
                @Override
                public void run() {
                    stopSocket();
                }
            }); //终止socket
            
            // Stops the services this activity started, then hands the exit to AppManager.
            Intent timeIntent = new Intent(this, SystemDateTimeService.class); // 停止系统时间刷新服务
            stopService(timeIntent);

            Intent networkIntent = new Intent(this, NetworkStateService.class); // 停止网络监测服务
            stopService(networkIntent);

            AppManager.getAppManager().AppExit(this); // 退出应用
        }
    }

    @Override
    public void onClick(View v) {
        grabSilverGuide.setVisibility(View.GONE);
        SharedPreferencesRole.getInstance(this).setInt("NEW_FUNCTION_ICON_GRAB_SILVER", 1);
    }

    /**
     * Each receiver is registered through MyAndroidUtils.registerAppReceiver under its own action,
     * so every field must be assigned before this runs.
     */
    private void regReceiver() {
        // 今日是否适合领取生日银子广播
        MyAndroidUtils.registerAppReceiver(this, moneyBirthdaykReceiver, new IntentFilter("BROADCAST_MONEY_BIRTHDAY"));
        // 登录了接收百度通知
        MyAndroidUtils.registerAppReceiver(this, loginedBaiduNotificationReceiver, new IntentFilter("BROADCAST_LOGINED_BAIDU_NOTIFICATION"));
        // 未登录用户，需要登录才能查看的通知广播
        MyAndroidUtils.registerAppReceiver(this, ifNotLoginThenNotification, new IntentFilter("BROADCAST_NOTIFICATION_PLEASE_LOGIN"));
        // 跳转到拍卖界面
        MyAndroidUtils.registerAppReceiver(this, gotoTodayReceiver, new IntentFilter("BROADCAST_GOTO_AUCTION"));
        // 登录成功后跳转到我的界面
        MyAndroidUtils.registerAppReceiver(this, gotoMineReceiver, new IntentFilter("BROADCAST_LOGIN_SUCCESSED"));
        // 外链打开拍品
        MyAndroidUtils.registerAppReceiver(this, outLinkOpenPaipinDetailReceiver, new IntentFilter("BROADCAST_OUT_LINK_OPEN_PAIPIN_DETAIL"));
        // 广告链接
        MyAndroidUtils.registerAppReceiver(this, adLinkReceiver, new IntentFilter("BROADCAST_AD_LINK"));
        // 未读站内信数量
        MyAndroidUtils.registerAppReceiver(this, unReadSysNewsReceiver, new IntentFilter("BROADCAST_UNREAD_COUNT"));

        // 获取我的银子数量广播
        MyAndroidUtils.registerAppReceiver(this, mySilverReceiver, new IntentFilter("BROADCAST_MY_SILVER"));
    }

    /*********************************Socket相关********************************/

    /**
     * 开始socket
     */
    private synchronized void startSocket() {
        // Reuses an existing SocketThread if one is present, but always resets heartbeatCount and
        // schedules socketTask at delay 0, repeating every heartbeatTime ms. Calling this twice
        // without stopSocket in between schedules the same TimerTask again, which Timer rejects
        // with IllegalStateException, so calls must alternate with stopSocket.
        if (this.socketThread == null) {
            this.socketThread = new SocketThread(MainActivity.this);
            this.socketThread.start();
        } else {
            LogUtil.myD(myTag + ",socketThread已经存在");
        }
        this.socketThread.heartbeatCount = 0;
        if (this.socketTask == null) {
            this.socketTask = new TimerTask() {
                @Override
                public void run() {
                    socketTaskContent();
                }
            };
        }
        this.socketTimer.schedule(this.socketTask, 0, this.heartbeatTime);
    }

    /**
     * 停止socket
     */
    private synchronized void stopSocket() {
        // Sends a disconnect message, closes the socket and drops the thread reference, then
        // cancels and nulls the heartbeat task so the next startSocket builds a fresh one. The
        // Timer itself stays usable.
        if (this.socketThread != null) {
            this.socketThread.send("SocketDisconnect");
            this.socketThread.socketClose();
            this.socketThread.heartbeatCount = 0;
            this.socketThread = null;

        } else {
            LogUtil.myD("Socket已终止");
        }
        if (this.socketTask != null) {
            this.socketTask.cancel();
            this.socketTask = null;
        }
    }
}
