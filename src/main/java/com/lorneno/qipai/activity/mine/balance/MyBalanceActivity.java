/*
 * Shows the user's balance and opens the recharge, withdrawal, trade-history and payment-password
 * screens. initData registers two broadcast receivers and requests the user's info. The info
 * receiver stores balance and bond in static fields and the payment-password value in remark5.
 * That value, or the "PAYCODE" preference, decides whether the password row opens
 * PaymentCodeActivity or ChangePaymentCodeActivity. Withdrawal first asks the server through
 * IsTiXian behind a loading dialog, and only a "1001" answer opens WithdrawDepositActivity.
 */
package com.lorneno.qipai.activity.mine.balance;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorneno.qipai.R;
import com.lorneno.qipai.activity.basic.BasicActivity;
import com.lorneno.qipai.constants.Constants;
import com.lorneno.qipai.dao.SharedPreferencesLogin;
import com.lorneno.qipai.dao.SharedPreferencesRole;
import com.lorneno.qipai.data.UserInfo;
import com.lorneno.qipai.myService.MineInfoService;
import com.lorneno.qipai.tools.business.MyAndroidUtils;
import com.lorneno.qipai.tools.common.AlertDialogUtil;

/**
 * 我的余额
 *
 */
public class MyBalanceActivity extends BasicActivity implements View.OnClickListener {
    private ImageView iv_back;
    private TextView tv_account_balance;
    private TextView tv_payment_code;
    private LinearLayout ll_payment_code;
    /**
     * Despite the ll_ prefix these are TextViews, matching the casts in initView.
     */
    private TextView ll_withdraw_deposit, ll_charge_money, ll_trade_detail, tv_withdraw;
    private BroadcastReceiver getMineInfoReceiver;

    private BroadcastReceiver isTixianReceiver;
    private MineInfoService mineInfoService;
    private int userId;

