/*
 * Runs the phone-number login screen, where a user signs in with either a password or an SMS
 * verification code. Input passes validateData before UserService is called. The result arrives
 * later as a broadcast, which loginResultReceiver handles by saving the user, forwarding a
 * matching cached notification and closing the screen. Requesting a code goes through
 * CommonService, and validateCodeReceiver then starts a Handler countdown on the code link that
 * keeps running only while isRunning is true. The type_login field, switched by setSelectedLogin,
 * decides which service call, validation and labels the click handlers use.
 */
package com.lorneno.qipai.activity.login;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AlertDialog;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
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
import com.lorneno.qipai.activity.basic.ComplainActivity;
import com.lorneno.qipai.constants.Constants;
import com.lorneno.qipai.dao.SharedPreferencesLogin;
import com.lorneno.qipai.dao.UserInfoDao;
import com.lorneno.qipai.data.NotificationInfo;
import com.lorneno.qipai.data.UserInfo;
import com.lorneno.qipai.myService.CommonService;
import com.lorneno.qipai.myService.SysNewsService;
import com.lorneno.qipai.myService.UserService;
import com.lorneno.qipai.tools.business.MyAndroidUtils;
import com.lorneno.qipai.tools.common.AlertDialogUtil;
import com.lorneno.qipai.tools.common.LogUtil;
import com.lorneno.qipai.tools.common.StringTool;

/**
 * Acts as the click listener for its own views and dispatches on view id in onClick.
 */
public class LoginActivity extends BasicActivity implements View.OnClickListener {

