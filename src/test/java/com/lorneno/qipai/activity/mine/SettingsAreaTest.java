package com.lorneno.qipai.activity.mine;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.google.gson.JsonObject;
import com.lorneno.qipai.R;
import com.lorneno.qipai.StandIn;
import com.lorneno.qipai.activity.IndexActivity;
import com.lorneno.qipai.activity.login.LoginActivity;
import com.lorneno.qipai.activity.mine.join.SelectCityActivity;
import com.lorneno.qipai.activity.mine.join.SelectProvinceActivity;
import com.lorneno.qipai.activity.mine.self.AddAddressActivity;
import com.lorneno.qipai.activity.mine.self.AddressActivity;
import com.lorneno.qipai.activity.mine.self.EditAddressActivity;
import com.lorneno.qipai.activity.mine.self.SelectAddressActivity;
import com.lorneno.qipai.activity.mine.setting.AboutUsActivity;
import com.lorneno.qipai.activity.mine.setting.FeedbackActivity;
import com.lorneno.qipai.activity.mine.setting.SettingActivity;
import com.lorneno.qipai.constants.Constants;
import com.lorneno.qipai.dao.SharedPreferencesLogin;
import com.lorneno.qipai.fragment.message.AppMessageFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.util.List;

import standin.server.Store;

import static com.lorneno.qipai.StandIn.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Addresses, region pickers, site messages, settings, feedback and about, started as their callers start them. */
@RunWith(RobolectricTestRunner.class)
public class SettingsAreaTest {
    private Store store;
    private Context ctx;
    private int userId;

    @Before
    public void setUp() throws Exception {
        begin("{}");
    }

    /** A fresh stand-in with this seed and one logged-in user. */
    private void begin(String seed) throws Exception {
        store = StandIn.reset(seed).store();
        ctx = RuntimeEnvironment.getApplication();
        userId = store.register("13800000001", "pwd").get("Id").getAsInt();
        StandIn.login(userId, "13800000001", "老张");
        Thread.sleep(600); // StringTool.isFastClick
    }

    // ---- helpers ----

    private JsonObject address(String name, int isDefault) {
        JsonObject a = new JsonObject();
        a.addProperty("userid", userId);
        a.addProperty("Uname", name);
        a.addProperty("UMoblie", "13900000000");
        a.addProperty("cmbProvince", "广东省");
        a.addProperty("cmbCity", "广州市");
        a.addProperty("cmbArea", "");
        a.addProperty("AddressInfo", "天河路1号");
        a.addProperty("postId", "510000");
        a.addProperty("isDefaultAds", isDefault);
        a.addProperty("Addtime", Store.netDate(System.currentTimeMillis()));
        return store.table("addresses", "Id").add(a);
    }

    private List<JsonObject> myAddresses() {
        return store.table("addresses", "Id").where(a -> Store.num(a, "userid") == userId);
    }

