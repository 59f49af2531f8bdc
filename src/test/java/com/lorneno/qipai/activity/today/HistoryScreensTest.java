package com.lorneno.qipai.activity.today;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.lorneno.qipai.R;
import com.lorneno.qipai.Broadcasts;
import com.lorneno.qipai.StandIn;
import com.lorneno.qipai.constants.BroadcastConstants;
import com.lorneno.qipai.dao.SharedPreferencesLogin;
import com.lorneno.qipai.data.PaiPinInfo;
import com.lorneno.qipai.fragment.history.HistorySpecialFragment_ptr;
import com.lorneno.qipai.myService.HistoryInfoService;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.Date;

import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler2;
import standin.server.StandInServer;
import standin.server.Store;

import static com.lorneno.qipai.fragment.auction.PreviewScreensTest.all;
import static com.lorneno.qipai.fragment.auction.PreviewScreensTest.texts;
import static com.lorneno.qipai.fragment.auction.PreviewScreensTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Past specials and lots by day (HistoryInfoActivity, as Find opens it), the orphan HistoryActivity, and an ended lot. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h3000dp")
public class HistoryScreensTest {
    // 昨天结束的拍品（有出价，成交）和专场
    private static final String SEED = "{\"paipins\":[{\"Id\":4,\"UserID\":1,\"paipinName\":\"翡翠挂件\",\"s_price\":300,"
            + "\"Markup\":20,\"TimeS\":\"-90000\",\"TimeE\":\"-86400\",\"_special\":3,\"PicDetails\":\"D4\"}],"
            + "\"sysPics\":[{\"Id\":1,\"PicNum\":\"D4\",\"shopingPic\":\"a\"},{\"Id\":2,\"PicNum\":\"D4\",\"shopingPic\":\"b\"}],"
            + "\"bids\":[{\"Id\":1,\"userid\":2,\"nickName\":\"藏家小王\",\"productId\":4,\"price\":360}],"
            + "\"specials\":[{\"ID\":3,\"Name\":\"翡翠夜场\",\"Sort\":1,\"TimeStr\":\"-86400\",\"TimeEnd\":\"-82800\"}],"
            + "\"comments\":[{\"ID\":1,\"ProductID\":4,\"FromUser\":9,\"CommentLevel\":1,\"IsExamine\":1,"
            + "\"TimeAdd\":1,\"CommentContent\":\"成交价公道\"}],\"settings\":{\"paipinNotice\":\"拍下后24小时内付款\"}}";
    private Store store;
    private Context ctx;
    private int userId;

    /** The stored login is a process-wide singleton: log out so later tests start as a visitor. */
    @After
    public void logOut() {
        SharedPreferencesLogin.getInstance(ctx).setId(0);
    }

    @Before
    public void setUp() throws Exception {
        store = StandIn.reset(SEED).store();
        ctx = RuntimeEnvironment.getApplication();
        userId = store.register("13800000001", "pwd").get("Id").getAsInt();
        StandIn.login(userId, "13800000001", null);
    }

    private HistoryInfoActivity historyInfo() throws Exception {
        Intent i = new Intent(ctx, HistoryInfoActivity.class).setType("BUNDLE_GAME_TASK_REWARD");
        HistoryInfoActivity a = Robolectric.buildActivity(HistoryInfoActivity.class, i).setup().get();
        View root = a.getWindow().getDecorView();
        waitFor(() -> texts(root, R.id.history_special_title).contains("翡翠夜场")
                && texts(root, R.id.history_paipin_title).contains("翡翠挂件"));
        return a;
    }

    @Test
    public void showsYesterdaysSpecialsAndLots() throws Exception {
        View root = historyInfo().getWindow().getDecorView();
        assertEquals("翡翠夜场;", texts(root, R.id.history_special_title));
        assertEquals("翡翠挂件;", texts(root, R.id.history_paipin_title));
    }

    /** The specials answering after the lots: every lot still shows, once. */
    @Test
    public void specialsAnsweringLastKeepEveryLot() throws Exception {
        store = StandIn.reset(SEED.replace("{\"paipins\":[", "{\"paipins\":[{\"Id\":5,\"UserID\":1,\"paipinName\":\"和田玉牌\","
                + "\"s_price\":200,\"Markup\":20,\"TimeS\":\"-90000\",\"TimeE\":\"-86400\"},")
                .replace("\"bids\":[", "\"bids\":[{\"Id\":2,\"userid\":2,\"productId\":5,\"price\":220},")).store();
        store.table("specials", "ID").get(3).addProperty("IsDel", 1); // 专场稍后才有
        HistoryInfoActivity a = Robolectric.buildActivity(HistoryInfoActivity.class,
                new Intent(ctx, HistoryInfoActivity.class).setType("BUNDLE_GAME_TASK_REWARD")).setup().get();
        View root = a.getWindow().getDecorView();
        waitFor(() -> all(root, R.id.history_paipin_title).size() == 2);
        store.table("specials", "ID").get(3).addProperty("IsDel", 0);
        HistoryInfoService.getInstance(a).getSpecialListByDate(
                new SimpleDateFormat("yyyy-MM-dd").format(new Date(System.currentTimeMillis() - 86400000L)));
        waitFor(() -> texts(root, R.id.history_special_title).contains("翡翠夜场"));
        String lots = texts(root, R.id.history_paipin_title);
        assertTrue(lots, lots.contains("翡翠挂件") && lots.contains("和田玉牌"));
    }

