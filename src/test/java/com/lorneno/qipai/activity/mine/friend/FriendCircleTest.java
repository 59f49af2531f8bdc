package com.lorneno.qipai.activity.mine.friend;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.lorneno.qipai.R;
import com.lorneno.qipai.StandIn;
import com.lorneno.qipai.activity.common.ImageViewPagerActivity;
import com.lorneno.qipai.activity.find.FindNewsActivity;
import com.lorneno.qipai.constants.Constants;
import com.lorneno.qipai.myService.FriendCircleService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import standin.server.Store;

import static com.lorneno.qipai.StandIn.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Friend circle: feed, news, mine, like, comment, detail, lot, delete, new messages, discover, as the Mine tab starts them. */
@RunWith(RobolectricTestRunner.class)
public class FriendCircleTest {
    private Store store;
    private Context ctx;
    private int me;
    private int other;

    @Before
    public void setUp() throws Exception {
        store = StandIn.reset("{\"categories\":[{\"Id\":1,\"title\":\"玉石\"},{\"Id\":2,\"title\":\"文玩\"}],"
                + "\"ads\":[{\"Id\":1,\"Title\":\"圈子活动\",\"Sort\":1}],"
                + "\"findNews\":[{\"ID\":1,\"Title\":\"紫砂壶收藏入门\",\"NewsTime\":1767225600,\"TimeAdd\":1767225600}],"
                + "\"paipins\":[{\"Id\":5,\"UserID\":1,\"paipinName\":\"铁观音茶饼\",\"Position\":4,\"y_price\":120,\"Number\":10}]}")
                .store();
        ctx = RuntimeEnvironment.getApplication();
        me = user("13800000021", "拍友甲");
        other = user("13800000022", "拍友乙");
        StandIn.login(me, "13800000021", "拍友甲");
        Constants.friendMessageInfoList = null;
        FriendCircleCommunionActivity2.thawTime = 0;
        // ButterKnife's click debounce flag: a looper reset between tests can drop the post that re-arms it
        java.lang.reflect.Field debounce = butterknife.internal.DebouncingOnClickListener.class.getDeclaredField("enabled");
        debounce.setAccessible(true);
        debounce.setBoolean(null, true);
        Thread.sleep(600); // StringTool.isFastClick
    }

    private int user(String tel, String nick) {
        JsonObject u = store.register(tel, "pwd123");
        u.addProperty("nickName", nick);
        return u.get("Id").getAsInt();
    }

    private int post(int userId, String content, int cate, int likes, long time) {
        JsonObject c = new JsonObject();
        c.addProperty("UserID", userId);
        c.addProperty("CContent", content);
        c.addProperty("CateID", cate);
        c.addProperty("CountLove", likes);
        c.addProperty("TimeAdd", time);
        c.addProperty("IsDel", 0);
        return store.table("posts", "ID").add(c).get("ID").getAsInt();
    }

    /** A tap; ButterKnife's click debounce is re-armed by a main-looper post, so the looper runs after each tap. */
    private static void click(View v) {
        v.performClick();
        ShadowLooper.idleMainLooper();
    }

    /** Starts a screen; the stand-in answers only after its onCreate, as a network would (some screens ask before they listen). */
    private <T extends Activity> T start(Class<T> cls, Intent intent) {
        synchronized (store) {
            return Robolectric.buildActivity(cls, intent.setClass(RuntimeEnvironment.getApplication(), cls)).setup().get();
        }
    }

    private <T extends Activity> T next(Activity a, Class<T> cls) {
        Intent i = shadowOf(a).getNextStartedActivity();
        assertEquals(cls.getName(), i.getComponent().getClassName());
        return start(cls, i);
    }

