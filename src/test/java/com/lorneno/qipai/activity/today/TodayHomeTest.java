package com.lorneno.qipai.activity.today;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.lorneno.qipai.R;
import com.lorneno.qipai.StandIn;
import com.lorneno.qipai.data.SpecialInfo;
import com.lorneno.qipai.fragment.auction.TodayFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.AbstractExecutorService;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.TimeUnit;

import standin.server.Store;

import static com.lorneno.qipai.activity.today.AllRecordTest.waitFor;
import static com.lorneno.qipai.activity.today.TodayDetailTest.find;
import static com.lorneno.qipai.activity.today.TodayDetailTest.idle;
import static com.lorneno.qipai.activity.today.TodayDetailTest.next;
import static com.lorneno.qipai.activity.today.TodayDetailTest.root;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * Today's auction home (hosted as the auction tab hosts it) and a special's page opened from it.
 */
@RunWith(RobolectricTestRunner.class)
public class TodayHomeTest {
    static final String SEED = "{\"users\":[{\"Id\":1,\"userTel\":\"13800000001\"}],"
            + "\"paipins\":[{\"Id\":7,\"UserID\":1,\"paipinName\":\"和田玉手镯\",\"s_price\":1000,\"Markup\":100,\"TimeS\":\"-3600\",\"TimeE\":\"+7200\",\"_special\":1},"
            + "{\"Id\":8,\"UserID\":1,\"paipinName\":\"黄花梨笔筒\",\"s_price\":500,\"Markup\":50,\"TimeS\":\"+60\",\"TimeE\":\"+7200\",\"_special\":1}],"
            + "\"specials\":[{\"ID\":1,\"Name\":\"玉石专场\",\"Sdesc\":\"和田玉\",\"Sort\":1,\"TimeStr\":\"-3600\",\"TimeEnd\":\"+7200\"}],"
            + "\"todayAds\":[{\"Id\":1,\"Title\":\"玉石专场\",\"Images\":\"/img/a.jpg\",\"AdUrl\":\"\",\"Sort\":1}],"
            + "\"topics\":[{\"Id\":1,\"Title\":\"如何辨别和田玉\",\"Images\":\"/img/t1.jpg\",\"AdUrl\":\"http://127.0.0.1/topic/1\",\"Sort\":1},"
            + "{\"Id\":2,\"Title\":\"新人必看\",\"Images\":\"/img/t2.jpg\",\"AdUrl\":\"http://127.0.0.1/topic/2\",\"Sort\":2},"
            + "{\"Id\":3,\"Title\":\"拍卖规则\",\"Images\":\"/img/t3.jpg\",\"AdUrl\":\"http://127.0.0.1/topic/3\",\"Sort\":3}],"
            + "\"banners\":[{\"title\":\"新人专享\",\"img\":\"/img/b.jpg\",\"url\":\"http://127.0.0.1/banner/1\"}],"
            + "\"partners\":[\"/img/p1.jpg\"]}";
    private Store store;

    @Before
    public void setUp() throws Exception {
        store = StandIn.reset(SEED).store();
        StandIn.login(1, "13800000001", null);
    }

