/*
 * Resets a forgotten password in two stages: requesting an SMS code for a phone number, then
 * submitting the phone, code and new password. onClick checks input before each service call.
 * Results come back as broadcasts to two receivers registered in initData. A successful code
 * request starts a 60-second countdown. A java.util.Timer fires each second and posts the count to
 * timerHandler, which updates the button on the main thread and re-enables it when the count runs
 * out. A successful reset opens the login screen and closes this one.
 */
package com.lorneno.qipai.activity.login;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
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
 * 找回密码界面
 *
 */
public class ForgetPwdActivity extends BasicActivity implements View.OnClickListener {
    // 返回
    private ImageView iv_back;
    // 获取验证码
    private Button btn_getCode;
    // 提交
    private Button btn_register;
    // 手机号码输入框
    private EditText et_telPhone;
    // 验证码输入框
    private EditText et_validateCode;
    // 密码输入框
    private EditText et_pwd;
    // 再次密码输入框
    private EditText et_pwd2;
    // 获取验证码广播接收器
    private BroadcastReceiver validateCodeReceiver;
    // 重置密码广播接收器
    private BroadcastReceiver forgetPwdReceiver;
    
    //手机号
    private String inputPhoneNumber;
	//用户输入的验证码
    private String inputCode;
    //密码
    private String inputPwd;
    //再次确认密码
    private String inputPwd2;
    
    /**
     * Created by each successful code broadcast; cancelled by the handler when the countdown ends
     * and again in onDestroy.
     */
    private Timer mTimer;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
    	super.onCreate(savedInstanceState);
    	setContentView(R.layout.activity_forget_pwd);
    	
