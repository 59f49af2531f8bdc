package com.lorneno.qipai.activity.mine.join;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.widget.EditText;

import com.google.gson.JsonObject;
import com.lorneno.qipai.R;
import com.lorneno.qipai.StandIn;
import com.lorneno.qipai.data.UserInfo;
import com.lorneno.qipai.tools.business.MyAndroidUtils;
import com.lorneno.qipai.wxapi.share.WXShareActivity;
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

import standin.server.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Join screens (cooperation type, franchise application) and sharing to WeChat. */
@RunWith(RobolectricTestRunner.class)
public class JoinAndShareTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private Store store;
    private int userId;

    @Before
    public void setUp() {
        store = StandIn.reset("{}").store();
        JsonObject u = store.register("13800000005", "pwd");
        userId = u.get("Id").getAsInt();
        UserInfo login = new UserInfo();
        login.setId(userId);
        login.setUserTel("13800000005");
        MyAndroidUtils.saveUserInfo(app, login);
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
}