    private static FragmentActivity home() {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new TodayFragment()).commitNow();
        return host;
    }

    /** Scrolls the feed until a view with this id (and text) is bound, and returns it. */
    private static View scrollTo(Activity a, int id, String text) throws Exception {
        RecyclerView rv = a.findViewById(R.id.rv_list);
        waitFor(() -> rv.getAdapter() != null && rv.getAdapter().getItemCount() > 3);
        idle(1000); // the rows' own requests answer
        for (int i = 0; i < rv.getAdapter().getItemCount(); i++) {
            rv.scrollToPosition(i);
            rv.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
            rv.layout(0, 0, 480, 800);
            if (!find(root(a), id, text).isEmpty()) {
                return find(root(a), id, text).get(0);
            }
        }
        throw new AssertionError("not shown: " + text);
    }

    @Test
    public void browseTodaysLotsAndSpecials() throws Exception {
        FragmentActivity a = home();
        scrollTo(a, R.id.tv_type_name, "玉石专场");
        View title = scrollTo(a, R.id.list_item_title, "和田玉手镯");
        // 无人出价的拍品显示起拍价
        TextView price = ((View) title.getParent()).findViewById(R.id.list_label_title3);
        waitFor(() -> "1000".equals(price.getText().toString()));
        scrollTo(a, R.id.slideshowView, null);
    }

    /** The ad file's banners reach the list on the main thread only: while it does not run, the rows stay as they are. */
    @Test
    public void bannersJoinTheListOnTheMainThread() throws Exception {
        FragmentActivity a = home();
        RecyclerView rv = a.findViewById(R.id.rv_list);
        int rows = rv.getAdapter().getItemCount();
        Thread.sleep(1500); // the ad-file thread reads the stand-in's file meanwhile
        assertEquals(rows, rv.getAdapter().getItemCount());
    }

    @Test
    public void openATopicOrBannerPage() throws Exception {
        FragmentActivity a = home();
        scrollTo(a, R.id.iv_three_one, null).performClick();
        Intent web = org.robolectric.Shadows.shadowOf(a).getNextStartedActivity();
        assertEquals("com.lorneno.qipai.activity.webview.EarnMoneyActivity", web.getComponent().getClassName());
        assertEquals("http://127.0.0.1/topic/1", web.getStringExtra("BUNDLE_WEB_URL"));
        scrollTo(a, R.id.iv_banner, null).performClick();
        assertEquals("http://127.0.0.1/banner/1", org.robolectric.Shadows.shadowOf(a).getNextStartedActivity().getStringExtra("BUNDLE_WEB_URL"));
    }

    @Test
    public void remindMeWhenALotStarts() throws Exception {
        FragmentActivity a = home();
        View title = scrollTo(a, R.id.list_item_title, "黄花梨笔筒");
        idle(600);
        ((View) title.getParent()).findViewById(R.id.list_item_remind).performClick();
        waitFor(() -> !store.table("reminders", "id").where(r -> Store.num(r, "paipinID") == 8).isEmpty());
    }

    /** Today's specials answer last, after the 掌柜推荐 and today's lots below them: each lot still shows once, in its section. */
    @Test
    public void rowsStayRightWhenTheSpecialsAnswerLast() throws Exception {
        StandIn.reset(SEED.replace("\"paipins\":[", "\"paipins\":["
                + "{\"Id\":21,\"Position\":4,\"Prefecture\":1,\"paipinName\":\"紫砂壶\",\"y_price\":300,\"Number\":3},"
                + "{\"Id\":22,\"Position\":4,\"Prefecture\":1,\"paipinName\":\"青花瓷盘\",\"y_price\":800,\"Number\":1},"));
        List<Runnable> asked = new ArrayList<>();
        ExecutorService threads = StandIn.requestsOn(new AbstractExecutorService() { // holds each request
            public void execute(Runnable request) { asked.add(request); }
            public void shutdown() { }
            public List<Runnable> shutdownNow() { return asked; }
            public boolean isShutdown() { return false; }
            public boolean isTerminated() { return false; }
            public boolean awaitTermination(long timeout, TimeUnit unit) { return false; }
        });
        FragmentActivity a = home();
        StandIn.requestsOn(threads);
        RecyclerView rv = a.findViewById(R.id.rv_list);
        // asked: 轮播图, 今日专场, 掌柜推荐, 今日拍品, 启拍推荐, 合作机构, 话题, 第2号广告位; the lists whose setters
        // rebind every row answer first, today's specials last
        for (int answer : new int[] {0, 5, 6, 7, 2, 3, 4, 1}) {
            asked.get(answer).run();
            ShadowLooper.idleMainLooper();
            rv.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
            rv.layout(0, 0, 480, 20000);
        }
        assertEquals(Arrays.asList("紫砂壶", "青花瓷盘"), texts(a, R.id.tv_recommend_goods_name));
        assertEquals(Arrays.asList("和田玉手镯", "黄花梨笔筒"), texts(a, R.id.list_item_title));
    }

    private static List<String> texts(Activity a, int id) {
        List<String> texts = new ArrayList<>();
        for (View v : find(root(a), id, null)) {
            texts.add(((TextView) v).getText().toString());
        }
        return texts;
    }

    private static SpecialPerformanceActivity openSpecial() {
        SpecialInfo s = new SpecialInfo();
        s.setId(1);
        s.setName("玉石专场");
        Intent i = new Intent(RuntimeEnvironment.getApplication(), SpecialPerformanceActivity.class).putExtra("BUNDLE_PAIPIN_CONTENT", s);
        return Robolectric.buildActivity(SpecialPerformanceActivity.class, i).setup().get();
    }

    @Test
    public void openASpecialAndBrowseItsLots() throws Exception {
        SpecialPerformanceActivity a = openSpecial();
        scrollTo(a, R.id.tv_item_title, "黄花梨笔筒");
        View row = (View) scrollTo(a, R.id.tv_item_title, "和田玉手镯").getParent().getParent();
        idle(600);
        row.performClick();
        assertTrue(next(a, TodayDetailActivity.class).getExtras() != null);
    }

    @Test
    public void setThenCancelTheSpecialReminder() throws Exception {
        SpecialPerformanceActivity a = openSpecial();
        waitFor(() -> !find(root(a), R.id.tv_praise, null).isEmpty());
        idle(600);
        find(root(a), R.id.tv_praise, null).get(find(root(a), R.id.tv_praise, null).size() - 1).performClick();
        waitFor(() -> store.table("specialReminders", "Id").where(r -> true).size() == 1);
        idle(600);
        find(root(a), R.id.tv_praise, null).get(find(root(a), R.id.tv_praise, null).size() - 1).performClick();
        waitFor(() -> store.table("specialReminders", "Id").where(r -> true).isEmpty());
    }
}
