package com.lorneno.qipai.activity;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.baidu.android.pushservice.PushManager;
import com.lorneno.qipai.R;
import com.lorneno.qipai.StandIn;
import com.lorneno.qipai.activity.basic.ComplainActivity;
import com.lorneno.qipai.activity.basic.NoNetworksActivity;
import com.lorneno.qipai.activity.basic.SearchActivity;
import com.lorneno.qipai.activity.basic.SchemeActivity;
import com.lorneno.qipai.activity.fixedprice.FixedPriceDetailActivity_ptr;
import com.lorneno.qipai.activity.login.LoginActivity;
import com.lorneno.qipai.activity.logistics.LogisticsActivity;
import com.lorneno.qipai.activity.mine.balance.ForgetPaymentCodeActivity;
import com.lorneno.qipai.activity.mine.friend.FriendDetailActivity;
import com.lorneno.qipai.activity.mine.order.MyOrderActivity;
import com.lorneno.qipai.activity.mine.order.WebOpenAppActivity;
import com.lorneno.qipai.activity.mine.self.MineInfoActivity;
import com.lorneno.qipai.activity.mine.silver.MySilverActivity;
import com.lorneno.qipai.activity.today.SpecialPerformanceActivity;
import com.lorneno.qipai.activity.today.TodayDetailActivity;
import com.lorneno.qipai.constants.Constants;
import com.lorneno.qipai.dao.SharedPreferencesLogin;
import com.lorneno.qipai.dao.SharedPreferencesRole;
import com.lorneno.qipai.fragment.auction.TodayFragment;
import com.lorneno.qipai.fragment.auction.TomorrowFragment;
import com.lorneno.qipai.fragment.find.FindFragment;
import com.lorneno.qipai.fragment.fixedPrice.HeadFragmentFixedPrice;
import com.lorneno.qipai.fragment.mine.MineFragment;
import com.lorneno.qipai.fragment.order.OrderPaymentFragment_new;
import com.lorneno.qipai.service.NetworkStateService;
import com.lorneno.qipai.service.SystemDateTimeService;
import com.lorneno.qipai.tools.common.AppManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;


import standin.server.Store;

