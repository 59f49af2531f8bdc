package com.lorneno.qipai.activity.find;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.lorneno.qipai.R;
import com.lorneno.qipai.StandIn;
import com.lorneno.qipai.activity.mine.focus.MyFocusAndFansActivity;
import com.lorneno.qipai.activity.task.TaskRewardActivity;
import com.lorneno.qipai.activity.webview.EarnMoneyActivity;
import com.lorneno.qipai.dao.SharedPreferencesLogin;
import com.lorneno.qipai.ui.RefreshView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;


import standin.server.Store;

import static com.lorneno.qipai.StandIn.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Find area: masters / nature-notes collections, news, earn-silver web pages, task rewards, follows and fans. */
@RunWith(RobolectricTestRunner.class)
public class FindScreensTest {
    private static final String SEED = "{\"findDetails\":["
            + "{\"ID\":7,\"FindType\":\"2\",\"Author\":\"李大师\",\"Title\":\"紫砂壶\",\"CoverImg\":\"\",\"Sort\":1},"
            + "{\"ID\":8,\"FindType\":\"2\",\"Author\":\"王大师\",\"Title\":\"核雕\",\"CoverImg\":\"\",\"Sort\":2},"
            + "{\"ID\":9,\"FindType\":\"3\",\"Author\":\"张三\",\"Title\":\"竹编笔记\",\"CoverImg\":\"\",\"Sort\":1}],"
            + "\"findNews\":[{\"ID\":1,\"Title\":\"紫砂壶收藏入门\",\"NewsTime\":1767225600,\"URL\":\"http://news.example/1\",\"photo\":\"\"}]}";
    private Store store;
    private int me;

    @Before
    public void setUp() throws Exception {
        // ButterKnife's click debounce is static; a test that ended right after a click leaves it off
        java.lang.reflect.Field debounce = butterknife.internal.DebouncingOnClickListener.class.getDeclaredField("enabled");
        debounce.setAccessible(true);
        debounce.setBoolean(null, true);
        store = StandIn.reset(SEED).store();
        me = store.register("13800000001", "pwd").get("Id").getAsInt();
        StandIn.login(me, "13800000001", null);
        Thread.sleep(600); // StringTool.isFastClick
    }

    private static <T extends Activity> T start(Class<T> cls, Intent intent) {
        return Robolectric.buildActivity(cls, intent.setClass(RuntimeEnvironment.getApplication(), cls)).setup().get();
    }

