/*
 * Runs the phone-number registration screen: the user asks for a verification code, fills in
 * phone, code and password, registers, and on success is logged in at once. Requests go out
 * through CommonService and UserService, and their results come back as broadcasts handled by
 * three receivers created and registered in initData and unregistered in onDestroy. A successful
 * code request starts a Timer whose ticks pass through timerHandler to count the code button down
 * on the UI thread. After registering, login reuses the phone and password read by validateData,
 * and a successful login is saved locally and announced by broadcast.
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
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorneno.qipai.R;
import com.lorneno.qipai.activity.basic.BasicActivity;
import com.lorneno.qipai.constants.WSConstants;
import com.lorneno.qipai.dao.SharedPreferencesLogin;
import com.lorneno.qipai.dao.UserInfoDao;
import com.lorneno.qipai.data.UserInfo;
import com.lorneno.qipai.myService.CommonService;
import com.lorneno.qipai.myService.UserService;
import com.lorneno.qipai.tools.business.MyAndroidUtils;
import com.lorneno.qipai.tools.common.StringTool;

import java.util.Date;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 用户注册界面
 */
public class RegisterActivity extends BasicActivity implements
		View.OnClickListener
{

	private final String myTag = getClass().getSimpleName();
	private Button btn_register;
	private ImageView iv_back;
	private TextView btn_getCode;
	private EditText et_telPhone;
	private EditText et_validateCode;
	private EditText et_pwd;
	private String inputPhoneNumber;
	private String inputCode;
	private String inputPwd;
	/**
	 * Register button background used when all three fields hold text; normal is used otherwise,
	 * as chosen in setBottomColor.
	 */
	private int selected =R.drawable.btn_bg;
	private int normal = R.drawable.shape_login_and_regsiter_bottom;
	/**
	 * Created on each successful code response, and cancelled either by timerHandler once the
	 * count passes zero or in onDestroy.
	 */
	private Timer mTimer;//计时器
	private TextView tv_user_argument;//用户协议
	private UserInfoDao userInfoDao;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_register_ptr);
		initView();
		initData();
	}

	private void initData()
	{
		inputPhoneNumber = et_telPhone.getText().toString().trim();
		inputCode = et_validateCode.getText().toString().trim();

		this.validateCodeReceiver = new BroadcastReceiver()
		{

			@Override
			public void onReceive(Context context, Intent intent)
			{
				// Only the flag 1001 counts as a successful send; any other value, including a
				// missing flag, takes the failure branch.
				String code = intent.getExtras().getString(
						"BUNDLE_EXCEPTION_FLAG");
				if (code != null && code.equals("1001"))
				{
					//改状态为不可点击，开启计时，改为60秒后重新发送
					btn_getCode.setEnabled(false);
					mTimer = new Timer();  
					// Runs first at once and then every 1000 ms on the timer's own thread, so it
					// only posts the number to timerHandler, which touches the views. It posts 60,
					// 59, … 0, -1, which is 62 ticks.
					mTimer.schedule(new TimerTask()
					{   
						int num = 60; //开始数字     
						@Override 
						public void run()    
						{
							Message msg = new Message();
							msg.what = num;
							timerHandler.sendMessage(msg);
							num--;
						}
					}, new Date(), 1000); //参数：（TimerTask对象，指定的时间，定时器每次执行的时间间隔(单位毫秒)）
					showLongToast("验证码已发送，注意查收");
				}
				else
				{
					// The button was disabled when the request was sent, so it must be re-enabled
					// here or the user could never request a code again.
					errorToast("获取验证码失败", code );
					// 发送失败时恢复按钮，允许重新获取
					btn_getCode.setEnabled(true);
					btn_getCode.setText(R.string.get_register_code);
				}
			}
		};

		this.registerReceiver = new BroadcastReceiver()
		{
			@Override
			public void onReceive(Context context, Intent intent)
			{
				String code = intent.getExtras().getString(
						"BUNDLE_EXCEPTION_FLAG");
				if (code != null && code.equals("1001"))//注册成功 登录
				{
					showLongToast("注册成功");
					// inputPwd is set only by validateData, which runs before the register request
					// is sent, so it holds the password that was just registered.
					UserService.getInstance(RegisterActivity.this).getLoginUserData(inputPhoneNumber, inputPwd);
				}
				else if(code != null && code.equals("1003"))
				{
					showLongToast("该手机号码已经注册过，请使用其他手机号码" );
				}
				else if(code != null && code.equals("1019"))
				{
					showLongToast("验证码不匹配");
				}
				else if(code != null && code.equals("1026"))
				{
					showLongToast("验证码已被使用");
				}
				else
				{
					errorToast("注册失败", code );
					Log.d(myTag, "code:" + code);
				}
			}
		};
		
		this.loginResultReceiver = new BroadcastReceiver()
		{
			@Override
			public void onReceive(Context context, Intent intent)
			{
				Bundle myBundle = intent.getExtras();
				String code = myBundle.getString("BUNDLE_EXCEPTION_FLAG");
				if (code != null && code.equals("1001"))
				{
					// The user data arrives as a Parcelable under BUNDLE_LOGIN_RESULT and is
					// stored only when it is present.
					UserInfo userInfo  = myBundle.getParcelable("BUNDLE_LOGIN_RESULT");
					if(userInfo != null)
					{
						saveLoginUserInfo(userInfo);
					}
					else
					{
						Log.e(myTag, "用户信息为空" );
					}
				}
				else
				{
					errorToast("登录失败，请重新登录", code );
					Intent mIntent = new Intent(RegisterActivity.this, LoginActivity.class);
					startActivity(mIntent);
					Log.d(myTag, "code:" + code);
				}
				// Closes the screen in every case; on failure the user has already been sent to
				// LoginActivity.
				finish();
			}
		};

		// The receivers are created before this point, so each has an object to register;
		// onDestroy unregisters the same three.
		MyAndroidUtils.registerAppReceiver(this, loginResultReceiver, new IntentFilter("BROADCAST_LOGIN_RESULT"));
		MyAndroidUtils.registerAppReceiver(this, validateCodeReceiver, new IntentFilter(
				"BROADCAST_GET_VALIDATECODE"));
		MyAndroidUtils.registerAppReceiver(this, registerReceiver, new IntentFilter(
				"BROADCAST_USER_REGISTER"));

	}

	/**
	 * 保存登录用户信息
	 */
	private void saveLoginUserInfo(UserInfo userInfo)
	{
		// Stores the user in the local table, then keeps the id, phone and password in the login
		// preferences.
		userInfoDao = new UserInfoDao(this);
    	userInfoDao.insert(userInfo);
    	SharedPreferencesLogin.getInstance(this).setId(userInfo.getId());
    	SharedPreferencesLogin.getInstance(this).setString("PHONE", userInfo.getUserTel());
    	SharedPreferencesLogin.getInstance(this).setString("PASSWORD", userInfo.getUserPwd());
		
		Intent myIntent = new Intent();
		// Tells other listening screens that a login has finished.
		myIntent.setAction("BROADCAST_LOGIN_SUCCESSED");
		sendBroadcast(myIntent);
		finish();
	}
	
	/**
	 * 获取验证码按钮的倒计时，结束后恢复按钮
	 */
	@SuppressLint("HandlerLeak") 
	private Handler timerHandler = new Handler()
	{
		@Override
		public void handleMessage(Message msg)
		{
			// btn_getCode is set to null in onDestroy, so ticks that arrive after the screen is
			// gone are ignored.
			if (btn_getCode == null)
			{
				return;
			}
			int num = msg.what;
			btn_getCode.setText(num + "秒");
			// At -1 the button briefly shows "-1秒" and the label is then reset at once. Starting
			// from 60, this happens about 61 seconds after the first tick.
			if (num <= -1)
			{
				mTimer.cancel(); 
				btn_getCode.setEnabled(true);
				btn_getCode.setText(R.string.get_register_code);
			}
		};
	};

	private BroadcastReceiver validateCodeReceiver;
	private BroadcastReceiver registerReceiver;
	private BroadcastReceiver loginResultReceiver;

	/**
	 * 初始化view
	 */
	private void initView()
	{
		iv_back = (ImageView) findViewById(R.id.iv_back);
		btn_getCode = (TextView) findViewById(R.id.btn_getCode);
		et_telPhone = (EditText) findViewById(R.id.et_phonenumber);
		et_validateCode = (EditText)findViewById(R.id.et_validate_code);
		et_pwd = (EditText)findViewById(R.id.et_pwd);
		btn_register = (Button)findViewById(R.id.btn_register);
		tv_user_argument = (TextView)findViewById(R.id.tv_user_argument);
		tv_user_argument.setOnClickListener(this);
		iv_back.setOnClickListener(this);
		btn_getCode.setOnClickListener(this);
		// Run once here so the register button starts in the right state before any text is typed.
		setBottomColor(et_telPhone, et_validateCode, et_pwd);
		setTextChangedListener(et_telPhone, et_validateCode, et_pwd);
	
	}

	private void setTextChangedListener(EditText... texts) {
		for (EditText editText : texts) {
			// Each of the three callbacks rechecks all three fields, so the register button
			// follows any edit to any field.
			editText.addTextChangedListener(new TextWatcher() {

				@Override
				public void onTextChanged(CharSequence s, int start, int before, int count) {
					setBottomColor(et_telPhone, et_validateCode, et_pwd);
				}

				@Override
				public void beforeTextChanged(CharSequence s, int start, int count, int after) {
					setBottomColor(et_telPhone, et_validateCode, et_pwd);
				}

				@Override
				public void afterTextChanged(Editable s) {
					setBottomColor(et_telPhone, et_validateCode, et_pwd);
				}
			});
		}
	}
	
	/**设置底部按钮颜色*/
	private void setBottomColor(EditText... texts)
	{
		// Example: phone and password filled but code empty (or only spaces) gives false. The
		// register click listener is then removed, so a tap does nothing.
		boolean allFilled = true;
		for (EditText editText : texts) {
			
			String info = editText.getText().toString().trim();
			if("".equals(info))
			{
				allFilled = false;
			}
		}
		if(allFilled)
		{
			btn_register.setOnClickListener(this);
			btn_register.setBackgroundResource(selected);
		}else{
			btn_register.setOnClickListener(null);
			btn_register.setBackgroundResource(normal);
		}
	}

	@Override
	public void onClick(View v)
	{
		switch (v.getId()) {
		case R.id.iv_back:// 返回
			finish();
			overridePendingTransition(R.anim.h_scenecloseenter, R.anim.h_scenecloseexit);
			break;
		case R.id.btn_getCode:// 获取验证码
			inputPhoneNumber = et_telPhone.getText().toString().trim();
			// The text is trimmed, so a phone field of only spaces counts as empty.
			if(inputPhoneNumber != null && !inputPhoneNumber.equals(""))
			{
				if(StringTool.isMobileNO(inputPhoneNumber))
				{
					btn_getCode.setText("正在发送");
					// Disabled so repeated taps send no second request until a receiver or the
					// countdown enables it again.
					btn_getCode.setEnabled(false);
					CommonService.getInstance(this, this).getValidateCode(inputPhoneNumber);
				}
				else
				{
					showShortToast("请输入正确格式的手机号");
				}
			}
			else
			{
				showShortToast("手机号不能为空");
			}
			break;
		case R.id.btn_register:// 注册
			// validateData also refreshes inputPhoneNumber, inputCode and inputPwd, which the
			// request and registerReceiver then use.
			if(validateData())
			{
				UserService.getInstance(this).registerCount(inputPhoneNumber, inputPwd, inputCode, WSConstants.REGISTER_CHANNEL);
			}
			
			break;
		case R.id.tv_user_argument:
			Intent intent  = new Intent();
			intent.setClass(this, UserArgumentActivity.class);
			startActivity(intent);
			break;
		default:
			break;
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		if (keyCode == KeyEvent.KEYCODE_BACK)
		{
			// The back key is always consumed; only the first press finishes the screen, and
			// auto-repeat events do nothing.
			if (event.getAction() == KeyEvent.ACTION_DOWN && event.getRepeatCount() == 0)
			{
				finish();
				overridePendingTransition(R.anim.h_scenecloseenter, R.anim.h_scenecloseexit);
			}
			return true;
		}
		else
		{
			return super.onKeyDown(keyCode, event);
		}
	}

	/**
	 * 检查输入的手机号以及密码
	 */
	private boolean validateData()
	{
		// 获取电话号码、验证码以及密码框中的内容
		inputPhoneNumber = et_telPhone.getText().toString().trim();
		inputCode = et_validateCode.getText().toString().trim();
		inputPwd = et_pwd.getText().toString().trim();
		
		// The checks run in order and stop at the first failure, showing one toast: empty phone,
		// bad phone format, empty code, empty password, then password length, where 6 to 30
		// characters pass (5 fails, 30 passes).
		if("".equals(inputPhoneNumber) )
		{
			showLongToast("手机号码不能为空");
		}
		else if(!StringTool.isMobileNO(inputPhoneNumber))
		{
			showShortToast("请输入正确格式的手机号");
		}
		else if("".equals(inputCode))
		{
			showLongToast("验证码不能为空");
		}
		else if("".equals(inputPwd))
		{
			showLongToast("密码不能为空");
		}
		else if(inputPwd.length() < 6 || inputPwd.length() > 30)
		{
			showLongToast("密码长度为6到30位");
		}
		else
		{
			return true;
		}
		return false;
	}

	@Override
	protected void onDestroy()
	{
		super.onDestroy();
		// Each receiver was registered in initData, which runs in onCreate before the screen can
		// be destroyed.
		unregisterReceiver(this.validateCodeReceiver);
		unregisterReceiver(this.registerReceiver);
		unregisterReceiver(this.loginResultReceiver);
		
		if(btn_getCode != null)
		{
			btn_getCode.setOnClickListener(null);
			btn_getCode = null;
		}
		if(btn_register != null)
		{
			btn_register.setOnClickListener( null);
			btn_register  = null;
		}
		// Stops a countdown that is still running when the screen closes.
		if(mTimer != null)
		{
			mTimer.cancel();
			mTimer = null;
		}
	}

}
