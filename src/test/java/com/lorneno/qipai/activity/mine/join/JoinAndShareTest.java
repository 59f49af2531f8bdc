package com.lorneno.qipai.activity.mine.join;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.lorneno.qipai.R;
import com.lorneno.qipai.StandIn;
import com.lorneno.qipai.activity.mine.balance.ChargeMoneyActivity;
import com.lorneno.qipai.constants.Constants;
import com.lorneno.qipai.data.ImageItem;
import com.lorneno.qipai.data.PaiPinInfo;
import com.lorneno.qipai.data.UserInfo;
import com.lorneno.qipai.sina.WBShareActivity;
import com.lorneno.qipai.wxapi.WXPayEntryActivity;
import com.lorneno.qipai.wxapi.pay.AppRegister;
import com.lorneno.qipai.wxapi.share.WXShareActivity;
import com.sina.weibo.sdk.api.WebpageObject;
import com.sina.weibo.sdk.api.share.SendMultiMessageToWeiboRequest;
import com.sina.weibo.sdk.api.share.WeiboShareSDK;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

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

/** Join screens (cooperation type, merchant and franchise applications), sharing, and the WeChat pay return. */
@RunWith(RobolectricTestRunner.class)
public class JoinAndShareTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private Store store;
    private int userId;

    @Before
    public void setUp() {
        store = StandIn.reset("{\"categories\":[{\"Id\":1,\"title\":\"玉石\"},{\"Id\":2,\"title\":\"文玩\"}]}").store();
        JsonObject u = store.register("13800000005", "pwd");
        userId = u.get("Id").getAsInt();
        StandIn.login(userId, "13800000005", null);
    }

    /** Opens the edit screen the row starts, types the value, and hands the result back. */
    private static void edit(Activity form, int row, int field, String value) {
        form.findViewById(row).performClick();
        Intent started = shadowOf(form).getNextStartedActivityForResult().intent;
        Activity editor = Robolectric.buildActivity(classOf(started), started).setup().get();
        ((EditText) editor.findViewById(field)).setText(value);
        editor.findViewById(R.id.btn_ok).performClick();
        shadowOf(form).receiveResult(started, shadowOf(editor).getResultCode(), shadowOf(editor).getResultIntent());
    }

    /** Taps the row that shows name in a region picker's list. */
    private static void pick(Activity picker, String name) {
        ListView lv = picker.findViewById(R.id.lv_myGoods);
        for (int i = 0; i < lv.getAdapter().getCount(); i++) {
            if (name.equals(lv.getAdapter().getItem(i))) {
                lv.getAdapter().getView(i, null, lv).performClick();
            }
        }
    }

    private static Activity start(Intent i) {
        return Robolectric.buildActivity(classOf(i), i).setup().get();
    }

    /** A picture of w x h as PNG bytes. */
    private static byte[] png(int w, int h) throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB), "png", out);
        return out.toByteArray();
    }

    @SuppressWarnings("unchecked")
    private static Class<? extends Activity> classOf(Intent i) {
        try {
            return (Class<? extends Activity>) Class.forName(i.getComponent().getClassName());
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    @Test
    public void chooseTypeAndApplyForFranchise() throws Exception {
        JoinCommonActivity common = Robolectric.buildActivity(JoinCommonActivity.class).setup().get();
        common.findViewById(R.id.btn_join_business).performClick();
        assertEquals(JoinBusinessActivity.class.getName(), shadowOf(common).getNextStartedActivity().getComponent().getClassName());
        common.findViewById(R.id.btn_join_promotion).performClick();
        Intent open = shadowOf(common).getNextStartedActivity();
        assertEquals(JoinPromotionActivity.class.getName(), open.getComponent().getClassName());

        JoinPromotionActivity form = Robolectric.buildActivity(JoinPromotionActivity.class, open).setup().get();
        form.findViewById(R.id.btn_ok).performClick();
        assertEquals("请填写真实姓名", ShadowToast.getTextOfLatestToast());
        edit(form, R.id.ll_mine_contact, R.id.et_realname, "王掌柜");
        edit(form, R.id.ll_mine_phone, R.id.et_contact_way, "1234");
        form.findViewById(R.id.btn_ok).performClick();
        assertEquals("请输入正确格式的手机号", ShadowToast.getTextOfLatestToast());
        edit(form, R.id.ll_mine_phone, R.id.et_contact_way, "13912345678");
        edit(form, R.id.ll_store_name, R.id.et_contact_way, "观前街店");
        form.findViewById(R.id.btn_ok).performClick();
        assertEquals("请选择所在区域", ShadowToast.getTextOfLatestToast());
        app.sendBroadcast(new Intent("BROADCAST_PROVINCE_CITY").putExtra("PROVINCE_CITY", "江苏，苏州"));
        ShadowLooper.idleMainLooper();
        edit(form, R.id.ll_mine_detail_address, R.id.et_contact_way, "观前街1号");
        form.findViewById(R.id.btn_ok).performClick();
        for (int i = 0; i < 500 && !form.isFinishing(); i++) {
            Thread.sleep(10);
            ShadowLooper.idleMainLooper();
        }
        assertEquals("提交成功", ShadowToast.getTextOfLatestToast());
        JsonObject row = store.table("pqUsers", "Id").first(r -> Store.num(r, "userid") == userId);
        assertEquals("观前街店", Store.str(row, "storeName"));
        assertEquals("苏州", Store.str(row, "city"));
        assertEquals("观前街1号", Store.str(row, "address"));
    }

    @Test
    public void shareMyInviteToWeChat() {
        UserInfo me = new UserInfo();
        me.setId(userId);
        Intent intent = new Intent(app, WXShareActivity.class).putExtra("WX_SHARE_FLAG", "0")
                .putExtra("BUNDLE_SHARE_TYPE", 1).putExtra("BUNDLE_MINE_INFO", me);
        WXShareActivity share = Robolectric.buildActivity(WXShareActivity.class, intent).setup().get();
        SendMessageToWX.Req req = (SendMessageToWX.Req) WXAPIFactory.lastRequest;
        assertEquals(SendMessageToWX.Req.WXSceneSession, req.scene);
        assertTrue(((WXWebpageObject) req.message.mediaObject).webpageUrl.endsWith("Register.html?userId=" + userId));
        assertTrue(req.message.thumbData.length > 0);
        assertTrue(share.isFinishing());
    }

    @Test
    public void applyAsCooperatingMerchant() throws Exception {
        Constants.tempSelectMap.clear();
        JoinCommonActivity common = Robolectric.buildActivity(JoinCommonActivity.class).setup().get();
        common.findViewById(R.id.btn_join_business).performClick();
        JoinBusinessActivity form = (JoinBusinessActivity) start(shadowOf(common).getNextStartedActivity());
        form.findViewById(R.id.btn_ok).performClick();
        assertEquals("请填写联系人", ShadowToast.getTextOfLatestToast());
        edit(form, R.id.ll_mine_contact, R.id.et_realname, "李老板");
        // 所在区域：先选省，再选市
        form.findViewById(R.id.ll_mine_select_region).performClick();
        Activity province = start(shadowOf(form).getNextStartedActivity());
        pick(province, "江苏省");
        Activity city = start(shadowOf(province).getNextStartedActivity());
        pick(city, "南京市");
        ShadowLooper.idleMainLooper();
        assertTrue(province.isFinishing() && city.isFinishing());
        assertEquals("江苏省，南京市", ((TextView) form.findViewById(R.id.tv_mine_select_region)).getText().toString());
        edit(form, R.id.ll_mine_phone, R.id.et_contact_way, "13912345678");
        form.findViewById(R.id.btn_ok).performClick();
        assertEquals("请选择我的宝贝", ShadowToast.getTextOfLatestToast());
        // 我的宝贝：勾两个品类
        form.findViewById(R.id.ll_join_my_goods).performClick();
        Intent goodsIntent = shadowOf(form).getNextStartedActivityForResult().intent;
        Activity goods = start(goodsIntent);
        ListView types = goods.findViewById(R.id.lv_myGoods);
        waitFor(() -> types.getChildCount() == 2);
        types.getChildAt(0).performClick();
        types.getChildAt(1).performClick();
        goods.findViewById(R.id.btn_ok).performClick();
        shadowOf(form).receiveResult(goodsIntent, shadowOf(goods).getResultCode(), shadowOf(goods).getResultIntent());
        form.findViewById(R.id.btn_ok).performClick();
        assertEquals("请选择宝贝图片", ShadowToast.getTextOfLatestToast());
        // 宝贝图片：相册里选两张
        form.findViewById(R.id.ll_mine_good_img).performClick();
        Intent album = shadowOf(form).getNextStartedActivityForResult().intent;
        assertEquals(9, album.getIntExtra("BUNDLE_MAX_IMAGE", 0));
        for (int i = 0; i < 2; i++) {
            File f = new File(app.getCacheDir(), "goods" + i + ".png");
            java.nio.file.Files.write(f.toPath(), png(40, 30));
            ImageItem pic = new ImageItem();
            pic.setImagePath(f.getPath());
            Constants.tempSelectMap.put(i, pic);
        }
        shadowOf(form).receiveResult(album, Activity.RESULT_OK, null);
        form.findViewById(R.id.btn_ok).performClick();
        waitFor(form::isFinishing);
        assertEquals("提交成功,请耐心等候", ShadowToast.getTextOfLatestToast());
        JsonObject row = store.table("joins", "Id").first(r -> Store.num(r, "userId") == userId);
        assertEquals("李老板", Store.str(row, "relName"));
        assertEquals("13912345678", Store.str(row, "linkTel"));
        assertEquals("江苏省，南京市", Store.str(row, "region"));
        assertEquals("玉石，文玩", Store.str(row, "paipinCate"));
        assertEquals(2, Store.str(row, "paipinpic").split(",").length);
        assertEquals(2, store.table("images", "Id").where(r -> true).size());
    }

    @Test
    public void shareLotAndMasterToWeibo() throws Exception {
        String pic = "http://127.0.0.1:" + StandIn.server().httpPort() + store.image(Base64.getEncoder().encodeToString(png(800, 600)));
        PaiPinInfo lot = new PaiPinInfo();
        lot.setId(42);
        lot.setPosition(3);
        lot.setPaipinName("和田玉手镯");
        lot.setDescrible("籽料");
        lot.setPicMainTomorrow(pic);
        UserInfo master = new UserInfo();
        master.setId(9);
        master.setNickname("陶艺师老周");
        master.setUserPhoto(pic);
        // 与分享弹窗点微博时一样：拍品是0，大师是4
        for (int type : new int[]{0, 4}) {
            WeiboShareSDK.lastRequest = null;
            Intent intent = new Intent(app, WBShareActivity.class).putExtra("WX_SHARE_FLAG", "1").putExtra("BUNDLE_SHARE_TYPE", type)
                    .putExtra("BUNDLE_PAIPIN_CONTENT", type == 0 ? lot : null).putExtra("BUNDLE_MINE_INFO", type == 4 ? master : null);
            Robolectric.buildActivity(WBShareActivity.class, intent).setup();
            waitFor(() -> WeiboShareSDK.lastRequest != null);
            SendMultiMessageToWeiboRequest req = WeiboShareSDK.lastRequest;
            WebpageObject page = (WebpageObject) req.multiMessage.mediaObject;
            assertEquals(type == 0 ? "和田玉手镯" : "陶艺师老周", req.multiMessage.textObject.text);
            assertEquals(type == 0 ? "http://www.share-site.example/wap/item.html?userId=" + userId + "&id=42"
                    : "http://www.share-site.example/game/master/?id=9", page.actionUrl);
            byte[] img = req.multiMessage.imageObject.imageData;
            assertEquals(400, BitmapFactory.decodeByteArray(img, 0, img.length).getWidth()); // 图片的400x400缩略图
            assertTrue(page.thumbData.length > 0);
        }
    }

    @Test
    public void returnFromWeChatPay() throws Exception {
        ChargeMoneyActivity pay = Robolectric.buildActivity(ChargeMoneyActivity.class).setup().get();
        for (int code : new int[]{-2, 0}) {
            // 微信支付完回到应用：WXPayEntryActivity 收到支付结果（类型5）
            WXPayEntryActivity entry = Robolectric.buildActivity(WXPayEntryActivity.class).setup().get();
            BaseResp resp = new BaseResp() {
                @Override
                public int getType() {
                    return 5;
                }
            };
            resp.errCode = code;
            entry.onResp(resp);
            ShadowLooper.idleMainLooper();
            assertTrue(entry.isFinishing());
            assertEquals(code == 0 ? "充值成功" : "取消支付", ShadowToast.getTextOfLatestToast());
            assertEquals(code == 0, pay.isFinishing());
        }
    }

    /** 微信启动时的广播交给 AppRegister，应用向微信注册 */
    @Test
    public void weChatRefreshReachesAppRegister() {
        Intent refresh = new Intent("com.tencent.mm.plugin.openapi.Intent.ACTION_REFRESH_WXAPP").setPackage(app.getPackageName());
        assertEquals(AppRegister.class.getName(), app.getPackageManager().queryBroadcastReceivers(refresh, 0).get(0).activityInfo.name);
    }
}
