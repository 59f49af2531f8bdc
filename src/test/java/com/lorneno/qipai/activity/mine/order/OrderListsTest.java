package com.lorneno.qipai.activity.mine.order;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.lorneno.qipai.R;
import com.lorneno.qipai.StandIn;
import com.lorneno.qipai.activity.fixedprice.FixedPriceDetailActivity_ptr;
import com.lorneno.qipai.activity.mine.friend.FriendPublishActivity;
import com.lorneno.qipai.fragment.order.OrderAllFragment_copy;
import com.lorneno.qipai.fragment.order.OrderPaymentFragment_new;
import com.lorneno.qipai.fragment.order.OrderReceiptFragment_new;
import com.lorneno.qipai.fragment.order.OrderReturnFragment_new;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import standin.server.Store;

import static com.lorneno.qipai.StandIn.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** My orders (MyOrderActivity and its four tabs) and the order detail screens, as the Mine tab opens them. */
@RunWith(RobolectricTestRunner.class)
public class OrderListsTest {
    private static final String SEED = "{\"paipins\":[{\"Id\":21,\"paipinName\":\"紫砂壶\",\"Position\":4,"
            + "\"y_price\":300,\"Number\":5,\"State\":0}]}";
    private Store store;
    private int userId;

    @Before
    public void setUp() throws Exception {
        store = StandIn.reset(SEED).store();
        userId = store.register("13800000001", "pwd").get("Id").getAsInt();
        StandIn.login(userId, "13800000001", null);
        Thread.sleep(600); // StringTool.isFastClick
    }

    private JsonObject order(String name) {
        return store.orders().create(userId, 21, 300, name, "", 0);
    }

    /** An order the seller has shipped. */
    private JsonObject shipped(String name) {
        JsonObject o = order(name);
        StandIn.server().markPaid(Store.str(o, "orderNum"));
        store.orders().ship(Store.str(o, "orderNum"), "shunfeng", "顺丰", "SF" + Store.num(o, "ID"));
        return o;
    }

    /** MyOrderActivity as the Mine tab starts it. */
    private static MyOrderActivity myOrders(int flag) {
        Intent i = new Intent(RuntimeEnvironment.getApplication(), MyOrderActivity.class).putExtra("MYORDER_FLAG", flag);
        return Robolectric.buildActivity(MyOrderActivity.class, i).setup().get();
    }

    /** The list of the given tab once it shows n rows. */
    private static RecyclerView list(MyOrderActivity a, Class<? extends Fragment> tab, int n) throws Exception {
        RecyclerView[] rv = new RecyclerView[1];
        waitFor(() -> {
            for (Fragment f : a.getSupportFragmentManager().getFragments()) {
                if (tab.isInstance(f) && f.getView() != null) {
                    rv[0] = f.getView().findViewById(R.id.mRecyclerView);
                }
            }
            return rv[0] != null && rv[0].getAdapter().getItemCount() == n && rv[0].getChildCount() == n;
        });
        return rv[0];
    }

    /** The list of the given tab once it shows n order rows (not the go-to-auction row an empty list shows first). */
    private static RecyclerView orders(MyOrderActivity a, Class<? extends Fragment> tab, int n) throws Exception {
        waitFor(() -> list(a, tab, n).getAdapter().getItemViewType(0) == 9);
        return list(a, tab, n);
    }

    /** The texts the rows show in this view, sorted. */
    private static List<String> shown(RecyclerView rv, int id) {
        List<String> l = new ArrayList<>();
        for (int i = 0; i < rv.getChildCount(); i++) {
            l.add(((TextView) rv.getChildAt(i).findViewById(id)).getText().toString());
        }
        java.util.Collections.sort(l);
        return l;
    }

    private static Intent next(Activity a, Class<?> expected) {
        Intent i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(expected.getName(), i.getComponent().getClassName());
        return i;
    }

    /** Taps the dialog's OK button. */
    private static void confirm() {
        Dialog d = ShadowDialog.getLatestDialog();
        d.findViewById(R.id.btn_ok).performClick();
    }

    @Test
    public void ordersByStatus() throws Exception {
        order("待付一");
        shipped("在途二");
        JsonObject r = shipped("已收三");
        store.orders().confirmReceipt(Store.num(r, "ID"));
        MyOrderActivity a = myOrders(1);
        assertEquals(a.getResources().getColor(R.color.tv_checked_bg), ((TextView) a.findViewById(R.id.text_two)).getCurrentTextColor());
        assertEquals(List.of("待付一"), shown(orders(a, OrderPaymentFragment_new.class, 1), R.id.tv_paipinName));
        a.findViewById(R.id.text_three).performClick();
        assertEquals(List.of("在途二"), shown(orders(a, OrderReceiptFragment_new.class, 1), R.id.tv_paipinName));
        a.findViewById(R.id.text_four).performClick();
        assertEquals(List.of("已收三"), shown(orders(a, OrderReturnFragment_new.class, 1), R.id.tv_paipinName));
        a.findViewById(R.id.text_one).performClick();
        assertEquals(List.of("已收货", "待付款", "待收货"), shown(list(a, OrderAllFragment_copy.class, 3), R.id.tv_state));
    }