    /** The laid-out rows of a list (RecyclerView or ListView). */
    private static List<View> rows(android.view.ViewGroup list) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 20000);
        List<View> l = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            l.add(list.getChildAt(i));
        }
        return l;
    }

    /** The texts of view id in the rows that have it. */
    private static List<String> texts(android.view.ViewGroup list, int id) {
        List<String> l = new ArrayList<>();
        for (View row : rows(list)) {
            TextView t = row.findViewById(id);
            if (t != null && t.isShown()) {
                l.add(t.getText().toString());
            }
        }
        return l;
    }

    private static List<String> feed(Activity a) {
        return texts(a.findViewById(R.id.mRecyclerView), R.id.tv_item_content);
    }

    private static View popup() {
        ShadowLooper.idleMainLooper();
        PopupWindow p = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        return p.getContentView();
    }

    private FriendCircleCommunionActivity2 feedScreen() {
        return start(FriendCircleCommunionActivity2.class, new Intent());
    }

    private View row(Activity a, String content) {
        for (View r : rows(a.findViewById(R.id.mRecyclerView))) {
            TextView t = r.findViewById(R.id.tv_item_content);
            if (t != null && content.equals(t.getText().toString())) {
                return r;
            }
        }
        throw new AssertionError("no row " + content);
    }

    @Test
    public void browseFeedSortedByHotOrTimeAndFilteredByType() throws Exception {
        post(me, "白玉", 1, 1, 100);
        post(other, "笔筒", 2, 5, 200);
        post(other, "翡翠", 1, 3, 300);
        FriendCircleCommunionActivity2 a = feedScreen();
        waitFor(() -> feed(a).equals(java.util.Arrays.asList("翡翠", "笔筒", "白玉")));

        click(a.findViewById(R.id.rl_zonghe));
        ListView hot = popup().findViewById(R.id.mListView);
        hot.performItemClick(null, 0, 0); // 点赞最多
        waitFor(() -> feed(a).equals(java.util.Arrays.asList("笔筒", "翡翠", "白玉")));

        click(a.findViewById(R.id.rl_time));
        ((ListView) popup().findViewById(R.id.mListView)).performItemClick(null, 1, 1); // 最早发布
        waitFor(() -> feed(a).equals(java.util.Arrays.asList("白玉", "笔筒", "翡翠")));

        click(a.findViewById(R.id.rl_type));
        View types = popup();
        GridView grid = types.findViewById(R.id.gv_type);
        View jade = rows(grid).get(1);
        assertEquals("文玩", ((TextView) jade.findViewById(R.id.myText)).getText().toString());
        click(jade.findViewById(R.id.rl_content));
        ShadowLooper.idleMainLooper();
        click(types.findViewById(R.id.btn_ok));
        waitFor(() -> feed(a).equals(java.util.Collections.singletonList("笔筒")));
    }

    /** The carousel answering after the posts: every post still shows, once. */
    @Test
    public void carouselAnsweringLastKeepsEveryPost() throws Exception {
        post(me, "白玉", 1, 1, 100);
        post(other, "翡翠", 1, 3, 300);
        com.google.gson.JsonElement ad = store.seed("ads").remove(0); // 轮播图稍后才有
        FriendCircleCommunionActivity2 a = feedScreen();
        waitFor(() -> feed(a).equals(java.util.Arrays.asList("翡翠", "白玉")));
        store.seed("ads").add(ad);
        FriendCircleService.getInstance(a).GetAdCarouselList("FriendCircleCommunionActivity2adInfo");
        waitFor(() -> rows(a.findViewById(R.id.mRecyclerView)).get(0).findViewById(R.id.friend_bannerView) != null);
        assertEquals(java.util.Arrays.asList("翡翠", "白玉"), feed(a));
    }

    /** Deleting two posts in a row from the feed (each through its detail) removes those two. */
    @Test
    public void deleteTwoPostsFromTheFeed() throws Exception {
        post(me, "一", 1, 0, 100);
        post(me, "二", 1, 0, 200);
        post(me, "三", 1, 0, 300);
        FriendCircleCommunionActivity2 a = feedScreen();
        waitFor(() -> feed(a).size() == 3);
        for (String content : new String[]{"三", "一"}) {
            row(a, content).findViewById(R.id.rl_item).performClick();
            FriendDetailActivity d = next(a, FriendDetailActivity.class);
            waitFor(() -> texts(d.findViewById(R.id.rv_list), R.id.tv_item_content).size() == 1);
            Thread.sleep(600);
            click(d.findViewById(R.id.iv_operate));
            click(popup().findViewById(R.id.item_popupwindows_Photo));
            ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            waitFor(d::isFinishing);
        }
        assertEquals(java.util.Collections.singletonList("二"), feed(a));
    }

    @Test
    public void readIndustryNews() throws Exception {
        FriendCircleCommunionActivity2 a = feedScreen();
        click(a.findViewById(R.id.tv_news));
        waitFor(() -> texts(a.findViewById(R.id.mRecyclerView), R.id.tv_title).contains("紫砂壶收藏入门"));
        assertFalse(a.findViewById(R.id.ll_query_condition).isShown());
    }

    @Test
    public void seeMyOwnPosts() throws Exception {
        post(me, "我的白玉", 1, 0, 100);
        post(other, "别人的笔筒", 2, 0, 200);
        FriendCircleCommunionActivity2 a = feedScreen();
        waitFor(() -> feed(a).size() == 2);
        click(a.findViewById(R.id.tv_friend_mine));
        waitFor(() -> feed(a).equals(java.util.Collections.singletonList("我的白玉")));
    }

    @Test
    public void publishFromTheFeedReloadsIt() throws Exception {
        FriendCircleCommunionActivity2 a = feedScreen();
        click(a.findViewById(R.id.mImageView));
        Intent pub = shadowOf(a).getNextStartedActivityForResult().intent;
        FriendPublishActivity p = start(FriendPublishActivity.class, new Intent(pub));
        ((EditText) p.findViewById(R.id.et_content)).setText("新收的壶");
        click(p.findViewById(R.id.tv_operate));
        waitFor(p::isFinishing);
        shadowOf(a).receiveResult(pub, shadowOf(p).getResultCode(), null);
        waitFor(() -> feed(a).contains("新收的壶"));
    }

    @Test
    public void likeAPost() throws Exception {
        int id = post(other, "笔筒", 2, 0, 200);
        FriendCircleCommunionActivity2 a = feedScreen();
        waitFor(() -> feed(a).size() == 1);
        row(a, "笔筒").findViewById(R.id.rl_friend_praise).performClick();
        waitFor(() -> texts(a.findViewById(R.id.mRecyclerView), R.id.tv_remind).contains("拍友甲"));
        assertEquals(1, store.table("fcLikes", "ID").where(l -> Store.num(l, "COFID") == id
                && Store.num(l, "UserID") == me).size());
    }

    @Test
    public void commentOnAPostAndReplyToAComment() throws Exception {
        int id = post(other, "笔筒", 2, 0, 200);
        FriendCircleCommunionActivity2 a = feedScreen();
        waitFor(() -> feed(a).size() == 1);
        row(a, "笔筒").findViewById(R.id.rl_friend_comment).performClick();
        View box = popup();
        ((EditText) box.findViewById(R.id.et_comment)).setText("包浆不错");
        click(box.findViewById(R.id.btn_publish));
        waitFor(() -> "评论成功".equals(ShadowToast.getTextOfLatestToast()));
        ListView comments = row(a, "笔筒").findViewById(R.id.ll_listview);
        waitFor(() -> comments.getAdapter() != null && comments.getAdapter().getCount() > 0);
        View first = comments.getAdapter().getView(0, null, comments);
        assertTrue(((TextView) first.findViewById(R.id.tv_item_comment)).getText().toString().contains("包浆不错"));

        Thread.sleep(600);
        click(first.findViewById(R.id.tv_item_comment));
        View reply = popup();
        ((EditText) reply.findViewById(R.id.et_comment)).setText("谢谢");
        click(reply.findViewById(R.id.btn_publish));
        waitFor(() -> store.table("fcComments", "ID").where(c -> true).size() == 2);
        JsonObject c1 = store.table("fcComments", "ID").where(c -> true).get(0);
        JsonObject c2 = store.table("fcComments", "ID").where(c -> true).get(1);
        assertEquals(id, Store.num(c2, "COFID"));
        assertEquals(Store.num(c1, "ID"), Store.num(c2, "CommentID"));
        assertEquals(me, Store.num(c2, "ReplyUserID"));
    }

    @Test
    public void openAPostDetailAndItsPictureFullScreen() throws Exception {
        int id = post(other, "笔筒", 2, 0, 200);
        store.table("posts", "ID").get(id).addProperty("PicNo", "fcp");
        JsonObject pic = new JsonObject();
        pic.addProperty("PicNum", "fcp");
        pic.addProperty("shopingPic", "http://127.0.0.1/p.jpg");
        store.table("sysPics", "Id").add(pic);
        FriendCircleCommunionActivity2 a = feedScreen();
        waitFor(() -> feed(a).size() == 1);
        row(a, "笔筒").findViewById(R.id.rl_item).performClick();
        FriendDetailActivity d = next(a, FriendDetailActivity.class);
        RecyclerView rv = d.findViewById(R.id.rv_list);
        waitFor(() -> texts(rv, R.id.tv_item_content).contains("笔筒") && rows(rv).get(0).findViewById(R.id.iv_img_single).isShown());
        assertEquals(1, Store.num(store.table("posts", "ID").get(id), "CountBrowse"));
        click(rows(rv).get(0).findViewById(R.id.iv_img_single));
        Intent full = shadowOf(d).getNextStartedActivity();
        assertEquals(ImageViewPagerActivity.class.getName(), full.getComponent().getClassName());
        assertEquals("http://127.0.0.1/p.jpg",
                full.<com.lorneno.qipai.data.SysPicInfo>getParcelableArrayListExtra("picInfoList").get(0).getShopingPic());
    }

    @Test
    public void openTheLotAPostRefersTo() throws Exception {
        int id = post(other, "", 0, 0, 200);
        store.table("posts", "ID").get(id).addProperty("productid", 5);
        store.table("posts", "ID").get(id).addProperty("fengxiangContent", "铁观音茶饼");
        FriendCircleCommunionActivity2 a = feedScreen();
        waitFor(() -> texts(a.findViewById(R.id.mRecyclerView), R.id.tv_share).contains("铁观音茶饼"));
        View share = null;
        for (View r : rows(a.findViewById(R.id.mRecyclerView))) {
            if (r.findViewById(R.id.rl_share) != null && r.findViewById(R.id.rl_share).isShown()) {
                share = r.findViewById(R.id.rl_share);
            }
        }
        click(share);
        waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        Intent lot = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("com.lorneno.qipai.activity.fixedprice.FixedPriceDetailActivity_ptr", lot.getComponent().getClassName());
        assertEquals(5, ((com.lorneno.qipai.data.PaiPinInfo) lot.getParcelableExtra("BUNDLE_PAIPIN_CONTENT")).getId());
    }

    private FriendDetailActivity detail(int id) throws Exception {
        FriendDetailActivity d = start(FriendDetailActivity.class, new Intent().putExtra("BUNDLE_OBJECT", id));
        waitFor(() -> texts(d.findViewById(R.id.rv_list), R.id.tv_item_content).size() == 1);
        Thread.sleep(600);
        click(d.findViewById(R.id.iv_operate));
        return d;
    }

    @Test
    public void deleteMyPostAndAsSuperAdminAnothers() throws Exception {
        int mine = post(me, "我的", 1, 0, 100);
        int theirs = post(other, "别人的", 1, 0, 200);
        for (int id : new int[]{mine, theirs}) {
            if (id == theirs) {
                store.user(me).addProperty("Uright", 1);
            }
            FriendDetailActivity d = detail(id);
            View menu = popup();
            assertTrue(menu.findViewById(R.id.ll_item_2).getVisibility() == View.VISIBLE);
            click(menu.findViewById(R.id.item_popupwindows_Photo));
            ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            waitFor(d::isFinishing);
            assertEquals("删除拍友圈成功", ShadowToast.getTextOfLatestToast());
            assertEquals(1, Store.num(store.table("posts", "ID").get(id), "IsDel"));
        }
    }

    @Test
    public void anotherUsersPostOffersReportNotDelete() throws Exception {
        int theirs = post(other, "别人的", 1, 0, 200);
        FriendDetailActivity d = detail(theirs);
        View menu = popup();
        assertEquals(View.GONE, menu.findViewById(R.id.ll_item_2).getVisibility());
        click(menu.findViewById(R.id.item_popupwindows_camera));
        Intent report = shadowOf(d).getNextStartedActivity();
        assertEquals(FriendReportActivity.class.getName(), report.getComponent().getClassName());
        assertEquals(theirs, report.getIntExtra("BUNDLE_OBJECT", 0));
    }

    @Test
    public void readNewLikesAndCommentsOnMyPosts() throws Exception {
        int id = post(me, "我的白玉", 1, 0, 100);
        // 别人在拍友圈里赞和评论了我的帖子
        StandIn.login(other, "13800000022", "拍友乙");
        FriendCircleCommunionActivity2 a = feedScreen();
        waitFor(() -> feed(a).size() == 1);
        row(a, "我的白玉").findViewById(R.id.rl_friend_praise).performClick();
        waitFor(() -> store.table("fcMessages", "ID").where(m -> true).size() == 1);
        a.finish();
        store.table("fcMessages", "ID").add(message(id, "评论", "好东西"));

        StandIn.login(me, "13800000021", "拍友甲");
        FriendNewMessageActivity m = start(FriendNewMessageActivity.class, new Intent());
        RecyclerView rv = m.findViewById(R.id.rv_list);
        waitFor(() -> texts(rv, R.id.tv_item_title).size() == 2);
        assertTrue(texts(rv, R.id.tv_item_comment).contains("好东西"));
        waitFor(() -> store.table("fcMessages", "ID").where(x -> Store.num(x, "IsRead") == 0).isEmpty());
        click(rows(rv).get(0).findViewById(R.id.rl_content));
        Intent open = shadowOf(m).getNextStartedActivity();
        assertEquals(FriendDetailActivity.class.getName(), open.getComponent().getClassName());
        assertEquals(id, open.getIntExtra("BUNDLE_OBJECT", 0));
    }

    private JsonObject message(int cofId, String type, String comment) {
        JsonObject m = new JsonObject();
        m.addProperty("Type", type);
        m.addProperty("COFID", cofId);
        m.addProperty("SendUserID", other);
        m.addProperty("ForUserID", me);
        m.addProperty("TimeAdd", System.currentTimeMillis() / 1000 + 10);
        m.addProperty("TimeRead", 0);
        m.addProperty("IsRead", 0);
        m.addProperty("IsDel", 0);
        m.addProperty("CContent", "我的白玉");
        m.addProperty("PicNo", "");
        m.addProperty("Comment", comment);
        return m;
    }

    @Test
    public void discoverFriendsLanding() throws Exception {
        FriendCircleNewActivity a = start(FriendCircleNewActivity.class, new Intent());
        waitFor(() -> a.findViewById(R.id.friend_bannerView).isShown());
        click(a.findViewById(R.id.iv_communion));
        assertEquals(FriendCircleCommunionActivity2.class.getName(),
                shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        click(a.findViewById(R.id.iv_show));
        assertEquals(FindNewsActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
    }

    /** 冻结的用户点赞、评论都只看到冻结提示 */
    @Test
    public void frozenUserCannotLike() throws Exception {
        post(other, "笔筒", 2, 0, 200);
        store.user(me).addProperty("_frozenUntil", System.currentTimeMillis() / 1000 + 3600);
        FriendCircleCommunionActivity2 a = feedScreen();
        waitFor(() -> feed(a).size() == 1 && FriendCircleCommunionActivity2.thawTime > 0);
        assertFalse(a.findViewById(R.id.mImageView).isShown());
        row(a, "笔筒").findViewById(R.id.rl_friend_praise).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertTrue(store.table("fcLikes", "ID").where(l -> true).isEmpty());
    }
}
