package com.lorneno.qipai.activity.mine;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.lorneno.qipai.R;
import com.lorneno.qipai.StandIn;
import com.lorneno.qipai.activity.login.LoginActivity;
import com.lorneno.qipai.activity.mine.balance.ChangePaymentCodeActivity;
import com.lorneno.qipai.activity.mine.balance.ChargeMoneyActivity;
import com.lorneno.qipai.activity.mine.balance.ChargeRecordActivity;
import com.lorneno.qipai.activity.mine.balance.DepositActivity;
import com.lorneno.qipai.activity.mine.balance.DepositRechargeActivity;
import com.lorneno.qipai.activity.mine.balance.DepositTransferActivity;
import com.lorneno.qipai.activity.mine.balance.ForgetPaymentCodeActivity;
import com.lorneno.qipai.activity.mine.balance.MyBalanceActivity;
import com.lorneno.qipai.activity.mine.balance.PaymentCodeActivity;
import com.lorneno.qipai.activity.mine.balance.SelectBankActivity;
import com.lorneno.qipai.activity.mine.balance.TradeDetailActivity;
import com.lorneno.qipai.activity.mine.balance.WithdrawDepositActivity;
import com.lorneno.qipai.activity.mine.join.AlbumActivity;
import com.lorneno.qipai.activity.mine.silver.BalanceToSilverActivity;
import com.lorneno.qipai.activity.mine.silver.MySilverActivity;
import com.lorneno.qipai.activity.mine.silver.NoteToSilverActivity;
import com.lorneno.qipai.activity.mine.silver.SilverRecordActivity;
import com.lorneno.qipai.constants.Constants;
import com.lorneno.qipai.data.ImageItem;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.util.concurrent.InlineExecutorService;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.List;
import java.util.concurrent.ExecutorService;

import javax.imageio.ImageIO;

import standin.server.Store;

import static com.lorneno.qipai.StandIn.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Balance, payment password, deposit, withdraw and silver: each job from its screen as the Mine tab starts it. */
@RunWith(RobolectricTestRunner.class)
public class BalanceScreensTest {
    private static final String TEL = "13800000002";
    private Store store;
    private Context ctx;
    private int userId;

    @Before
    public void setUp() throws Exception {
        store = StandIn.reset("{\"notes\":[{\"code\":\"YP888\",\"silver\":50}],\"settings\":{\"withdrawMoneyPerDay\":300,"
                + "\"silverScale\":10,\"silver1\":100,\"balance1\":10,\"silver3\":1200,\"balance3\":100}}").store();
        ctx = RuntimeEnvironment.getApplication();
        userId = store.register(TEL, "pwd123").get("Id").getAsInt();
        me().addProperty("remark4", 500.0);
        me().addProperty("Bond", 300.0);
        StandIn.login(userId, TEL, TEL);
        WXAPIFactory.lastRequest = null;
        Constants.tempSelectMap.clear();
        Thread.sleep(600); // StringTool.isFastClick
    }

    private JsonObject me() {
        return store.user(userId);
    }

    private double money(String key) {
        return me().get(key).getAsDouble();
    }

    /** The payment password set at the stand-in; logging in brings it to the app. */
    private void payPwd(String pwd) throws Exception {
        me().addProperty("remark5", pwd);
        LoginActivity l = start(LoginActivity.class, new Intent());
        click(l, R.id.type_login);
        type(l, R.id.et_login_username, TEL);
        type(l, R.id.et_login_pwd, "pwd123");
        click(l, R.id.btn_login);
        waitFor(l::isFinishing);
    }

