package com.lorneno.qipai.fragment.auction;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.PopupWindow;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.lorneno.qipai.R;
import com.lorneno.qipai.StandIn;
import com.lorneno.qipai.activity.login.LoginActivity;
import com.lorneno.qipai.activity.today.SpecialPerformanceActivity;
import com.lorneno.qipai.activity.tomorrow.TomorrowDetailActivity;
import com.lorneno.qipai.constants.Constants;
import com.lorneno.qipai.dao.SharedPreferencesLogin;
import com.lorneno.qipai.data.PaiPinInfo;
import com.lorneno.qipai.data.SpecialInfo;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

import standin.server.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Tomorrow's preview (TomorrowFragment in a plain host, as AuctionFragment hosts it) and the preview lot detail. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h3000dp")
public class PreviewScreensTest {
    private static final String LOTS = "\"paipins\":["
            + "{\"Id\":3,\"UserID\":1,\"paipinName\":\"黄花梨笔筒\",\"paipinCate\":2,\"s_price\":500,\"Markup\":50,"
            + "\"TimeS\":\"+86400\",\"TimeE\":\"+93600\",\"PicDetails\":\"D3\"},"
            + "{\"Id\":5,\"UserID\":1,\"paipinName\":\"翡翠挂件\",\"paipinCate\":1,\"s_price\":300,\"Markup\":20,"
            + "\"TimeS\":\"+90000\",\"TimeE\":\"+99000\"}],"
            + "\"categories\":[{\"Id\":1,\"title\":\"玉石\"},{\"Id\":2,\"title\":\"文玩\"}],"
            + "\"sysPics\":[{\"Id\":1,\"PicNum\":\"D3\",\"shopingPic\":\"a\"},{\"Id\":2,\"PicNum\":\"D3\",\"shopingPic\":\"b\"}],"
            + "\"comments\":[{\"ID\":1,\"ProductID\":3,\"FromUser\":9,\"CommentLevel\":1,\"IsExamine\":1,"
            + "\"TimeAdd\":1,\"CommentContent\":\"包浆很好\"}]";
    private Store store;
    private Context ctx;
    private int userId;

    /** Runs the main looper while the stand-in holds its answers, so none lands halfway through a list switch. */
    public static void waitFor(Callable<Boolean> cond) throws Exception {
        for (int i = 0; i < 500 && !cond.call(); i++) {
            Thread.sleep(10);
            synchronized (StandIn.server().store()) {
                ShadowLooper.idleMainLooper(16, TimeUnit.MILLISECONDS);
            }
        }
        assertTrue("condition not met", cond.call());
    }

    /**
     * Waits until every answer the shown list asked for has arrived (no request thread busy, nothing left to run),
     * as a user sees the list settle before switching: Robolectric, unlike a phone, still hands an answer sent
     * before a replaced list unregistered to that list's receivers.
     */
    static void settle() throws Exception {
        waitFor(() -> {
            Thread.sleep(20);
            return ShadowLooper.shadowMainLooper().isIdle() && Thread.getAllStackTraces().keySet().stream()
                    .noneMatch(t -> "qipai-pool".equals(t.getName()) && t.getState() == Thread.State.RUNNABLE);
        });
    }

