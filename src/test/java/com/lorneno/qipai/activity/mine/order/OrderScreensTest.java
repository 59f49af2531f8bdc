package com.lorneno.qipai.activity.mine.order;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.lorneno.qipai.R;
import com.lorneno.qipai.StandIn;
import com.lorneno.qipai.activity.fixedprice.FixedPricePayActivity;
import com.lorneno.qipai.activity.logistics.LogisticsActivity;
import com.lorneno.qipai.activity.mine.self.SelectAddressActivity;
import com.lorneno.qipai.activity.today.SeckillPayActivity;
import com.lorneno.qipai.data.OrderInfo;
import com.lorneno.qipai.data.PaiPinInfo;
import com.lorneno.qipai.service.SystemDateTimeService;
import com.lorneno.qipai.tools.json.AnalyzeServerData;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import standin.server.Handler;
import standin.server.OrderHandler;
import standin.server.Store;

import static com.lorneno.qipai.StandIn.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Orders, logistics, returns and checkout, started as their callers start them. */
@RunWith(RobolectricTestRunner.class)
public class OrderScreensTest {
    private static final String SEED = "{\"paipins\":["
            + "{\"Id\":21,\"paipinName\":\"紫砂壶\",\"Position\":4,\"y_price\":300,\"Number\":5,\"State\":0},"
            + "{\"Id\":31,\"paipinName\":\"青花瓷\",\"Position\":3,\"m_price\":800,\"s_price\":100,\"State\":0}],"
            + "\"settings\":{\"selfReceiptDays\":10}}";
    private Store store;
    private int userId;

    @Before
    public void setUp() throws Exception {
        store = StandIn.reset(SEED).store();
        userId = store.register("13800000001", "pwd").get("Id").getAsInt();
        StandIn.login(userId, "13800000001", null);
        JsonObject a = new JsonObject();
        a.addProperty("userid", userId);
        a.addProperty("Uname", "张三");
        a.addProperty("UMoblie", "13900000000");
        a.addProperty("cmbProvince", "广东省");
        a.addProperty("cmbCity", "广州市");
        a.addProperty("cmbArea", "");
        a.addProperty("AddressInfo", "天河路1号");
        a.addProperty("postId", "510000");
        a.addProperty("isDefaultAds", 1);
        a.addProperty("Addtime", Store.netDate(System.currentTimeMillis()));
        store.table("addresses", "Id").add(a);
        WXAPIFactory.lastRequest = null;
        Thread.sleep(600); // StringTool.isFastClick
    }

    // ---- helpers ----

