package com.lorneno.qipai.fragment.mine;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.lorneno.qipai.R;
import com.lorneno.qipai.StandIn;
import com.lorneno.qipai.clipImage.ClipImageActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;

import javax.imageio.ImageIO;

import standin.server.Store;

import static com.lorneno.qipai.StandIn.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The Mine tab, hosted in a plain activity as MainActivity hosts it. */
@RunWith(RobolectricTestRunner.class)
public class MineFragmentTest {
    /** Plain host for the tab. */
    public static class Host extends AppCompatActivity {
        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            setContentView(R.layout.activity_mine_id); // any layout with a container id
            getSupportFragmentManager().beginTransaction().add(R.id.container, new MineFragment()).commitNow();
        }
    }

    private Store store;
    private int userId;

    @Before
    public void setUp() {
        store = StandIn.reset("{}").store();
        JsonObject u = store.register("13800000001", "pwd");
        userId = u.get("Id").getAsInt();
        u.addProperty("nickName", "老张");
        u.addProperty("remark4", 12.5);
        u.addProperty("Bond", 100);
        u.addProperty("_vip", 1);
        store.silver(userId, 1, 30, "签到", "签到");
        store.news(userId, 0, "1", "您有新消息");
        store.orders().create(userId, 1, 99, "瓷瓶", "", 0);
        StandIn.login(userId, "13800000001", null);
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void dashboard() throws Exception {
        Host host = Robolectric.buildActivity(Host.class).setup().get();
        waitFor(() -> text(host, R.id.tv_name).equals("老张"));
        assertEquals("12.5", text(host, R.id.tv_balance_count));
        assertEquals("100.0", text(host, R.id.tv_var_deposit));
        waitFor(() -> text(host, R.id.tv_silver_count).equals("30"));
        waitFor(() -> text(host, R.id.tv_message).equals("1"));
        waitFor(() -> text(host, R.id.tv_payCount).equals("1"));
        waitFor(() -> host.findViewById(R.id.iv_vip).getVisibility() == View.VISIBLE);
    }

    @Test
    public void changeBackground() throws Exception {
        Host host = Robolectric.buildActivity(Host.class).setup().get();
        waitFor(() -> text(host, R.id.tv_name).equals("老张"));
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.READ_EXTERNAL_STORAGE);
        host.findViewById(R.id.rl_background).performClick();
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.item_popupwindows_Photo).performClick();
        Intent album = shadowOf(host).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, album.getAction());
        File pic = new File(RuntimeEnvironment.getApplication().getCacheDir(), "bg.png");
        ImageIO.write(new BufferedImage(1200, 1000, BufferedImage.TYPE_INT_RGB), "png", pic);
        shadowOf(host).receiveResult(album, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(pic)));
        Intent clip = shadowOf(host).getNextStartedActivityForResult().intent;
        ClipImageActivity crop = Robolectric.buildActivity(ClipImageActivity.class, clip).setup().get();
        crop.findViewById(R.id.btn_ok).performClick();
        shadowOf(host).receiveResult(clip, shadowOf(crop).getResultCode(), shadowOf(crop).getResultIntent());
        waitFor(() -> !Store.str(store.user(userId), "BackImgUser").isEmpty());
        waitFor(() -> "修改背景成功".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void customerServiceOpensQqChat() throws Exception {
        Host host = Robolectric.buildActivity(Host.class).setup().get();
        host.findViewById(R.id.ll_contact_customer_service).performClick();
        assertEquals("您还未安装QQ", ShadowToast.getTextOfLatestToast());
        android.content.pm.PackageInfo qq = new android.content.pm.PackageInfo();
        qq.packageName = "com.tencent.mobileqq";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(qq);
        host.findViewById(R.id.ll_contact_customer_service).performClick();
        Intent chat = shadowOf(host).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, chat.getAction());
        assertTrue(chat.getDataString().startsWith("mqqwpa://im/chat"));
    }
}
