package com.lorneno.qipai.activity.fixedprice;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.lorneno.qipai.R;
import com.lorneno.qipai.StandIn;
import com.lorneno.qipai.activity.login.LoginActivity;
import com.lorneno.qipai.dao.SharedPreferencesLogin;
import com.lorneno.qipai.data.PaiPinInfo;
import com.lorneno.qipai.fragment.fixedPrice.HeadFragmentFixedPrice;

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
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

import standin.server.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Fixed-price goods: each job from the tab (in a plain host) or the screen its caller starts. */
@RunWith(RobolectricTestRunner.class)
public class FixedPriceScreensTest {
    private static final String SEED = "{\"categories\":[{\"Id\":1,\"title\":\"玉石\"},{\"Id\":2,\"title\":\"书画\"}],"
            + "\"paipins\":["
            + "{\"Id\":11,\"Position\":4,\"paipinCate\":1,\"paipinName\":\"翡翠手镯\",\"y_price\":300,\"Number\":3,"
            + "\"PicCarousel\":\"C11\",\"PicDetails\":\"D11\",\"Material\":\"翡翠\"},"
            + "{\"Id\":12,\"Position\":4,\"paipinCate\":2,\"paipinName\":\"山水画\",\"y_price\":800,\"Number\":1},"
            + "{\"Id\":13,\"Position\":4,\"paipinCate\":1,\"paipinName\":\"和田玉\",\"y_price\":100,\"Number\":0}],"
            + "\"sysPics\":[{\"Id\":1,\"PicNum\":\"D11\",\"shopingPic\":\"d1.jpg\"},{\"Id\":2,\"PicNum\":\"D11\",\"shopingPic\":\"d2.jpg\"},"
            + "{\"Id\":3,\"PicNum\":\"C11\",\"shopingPic\":\"c1.jpg\"}],\"settings\":{\"paipinNotice\":\"七天无理由退货\"}}";
    private Store store;
    private Context ctx;
    private int userId;

    /** Plain host for the fixed-price tab (MainActivity hosts it in the app). */
    public static class Host extends AppCompatActivity {
    }

    @Before
    public void setUp() throws Exception {
        store = StandIn.reset(SEED).store();
        ctx = RuntimeEnvironment.getApplication();
        userId = store.register("13800000014", "pwd123").get("Id").getAsInt();
        SharedPreferencesLogin.getInstance(ctx).setId(0); // 未登录
        Thread.sleep(600); // StringTool.isFastClick
    }

    private void login() {
        StandIn.login(userId, "13800000014", "买家");
    }

    /**
     * Runs the main looper while the stand-in holds its answers: a screen that sends a request before it
     * registers its receiver (FixedPriceItemFragment_ptr, HeadFragmentFixedPrice) gets the answer as on a phone.
     */
    private void idle() {
        synchronized (store) {
            ShadowLooper.idleMainLooper();
        }
    }

    private void waitFor(Callable<Boolean> cond) throws Exception {
        for (int i = 0; i < 1000 && !cond.call(); i++) {
            Thread.sleep(10);
            idle();
        }
        assertTrue("condition not met", cond.call());
    }

    private void waitTitles(Activity a, String expected) throws Exception {
        for (int i = 0; i < 1000 && !titles(a).equals(expected); i++) {
            Thread.sleep(10);
            idle();
        }
        assertEquals(expected, titles(a));
    }

    /** A tap; ButterKnife takes the next tap only after the main looper ran. */
    private void tap(View v) {
        synchronized (store) {
            v.performClick();
            ShadowLooper.idleMainLooper();
        }
    }

