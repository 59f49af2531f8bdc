package com.lorneno.qipai.activity.mine.friend;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.lorneno.qipai.R;
import com.lorneno.qipai.StandIn;
import com.lorneno.qipai.activity.common.ImageViewPagerActivity;
import com.lorneno.qipai.activity.mine.join.AlbumActivity;
import com.lorneno.qipai.constants.Constants;
import com.lorneno.qipai.data.ImageItem;
import com.lorneno.qipai.data.PaiPinInfo;
import com.lorneno.qipai.data.SysPicInfo;
import com.lorneno.qipai.photoSelect.ImagePreviewActivity;
import com.lorneno.qipai.tools.business.FriendCircleUtils;
import com.lorneno.qipai.ui.MyGridView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.ArrayList;
import java.util.List;

import javax.imageio.ImageIO;

import standin.server.Store;

import static com.lorneno.qipai.StandIn.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Friend circle: publish (text with picked and previewed photos, or a bought lot), report, pictures full-screen. */
@RunWith(RobolectricTestRunner.class)
public class FriendPublishTest {
    private Store store;
    private Context ctx;
    private int me;

    @Before
    public void setUp() throws Exception {
        store = StandIn.reset("{}").store();
        ctx = RuntimeEnvironment.getApplication();
        me = store.register("13800000011", "pwd123").get("Id").getAsInt();
        StandIn.login(me, "13800000011", "拍友甲");
        Constants.tempSelectMap.clear();
        Thread.sleep(600); // StringTool.isFastClick
    }

    private static <T extends Activity> T start(Class<T> cls, Intent intent) {
        return Robolectric.buildActivity(cls, intent.setClass(RuntimeEnvironment.getApplication(), cls)).setup().get();
    }

    private File png(String name) throws Exception {
        File f = new File(ctx.getCacheDir(), name);
        ImageIO.write(new BufferedImage(40, 30, BufferedImage.TYPE_INT_RGB), "png", f);
        return f;
    }

    private List<JsonObject> posts() {
        return store.table("posts", "ID").where(r -> true);
    }

    private int post(int userId, int isDel) {
        JsonObject c = new JsonObject();
        c.addProperty("UserID", userId);
        c.addProperty("CContent", "一件老瓷");
        c.addProperty("IsDel", isDel);
        return store.table("posts", "ID").add(c).get("ID").getAsInt();
    }

