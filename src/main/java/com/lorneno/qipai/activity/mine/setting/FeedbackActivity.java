/*
 * Collects free-text feedback and submits it for the user id stored in the login preferences.
 * initData registers a receiver for the BROADCAST_FEEDBACK action. On code "1001" it shows a
 * success toast and closes the screen; otherwise it shows a failure toast and keeps the screen
 * open for another try. onDestroy unregisters that receiver.
 */
package com.lorneno.qipai.activity.mine.setting;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.lorneno.qipai.R;
import com.lorneno.qipai.activity.basic.BasicActivity;
import com.lorneno.qipai.dao.SharedPreferencesLogin;
import com.lorneno.qipai.myService.FeedbackService;
import com.lorneno.qipai.tools.business.MyAndroidUtils;

/**
 * 功能描述：意见
 */
public class FeedbackActivity extends BasicActivity implements View.OnClickListener{

	/** back键*/
	private ImageView iv_back;
	/** 内容*/
	private EditText tv_feedback;
	/** 确定*/
	private Button btn_ok;
	/** 广播*/
	private BroadcastReceiver feedbackReceiver;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_setting_feedback);

		initView();
		initData();
	}

	/**
	 * 功能描述：初始化控件
	 */
	private void initView() {
		iv_back = (ImageView)findViewById(R.id.iv_back);
		tv_feedback = (EditText)findViewById(R.id.tv_feedback);
		btn_ok = (Button)findViewById(R.id.btn_ok);

		btn_ok.setOnClickListener(this);
		iv_back.setOnClickListener(this);
	}

	/**
	 * 功能描述：初始化数据
	 */
	private void initData() {
		feedbackReceiver = new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				// Any code other than "1001", including a missing one, counts as a failure, and
				// the typed text stays in place for a resubmit.
				String code = intent.getExtras().getString("BUNDLE_EXCEPTION_FLAG");
				if(code != null && code.equals("1001")){
					showShortToast("反馈成功");
					finish();
				}else{
					showShortToast("反馈失败");
				}
			}
		};
		MyAndroidUtils.registerAppReceiver(this, feedbackReceiver, new IntentFilter("BROADCAST_FEEDBACK"));

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.iv_back:
				finish();
				overridePendingTransition(R.anim.h_scenecloseenter, R.anim.h_scenecloseexit);
				break;

			case R.id.btn_ok:
				// The text is not trimmed, so input made only of spaces passes the emptiness check
				// and is sent.
				String value = tv_feedback.getText().toString();
				if(value == null || value.equals("")){
					showShortToast(getResources().getString(R.string.feedback_hint));
				}else{
					// The second argument is always an empty string, and the user id comes from
					// the stored login rather than from the Intent.
					FeedbackService.getInstance(this).feedback(
							SharedPreferencesLogin.getInstance(FeedbackActivity.this).getId(), "", value);
				}
				break;

			default:
				break;
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Unregistering here pairs with the registration in initData. Clearing the button's
		// listener stops it from keeping a reference back to this Activity.
		unregisterReceiver(feedbackReceiver);
		if(btn_ok != null){
			btn_ok.setOnClickListener(null);
			btn_ok = null;
		}
	}
}
