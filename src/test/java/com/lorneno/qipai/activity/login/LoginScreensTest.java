package com.lorneno.qipai.activity.login;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.lorneno.qipai.R;
import com.lorneno.qipai.StandIn;
import com.lorneno.qipai.activity.basic.ComplainActivity;
import com.lorneno.qipai.dao.SharedPreferencesLogin;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

import standin.server.StandInServer;
import standin.server.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Login, SMS-code login, register, user agreement, password reset and appeal, on the server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class LoginScreensTest {
    private static final String TEL = "13800000001";
    private StandInServer server;
    private SharedPreferencesLogin login;

    @Before
    public void setUp() {
        server = StandIn.reset("{}");
        login = SharedPreferencesLogin.getInstance(RuntimeEnvironment.getApplication());
        login.setId(0);
    }

    private static <T extends Activity> T start(Class<T> cls) {
        return Robolectric.buildActivity(cls, new Intent(RuntimeEnvironment.getApplication(), cls)).setup().get();
    }

    private static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    private static void click(Activity a, int id) {
        a.findViewById(id).performClick();
        ShadowLooper.idleMainLooper();
    }

    /** Lets the main looper and the service threads run until the condition holds (bounded). */
    private static void until(Callable<Boolean> condition) throws Exception {
        for (int i = 0; i < 500 && !condition.call(); i++) {
            Thread.sleep(10);
            ShadowLooper.idleMainLooper();
        }
        assertTrue("condition not reached", condition.call());
    }

    private static void untilToast(final String text) throws Exception {
        until(new Callable<Boolean>() {
            public Boolean call() {
                return text.equals(ShadowToast.getTextOfLatestToast());
            }
        });
    }

    private static void untilFinishing(final Activity a) throws Exception {
        until(new Callable<Boolean>() {
            public Boolean call() {
                return a.isFinishing();
            }
        });
    }

    /** Taps the screen's get-code control and returns the code the SMS stand-in sent. */
    private String smsCode(Activity a, int button, final String tel) throws Exception {
        type(a, a instanceof LoginActivity ? R.id.et_login_username : R.id.et_phonenumber, tel);
        click(a, button);
        until(new Callable<Boolean>() {
            public Boolean call() {
                return server.smsCode(tel) != null;
            }
        });
        return server.smsCode(tel);
    }

    private int userId(String tel) {
        return Store.num(server.store().userByTel(tel), "Id");
    }

    /** Password mode: the login link switches the screen to phone + password. */
    private LoginActivity passwordLogin(String tel, String pwd) {
        LoginActivity a = start(LoginActivity.class);
        click(a, R.id.type_login);
        type(a, R.id.et_login_username, tel);
        type(a, R.id.et_login_pwd, pwd);
        click(a, R.id.btn_login);
        return a;
    }

    @Test
    public void logInWithPassword() throws Exception {
        server.store().register(TEL, "secret1");
        untilFinishing(passwordLogin(TEL, "secret1"));
        assertEquals(userId(TEL), login.getId());
        assertEquals(TEL, login.getPhone());
    }

    @Test
    public void logInWithSmsCodeSignsUpANewPhone() throws Exception {
        LoginActivity a = start(LoginActivity.class);
        type(a, R.id.et_login_pwd, smsCode(a, R.id.tv_forgetPwd, TEL));
        click(a, R.id.btn_login);
        untilFinishing(a);
        assertEquals(userId(TEL), login.getId());
    }

    @Test
    public void registerWithSmsCodeAndPassword() throws Exception {
        RegisterActivity a = start(RegisterActivity.class);
        type(a, R.id.et_validate_code, smsCode(a, R.id.btn_getCode, TEL));
        type(a, R.id.et_pwd, "secret1");
        click(a, R.id.btn_register);
        untilFinishing(a);
        assertEquals("secret1", Store.str(server.store().userByTel(TEL), "userPwd"));
        assertEquals(userId(TEL), login.getId());
    }

    @Test
    public void leaveRegisterWhileTheCodeCountsDown() throws Exception {
        ActivityController<RegisterActivity> c = Robolectric.buildActivity(RegisterActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), RegisterActivity.class)).setup();
        smsCode(c.get(), R.id.btn_getCode, TEL);
        untilToast("验证码已发送，注意查收");
        Thread.sleep(1500); // a tick of the countdown waits in the queue
        c.pause().stop().destroy();
        ShadowLooper.idleMainLooper();
        assertTrue(c.get().isDestroyed());
    }

    @Test
    public void readTheUserAgreement() {
        RegisterActivity register = start(RegisterActivity.class);
        click(register, R.id.tv_user_argument);
        Intent next = shadowOf(register).getNextStartedActivity();
        UserArgumentActivity a = Robolectric.buildActivity(UserArgumentActivity.class, next).setup().get();
        TextView text = a.findViewById(R.id.tv_user_argument);
        assertEquals(a.getString(R.string.user_argument_text), text.getText().toString());
    }

    @Test
    public void resetForgottenPasswordThenLogIn() throws Exception {
        server.store().register(TEL, "oldpass");
        LoginActivity loginScreen = start(LoginActivity.class);
        click(loginScreen, R.id.type_login);
        click(loginScreen, R.id.tv_forgetPwd);
        Intent next = shadowOf(loginScreen).getNextStartedActivity();
        ForgetPwdActivity a = Robolectric.buildActivity(ForgetPwdActivity.class, next).setup().get();
        type(a, R.id.et_validate_code, smsCode(a, R.id.btn_getCode, TEL));
        type(a, R.id.et_pwd, "newpass");
        type(a, R.id.et_pwd2, "newpass");
        click(a, R.id.btn_register);
        untilFinishing(a);
        assertEquals(LoginActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        untilFinishing(passwordLogin(TEL, "newpass"));
        assertEquals(userId(TEL), login.getId());
    }

    @Test
    public void appealAFrozenAccount() throws Exception {
        server.store().register(TEL, "secret1").addProperty("_frozenUntil", System.currentTimeMillis() / 1000 + 3600);
        LoginActivity loginScreen = start(LoginActivity.class);
        click(loginScreen, R.id.tv_complain);
        ComplainActivity a = Robolectric.buildActivity(ComplainActivity.class,
                shadowOf(loginScreen).getNextStartedActivity()).setup().get();
        type(a, R.id.et_count, TEL);
        type(a, R.id.et_people, "Zhang");
        type(a, R.id.et_telphone, "13900000000");
        type(a, R.id.et_complain_reason, "not me");
        Thread.sleep(600); // the form ignores taps closer than 500 ms to the last one
        click(a, R.id.btn_complain);
        untilFinishing(a);
        JsonObject appeal = server.store().table("appeals", "Id").first(r -> true);
        assertEquals(userId(TEL), Store.num(appeal, "userId"));
        assertEquals("not me", Store.str(appeal, "reason"));
    }

    @Test
    public void loginRefusesBadInputAndWrongCredentials() throws Exception {
        server.store().register(TEL, "secret1");
        passwordLogin("12345", "secret1");
        untilToast("请输入正确格式的手机号");
        passwordLogin(TEL, "abc");
        untilToast("密码长度为6到30位");
        LoginActivity a = passwordLogin(TEL, "wrongpw");
        untilToast("操作失败(1018)");
        assertFalse(a.isFinishing());
        LoginActivity codeLogin = start(LoginActivity.class);
        type(codeLogin, R.id.et_login_username, TEL);
        type(codeLogin, R.id.et_login_pwd, "0");
        click(codeLogin, R.id.btn_login);
        untilToast("操作失败(1019)");
        assertFalse(login.alreadLogin());
    }

    @Test
    public void registerAndResetRefuseWhatTheServerRefuses() throws Exception {
        server.store().register(TEL, "secret1");
        RegisterActivity register = start(RegisterActivity.class);
        type(register, R.id.et_validate_code, smsCode(register, R.id.btn_getCode, TEL));
        type(register, R.id.et_pwd, "secret2");
        click(register, R.id.btn_register);
        untilToast("该手机号码已经注册过，请使用其他手机号码");
        type(register, R.id.et_phonenumber, "13800000002");
        type(register, R.id.et_validate_code, "0");
        click(register, R.id.btn_register);
        untilToast("验证码不匹配");

        ForgetPwdActivity forget = start(ForgetPwdActivity.class);
        type(forget, R.id.et_phonenumber, TEL);
        type(forget, R.id.et_validate_code, "0");
        type(forget, R.id.et_pwd, "newpass");
        type(forget, R.id.et_pwd2, "newpas2");
        click(forget, R.id.btn_register);
        untilToast("两次输入的密码不一致");
        type(forget, R.id.et_phonenumber, "13800000009");
        type(forget, R.id.et_pwd2, "newpass");
        click(forget, R.id.btn_register);
        untilToast("用户不存在");
        assertEquals("secret1", Store.str(server.store().userByTel(TEL), "userPwd"));
    }

    @Test
    public void appealNeedsAnAccountThatIsFrozen() throws Exception {
        server.store().register(TEL, "secret1");
        ComplainActivity a = start(ComplainActivity.class);
        type(a, R.id.et_people, "Zhang");
        type(a, R.id.et_telphone, "13900000000");
        Thread.sleep(600);
        click(a, R.id.btn_complain);
        untilToast("请输入账号");
        type(a, R.id.et_count, TEL);
        Thread.sleep(600);
        click(a, R.id.btn_complain);
        untilToast("账号没有被冻结");
        assertEquals(0, server.store().table("appeals", "Id").size());
    }
}