    private static void waitToast(String text) throws Exception {
        waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    private static <T extends Activity> T start(Class<T> cls, Intent intent) {
        return Robolectric.buildActivity(cls, intent.setClass(RuntimeEnvironment.getApplication(), cls)).setup().get();
    }

    /** The activity the app asked for next (from this activity or, for adapters holding it, the application). */
    private static Intent next(Activity from, Class<?> expected) {
        Intent i = shadowOf(from).getNextStartedActivity();
        if (i == null) {
            i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        }
        assertEquals(expected.getName(), i.getComponent().getClassName());
        return i;
    }

    private static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** Waits until the list shows n rows and returns row i as drawn. */
    private static View row(ListView lv, int n, int i) throws Exception {
        waitFor(() -> lv.getAdapter().getCount() == n && lv.getChildCount() == n);
        return lv.getChildAt(i);
    }

    /** Taps the region field and picks province then city, as the user does. */
    private static void pickRegion(Activity form, String province, String city) throws Exception {
        form.findViewById(R.id.tv_province_city).performClick();
        SelectProvinceActivity p = start(SelectProvinceActivity.class, next(form, SelectProvinceActivity.class));
        ListView provinces = p.findViewById(R.id.lv_myGoods);
        for (int i = 0; i < provinces.getAdapter().getCount(); i++) {
            if (province.equals(provinces.getAdapter().getItem(i))) {
                provinces.getAdapter().getView(i, null, provinces).performClick();
            }
        }
        SelectCityActivity c = start(SelectCityActivity.class, next(p, SelectCityActivity.class));
        ListView cities = c.findViewById(R.id.lv_myGoods);
        for (int i = 0; i < cities.getAdapter().getCount(); i++) {
            if (city.equals(cities.getAdapter().getItem(i))) {
                cities.getAdapter().getView(i, null, cities).performClick();
            }
        }
        ShadowLooper.idleMainLooper();
        assertTrue(p.isFinishing() && c.isFinishing());
    }

    private static void fillAddress(Activity a, String name, String phone, String street, String zip) {
        type(a, R.id.et_contact_person, name);
        type(a, R.id.et_contact_way, phone);
        type(a, R.id.et_address, street);
        type(a, R.id.et_postalcode, zip);
    }

    /** EditAddressActivity as AddressAdapter opens it for row i. */
    private EditAddressActivity editRow(int rows, int i) throws Exception {
        AddressActivity list = start(AddressActivity.class, new Intent());
        row((ListView) list.findViewById(R.id.lv_address), rows, i).performClick();
        return start(EditAddressActivity.class, next(list, EditAddressActivity.class));
    }

    private static Dialog latestDialog() {
        return ShadowDialog.getLatestDialog();
    }

    // ---- K. shipping addresses ----

    @Test
    public void listAddresses() throws Exception {
        address("张三", 1);
        address("李四", 0);
        AddressActivity a = start(AddressActivity.class, new Intent());
        View first = row((ListView) a.findViewById(R.id.lv_address), 2, 0);
        assertEquals("张三  13900000000", text(first, R.id.tv_address_title));
        assertEquals("广东省 广州市 天河路1号", text(first, R.id.tv_address_content));
    }

    @Test
    public void addAddress() throws Exception {
        AddressActivity list = start(AddressActivity.class, new Intent());
        list.findViewById(R.id.tv_add_address).performClick();
        AddAddressActivity a = start(AddAddressActivity.class, next(list, AddAddressActivity.class));
        fillAddress(a, "王五", "13700000000", "南山路8号", "518000");
        pickRegion(a, "广东省", "深圳市");
        a.findViewById(R.id.btn_add_new_address).performClick();
        waitFor(a::isFinishing);
        JsonObject saved = myAddresses().get(0);
        assertEquals("王五", Store.str(saved, "Uname"));
        assertEquals("深圳市", Store.str(saved, "cmbCity"));
        assertEquals(1, Store.num(saved, "isDefaultAds"));
        // 列表收到刷新广播后显示新地址
        assertEquals("王五  13700000000", text(row((ListView) list.findViewById(R.id.lv_address), 1, 0), R.id.tv_address_title));
    }

    @Test
    public void editAddress() throws Exception {
        JsonObject a = address("张三", 1);
        EditAddressActivity e = editRow(1, 0);
        assertEquals("广东省 广州市", text(e.getWindow().getDecorView(), R.id.tv_province_city));
        type(e, R.id.et_contact_person, "张三丰");
        e.findViewById(R.id.btn_change_address).performClick();
        waitFor(e::isFinishing);
        assertEquals("张三丰", Store.str(a, "Uname"));
        assertEquals("广州市", Store.str(a, "cmbCity"));
    }

    @Test
    public void deleteAddress() throws Exception {
        address("张三", 1);
        JsonObject other = address("李四", 0);
        EditAddressActivity e = editRow(2, 1);
        e.findViewById(R.id.iv_delete).performClick();
        latestDialog().findViewById(R.id.btn_ok).performClick();
        waitFor(e::isFinishing);
        assertEquals(1, myAddresses().size());
        assertFalse(myAddresses().contains(other));
    }

    @Test
    public void pickAddressForOrder() throws Exception {
        address("张三", 1);
        address("李四", 0);
        SelectAddressActivity s = start(SelectAddressActivity.class, new Intent());
        row((ListView) s.findViewById(R.id.lv_address), 2, 1).performClick();
        waitFor(s::isFinishing);
        assertEquals("李四", SelectAddressActivity.userAddress.getUname());
        assertEquals(Activity.RESULT_OK, shadowOf(s).getResultCode());
    }

    @Test
    public void pickProvinceThenCity() throws Exception {
        AddAddressActivity a = start(AddAddressActivity.class, new Intent());
        pickRegion(a, "北京市", "海淀区");
        assertEquals("北京市 海淀区", text(a.getWindow().getDecorView(), R.id.tv_province_city));
    }

    /** Rules the address jobs rest on: fields the form checks, and the default address stays. */
    @Test
    public void addressRules() throws Exception {
        AddAddressActivity a = start(AddAddressActivity.class, new Intent());
        a.findViewById(R.id.btn_add_new_address).performClick();
        assertEquals(a.getString(R.string.contact_person_hint), ShadowToast.getTextOfLatestToast());
        fillAddress(a, "王五", "13700000000", "南山路8号", "5180");
        a.findViewById(R.id.btn_add_new_address).performClick();
        assertEquals(a.getString(R.string.select_region_hint), ShadowToast.getTextOfLatestToast());
        pickRegion(a, "浙江省", "杭州市");
        a.findViewById(R.id.btn_add_new_address).performClick();
        assertEquals("请输入正确邮政编码", ShadowToast.getTextOfLatestToast());
        assertTrue(myAddresses().isEmpty());

        address("张三", 1);
        EditAddressActivity e = editRow(1, 0);
        e.findViewById(R.id.iv_delete).performClick();
        latestDialog().findViewById(R.id.btn_ok).performClick();
        assertEquals("默认收货地址不可以删除", ShadowToast.getTextOfLatestToast());
        assertEquals(1, myAddresses().size());
    }

    // ---- Q. messages ----

    @Test
    public void readSiteMessageMarksItRead() throws Exception {
        JsonObject news = store.news(userId, 0, "系统消息", "您的订单已发货");
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new AppMessageFragment()).commitNow();
        View r = row((ListView) host.findViewById(R.id.message_listview), 1, 0);
        assertEquals("您的订单已发货", text(r, R.id.tv_app_message_content));
        assertEquals(View.VISIBLE, r.findViewById(R.id.iv_unread).getVisibility());
        r.findViewById(R.id.ll_container).performClick();
        waitFor(() -> r.findViewById(R.id.iv_unread).getVisibility() == View.GONE);
        assertEquals(1, Store.num(news, "newsState"));
    }

