/*
 * Sets a payment password. savePwd checks the two entries and sends the first one, with the
 * logged-in user id, to MineInfoService.savePwd. The answer comes back as a
 * "BROADCAST_SAVE_PAY_PWD" broadcast. On "1001" the receiver records in the "PAYCODE" preference
 * that a password is set, returns RESULT_OK and closes, which MyBalanceActivity uses to switch its
 * row to the change flow.
 */
package com.lorneno.qipai.activity.mine.balance;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.lorneno.qipai.R;
import com.lorneno.qipai.activity.basic.BasicActivity;
import com.lorneno.qipai.dao.SharedPreferencesLogin;
import com.lorneno.qipai.myService.MineInfoService;
import com.lorneno.qipai.tools.business.MyAndroidUtils;
import com.lorneno.qipai.tools.common.StringTool;

/**
 * 设置支付密码
 *
 */
public class PaymentCodeActivity extends BasicActivity implements View.OnClickListener {
    private ImageView iv_back;
    private Button btn_save_pwd;
    private EditText et_pay_code1, et_pay_code2;
    private BroadcastReceiver paymentCodeReceiver;
    private String pwd1;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_payment_code);
        initView();
        initData();
    }

    private void initData() {

        paymentCodeReceiver = new BroadcastReceiver() {
            @Override public void onReceive(Context context, Intent intent) {
                String code = intent.getExtras().getString("BUNDLE_EXCEPTION_FLAG");
                if (code != null && code.equals("1001")) {
                    // Stores the PAYCODE_SET marker, not the password; MyBalanceActivity only
                    // checks that this preference is non-empty.
                    SharedPreferencesLogin.getInstance(PaymentCodeActivity.this).setString("PAYCODE", SharedPreferencesLogin.PAYCODE_SET);
                    // The result is set before finish so the caller's onActivityResult receives
                    // RESULT_OK.
                    PaymentCodeActivity.this.setResult(RESULT_OK);
                    finish();
                } else {
                    // Any other flag, including a missing one, leaves the screen open for another
                    // attempt.
                    showShortToast("设置支付密码失败");
                }
            }
        };
        MyAndroidUtils.registerAppReceiver(this, paymentCodeReceiver, new IntentFilter("BROADCAST_SAVE_PAY_PWD"));
    }

    private void initView() {
        iv_back = (ImageView) findViewById(R.id.iv_back);
        btn_save_pwd = (Button) findViewById(R.id.btn_save_pwd);
        et_pay_code1 = (EditText) findViewById(R.id.et_pay_code1);
        et_pay_code2 = (EditText) findViewById(R.id.et_pay_code2);
        btn_save_pwd.setOnClickListener(this);
        iv_back.setOnClickListener(this);
    }

    @Override public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                overridePendingTransition(R.anim.h_scenecloseenter, R.anim.h_scenecloseexit);
                break;
            case R.id.btn_save_pwd:
                // 保存密码
                savePwd();
                break;
            default:
                break;
        }

    }

    /**
     * The text is not trimmed here, so spaces reach the isPayCode check. Checks stop at the first
     * failure, and the second entry must equal the first exactly.
     */
    private void savePwd() {
        pwd1 = et_pay_code1.getText().toString();
        String pwd2 = et_pay_code2.getText().toString();

        if (TextUtils.isEmpty(pwd1)) {
            showShortToast(getResources().getString(R.string.payment_code_hint));
        } else if (!StringTool.isPayCode(pwd1)) {
            showShortToast(getResources().getString(R.string.payment_code_hint1));
        } else if (!pwd1.equals(pwd2)) {
            showShortToast("密码不一致");
        } else {
            // 保存密码
            MineInfoService.getInstance(this).savePwd(SharedPreferencesLogin.getInstance(this).getId(), pwd1);
        }

    }

    @Override protected void onDestroy() {
        super.onDestroy();
        // Matches the registration in initData.
        unregisterReceiver(paymentCodeReceiver);
        if (btn_save_pwd != null) {
            btn_save_pwd.setOnClickListener(this);
            btn_save_pwd = null;
        }
    }

}