    /** Every view under root with this id. */
    public static List<View> all(View root, int id) {
        List<View> out = new ArrayList<>();
        if (root.getId() == id) {
            out.add(root);
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                out.addAll(all(((ViewGroup) root).getChildAt(i), id));
            }
        }
        return out;
    }

    public static String texts(View root, int id) {
        StringBuilder b = new StringBuilder();
        for (View v : all(root, id)) {
            b.append(((TextView) v).getText()).append(';');
        }
        return b.toString();
    }

    /** The stored login is a process-wide singleton: log out so later tests start as a visitor. */
    @After
    public void logOut() {
        SharedPreferencesLogin.getInstance(ctx).setId(0);
    }

    @Before
    public void setUp() throws Exception {
        store = StandIn.reset("{" + LOTS + ",\"settings\":{\"paipinNotice\":\"拍下后24小时内付款\",\"tomorrowNotification\":\"明晚八点开拍\"}}").store();
        ctx = RuntimeEnvironment.getApplication();
        userId = store.register("13800000001", "pwd").get("Id").getAsInt();
        SharedPreferencesLogin.getInstance(ctx).setId(0); // 游客（登录信息是单例，跨测试保留）
    }

    private void login() {
        StandIn.login(userId, "13800000001", null);
    }

    private View host() {
        Constants.FIRST_OPEN_TOMORROW = true;
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new TomorrowFragment()).commitNow();
        return host.findViewById(android.R.id.content);
    }

    private View preview() throws Exception {
        View root = host();
        waitFor(() -> texts(root, R.id.list_item_title).equals("黄花梨笔筒;翡翠挂件;")
                || texts(root, R.id.list_item_title).equals("翡翠挂件;黄花梨笔筒;"));
        settle();
        return root;
    }

    @Test
    public void browsesByTabAndByDropdown() throws Exception {
        View root = preview();
        RadioGroup tabs = root.findViewById(R.id.rg_nav_content);
        assertEquals(3, tabs.getChildCount()); // 全部, 玉石, 文玩
        tabs.getChildAt(2).performClick();
        waitFor(() -> texts(root, R.id.list_item_title).equals("黄花梨笔筒;"));
        settle();
        root.findViewById(R.id.iv_showAllType).performClick();
        PopupWindow pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        GridView grid = pop.getContentView().findViewById(R.id.gv_type);
        waitFor(() -> grid.getChildCount() == 3);
        assertEquals("全部;玉石;文玩;", texts(grid, R.id.textView_ItemText));
        // 下拉里选分类：列表按该分类重新加载
        grid.performItemClick(grid.getChildAt(1), 1, 1);
        assertTrue(!pop.isShowing());
        waitFor(() -> texts(root, R.id.list_item_title).equals("翡翠挂件;"));
    }

    @Test
    public void opensWithASingleCategory() throws Exception {
        StandIn.reset("{" + LOTS.replace(",{\"Id\":2,\"title\":\"文玩\"}", "") + "}");
        View root = host();
        waitFor(() -> ((RadioGroup) root.findViewById(R.id.rg_nav_content)).getChildCount() == 2); // 全部, 玉石
        waitFor(() -> texts(root, R.id.list_item_title).equals("黄花梨笔筒;翡翠挂件;")
                || texts(root, R.id.list_item_title).equals("翡翠挂件;黄花梨笔筒;"));
    }

    @Test
    public void linkOpensTheLastCategory() throws Exception {
        Constants.outLink_cateid = "2"; // 广告链接指向最后一个分类（文玩）
        View root = host();
        waitFor(() -> texts(root, R.id.list_item_title).equals("黄花梨笔筒;"));
    }

    @Test
    public void opensAnUpcomingSpecial() throws Exception {
        StandIn.reset("{" + LOTS + ",\"specials\":[{\"ID\":2,\"Name\":\"文房专场\",\"Sort\":1,"
                + "\"TimeStr\":\"+172800\",\"TimeEnd\":\"+180000\"}]}");
        View root = host();
        waitFor(() -> texts(root, R.id.typeName).contains("文房专场"));
        Thread.sleep(600); // StringTool.isFastClick
        ((View) all(root, R.id.today_special_pic).get(0).getParent()).performClick();
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(SpecialPerformanceActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(2, ((SpecialInfo) next.getParcelableExtra("BUNDLE_PAIPIN_CONTENT")).getId());
    }

    private View row(View root, String name) {
        for (View c : all(root, R.id.ll_container)) {
            if (texts(c, R.id.list_item_title).equals(name + ";")) {
                return c;
            }
        }
        throw new AssertionError(name);
    }

    @Test
    public void likesAndRemindsAPreviewLot() throws Exception {
        login();
        View root = preview();
        View lot = row(root, "黄花梨笔筒");
        Thread.sleep(600); // StringTool.isFastClick
        lot.findViewById(R.id.ll_tag).performClick();
        waitFor(() -> "已赞".contentEquals(((TextView) lot.findViewById(R.id.tv_love_title)).getText()));
        assertEquals(1, store.table("loves", "Id").where(l -> Store.num(l, "productId") == 3 && Store.num(l, "userid") == userId).size());
        Thread.sleep(600);
        lot.findViewById(R.id.list_item_remind).performClick();
        waitFor(() -> "已预约".contentEquals(((TextView) lot.findViewById(R.id.tv_remind)).getText()));
        assertEquals(1, store.table("reminders", "id").where(r -> Store.num(r, "paipinID") == 3 && Store.num(r, "_userId") == userId).size());
    }

    @Test
    public void likeWithoutLoginOpensLogin() throws Exception {
        View root = preview();
        Thread.sleep(600);
        row(root, "翡翠挂件").findViewById(R.id.ll_tag).performClick();
        assertEquals(LoginActivity.class.getName(),
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());
        assertEquals(0, store.table("loves", "Id").size());
    }

    @Test
    public void sharesAPreviewLotToWeChat() throws Exception {
        View root = preview();
        row(root, "翡翠挂件").findViewById(R.id.list_item_share).performClick();
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.share_wechat).performClick();
        Intent i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("com.lorneno.qipai.wxapi.share.WXShareActivity", i.getComponent().getClassName());
        assertEquals(5, ((PaiPinInfo) i.getParcelableExtra("BUNDLE_PAIPIN_CONTENT")).getId());
    }

    /** The detail as the preview list opens it, after the list row was tapped. */
    private TomorrowDetailActivity detail(View root) throws Exception {
        row(root, "黄花梨笔筒").performClick();
        Intent i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        return Robolectric.buildActivity(TomorrowDetailActivity.class, i).setup().get();
    }

    private static TextView tab(TomorrowDetailActivity a, int i) {
        TabLayout t = a.findViewById(R.id.mTabLayout);
        return (TextView) ((ViewGroup) ((ViewGroup) t.getChildAt(0)).getChildAt(i)).getChildAt(1);
    }

    @Test
    public void detailShowsPicturesNoticeAndComments() throws Exception {
        StandIn.appStart();
        View list = preview();
        assertEquals("明晚八点开拍;", texts(list, R.id.tv_horn));
        TomorrowDetailActivity a = detail(list);
        View root = a.getWindow().getDecorView();
        waitFor(() -> tab(a, 2).getText().toString().equals("最近评论（1）"));
        RecyclerView pictures = (RecyclerView) all(root, R.id.mRecyclerView).get(0);
        waitFor(() -> pictures.getAdapter() != null && pictures.getAdapter().getItemCount() == 2);
        assertEquals("拍下后24小时内付款", texts(root, R.id.tv_auction_notice).replace(";", ""));
        waitFor(() -> texts(root, R.id.tv_item_content).contains("包浆很好"));
    }

    @Test
    public void commentsOnAPreviewLotAndLikesIt() throws Exception {
        login();
        TomorrowDetailActivity a = detail(preview());
        Thread.sleep(600);
        a.findViewById(R.id.ll_comment).performClick();
        PopupWindow pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ((TextView) pop.getContentView().findViewById(R.id.et_comment)).setText("想看实物");
        pop.getContentView().findViewById(R.id.btn_publish).performClick();
        waitFor(() -> store.table("comments", "ID").where(c -> "想看实物".equals(Store.str(c, "CommentContent"))
                && Store.num(c, "ProductID") == 3 && Store.num(c, "FromUser") == userId).size() == 1);
        // 自己的评论（待审核）也列出
        waitFor(() -> tab(a, 2).getText().toString().equals("最近评论（2）"));
        a.findViewById(R.id.rl_like).performClick();
        waitFor(() -> "1".contentEquals(((TextView) a.findViewById(R.id.tv_like_num)).getText()));
    }
}