    // ---- R. settings ----

    @Test
    public void remindSwitchesAreKept() throws Exception {
        SettingActivity s = start(SettingActivity.class, new Intent());
        ((ToggleButton) s.findViewById(R.id.tb_message_remind)).performClick();
        assertFalse(SettingActivity.isRemind);
        ((ToggleButton) s.findViewById(R.id.tb_play_remind)).performClick();
        assertFalse(SettingActivity.isPlay);
        SettingActivity again = start(SettingActivity.class, new Intent());
        assertFalse(((ToggleButton) again.findViewById(R.id.tb_message_remind)).isChecked());
        ((ToggleButton) again.findViewById(R.id.tb_message_remind)).performClick();
        assertTrue(SettingActivity.isRemind);
        assertEquals("true", SharedPreferencesLogin.getInstance(ctx).getString("SETTING_REMIND", ""));
    }

    @Test
    public void checkUpdateAndDownload() throws Exception {
        begin("{\"version\":{\"Id\":2,\"Number\":2,\"IsUpgraded\":0,\"Equipment\":\"Android\",\"Name\":\"1.1\",\"Content\":\"修复出价问题\","
                + "\"_apk\":\"/version/app.apk\"}}");
        int closed;
        try (ServerSocket free = new ServerSocket(0)) {
            closed = free.getLocalPort();
        }
        Robolectric.buildActivity(IndexActivity.class).setup(); // 应用启动
        SettingActivity s = start(SettingActivity.class, new Intent());
        // 先连不上下载地址，再从替身服务下载：都提示更新失败（替身服务的更新文件不是安装包）
        for (int port : new int[]{closed, StandIn.server().httpPort()}) {
            System.setProperty("qipai.download.url", "http://127.0.0.1:" + port + "/version/app.apk");
            Thread.sleep(600); // StringTool.isFastClick
            s.findViewById(R.id.ll_setting_version).performClick();
            waitFor(() -> latestDialog() != null && latestDialog().findViewById(R.id.pb_update) != null);
            Dialog update = latestDialog();
            assertEquals("修复出价问题", text(update.getWindow().getDecorView(), R.id.tv_content));
            update.findViewById(R.id.btn_ok).performClick();
            assertEquals(View.GONE, update.findViewById(R.id.ll_operate).getVisibility());
            assertEquals(View.VISIBLE, update.findViewById(R.id.pb_update).getVisibility());
            waitFor(() -> latestDialog() != update);
            assertEquals("自动更新失败!", text(latestDialog().getWindow().getDecorView(), android.R.id.message));
        }
        // 下载写入应用文件夹
        assertTrue(new String(Files.readAllBytes(new File(Constants.APP_FILE_URL, "Qipai.apk").toPath()), "UTF-8").contains("1.1"));
    }

