package com.lorneno.qipai.fragment.find;

import android.content.Intent;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import com.lorneno.qipai.R;
import com.lorneno.qipai.StandIn;
import com.lorneno.qipai.activity.find.FindActivitys;
import com.lorneno.qipai.activity.find.MastersCollectionActivity;
import com.lorneno.qipai.activity.webview.EarnMoneyActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Base64;

import javax.imageio.ImageIO;

import standin.server.Store;

import static com.lorneno.qipai.StandIn.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** The Find tab (hosted as MainActivity hosts it, here in a plain activity) and the activity square. */
@RunWith(RobolectricTestRunner.class)
public class FindPageTest {
    private static final String SEED = "{\"findModules\":[{\"ID\":2,\"Name\":\"百工邦\",\"Sort\":1},{\"ID\":3,\"Name\":\"造物志\",\"Sort\":2},"
            + "{\"ID\":4,\"Name\":\"私人订制\",\"Sort\":3}],\"findActivities\":["
            + "{\"ID\":1,\"Title\":\"新年拍卖会\",\"ActivityUrl\":\"http://act.example/1\",\"Sort\":1,\"StartTime\":0,\"EndTime\":0},"
            + "{\"ID\":2,\"Title\":\"春季展\",\"ActivityUrl\":\"http://act.example/2\",\"Sort\":2,\"StartTime\":0,\"EndTime\":0}]}";

    private static View row(RecyclerView rv, int n, int position) throws Exception {
        waitFor(() -> rv.getAdapter().getItemCount() == n);
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1080, 4000);
        return rv.getLayoutManager().findViewByPosition(position);
    }

    private static Intent clicked(AppCompatActivity host, View v) throws Exception {
        Thread.sleep(600); // StringTool.isFastClick
        v.performClick();
        return shadowOf(host).getNextStartedActivity();
    }

    private static AppCompatActivity findTab() {
        AppCompatActivity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new FindFragment()).commitNow();
        return host;
    }

    /** 发现页：模块（封面按尺寸后缀取图）、赚钱入口、活动专栏 */
    @Test
    public void browseFindPage() throws Exception {
        Store store = StandIn.reset(SEED).store();
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(new BufferedImage(80, 50, BufferedImage.TYPE_INT_RGB), "png", png);
        store.seed("findModules").get(0).getAsJsonObject().addProperty("CoverImg",
                "http://127.0.0.1:" + StandIn.server().httpPort() + store.image(Base64.getEncoder().encodeToString(png.toByteArray())));
        AppCompatActivity host = findTab();
        RecyclerView rv = host.findViewById(R.id.rv_list);
        View modules = row(rv, 3, 0);
        ImageView cover = modules.findViewById(R.id.iv_find_module1);
        waitFor(() -> cover.getDrawable() != null);
        Intent masters = clicked(host, modules.findViewById(R.id.iv_find_module1));
        assertEquals(MastersCollectionActivity.class.getName(), masters.getComponent().getClassName());
        assertEquals("2", masters.getType());
        assertEquals("3", clicked(host, modules.findViewById(R.id.iv_find_module2)).getType());
        StandIn.login(StandIn.server().store().register("13800000001", "pwd").get("Id").getAsInt(), null, null);
        Intent turntable = clicked(host, modules.findViewById(R.id.rl_turntable));
        assertEquals(EarnMoneyActivity.class.getName(), turntable.getComponent().getClassName());
        assertEquals("BUNDLE_GAME_TURNTABLE", turntable.getType());
        Intent column = clicked(host, row(rv, 3, 2).findViewById(R.id.iv_column));
        assertEquals("http://act.example/2", column.getStringExtra("BUNDLE_WEB_URL"));
    }

    /** 发现页没有模块时：活动专栏从第一项显示起 */
    @Test
    public void columnsWithoutModulesStartWithTheFirst() throws Exception {
        StandIn.reset("{\"findModules\":[]," + SEED.substring(SEED.indexOf("\"findActivities\"")));
        AppCompatActivity host = findTab();
        RecyclerView rv = host.findViewById(R.id.rv_list);
        Intent column = clicked(host, row(rv, 2, 0).findViewById(R.id.iv_column));
        assertEquals("http://act.example/1", column.getStringExtra("BUNDLE_WEB_URL"));
    }

    /** 示例数据（stubs/server/seed.json）：发现页的活动专栏显示 */
    @Test
    public void sampleSeedActivities() throws Exception {
        StandIn.reset(new String(Files.readAllBytes(Paths.get("stubs/server/seed.json")), StandardCharsets.UTF_8));
        RecyclerView rv = findTab().findViewById(R.id.rv_list);
        assertEquals(View.VISIBLE, row(rv, 2, 1).findViewById(R.id.iv_tag).getVisibility());
    }

    /** 活动广场：列表显示活动，点开活动网页 */
    @Test
    public void activitySquare() throws Exception {
        StandIn.reset(SEED);
        FindActivitys a = Robolectric.buildActivity(FindActivitys.class).setup().get();
        View first = row((RecyclerView) a.findViewById(R.id.rv_list), 2, 0);
        first.findViewById(R.id.iv_column).performClick();
        assertEquals("http://act.example/1", shadowOf(a).getNextStartedActivity().getStringExtra("BUNDLE_WEB_URL"));
    }
}
