/*
 * Lets the user turn account balance into silver, either through three preset packages whose
 * prices and silver amounts are read from SharedPreferencesRole, or through a custom whole amount
 * multiplied by the stored silver scale. initData requests the customer info and registers two
 * receivers: one stores the returned balance in myBalance and shows it, the other handles the
 * conversion result. A click copies myBalance into balance and opens a confirmation dialog. On
 * confirm, balance is checked against the price before SilverInfoService.balanceTosilver is called
 * and a loading dialog held in submitAlert is shown. On a success code the screen closes and
 * broadcasts BROADCAST_REFRESH_SILVER so MySilverActivity reloads its count.
 */
package com.lorneno.qipai.activity.mine.silver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorneno.qipai.R;
import com.lorneno.qipai.activity.basic.BasicActivity;
import com.lorneno.qipai.activity.mine.balance.ChargeMoneyActivity;
import com.lorneno.qipai.constants.Constants;
import com.lorneno.qipai.dao.SharedPreferencesLogin;
import com.lorneno.qipai.dao.SharedPreferencesRole;
import com.lorneno.qipai.data.UserInfo;
import com.lorneno.qipai.myService.MineInfoService;
import com.lorneno.qipai.myService.SilverInfoService;
import com.lorneno.qipai.tools.business.MyAndroidUtils;
import com.lorneno.qipai.tools.common.AlertDialogUtil;
import com.lorneno.qipai.tools.common.LogUtil;
import com.lorneno.qipai.tools.common.StringTool;

/**
 * 余额兑换银子
 */
public class BalanceToSilverActivity extends BasicActivity implements View.OnClickListener{

	private BroadcastReceiver getMineInfoReceiver;
	private BroadcastReceiver balanceConvertReceiver;
	private MineInfoService mineInfoService;
	private SilverInfoService silverInfoService;
	/**
	 * Balance taken from the latest BROADCAST_GET_MINEINFO_RESULT; it stays 0 until that arrives,
	 * so confirming any positive price before then shows the insufficient-balance toast.
	 */
	private double myBalance;
	
	/**
	 * Silver per unit of balance for custom amounts; for example, scale 10 turns an input of 50
	 * into 500 silver.
	 */
	private double scale;
	/**
	 * Preset package values kept as stored strings; the silver ones are parsed with
	 * Integer.parseInt when a package button is clicked, while the balance ones are sent to the
	 * service as text.
	 */
	private String silver_1,silver_2,silver_3;
	private String balance_1,balance_2,balance_3;
	
