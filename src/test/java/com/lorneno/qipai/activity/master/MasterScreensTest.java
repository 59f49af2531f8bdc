package com.lorneno.qipai.activity.master;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.lorneno.qipai.R;
import com.lorneno.qipai.StandIn;
import com.lorneno.qipai.activity.mine.friend.FriendPublishActivity;
import com.lorneno.qipai.activity.webview.EarnMoneyActivity;
import com.lorneno.qipai.clipImage.ClipImageActivity2;
import com.lorneno.qipai.fragment.master.MasterDynamicFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;

import standin.server.Store;

import static com.lorneno.qipai.StandIn.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/** A master's page (MasterInfoActivity, started with BUNDLE_OBJECT = the master's user id). */
@RunWith(RobolectricTestRunner.class)
public class MasterScreensTest {
    private Store store;
    private int me, master;

    @Before
    public void setUp() throws Exception {
        // ButterKnife's click debounce is static; a test that ended right after a click leaves it off
        java.lang.reflect.Field debounce = butterknife.internal.DebouncingOnClickListener.class.getDeclaredField("enabled");
        debounce.setAccessible(true);
        debounce.setBoolean(null, true);
        store = StandIn.reset("{}").store();
        me = store.register("13800000001", "pwd").get("Id").getAsInt();
        JsonObject m = store.register("13800000002", "pwd");
        m.addProperty("nickName", "李大师");
        master = m.get("Id").getAsInt();
        JsonObject lot = new JsonObject();
        lot.addProperty("UserID", master);
        lot.addProperty("paipinName", "紫砂壶");
        lot.addProperty("Position", 4);
        lot.addProperty("y_price", 800);
        store.lots().add(lot);
        StandIn.login(me, null, null);
        Thread.sleep(600); // StringTool.isFastClick
    }

    private static MasterInfoActivity open(int id) {
        return Robolectric.buildActivity(MasterInfoActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MasterInfoActivity.class).putExtra("BUNDLE_OBJECT", id)).setup().get();
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** 大师页：名字、拍卖/一口价/动态三个标签，一口价里有大师的拍品 */
    @Test
    public void viewMasterPage() throws Exception {
        MasterInfoActivity a = open(master);
        waitFor(() -> text(a, R.id.tv_title).equals("李大师"));
        TabLayout tabs = a.findViewById(R.id.tabs);
        assertEquals(3, tabs.getTabCount());
        assertEquals("一口价", tabs.getTabAt(1).getText().toString());
        tabs.getTabAt(1).select();
        ShadowLooper.idleMainLooper();
        waitFor(() -> {
            RecyclerView rv = a.getSupportFragmentManager().getFragments().get(1).getView().findViewById(R.id.mRecyclerView);
            return rv.getAdapter().getItemCount() == 1;
        });
    }

    /** Rows of the dynamic tab's list, -1 while that tab has no view. */
    private static int dynamicRows(MasterInfoActivity a) {
        for (Fragment f : a.getSupportFragmentManager().getFragments()) {
            if (f instanceof MasterDynamicFragment && f.getView() != null) {
                return ((RecyclerView) f.getView().findViewById(R.id.mRecyclerView)).getAdapter().getItemCount();
            }
        }
        return -1;
    }

    /** 动态：上拉出第二页；切到拍卖再回到动态，每条只出现一次，上拉仍接着出第二页 */
    @Test
    public void dynamicTabAfterSwitchingBack() throws Exception {
        for (int i = 0; i < 12; i++) {
            JsonObject c = new JsonObject();
            c.addProperty("UserID", master);
            c.addProperty("CContent", "动态" + i);
            c.addProperty("TimeAdd", 1767225600L + i);
            c.addProperty("IsDel", 0);
            store.table("posts", "ID").add(c);
        }
        MasterInfoActivity a = open(master);
        waitFor(() -> text(a, R.id.tv_title).equals("李大师"));
        TabLayout tabs = a.findViewById(R.id.tabs);
        tabs.getTabAt(2).select();
        ShadowLooper.idleMainLooper();
        waitFor(() -> dynamicRows(a) == 10);
        a.sendBroadcast(new Intent(MasterDynamicFragment.class.getSimpleName()).setFlags(2)); // 上拉加载
        waitFor(() -> dynamicRows(a) == 12);

        tabs.getTabAt(0).select();
        ShadowLooper.idleMainLooper();
        tabs.getTabAt(2).select();
        ShadowLooper.idleMainLooper();
        waitFor(() -> dynamicRows(a) == 10);
        a.sendBroadcast(new Intent(MasterDynamicFragment.class.getSimpleName()).setFlags(2));
        waitFor(() -> dynamicRows(a) == 12);
        Thread.sleep(300);
        ShadowLooper.idleMainLooper();
        assertEquals(12, dynamicRows(a));
    }

    /** 关注再取消关注 */
    @Test
    public void followThenUnfollow() throws Exception {
        MasterInfoActivity a = open(master);
        waitFor(() -> text(a, R.id.tv_follow_num).equals("0人关注"));
        a.findViewById(R.id.iv_master_follow).performClick();
        waitFor(() -> text(a, R.id.tv_follow_num).equals("1人关注"));
        assertEquals(1, store.table("follows", "ID").size());
        Thread.sleep(600);
        a.findViewById(R.id.iv_master_follow).performClick();
        waitFor(() -> text(a, R.id.tv_follow_num).equals("0人关注"));
        assertEquals(0, store.table("follows", "ID").size());
    }

    /** 我的大师页：换背景，选图、裁剪后上传 */
    @Test
    public void changeBackgroundWithCrop() throws Exception {
        MasterInfoActivity a = open(me);
        a.findViewById(R.id.rl_master).performClick();
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.item_popupwindows_Photo).performClick();
        Intent album = shadowOf(a).getNextStartedActivityForResult().intent;
        File png = new File(RuntimeEnvironment.getApplication().getCacheDir(), "bg.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            Bitmap.createBitmap(1200, 700, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        shadowOf(a).receiveResult(album, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(png)));
        Intent crop = shadowOf(a).getNextStartedActivityForResult().intent;
        assertEquals(ClipImageActivity2.class.getName(), crop.getComponent().getClassName());
        ClipImageActivity2 clip = Robolectric.buildActivity(ClipImageActivity2.class, crop).setup().get();
        clip.findViewById(R.id.btn_ok).performClick();
        shadowOf(a).receiveResult(crop, shadowOf(clip).getResultCode(), shadowOf(clip).getResultIntent());
        waitFor(() -> !Store.str(store.user(me), "DaShiBackImg").isEmpty());
    }

    /** 大师简介网页、分享弹窗、发布动态 */
    @Test
    public void bioShareAndPublish() throws Exception {
        MasterInfoActivity a = open(master);
        a.findViewById(R.id.iv_master_detail).performClick();
        ShadowLooper.idleMainLooper(); // ButterKnife's click debounce re-enables on the looper
        Intent bio = shadowOf(a).getNextStartedActivity();
        assertEquals(EarnMoneyActivity.class.getName(), bio.getComponent().getClassName());
        assertEquals("http://webapp.appsite.example/Game/article/index.html?id=" + master, bio.getStringExtra("BUNDLE_WEB_URL"));
        Thread.sleep(600);
        a.findViewById(R.id.iv_share).performClick();
        ShadowLooper.idleMainLooper();
        assertNotNull(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.share_wechat));
        a.findViewById(R.id.iv_publish).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(FriendPublishActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
    }
}
