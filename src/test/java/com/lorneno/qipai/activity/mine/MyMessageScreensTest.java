package com.lorneno.qipai.activity.mine;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.lorneno.qipai.R;
import com.lorneno.qipai.StandIn;
import com.lorneno.qipai.activity.today.TodayDetailActivity;
import com.lorneno.qipai.constants.Constants;
import com.lorneno.qipai.data.PaiPinInfo;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;


import standin.server.Store;

import static com.lorneno.qipai.StandIn.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** MyMessageActivity as MineFragment starts it: site messages and lot reminders. */
@RunWith(RobolectricTestRunner.class)
public class MyMessageScreensTest {
    private Store store;
    private int userId;

    @Before
    public void setUp() throws Exception {
        // 今日拍品 2（已开拍），明日拍品 3
        store = StandIn.reset("{\"paipins\":[{\"Id\":2,\"UserID\":1,\"paipinName\":\"和田玉手镯\",\"s_price\":1000,\"Markup\":100,"
                + "\"TimeS\":\"-3600\",\"TimeE\":\"+7200\"},{\"Id\":3,\"UserID\":1,\"paipinName\":\"黄花梨笔筒\",\"s_price\":500,"
                + "\"Markup\":50,\"TimeS\":\"+86400\",\"TimeE\":\"+93600\"}]}").store();
        userId = store.register("13800000001", "pwd").get("Id").getAsInt();
        StandIn.login(userId, "13800000001", null);
        Thread.sleep(600); // StringTool.isFastClick
    }

    private void remind(int lotId) {
        JsonObject r = new JsonObject();
        r.addProperty("_userId", userId);
        r.addProperty("paipinID", lotId);
        r.addProperty("addtime", Store.netDate(System.currentTimeMillis()));
        store.table("reminders", "id").add(r);
    }

    /** The list of that tab's fragment (tag: class name + page, as FragmentViewPagerAdapter adds it). */
    private static ListView list(MyMessageActivity a, String tag) throws Exception {
        waitFor(() -> a.getSupportFragmentManager().findFragmentByTag(tag) != null);
        return a.getSupportFragmentManager().findFragmentByTag(tag).getView().findViewById(R.id.message_listview);
    }

    private static View row(ListView lv, int n, int i) throws Exception {
        waitFor(() -> lv.getAdapter().getCount() == n && lv.getChildCount() == n);
        return lv.getChildAt(i);
    }

    private static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    private static MyMessageActivity open(int tab) {
        Intent i = new Intent(RuntimeEnvironment.getApplication(), MyMessageActivity.class).putExtra("BUNDLE_OBJECT", tab);
        return Robolectric.buildActivity(MyMessageActivity.class, i).setup().get();
    }

    @Test
    public void markAllMessagesRead() throws Exception {
        JsonObject a = store.news(userId, 0, "系统消息", "您的订单已发货");
        JsonObject b = store.news(userId, 0, "系统消息", "您的保证金已退回");
        Constants.UNREAD_SYSNEWS = 2; // MainActivity 取得的未读数
        MyMessageActivity m = open(1);
        ListView lv = list(m, "AppMessageFragment1");
        assertEquals(View.VISIBLE, row(lv, 2, 0).findViewById(R.id.iv_unread).getVisibility());
        m.findViewById(R.id.tv_readAll).performClick();
        waitFor(() -> Store.num(a, "newsState") == 1 && Store.num(b, "newsState") == 1 && Constants.UNREAD_SYSNEWS == 0);
        waitFor(() -> row(lv, 2, 0).findViewById(R.id.iv_unread).getVisibility() == View.GONE
                && row(lv, 2, 1).findViewById(R.id.iv_unread).getVisibility() == View.GONE);
    }

    @Test
    public void openLotFromReminder() throws Exception {
        remind(2);
        MyMessageActivity m = open(0);
        ListView lv = list(m, "MyMessageFragment0");
        View r = row(lv, 1, 0);
        waitFor(() -> "和田玉手镯".equals(text(r, R.id.tv_paipinName)));
        r.performClick();
        Intent detail = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(TodayDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(2, ((PaiPinInfo) detail.getParcelableExtra("BUNDLE_PAIPIN_CONTENT")).getId());
    }

    @Test
    public void cancelLotReminder() throws Exception {
        remind(3);
        MyMessageActivity m = open(0);
        View r = row(list(m, "MyMessageFragment0"), 1, 0);
        waitFor(() -> "黄花梨笔筒".equals(text(r, R.id.tv_paipinName)));
        r.findViewById(R.id.tv_cancle).performClick();
        waitFor(() -> "已取消".equals(text(r, R.id.tv_cancle)));
        assertTrue(store.table("reminders", "id").where(x -> true).isEmpty());
    }
}