    @Test
    public void payAndCancelPendingOrder() throws Exception {
        JsonObject o = order("待付一");
        o.addProperty("isshenhe", 4);
        MyOrderActivity a = myOrders(1);
        View row = orders(a, OrderPaymentFragment_new.class, 1).getChildAt(0);
        row.findViewById(R.id.btn_payment).performClick();
        assertEquals(Store.str(o, "orderNum"), next(a, OrderPaymentDetailActivity.class)
                .<com.lorneno.qipai.data.OrderInfo>getParcelableExtra("BUNDLE_ORDER_INFO").getOrderNum());
        row.findViewById(R.id.btn_order_cancle).performClick();
        confirm();
        waitFor(() -> "取消订单成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(6, Store.num(o, "ispay"));
        list(a, OrderPaymentFragment_new.class, 1);
    }

    @Test
    public void cancelAfterLoadingMoreRefreshesTheList() throws Exception {
        for (int i = 0; i < 11; i++) {
            order("待付" + i).addProperty("isshenhe", 4);
        }
        MyOrderActivity a = myOrders(1);
        RecyclerView[] found = new RecyclerView[1];
        waitFor(() -> {
            for (Fragment f : a.getSupportFragmentManager().getFragments()) {
                if (f instanceof OrderPaymentFragment_new && f.getView() != null) {
                    found[0] = f.getView().findViewById(R.id.mRecyclerView);
                }
            }
            return found[0] != null && found[0].getAdapter().getItemCount() == 10;
        });
        RecyclerView rv = found[0];
        com.lorneno.qipai.ui.RefreshView<?> refresh = ((View) rv.getParent()).findViewById(R.id.rv);
        refresh.onLoadMoreBegin(refresh);
        waitFor(() -> rv.getAdapter().getItemCount() == 11);
        List<com.lorneno.qipai.data.OrderInfo> shown =
                ((com.lorneno.qipai.adapter.order.OrderBasicAdapter) rv.getAdapter()).getOrderInfoList();
        String cancelled = shown.get(0).getOrderNum();
        rv.getChildAt(0).findViewById(R.id.btn_order_cancle).performClick();
        confirm();
        waitFor(() -> "取消订单成功".equals(ShadowToast.getTextOfLatestToast()));
        // 刷新后列表是余下的10单，不含已取消的那单
        waitFor(() -> rv.getAdapter().getItemCount() == 10);
        assertEquals(0, shown.stream().filter(o -> cancelled.equals(o.getOrderNum())).count());
    }

    @Test
    public void openDetailAndItsLot() throws Exception {
        JsonObject o = shipped("在途二");
        MyOrderActivity a = myOrders(2);
        orders(a, OrderReceiptFragment_new.class, 1).getChildAt(0).performClick();
        Intent i = next(a, OrderReceiptDetailActivity.class);
        Activity d = Robolectric.buildActivity(OrderReceiptDetailActivity.class, i).setup().get();
        assertEquals(Store.str(o, "orderNum"), ((TextView) d.findViewById(R.id.tv_orderNum)).getText().toString());
        assertEquals("在途二", ((TextView) d.findViewById(R.id.tv_paipinName)).getText().toString());
        d.findViewById(R.id.iv_good).performClick();
        waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        assertEquals(21, next(d, FixedPriceDetailActivity_ptr.class)
                .<com.lorneno.qipai.data.PaiPinInfo>getParcelableExtra("BUNDLE_PAIPIN_CONTENT").getId());
    }

    @Test
    public void confirmReceipt() throws Exception {
        JsonObject o = shipped("在途二");
        MyOrderActivity a = myOrders(2);
        orders(a, OrderReceiptFragment_new.class, 1).getChildAt(0).findViewById(R.id.btn_receipt).performClick();
        confirm();
        waitFor(() -> Store.num(o, "ispay") == 3);
        // 收货后问是否把拍品分享到拍友圈
        waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() != null);
        View pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        assertEquals("分享拍品至拍友圈吗？", ((TextView) pop.findViewById(R.id.tv_content)).getText().toString());
        pop.findViewById(R.id.rl_gift).performClick();
        assertEquals(21, next(a, FriendPublishActivity.class)
                .<com.lorneno.qipai.data.PaiPinInfo>getParcelableExtra("BUNDLE_PAIPIN_CONTENT").getId());
    }

    @Test
    public void guessYouLikeOnEmptyList() throws Exception {
        MyOrderActivity a = myOrders(1);
        // 无订单：去拍卖、猜你喜欢标题、一口价商品
        RecyclerView rv = list(a, OrderPaymentFragment_new.class, 3);
        assertEquals("紫砂壶", ((TextView) rv.getChildAt(2).findViewById(R.id.iv_qipai_recommend_title)).getText().toString());
        rv.getChildAt(2).performClick();
        assertEquals(21, next(a, FixedPriceDetailActivity_ptr.class).getIntExtra("BUNDLE_PAIPIN_ID", 0));
        // 全部订单也是
        a.findViewById(R.id.text_one).performClick();
        rv = list(a, OrderAllFragment_copy.class, 3);
        assertEquals("紫砂壶", ((TextView) rv.getChildAt(2).findViewById(R.id.iv_qipai_recommend_title)).getText().toString());
    }

    @Test
    public void refusals() throws Exception {
        StandIn.server().markPaid(Store.str(order("待发货"), "orderNum"));
        JsonObject o = order("待付一");
        o.addProperty("isshenhe", 4);
        MyOrderActivity a = myOrders(1);
        View row = orders(a, OrderPaymentFragment_new.class, 1).getChildAt(0);
        // 已付款的订单不能再取消
        StandIn.server().markPaid(Store.str(o, "orderNum"));
        row.findViewById(R.id.btn_order_cancle).performClick();
        confirm();
        waitFor(() -> "取消订单失败(1002)".equals(ShadowToast.getTextOfLatestToast()));
        // 未发货的订单没有物流
        a.findViewById(R.id.text_three).performClick();
        orders(a, OrderReceiptFragment_new.class, 1).getChildAt(0).findViewById(R.id.btn_order_logistics).performClick();
        assertEquals("暂无物流信息", ShadowToast.getTextOfLatestToast());
    }
}
