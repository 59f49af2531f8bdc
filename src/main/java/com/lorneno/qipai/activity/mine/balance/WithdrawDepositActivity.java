/*
 * Runs a bank-card withdrawal form: it fills bank details saved from the last submission, caps the
 * amount by the lower of the balance and a role limit, and sends the request through
 * MineInfoService. Results come back as broadcasts. Three receivers handle the picked region, the
 * verification-code reply and the withdrawal reply, and each is unregistered in onDestroy. A Timer
 * and a main-thread Handler work together to run a countdown on the code button. The bank comes
 * back through onActivityResult and the region through a broadcast, so neither is typed in.
 */
package com.lorneno.qipai.activity.mine.balance;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorneno.qipai.R;
import com.lorneno.qipai.activity.basic.BasicActivity;
import com.lorneno.qipai.activity.mine.join.SelectProvinceActivity;
import com.lorneno.qipai.dao.SharedPreferencesLogin;
import com.lorneno.qipai.dao.SharedPreferencesRole;
import com.lorneno.qipai.dao.SharedPreferencesWithdraw;
import com.lorneno.qipai.myService.CommonService;
import com.lorneno.qipai.myService.MineInfoService;
import com.lorneno.qipai.tools.business.MyAndroidUtils;
import com.lorneno.qipai.tools.common.StringTool;

import java.util.Date;
import java.util.Timer;
import java.util.TimerTask;

public class WithdrawDepositActivity extends BasicActivity implements OnClickListener {

	private final String myTag = this.getClass().getSimpleName();
	/**
	 * Lets onActivityResult tell the SelectBankActivity result apart from other results.
	 */
	private final int REQUESTCODE_BANK = 1;
	/**
	 * Created again on each reply whose flag is 1001. It is cancelled when the countdown reaches
	 * -1 or when the activity is destroyed.
	 */
	private Timer mTimer;
	private AlertDialog alert;
	private AlertDialog notificationDialog;
	private BroadcastReceiver withdrawDepositReceiver;
	private BroadcastReceiver validateCodeReceiver;
	private BroadcastReceiver regionReceiver;
	private MineInfoService mineInfoService;
	/**
	 * region and bank are set only from stored preferences, the region broadcast or the bank
	 * result. The other three strings are re-read from their EditTexts in tixian.
	 */
	private String region;
	private String bank;
	private String openBank;
	private String card_number;
	private String name;
	/**
	 * Parsed in tixian and kept in a field so the withdrawal receiver can later subtract it from
	 * the balance.
	 */
	private double moneyNum;
	private double max_count;
	/**
	 * A copy of the static MyBalanceActivity.balance, taken once in initData.
	 */
	private double balance;
	private SharedPreferencesWithdraw withdraw;