    @Test
    public void publishTextWithPickedAndPreviewedPhotos() throws Exception {
        FriendPublishActivity a = start(FriendPublishActivity.class, new Intent());
        ((EditText) a.findViewById(R.id.et_content)).setText("今天收了两件");
        a.findViewById(R.id.iv_add_photo).performClick();
        Intent album = shadowOf(a).getNextStartedActivityForResult().intent;
        assertEquals(AlbumActivity.class.getName(), album.getComponent().getClassName());
        assertEquals(9, album.getIntExtra("BUNDLE_MAX_IMAGE", 0));
        for (int i = 0; i < 2; i++) {
            ImageItem pic = new ImageItem();
            pic.setImagePath(png("p" + i + ".png").getPath());
            Constants.tempSelectMap.put(i, pic);
        }
        shadowOf(a).receiveResult(album, Activity.RESULT_OK, null);
        LinearLayout photos = a.findViewById(R.id.ll_photos);
        assertEquals(2, photos.getChildCount());

        // 点第二张预览，删掉它
        photos.getChildAt(1).performClick();
        Intent preview = shadowOf(a).getNextStartedActivityForResult().intent;
        ImagePreviewActivity p = start(ImagePreviewActivity.class, new Intent(preview));
        TextView title = p.findViewById(R.id.tv_photo_picker_preview_title);
        assertEquals("2/2", title.getText().toString());
        p.findViewById(R.id.iv_delete).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals("1/1", title.getText().toString());
        assertEquals(Activity.RESULT_OK, shadowOf(p).getResultCode());
        shadowOf(a).receiveResult(preview, Activity.RESULT_OK, shadowOf(p).getResultIntent());
        assertEquals(1, photos.getChildCount());

        a.findViewById(R.id.tv_operate).performClick();
        waitFor(a::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
        JsonObject row = posts().get(0);
        assertEquals(me, Store.num(row, "UserID"));
        assertEquals("今天收了两件", Store.str(row, "CContent"));
        String picNo = Store.str(row, "PicNo");
        assertEquals(1, store.table("sysPics", "Id").where(r -> picNo.equals(Store.str(r, "PicNum"))).size());
    }

    @Test
    public void shareBoughtLotFromMyOrders() throws Exception {
        PaiPinInfo lot = new PaiPinInfo();
        lot.setId(7);
        lot.setPaipinName("青花缠枝莲纹碗");
        lot.setPicMain("http://127.0.0.1/lot7.jpg");
        Bundle bundle = new Bundle();
        bundle.putParcelable("BUNDLE_PAIPIN_CONTENT", lot);
        FriendPublishActivity a = start(FriendPublishActivity.class, new Intent().putExtras(bundle));
        assertEquals("青花缠枝莲纹碗", ((TextView) a.findViewById(R.id.tv_share)).getText().toString());
        assertFalse(a.findViewById(R.id.ll_photo_area).isShown());
        a.findViewById(R.id.tv_operate).performClick();
        waitFor(a::isFinishing);
        JsonObject row = posts().get(0);
        assertEquals(7, Store.num(row, "productid"));
        assertEquals("青花缠枝莲纹碗", Store.str(row, "fengxiangContent"));
        assertEquals("http://127.0.0.1/lot7.jpg", Store.str(row, "fengxiangpicNo"));
    }

    @Test
    public void reportAPost() throws Exception {
        int other = store.register("13800000012", "pwd123").get("Id").getAsInt();
        int id = post(other, 0);
        FriendReportActivity a = start(FriendReportActivity.class, new Intent().putExtra("BUNDLE_OBJECT", id));
        ListView list = a.findViewById(R.id.list_view);
        list.performItemClick(list.getChildAt(2), 2, 2);
        ((EditText) a.findViewById(R.id.et_other_reason)).setText("冒充他人");
        a.findViewById(R.id.tv_operate).performClick();
        waitFor(a::isFinishing);
        assertEquals("投诉成功", ShadowToast.getTextOfLatestToast());
        JsonObject r = store.table("fcReports", "ID").where(x -> true).get(0);
        assertEquals(id, Store.num(r, "COFID"));
        assertEquals("2", Store.str(r, "reason"));
        assertEquals("冒充他人", Store.str(r, "other"));
    }

    @Test
    public void openAPostPictureFullScreen() throws Exception {
        Activity host = Robolectric.setupActivity(Activity.class);
        ImageView single = new ImageView(host);
        ArrayList<SysPicInfo> pics = new ArrayList<>();
        pics.add(new SysPicInfo("http://127.0.0.1/a.jpg"));
        FriendCircleUtils.showFriendCircleImage(host, single, new MyGridView(host), pics);
        single.performClick();
        Intent i = shadowOf(host).getNextStartedActivity();
        ImageViewPagerActivity v = start(ImageViewPagerActivity.class, new Intent(i));
        assertEquals(1, ((ViewPager) v.findViewById(R.id.view_pager)).getAdapter().getCount());
    }

    /** 发布的前提：有内容，没被冻结；举报的帖子要还在 */
    @Test
    public void refusals() throws Exception {
        FriendPublishActivity a = start(FriendPublishActivity.class, new Intent());
        a.findViewById(R.id.tv_operate).performClick();
        assertEquals("请输入要发布的内容", ShadowToast.getTextOfLatestToast());

        store.user(me).addProperty("_frozenUntil", System.currentTimeMillis() / 1000 + 3600);
        ((EditText) a.findViewById(R.id.et_content)).setText("冻结了还想发");
        Thread.sleep(600);
        a.findViewById(R.id.tv_operate).performClick();
        waitFor(() -> "拍友圈已冻结，暂不能发布".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(a.isFinishing());
        assertTrue(posts().isEmpty());

        FriendReportActivity r = start(FriendReportActivity.class, new Intent().putExtra("BUNDLE_OBJECT", post(me, 1)));
        Thread.sleep(600);
        r.findViewById(R.id.tv_operate).performClick();
        waitFor(() -> "投诉失败".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(r.isFinishing());
    }
}