	private ImageView iv_back;
	private TextView tv_charge,tv_my_silver,tv_convert1,tv_convert2,tv_convert3,tv_convert4;
	private TextView tv_show_convert1,tv_show_convert2,tv_show_convert3,tv_hint,tv_custom_exchange_hint;
	private Button btn_convert1,btn_convert2,btn_convert3,btn_convert;
	private EditText et_custom_input;
	private int userId;
	/**
	 * Snapshot of myBalance taken at each click; the confirm buttons compare against this copy,
	 * not against a balance that arrives while a dialog is open.
	 */
	private double balance;
	/**
	 * Loading dialog shown after a request is sent; balanceConvertReceiver dismisses it and clears
	 * this field.
	 */
	private AlertDialog submitAlert;
	private String myTag=getClass().getSimpleName();
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_balance_to_silver);
		// initView must run first because initData writes into the views it looks up.
		initView();
		initData();
	}
	private void initView(){
		iv_back=(ImageView)findViewById(R.id.iv_back);
		tv_charge=(TextView)findViewById(R.id.tv_charge);
		tv_my_silver=(TextView)findViewById(R.id.tv_my_silver);
		tv_convert1=(TextView)findViewById(R.id.tv_convert1);
		tv_convert2=(TextView)findViewById(R.id.tv_convert2);
		tv_convert3=(TextView)findViewById(R.id.tv_convert3);
		tv_convert4=(TextView)findViewById(R.id.tv_convert4);
		tv_show_convert1=(TextView)findViewById(R.id.tv_show_convert1);
		tv_show_convert2=(TextView)findViewById(R.id.tv_show_convert2);
		tv_show_convert3=(TextView)findViewById(R.id.tv_show_convert3);
	
		btn_convert1=(Button)findViewById(R.id.btn_convert1);
		btn_convert2=(Button)findViewById(R.id.btn_convert2);
		btn_convert3=(Button)findViewById(R.id.btn_convert3);
		tv_hint=(TextView)findViewById(R.id.tv_hint);
		
		et_custom_input=(EditText)findViewById(R.id.et_custom_input);
		btn_convert=(Button)findViewById(R.id.btn_convert);
		tv_custom_exchange_hint=(TextView)findViewById(R.id.tv_custom_exchange_hint);
		
		iv_back.setOnClickListener(this);
		tv_charge.setOnClickListener(this);
		btn_convert1.setOnClickListener(this);
		btn_convert2.setOnClickListener(this);
		btn_convert3.setOnClickListener(this);
		btn_convert.setOnClickListener(this);
		
		// All three callbacks refresh tv_convert4 with the entered text, or "0" when it is empty;
		// afterTextChanged runs last, so the label ends with the final text.
		et_custom_input.addTextChangedListener(new TextWatcher(){
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
				tv_convert4.setText(getSilver(s)+"两银子");
			}
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				tv_convert4.setText(getSilver(s)+"两银子");
			}
			@Override
			public void afterTextChanged(Editable s) {
				tv_convert4.setText(getSilver(s)+"两银子");
			}});
	}
	/**
	 * Returns the text unchanged, or "0" when it is empty, so the label never shows the unit
	 * alone.
	 */
	private String getSilver(CharSequence s){
		String str=s.toString();
		if(str==null||"".equals(str)){
			str="0";
		}
		return str;
	}
	private void initData(){
		scale=SharedPreferencesRole.getInstance(this).getSilverScale();
		
		mineInfoService = MineInfoService.getInstance(this);
		silverInfoService=SilverInfoService.getInstance(this);
		userId=SharedPreferencesLogin.getInstance(this).getId();
		
		SharedPreferencesRole sharedRole=SharedPreferencesRole.getInstance(this);
		silver_1=sharedRole.getString("SILVER_1", "");
		silver_2=sharedRole.getString("SILVER_2", "");
		silver_3=sharedRole.getString("SILVER_3", "");
		balance_1=sharedRole.getString("BANLANCE_1", "");
		balance_2=sharedRole.getString("BANLANCE_2", "");
		balance_3=sharedRole.getString("BANLANCE_3", "");
		
		tv_convert1.setText(silver_1+"两银子");
		tv_convert2.setText(silver_2+"两银子");
		tv_convert3.setText(silver_3+"两银子");
		tv_show_convert1.setText(Constants.RMBTag+balance_1);
		tv_show_convert2.setText(Constants.RMBTag+balance_2);
		tv_show_convert3.setText(Constants.RMBTag+balance_3);
		
		String hint=SharedPreferencesRole.getInstance(this).getString("BALANCE2SILVER_HINT", "");
		if(!TextUtils.isEmpty(hint)){
			tv_hint.setVisibility(View.VISIBLE);
			tv_hint.setText(hint);
		}
		// The scale is truncated to int only for this hint text; the calculation in onClick uses
		// the full double.
		tv_custom_exchange_hint.setText("如果您要兑换的人民币小于500元，可在下方输入兑换的金额，自定义金额兑换银子的比例为1:"+(int)scale+"。");
		
		
		mineInfoService.GetCustomerInfoByUserID(userId);
		// Handles BROADCAST_GET_MINEINFO_RESULT, reading a parcelable UserInfo from its extras.
		getMineInfoReceiver=new BroadcastReceiver(){
			@Override
			public void onReceive(Context context, Intent intent) {
				UserInfo userInfo=intent.getExtras().getParcelable("BUNDLE_MINE_INFO");
				if(userInfo!=null){
					myBalance=userInfo.getRemark4();
					// Remark4 is used as the balance; zero or negative values display as a plain
					// "0" without Constants.RMBTag.
					if(myBalance<=0){
						tv_my_silver.setText("0");
					}else{
						tv_my_silver.setText(Constants.RMBTag+myBalance);
					}
				}else{
					showShortToast("获取用户信息失败");
				}
			}};
		balanceConvertReceiver=new BroadcastReceiver(){
			@Override
			public void onReceive(Context context, Intent intent) {
				// The loading dialog is closed first so it goes away whatever code comes back.
				AlertDialogUtil.LoadingDismis(submitAlert);
				submitAlert=null;
				String code=intent.getExtras().getString("BUNDLE_EXCEPTION_FLAG");
				// 1001 is treated as success: the balance is requested again, the screen finishes,
				// and BROADCAST_REFRESH_SILVER tells MySilverActivity to reload its silver count.
				// 1013, 1043 and 1044 get their own messages; any other code, including a missing
				// one, goes to errorToast and the log.
				if(code!=null&&code.equals("1001")){
					showShortToast("兑换成功");
					mineInfoService.GetCustomerInfoByUserID(userId);
					BalanceToSilverActivity.this.finish();
					Intent intent1=new Intent();
					intent1.setAction("BROADCAST_REFRESH_SILVER");
					sendBroadcast(intent1);
				}else if(code!=null&&code.equals("1013")){
					showShortToast("用户不存在");
				}else if(code!=null&&code.equals("1043")){
					showShortToast("余额不足");
				}else if(code!=null&&code.equals("1044")){
					showShortToast("银子不足");
				}else{
					errorToast("兑换失败",code);
					Log.d(myTag, "code:"+code);
				}
			}};
		MyAndroidUtils.registerAppReceiver(this, getMineInfoReceiver, new IntentFilter("BROADCAST_GET_MINEINFO_RESULT"));
		MyAndroidUtils.registerAppReceiver(this, balanceConvertReceiver, new IntentFilter("BROADCAST_BALANCE_CONVERT"));
	}
	@Override
	public void onClick(View v) {
		// Copy the current balance so the dialog opened below checks against the value known at
		// click time.
		balance=myBalance;
		switch(v.getId()){
		case R.id.iv_back:
			BalanceToSilverActivity.this.finish();
			BalanceToSilverActivity.this.overridePendingTransition(R.anim.h_scenecloseenter, R.anim.h_scenecloseexit);
			break;
		case R.id.tv_charge:
			Intent intent=new Intent();
			intent.setClass(BalanceToSilverActivity.this, ChargeMoneyActivity.class);
			startActivity(intent);
			this.finish();
			break;
		case R.id.btn_convert1:
			// isFastClick keeps a rapid double tap from opening several confirmation dialogs.
			if(StringTool.isFastClick()){
				return;
			}
			setPaycodeDialog(balance_1,Integer.parseInt(silver_1));
			break;
		case R.id.btn_convert2:
			if(StringTool.isFastClick()){
				return;
			}
			setPaycodeDialog(balance_2,Integer.parseInt(silver_2));
			break;
		case R.id.btn_convert3:
			if(StringTool.isFastClick()){
				return;
			}
			setPaycodeDialog(balance_3,Integer.parseInt(silver_3));
			break;
		case R.id.btn_convert:
			String inputBalance=et_custom_input.getText().toString();
			if(StringTool.isFastClick()){
				return;
			}
			if(TextUtils.isEmpty(inputBalance)){
				LogUtil.myD("请输入要兑换的金额");
				return;
			}
			// Custom amounts must be whole numbers from 1 to 499. Non-numeric or overflowing input
			// reaches the NumberFormatException branch, zero or negative input is only logged, and
			// values above 499 show a toast.
			int amount;
			try{
				amount=Integer.parseInt(inputBalance);
			}catch(NumberFormatException e){
				MyAndroidUtils.showShortToast(BalanceToSilverActivity.this,"请输入最大值不超过499的整数");
				return;
			}
			if(amount<=0){
				LogUtil.myD("金额应该大于0");
				return;
			}
			if(amount>499){
				MyAndroidUtils.showShortToast(BalanceToSilverActivity.this,"请输入最大值不超过499的整数");
				return;
			}
			// Example: input "50" with scale 10.5 gives 525.0, and the cast passes 525; any
			// fractional silver is truncated toward zero.
			double s=Integer.parseInt(inputBalance)*scale;
			setCustomDialog(inputBalance,(int)s);
			break;
		default:
			break;
		}
	}
	/**
	 * Confirmation for a preset package; myBalance here is the package price string, not the field
	 * of that name. The dialog is not cancelable, so only its two buttons close it.
	 */
	private void setPaycodeDialog(final String myBalance,final int mySilver){
		View pop=LayoutInflater.from(this).inflate(R.layout.dialog_exit, null);
		AlertDialog.Builder bd=new AlertDialog.Builder(this);
		bd.setView(pop);
		bd.setCancelable(false);
		final AlertDialog alert=bd.show();
		Button btn_ok=(Button)pop.findViewById(R.id.btn_ok);
		Button btn_cancel=(Button)pop.findViewById(R.id.btn_cancel);
		TextView tv_title=(TextView)pop.findViewById(R.id.tv_title);
		TextView tv_content=(TextView)pop.findViewById(R.id.tv_content);
		tv_title.setText("余额兑换");
		tv_content.setText("客官，您确定兑换银子吗？");
		btn_cancel.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				alert.cancel();
			}});
		btn_ok.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				// An empty price is treated as 0. A price above the click-time balance shows a
				// top-up toast and sends nothing.
				double s=0;
				if(!TextUtils.isEmpty(myBalance)){
					s= Double.parseDouble(myBalance);
				}
				if(balance<s){
					showShortToast("余额不足，请充值");
				}else{
					silverInfoService.balanceTosilver(userId, myBalance,mySilver);
					// submitAlert is dismissed by balanceConvertReceiver when the result broadcast
					// arrives.
					submitAlert=AlertDialogUtil.LoadingDefault(BalanceToSilverActivity.this, "提交中···");
					submitAlert.show();
				}
				// The confirmation closes in both branches.
				alert.cancel();
			}});
	}
	/**
	 * Same confirm flow as setPaycodeDialog, but the message names the entered amount and the
	 * computed silver, e.g. 50 yuan for 500 silver at scale 10.
	 */
	private void setCustomDialog(final String myBalance,final int mySilver){
		View pop=LayoutInflater.from(this).inflate(R.layout.dialog_exit, null);
		AlertDialog.Builder bd=new AlertDialog.Builder(this);
		bd.setView(pop);
		bd.setCancelable(false);
		final AlertDialog alert=bd.show();
		Button btn_ok=(Button)pop.findViewById(R.id.btn_ok);
		Button btn_cancel=(Button)pop.findViewById(R.id.btn_cancel);
		TextView tv_title=(TextView)pop.findViewById(R.id.tv_title);
		TextView tv_content=(TextView)pop.findViewById(R.id.tv_content);
		tv_title.setText("余额兑换");
		tv_content.setText("客官，您确定用"+myBalance+"元兑换"+mySilver+"两银子吗？");
		btn_cancel.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				alert.cancel();
			}});
		btn_ok.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				double s=0;
				if(!TextUtils.isEmpty(myBalance)){
					s= Double.parseDouble(myBalance);
				}
				if(balance<s){
					showShortToast("余额不足，请充值");
				}else{
					silverInfoService.balanceTosilver(userId, myBalance,mySilver);
					submitAlert=AlertDialogUtil.LoadingDefault(BalanceToSilverActivity.this, "提交中···");
					submitAlert.show();
				}
				alert.cancel();
			}});
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Pairs with the two registrations at the end of initData.
		unregisterReceiver(getMineInfoReceiver);
		unregisterReceiver(balanceConvertReceiver);
		if(iv_back!=null){
			iv_back.setOnClickListener(null);
			iv_back=null;
		}
		if(tv_charge!=null){
			tv_charge.setOnClickListener(null);
			tv_charge=null;
		}
		if(btn_convert1!=null){
			btn_convert1.setOnClickListener(null);
			btn_convert1=null;
		}
		if(btn_convert2!=null){
			btn_convert2.setOnClickListener(null);
			btn_convert2=null;
		}
		if(btn_convert3!=null){
			btn_convert3.setOnClickListener(null);
			btn_convert3=null;
		}
	}
}