    private static void waitToast(String text) throws Exception {
        waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    private static <T extends Activity> T start(Class<T> cls, Intent intent) {
        return Robolectric.buildActivity(cls, intent.setClass(RuntimeEnvironment.getApplication(), cls)).setup().get();
    }

    /** Starts the screen that a started from, with a's own Intent. */
    private static <T extends Activity> T next(Activity a, Class<T> cls) {
        Intent i = shadowOf(a).getNextStartedActivity();
        assertEquals(cls.getName(), i.getComponent().getClassName());
        return start(cls, i);
    }

    private static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    private static void click(Activity a, int id) {
        a.findViewById(id).performClick();
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static void clickDialog(int id) {
        Dialog d = ShadowDialog.getLatestDialog();
        d.findViewById(id).performClick();
        ShadowLooper.idleMainLooper();
    }

    private MyBalanceActivity balance() throws Exception {
        MyBalanceActivity a = start(MyBalanceActivity.class, new Intent());
        waitFor(() -> text(a, R.id.tv_account_balance).equals("¥500.0"));
        return a;
    }

    private List<JsonObject> rows(String table) {
        return store.table(table, "Id").where(r -> Store.num(r, "userId") == userId);
    }

    @Test
    public void viewBalanceAndRechargeUnpaid() throws Exception {
        MyBalanceActivity b = balance();
        click(b, R.id.tv_charge_money);
        ChargeMoneyActivity a = next(b, ChargeMoneyActivity.class);
        type(a, R.id.et_charge_money, "50");
        click(a, R.id.btn_wx_pay);
        waitFor(() -> WXAPIFactory.lastRequest != null);
        JsonObject order = rows("chargeOrders").get(0);
        assertEquals(((PayReq) WXAPIFactory.lastRequest).prepayId, Store.str(order, "orderNum"));
        assertEquals(0, Store.num(order, "ispay"));
        assertEquals(500.0, money("remark4"), 0);
        assertFalse(a.isFinishing());
    }

    @Test
    public void submitTransferVoucher() throws Exception {
        ChargeMoneyActivity c = start(ChargeMoneyActivity.class, new Intent());
        type(c, R.id.et_charge_money, "80");
        click(c, R.id.tv_bank_charge);
        ChargeRecordActivity a = next(c, ChargeRecordActivity.class);
        click(a, R.id.btn_ok);
        assertEquals("请选择凭单图片", ShadowToast.getTextOfLatestToast());
        click(a, R.id.ll_mine_record);
        Intent album = shadowOf(a).getNextStartedActivityForResult().intent;
        assertEquals(AlbumActivity.class.getName(), album.getComponent().getClassName());
        ImageItem pic = new ImageItem();
        pic.setImagePath(png().getPath());
        Constants.tempSelectMap.put(0, pic);
        shadowOf(a).receiveResult(album, Activity.RESULT_OK, null);
        assertEquals("已设置", text(a, R.id.tv_mine_record));
        click(a, R.id.btn_ok);
        waitFor(a::isFinishing);
        assertEquals(80.0, rows("charges").get(0).get("money").getAsDouble(), 0);
        assertEquals(500.0, money("remark4"), 0);
    }

    @Test
    public void tradeHistoryOfBalanceAndDeposit() throws Exception {
        store.trade(userId, 1, 20, "充值", null);
        store.bond(userId, 1, 30, "保证金充值", null);
        MyBalanceActivity b = start(MyBalanceActivity.class, new Intent());
        click(b, R.id.tv_trade_detail);
        TradeDetailActivity t = next(b, TradeDetailActivity.class);
        ListView lv = t.findViewById(R.id.lv_trade_content);
        waitFor(() -> lv.getAdapter().getCount() == 1);
        View row = lv.getAdapter().getView(0, null, lv);
        assertEquals("充值", ((TextView) row.findViewById(R.id.tv_trade_type)).getText().toString());
        assertEquals("余额：¥520.0", ((TextView) row.findViewById(R.id.tv_balance)).getText().toString());

        DepositActivity d = start(DepositActivity.class, new Intent());
        click(d, R.id.trade_detail);
        TradeDetailActivity td = next(d, TradeDetailActivity.class);
        assertEquals("保证金交易明细", text(td, R.id.tv_title));
        ListView dl = td.findViewById(R.id.lv_trade_content);
        waitFor(() -> dl.getAdapter().getCount() == 1);
        row = dl.getAdapter().getView(0, null, dl);
        assertEquals("保证金余额：¥330.0", ((TextView) row.findViewById(R.id.tv_balance)).getText().toString());
    }

    @Test
    public void withdrawToBankCard() throws Exception {
        payPwd("123456");
        StandIn.appStart();
        MyBalanceActivity b = balance();
        click(b, R.id.tv_withdraw_deposit);
        waitFor(() -> shadowOf(b).peekNextStartedActivityForResult() != null);
        Intent wi = shadowOf(b).getNextStartedActivityForResult().intent;
        WithdrawDepositActivity w = start(WithdrawDepositActivity.class, wi);
        assertEquals("本次提现上限：300.0元", ((EditText) w.findViewById(R.id.et_money)).getHint().toString());
        // 省市由地区选择页以广播交回
        ctx.sendBroadcast(new Intent("BROADCAST_PROVINCE_CITY").putExtra("PROVINCE_CITY", "浙江 杭州"));
        click(w, R.id.tv_bank);
        Intent bi = shadowOf(w).getNextStartedActivityForResult().intent;
        SelectBankActivity sb = start(SelectBankActivity.class, bi);
        ListView banks = sb.findViewById(R.id.lv_myGoods);
        banks.getAdapter().getView(1, null, banks).performClick();
        shadowOf(w).receiveResult(bi, shadowOf(sb).getResultCode(), shadowOf(sb).getResultIntent());
        assertEquals("中国农业银行", text(w, R.id.tv_bank));
        type(w, R.id.et_open_bank, "杭州支行");
        type(w, R.id.et_card_number, "6228480000000000");
        type(w, R.id.et_username, "张三");
        type(w, R.id.et_money, "600");
        type(w, R.id.et_payment_code, "123456");
        type(w, R.id.et_validate_code, "1");
        click(w, R.id.btn_ok);
        assertEquals("余额不足", ShadowToast.getTextOfLatestToast());
        type(w, R.id.et_money, "400");
        click(w, R.id.btn_ok);
        assertEquals("客官，提现金额每日上限300元。", ShadowToast.getTextOfLatestToast());
        type(w, R.id.et_money, "100");
        click(w, R.id.btn_ok);
        waitToast("验证码错误");
        click(w, R.id.btn_getCode);
        waitToast("验证码已发送，注意查收");
        type(w, R.id.et_validate_code, store.smsCode(TEL));
        click(w, R.id.btn_ok);
        waitFor(w::isFinishing);
        JsonObject row = rows("withdrawals").get(0);
        assertEquals("中国农业银行", Store.str(row, "bank"));
        assertEquals("浙江 杭州", Store.str(row, "region"));
        assertEquals(400.0, money("remark4"), 0);
        // 交易明细：提现记为支出
        TradeDetailActivity t = start(TradeDetailActivity.class, new Intent().putExtra("BUNDLE_DEPOSIT_TRADE", 0));
        ListView lv = t.findViewById(R.id.lv_trade_content);
        waitFor(() -> lv.getAdapter().getCount() == 1);
        assertEquals("- ¥100.0", ((TextView) lv.getAdapter().getView(0, null, lv).findViewById(R.id.tv_count)).getText().toString());
    }

    @Test
    public void setAndChangePaymentPassword() throws Exception {
        MyBalanceActivity b = balance();
        click(b, R.id.ll_payment_code);
        PaymentCodeActivity p = start(PaymentCodeActivity.class, shadowOf(b).getNextStartedActivityForResult().intent);
        type(p, R.id.et_pay_code1, "123456");
        type(p, R.id.et_pay_code2, "123455");
        click(p, R.id.btn_save_pwd);
        assertEquals("密码不一致", ShadowToast.getTextOfLatestToast());
        type(p, R.id.et_pay_code2, "123456");
        click(p, R.id.btn_save_pwd);
        waitFor(p::isFinishing);
        assertEquals("123456", Store.str(me(), "remark5"));
        // 手机上只记已设置支付密码，不存密码本身
        assertFalse(b.getSharedPreferences("login_preferences", 0).getAll().containsValue("123456"));

        click(b, R.id.ll_payment_code);
        Intent ci = shadowOf(b).getNextStartedActivityForResult().intent;
        ChangePaymentCodeActivity c = start(ChangePaymentCodeActivity.class, ci);
        type(c, R.id.et_old_code, "111111");
        type(c, R.id.et_pay_code1, "654321");
        type(c, R.id.et_pay_code2, "654321");
        click(c, R.id.btn_save_pwd);
        waitToast("原支付密码错误");
        type(c, R.id.et_old_code, "123456");
        click(c, R.id.btn_save_pwd);
        waitFor(c::isFinishing);
        assertEquals("654321", Store.str(me(), "remark5"));
        assertFalse(b.getSharedPreferences("login_preferences", 0).getAll().containsValue("654321"));
    }

    @Test
    public void resetPaymentPasswordBySms() throws Exception {
        payPwd("123456");
        ForgetPaymentCodeActivity a = start(ForgetPaymentCodeActivity.class, new Intent());
        type(a, R.id.et_phonenumber, TEL);
        click(a, R.id.btn_getCode);
        waitToast("验证码已发送，注意查收");
        type(a, R.id.et_validate_code, store.smsCode(TEL));
        type(a, R.id.et_pwd, "888888");
        type(a, R.id.et_pwd2, "888888");
        click(a, R.id.btn_register);
        waitFor(a::isFinishing);
        assertEquals("888888", Store.str(me(), "remark5"));
    }

    @Test
    public void depositViewRechargeAndTransfer() throws Exception {
        payPwd("123456");
        DepositActivity d = start(DepositActivity.class, new Intent());
        waitFor(() -> text(d, R.id.tv_deposit_balance).equals("¥300.0"));

        click(d, R.id.deposit_in);
        DepositRechargeActivity r = next(d, DepositRechargeActivity.class);
        type(r, R.id.et_charge_count, "200");
        click(r, R.id.btn_confirmation_charge);
        waitFor(() -> WXAPIFactory.lastRequest instanceof PayReq);
        assertEquals(1, Store.num(rows("chargeOrders").get(0), "type"));
        assertEquals(300.0, money("Bond"), 0);

        click(d, R.id.deposit_out);
        DepositTransferActivity t = next(d, DepositTransferActivity.class);
        EditText count = t.findViewById(R.id.et_charge_count);
        waitFor(() -> count.getHint() != null && "本次最多可转出300.0元".contentEquals(count.getHint()));
        type(t, R.id.et_charge_count, "100");
        click(t, R.id.btn_confirmation_charge);
        clickDialog(R.id.btn_ok);
        ((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.gpv_payView)).setText("123456");
        waitFor(t::isFinishing);
        assertEquals(200.0, money("Bond"), 0);
        assertEquals(600.0, money("remark4"), 0);
    }

    /** The whole deposit with cents is transferred, not refused as more than the deposit. */
    @Test
    public void transferTheWholeDepositWithCents() throws Exception {
        me().addProperty("Bond", 300.1);
        payPwd("123456");
        DepositActivity d = start(DepositActivity.class, new Intent());
        waitFor(() -> text(d, R.id.tv_deposit_balance).equals("¥300.1"));
        click(d, R.id.deposit_out);
        DepositTransferActivity t = next(d, DepositTransferActivity.class);
        EditText count = t.findViewById(R.id.et_charge_count);
        waitFor(() -> count.getHint() != null && "本次最多可转出300.1元".contentEquals(count.getHint()));
        type(t, R.id.et_charge_count, "300.1");
        click(t, R.id.btn_confirmation_charge);
        assertFalse("保证金余额不足，无法完成转出".equals(ShadowToast.getTextOfLatestToast()));
        clickDialog(R.id.btn_ok);
        ((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.gpv_payView)).setText("123456");
        waitFor(t::isFinishing);
        assertEquals(0.0, money("Bond"), 0.001);
    }

    @Test
    public void transferLimitShownWhenTheAnswerComesBeforeTheScreenListens() throws Exception {
        DepositActivity d = start(DepositActivity.class, new Intent());
        waitFor(() -> text(d, R.id.tv_deposit_balance).equals("¥300.0"));
        // each request runs at once on the calling thread: its answer is ready before the screen registers
        ExecutorService threads = StandIn.requestsOn(new InlineExecutorService());
        try {
            click(d, R.id.deposit_out);
            DepositTransferActivity t = next(d, DepositTransferActivity.class);
            ShadowLooper.idleMainLooper();
            assertEquals("本次最多可转出300.0元", String.valueOf(((EditText) t.findViewById(R.id.et_charge_count)).getHint()));
        } finally {
            StandIn.requestsOn(threads);
        }
    }

    @Test
    public void silverViewExchangeNoteAndHistory() throws Exception {
        StandIn.appStart();
        MySilverActivity s = start(MySilverActivity.class, new Intent().putExtra("BUNDLE_SILVER_COUNT", "0"));
        assertEquals("0", text(s, R.id.tv_my_silver));

        click(s, R.id.tv_balbance);
        BalanceToSilverActivity b = next(s, BalanceToSilverActivity.class);
        waitFor(() -> text(b, R.id.tv_my_silver).equals("¥500.0"));
        assertEquals("100两银子", text(b, R.id.tv_convert1));
        assertEquals(Constants.RMBTag + "100", text(b, R.id.tv_show_convert3));
        assertTrue(text(b, R.id.tv_custom_exchange_hint).contains("1:10。"));
        click(b, R.id.btn_convert1);
        clickDialog(R.id.btn_ok);
        waitFor(b::isFinishing);
        waitFor(() -> text(s, R.id.tv_my_silver).equals("100"));
        assertEquals(490.0, money("remark4"), 0);

        Thread.sleep(600);
        click(s, R.id.tv_note);
        NoteToSilverActivity n = next(s, NoteToSilverActivity.class);
        type(n, R.id.et_note, "NOPE");
        click(n, R.id.btn_note);
        waitToast("银票码不存在");
        Thread.sleep(600);
        type(n, R.id.et_note, "YP888");
        click(n, R.id.btn_note);
        waitFor(n::isFinishing);
        waitFor(() -> text(s, R.id.tv_my_silver).equals("150"));

        click(s, R.id.tv_silver_record);
        SilverRecordActivity r = next(s, SilverRecordActivity.class);
        ExpandableListView lv = r.findViewById(R.id.lv_my_silver);
        waitFor(() -> lv.getExpandableListAdapter().getGroupCount() == 1);
        assertEquals(2, lv.getExpandableListAdapter().getChildrenCount(0));
    }

    /** Silver records of the same month in two years are listed in two groups. */
    @Test
    public void silverRecordsOfOneMonthInTwoYears() throws Exception {
        store.silver(userId, 1, 30, "签到", "签到").addProperty("AddTime", "2025-01-15T10:00:00");
        store.silver(userId, 1, 20, "签到", "签到").addProperty("AddTime", "2026-01-15T10:00:00");
        SilverRecordActivity r = start(SilverRecordActivity.class, new Intent());
        ExpandableListView lv = r.findViewById(R.id.lv_my_silver);
        waitFor(() -> lv.getExpandableListAdapter().getGroupCount() > 0);
        assertEquals(2, lv.getExpandableListAdapter().getGroupCount());
        assertEquals(1, lv.getExpandableListAdapter().getChildrenCount(0));
    }

    /** Refusals the jobs rest on: empty amount, withdrawals used up for the day. */
    @Test
    public void refusals() throws Exception {
        ChargeMoneyActivity c = start(ChargeMoneyActivity.class, new Intent());
        click(c, R.id.btn_wx_pay);
        assertEquals("请输入充值金额", ShadowToast.getTextOfLatestToast());
        assertTrue(rows("chargeOrders").isEmpty());

        for (int i = 0; i < 3; i++) {
            JsonObject w = new JsonObject();
            w.addProperty("userId", userId);
            w.addProperty("money", 1);
            w.addProperty("_time", System.currentTimeMillis());
            store.table("withdrawals", "Id").add(w);
        }
        MyBalanceActivity b = balance();
        click(b, R.id.tv_withdraw_deposit);
        waitToast("客官，您今日提现次数已满。");
        assertEquals(null, shadowOf(b).getNextStartedActivityForResult());
    }

    private File png() throws Exception {
        File f = new File(ctx.getCacheDir(), "voucher.png");
        ImageIO.write(new BufferedImage(40, 30, BufferedImage.TYPE_INT_RGB), "png", f);
        return f;
    }
}
