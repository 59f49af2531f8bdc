package com.lorneno.qipai.activity.today;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.design.widget.TabLayout;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.view.ViewGroup;
import android.content.Intent;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.CheckBox;
import android.widget.PopupWindow;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.lorneno.qipai.R;
import com.lorneno.qipai.activity.common.ImageViewPagerActivity;
import com.lorneno.qipai.data.SysPicInfo;
import com.lorneno.qipai.Broadcasts;
import com.lorneno.qipai.StandIn;
import com.lorneno.qipai.activity.basic.VideoPlayActivity;
import com.lorneno.qipai.data.PaiPinInfo;
import com.lorneno.qipai.tools.socket.SocketThread;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.ServerSocket;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;

import standin.server.Store;

import static com.lorneno.qipai.activity.today.AllRecordTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The live lot page, opened as the today list opens it; bids, proxy bids and live prices against the stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class TodayDetailTest {
    /** Lot 7 runs for two hours from 1000 in steps of 100; user 1 is logged in, user 2 bids against them. */
    static final String SEED = "{\"users\":[{\"Id\":1,\"userTel\":\"13800000001\",\"nickName\":\"我\"},"
            + "{\"Id\":2,\"userTel\":\"13800000002\",\"nickName\":\"藏家小王\"},{\"Id\":3,\"userTel\":\"13800000003\"}],"
            + "\"paipins\":[{\"Id\":7,\"UserID\":1,\"paipinName\":\"和田玉手镯\",\"s_price\":1000,\"Markup\":100,"
            + "\"TimeS\":\"-3600\",\"TimeE\":\"+7200\",\"PicDetails\":\"D7\"}],"
            + "\"sysPics\":[{\"Id\":1,\"PicNum\":\"D7\",\"shopingPic\":\"/img/1.jpg\"},{\"Id\":2,\"PicNum\":\"D7\",\"shopingPic\":\"/img/2.jpg\"}],"
            + "\"settings\":{\"paipinNotice\":\"拍下后七日内付款\",\"recommendBail\":500,\"depositRuleHint\":\"掌柜推荐拍品须有保证金\"}}";
    private Store store;

    @Before
    public void setUp() throws Exception {
        store = StandIn.reset(SEED).store();
        StandIn.login(1, "13800000001", null);
        TodayDetailActivity.currentPrice = 0;
        TodayDetailActivity.isOver = false;
        Thread.sleep(600); // StringTool.isFastClick
    }

    static TodayDetailActivity open(int lotId) {
        return open(lotId, 0);
    }

    /** As the today list opens a lot; recommended 1 as its 掌柜推荐 rows do. */
    static TodayDetailActivity open(int lotId, int recommended) {
        PaiPinInfo lot = new PaiPinInfo();
        lot.setId(lotId);
        lot.setPaipinName("和田玉手镯");
        lot.setS_price(1000);
        lot.setMarkup(100);
        lot.setTimeS(System.currentTimeMillis() / 1000 - 3600);
        lot.setTimeE(System.currentTimeMillis() / 1000 + 7200);
        lot.setActualEndTim(lot.getTimeE());
        lot.setPicDetails("D7");
        lot.setVideo("http://127.0.0.1/v/7.mp4");
        Bundle b = new Bundle();
        b.putParcelable("BUNDLE_PAIPIN_CONTENT", lot);
        b.putInt("BUNDLE_PAIPIN_ID", lotId);
        b.putString("BUNDLE_DETAIL_FLAG", "today");
        b.putInt("BUNDLE_OBJECT", recommended);
        Intent i = new Intent(RuntimeEnvironment.getApplication(), TodayDetailActivity.class).putExtras(b);
        synchronized (StandIn.server().store()) { // answers wait until the picture page is shown, as on a phone
            TodayDetailActivity a = Robolectric.buildActivity(TodayDetailActivity.class, i).setup().get();
            ShadowLooper.idleMainLooper();
            return a;
        }
    }

    private List<JsonObject> bids() {
        return store.table("bids", "Id").where(b -> Store.num(b, "productId") == 7);
    }

    /** Taps 出价, types the amount, ticks 代理 if asked, and confirms. */
    private Dialog offer(TodayDetailActivity a, String money, boolean proxy) throws Exception {
        idle(600);
        a.findViewById(R.id.rl_offer).performClick();
        Dialog d = ShadowDialog.getLatestDialog();
        idle(600); // the dialog asks whether a proxy bid is set
        ((EditText) d.findViewById(R.id.et_money)).setText(money);
        ((CheckBox) d.findViewById(R.id.cb_daili)).setChecked(proxy);
        d.findViewById(R.id.btn_ok).performClick();
        return d;
    }

    static void idle(long ms) throws Exception {
        for (long t = 0; t < ms; t += 20) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }
    }

    /** Views under root with this id (and this text, when given). */
    static List<View> find(View root, int id, String text) {
        List<View> l = new ArrayList<>();
        if (root.getId() == id && (text == null || ((TextView) root).getText().toString().contains(text))) {
            l.add(root);
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                l.addAll(find(((ViewGroup) root).getChildAt(i), id, text));
            }
        }
        return l;
    }

    static View root(Activity a) {
        return a.getWindow().getDecorView();
    }

    static Intent next(Activity a, Class<?> expected) {
        Intent i = shadowOf(a).getNextStartedActivity();
        assertEquals(expected.getName(), i.getComponent().getClassName());
        return i;
    }

    /** The popup the screen opened last (comment box, share, comment actions). */
    static View popup() {
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
    }

    private static void tab(TodayDetailActivity a, int i) throws Exception {
        ((TabLayout) a.findViewById(R.id.mTabLayout)).getTabAt(i).select();
        idle(300);
    }

    /** Another bidder's client placing a bid on the stand-in (a SOAP call, as the app makes). */
    private static void otherBids(int lotId, int userId, long price) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL("http://127.0.0.1:" + StandIn.server().httpPort() + "/").openConnection();
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "text/xml; charset=utf-8");
        try (OutputStream o = c.getOutputStream()) {
            o.write(("<v:Envelope xmlns:v=\"http://schemas.xmlsoap.org/soap/envelope/\"><v:Body><AddAuctionRecord xmlns=\"http://tempuri.org/\">"
                    + "<paipinId>" + lotId + "</paipinId><userId>" + userId + "</userId><price>" + price + "</price><flag>0</flag>"
                    + "</AddAuctionRecord></v:Body></v:Envelope>").getBytes("UTF-8"));
        }
        assertEquals(200, c.getResponseCode());
    }

    private static String price(TodayDetailActivity a) {
        TextView t = a.findViewById(R.id.tv_current_price);
        return t == null ? "" : t.getText().toString();
    }

    @Test
    public void priceFollowsAnotherBiddersBidLive() throws Exception {
        SocketThread socket = new SocketThread(RuntimeEnvironment.getApplication()); // the shell keeps this connection
        socket.start();
        try {
            otherBids(7, 2, 1000);
            TodayDetailActivity a = open(7);
            waitFor(() -> price(a).contains("1000"));
            Thread.sleep(500);
            otherBids(7, 3, 1100);
            waitFor(() -> price(a).contains("1100"));
        } finally {
            socket.socketClose();
        }
    }

    @Test
    public void priceSocketConnectsAgainAfterTheServerWasOnceAway() throws Exception {
        String port = System.getProperty("qipai.socket.port");
        ServerSocket away = new ServerSocket(0);
        System.setProperty("qipai.socket.port", String.valueOf(away.getLocalPort()));
        away.close();
        try {
            new SocketThread(RuntimeEnvironment.getApplication()).conn(); // refused
        } finally {
            System.setProperty("qipai.socket.port", port);
        }
        SocketThread socket = new SocketThread(RuntimeEnvironment.getApplication()); // the shell's next try
        socket.conn();
        try {
            assertNotNull(socket.client);
        } finally {
            socket.socketClose();
        }
    }

    @Test
    public void placeABid() throws Exception {
        TodayDetailActivity a = open(7);
        offer(a, "1000", false);
        waitFor(() -> "出价成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(1, bids().size());
        assertEquals(1000, Store.num(bids().get(0), "price"));
        assertEquals(1, Store.num(bids().get(0), "userid"));
    }

    @Test
    public void bidsTheCodeRefuses() throws Exception {
        otherBids(7, 2, 1000);
        TodayDetailActivity a = open(7);
        waitFor(() -> TodayDetailActivity.currentPrice == 1000);
        Dialog d = offer(a, "900", false);              // below the current price: the dialog asks for more
        assertEquals("客官，您的出价小于或等于当前价，请加价。", ((TextView) d.findViewById(R.id.tv_chargeHint)).getText().toString());
        d = offer(a, "1000", false);                    // equal to the current price: the dialog asks for more too
        assertEquals("客官，您的出价小于或等于当前价，请加价。", ((TextView) d.findViewById(R.id.tv_chargeHint)).getText().toString());
        offer(a, "3000", false);                        // more than ten steps at once
        assertEquals("单次加价不得超过加价幅度的10倍", ShadowToast.getTextOfLatestToast());
        assertEquals(1, bids().size());
    }

    @Test
    public void setThenCancelAProxyBid() throws Exception {
        otherBids(7, 2, 1000);
        TodayDetailActivity a = open(7);
        waitFor(() -> TodayDetailActivity.currentPrice == 1000);
        offer(a, "1500", true);
        waitFor(() -> "代理出价成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(1500, Store.num(store.table("proxies", "Id").first(p -> Store.num(p, "productId") == 7), "price"));
        ShadowToast.reset();
        offer(a, "1500", false);                        // with the proxy set, unticking 代理 and confirming cancels it
        waitFor(() -> store.table("proxies", "Id").where(p -> Store.num(p, "productId") == 7).isEmpty());
    }

    @Test
    public void picturesNoticeAndVideo() throws Exception {
        StandIn.appStart();
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_WIFI, ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        TodayDetailActivity a = open(7);
        waitFor(() -> find(root(a), R.id.iv_video, null).size() == 1);
        find(root(a), R.id.iv_video, null).get(0).performClick();
        assertEquals("http://127.0.0.1/v/7.mp4", next(a, VideoPlayActivity.class).getExtras().toString().replaceAll(".*(http[^,}]*).*", "$1"));
        waitFor(() -> find(root(a), R.id.iv_good, null).size() == 2);
        find(root(a), R.id.iv_good, null).get(1).performClick();
        Intent pics = next(a, ImageViewPagerActivity.class);
        assertEquals(1, pics.getIntExtra("clickPosition", -1));
        assertEquals("/img/2.jpg", ((SysPicInfo) pics.getParcelableArrayListExtra("picInfoList").get(1)).getShopingPic());
        tab(a, 1);
        assertEquals(1, find(root(a), R.id.tv_auction_notice, "拍下后七日内付款").size());
    }

    @Test
    public void recommendedLotAsksForTheDepositFirst() throws Exception {
        store.users().get(1).addProperty("Bond", 200.0);
        StandIn.appStart();
        TodayDetailActivity a = open(7, 1);
        assertEquals("掌柜推荐拍品须有保证金", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_content)).getText().toString());
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_ok).performClick();
        TextView putBail = a.findViewById(R.id.tv_put_bail);
        waitFor(() -> "存入保证金(¥300)".equals(putBail.getText().toString()));
        assertEquals(View.GONE, a.findViewById(R.id.ll_common_operate).getVisibility());
        putBail.performClick();
        ShadowLooper.idleMainLooper(); // ButterKnife lets clicks through again on the next loop
        assertEquals("参与《掌柜推荐》拍卖需保证金¥500，您还需转入¥300",
                ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_content)).getText().toString());
    }

    @Test
    public void commentThenAdminReviewsAndDeletes() throws Exception {
        store.users().get(1).addProperty("Uright", 1); // user 1 is a super admin
        TodayDetailActivity a = open(7);
        a.findViewById(R.id.ll_comment).performClick();
        ((EditText) popup().findViewById(R.id.et_comment)).setText("品相很好");
        popup().findViewById(R.id.btn_publish).performClick();
        waitFor(() -> store.table("comments", "ID").where(c -> "品相很好".equals(Store.str(c, "CommentContent"))).size() == 1);
        JsonObject c = store.table("comments", "ID").where(x -> true).get(0);
        tab(a, 2);
        waitFor(() -> find(root(a), R.id.tv_item_content, "品相很好").size() == 1);
        idle(600);
        find(root(a), R.id.rl_item, null).get(0).performClick();   // 审核通过
        popup().findViewById(R.id.item_popupwindows_audit).performClick();
        waitFor(() -> Store.num(c, "IsExamine") == 1);
        idle(600);
        find(root(a), R.id.rl_item, null).get(0).performClick();   // 删除, then confirm
        popup().findViewById(R.id.item_popupwindows_camera).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        waitFor(() -> store.table("comments", "ID").where(x -> true).isEmpty());
    }

    @Test
    public void sharePopup() throws Exception {
        TodayDetailActivity a = open(7);
        a.findViewById(R.id.iv_share).performClick();
        PopupWindow share = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(share.isShowing() && share.getContentView().findViewById(R.id.share_cancel) != null);
        share.getContentView().findViewById(R.id.share_cancel).performClick();
        idle(1000); // the window fades back
    }

    @Test
    public void legacyTwinShowsTheLot() throws Exception {
        TodayDetailActivity live = open(7); // same extras as the live page
        TodayDetailActivity_ptr a = Robolectric.buildActivity(TodayDetailActivity_ptr.class, live.getIntent().setClass(live, TodayDetailActivity_ptr.class)).setup().get();
        waitFor(() -> find(root(a), R.id.tv_title, "和田玉手镯").size() == 1);
    }

    @Test
    public void legacyTwinOpenedWithTheLotAloneCountsItsVisit() throws Exception {
        PaiPinInfo lot = new PaiPinInfo();
        lot.setId(7);
        lot.setPaipinName("和田玉手镯");
        Robolectric.buildActivity(TodayDetailActivity_ptr.class, new Intent(RuntimeEnvironment.getApplication(), TodayDetailActivity_ptr.class)
                .putExtra("BUNDLE_PAIPIN_CONTENT", lot)).setup(); // as search opens a lot: no flag, no number
        waitFor(() -> Store.num(store.lots().get(7), "visitCount") == 1);
    }

    /** Opens the older lot page as a link does; the lot's answer waits in held until it runs. */
    private static TodayDetailActivity_ptr legacyTwinWaitingForTheLot(PausedExecutorService held) throws Exception {
        ExecutorService threads = StandIn.requestsOn(held);
        TodayDetailActivity_ptr a = Robolectric.buildActivity(TodayDetailActivity_ptr.class, new Intent(RuntimeEnvironment.getApplication(),
                TodayDetailActivity_ptr.class).putExtra("BUNDLE_PAIPIN_ID", 7).putExtra("BUNDLE_DETAIL_FLAG", "today")).setup().get();
        StandIn.requestsOn(threads);
        return a;
    }

    @Test
    public void legacyTwinTakesALoginBeforeTheLotArrives() throws Exception {
        PausedExecutorService held = new PausedExecutorService();
        TodayDetailActivity_ptr a = legacyTwinWaitingForTheLot(held);
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent("BROADCAST_LOGIN_SUCCESSED")); // as the login page does
        ShadowLooper.idleMainLooper();
        held.runAll();
        waitFor(() -> find(root(a), R.id.tv_title, "和田玉手镯").size() == 1);
    }

    @Test
    public void legacyTwinTakesAPullBeforeTheLotArrives() throws Exception {
        PausedExecutorService held = new PausedExecutorService();
        TodayDetailActivity_ptr a = legacyTwinWaitingForTheLot(held);
        View frame = a.findViewById(R.id.list_view_with_empty_view_fragment_ptr_frame);
        long t = SystemClock.uptimeMillis();
        Broadcasts.await(a, " BROADCAST_GET_PRODUCT_COMMENT", () -> { // a finger pulls the list down and lets go
            frame.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 10, 0));
            frame.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 100, 400, 0));
            frame.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, 100, 400, 0));
        });
        held.runAll();
        waitFor(() -> find(root(a), R.id.tv_title, "和田玉手镯").size() == 1);
    }
}
