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
import android.widget.TextView;

import com.lorneno.qipai.R;
import com.lorneno.qipai.activity.basic.BasicActivity;
import com.lorneno.qipai.constants.BroadcastConstants;
import com.lorneno.qipai.dao.SharedPreferencesLogin;
import com.lorneno.qipai.myService.MineInfoService;
import com.lorneno.qipai.tools.business.MyAndroidUtils;
import com.lorneno.qipai.tools.common.StringTool;

/**
 * 修改支付密码：原密码和两次新密码，忘记时去找回
 */
public class ChangePaymentCodeActivity extends BasicActivity implements View.OnClickListener {
    private ImageView iv_back;
    private EditText et_old_code, et_pay_code1, et_pay_code2;
    private Button btn_save_pwd;
    private TextView tv_forget_code;
    private BroadcastReceiver updatePwdReceiver;
    private String newPwd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_payment_code);
        iv_back = (ImageView) findViewById(R.id.iv_back);
        et_old_code = (EditText) findViewById(R.id.et_old_code);
        et_pay_code1 = (EditText) findViewById(R.id.et_pay_code1);
        et_pay_code2 = (EditText) findViewById(R.id.et_pay_code2);
        btn_save_pwd = (Button) findViewById(R.id.btn_save_pwd);
        tv_forget_code = (TextView) findViewById(R.id.tv_forget_code);
        iv_back.setOnClickListener(this);
        btn_save_pwd.setOnClickListener(this);
        tv_forget_code.setOnClickListener(this);

        updatePwdReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                String code = intent.getExtras().getString("BUNDLE_EXCEPTION_FLAG");
                if ("1001".equals(code)) {
                    SharedPreferencesLogin.getInstance(context).setString("PAYCODE", SharedPreferencesLogin.PAYCODE_SET);
                    showShortToast("支付密码修改成功");
                    ChangePaymentCodeActivity.this.setResult(RESULT_OK);
                    finish();
                } else if ("1018".equals(code)) {
                    showShortToast("原支付密码错误");
                } else {
                    errorToast("修改支付密码失败", code);
                }
            }
        };
        MyAndroidUtils.registerAppReceiver(this, updatePwdReceiver, new IntentFilter(BroadcastConstants.BROADCAST_UPDATE_PAY_PWD));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                overridePendingTransition(R.anim.h_scenecloseenter, R.anim.h_scenecloseexit);
                break;
            case R.id.tv_forget_code:
                startActivity(new Intent(this, ForgetPaymentCodeActivity.class));
                break;
            case R.id.btn_save_pwd:
                String oldPwd = et_old_code.getText().toString();
                newPwd = et_pay_code1.getText().toString();
                if (TextUtils.isEmpty(oldPwd)) {
                    showShortToast("请输入原支付密码");
                } else if (!StringTool.isPayCode(newPwd)) {
                    showShortToast(getResources().getString(R.string.payment_code_hint1));
                } else if (!newPwd.equals(et_pay_code2.getText().toString())) {
                    showShortToast("密码不一致");
                } else {
                    MineInfoService.getInstance(this).updatePwd(SharedPreferencesLogin.getInstance(this).getId(),
                            oldPwd, newPwd);
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(updatePwdReceiver);
    }
}
