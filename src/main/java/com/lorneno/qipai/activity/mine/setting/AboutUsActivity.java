package com.lorneno.qipai.activity.mine.setting;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.lorneno.qipai.R;
import com.lorneno.qipai.activity.basic.BasicActivity;
import com.lorneno.qipai.tools.business.MyAndroidUtils;

/**
 * 关于我们
 */
public class AboutUsActivity extends BasicActivity implements View.OnClickListener {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_about_us);
		((TextView) findViewById(R.id.tv_version)).setText("V" + MyAndroidUtils.getVersionName(this));
		findViewById(R.id.iv_back).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_back:// 返回
			finish();
			overridePendingTransition(R.anim.h_scenecloseenter, R.anim.h_scenecloseexit);
			break;
		}
	}
}