    @Test
    public void currentVersionNeedsNoUpdate() throws Exception {
        begin("{\"version\":{\"Id\":1,\"Number\":1,\"IsUpgraded\":0,\"Equipment\":\"Android\",\"Name\":\"1.0\",\"Content\":\"\"}}");
        SettingActivity s = start(SettingActivity.class, new Intent());
        s.findViewById(R.id.ll_setting_version).performClick();
        waitToast("当前已是最新版本");
    }

    @Test
    public void sendFeedback() throws Exception {
        SettingActivity s = start(SettingActivity.class, new Intent());
        s.findViewById(R.id.ll_setting_feedback).performClick();
        FeedbackActivity f = start(FeedbackActivity.class, next(s, FeedbackActivity.class));
        type(f, R.id.tv_feedback, "希望增加夜间模式");
        f.findViewById(R.id.btn_ok).performClick();
        waitToast("反馈成功");
        assertTrue(f.isFinishing());
        JsonObject saved = store.table("feedback", "Id").where(r -> true).get(0);
        assertEquals("希望增加夜间模式", Store.str(saved, "content"));
        assertEquals(userId, Store.num(saved, "userId"));
    }

    /** Feedback the screen rejects (empty) and the server refuses (blank). */
    @Test
    public void feedbackRules() throws Exception {
        FeedbackActivity f = start(FeedbackActivity.class, new Intent());
        f.findViewById(R.id.btn_ok).performClick();
        assertEquals(f.getString(R.string.feedback_hint), ShadowToast.getTextOfLatestToast());
        type(f, R.id.tv_feedback, "   ");
        f.findViewById(R.id.btn_ok).performClick();
        waitToast("反馈失败");
        assertFalse(f.isFinishing());
        assertEquals(0, store.table("feedback", "Id").size());
    }

    @Test
    public void readAboutUs() throws Exception {
        SettingActivity s = start(SettingActivity.class, new Intent());
        s.findViewById(R.id.ll_setting_about).performClick();
        AboutUsActivity a = start(AboutUsActivity.class, next(s, AboutUsActivity.class));
        assertEquals("V1.0", text(a.getWindow().getDecorView(), R.id.tv_version));
        assertEquals(a.getString(R.string.about_us_text), text(a.getWindow().getDecorView(), R.id.tv_about_us));
    }

    @Test
    public void clearCache() throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        File dir = new File(Constants.APP_FILE_URL);
        dir.mkdirs();
        Files.write(new File(dir, "cache.bin").toPath(), new byte[2 * 1024 * 1024]);
        SettingActivity s = start(SettingActivity.class, new Intent());
        assertEquals("2.00MB", text(s.getWindow().getDecorView(), R.id.tv_mine_clear_cache));
        s.findViewById(R.id.ll_setting_clear_cache).performClick();
        latestDialog().findViewById(R.id.btn_ok).performClick();
        assertEquals("0.0MB", text(s.getWindow().getDecorView(), R.id.tv_mine_clear_cache));
        assertFalse(new File(dir, "cache.bin").exists());
    }

    @Test
    public void logOut() throws Exception {
        SettingActivity s = start(SettingActivity.class, new Intent());
        assertEquals(View.VISIBLE, s.findViewById(R.id.btn_exit).getVisibility());
        s.findViewById(R.id.btn_exit).performClick();
        latestDialog().findViewById(R.id.btn_ok).performClick();
        Intent login = next(s, LoginActivity.class);
        assertEquals(1, login.getIntExtra("BUNDLE_OBJECT", 0));
        assertTrue(s.isFinishing());
        assertFalse(SharedPreferencesLogin.getInstance(ctx).alreadLogin());
        assertEquals(View.GONE, start(SettingActivity.class, new Intent()).findViewById(R.id.btn_exit).getVisibility());
    }
}