	private ImageView iv_back;
	private EditText et_open_bank;
	private EditText et_card_number;
	private EditText et_username;
	private EditText et_money;
	private EditText et_payment_code;
	private EditText et_validate_code;
	private TextView tv_province_city;
	private TextView tv_bank;
	private Button btn_getCode;
	private Button btn_ok;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_withdraw_deposit);
		mineInfoService = MineInfoService.getInstance(this);

		// initView must run first because initData and initOldData write into the views it looks
		// up.
		initView();
		initData();

		// With no stored pay code the user must either set one or leave the screen.
		String payCode = SharedPreferencesLogin.getInstance(this).getString("PAYCODE", "");
		if (TextUtils.isEmpty(payCode)) {
			setPaycodeDialog();
		}
	}

	private void initData() {
		String max_countStr = SharedPreferencesRole.getInstance(this).getString("MAX_COUNT", "");
		// MAX_COUNT must hold a number string. Double.parseDouble throws NumberFormatException for
		// anything else, including the empty default.
		max_count = Double.parseDouble(max_countStr);
		initOldData();

		balance = MyBalanceActivity.balance;
		// The hint shows the smaller of the two limits. For example, balance 80 and max_count 200
		// gives "80.0元", because a double concatenates with its decimal.
		if (balance >= max_count) {
			et_money.setHint("本次提现上限：" + max_count + "元");
		} else {
			et_money.setHint("本次提现上限：" + balance + "元");
		}
		MyAndroidUtils.setPricePoint(et_money);

		regionReceiver = new BroadcastReceiver() {

			@Override
			public void onReceive(Context context, Intent intent) {
				region = intent.getStringExtra("PROVINCE_CITY");
				tv_province_city.setText(region);
			}
		};

		validateCodeReceiver = new BroadcastReceiver() {

			@Override
			public void onReceive(Context context, Intent intent) {
				String exceptionFlag = intent.getExtras().getString("BUNDLE_EXCEPTION_FLAG");
				// Only the flag 1001 disables the button and starts the countdown; any other flag
				// or a null flag gives a failure toast.
				if (exceptionFlag != null && exceptionFlag.equals("1001")) {
					btn_getCode.setEnabled(false);
					btn_getCode.setBackgroundResource(R.drawable.btn_bg_grey);
					mTimer = new Timer();
					// The first run happens at once and then once a second. Because num is sent
					// before it is decremented, the handler receives 60, 59 … 0, -1, which is 62
					// ticks.
					mTimer.schedule(new TimerTask() {
						int num = 60;

						@Override
						public void run() {
							Message msg = new Message();
							msg.what = num;
							timerHandler.sendMessage(msg);
							num--;
						}
					}, new Date(), 1000);
					showLongToast("验证码已发送，注意查收");
				} else {
					showShortToast("获取验证码失败");
				}
			}
		};

		withdrawDepositReceiver = new BroadcastReceiver() {

			@Override
			public void onReceive(Context context, Intent intent) {
				String exceptionFlag = intent.getExtras().getString("BUNDLE_EXCEPTION_FLAG");
				Log.d(myTag + "提现：", exceptionFlag);

				if (exceptionFlag != null && exceptionFlag.equals("1001")) {
					showShortToast("提现申请已提交");
					// Writes the reduced balance back to the static field so MyBalanceActivity can
					// read it. For example, 100 - 30 leaves 70.
					MyBalanceActivity.balance = balance - moneyNum;// 重置余额
					Log.d(myTag, "balance:" + balance + ",moneyNum:" + moneyNum);
					finish();
				} else if (exceptionFlag != null && exceptionFlag.equals("1018")) {
					showShortToast("支付密码错误");
				} else if (exceptionFlag != null && exceptionFlag.equals("1022")) {
					// This flag opens a dialog that leads to ForgetPaymentCodeActivity instead of
					// showing a toast.
					pwdError();
				} else if (exceptionFlag != null && exceptionFlag.equals("1019")) {
					showShortToast("验证码错误");
				} else if (exceptionFlag != null && exceptionFlag.equals("1045")) {
					showShortToast("客官，您今日提现次数已满。");
				} else if (exceptionFlag != null && exceptionFlag.equals("1046")) {
					showShortToast("客官，您今日提现金额已达上限。");
				} else if (exceptionFlag != null && exceptionFlag.equals("1043")) {
					showShortToast("余额不足");
				} else if (exceptionFlag != null && exceptionFlag.equals("1013")) {
					showShortToast("用户不存在");
				} else if (exceptionFlag != null && exceptionFlag.equals("1009")) {
					showShortToast("参数无效");
				} else {
					showShortToast("提现失败");
				}
			}
		};

		// Registered here and unregistered in onDestroy, so each receiver lives only as long as
		// this activity.
		MyAndroidUtils.registerAppReceiver(this, withdrawDepositReceiver, new IntentFilter("BROADCAST_WITHDRAW_DEPOSIT"));
		MyAndroidUtils.registerAppReceiver(this, validateCodeReceiver, new IntentFilter("BROADCAST_GET_VALIDATECODE"));
		MyAndroidUtils.registerAppReceiver(this, regionReceiver, new IntentFilter("BROADCAST_PROVINCE_CITY"));
	}

	/**
	 * Shows a non-cancelable dialog, reusing the dialog_exit layout, that offers to go to the
	 * payment-code recovery screen.
	 */
	private void pwdError() {
		View pop = LayoutInflater.from(WithdrawDepositActivity.this).inflate(R.layout.dialog_exit, null);
		AlertDialog.Builder bd = new AlertDialog.Builder(WithdrawDepositActivity.this);
		bd.setView(pop);
		bd.setCancelable(false);
		notificationDialog = bd.create();
		notificationDialog.show();

		// This local btn_ok belongs to the dialog's layout and hides the field of the same name.
		Button btn_ok = (Button) pop.findViewById(R.id.btn_ok);
		Button btn_cancel = (Button) pop.findViewById(R.id.btn_cancel);
		TextView tv_title = (TextView) pop.findViewById(R.id.tv_title);
		TextView tv_content = (TextView) pop.findViewById(R.id.tv_content);

		tv_title.setText("支付密码错误");
		tv_content.setText(getResources().getString(R.string.find_pwd_hint));
		btn_ok.setText("确定");
		btn_cancel.setText("取消");

		btn_cancel.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				notificationDialog.cancel();
			}
		});
		btn_ok.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				notificationDialog.cancel();
				Intent intent = new Intent(WithdrawDepositActivity.this, ForgetPaymentCodeActivity.class);
				startActivity(intent);
			}
		});
	}

	/**
	 * Prefills the form with the details that tixian saved at its last submission.
	 */
	private void initOldData() {
		withdraw = SharedPreferencesWithdraw.getInstance(this);
		region = withdraw.getString("REGION", "");
		bank = withdraw.getString("BANK", "");
		openBank = withdraw.getString("OPENBANK", "");
		card_number = withdraw.getString("CARD_NUMBER", "");
		name = withdraw.getString("NAME", "");

		tv_province_city.setText(region);
		tv_bank.setText(bank);
		et_open_bank.setText(openBank);
		et_card_number.setText(card_number);
		et_username.setText(name);
	}

	private void initView() {
		iv_back = (ImageView) findViewById(R.id.iv_back);
		tv_province_city = (TextView) findViewById(R.id.tv_province_city);
		tv_bank = (TextView) findViewById(R.id.tv_bank);
		et_open_bank = (EditText) findViewById(R.id.et_open_bank);
		et_card_number = (EditText) findViewById(R.id.et_card_number);
		et_username = (EditText) findViewById(R.id.et_username);
		et_money = (EditText) findViewById(R.id.et_money);
		et_payment_code = (EditText) findViewById(R.id.et_payment_code);
		et_validate_code = (EditText) findViewById(R.id.et_validate_code);
		btn_getCode = (Button) findViewById(R.id.btn_getCode);
		btn_ok = (Button) findViewById(R.id.btn_ok);

		tv_province_city.setOnClickListener(this);
		tv_bank.setOnClickListener(this);
		btn_getCode.setOnClickListener(this);
		btn_ok.setOnClickListener(this);
		iv_back.setOnClickListener(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		unregisterReceiver(regionReceiver);
		unregisterReceiver(validateCodeReceiver);
		unregisterReceiver(withdrawDepositReceiver);
		// Stops the TimerTask so it posts no more messages to timerHandler after the activity is
		// gone.
		if (mTimer != null) {
			mTimer.cancel();
			mTimer = null;
		}
	}

	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_back:
			finish();
			// Replaces the default closing animation with the scene-close pair.
			this.overridePendingTransition(R.anim.h_scenecloseenter, R.anim.h_scenecloseexit);
			break;
		case R.id.tv_province_city:
			Intent intent = new Intent();
			intent.setClass(this, SelectProvinceActivity.class);
			startActivity(intent);
			break;
		case R.id.btn_ok:
			tixian();
			break;
		case R.id.btn_getCode:
			String phone = SharedPreferencesLogin.getInstance(this).getPhone();
			if (phone != null && !phone.equals("")) {
				// The reply is not returned here; it is handled by validateCodeReceiver when it
				// arrives.
				CommonService.getInstance(this, this).getValidateCode(phone);
			} else {
				showShortToast("请先登录账号");
			}
			break;
		case R.id.tv_bank:
			Intent intent1 = new Intent();
			intent1.setClass(this, SelectBankActivity.class);
			// The chosen bank is read in onActivityResult under REQUESTCODE_BANK.
			startActivityForResult(intent1, REQUESTCODE_BANK);
			break;
		default:
			break;
		}
	}

	/**
	 * Cancel closes both the dialog and this activity. OK opens PaymentCodeActivity and closes
	 * only the dialog, leaving this screen beneath it.
	 */
	private void setPaycodeDialog() {
		View pop = LayoutInflater.from(WithdrawDepositActivity.this).inflate(R.layout.dialog_exit, null);
		AlertDialog.Builder bd = new AlertDialog.Builder(WithdrawDepositActivity.this);
		bd.setView(pop);
		bd.setCancelable(false);
		alert = bd.show();

		Button btn_ok = (Button) pop.findViewById(R.id.btn_ok);
		Button btn_cancel = (Button) pop.findViewById(R.id.btn_cancel);
		TextView tv_title = (TextView) pop.findViewById(R.id.tv_title);
		TextView tv_content = (TextView) pop.findViewById(R.id.tv_content);

		tv_title.setText("支付密码提示");
		tv_content.setText("客官，您还未设置支付密码，现在设置吗？");

		btn_cancel.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				alert.cancel();
				WithdrawDepositActivity.this.finish();
			}
		});
		btn_ok.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				Intent intent = new Intent(WithdrawDepositActivity.this, PaymentCodeActivity.class);
				startActivity(intent);
				alert.cancel();
			}
		});
	}

	/**
	 * 提现
	 */
	private void tixian() {
		int userId = SharedPreferencesLogin.getInstance(this).getId();
		openBank = et_open_bank.getText().toString();
		card_number = et_card_number.getText().toString();
		name = et_username.getText().toString();
		String money = et_money.getText().toString();
		String pay_code = et_payment_code.getText().toString();
		String validate_code = et_validate_code.getText().toString();
		// moneyNum changes only for non-empty input. An empty amount is stopped by the money check
		// before moneyNum is used.
		if (!TextUtils.isEmpty(money)) {
			moneyNum = Double.parseDouble(money);
		}
		// The checks run in order and the first failure shows a single toast. For example, 150
		// against a balance of 100 reports insufficient balance even when max_count is 200.
		if (region == null || "".equals(region)) {
			showShortToast("请选择省市");
		} else if (bank == null || "".equals(bank)) {
			showShortToast("请选择银行");
		} else if (openBank == null || "".equals(openBank)) {
			showShortToast("请输入开户行");
		} else if (card_number == null || "".equals(card_number)) {
			showShortToast("情输入卡号");
		} else if (name == null || "".equals(name)) {
			showShortToast("请输入户名");
		} else if (money == null || "".equals(money)) {
			showShortToast("请输入金额");
		} else if (moneyNum <= 0) {
			showShortToast("请输入大于0的金额");
		} else if (moneyNum > balance) {
			showShortToast("余额不足");
		} else if (moneyNum > max_count) {
			showLongToast("客官，提现金额每日上限" + StringTool.doubleTrans(max_count) + "元。");
		} else if (pay_code == null || "".equals(pay_code)) {
			showShortToast("请输入支付密码");
		} else if (validate_code == null || "".equals(validate_code)) {
			showShortToast("请输入验证码");
		} else {
			// The bank details are stored before the request is sent, so the next visit is
			// prefilled whatever the server answers.
			if (withdraw == null) {
				withdraw = SharedPreferencesWithdraw.getInstance(this);
			}
			withdraw.setString("REGION", region);
			withdraw.setString("BANK", bank);
			withdraw.setString("OPENBANK", openBank);
			withdraw.setString("CARD_NUMBER", card_number);
			withdraw.setString("NAME", name);

			// The amount goes to the service as the raw text typed, not as moneyNum.
			mineInfoService.withdrawDeposit(userId, region, bank, openBank, card_number, name, money, validate_code, pay_code);
		}
	}

	@SuppressLint("HandlerLeak")
	private Handler timerHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			int count = msg.what;
			btn_getCode.setText(count + "秒");
			// When the count reaches -1 the timer stops and the button's enabled state, label and
			// background are restored.
			if (count <= -1) {
				mTimer.cancel();
				btn_getCode.setEnabled(true);
				btn_getCode.setText(R.string.get_register_code);
				btn_getCode.setBackgroundResource(R.drawable.btn_bg);
			}
		}
	};

	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only a RESULT_OK from the bank picker updates bank; a cancelled pick keeps the earlier
		// value.
		if (requestCode == REQUESTCODE_BANK && resultCode == RESULT_OK) {
			bank = data.getStringExtra("NEW_BANK");
			tv_bank.setText(bank);
		}
	}
}