    	initView();
    	initData();
    }

    /**
     * 初始化视图
     */
    private void initView() {
    	iv_back = (ImageView)findViewById(R.id.iv_back);
    	btn_getCode = (Button) findViewById(R.id.btn_getCode);
    	et_telPhone = (EditText) findViewById(R.id.et_phonenumber);
    	et_validateCode = (EditText) findViewById(R.id.et_validate_code);
    	et_pwd = (EditText) findViewById(R.id.et_pwd);
    	et_pwd2 = (EditText)findViewById(R.id.et_pwd2);
    	btn_register = (Button)findViewById(R.id.btn_register);
    	
    	iv_back.setOnClickListener(this);
    	btn_getCode.setOnClickListener(this);
    	btn_register.setOnClickListener(this);
    	
    	// These early reads are overwritten by validateData before any submit.
    	inputPhoneNumber = et_telPhone.getText().toString().trim();
    	inputCode = et_validateCode.getText().toString().trim();
    }

    /**
     * 初始化数据
     */
    private void initData() {
        // 发送验证码结果广播
        validateCodeReceiver = new BroadcastReceiver() {

            @Override
            public void onReceive(Context context, Intent intent) {
                Bundle bundle = intent.getExtras();
                String result = bundle.getString("BUNDLE_EXCEPTION_FLAG");
                // Only "1001" counts as sent; any other code, including null, restores the button
                // so the user can ask again.
                if (result != null && result.equals("1001")) {
                	btn_getCode.setEnabled(false);
                	btn_getCode.setBackgroundResource(R.drawable.btn_bg_grey);
                	// The first tick fires at once (start time now) and then every 1000 ms, so the
                	// button shows 60秒 straight away.
                	mTimer = new Timer();
                	mTimer.schedule(new TimerTask() {
							// Counts down from 60 and passes each value as the message's what
							// field, because views can be changed only on the main thread.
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
                    // 发送失败，恢复按钮以便重新获取
                    btn_getCode.setEnabled(true);
                    btn_getCode.setText(R.string.get_register_code);
                    errorToast("获取验证码失败", result);
                }
            }
        };
        // 找回密码广播
        forgetPwdReceiver = new BroadcastReceiver() {

            @Override
            public void onReceive(Context context, Intent intent) {
                Bundle bundle = intent.getExtras();
                String findpwdResult = bundle.getString("BUNDLE_EXCEPTION_FLAG");
                // 成功码
                if (findpwdResult != null && findpwdResult.equals("1001")) {
                    // On success LoginActivity is started and this screen is finished, so Back
                    // does not return to the reset form.
                    showShortToast("找回密码成功");
                    //找回密码成功，跳转到登录页面
                    Intent mIntent = new Intent(ForgetPwdActivity.this, LoginActivity.class);
                    startActivity(mIntent);
                    finish();
                } else if (findpwdResult != null && findpwdResult.equals("1013")) {
                    // "1013", "1019" and "1026" get their own messages; any other code falls to
                    // the generic error toast.
                    showShortToast("用户不存在");
                } else if (findpwdResult != null && findpwdResult.equals("1019")) {
                    showShortToast("验证码不匹配");
                } else if (findpwdResult != null && findpwdResult.equals("1026")) {
                    showShortToast("验证码已使用");
                } else {
                    errorToast("找回密码失败", findpwdResult);
                }
            }
        };
        // 数据注册
        MyAndroidUtils.registerAppReceiver(this, forgetPwdReceiver, new IntentFilter("BROADCAST_FIND_PWD"));
        // 验证码注册
        MyAndroidUtils.registerAppReceiver(this, validateCodeReceiver, new IntentFilter("BROADCAST_GET_VALIDATECODE"));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // 返回键
            case R.id.iv_back:
                this.finish();
                overridePendingTransition(R.anim.h_scenecloseenter, R.anim.h_scenecloseexit);
                break;
            // 获取验证码
            case R.id.btn_getCode:
            	// The button is disabled and relabelled before the request so it cannot be pressed
            	// twice; the code receiver enables it again on failure.
            	inputPhoneNumber = et_telPhone.getText().toString().trim();
            	if (inputPhoneNumber == null || inputPhoneNumber.equals("")) {
        			showShortToast("手机号不能为空");
        		} else if (!StringTool.isMobileNO(inputPhoneNumber)) {
        			showShortToast("请输入正确格式的手机号");
        		} else {
        			btn_getCode.setText("正在发送");
        			btn_getCode.setEnabled(false);
        			CommonService.getInstance(this, this).getValidateCode(inputPhoneNumber);
        		}
            	
                break;
            // 找回密码
            case R.id.btn_register:
            	// validateData must run first: it refreshes the phone, code and password fields
            	// that findPwd sends.
            	if(validateData()){
            		MineInfoService.getInstance(this).findPwd(inputPhoneNumber, inputCode, inputPwd);
            	}
                break;
        }
    }
    
    /**
     * 校验信息
     */
    private boolean validateData() {
    	// Checks run in screen order and stop at the first failure, so only one toast is shown.
    	inputPhoneNumber = et_telPhone.getText().toString().trim();
    	inputCode = et_validateCode.getText().toString().trim();
    	inputPwd = et_pwd.getText().toString().trim();
    	inputPwd2 = et_pwd2.getText().toString().trim();
    	if ("".equals(inputPhoneNumber)){
    		showShortToast("手机号码不能为空");
    		return false;
    	}
    	if (!StringTool.isMobileNO(inputPhoneNumber)){
    		showShortToast("请输入正确格式的手机号");
    		return false;
    	}
    	if (TextUtils.isEmpty(inputCode)) {
			showShortToast("验证码不能为空");
			return false;
    	}
    	if(TextUtils.isEmpty(inputPwd)) {
			showShortToast("密码不能为空");
			return false;
		}
    	// Length is checked after trimming. Example: "  abc12 " trims to 5 characters and is
    	// rejected; 6 to 30 characters pass.
    	if (inputPwd.length() < 6 || inputPwd.length() > 30) {
			showShortToast("密码长度为6到30位");
			return false;
		}
		if (TextUtils.isEmpty(inputPwd2)) {
			showShortToast("重复密码不能为空");
			return false;
		} else if (!inputPwd2.equals(inputPwd)) {
			showShortToast("两次输入的密码不一致");
			return false;
		}
		return true;
    }
    /**
     * 返回键监听
     */
    @Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		// The Back key is always consumed; other keys go to the default handling.
		boolean returnValue = true;

		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			// Only the first down event finishes the screen, so holding Back does not repeat the
			// close.
			if (event.getAction() == KeyEvent.ACTION_DOWN
					&& event.getRepeatCount() == 0) {
				finish();
				overridePendingTransition(R.anim.h_scenecloseenter,
						R.anim.h_scenecloseexit);
			}
			break;
		default:
			returnValue = super.onKeyDown(keyCode, event);
			break;
		}

		return returnValue;
	}

    @Override
    protected void onDestroy() {
    	super.onDestroy();
        unregisterReceiver(validateCodeReceiver);
        unregisterReceiver(forgetPwdReceiver);
        if (btn_getCode != null) {
			btn_getCode.setOnClickListener(this);
			btn_getCode = null;
		}
        if (btn_register != null) {
			btn_register.setOnClickListener(this);
			btn_register = null;
		}
        // Cancelling stops the timer thread from posting further ticks after the screen is gone.
        if (mTimer != null) {
			mTimer.cancel();
		}
        // Removes queued ticks so none reach the button after destroy.
        timerHandler.removeCallbacksAndMessages(null);
    }
    
    /**
     * 验证码按钮倒计时
     */
    @SuppressLint("HandlerLeak")
	private Handler timerHandler = new Handler() {
    	@Override
    	public void handleMessage(Message msg) {
    		// The count goes 60, 59, ... 0, -1, so the button reads 60秒 down to 0秒 over about a
    		// minute.
    		int num = msg.what;
    		btn_getCode.setText(num+"秒");
    		// At -1 the timer is stopped and the button goes back to its enabled label and red
    		// outline, replacing the -1秒 text set just before.
    		if (num <= -1) {
    			mTimer.cancel();
            	btn_getCode.setEnabled(true);
            	btn_getCode.setText(R.string.get_register_code);
            	btn_getCode.setBackgroundResource(R.drawable.button_stroke_red);
			}
    	};
    };
}