    private static void waitToast(String text) throws Exception {
        waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    private static <T extends Activity> T start(Class<T> cls, Intent intent) {
        Context app = RuntimeEnvironment.getApplication();
        return Robolectric.buildActivity(cls, intent.setClass(app, cls)).setup().get();
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** The order as the app's order lists hand it on (server row, app parser). */
    private static OrderInfo orderInfo(JsonObject row) throws Exception {
        JsonArray a = new JsonArray();
        a.add(Handler.out(row));
        return AnalyzeServerData.jsonObjToOrderInfoList(new ArrayList<OrderInfo>(), new JSONArray(a.toString())).get(0);
    }

    /** The lot as the detail screens hold it. */
    private PaiPinInfo lot(int id) throws Exception {
        List<JsonObject> l = new ArrayList<>();
        l.add(store.lots().get(id));
        return AnalyzeServerData.jsonArrToPaiPinInfo(null, new JSONObject(OrderHandler.lots(l).get(0).toString()));
    }

    private JsonObject order(int lotId) {
        return store.orders().create(userId, lotId, 300, "紫砂壶", "", 0);
    }

    /** A shipped order with one tracking step. */
    private JsonObject shipped() {
        JsonObject o = order(21);
        StandIn.server().markPaid(Store.str(o, "orderNum"));
        store.orders().ship(Store.str(o, "orderNum"), "shunfeng", "顺丰", "SF100");
        return o;
    }

    /** Taps the address row, picks the first address on SelectAddressActivity and comes back. */
    private static void pickAddress(Activity pay) throws Exception {
        pay.findViewById(R.id.ll_address).performClick();
        Intent i = shadowOf(pay).getNextStartedActivityForResult().intent;
        SelectAddressActivity s = start(SelectAddressActivity.class, i);
        ListView lv = s.findViewById(R.id.lv_address);
        waitFor(() -> lv.getChildCount() == 1);
        lv.getChildAt(0).performClick();
        waitFor(s::isFinishing);
        shadowOf(pay).receiveResult(i, shadowOf(s).getResultCode(), null);
        assertEquals("张三  13900000000", text(pay, R.id.tv_name_tel));
    }

    /** Picks the address and pays: the order goes to WeChat pay, which never answers. */
    private static void pay(Activity pay) throws Exception {
        pickAddress(pay);
        pay.findViewById(R.id.btn_payment).performClick();
        waitToast("订单已提交，请完成支付");
    }

    private List<JsonObject> myOrders() {
        return store.orders().of(userId);
    }

    // ---- L. orders ----

    @Test
    public void payPendingOrderStaysPending() throws Exception {
        JsonObject o = order(21);
        Activity a = start(OrderPaymentDetailActivity.class, new Intent().putExtra("BUNDLE_ORDER_INFO", orderInfo(o)));
        assertEquals("紫砂壶", text(a, R.id.tv_paipinName));
        pay(a);
        assertEquals(Store.str(o, "orderNum"), ((PayReq) WXAPIFactory.lastRequest).prepayId);
        assertEquals(0, Store.num(o, "ispay"));
        assertEquals("广东省广州市天河路1号", Store.str(o, "UserAddress"));
    }

    @Test
    public void trackShipment() throws Exception {
        JsonObject o = shipped();
        Activity a = start(LogisticsActivity.class, new Intent().putExtra("BUNDLE_ORDER_INFO", orderInfo(o)));
        waitFor(() -> "已揽件".equals(text(a, R.id.logisticsState)));
        assertEquals("SF100", text(a, R.id.logisticsNo));
        assertEquals("卖家已发货，顺丰已揽收", text(a, R.id.tv_info_first_txt));
    }

    @Test
    public void receiptCountsDownTheDaysThenConfirmsItself() throws Exception {
        StandIn.appStart();
        JsonObject o = shipped();
        OrderInfo info = orderInfo(o);
        SystemDateTimeService.CurrentSystemDateTime = info.getSendTime(); // the server's time, as the shell keeps it
        Activity a = start(OrderReceiptDetailActivity.class, new Intent().putExtra("BUNDLE_ORDER_INFO", info));
        a.sendBroadcast(new Intent("BROADCAST_COUNTDOWN")); // the shell's one-second tick
        ShadowLooper.idleMainLooper();
        assertEquals("10天00小时后系统将自动确认收货", text(a, R.id.tv_hint));
        SystemDateTimeService.CurrentSystemDateTime = info.getSendTime() + 10 * 24 * 3600;
        a.sendBroadcast(new Intent("BROADCAST_COUNTDOWN"));
        waitFor(() -> Store.num(o, "ispay") == 3);
    }

    @Test
    public void requestReturnWithCourierNumberAndReason() throws Exception {
        JsonObject o = shipped();
        store.orders().confirmReceipt(Store.num(o, "ID"));
        Activity a = start(RequestReturnGoodActivity.class, new Intent().putExtra("BUNDLE_ORDER_INFO", orderInfo(o)));
        ((EditText) a.findViewById(R.id.et_kd_num)).setText("YT200");
        ((EditText) a.findViewById(R.id.et_reason)).setText("有裂纹");
        a.findViewById(R.id.btn_submint).performClick();
        waitFor(a::isFinishing);
        assertEquals(1, Store.num(o, "flat7"));
        assertEquals("有裂纹", Store.str(o, "OrderRemark"));
    }

    // ---- checkout ----

    @Test
    public void buyFixedPriceWithQuantity() throws Exception {
        Activity a = start(FixedPricePayActivity.class, new Intent().putExtra("BUNDLE_PAIPIN_CONTENT", lot(21))
                .putExtra("BUNDLE_OBJECT", 2));
        assertEquals("¥600.0", text(a, R.id.tv_total_fee));
        pay(a);
        JsonObject o = myOrders().get(0);
        assertEquals(600.0, o.get("total_fee").getAsDouble(), 0);
        assertEquals(2, Store.num(o, "OrderNumber"));
        assertEquals(0, Store.num(o, "ispay"));
        assertEquals(3, Store.num(store.lots().get(21), "Number"));
    }

    @Test
    public void payTappedTwicePlacesOneOrder() throws Exception {
        Activity a = start(FixedPricePayActivity.class, new Intent().putExtra("BUNDLE_PAIPIN_CONTENT", lot(21))
                .putExtra("BUNDLE_OBJECT", 1));
        pickAddress(a);
        a.findViewById(R.id.btn_payment).performClick();
        a.findViewById(R.id.btn_payment).performClick();
        waitToast("订单已提交，请完成支付");
        Thread.sleep(500); // a second request would have reached the server by now
        ShadowLooper.idleMainLooper();
        assertEquals(1, myOrders().size());
    }

    @Test
    public void payGroupBuy() throws Exception {
        Activity a = start(GroupBuyPayActivity.class, new Intent().putExtra("BUNDLE_GOODS_ID", 21)
                .putExtra("BUNDLE_GOODS_ATTR", "大号"));
        waitFor(() -> "紫砂壶".equals(text(a, R.id.tv_paipinName)));
        pay(a);
        JsonObject o = myOrders().get(0);
        assertEquals("大号", Store.str(o, "OrderRemark"));
        assertEquals(Store.str(o, "orderNum"), ((PayReq) WXAPIFactory.lastRequest).prepayId);
    }

    @Test
    public void seckillReachesPayment() throws Exception {
        Activity a = start(SeckillPayActivity.class, new Intent().putExtra("BUNDLE_PAIPIN_CONTENT", lot(31)));
        pay(a);
        assertEquals(800.0, myOrders().get(0).get("total_fee").getAsDouble(), 0);
        assertEquals(6, Store.num(store.lots().get(31), "State"));
        assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().stream()
                .anyMatch(i -> "BROADCAST_SECKILLED".equals(i.getAction())));
    }

    // ---- rules and refusals ----

    @Test
    public void checkoutRefusals() throws Exception {
        // 未选地址
        Activity a = start(FixedPricePayActivity.class, new Intent().putExtra("BUNDLE_PAIPIN_CONTENT", lot(21))
                .putExtra("BUNDLE_OBJECT", 6));
        a.findViewById(R.id.btn_payment).performClick();
        assertEquals("请选择收货地址", ShadowToast.getTextOfLatestToast());
        // 超过库存
        pickAddress(a);
        a.findViewById(R.id.btn_payment).performClick();
        waitToast("下单失败(1009)");
        // 已被秒杀的拍品
        store.lots().get(31).addProperty("State", 6);
        Activity s = start(SeckillPayActivity.class, new Intent().putExtra("BUNDLE_PAIPIN_CONTENT", lot(31)));
        pickAddress(s);
        s.findViewById(R.id.btn_payment).performClick();
        waitToast("该商品已无法购买");
        assertTrue(myOrders().isEmpty());
    }

    @Test
    public void returnRefusals() throws Exception {
        JsonObject o = shipped();
        Activity a = start(RequestReturnGoodActivity.class, new Intent().putExtra("BUNDLE_ORDER_INFO", orderInfo(o)));
        a.findViewById(R.id.btn_submint).performClick();
        assertEquals("请输入快递单号", ShadowToast.getTextOfLatestToast());
        // 尚未收货的订单不能退货
        ((EditText) a.findViewById(R.id.et_kd_num)).setText("YT200");
        a.findViewById(R.id.btn_submint).performClick();
        waitToast("该订单不支持退货");
        assertEquals(0, Store.num(o, "flat7"));
    }
}
