package com.lorneno.qipai.activity.basic;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.lorneno.qipai.R;
import com.lorneno.qipai.StandIn;
import com.lorneno.qipai.activity.tomorrow.TomorrowDetailActivity;
import com.lorneno.qipai.dao.SharedPreferencesLogin;
import com.lorneno.qipai.dao.SearchDao;
import com.lorneno.qipai.data.PaiPinInfo;
import com.lorneno.qipai.ui.FlowLayout;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

import standin.server.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Search by keyword, hot terms and the search history, on SearchActivity started with a plain Intent. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h3000dp")
public class SearchScreenTest {
    private static final String SEED = "{\"paipins\":["
            + "{\"Id\":3,\"UserID\":1,\"paipinName\":\"黄花梨笔筒\",\"s_price\":500,\"Markup\":50,\"TimeS\":\"+86400\",\"TimeE\":\"+93600\"},"
            + "{\"Id\":4,\"UserID\":1,\"paipinName\":\"紫砂壶\",\"Position\":4,\"y_price\":800,\"Number\":2}],"
            + "\"hotSearches\":[\"笔筒\",\"紫砂\"]}";
    private Store store;
    private SearchActivity a;

    static void waitFor(Callable<Boolean> cond) throws Exception {
        for (int i = 0; i < 500 && !cond.call(); i++) {
            Thread.sleep(10);
            ShadowLooper.idleMainLooper(16, TimeUnit.MILLISECONDS);
        }
        assertTrue("condition not met", cond.call());
    }

    /** The stored login is a process-wide singleton: log out so later tests start as a visitor. */
    @After
    public void logOut() {
        SharedPreferencesLogin.getInstance(RuntimeEnvironment.getApplication()).setId(0);
    }

    @Before
    public void setUp() throws Exception {
        store = StandIn.reset(SEED).store();
        Context ctx = RuntimeEnvironment.getApplication();
        StandIn.login(store.register("13800000001", "pwd").get("Id").getAsInt(), "13800000001", null);
        a = Robolectric.buildActivity(SearchActivity.class, new Intent(ctx, SearchActivity.class)).setup().get();
    }

    private void search(String word) throws Exception {
        ((TextView) a.findViewById(R.id.et_search)).setText(word);
        a.findViewById(R.id.tv_search).performClick();
    }

    private ListView results() {
        return a.findViewById(R.id.search_result_list);
    }

    @Test
    public void keywordSearchShowsLotsAndOpensThePreviewDetail() throws Exception {
        search("笔筒");
        waitFor(() -> results().getVisibility() == View.VISIBLE && results().getChildCount() == 1);
        View row = results().getChildAt(0);
        assertEquals("黄花梨笔筒", ((TextView) row.findViewById(R.id.recordlist_item_title)).getText().toString());
        assertEquals(1, store.table("seeLogs", "Id").where(r -> "笔筒".equals(Store.str(r, "keyword"))).size());
        row.performClick();
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(TomorrowDetailActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(3, ((PaiPinInfo) next.getParcelableExtra("BUNDLE_PAIPIN_CONTENT")).getId());
    }

    @Test
    public void tappingAHotTermSearchesIt() throws Exception {
        FlowLayout hot = a.findViewById(R.id.id_flowlayout);
        waitFor(() -> hot.getChildCount() == 2);
        View term = hot.getChildAt(1);
        assertEquals("紫砂", ((TextView) term).getText().toString());
        term.performClick();
        waitFor(() -> results().getChildCount() == 1);
        assertEquals("紫砂", ((TextView) a.findViewById(R.id.et_search)).getText().toString());
        assertEquals("紫砂壶", ((TextView) results().getChildAt(0).findViewById(R.id.recordlist_item_title)).getText().toString());
    }

    @Test
    public void historyCanBeReusedDeletedAndCleared() throws Exception {
        search("笔筒");
        search("紫砂");
        ListView records = a.findViewById(R.id.search_record_list);
        waitFor(() -> records.getChildCount() == 3); // two records and the clear button
        // 清空输入框回到记录页，点一条记录再搜一次
        ((TextView) a.findViewById(R.id.et_search)).setText("");
        waitFor(() -> records.getChildCount() == 3);
        records.getChildAt(1).performClick(); // 笔筒 (newest first)
        waitFor(() -> results().getVisibility() == View.VISIBLE
                && store.table("seeLogs", "Id").where(r -> "笔筒".equals(Store.str(r, "keyword"))).size() == 2);
        assertEquals(3, new SearchDao(a).queryAll().size());
        ((TextView) a.findViewById(R.id.et_search)).setText("");
        waitFor(() -> records.getChildCount() == 4);
        records.getChildAt(0).findViewById(R.id.recordlist_item_title_delete).performClick();
        waitFor(() -> new SearchDao(a).queryAll().size() == 2);
        waitFor(() -> records.getAdapter().getCount() == 3 && records.getChildCount() == 3);
        records.getChildAt(2).findViewById(R.id.clear_search_record).performClick();
        waitFor(() -> a.findViewById(R.id.ll_search_record).getVisibility() == View.GONE);
        assertEquals(0, new SearchDao(a).queryAll().size());
    }

    @Test
    public void noMatchTellsTheUser() throws Exception {
        search("不存在的宝贝");
        waitFor(() -> "搜索结果为空".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(View.GONE, results().getVisibility());
    }
}
