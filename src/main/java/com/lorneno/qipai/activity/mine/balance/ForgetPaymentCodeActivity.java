/*
 * Resets the payment password with an SMS verification code. The code button checks the phone
 * number and asks CommonService to send a code. The submit button validates all four fields, then
 * passes phone, code and new password to MineInfoService.forgetPwd. Both requests answer by
 * broadcast, and the two receivers registered in initData read the result flag and update the
 * screen. A successful code request starts a one-second Timer whose ticks are posted to
 * timerHandler, which counts the button label down and re-enables it.
 */
package com.lorneno.qipai.activity.mine.balance;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.lorneno.qipai.R;
import com.lorneno.qipai.activity.basic.BasicActivity;
import com.lorneno.qipai.myService.CommonService;
import com.lorneno.qipai.myService.MineInfoService;
import com.lorneno.qipai.tools.business.MyAndroidUtils;
import com.lorneno.qipai.tools.common.StringTool;

import java.util.Date;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 修改支付密码
 *
 */
@SuppressLint("HandlerLeak") public class ForgetPaymentCodeActivity extends BasicActivity implements View.OnClickListener {
    /**
     * Receives the outcome of the code request; registered in initData and unregistered in
     * onDestroy.
     */
    private BroadcastReceiver validateCodeReceiver;
    private BroadcastReceiver forgetPwdReceiver;

    private final String myTag = getClass().getSimpleName();
    private ImageView iv_back;
    private Button btn_getCode, btn_register;
    private EditText et_telPhone, et_validateCode, et_pwd, et_pwd2;
    private String inputPhoneNumber, inputCode, inputPwd, inputPwd2;
    private Timer mTimer;
    /**
     * Handles the Timer's background ticks on the main thread so they can update the button;
     * msg.what carries the remaining seconds.
     */
    @SuppressLint("HandlerLeak") private Handler timerHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            int num = msg.what;

