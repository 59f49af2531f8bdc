package com.lorneno.qipai.activity.mine;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.Manifest;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.lorneno.qipai.R;
import com.lorneno.qipai.StandIn;
import com.lorneno.qipai.activity.mine.self.BindingEmailActivity;
import com.lorneno.qipai.activity.mine.self.BindingPhoneActivity;
import com.lorneno.qipai.activity.mine.self.EditLoginPwdActivity;
import com.lorneno.qipai.activity.mine.self.EditNicknameActivity;
import com.lorneno.qipai.activity.mine.self.MineIDActivity;
import com.lorneno.qipai.activity.mine.self.MineInfoActivity;
import com.lorneno.qipai.activity.mine.self.MineRealnameActivity;
import com.lorneno.qipai.activity.mine.self.MineVerifyActivity;
import com.lorneno.qipai.activity.mine.self.SetLoginPwdActivity;
import com.lorneno.qipai.clipImage.ClipImageActivity;
import com.lorneno.qipai.data.UserInfo;
import com.lorneno.qipai.myService.MineInfoService;
import com.lorneno.qipai.tools.business.MyAndroidUtils;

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
import java.text.SimpleDateFormat;

import javax.imageio.ImageIO;

import standin.server.Store;

import static com.lorneno.qipai.StandIn.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Mine area: profile edits and account security screens, started as MineInfoActivity / MineFragment start them. */
@RunWith(RobolectricTestRunner.class)
public class MineScreensTest {
    private Store store;
    private Context ctx;
    private int userId;

    @Before
    public void setUp() throws Exception {
        store = StandIn.reset("{}").store();
        ctx = RuntimeEnvironment.getApplication();
        userId = store.register("13800000001", "oldpwd").get("Id").getAsInt();
        // 登录：与登录页一样保存用户信息
        MyAndroidUtils.saveUserInfo(ctx, fetchUser());
        Thread.sleep(600); // StringTool.isFastClick
    }

    private JsonObject me() {
        return store.user(userId);
    }