    /** Row position of the list once it has n rows, laid out. */
    private static View row(RecyclerView rv, int n, int position) throws Exception {
        waitFor(() -> rv.getAdapter().getItemCount() == n);
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1080, 1920);
        return rv.getLayoutManager().findViewByPosition(position);
    }

    private static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    /** The web page the activity opened, started as it was asked to, and the address that page loads. */
    private static String openedPage(Activity from) {
        Intent web = shadowOf(from).getNextStartedActivity();
        assertEquals(EarnMoneyActivity.class.getName(), web.getComponent().getClassName());
        return loadedUrl(start(EarnMoneyActivity.class, web));
    }

    private static String loadedUrl(EarnMoneyActivity page) {
        return shadowOf((WebView) page.findViewById(R.id.webView)).getLastLoadedUrl();
    }

    private JsonObject user(String tel, String nick) {
        JsonObject u = store.register(tel, "pwd");
        u.addProperty("nickName", nick);
        return u;
    }

    private void follow(int userId, int masterId) {
        JsonObject f = new JsonObject();
        f.addProperty("UserID", userId);
        f.addProperty("AttrUserID", masterId);
        f.addProperty("TimeAdd", System.currentTimeMillis() / 1000);
        store.table("follows", "ID").add(f);
    }

    /** 发现页“百工邦”：名家合集（type 2），网格里点一篇打开文章页 */
    @Test
    public void mastersCollectionOpensArticle() throws Exception {
        MastersCollectionActivity a = start(MastersCollectionActivity.class, new Intent().setType("2"));
        assertEquals("名家合集", ((TextView) a.findViewById(R.id.tv_title)).getText().toString());
        View item = row((RecyclerView) a.findViewById(R.id.rv_list), 2, 1);
        assertEquals("核雕", text(item, R.id.tv_title));
        assertEquals("王大师", text(item, R.id.tv_author));
        item.findViewById(R.id.rl_item).performClick();
        assertEquals("http://webapp.site.example/Game/article/index.html?id=8", openedPage(a));
    }

    /** 发现页“造物志”：自然笔记（type 3），切到画廊模式点开文章 */
    @Test
    public void natureNotesGalleryOpensArticle() throws Exception {
        MastersCollectionActivity a = start(MastersCollectionActivity.class, new Intent().setType("3"));
        assertEquals("造物志", ((TextView) a.findViewById(R.id.tv_title)).getText().toString());
        waitFor(() -> ((RecyclerView) a.findViewById(R.id.rv_list)).getAdapter().getItemCount() == 1);
        a.findViewById(R.id.iv_layout).performClick();
        View gallery = a.findViewById(R.id.gallery);
        assertEquals(View.VISIBLE, gallery.getVisibility());
        waitFor(() -> gallery.findViewById(R.id.imageview) != null);
        assertEquals("竹编笔记", text(gallery, R.id.tv_title));
        gallery.findViewById(R.id.imageview).performClick();
        assertEquals("http://webapp.example/Game/article/index.html?id=9", openedPage(a));
    }

    /** 赚银子的游戏页按type打开（发现页入口、我的页面问答）；goToWebView的页面打开给出的地址 */
    @Test
    public void earnSilverPagesByType() {
        String[][] pages = {{"BUNDLE_GAME_SIGN_IN", "signin"}, {"BUNDLE_GAME_TURNTABLE", "turntable"},
                {"BUNDLE_GAME_TASK_REWARD", "task"}, {"BUNDLE_GAME_ROB_MONEY", "lottery"},
                {"BUNDLE_GAME_COMMON_QUESTION", "question"}, {null, "earn"}};
        for (String[] p : pages) {
            EarnMoneyActivity page = start(EarnMoneyActivity.class, new Intent().setType(p[0]));
            assertEquals("http://webapp.auction.example/game/" + p[1] + "/index.html", loadedUrl(page));
        }
        assertTrue(android.webkit.CookieManager.getInstance().getCookie("http://webapp.auction.example").contains("userId=" + me));
    }

    /** 行业动态：列表显示标题，点开资讯网页 */
    @Test
    public void industryNews() throws Exception {
        FindNewsActivity a = start(FindNewsActivity.class, new Intent());
        View item = row((RecyclerView) a.findViewById(R.id.rv_list), 1, 0);
        assertTrue(text(item, R.id.tv_title).startsWith("紫砂壶收藏入门"));
        item.findViewById(R.id.rl_news).performClick();
        assertEquals("http://news.example/1", openedPage(a));
    }

    /** 任务奖励页：打开后显示列表，返回关闭 */
    @Test
    public void taskRewards() {
        TaskRewardActivity a = start(TaskRewardActivity.class, new Intent());
        assertEquals(View.VISIBLE, a.findViewById(R.id.rv_list).getVisibility());
        a.findViewById(R.id.iv_back).performClick();
        ShadowLooper.idleMainLooper(); // lets ButterKnife's click debounce re-enable
        assertTrue(a.isFinishing());
    }

    /** 我的关注：列表显示关注的人，取消关注后从列表和服务端消失 */
    @Test
    public void unfollowFromMyFocus() throws Exception {
        int master = user("13800000002", "李大师").get("Id").getAsInt();
        follow(me, master);
        MyFocusAndFansActivity a = start(MyFocusAndFansActivity.class, new Intent().putExtra("BUNDLE_OBJECT", 0));
        RecyclerView rv = (RecyclerView) a.findViewById(R.id.mRecyclerView);
        View item = row(rv, 1, 0);
        assertEquals("李大师", text(item, R.id.tv_name));
        item.findViewById(R.id.tv_follow).performClick();
        waitFor(() -> rv.getAdapter().getItemCount() == 0);
        assertEquals("取消成功", ShadowToast.getTextOfLatestToast());
        assertNull(store.table("follows", "ID").first(f -> Store.num(f, "UserID") == me));
    }

    /** 我的粉丝：切到粉丝页看到关注我的人 */
    @Test
    public void myFans() throws Exception {
        follow(user("13800000003", "小王").get("Id").getAsInt(), me);
        MyFocusAndFansActivity a = start(MyFocusAndFansActivity.class, new Intent().putExtra("BUNDLE_OBJECT", 0));
        a.findViewById(R.id.tv_fans_title).performClick();
        ShadowLooper.idleMainLooper();
        RecyclerView fans = (RecyclerView) a.getSupportFragmentManager().findFragmentByTag("tomorrow")
                .getView().findViewById(R.id.mRecyclerView);
        assertEquals("小王", text(row(fans, 1, 0), R.id.tv_name));
    }

    /** 我的关注：关注的人多于一页时，上拉加载出下一页 */
    @Test
    public void myFocusLoadsNextPage() throws Exception {
        for (int i = 0; i < 12; i++) {
            follow(me, user(String.format("138000001%02d", i), "大师" + i).get("Id").getAsInt());
        }
        MyFocusAndFansActivity a = start(MyFocusAndFansActivity.class, new Intent().putExtra("BUNDLE_OBJECT", 0));
        RecyclerView rv = (RecyclerView) a.findViewById(R.id.mRecyclerView);
        waitFor(() -> rv.getAdapter().getItemCount() == 10);
        RefreshView refresh = (RefreshView) a.findViewById(R.id.rv_refresh);
        refresh.onLoadMoreBegin(refresh);
        waitFor(() -> rv.getAdapter().getItemCount() == 12);
    }

    /** 规则与拒绝：取消关注被拒（对方账号已不在）时列表不变；空合集不显示条目 */
    @Test
    public void refusedUnfollowAndEmptyCollection() throws Exception {
        follow(me, 999);
        MyFocusAndFansActivity a = start(MyFocusAndFansActivity.class, new Intent().putExtra("BUNDLE_OBJECT", 0));
        RecyclerView rv = (RecyclerView) a.findViewById(R.id.mRecyclerView);
        row(rv, 1, 0).findViewById(R.id.tv_follow).performClick();
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals(1, rv.getAdapter().getItemCount());
        assertEquals(1, store.table("follows", "ID").size());

        StandIn.reset("{}");
        MastersCollectionActivity m = start(MastersCollectionActivity.class, new Intent().setType("2"));
        Thread.sleep(300);
        ShadowLooper.idleMainLooper();
        assertEquals(0, ((RecyclerView) m.findViewById(R.id.rv_list)).getAdapter().getItemCount());
    }
}