            btn_getCode.setText(num + "秒");
            // The task starts at 60, so messages carry 60, 59, ... 0, -1. The -1 message arrives
            // about 61 seconds after the first and replaces the "-1秒" label just set with the
            // original text.
            if (num <= -1) {
                // mTimer is assigned before the task is scheduled, so it is set when this runs.
                mTimer.cancel();
                btn_getCode.setEnabled(true);
                btn_getCode.setText(R.string.get_register_code);
                btn_getCode.setBackgroundResource(R.drawable.button_stroke_red);

            }
        }
    };

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forget_payment_code);
        initView();
        initData();
    }

    private void initData() {
        validateCodeReceiver = new BroadcastReceiver() {

            @Override public void onReceive(Context context, Intent intent) {
                // The result flag travels under the "BUNDLE_EXCEPTION_FLAG" extra; a missing flag
                // falls into the failure branch.
                String code = intent.getExtras().getString("BUNDLE_EXCEPTION_FLAG");
                if (code != null && code.equals("1001")) {
                    // Only "1001" starts the countdown. The button stays disabled from the click
                    // in onClick until the handler re-enables it.
                    btn_getCode.setEnabled(false);
                    btn_getCode.setBackgroundResource(R.drawable.btn_bg_grey);
                    mTimer = new Timer();
                    // The first run is immediate (new Date()) and then repeats every 1000 ms; each
                    // tick sends a new Message.
                    mTimer.schedule(new TimerTask() {
                        // The counter lives in the task, so each new code request restarts from
                        // 60.
                        int num = 60;

                        @Override
                        public void run() {
                            Message msg = new Message();
                            msg.what = num;
                            timerHandler.sendMessage(msg);
                            num--;
                        }
                    }, new Date(), 1000);

                    showLongToast("验证码已发送，注意查收");
                } else {
                    // Undoes the "正在发送" label and disabled state set in onClick so the user can
                    // retry.
                    btn_getCode.setEnabled(true);
                    btn_getCode.setText(R.string.get_register_code);
                    errorToast("获取验证码失败", code);
                }

            }
        };

        forgetPwdReceiver = new BroadcastReceiver() {

            @Override public void onReceive(Context context, Intent intent) {
                String code = intent.getExtras().getString("BUNDLE_EXCEPTION_FLAG");
                // "1001" closes the screen. "1019" and "1026" get their own messages and leave the
                // form open for correction. Any other flag, including null, goes to errorToast and
                // the log.
                if (code != null && code.equals("1001")) {
                    showShortToast("支付密码修改成功");
                    finish();
                } else if (code != null && code.equals("1019")) {
                    showShortToast("验证码不匹配");
                } else if (code != null && code.equals("1026")) {
                    showShortToast("验证码已被使用");
                } else {
                    errorToast("找回密码失败", code);
                    Log.d(myTag, "code:" + code);
                }

            }
        };

        // Both receivers exist before registration; onDestroy unregisters these same two objects.
        MyAndroidUtils.registerAppReceiver(this, validateCodeReceiver, new IntentFilter("BROADCAST_GET_VALIDATECODE"));
        MyAndroidUtils.registerAppReceiver(this, forgetPwdReceiver, new IntentFilter("BROADCAST_FORGET_PAY_PWD"));
    }

    private void initView() {
        iv_back = (ImageView) findViewById(R.id.iv_back);
        btn_getCode = (Button) findViewById(R.id.btn_getCode);
        et_telPhone = (EditText) findViewById(R.id.et_phonenumber);
        et_validateCode = (EditText) findViewById(R.id.et_validate_code);
        et_pwd = (EditText) findViewById(R.id.et_pwd);
        et_pwd2 = (EditText) findViewById(R.id.et_pwd2);
        btn_register = (Button) findViewById(R.id.btn_register);

        iv_back.setOnClickListener(this);
        btn_getCode.setOnClickListener(this);
        btn_register.setOnClickListener(this);

        // These early reads are replaced later, because onClick and validateData read the fields
        // again at click time.
        inputPhoneNumber = et_telPhone.getText().toString().trim();
        inputCode = et_validateCode.getText().toString().trim();
    }

    @Override public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                overridePendingTransition(R.anim.h_scenecloseenter, R.anim.h_scenecloseexit);
                break;

            case R.id.btn_getCode:
                // Read again on each click so edits since the last attempt are used.
                inputPhoneNumber = et_telPhone.getText().toString().trim();
                if (inputPhoneNumber == null || inputPhoneNumber.equals("")) {
                    showShortToast("手机号不能为空");
                } else if (!StringTool.isMobileNO(inputPhoneNumber)) {
                    showShortToast("请输入正确格式的手机号");
                } else {

                    // Disabled before the request so a second tap cannot send another request
                    // while the first is pending.
                    btn_getCode.setText("正在发送");
                    btn_getCode.setEnabled(false);
                    CommonService.getInstance(this, this).getValidateCode(inputPhoneNumber);
                }
                break;

            case R.id.btn_register:
                validateData();
                break;
            default:
                break;
        }

    }

    /**
     * Checks run in order and stop at the first failure, so only one toast shows. For example, a
     * valid phone with an empty code shows "验证码不能为空" and the passwords are never examined. The
     * password format is decided by StringTool.isPayCode.
     */
    private void validateData() {
        inputPhoneNumber = et_telPhone.getText().toString().trim();
        inputCode = et_validateCode.getText().toString().trim();
        inputPwd = et_pwd.getText().toString().trim();
        inputPwd2 = et_pwd2.getText().toString().trim();
        if ("".equals(inputPhoneNumber)) {
            showShortToast("手机号码不能为空");
        } else if (!StringTool.isMobileNO(inputPhoneNumber)) {
            showShortToast("请输入正确格式的手机号");
        } else if (TextUtils.isEmpty(inputCode)) {
            showShortToast("验证码不能为空");
        } else if (TextUtils.isEmpty(inputPwd)) {
            showShortToast("密码不能为空");
        } else if (!StringTool.isPayCode(inputPwd)) {
            showShortToast("请输入6位数字的支付密码");
        } else if (TextUtils.isEmpty(inputPwd2)) {
            showShortToast("重复密码不能为空");
        } else if (!inputPwd2.equals(inputPwd)) {
            showShortToast("两次输入的密码不一致");
        } else {
            MineInfoService.getInstance(this).forgetPwd(inputPhoneNumber, inputCode, inputPwd);
        }

    }

    @Override protected void onDestroy() {
        super.onDestroy();
        // Matches the two registrations made in initData.
        unregisterReceiver(validateCodeReceiver);
        unregisterReceiver(forgetPwdReceiver);
        // Cancelling the timer stops new ticks, and removeCallbacksAndMessages drops ticks already
        // queued, so the handler does not reach the button after it is cleared below.
        if (mTimer != null) {
            mTimer.cancel();
            mTimer = null;
        }
        timerHandler.removeCallbacksAndMessages(null);
        if (btn_getCode != null) {
            btn_getCode.setOnClickListener(null);
            btn_getCode = null;
        }
        if (btn_register != null) {
            btn_register.setOnClickListener(null);
            btn_register = null;
        }
    }
}