    private Activity tab() {
        Host host = Robolectric.buildActivity(Host.class).setup().get();
        synchronized (store) {
            host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new HeadFragmentFixedPrice()).commitNow();
        }
        return host;
    }

    /** Rows of the goods grid, as laid out on screen. */
    private static List<View> rows(Activity a) {
        List<View> rows = new ArrayList<>();
        android.widget.GridView grid = a.findViewById(R.id.list_view_with_empty_view_fragment_list_view);
        if (grid == null || !grid.isShown())
            return rows;
        grid.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(3000, View.MeasureSpec.EXACTLY));
        grid.layout(0, 0, 720, 3000);
        for (int i = 0; i < grid.getChildCount(); i++) {
            View v = grid.getChildAt(i);
            if (v.findViewById(R.id.fixed_price_item_title) != null)
                rows.add(v);
        }
        return rows;
    }

    private static String titles(Activity a) {
        StringBuilder sb = new StringBuilder();
        for (View v : rows(a))
            sb.append(((TextView) v.findViewById(R.id.fixed_price_item_title)).getText()).append(';');
        return sb.toString();
    }

    private static Intent started() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /** Opens an item from the tab's list, as the list does. */
    private FixedPriceDetailActivity_ptr detail(String title) throws Exception {
        Activity a = tab();
        waitTitles(a, "翡翠手镯;山水画;和田玉;");
        for (View v : rows(a))
            if (title.equals(((TextView) v.findViewById(R.id.fixed_price_item_title)).getText().toString()))
                v.performClick();
        Intent i = started();
        assertEquals(FixedPriceDetailActivity_ptr.class.getName(), i.getComponent().getClassName());
        FixedPriceDetailActivity_ptr d = start(FixedPriceDetailActivity_ptr.class, i);
        waitFor(() -> ((TextView) d.findViewById(R.id.tv_title)).getText().toString().equals(title));
        return d;
    }

    private <T extends Activity> T start(Class<T> type, Intent i) {
        synchronized (store) {
            return Robolectric.buildActivity(type, i).setup().get();
        }
    }

    private static View popup() {
        PopupWindow p = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(p.isShowing());
        return p.getContentView();
    }

    @Test
    public void browseByCategorySortedAndFiltered() throws Exception {
        Activity a = tab();
        RadioGroup nav = a.findViewById(R.id.rg_nav_content);
        waitTitles(a, "翡翠手镯;山水画;和田玉;");
        assertEquals(3, nav.getChildCount());
        nav.getChildAt(1).performClick(); // 玉石
        waitTitles(a, "翡翠手镯;和田玉;");
        a.findViewById(R.id.rb_sort_price_up).performClick();
        waitTitles(a, "和田玉;翡翠手镯;");
        ((EditText) a.findViewById(R.id.et_start_price)).setText("200");
        a.findViewById(R.id.btn_filter).performClick();
        waitTitles(a, "翡翠手镯;");
        // 没有符合条件的：提示，确定后清空条件
        ((EditText) a.findViewById(R.id.et_start_price)).setText("5000");
        a.findViewById(R.id.btn_filter).performClick();
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("没有符合筛选条件的拍品", ((TextView) dialog.findViewById(R.id.tv_content)).getText().toString());
        dialog.findViewById(R.id.btn_ok).performClick();
        waitTitles(a, "翡翠手镯;和田玉;");
        assertEquals("", ((EditText) a.findViewById(R.id.et_start_price)).getText().toString());
    }

    @Test
    public void openItemShowsPicturesNotesAndComments() throws Exception {
        StandIn.appStart();
        JsonObject c = new JsonObject();
        c.addProperty("ProductID", 11);
        c.addProperty("FromUser", userId);
        c.addProperty("CommentLevel", 1);
        c.addProperty("IsExamine", 1);
        c.addProperty("TimeAdd", 1);
        c.addProperty("CommentContent", "成色很好");
        store.table("comments", "ID").add(c);
        FixedPriceDetailActivity_ptr d = detail("翡翠手镯");
        assertEquals("¥300", ((TextView) d.findViewById(R.id.tv_one_price)).getText().toString());
        assertEquals("翡翠", ((TextView) d.findViewById(R.id.tv_caizhi)).getText().toString());
        TabLayout tab = d.findViewById(R.id.tab);
        waitFor(() -> "最近评论(1)".equals(String.valueOf(tab.getTabAt(2).getText())));
        List<android.support.v4.app.Fragment> pages = d.getSupportFragmentManager().getFragments();
        RecyclerView intro = pages.get(0).getView().findViewById(R.id.rv_list);
        waitFor(() -> intro.getAdapter().getItemCount() >= 2);
        RecyclerView notes = pages.get(1).getView().findViewById(R.id.rv_list);
        assertEquals(1, notes.getAdapter().getItemCount());
        waitFor(() -> text(notes).contains("七天无理由退货"));
        RecyclerView comments = pages.get(2).getView().findViewById(R.id.rv_list);
        waitFor(() -> text(comments).contains("成色很好"));
    }

    private static String text(RecyclerView rv) {
        rv.measure(0, 0);
        rv.layout(0, 0, 1000, 3000);
        StringBuilder sb = new StringBuilder();
        collect(rv, sb);
        return sb.toString();
    }

    private static void collect(View v, StringBuilder sb) {
        if (v instanceof TextView)
            sb.append(((TextView) v).getText()).append(';');
        if (v instanceof android.view.ViewGroup)
            for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++)
                collect(((android.view.ViewGroup) v).getChildAt(i), sb);
    }

    @Test
    public void chooseQuantityAndCheckout() throws Exception {
        login();
        FixedPriceDetailActivity_ptr d = detail("翡翠手镯");
        EditText et = d.findViewById(R.id.et_number);
        View plus = d.findViewById(R.id.btn_plus_sign);
        tap(plus);
        tap(plus);
        tap(plus); // 库存只有3件
        assertEquals("3", et.getText().toString());
        et.setText("9");
        assertEquals("3", et.getText().toString());
        tap(d.findViewById(R.id.btn_minus));
        tap(d.findViewById(R.id.btn_offer));
        Intent i = started();
        assertEquals(FixedPricePayActivity.class.getName(), i.getComponent().getClassName());
        assertEquals(2, i.getIntExtra("BUNDLE_OBJECT", 0));
        FixedPricePayActivity pay = start(FixedPricePayActivity.class, i);
        assertEquals("×2", ((TextView) pay.findViewById(R.id.tv_count)).getText().toString());
        assertEquals("¥600.0", ((TextView) pay.findViewById(R.id.tv_total_fee)).getText().toString());
    }

    @Test
    public void commentOnItem() throws Exception {
        login();
        FixedPriceDetailActivity_ptr d = detail("翡翠手镯");
        tap(d.findViewById(R.id.ll_comment));
        View pop = popup();
        ((EditText) pop.findViewById(R.id.et_comment)).setText("想要");
        pop.findViewById(R.id.btn_publish).performClick();
        waitFor(() -> "评论成功，小二会尽快帮您审核。".equals(ShadowToast.getTextOfLatestToast()));
        JsonObject c = store.table("comments", "ID").first(x -> x.get("ProductID").getAsInt() == 11);
        assertEquals("想要", c.get("CommentContent").getAsString());
        assertEquals(0, c.get("IsExamine").getAsInt());
        TabLayout tab = d.findViewById(R.id.tab);
        waitFor(() -> "最近评论(1)".equals(String.valueOf(tab.getTabAt(2).getText())));
    }

    @Test
    public void shareItem() throws Exception {
        FixedPriceDetailActivity_ptr d = detail("翡翠手镯");
        tap(d.findViewById(R.id.iv_share));
        popup().findViewById(R.id.share_wechat).performClick();
        Intent i = started();
        assertEquals("com.lorneno.qipai.wxapi.share.WXShareActivity", i.getComponent().getClassName());
        assertEquals("0", i.getStringExtra("WX_SHARE_FLAG"));
        assertEquals(11, ((PaiPinInfo) i.getParcelableExtra("BUNDLE_PAIPIN_CONTENT")).getId());
    }

    @Test
    public void soldOutItemAndGuessYouLike() throws Exception {
        FixedPriceDetailActivity_ptr d = detail("和田玉");
        TextView offer = d.findViewById(R.id.btn_offer);
        waitFor(() -> !offer.isEnabled());
        assertEquals("已售罄", offer.getText().toString());
        login();
        tap(d.findViewById(R.id.ll_comment));
        popup().findViewById(R.id.ll_fixed_buy).performClick();
        Intent i = started();
        assertEquals(SoldOutDetailActivity.class.getName(), i.getComponent().getClassName());
        SoldOutDetailActivity s = start(SoldOutDetailActivity.class, i);
        RecyclerView rv = s.findViewById(R.id.rv_list);
        waitFor(() -> text(rv).contains("翡翠手镯"));
        assertFalse(text(rv).contains("山水画")); // 同类商品
        for (int p = 0; p < rv.getChildCount(); p++) {
            View row = rv.getChildAt(p);
            TextView t = row.findViewById(R.id.fixed_price_item_title);
            if (t != null && t.getText().toString().equals("翡翠手镯"))
                row.performClick();
        }
        Intent open = started();
        assertEquals(FixedPriceDetailActivity_ptr.class.getName(), open.getComponent().getClassName());
        assertEquals(11, open.getIntExtra("BUNDLE_PAIPIN_ID", 0));
    }

    /** A refresh after the goods of the sold-out item's kind are all gone: their rows leave the screen at the next frame. */
    @Test
    public void soldOutGuessRowsGoWhenARefreshFindsNone() throws Exception {
        PaiPinInfo item = new PaiPinInfo();
        item.setId(13);
        item.setPaipinCate(1);
        item.setPaipinName("和田玉");
        SoldOutDetailActivity s = start(SoldOutDetailActivity.class,
                new Intent(ctx, SoldOutDetailActivity.class).putExtra("BUNDLE_PAIPIN_CONTENT", item));
        RecyclerView rv = s.findViewById(R.id.rv_list);
        waitFor(() -> text(rv).contains("翡翠手镯;"));
        store.lots().remove(store.lots().get(11));
        store.lots().remove(store.lots().get(13));
        com.lorneno.qipai.ui.RefreshView<?> refresh = s.findViewById(R.id.rv_refresh);
        refresh.onRefreshBegin(refresh);
        waitFor(() -> rv.getAdapter().getItemCount() == 1);
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS); // the frames that follow, with no layout forced
        for (int p = 0; p < rv.getChildCount(); p++)
            assertNull(rv.getChildAt(p).findViewById(R.id.fixed_price_item_title));
    }

    @Test
    public void buyingOrCommentingNeedsLoginAndText() throws Exception {
        FixedPriceDetailActivity_ptr d = detail("翡翠手镯");
        tap(d.findViewById(R.id.btn_offer));
        assertEquals(LoginActivity.class.getName(), started().getComponent().getClassName());
        tap(d.findViewById(R.id.ll_comment));
        assertEquals(LoginActivity.class.getName(), started().getComponent().getClassName());
        // 空评论不发
        login();
        tap(d.findViewById(R.id.ll_comment));
        popup().findViewById(R.id.btn_publish).performClick();
        Thread.sleep(300);
        ShadowLooper.idleMainLooper();
        assertNull(store.table("comments", "ID").first(x -> true));
    }
}
