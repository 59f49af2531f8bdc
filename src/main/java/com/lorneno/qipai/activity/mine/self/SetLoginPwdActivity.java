/*
 * Lets the signed-in user set a login password, and returns RESULT_OK to the caller once the
 * matching broadcast reports success. onCreate binds the views, reads the user info passed in the
 * Intent and registers a receiver for the BROADCAST_LOGIN_PWD_SET action. The confirm button sends
 * the user id and the typed password through MineInfoService. The receiver either finishes with a
 * result or hands the failure code to returnCodePrompt. The eye icon toggles whether the password
 * field is masked.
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

/**
 * 功能描述：设置密码
 */
public class SetLoginPwdActivity extends BasicActivity implements View.OnClickListener{
	
	/** back返回键*/
	private ImageView iv_back;
	/** 确定设置登录密码接口广播*/
	private BroadcastReceiver setLoginPwdReceiver;
	/** 设置密码*/
	private Button btn_ok;
	/** 用户信息*/
	private UserInfo userInfo;
	/** 业务逻辑类 */
	private MineInfoService mineInfoService;
	/** 密码*/
	private EditText et_login_pwd;
	/** 眼睛*/
	private ImageView iv_eye;
	/** 是否显示密码明文*/
	private boolean visible;
	/** 设置图*/
	private int[] eyes = {R.drawable.eye_normal, R.drawable.eye_selected};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_set_login_pwd);

		// initView runs first because onClick relies on the bound views, and initData runs before
		// any tap because the confirm path needs mineInfoService and userInfo.
		initView();
		initData();
		initReceiver();
	}

	/**
	 * 功能描述：初始化广播
	 */
	private void initReceiver() {
		setLoginPwdReceiver = new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				// The code "1001" is treated as success: the caller gets RESULT_OK with an empty
				// Intent and the screen closes. Any other code, null included, goes to
				// returnCodePrompt together with the whole bundle.
				Bundle myBundle = intent.getExtras();
				String code = myBundle.getString("BUNDLE_EXCEPTION_FLAG");
				if(code != null && code.equals("1001")){
					showShortToast("设置登录密码成功");
					Intent myIntent = new Intent();
					SetLoginPwdActivity.this.setResult(RESULT_OK, myIntent);
					finish();
				}else{
					returnCodePrompt(code, myBundle);
				}
			}
		};
		MyAndroidUtils.registerAppReceiver(this, setLoginPwdReceiver, new IntentFilter("BROADCAST_LOGIN_PWD_SET"));
	}

	/**
	 * 功能描述：初始化数据
	 */
	private void initData() {
		mineInfoService = MineInfoService.getInstance(this);
		// The caller supplies the user under "BUNDLE_USERINFO". If it is absent, the confirm
		// button only logs an error and sends nothing.
		userInfo = getIntent().getParcelableExtra("BUNDLE_USERINFO");
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The receiver registered in initReceiver during onCreate is released here.
		unregisterReceiver(setLoginPwdReceiver);
		if(userInfo != null){
			userInfo = null;
		}
		if(eyes != null){
			eyes = null;
		}
		if(mineInfoService != null){
			mineInfoService = null;
		}
	}

	/**
	 * 功能描述：初始化控件
	 */
	private void initView() {
		iv_back = (ImageView)findViewById(R.id.iv_back);
		btn_ok = (Button)findViewById(R.id.btn_ok);
		et_login_pwd = (EditText)findViewById(R.id.et_login_pwd);
		iv_eye = (ImageView)findViewById(R.id.iv_eye);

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
				// Rapid repeated taps are dropped, so one press sends at most one request.
				if(!StringTool.isFastClick()){
					// The input is trimmed, so a password of only spaces becomes empty and is
					// rejected with a toast.
					String pwd = et_login_pwd.getText().toString().trim();
					if(TextUtils.isEmpty(pwd)){
						showShortToast("请输入登录密码");
						break;
					}
					if(userInfo != null){
						mineInfoService.GetCustomerInfoSetLoginPWD(userInfo.getId(), pwd );
					}else{
						LogUtil.myE("没有获取到用户信息");
					}
				}
				break;

			case R.id.iv_eye:
				// The flag starts false, so the first tap takes the else branch: the field becomes
				// masked, the flag is set and eyes[0] is shown. The next tap switches the field to
				// visible text with eyes[1] and clears the flag.
				if(visible){
					visible = false;
					iv_eye.setImageResource(eyes[1]);
					et_login_pwd.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD | InputType.TYPE_CLASS_TEXT);
				}else{
					visible = true;
					iv_eye.setImageResource(eyes[0]);
					et_login_pwd.setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD | InputType.TYPE_CLASS_TEXT);
				}
				//设置光标
				setEditTextCursorEnd(et_login_pwd);
				break;

			default:
				break;
		}
	}
}
