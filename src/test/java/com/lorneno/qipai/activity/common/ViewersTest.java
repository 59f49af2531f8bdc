package com.lorneno.qipai.activity.common;

import android.app.Application;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.VideoView;

import com.google.gson.JsonObject;
import com.lorneno.qipai.R;
import com.lorneno.qipai.StandIn;
import com.lorneno.qipai.activity.basic.VideoPlayActivity;
import com.lorneno.qipai.activity.today.HistoryDetailActivity;
import com.lorneno.qipai.constants.Constants;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowVideoView;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.Base64;

import javax.imageio.ImageIO;

import standin.server.Store;

import static com.lorneno.qipai.StandIn.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** What an ended lot's page opens for the user: copied text tagged, its pictures full-screen (saved with a watermark), its video. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h3000dp")
public class ViewersTest {
    private static final String VIDEO = "http://127.0.0.1/v/7.mp4";
    private final Application app = RuntimeEnvironment.getApplication();
    private String pic;

    @Before
    public void setUp() throws Exception {
        Store store = StandIn.reset("{\"paipins\":[{\"Id\":7,\"paipinName\":\"和田玉手镯\",\"s_price\":1000,\"Markup\":100,"
                + "\"TimeS\":\"-90000\",\"TimeE\":\"-86400\",\"PicDetails\":\"D7\",\"video\":\"" + VIDEO + "\"}]}").store();
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(new BufferedImage(200, 100, BufferedImage.TYPE_INT_RGB), "png", png); // 全黑
        pic = "http://127.0.0.1:" + StandIn.server().httpPort() + store.image(Base64.getEncoder().encodeToString(png.toByteArray()));
        JsonObject row = new JsonObject();
        row.addProperty("PicNum", "D7");
        row.addProperty("shopingPic", pic);
        store.table("sysPics", "Id").add(row);
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_WIFI, ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
    }

    /** The ended lot's page, opened as the history list opens it. */
    private ActivityController<HistoryDetailActivity> open() {
        Intent i = new Intent(app, HistoryDetailActivity.class).putExtra("BUNDLE_DETAIL_FLAG", "today").putExtra("BUNDLE_PAIPIN_ID", 7)
                .putExtra("BUNDLE_OBJECT", 1000L).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
        return Robolectric.buildActivity(HistoryDetailActivity.class, i).setup();
    }

    /** The first shown view with this id under root, or null. */
    private static View find(View root, int id) {
        if (root.getId() == id && root.isShown()) {
            return root;
        }
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            View v = find(((ViewGroup) root).getChildAt(i), id);
            if (v != null) {
                return v;
            }
        }
        return null;
    }

    /** Taps the shown view with this id on the page and returns the screen it opens. */
    private static Intent tap(HistoryDetailActivity a, int id, Class<?> opens) throws Exception {
        View root = a.getWindow().getDecorView();
        waitFor(() -> find(root, id) != null);
        find(root, id).performClick();
        Intent i = shadowOf(a).getNextStartedActivity();
        assertEquals(opens.getName(), i.getComponent().getClassName());
        return i;
    }

    @Test
    public void copiedTextIsTaggedWhileTheLotPageShows() throws Exception {
        System.setProperty("robolectric.bindRealServices", "true");
        try {
            ActivityController<HistoryDetailActivity> page = open();
            // 离开再回到页面：页面显示时绑定剪贴板服务（ServiceUtils 的标记可能是本 JVM 里先开过的页面留下的）
            page.pause().resume();
            ShadowLooper.idleMainLooper();
            ClipboardManager cm = (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);
            cm.setPrimaryClip(ClipData.newPlainText("text", "和田玉手镯")); // 用户长按复制
            assertEquals("#启拍APP#和田玉手镯#启拍APP#", cm.getPrimaryClip().getItemAt(0).getText().toString());
            page.pause(); // 离开页面即解绑，之后复制的不再加标记
            ShadowLooper.idleMainLooper();
            cm.setPrimaryClip(ClipData.newPlainText("text", "籽料"));
            assertEquals("籽料", cm.getPrimaryClip().getItemAt(0).getText().toString());
        } finally {
            System.clearProperty("robolectric.bindRealServices");
        }
    }

    @Test
    public void viewPicturesAndSaveOneWithWatermark() throws Exception {
        Intent full = tap(open().get(), R.id.iv_good, ImageViewPagerActivity.class);
        ImageViewPagerActivity viewer = Robolectric.buildActivity(ImageViewPagerActivity.class, full).setup().get();
        ViewPager pager = viewer.findViewById(R.id.view_pager);
        assertEquals(1, pager.getAdapter().getCount());
        pager.getChildAt(0).performLongClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_item_1).performClick();
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null && ShadowToast.getTextOfLatestToast().startsWith("图片已保存"));
        File saved = new File(Constants.APP_SHOW_IMG_URL, pic.substring(pic.lastIndexOf('/') + 1));
        BufferedImage b = ImageIO.read(saved);
        assertEquals(200, b.getWidth());
        // 黑图右下角盖上半透明的白色水印（16x8），水印外不变
        assertTrue((b.getRGB(199, 99) & 0xff) > 60);
        assertTrue((b.getRGB(180, 90) & 0xff) < 20);
        Intent scan = shadowOf(app).getBroadcastIntents().stream()
                .filter(i -> Intent.ACTION_MEDIA_SCANNER_SCAN_FILE.equals(i.getAction())).findFirst().get();
        assertEquals(Uri.fromFile(saved), scan.getData());
    }

    @Test
    public void playTheLotVideo() throws Exception {
        Intent play = tap(open().get(), R.id.iv_video, VideoPlayActivity.class);
        VideoPlayActivity player = Robolectric.buildActivity(VideoPlayActivity.class, play).setup().get();
        ShadowVideoView video = shadowOf((VideoView) player.findViewById(R.id.vv_video));
        assertEquals(VIDEO, video.getVideoURIString());
        assertEquals(ShadowVideoView.START, video.getCurrentVideoState());
    }
}
