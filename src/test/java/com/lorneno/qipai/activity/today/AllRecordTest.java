package com.lorneno.qipai.activity.today;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.lorneno.qipai.R;
import com.lorneno.qipai.StandIn;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** A lot's full bid record, opened as the detail page's record row opens it (BUNDLE_AUCTION_RECORD = lot id). */
@RunWith(RobolectricTestRunner.class)
public class AllRecordTest {
    static final String LOT = "\"paipins\":[{\"Id\":7,\"UserID\":1,\"paipinName\":\"和田玉手镯\",\"s_price\":1000,\"Markup\":100,"
            + "\"TimeS\":\"-3600\",\"TimeE\":\"+7200\"}]";

    static void waitFor(Callable<Boolean> cond) throws Exception {
        for (int i = 0; i < 1500 && !cond.call(); i++) {
            Thread.sleep(10);
            ShadowLooper.idleMainLooper();
        }
        assertTrue("condition not met", cond.call());
    }

    private static AllRecordActivity open(int lotId) {
        Intent i = new Intent(RuntimeEnvironment.getApplication(), AllRecordActivity.class).putExtra("BUNDLE_AUCTION_RECORD", lotId);
        return Robolectric.buildActivity(AllRecordActivity.class, i).setup().get();
    }

    @Test
    public void showsEveryBidOfTheLot() throws Exception {
        StandIn.reset("{" + LOT + ",\"bids\":["
                + "{\"Id\":1,\"userid\":2,\"nickName\":\"藏家小王\",\"productId\":7,\"price\":1100},"
                + "{\"Id\":2,\"userid\":3,\"nickName\":\"老李\",\"productId\":7,\"price\":1200},"
                + "{\"Id\":3,\"userid\":2,\"nickName\":\"别的拍品\",\"productId\":8,\"price\":90}]}");
        AllRecordActivity a = open(7);
        ListView lv = a.findViewById(R.id.rv_list);
        waitFor(() -> lv.getAdapter().getCount() == 2 && lv.getChildCount() == 2);
        StringBuilder shown = new StringBuilder();
        for (int i = 0; i < 2; i++) {
            shown.append(((TextView) lv.getChildAt(i).findViewById(R.id.tv_nickName)).getText()).append(' ')
                    .append(((TextView) lv.getChildAt(i).findViewById(R.id.tv_price)).getText()).append(';');
        }
        assertTrue(shown.toString(), shown.toString().contains("老李 ") && shown.toString().contains("1200"));
        assertTrue(shown.toString(), shown.toString().contains("藏家小王") && !shown.toString().contains("别的拍品"));
        assertEquals(View.GONE, a.findViewById(R.id.ll_no_record).getVisibility());
    }

    @Test
    public void noBidsShowsTheEmptyHint() throws Exception {
        StandIn.reset("{" + LOT + "}");
        AllRecordActivity a = open(7);
        waitFor(() -> a.findViewById(R.id.ll_no_record).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, a.findViewById(R.id.rv_list).getVisibility());
    }
}
