package com.lorneno.qipai.activity.login;

import android.os.Bundle;
import android.view.View;

import com.lorneno.qipai.R;
import com.lorneno.qipai.activity.basic.BasicActivity;

/**
 * 用户协议界面
 */
public class UserArgumentActivity extends BasicActivity implements View.OnClickListener {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_user_argument);
		findViewById(R.id.iv_back).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_back:// 返回
			finish();
			break;
		}
	}
}