    /**
     * Static, so the values are shared by every instance and can be read from other classes; set
     * from the info broadcast.
     */
    public static double balance;
    public static double deposit;
    /**
     * Request codes passed to startActivityForResult; onActivityResult reacts to the set-password
     * and withdrawal codes.
     */
    private final int REQUESTCODE_CHANGE_PAYMENT_CODE = 2;
    public static final int REQUESTCODE_PAYMENT_CODE = 1;
    private final int REQUESTCODE_WITHDRAW_DEPOSIT = 3;
    /**
     * Loading dialog shown while the withdrawal check is pending; the answer receiver dismisses it
     * and clears the field.
     */
    private AlertDialog alert;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_account_balance);
        initView();
        initData();
    }

    private void initView() {
        iv_back = (ImageView) findViewById(R.id.iv_back);
        tv_account_balance = (TextView) findViewById(R.id.tv_account_balance);
        ll_payment_code = (LinearLayout) findViewById(R.id.ll_payment_code);
        tv_payment_code = (TextView) findViewById(R.id.tv_payment_code);
        ll_trade_detail = (TextView) findViewById(R.id.tv_trade_detail);
        ll_withdraw_deposit = (TextView) findViewById(R.id.tv_withdraw_deposit);
        ll_charge_money = (TextView) findViewById(R.id.tv_charge_money);
        tv_withdraw = (TextView) findViewById(R.id.tv_withdraw);
        ll_charge_money.setOnClickListener(this);
        ll_withdraw_deposit.setOnClickListener(this);
        ll_trade_detail.setOnClickListener(this);
        ll_payment_code.setOnClickListener(this);
        iv_back.setOnClickListener(this);
    }

    private void initData() {
        mineInfoService = MineInfoService.getInstance(this);
        // Read once here and reused for the info request and for every withdrawal check.
        userId = SharedPreferencesLogin.getInstance(this).getId();
        // The withdrawal notes come from the stored role preferences and are empty when nothing
        // was saved.
        tv_withdraw.setText(SharedPreferencesRole.getInstance(this).getString("WITHDRAW_ILLUSTRATION", ""));
        getMineInfoReceiver = new BroadcastReceiver() {
            @Override public void onReceive(Context context, Intent intent) {
                UserInfo userInfo = intent.getExtras().getParcelable("BUNDLE_MINE_INFO");
                if (userInfo != null) {
                    // remark4 supplies the balance and bond supplies the deposit; the balance is
                    // shown prefixed with Constants.RMBTag.
                    balance = userInfo.getRemark4();
                    deposit = userInfo.getBond();
                    remark5 = userInfo.getRemark5();
                    tv_account_balance.setText(Constants.RMBTag + balance);
                    // A non-empty remark5 means a payment password exists, so the row's hint
                    // switches to the mine_info_setting text.
                    if (!TextUtils.isEmpty(remark5)) {
                        tv_payment_code.setHint(getResources().getString(R.string.mine_info_setting));
                    }
                } else {
                    showShortToast("获取用户信息失败");
                }
            }
        };

        isTixianReceiver = new BroadcastReceiver() {

            @Override public void onReceive(Context context, Intent intent) {
                // The dialog is closed before the flag is checked, so it is closed whatever the
                // result.
                AlertDialogUtil.LoadingDismis(alert);
                alert = null;
                String code = intent.getExtras().getString("BUNDLE_EXCEPTION_FLAG");
                // "1001" opens the withdrawal screen for a result. "1002" and "1013" get specific
                // messages. Anything else, including a missing flag, shows a generic error.
                if (code != null && code.equals("1001")) {
                    // 转跳到提现页面
                    Intent intent2 = new Intent(MyBalanceActivity.this, WithdrawDepositActivity.class);
                    startActivityForResult(intent2, REQUESTCODE_WITHDRAW_DEPOSIT);
                } else if (code != null && code.equals("1002")) {
                    showLongToast("客官，您今日提现次数已满。");
                } else if (code != null && code.equals("1013")) {
                    showShortToast("用户不存在");
                } else {
                    showShortToast("未知错误");
                }
            }
        };

        MyAndroidUtils.registerAppReceiver(this, getMineInfoReceiver, new IntentFilter("BROADCAST_GET_MINEINFO_RESULT"));
        MyAndroidUtils.registerAppReceiver(this, isTixianReceiver, new IntentFilter("BROADCAST_IS_TIXIAN"));
        // Sent after both receivers are registered, so the reply broadcast has a listener.
        mineInfoService.GetCustomerInfoByUserID(userId);
    }

    @Override protected void onResume() {
        super.onResume();
        // Runs each time the screen returns to the foreground. A password saved by
        // PaymentCodeActivity into "PAYCODE" therefore updates the hint without a server refresh.
        String payCode = SharedPreferencesLogin.getInstance(this).getString("PAYCODE", "");
        if (!TextUtils.isEmpty(payCode)) {
            tv_payment_code.setHint(getResources().getString(R.string.mine_info_setting));
        }
    }

    @Override public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                overridePendingTransition(R.anim.h_scenecloseenter, R.anim.h_scenecloseexit);
                break;

            case R.id.tv_charge_money:
                // 充值
                Intent intent = new Intent(this, ChargeMoneyActivity.class);
                startActivity(intent);
                break;

            case R.id.tv_withdraw_deposit:
                // 判断是否可以提现
                mineInfoService.IsTiXian(userId);
                alert = AlertDialogUtil.LoadingDefault(this, "进行中···");
                alert.show();
                break;

            case R.id.tv_trade_detail:
                // 交易明细
                Intent intent2 = new Intent(this, TradeDetailActivity.class);
                Bundle bundle = new Bundle();
                bundle.putInt("BUNDLE_DEPOSIT_TRADE", 0);// 余额交易明细
                intent2.putExtras(bundle);
                startActivity(intent2);
                break;

            case R.id.ll_payment_code:
                // 获取保存的支付密码
                String payCode = SharedPreferencesLogin.getInstance(this).getString("PAYCODE", "");

                // The password counts as unset only when both sources are empty. A value from
                // either the server or the local preference sends the user to the change screen.
                if (TextUtils.isEmpty(remark5) && TextUtils.isEmpty(payCode)) {
                    // 设置支付密码
                    Intent intent3 = new Intent(MyBalanceActivity.this, PaymentCodeActivity.class);
                    startActivityForResult(intent3, REQUESTCODE_PAYMENT_CODE);
                } else {
                    // 跳到修改支付密码页面
                    Intent intent4 = new Intent(MyBalanceActivity.this, ChangePaymentCodeActivity.class);
                    startActivityForResult(intent4, REQUESTCODE_CHANGE_PAYMENT_CODE);
                }
                break;
            default:
                break;
        }

    }

    /**
     * Payment-password value from the info broadcast; only whether it is empty is used.
     */
    private String remark5;

    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // After a successful set, remark5 gets a non-empty value so the next click on the row
        // opens the change screen instead of the set screen.
        if (requestCode == REQUESTCODE_PAYMENT_CODE && resultCode == RESULT_OK) {
            tv_payment_code.setHint(getResources().getString(R.string.mine_info_setting));
            remark5 = "placeholderTest";
        }else if(requestCode == REQUESTCODE_WITHDRAW_DEPOSIT){
            tv_account_balance.setText(Constants.RMBTag + balance);
        }
    }

    @Override protected void onDestroy() {
        super.onDestroy();
        // Matches the two registrations in initData.
        unregisterReceiver(getMineInfoReceiver);
        unregisterReceiver(isTixianReceiver);
        if (ll_charge_money != null) {
            ll_charge_money.setOnClickListener(null);
            ll_charge_money = null;
        }
        if (ll_withdraw_deposit != null) {
            ll_withdraw_deposit.setOnClickListener(null);
            ll_withdraw_deposit = null;
        }
        if (ll_trade_detail != null) {
            ll_trade_detail.setOnClickListener(null);
            ll_trade_detail = null;
        }
        if (ll_payment_code != null) {
            ll_payment_code.setOnClickListener(null);
            ll_payment_code = null;
        }
    }

}