    /** The profile as MineInfoActivity receives it (GetCustomerInfoByUserID). */
    private UserInfo fetchUser() throws Exception {
        final UserInfo[] got = new UserInfo[1];
        BroadcastReceiver r = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                got[0] = intent.getExtras().getParcelable("BUNDLE_MINE_INFO");
            }
        };
        ctx.registerReceiver(r, new IntentFilter("BROADCAST_GET_MINEINFO_RESULT"), Context.RECEIVER_NOT_EXPORTED);
        MineInfoService.getInstance(ctx).GetCustomerInfoByUserID(userId);
        waitFor(() -> got[0] != null);
        ctx.unregisterReceiver(r);
        return got[0];
    }

    private static void waitToast(String text) throws Exception {
        waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    private static <T extends Activity> T start(Class<T> cls, Intent intent) {
        if (intent.getComponent() != null) {
            assertEquals(cls.getName(), intent.getComponent().getClassName());
        }
        return Robolectric.buildActivity(cls, intent.setClass(RuntimeEnvironment.getApplication(), cls)).setup().get();
    }

    private static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    private static void click(Activity a, int id) {
        a.findViewById(id).performClick();
    }

    private Intent withUser() throws Exception {
        return new Intent().putExtra("BUNDLE_USERINFO", fetchUser());
    }

    /** 个人资料页（我的页面点头像进入），等资料加载完 */
    private MineInfoActivity info() throws Exception {
        MineInfoActivity info = start(MineInfoActivity.class, new Intent());
        waitFor(() -> text(info, R.id.tv_mine_tel).equals("13800000001"));
        return info;
    }

    /** Taps a row of the profile page and returns the Intent it started. */
    private static Intent tap(MineInfoActivity info, int row) throws Exception {
        Thread.sleep(600); // StringTool.isFastClick
        click(info, row);
        return shadowOf(info).getNextStartedActivityForResult().intent;
    }

    /** Hands the finished screen's result back to the profile page. */
    private static void back(MineInfoActivity info, Intent started, Activity done) {
        shadowOf(info).receiveResult(started, shadowOf(done).getResultCode(), shadowOf(done).getResultIntent());
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** Picks item which of the single-choice dialog now shown. */
    private static void choose(int which) {
        ListView list = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        list.performItemClick(list.getAdapter().getView(which, null, list), which, which);
    }

    @Test
    public void changeAvatar() throws Exception {
        MineInfoActivity info = info();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        click(info, R.id.ll_mine_picture);
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.item_popupwindows_Photo).performClick();
        Intent album = shadowOf(info).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, album.getAction());
        shadowOf(info).receiveResult(album, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(png(300, 300))));
        Intent crop = shadowOf(info).getNextStartedActivityForResult().intent;
        assertEquals("com.android.camera.action.CROP", crop.getAction());
        shadowOf(info).receiveResult(crop, Activity.RESULT_OK,
                new Intent().putExtra("data", Bitmap.createBitmap(150, 150, Bitmap.Config.ARGB_8888)));
        waitFor(() -> !Store.str(me(), "userPhoto").isEmpty());
    }

    @Test
    public void setGenderBirthdayEducationIndustry() throws Exception {
        MineInfoActivity info = info();
        click(info, R.id.ll_mine_gender);
        choose(1);
        waitFor(() -> text(info, R.id.tv_mine_gender).equals("女"));
        assertEquals(1, Store.num(me(), "sex"));

        Thread.sleep(600);
        click(info, R.id.ll_mine_age);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        find(dialog.getWindow().getDecorView(), DatePicker.class).updateDate(1990, 4, 15);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> text(info, R.id.tv_mine_age).equals("1990-5-15"));
        assertEquals(new SimpleDateFormat("yyyy-M-d").parse("1990-5-15").getTime() / 1000, me().get("Age").getAsLong());

        Thread.sleep(600);
        click(info, R.id.ll_mine_education);
        choose(3);
        String education = ctx.getResources().getStringArray(R.array.educationList)[3];
        waitFor(() -> text(info, R.id.tv_mine_education).equals(education));
        assertEquals(education, Store.str(me(), "Education"));

        Thread.sleep(600);
        click(info, R.id.ll_mine_industry);
        choose(2);
        String industry = ctx.getResources().getStringArray(R.array.industryList)[2];
        waitFor(() -> text(info, R.id.tv_mine_industry).equals(industry));
        assertEquals(industry, Store.str(me(), "Industry"));
    }

    @Test
    public void editNickname() throws Exception {
        MineInfoActivity info = info();
        Intent started = tap(info, R.id.ll_mine_nickname);
        EditNicknameActivity a = start(EditNicknameActivity.class, started);
        type(a, R.id.et_nickname, "老张");
        click(a, R.id.btn_ok);
        waitFor(a::isFinishing);
        assertEquals("老张", Store.str(me(), "nickName"));
        back(info, started, a);
        assertEquals("老张", text(info, R.id.tv_mine_nickname));
    }

    @Test
    public void changePhoneSendsNothing() throws Exception {
        MineInfoActivity info = info();
        BindingPhoneActivity a = start(BindingPhoneActivity.class, tap(info, R.id.ll_mine_tel));
        assertEquals("13800000001", text(a, R.id.et_contact_way));
        type(a, R.id.et_contact_way, "13900000009");
        click(a, R.id.btn_ok);
        Thread.sleep(200);
        ShadowLooper.idleMainLooper();
        assertFalse(a.isFinishing());
        assertEquals("13800000001", Store.str(me(), "userTel"));
    }

    @Test
    public void bindEmail() throws Exception {
        MineInfoActivity info = info();
        Intent started = tap(info, R.id.ll_mine_email);
        BindingEmailActivity a = start(BindingEmailActivity.class, started);
        type(a, R.id.et_bind_email, "me@example.com");
        click(a, R.id.btn_ok);
        waitFor(a::isFinishing);
        assertEquals("me@example.com", Store.str(me(), "userEMail"));
        back(info, started, a);
        assertEquals("me@example.com", text(info, R.id.tv_mine_email));
    }

    @Test
    public void realNameVerification() throws Exception {
        MineInfoActivity info = info();
        Intent started = tap(info, R.id.ll_mine_realname);
        MineVerifyActivity a = start(MineVerifyActivity.class, started);
        click(a, R.id.ll_mine_verify_realname);
        Intent next = shadowOf(a).getNextStartedActivityForResult().intent;
        MineRealnameActivity name = start(MineRealnameActivity.class, next);
        type(name, R.id.et_realname, "张三");
        click(name, R.id.btn_ok);
        shadowOf(a).receiveResult(next, shadowOf(name).getResultCode(), null);

        click(a, R.id.ll_mine_verify_id);
        next = shadowOf(a).getNextStartedActivityForResult().intent;
        MineIDActivity id = start(MineIDActivity.class, next);
        type(id, R.id.et_id, "11010519491231002X");
        click(id, R.id.btn_ok);
        shadowOf(a).receiveResult(next, shadowOf(id).getResultCode(), null);
        assertEquals("11010519491231002X", ((TextView) a.findViewById(R.id.tv_mine_verify_id)).getText().toString());

        click(a, R.id.ll_mine_verify_card);
        next = shadowOf(a).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, next.getAction());
        shadowOf(a).receiveResult(next, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(png(40, 30))));
        click(a, R.id.btn_ok);
        waitFor(a::isFinishing);
        assertEquals("张三", Store.str(me(), "relName"));
        assertEquals("11010519491231002X", Store.str(me(), "cardId"));
        assertEquals(1, Store.num(me(), "cardIdisPass"));
        back(info, started, a);
        waitFor(() -> text(info, R.id.tv_mine_realname).equals(ctx.getString(R.string.mine_info_setting)));
    }

    @Test
    public void setLoginPassword() throws Exception {
        me().addProperty("userPwd", ""); // 验证码登录注册的账户没有登录密码
        SetLoginPwdActivity a = start(SetLoginPwdActivity.class, tap(info(), R.id.ll_mine_login_pwd));
        type(a, R.id.et_login_pwd, "newpwd1");
        Thread.sleep(600);
        click(a, R.id.btn_ok);
        waitFor(a::isFinishing);
        assertEquals("newpwd1", Store.str(me(), "userPwd"));
    }

    @Test
    public void changeLoginPassword() throws Exception {
        EditLoginPwdActivity a = start(EditLoginPwdActivity.class, tap(info(), R.id.ll_mine_login_pwd));
        type(a, R.id.et_login_pwd_old, "oldpwd");
        type(a, R.id.et_login_pwd, "newpwd2");
        Thread.sleep(600);
        click(a, R.id.btn_ok);
        waitFor(a::isFinishing);
        assertEquals("newpwd2", Store.str(me(), "userPwd"));
    }

    @Test
    public void qrCodeCarriesMyIdAndShares() throws Exception {
        MyQrCodeActivity a = start(MyQrCodeActivity.class, new Intent().putExtra("BUNDLE_MINE_INFO", fetchUser()));
        Bitmap qr = ((BitmapDrawable) ((ImageView) a.findViewById(R.id.iv_qr_code)).getDrawable()).getBitmap();
        int[] px = new int[qr.getWidth() * qr.getHeight()];
        qr.getPixels(px, 0, qr.getWidth(), 0, 0, qr.getWidth(), qr.getHeight());
        String text = new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(
                new RGBLuminanceSource(qr.getWidth(), qr.getHeight(), px)))).getText();
        assertTrue(text, text.endsWith("Register.html?userId=" + userId));

        click(a, R.id.btn_qr_code);
        PopupWindow share = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        share.getContentView().findViewById(R.id.share_wechat).performClick();
        Intent sent = shadowOf(a).getNextStartedActivity();
        assertEquals("com.lorneno.qipai.wxapi.share.WXShareActivity", sent.getComponent().getClassName());
        assertEquals(userId, ((UserInfo) sent.getParcelableExtra("BUNDLE_MINE_INFO")).getId());
    }

    @Test
    public void clipBackgroundPicture() throws Exception {
        // 与我的页面选图后一样启动："11" 图片路径，"22" 输出宽度
        ClipImageActivity a = start(ClipImageActivity.class,
                new Intent().putExtra("11", png(1200, 1000).getPath()).putExtra("22", 800));
        click(a, R.id.btn_ok);
        assertTrue(a.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
        Bitmap clipped = BitmapFactory.decodeFile(shadowOf(a).getResultIntent().getType());
        assertEquals(800, clipped.getWidth());
        assertEquals(800, clipped.getHeight());
    }

    /** Rules and refusals the profile jobs rest on. */
    @Test
    public void rulesAndRefusals() throws Exception {
        EditNicknameActivity nick = start(EditNicknameActivity.class, new Intent().putExtra("OLD_BIND_NICKNAME", "老李"));
        click(nick, R.id.btn_ok);
        assertEquals("昵称没有变化", ShadowToast.getTextOfLatestToast());
        type(nick, R.id.et_nickname, "");
        click(nick, R.id.btn_ok);
        assertEquals("昵称不能为空", ShadowToast.getTextOfLatestToast());

        store.register("13800000002", "x").addProperty("userEMail", "taken@example.com");
        BindingEmailActivity mail = start(BindingEmailActivity.class, new Intent());
        type(mail, R.id.et_bind_email, "not-an-email");
        click(mail, R.id.btn_ok);
        assertEquals("请输入正确格式的邮箱", ShadowToast.getTextOfLatestToast());
        type(mail, R.id.et_bind_email, "taken@example.com");
        click(mail, R.id.btn_ok);
        waitToast("这个邮箱账号已经绑定");
        assertFalse(mail.isFinishing());

        MineIDActivity id = start(MineIDActivity.class, new Intent());
        type(id, R.id.et_id, "12345");
        click(id, R.id.btn_ok);
        assertEquals("请输入正确的身份证号", ShadowToast.getTextOfLatestToast());

        MineVerifyActivity verify = start(MineVerifyActivity.class, withUser());
        MineVerifyActivity.arrPic = null;
        click(verify, R.id.btn_ok);
        assertEquals(ctx.getString(R.string.contact_person_hint), ShadowToast.getTextOfLatestToast());

        EditLoginPwdActivity pwd = start(EditLoginPwdActivity.class, withUser());
        type(pwd, R.id.et_login_pwd_old, "wrong");
        type(pwd, R.id.et_login_pwd, "newpwd3");
        Thread.sleep(600);
        click(pwd, R.id.btn_ok);
        waitToast("原密码不匹配");
        assertEquals("oldpwd", Store.str(me(), "userPwd"));

        SetLoginPwdActivity set = start(SetLoginPwdActivity.class, withUser());
        type(set, R.id.et_login_pwd, "   ");
        Thread.sleep(600);
        click(set, R.id.btn_ok);
        assertEquals("请输入登录密码", ShadowToast.getTextOfLatestToast());
    }

    private static <T extends View> T find(View v, Class<T> type) {
        if (type.isInstance(v)) {
            return type.cast(v);
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            T found = find(((ViewGroup) v).getChildAt(i), type);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    private File png(int w, int h) throws Exception {
        File f = new File(ctx.getCacheDir(), "pic_" + w + "x" + h + ".png");
        ImageIO.write(new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB), "png", f);
        return f;
    }
}
