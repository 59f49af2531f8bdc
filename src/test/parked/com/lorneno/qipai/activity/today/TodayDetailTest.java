package com.lorneno.qipai.activity.today;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.lorneno.qipai.R;
import com.lorneno.qipai.StandIn;
import com.lorneno.qipai.data.PaiPinInfo;
import com.lorneno.qipai.data.UserInfo;
import com.lorneno.qipai.tools.business.MyAndroidUtils;
import com.lorneno.qipai.tools.socket.SocketThread;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;

import standin.server.Store;

import static com.lorneno.qipai.activity.today.AllRecordTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The live lot page, opened as the today list opens it; bids, proxy bids and live prices against the stand-in. */
@RunWith(RobolectricTestRunner.class)
public class TodayDetailTest {
    /** Lot 7 runs for two hours from 1000 in steps of 100; user 1 is logged in, user 2 bids against them. */
    static final String SEED = "{\"users\":[{\"Id\":1,\"userTel\":\"13800000001\",\"nickName\":\"我\"},"
            + "{\"Id\":2,\"userTel\":\"13800000002\",\"nickName\":\"藏家小王\"},{\"Id\":3,\"userTel\":\"13800000003\"}],"
            + "\"paipins\":[{\"Id\":7,\"UserID\":1,\"paipinName\":\"和田玉手镯\",\"s_price\":1000,\"Markup\":100,"
            + "\"TimeS\":\"-3600\",\"TimeE\":\"+7200\",\"remark6\":\"拍品须知：七日内付款\"}]}";
    private Store store;

    @Before
    public void setUp() throws Exception {
        store = StandIn.reset(SEED).store();
        UserInfo me = new UserInfo();
        me.setId(1);
        me.setUserTel("13800000001");
        MyAndroidUtils.saveUserInfo(RuntimeEnvironment.getApplication(), me);
        TodayDetailActivity.currentPrice = 0;
        Thread.sleep(600); // StringTool.isFastClick
    }

    static TodayDetailActivity open(int lotId) {
        PaiPinInfo lot = new PaiPinInfo();
        lot.setId(lotId);
        lot.setPaipinName("和田玉手镯");
        lot.setS_price(1000);
        lot.setMarkup(100);
        lot.setTimeS(System.currentTimeMillis() / 1000 - 3600);
        lot.setTimeE(System.currentTimeMillis() / 1000 + 7200);
        lot.setActualEndTim(lot.getTimeE());
        Bundle b = new Bundle();
        b.putParcelable("BUNDLE_PAIPIN_CONTENT", lot);
        b.putInt("BUNDLE_PAIPIN_ID", lotId);
        b.putString("BUNDLE_DETAIL_FLAG", "today");
        Intent i = new Intent(RuntimeEnvironment.getApplication(), TodayDetailActivity.class).putExtras(b);
        return Robolectric.buildActivity(TodayDetailActivity.class, i).setup().get();
    }

    private List<JsonObject> bids() {
        return store.table("bids", "Id").where(b -> Store.num(b, "productId") == 7);
    }

    /** Taps 出价, types the amount, ticks 代理 if asked, and confirms. */
    private Dialog offer(TodayDetailActivity a, String money, boolean proxy) throws Exception {
        idle(600);
        a.findViewById(R.id.rl_offer).performClick();
        Dialog d = ShadowDialog.getLatestDialog();
        idle(600);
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
        new SocketThread(RuntimeEnvironment.getApplication()).start(); // the shell keeps this connection
        otherBids(7, 2, 1000);
        TodayDetailActivity a = open(7);
        waitFor(() -> price(a).contains("1000"));
        Thread.sleep(500);
        otherBids(7, 3, 1100);
        waitFor(() -> price(a).contains("1100"));
        assertEquals(1100, TodayDetailActivity.currentPrice);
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
        offer(a, "1000", false);                        // not above the current price plus the step: the stand-in refuses
        waitFor(() -> "不能低于当前最高价格".equals(ShadowToast.getTextOfLatestToast()));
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
}