    /** The ended lot as the history list opens it. */
    private HistoryDetailActivity endedLot() throws Exception {
        View root = historyInfo().getWindow().getDecorView();
        Thread.sleep(600); // StringTool.isFastClick
        ((View) all(root, R.id.history_paipin_pic).get(0).getParent()).performClick();
        Intent i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(HistoryDetailActivity.class.getName(), i.getComponent().getClassName());
        return Robolectric.buildActivity(HistoryDetailActivity.class, i).setup().get();
    }

    @Test
    public void endedLotShowsInfoPicturesNoticeAndComments() throws Exception {
        StandIn.appStart();
        HistoryDetailActivity a = endedLot();
        View root = a.getWindow().getDecorView();
        waitFor(() -> texts(root, R.id.tv_title).contains("翡翠挂件"));
        assertEquals("360;", texts(root, R.id.list_label_title3));
        RecyclerView pictures = (RecyclerView) all(root, R.id.lv_image).get(0);
        waitFor(() -> pictures.getAdapter() != null && pictures.getAdapter().getItemCount() == 2);
        all(root, R.id.text_two).get(0).performClick(); // 拍品须知
        waitFor(() -> texts(root, R.id.tv_auction_notice).contains("拍下后24小时内付款"));
        all(root, R.id.text_three).get(0).performClick(); // 评论
        waitFor(() -> texts(root, R.id.tv_item_content).contains("成交价公道"));
    }

    @Test
    public void likesAnEndedLot() throws Exception {
        HistoryDetailActivity a = endedLot();
        Thread.sleep(600);
        a.findViewById(R.id.ll_love).performClick();
        waitFor(() -> "已赞".contentEquals(((TextView) a.findViewById(R.id.tv_love_state)).getText()));
        assertEquals(1, Store.num(store.lots().get(4), "loveCount"));
    }

    @Test
    public void sharesAnEndedLotToWeibo() throws Exception {
        HistoryDetailActivity a = endedLot();
        waitFor(() -> texts(a.getWindow().getDecorView(), R.id.tv_title).contains("翡翠挂件")); // the lot's answer
        a.findViewById(R.id.iv_share).performClick();
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.share_weibo).performClick();
        Intent i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("com.lorneno.qipai.sina.WBShareActivity", i.getComponent().getClassName());
        assertEquals(4, ((PaiPinInfo) i.getParcelableExtra("BUNDLE_PAIPIN_CONTENT")).getId());
    }

    @Test
    public void historyActivityListsPastLotsThenPastSpecials() throws Exception {
        HistoryActivity a = Robolectric.buildActivity(HistoryActivity.class,
                new Intent(ctx, HistoryActivity.class).putExtra("BUNDLE_OBJECT", 0)).setup().get();
        View root = a.getWindow().getDecorView();
        waitFor(() -> texts(root, R.id.tv_history_name).contains("翡翠挂件"));
        a.findViewById(R.id.text_two).performClick();
        waitFor(() -> texts(root, R.id.tv_history_name).contains("翡翠夜场"));
    }

    /** Past specials: a load-more that fails (server unreachable) is asked again by the next one, no page skipped. */
    @Test
    public void failedLoadMoreOfSpecialsIsAskedAgain() throws Exception {
        StringBuilder specials = new StringBuilder();
        for (int i = 0; i < 11; i++) {
            specials.append("{\"ID\":").append(10 + i).append(",\"Name\":\"专场").append(i)
                    .append("\",\"TimeStr\":\"-99000\",\"TimeEnd\":\"-").append(90000 + i * 60).append("\"},");
        }
        StandInServer server = StandIn.reset(SEED.replace("\"specials\":[", "\"specials\":[" + specials));
        ActivityController<HistoryActivity> c = Robolectric.buildActivity(HistoryActivity.class,
                new Intent(ctx, HistoryActivity.class).putExtra("BUNDLE_OBJECT", 1)).setup();
        try {
            View page = null;
            for (Fragment f : c.get().getSupportFragmentManager().getFragments()) {
                if (f instanceof HistorySpecialFragment_ptr) {
                    page = f.getView();
                }
            }
            RecyclerView rv = (RecyclerView) page.findViewById(R.id.rv_list);
            waitFor(() -> rv.getAdapter().getItemCount() == 5);
            PtrFrameLayout frame = (PtrFrameLayout) page.findViewById(R.id.list_view_with_empty_view_fragment_ptr_frame);
            Field handler = PtrFrameLayout.class.getDeclaredField("mHandler");
            handler.setAccessible(true);
            PtrHandler2 ptr = (PtrHandler2) handler.get(frame);
            int httpPort = server.httpPort(), socketPort = server.socketPort();
            server.stop();
            try {
                Broadcasts.await(ctx, BroadcastConstants.BROADCAST_GET_SPECIAL_TYPE_LIST, () -> ptr.onLoadMoreBegin(frame));
            } finally {
                server.start(httpPort, socketPort);
            }
            ptr.onLoadMoreBegin(frame);
            waitFor(() -> rv.getAdapter().getItemCount() == 10); // pages 1 and 2, not 1 and 3
        } finally {
            c.pause().stop().destroy();
        }
    }
}
