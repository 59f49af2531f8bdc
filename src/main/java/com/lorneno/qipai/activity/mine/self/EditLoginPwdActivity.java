/*
 * Changes the login password. The confirm button checks the old and new entries and passes them to
 * MineInfoService, together with the id of the UserInfo given as BUNDLE_USERINFO. The reply
 * arrives on a receiver for BROADCAST_LOGIN_PWD_EDIT: flag 1001 sets RESULT_OK and closes, 1018
 * shows a mismatch toast, and anything else goes to returnCodePrompt. The eye icon switches the
 * new-password field between masked and shown.
 */
package com.lorneno.qipai.activity.mine.self;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.lorneno.qipai.R;
import com.lorneno.qipai.activity.basic.BasicActivity;
import com.lorneno.qipai.data.UserInfo;
import com.lorneno.qipai.myService.MineInfoService;
import com.lorneno.qipai.tools.business.MyAndroidUtils;
import com.lorneno.qipai.tools.common.LogUtil;
import com.lorneno.qipai.tools.common.StringTool;

public class EditLoginPwdActivity extends BasicActivity implements View.OnClickListener {

	private ImageView iv_back;
	private Button btn_ok;
	private BroadcastReceiver editLoginPwdReceiver;
	private EditText et_login_pwd_old;
	private EditText et_login_pwd;
	private ImageView iv_eye;
	private UserInfo userInfo;
	private MineInfoService mineInfoService;
	/**
	 * Icons used by the eye toggle: index 0 is set when the field becomes masked, index 1 when it
	 * is shown.
	 */
	private int[] eyes = { R.drawable.eye_normal, R.drawable.eye_selected };
	private boolean visible;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_edit_login_pwd);
		initView();
		initData();
		// The receiver is registered last, after the service and user info are set up; onDestroy
		// unregisters it.
		initReceiver();
	}

	private void initReceiver() {
		editLoginPwdReceiver = new BroadcastReceiver() {

			@Override
			public void onReceive(Context context, Intent intent) {
				// myBundle is used without a null check, so the sender must attach extras; the
				// whole bundle is also passed to returnCodePrompt.
				Bundle myBundle = intent.getExtras();
				String code = myBundle.getString("BUNDLE_EXCEPTION_FLAG");
				if (code != null && code.equals("1001")) {
					showShortToast("修改登录密码成功");
					Intent myIntent = new Intent();
					EditLoginPwdActivity.this.setResult(RESULT_OK, myIntent);
					EditLoginPwdActivity.this.finish();
				} else if ("1018".equals(code)) {
					showShortToast("原密码不匹配");
				} else {
					returnCodePrompt(code, myBundle);
				}
			}
		};
		MyAndroidUtils.registerAppReceiver(this, editLoginPwdReceiver, new IntentFilter("BROADCAST_LOGIN_PWD_EDIT"));
	}

	private void initData() {
		mineInfoService = MineInfoService.getInstance(this);
		// May be null if the extra is missing; onClick then only logs and does not call the
		// service.
		userInfo = getIntent().getParcelableExtra("BUNDLE_USERINFO");
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// 移除广播接收者
		unregisterReceiver(editLoginPwdReceiver);
		if (userInfo != null) {
			userInfo = null;
		}
		if (eyes != null) {
			eyes = null;
		}
		if (mineInfoService != null) {
			mineInfoService = null;
		}
	}

	private void initView() {
		iv_back = (ImageView) findViewById(R.id.iv_back);
		btn_ok = (Button) findViewById(R.id.btn_ok);
		et_login_pwd = (EditText) findViewById(R.id.et_login_pwd);
		et_login_pwd_old = (EditText) findViewById(R.id.et_login_pwd_old);
		iv_eye = (ImageView) findViewById(R.id.iv_eye);

		iv_eye.setOnClickListener(this);
		btn_ok.setOnClickListener(this);
		iv_back.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.iv_back:
				finish();
				overridePendingTransition(R.anim.h_scenecloseenter, R.anim.h_scenecloseexit);
				break;
			case R.id.btn_ok:
				if (!StringTool.isFastClick()) {
					// Both entries are trimmed, so leading or trailing spaces are neither checked
					// nor sent.
					String pwdOld = et_login_pwd_old.getText().toString().trim();
					String pwdNew = et_login_pwd.getText().toString().trim();
					if (TextUtils.isEmpty(pwdOld)) {
						showShortToast("请输入原密码");
					} else if (TextUtils.isEmpty(pwdNew)) {
						showShortToast("请输入新密码");
					} else if (pwdOld.equals(pwdNew)) {
						showShortToast("原密码和新密码不能相同");
					} else if (userInfo != null) {
						// 调用 修改登录密码的接口
						mineInfoService.GetCustomerInfoUpDateLoginPWD(userInfo.getId(), pwdOld, pwdNew);
					} else {
						LogUtil.myE("没有获取到用户信息");
					}
				}
				break;
			case R.id.iv_eye:
				// visible starts false, so the first tap masks the field and sets it to true; the
				// next tap switches to a visible-password type and sets it back to false, and the
				// taps alternate from then on. Only the new-password field changes; the
				// old-password field keeps its layout input type.
				if (visible) {
					// 当前是可见
					visible = false;
					iv_eye.setImageResource(eyes[1]);
					// The given class and variation bits replace the field's previous input type.
					et_login_pwd.setInputType(InputType.TYPE_TEXT_VARIATION_NORMAL
							| InputType.TYPE_CLASS_TEXT
							| InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
				} else {
					// 当前是不可见
					visible = true;
					iv_eye.setImageResource(eyes[0]);
					et_login_pwd.setInputType(InputType.TYPE_TEXT_VARIATION_NORMAL
							| InputType.TYPE_CLASS_TEXT
							| InputType.TYPE_TEXT_VARIATION_PASSWORD);
				}
				setEditTextCursorEnd(et_login_pwd);
				break;
			default:
				break;
		}
	}
}
