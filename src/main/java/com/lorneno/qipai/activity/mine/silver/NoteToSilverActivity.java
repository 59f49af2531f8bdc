/*
 * Lets the user type a silver redemption code, submit it, and see the outcome. initView sizes a
 * banner to the screen width and places the code box on it. initData loads the user id and an
 * optional hint from preferences, then registers a receiver for BROADCAST_NOTE_CONVERT. The submit
 * button calls useNote on SilverInfoService, and the receiver turns the returned flag into a
 * message, closing the screen only on success.
 */
package com.lorneno.qipai.activity.mine.silver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lorneno.qipai.R;
import com.lorneno.qipai.activity.basic.BasicActivity;
import com.lorneno.qipai.dao.SharedPreferencesLogin;
import com.lorneno.qipai.dao.SharedPreferencesRole;
import com.lorneno.qipai.myService.SilverInfoService;
import com.lorneno.qipai.tools.business.MyAndroidUtils;
import com.lorneno.qipai.tools.common.StringTool;

/**
 * 兑奖 Activity
 */
public class NoteToSilverActivity extends BasicActivity implements View.OnClickListener{
	
	private final String myTag = this.getClass().getSimpleName();
	
	private ImageView iv_back;
	private RelativeLayout rl_background;
	
	private EditText et_note;
	private Button btn_note;
	private TextView tv_note_hint;
	private LinearLayout ll_et_note;
	
	private SilverInfoService silverInfoService;
	private int userId;
	
	private BroadcastReceiver useNoteReceiver;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_note_silver);
		
		initView();
		initData();
	}	
	
	/**
	 * 初始化 View
	 */
	private void initView() {
		iv_back = (ImageView) findViewById(R.id.iv_back);
		
		rl_background = (RelativeLayout) findViewById(R.id.rl_background);
		
		et_note =  (EditText) findViewById(R.id.et_note);
		btn_note = (Button) findViewById(R.id.btn_note);
		tv_note_hint = (TextView) findViewById(R.id.tv_note_hint);
		
		// The banner keeps a 750:386 ratio, and multiplying before dividing keeps integer
		// precision: a width of 1080 gives 1080*386/750 = 555.
		int width = MyAndroidUtils.getScreenWidth(this);
		int height = width * 386/750;
		ViewGroup.LayoutParams lp = rl_background.getLayoutParams();
		lp.width = width;
		lp.height = height;
		rl_background.setLayoutParams(lp);
		
		
		// The code box takes 37% of the banner width and 15% of its height. Its left margin is
		// half of the remaining 63%, which centres it horizontally, and it sits 65% of the way
		// down. For a 1080x555 banner it is 399 by 83, at left 340 and top 360.
		RelativeLayout.LayoutParams llp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		llp.width = (int) (width * 0.37);
		llp.height = (int) (height * 0.15);
		int left = (int) ((width * 0.63)/2);
		int top = (int) (height * 0.65);
		llp.setMargins(left, top, 0, 0);
		et_note.setLayoutParams(llp);
		
		btn_note.setOnClickListener(this);
		iv_back.setOnClickListener(this);
	}
	
	/**
	 * 初始化 Data
	 */
	private void initData() {
		silverInfoService = SilverInfoService.getInstance(this);
		userId = SharedPreferencesLogin.getInstance(this).getId();
		// The hint keeps its layout text unless a non-empty NOTE_HINT is stored.
		String hint =SharedPreferencesRole.getInstance(this).getString("NOTE_HINT", "");
		if (!TextUtils.isEmpty(hint)) {
			tv_note_hint.setText(hint);
		}
		
		useNoteReceiver = new BroadcastReceiver() {

			@Override  
			public void onReceive(Context context, Intent intent) {
				Bundle myBundle = intent.getExtras();
				String code = myBundle.getString("BUNDLE_EXCEPTION_FLAG"); 

				// Only "1001" counts as success: it sends BROADCAST_REFRESH_SILVER, then closes
				// this screen.
				if (code != null && code.equals("1001")) {
					showShortToast("兑换成功");
					
					Intent intent1 = new Intent();
					intent1.setAction("BROADCAST_REFRESH_SILVER");
					sendBroadcast(intent1);
					
					NoteToSilverActivity.this.finish();
				}else if (code != null && code.equals("1013")) {
					showShortToast("用户不存在");
				}else if (code != null && code.equals("1036")) {
					showShortToast("银票码不存在");
				}else if (code != null && code.equals("1037")) {
					showShortToast("银票已使用");
				}else if (code != null && code.equals("1038")) {
					showShortToast("银票已过期");
				} else {
					// Any other flag, including a missing one, goes with the whole bundle to the
					// shared return-code prompt and is logged, and the screen stays open.
					MyAndroidUtils.returnCodePrompt(NoteToSilverActivity.this, code, myBundle);
					Log.d(myTag, "code:"+ code);
				}
			}
		};
		MyAndroidUtils.registerAppReceiver(this, useNoteReceiver, new IntentFilter("BROADCAST_NOTE_CONVERT"));
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_back:
			this.finish();
			overridePendingTransition(R.anim.h_scenecloseenter,
					R.anim.h_scenecloseexit);
			
			break;
			
		case R.id.btn_note:
			String note = et_note.getText().toString();
			// A click that StringTool.isFastClick() flags does nothing. Empty input shows a prompt
			// and sends no request.
			if (!StringTool.isFastClick()) {
				if (TextUtils.isEmpty(note)) {
					showShortToast("请输入银票兑换码");
					return;
				}else {
					silverInfoService.useNote(userId,note);
				}
			}
			break;
			
		default:
			break;
		}

	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Releases the receiver registered in initData.
		unregisterReceiver(useNoteReceiver);
	}


}
