/*
 * Shows the user's silver count and links to the record, balance-exchange and note-exchange
 * screens. The starting count comes from the BUNDLE_SILVER_COUNT extra of the launching intent,
 * and later values come from BROADCAST_MY_SILVER results handled by mySilverReceiver. When
 * BalanceToSilverActivity broadcasts BROADCAST_REFRESH_SILVER after a successful exchange,
 * refreshSilverReceiver asks SilverInfoService for the count again.
 */
package com.lorneno.qipai.activity.mine.silver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorneno.qipai.R;
import com.lorneno.qipai.activity.basic.BasicActivity;
import com.lorneno.qipai.dao.SharedPreferencesLogin;
import com.lorneno.qipai.dao.SharedPreferencesRole;
import com.lorneno.qipai.myService.SilverInfoService;
import com.lorneno.qipai.tools.business.MyAndroidUtils;
import com.lorneno.qipai.tools.common.LogUtil;

/**
 * 我的银子
 */
public class MySilverActivity extends BasicActivity implements View.OnClickListener{

	private final String myTag=getClass().getSimpleName();
	private ImageView iv_back;
	private TextView tv_silver_record,tv_my_silver,tv_balbance,tv_note,tv_silver_hint;
	/**
	 * Count kept as text; an empty or missing value is shown as "0".
	 */
	private String silverCount;
	private SilverInfoService silverInfoService;
	private BroadcastReceiver mySilverReceiver;
	private BroadcastReceiver refreshSilverReceiver;
	private int userId;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_silver);
		// initView runs first because initData writes to tv_my_silver and tv_silver_hint.
		initView();
		initData();
	}
	private void initData(){
		silverInfoService=SilverInfoService.getInstance(this);
		silverCount=getIntent().getExtras().getString("BUNDLE_SILVER_COUNT");
		userId=SharedPreferencesLogin.getInstance(this).getId();
		if(TextUtils.isEmpty(silverCount)){
			tv_my_silver.setText("0");
		}else{
			tv_my_silver.setText(silverCount);
		}
		
		// The hint line keeps its layout visibility unless a non-empty SILVER_HINT is stored.
		String hint=SharedPreferencesRole.getInstance(this).getString("SILVER_HINT", "");
		if(!TextUtils.isEmpty(hint)){
			tv_silver_hint.setVisibility(View.VISIBLE);
			tv_silver_hint.setText(hint);
		}
		
		mySilverReceiver=new BroadcastReceiver(){
			@Override
			public void onReceive(Context context, Intent intent) {
				Bundle myBundle=intent.getExtras();
				String code=myBundle.getString("BUNDLE_EXCEPTION_FLAG");
				// Only code 1001 updates the display; any other code, including a missing one, is
				// logged with the user id, and the shown count stays unchanged.
				if(code!=null&&code.equals("1001")){
					silverCount=myBundle.getString("BUNDLE_SILVER_COUNT");
					if(TextUtils.isEmpty(silverCount)){
						tv_my_silver.setText("0");
					}else{
						tv_my_silver.setText(silverCount);
					}
				}else{
					LogUtil.myD(myTag+",获取我的银子失败,userId:"+userId+";code:"+code);
				}
			}};
		refreshSilverReceiver=new BroadcastReceiver(){
			@Override
			public void onReceive(Context context, Intent intent) {
				// Does not touch the views itself; a new count is shown only when mySilverReceiver
				// handles a BROADCAST_MY_SILVER result.
				silverInfoService.getSilverCount(userId);
			}};
		MyAndroidUtils.registerAppReceiver(this, mySilverReceiver, new IntentFilter("BROADCAST_MY_SILVER"));
		MyAndroidUtils.registerAppReceiver(this, refreshSilverReceiver, new IntentFilter("BROADCAST_REFRESH_SILVER"));
	}
	private void initView(){
		iv_back=(ImageView)findViewById(R.id.iv_back);
		tv_silver_record=(TextView)findViewById(R.id.tv_silver_record);
		tv_my_silver=(TextView)findViewById(R.id.tv_my_silver);
		tv_balbance=(TextView)findViewById(R.id.tv_balbance);
		tv_note=(TextView)findViewById(R.id.tv_note);
		tv_silver_hint=(TextView)findViewById(R.id.tv_silver_hint);
		
		tv_silver_record.setOnClickListener(this);
		tv_balbance.setOnClickListener(this);
		tv_note.setOnClickListener(this);
		iv_back.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.iv_back:
			MySilverActivity.this.finish();
			MySilverActivity.this.overridePendingTransition(R.anim.h_scenecloseenter, R.anim.h_scenecloseexit);
			break;
		case R.id.tv_silver_record:
			Intent intent=new Intent(this,SilverRecordActivity.class);
			startActivity(intent);
			break;
		case R.id.tv_balbance:
			Intent intent1=new Intent(this,BalanceToSilverActivity.class);
			startActivity(intent1);
			break;
		case R.id.tv_note:
			Intent intent2=new Intent(this,NoteToSilverActivity.class);
			startActivity(intent2);
			break;
		default:
			break;
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Unregisters both receivers registered at the end of initData.
		unregisterReceiver(mySilverReceiver);
		unregisterReceiver(refreshSilverReceiver);
	}
}