import static com.lorneno.qipai.StandIn.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The start and the main shell: launcher and guide, tabs, outside links, MainActivity's dialogs, network loss, leaving. */
@RunWith(RobolectricTestRunner.class)
public class ShellTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final java.util.List<Runnable> stops = new java.util.ArrayList<>();
    private Store store;

    /** Stops what the test started (socket, timers), so later tests run without it. */
    @After
    public void tearDown() {
        for (Runnable stop : stops)
            stop.run();
    }

    @Before
    public void setUp() {
        store = StandIn.reset("{}").store();
        AppManager.getAppManager().AppExit(app);
        Constants.outLink_type = null;
        Constants.notificationInfoList.clear();
    }

    private int login(String tel) {
        int id = store.register(tel, "pwd").get("Id").getAsInt();
        StandIn.login(id, tel, null);
        return id;
    }

    private MainActivity main(Intent intent) {
        org.robolectric.android.controller.ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class, intent);
        stops.add(c::destroy);
        return c.setup().get();
    }

    private Intent next() {
        return shadowOf(app).getNextStartedActivity();
    }

    private static View dialogView(int id) {
        Dialog d = ShadowDialog.getLatestDialog();
        assertTrue(d.isShowing());
        return d.findViewById(id);
    }

    private static boolean shown(MainActivity m, String tab, Class<? extends Fragment> type) {
        ShadowLooper.idleMainLooper();
        Fragment f = m.getSupportFragmentManager().findFragmentByTag(tab);
        return type.isInstance(f) && f.isVisible();
    }

    @Test
    public void launchGuideThenMainScreen() throws Exception {
        StandIn.reset("{\"settings\":{\"withdrawMoneyPerDay\":2000,\"silverScale\":0.5,\"searchHint\":\"搜索紫砂壶\"}}");
        IndexActivity index = Robolectric.buildActivity(IndexActivity.class).setup().get();
        ViewPager guide = index.findViewById(R.id.vp_guide);
        assertEquals(View.VISIBLE, guide.getVisibility());
        guide.setCurrentItem(1);
        waitFor(() -> IndexActivity.guideDataLoaded && index.findViewById(R.id.iv_open).getVisibility() == View.VISIBLE);
        // 启动时预加载的后台规则：数值规则和文字规则各存到界面读的键
        SharedPreferencesRole role = SharedPreferencesRole.getInstance(app);
        assertEquals("2000", role.getString("MAX_COUNT", ""));
        assertEquals(0.5, role.getSilverScale(), 0);
        assertEquals("搜索紫砂壶", role.getString("SEARCH_HINT", ""));
        index.findViewById(R.id.iv_open).performClick();
        assertTrue(index.isFinishing());
        Intent open = next();
        assertEquals(MainActivity.class.getName(), open.getComponent().getClassName());
        MainActivity m = main(open);
        assertTrue(shown(m, "拍卖", com.lorneno.qipai.fragment.auction.AuctionFragment.class));
        assertTrue(m.getSupportFragmentManager().findFragmentByTag("拍卖").getChildFragmentManager()
                .findFragmentByTag("今日拍卖").isVisible());
        // 第二次启动：不再显示引导页，数据加载完直接进入主界面
        IndexActivity again = Robolectric.buildActivity(IndexActivity.class).setup().get();
        assertEquals(View.GONE, again.findViewById(R.id.vp_guide).getVisibility());
        waitFor(again::isFinishing);
        assertEquals(MainActivity.class.getName(), next().getComponent().getClassName());
    }

    @Test
    public void switchTabs() throws Exception {
        MainActivity m = main(new Intent());
        m.findViewById(R.id.main_tab_fixed_price).performClick();
        assertTrue(shown(m, "一口价", HeadFragmentFixedPrice.class));
        assertFalse(m.getSupportFragmentManager().findFragmentByTag("拍卖").isVisible());
        m.findViewById(R.id.main_tab_tomorrow).performClick();
        assertTrue(shown(m, "宝贝预展", FindFragment.class));
        m.findViewById(R.id.main_tab_mine).performClick();
        assertTrue(shown(m, "我的", MineFragment.class));
        assertEquals(m.getResources().getColor(R.color.tv_checked_bg),
                ((TextView) m.findViewById(R.id.main_tab_mine)).getCurrentTextColor());
        m.findViewById(R.id.main_tab_today).performClick();
        ShadowLooper.idleMainLooper();
        Fragment auction = m.getSupportFragmentManager().findFragmentByTag("拍卖");
        assertTrue(auction.isVisible());
        m.findViewById(R.id.rb_auction_tomorrow).performClick();
        assertTrue(auction.getChildFragmentManager().findFragmentByTag("明日预展") instanceof TomorrowFragment);
        assertTrue(auction.getChildFragmentManager().findFragmentByTag("明日预展").isVisible());
        assertFalse(auction.getChildFragmentManager().findFragmentByTag("今日拍卖").isVisible());
        // 广告/外链打开预展：typeId 3
        m.findViewById(R.id.rb_auction_today).performClick();
        m.sendBroadcast(new Intent("BROADCAST_AD_LINK").putExtra("adLink_typeId", "3"));
        waitFor(() -> auction.getChildFragmentManager().findFragmentByTag("明日预展").isVisible());
        assertTrue(auction.getChildFragmentManager().findFragmentByTag("今日拍卖") instanceof TodayFragment);
    }

    /** 应用自己的广播只给本应用：主界面各页与搜索、物流、我的资料、找回支付密码页的接收器都不导出 */
    @Test
    public void receiversTakeOnlyTheAppsOwnBroadcasts() throws Exception {
        login("13800000001");
        MainActivity m = main(new Intent());
        m.findViewById(R.id.main_tab_fixed_price).performClick();
        m.findViewById(R.id.main_tab_mine).performClick();
        ShadowLooper.idleMainLooper();
        for (Class<? extends Activity> screen : java.util.Arrays.asList(SearchActivity.class, LogisticsActivity.class,
                MineInfoActivity.class, ForgetPaymentCodeActivity.class))
            Robolectric.buildActivity(screen, new Intent().putExtras(new Bundle())).setup();
        java.util.List<String> exported = new java.util.ArrayList<>();
        int registered = 0; // 页面代码注册的接收器（清单里的接收器另有声明）
        for (ShadowApplication.Wrapper w : shadowOf(app).getRegisteredReceivers())
            if (w.getBroadcastReceiver().getClass().isAnonymousClass() && registered++ >= 0
                    && (w.flags & Context.RECEIVER_NOT_EXPORTED) == 0)
                exported.add(w.getIntentFilter().getAction(0));
        assertTrue(registered > 40);
        assertEquals(java.util.Collections.emptyList(), exported);
    }

    @Test
    public void outsideLinks() throws Exception {
        // 应用未启动：从启动页开始，主界面打开链接指定的拍品
        Robolectric.buildActivity(SchemeActivity.class,
                new Intent(Intent.ACTION_VIEW, Uri.parse("qipai://app/outlink?type=101&goods=5"))).setup();
        assertEquals(IndexActivity.class.getName(), next().getComponent().getClassName());
        main(new Intent());
        Intent lot = next();
        assertEquals(TodayDetailActivity.class.getName(), lot.getComponent().getClassName());
        assertEquals(5, lot.getIntExtra("BUNDLE_PAIPIN_ID", 0));
        // 应用已启动：通知主界面，把应用切到前台
        String[][] links = {{"type=105&specialid=3", SpecialPerformanceActivity.class.getName(), "BUNDLE_SYSTEM_ID", "3"},
                {"type=304&friendid=7", FriendDetailActivity.class.getName(), "BUNDLE_OBJECT", "7"}};
        for (String[] l : links) {
            Robolectric.buildActivity(SchemeActivity.class,
                    new Intent(Intent.ACTION_VIEW, Uri.parse("qipai://app/outlink?" + l[0]))).setup();
            ShadowLooper.idleMainLooper();
            Intent front = next(), open = next();
            if (!open.getComponent().getClassName().equals(l[1])) {
                Intent t = front;
                front = open;
                open = t;
            }
            assertTrue(front.getComponent().getClassName().endsWith("FrontActivity"));
            assertEquals(l[1], open.getComponent().getClassName());
            assertEquals(l[3], String.valueOf(open.getExtras().get(l[2])));
        }
        // 旧的网页链接
        Robolectric.buildActivity(WebOpenAppActivity.class,
                new Intent(Intent.ACTION_VIEW, Uri.parse("qipai://open?type=103&goods=9"))).setup();
        Intent fixed = next();
        assertEquals(FixedPriceDetailActivity_ptr.class.getName(), fixed.getComponent().getClassName());
        assertEquals(9, fixed.getIntExtra("BUNDLE_PAIPIN_ID", 0));
        // 链接地址在清单中注册
        assertEquals(SchemeActivity.class.getName(), app.getPackageManager().queryIntentActivities(
                new Intent(Intent.ACTION_VIEW, Uri.parse("qipai://app/outlink?type=101")), 0).get(0).activityInfo.name);
    }

    @Test
    public void pushNotificationOpensThatUsersOrders() throws Exception {
        SharedPreferencesLogin.getInstance(app).setId(0);
        int id = store.register("13800000002", "secret1").get("Id").getAsInt();
        store.orders().create(id, 21, 300, "待付的玉镯", "", 0);
        Robolectric.buildActivity(IndexActivity.class).setup();
        main(new Intent());
        String msg = "{\"type\":\"201\",\"usereId\":\"" + id + "\",\"description\":\"您有一件拍品待付款\"}";
        // 未登录：提示登录后查看，登录后弹出通知
        assertTrue(PushManager.deliverMessage(msg));
        ShadowLooper.idleMainLooper();
        assertEquals("登录后查看详情", ((TextView) dialogView(R.id.tv_title)).getText().toString());
        assertEquals("您有一件拍品待付款", ((TextView) dialogView(R.id.tv_content)).getText().toString());
        dialogView(R.id.btn_ok).performClick();
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, next()).setup().get();
        login.findViewById(R.id.type_login).performClick();
        ((EditText) login.findViewById(R.id.et_login_username)).setText("13800000002");
        ((EditText) login.findViewById(R.id.et_login_pwd)).setText("secret1");
        login.findViewById(R.id.btn_login).performClick();
        waitFor(login::isFinishing);
        ShadowLooper.idleMainLooper();
        assertEquals("提示", ((TextView) dialogView(R.id.tv_title)).getText().toString());
        assertEquals("您有一件拍品待付款", ((TextView) dialogView(R.id.tv_content)).getText().toString());
        // 查看：该用户的订单，消息类型 201 为待付款页
        dialogView(R.id.btn_ok).performClick();
        MyOrderActivity orders = Robolectric.buildActivity(MyOrderActivity.class, next()).setup().get();
        assertEquals(orders.getResources().getColor(R.color.tv_checked_bg),
                ((TextView) orders.findViewById(R.id.text_two)).getCurrentTextColor());
        waitFor(() -> orders.getSupportFragmentManager().getFragments().stream().anyMatch(f -> f instanceof OrderPaymentFragment_new
                && f.getView() != null && ((RecyclerView) f.getView().findViewById(R.id.mRecyclerView)).getChildCount() == 1
                && ((TextView) f.getView().findViewById(R.id.tv_paipinName)).getText().toString().equals("待付的玉镯")));
        // 已登录：直接弹出通知
        assertTrue(PushManager.deliverMessage(msg.replace("待付款", "待收货")));
        ShadowLooper.idleMainLooper();
        assertEquals("提示", ((TextView) dialogView(R.id.tv_title)).getText().toString());
        assertEquals("您有一件拍品待收货", ((TextView) dialogView(R.id.tv_content)).getText().toString());
    }

    @Test
    public void frozenNoticeLeadsToAppeal() throws Exception {
        int id = login("13800000003");
        store.user(id).addProperty("_frozenUntil", System.currentTimeMillis() / 1000 + 3600);
        stops.add(Robolectric.buildService(SystemDateTimeService.class).create()::destroy);
        Intent reopen = null;
        for (int i = 0; i < 500 && reopen == null; i++) {
            Thread.sleep(10);
            ShadowLooper.idleMainLooper();
            reopen = next();
        }
        assertEquals("FROZEN_USER", reopen.getStringExtra("FROZEN_USER"));
        assertFalse(SharedPreferencesLogin.getInstance(app).alreadLogin());
        main(reopen);
        assertEquals("您的账户已被冻结。", ((TextView) dialogView(R.id.tv_content)).getText().toString());
        dialogView(R.id.btn_ok).performClick();
        assertEquals(ComplainActivity.class.getName(), next().getComponent().getClassName());
    }

    @Test
    public void birthdaySilverPopup() throws Exception {
        int id = login("13800000004");
        store.user(id).addProperty("Age", java.time.LocalDate.now().minusYears(30)
                .atStartOfDay(java.time.ZoneId.systemDefault()).toEpochSecond());
        SharedPreferencesRole.getInstance(app).setBoolean("BIRTHDAY_GET_SILVER_HAS_READ", false);
        MainActivity m = main(new Intent());
        waitFor(() -> SharedPreferencesRole.getInstance(app).getInt("BIRTHDAY_GET_SILVER", 0) == 1
                && store.silver(id) == 100);
        ShadowLooper.idleMainLooper(600, java.util.concurrent.TimeUnit.MILLISECONDS);
        PopupWindow pop = shadowOf(app).getLatestPopupWindow();
        assertTrue(pop.isShowing());
        pop.getContentView().findViewById(R.id.iv_gift).performClick();
        assertFalse(pop.isShowing());
        assertEquals(MySilverActivity.class.getName(), next().getComponent().getClassName());
        assertTrue(SharedPreferencesRole.getInstance(app).getBoolean("BIRTHDAY_GET_SILVER_HAS_READ", false));
    }

    @Test
    public void noNetworkThenReload() throws Exception {
        stops.add(Robolectric.buildService(NetworkStateService.class).create()::destroy);
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(android.content.Context.CONNECTIVITY_SERVICE);
        android.net.NetworkInfo wifi = cm.getActiveNetworkInfo();
        shadowOf(cm).setActiveNetworkInfo(null);
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        ShadowLooper.idleMainLooper();
        Intent noNet = next();
        assertEquals(NoNetworksActivity.class.getName(), noNet.getComponent().getClassName());
        NoNetworksActivity page = Robolectric.buildActivity(NoNetworksActivity.class, noNet).setup().get();
        page.findViewById(R.id.btn_load_again).performClick();
        assertEquals("请检查网络连接", ShadowToast.getTextOfLatestToast());
        assertFalse(page.isFinishing());
        // 网络恢复：页面自行关闭
        shadowOf(cm).setActiveNetworkInfo(wifi);
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        ShadowLooper.idleMainLooper();
        assertTrue(page.isFinishing());
    }

    @Test
    public void doubleBackLeaves() throws Exception {
        MainActivity m = main(new Intent());
        m.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
        assertFalse(m.isFinishing());
        m.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(m.isFinishing());
    }
}