	/**
	 * 密码 类型
	 */
	private static final int PASSWORD = 0;
	/**
	 * 验证码 类型
	 */
	private static final int VERIFICATION = 1;
	/**
	 * 日志记录组
	 */
	private final String myTag = this.getClass().getSimpleName();
	private EditText et_username;
	private EditText et_pwd;
	private String inputUserName;
	private String inputPwd;
	private Button btn_login;
	private TextView select_mode;
	private TextView tv_complain;
	private TextView tv_forgetPwd;
	/**
	 * Background drawables for the login button: selected when both fields have text, normal
	 * otherwise.
	 */
	private int selected = R.drawable.btn_bg;
	private int normal = R.drawable.shape_login_and_regsiter_bottom;
	private UserService userService;
	private ImageView iv_back;
	// 是否来自于拍卖界面 0:否 1:是
	private int comeFlag = 0;
	private AlertDialog alert;
	private ImageView iv_eye;
	/**
	 * Index 0 is the hidden-password icon and index 1 the visible one.
	 */
	private int[] eyes = { R.drawable.eye_normal, R.drawable.eye_selected };
	/**
	 * Chooses the branch of the next eye tap: true means the next tap reveals the password and
	 * then flips the flag to false.
	 */
	private boolean visible;
	private BroadcastReceiver loginResultReceiver;
	BroadcastReceiver validateCodeReceiver;
	private UserInfoDao userInfoDao;
	private int type_login = VERIFICATION;
	private int[] arrs_hint = { R.string.hint_pwd, R.string.hint_verification };
	/**
	 * Indexed by the current mode, so the switch link names the other mode: in password mode (0)
	 * it shows the verification-login label.
	 */
	private int[] arrs_login = { R.string.verification_login,
			R.string.password_login };
	private int[] arrs_txt = { R.string.forget_pwd, R.string.get_register_code };
	/**
	 * Seconds the code countdown starts from, sent as the Handler message's what value.
	 */
	private final int time = 60;
	/**
	 * Delay in milliseconds between countdown ticks.
	 */
	private long sendTime = 1000;
	private NotificationInfo info;
	/**
	 * Keeps the countdown going; clearing it makes the next tick restore the code link.
	 */
	private boolean isRunning = false;
	private SysNewsService sysNewsService;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_login_ptr);
		sysNewsService = SysNewsService.getInstance(this);
		userService = UserService.getInstance(this);
		registerMyReceiver();
		initView();
		// Defaults to 0 when the extra is absent; 1 makes back navigation send the auction
		// broadcast.
		comeFlag = getIntent().getIntExtra("BUNDLE_OBJECT", 0);
	}

	/**
	 * 注册广播接收器
	 */
	private void registerMyReceiver() {
		loginResultReceiver = new BroadcastReceiver() {

			@Override
			public void onReceive(Context context, Intent intent) {
				Bundle myBundle = intent.getExtras();
				String code = myBundle.getString("BUNDLE_EXCEPTION_FLAG");
				// Only the code 1001 counts as success; any other code, or a missing one, goes to
				// the generic prompt below.
				if (code != null && code.equals("1001")) {
					UserInfo userInfo = myBundle
							.getParcelable("BUNDLE_LOGIN_RESULT");
					if (userInfo != null) {
						// Stops any running code countdown at its next tick.
						isRunning = false;
						saveLoginUserInfo(userInfo);
						// 判断是否有通知
						if (Constants.notificationInfoList != null
								&& Constants.notificationInfoList.size() > 0) {
							// Only the first cached notification is checked, and it is forwarded
							// only when its user id equals the logged-in id as text.
							info = Constants.notificationInfoList.get(0);
							if (info != null
									&& info.getUsereId().equals(
											String.valueOf(userInfo.getId()))) {
								Intent intentNotifacation = new Intent();
								intentNotifacation
										.setAction("BROADCAST_LOGINED_BAIDU_NOTIFICATION");
								sendBroadcast(intentNotifacation);
							} else {
								Log.d(myTag, "有缓存的通知，但不属于当前登录的用户");
							}
						} else {
							Log.d(myTag, "没有缓存的百度推送通知");
						}
						// Runs after the user is saved; the screen then closes through the
						// overridden finish, which plays the closing animation.
						MyAndroidUtils.syncCookie(LoginActivity.this, false);
						sysNewsService.getUnreadCount(SharedPreferencesLogin
								.getInstance(LoginActivity.this).getId());
						finish();
					} else {
						Log.e(myTag, "用户信息为空");
					}
				} else {
					MyAndroidUtils.returnCodePrompt(LoginActivity.this, code,
							myBundle);
					Log.d(myTag, "code:" + code);
				}
				// Reached on every branch, so the loading dialog from onClick is dismissed whether
				// login succeeded or failed.
				AlertDialogUtil.LoadingDismis(alert);
				alert = null;
			}
		};
		validateCodeReceiver = new BroadcastReceiver() {

			@Override
			public void onReceive(Context context, Intent intent) {
				String code = intent.getExtras().getString(
						"BUNDLE_EXCEPTION_FLAG");
				if (code != null && code.equals("1001")) {
					// Starts the countdown: the Handler receives what = 60 and shows 59 first.
					handler.sendEmptyMessage(time);
				} else {
					// On failure the link text comes back and it becomes clickable again, since it
					// was disabled when the request was sent.
					tv_forgetPwd.setText(arrs_txt[VERIFICATION]);
					tv_forgetPwd.setEnabled(true);
					errorToast("获取验证码失败", code);
				}
			}
		};
		MyAndroidUtils.registerAppReceiver(this, loginResultReceiver, new IntentFilter(
				"BROADCAST_LOGIN_RESULT"));
		MyAndroidUtils.registerAppReceiver(this, validateCodeReceiver, new IntentFilter(
				"BROADCAST_GET_VALIDATECODE"));
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Leaving the screen stops the countdown on its next tick.
		isRunning = false;
	}

	private void saveLoginUserInfo(UserInfo userInfo) {
		// Stores the user both through the DAO and through MyAndroidUtils, then announces the
		// login to other receivers.
		userInfoDao = new UserInfoDao(this);
		userInfoDao.insert(userInfo);
		MyAndroidUtils.saveUserInfo(this, userInfo);
		Intent myIntent = new Intent();
		myIntent.setAction("BROADCAST_LOGIN_SUCCESSED");
		sendBroadcast(myIntent);
	}

	/**
	 * 根据不同的登录方式来验证对应的信息
	 * 
	 * @return true:验证通过 false 验证失败
	 */
	private boolean validateData() {
		// Returns false with a toast at the first failing check; the phone must be non-empty and
		// pass StringTool.isMobileNO before the second field is checked.
		boolean z = false;
		inputUserName = et_username.getText().toString().trim();
		inputPwd = et_pwd.getText().toString().trim();
		if (TextUtils.isEmpty(inputUserName)) {
			showLongToast("手机号码不能为空");
		} else if (!StringTool.isMobileNO(inputUserName)) {
			showShortToast("请输入正确格式的手机号");
		} else {
			if (type_login == PASSWORD) {
				if (TextUtils.isEmpty(inputPwd)) {
					showLongToast("密码不能为空");
					return z;
				} else if ((inputPwd.length() < 6 || inputPwd.length() > 30)) {
					showLongToast("密码长度为6到30位");
					return z;
				}
			} else {
				// Verification codes are only checked for presence, not length.
				if (TextUtils.isEmpty(inputPwd)) {
					showLongToast("验证码不能为空");
					return z;
				}
			}
			z = true;
		}
		return z;
	}

	/**
	 * 初始化View
	 */
	private void initView() {
		iv_back = (ImageView) findViewById(R.id.iv_back);
		btn_login = (Button) findViewById(R.id.btn_login);
		select_mode = (TextView) findViewById(R.id.type_login);
		tv_forgetPwd = (TextView) findViewById(R.id.tv_forgetPwd);
		tv_complain = (TextView) findViewById(R.id.tv_complain);
		et_username = (EditText) findViewById(R.id.et_login_username);
		et_pwd = (EditText) findViewById(R.id.et_login_pwd);
		iv_eye = (ImageView) findViewById(R.id.iv_eye);
		// btn_login is not wired here; setBottomColor attaches or detaches its listener.
		iv_eye.setOnClickListener(this);
		iv_back.setOnClickListener(this);
		select_mode.setOnClickListener(this);
		tv_forgetPwd.setOnClickListener(this);
		tv_complain.setOnClickListener(this);
		// Sets the starting button state before any text is typed.
		setBottomColor(et_username, et_pwd);
		setTextChangedListener(et_username, et_pwd);
	}

	private void setTextChangedListener(EditText... texts) {
		for (EditText editText : texts) {
			// All three callbacks recompute from both fields, so editing either field updates the
			// button.
			editText.addTextChangedListener(new TextWatcher() {

				@Override
				public void onTextChanged(CharSequence s, int start,
						int before, int count) {
					setBottomColor(et_username, et_pwd);
				}

				@Override
				public void beforeTextChanged(CharSequence s, int start,
						int count, int after) {
					setBottomColor(et_username, et_pwd);
				}

				@Override
				public void afterTextChanged(Editable s) {
					setBottomColor(et_username, et_pwd);
				}
			});
		}
	}

	private void setBottomColor(EditText... texts) {
		String name = texts[0].getText().toString().trim();
		String pwd = texts[1].getText().toString().trim();
		// Both trimmed fields must be non-empty; otherwise the listener is removed and the button
		// ignores taps, so onClick never sees btn_login with a blank field.
		if (TextUtils.isEmpty(name) || TextUtils.isEmpty(pwd)) {
			btn_login.setOnClickListener(null);
			btn_login.setBackgroundResource(normal);
		} else {
			btn_login.setOnClickListener(this);
			btn_login.setBackgroundResource(selected);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_login:// 登录
			// Case 1 is VERIFICATION, which logs in or registers by code; case 0 is PASSWORD.
			switch (type_login) {
			case 1:
				if (validateData()) {
					userService.customerInfo_LoginOrRegister(inputUserName,
							inputPwd);
					// Kept in alert so the result receiver and the back handling can dismiss it.
					alert = AlertDialogUtil.LoadingDefault(this, "登录中···");
					alert.show();
				}
				break;
			case 0:
				if (validateData()) {
					userService.getLoginUserData(inputUserName, inputPwd);
					alert = AlertDialogUtil.LoadingDefault(this, "登录中···");
					alert.show();
				}
				break;
			}
			break;
		case R.id.type_login:
			// Switching mode cancels any countdown, and the next tick restores the link text for
			// the new mode.
			isRunning = false;
			switch (type_login) {
			case VERIFICATION:
				setSelectedLogin(PASSWORD);
				break;
			case PASSWORD:
				setSelectedLogin(VERIFICATION);
				break;
			}
			break;
		case R.id.iv_back:// 返回
			// Coming from the auction screen, closing also tells that screen to resume; the flag
			// is reset after finish.
			if (comeFlag == 1) {
				// 通知拍卖界面
				Intent intent = new Intent();
				intent.setAction("BROADCAST_GOTO_AUCTION");
				sendBroadcast(intent);
				finish();
				comeFlag = 0;
			} else {
				// Dismisses a pending login dialog, then closes the screen in either case.
				if (alert != null) {
					AlertDialogUtil.LoadingDismis(alert);
					alert = null;
				} else {
					LogUtil.myD("登录页面，未处理的情况");
				}
				finish();
			}
			break;
		case R.id.tv_forgetPwd:
			switch (type_login) {
			case VERIFICATION:
				// 获取验证码
				String callNo = et_username.getText().toString().trim();
				// Exactly 11 characters after trimming sends the request; the link is disabled so
				// another tap cannot send a second request until the receiver or the countdown
				// enables it again.
				if (!TextUtils.isEmpty(callNo) && callNo.length() == 11) {
					isRunning = true;
					tv_forgetPwd.setText("正在发送...");
					tv_forgetPwd.setEnabled(false);
					CommonService.getInstance(this, this).getValidateCode(
							callNo);
				} else {
					// Other input gets one of the toasts below, checked first for format and then
					// for length.
					if (!StringTool.isMobileNO(callNo)) {
						showShortToast("请输入正确的11位手机号码");
						return;
					}
					if (callNo.length() > 11) {
						showShortToast("请输入正确的11位手机号码");
						return;
					}
					if (callNo.length() < 11) {
						showShortToast("请输入正确的11位手机号码");
						return;
					}
					showLongToast("手机号码不能为空");
				}
				break;
			case PASSWORD:
				// 忘记密码
				Intent intent = new Intent();
				intent.setClass(this, ForgetPwdActivity.class);
				startActivity(intent);
				break;
			}
			break;
		case R.id.tv_complain:// 投诉建议
			Intent intentComplain = new Intent();
			intentComplain.setClass(this, ComplainActivity.class);
			startActivity(intentComplain);
			break;
		case R.id.iv_eye:
			// When visible is true the field switches to plain text, and the flag records that the
			// next tap hides it again.
			if (visible) {
				visible = false;
				iv_eye.setImageResource(eyes[1]);
				// 显示密码
				et_pwd.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD
						| InputType.TYPE_CLASS_TEXT);
			} else {
				visible = true;
				iv_eye.setImageResource(eyes[0]);
				// 隐藏密码
				et_pwd.setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD
						| InputType.TYPE_CLASS_TEXT);
			}
			// 让光标放到最后面
			et_pwd.setSelection(et_pwd.getText().toString().trim().length());
			break;
		}
	}

	/**
	 * 设置选择的登录类型
	 * 
	 * @param type
	 *            1、验证码登录，0、密码登录
	 */
	private void setSelectedLogin(int type) {
		// Clears the second field, so a mode switch starts with an empty password or code, which
		// also disables the login button through the text watcher.
		type_login = type;
		et_pwd.setHint(arrs_hint[type]);
		tv_forgetPwd.setText(arrs_txt[type]);
		select_mode.setText(arrs_login[type]);
		et_pwd.setText("");
		if (type_login == PASSWORD) {
			iv_eye.setVisibility(View.VISIBLE);
			et_pwd.setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD
					| InputType.TYPE_CLASS_TEXT);
			iv_eye.setImageResource(eyes[0]);
		} else {
			iv_eye.setVisibility(View.GONE);
			// Code mode uses a numeric keypad and hides the eye toggle.
			et_pwd.setInputType(InputType.TYPE_CLASS_NUMBER);
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean z = true;
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Acts once per press and ignores auto-repeat.
			if (event.getAction() == KeyEvent.ACTION_DOWN
					&& event.getRepeatCount() == 0) {
				if (comeFlag == 1) {
					Intent intent = new Intent();
					intent.setAction("BROADCAST_GOTO_AUCTION");
					sendBroadcast(intent);
					finish();
					comeFlag = 0;
				} else {
					// Back with a loading dialog open only dismisses the dialog and consumes the
					// key, leaving the screen open, unlike the back icon, which also closes it.
					if (alert != null) {
						AlertDialogUtil.LoadingDismis(alert);
						alert = null;
					} else {
						z = super.onKeyDown(keyCode, event);
					}
				}
			}
		} else
			z = super.onKeyDown(keyCode, event);
		return z;
	}

	@Override
	public void finish() {
		super.finish();
		// Each close, including the one from the result receiver, plays the closing animation.
		overridePendingTransition(R.anim.h_scenecloseenter,
				R.anim.h_scenecloseexit);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Pairs with the two registrations in registerMyReceiver.
		unregisterReceiver(loginResultReceiver);
		unregisterReceiver(validateCodeReceiver);
		if (btn_login != null) {
			btn_login.setOnClickListener(null);
			btn_login = null;
		}
		if (select_mode != null) {
			select_mode.setOnClickListener(null);
			select_mode = null;
		}
		if (tv_complain != null) {
			tv_complain.setOnClickListener(null);
			tv_complain = null;
		}
		if (iv_eye != null) {
			iv_eye.setOnClickListener(null);
			iv_eye = null;
		}
		if (iv_back != null) {
			iv_back.setOnClickListener(null);
			iv_back = null;
		}
		if (userService != null) {
			userService = null;
		}
		if (userInfoDao != null) {
			userInfoDao = null;
		}
		if (arrs_hint != null) {
			arrs_hint = null;
		}
		if (arrs_login != null) {
			arrs_login = null;
		}
		if (eyes != null) {
			eyes = null;
		}
		selected = 0;
		normal = 0;
	}

	/**
	 * Counts down by re-posting itself: a message with what = n shows n-1 seconds and schedules
	 * n-1 after sendTime ms, so from 60 it shows 59 down to 0, and the message carrying 0 restores
	 * the link.
	 */
	private Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			int time = msg.what;
			time--;
			// Stops when the count passes zero or when isRunning has been cleared.
			if (time > -1 && isRunning) {
				tv_forgetPwd.setText(time + "秒");
				sendEmptyMessageDelayed(time, sendTime);
			} else {
				// 还原button到最初的状态
				if (type_login == PASSWORD) {
					tv_forgetPwd.setText(arrs_txt[PASSWORD]);
				} else {
					tv_forgetPwd.setText(arrs_txt[VERIFICATION]);
				}
				tv_forgetPwd.setEnabled(true);
			}
		}
	};
}
