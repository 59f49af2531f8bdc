/*
 * Shows the user's deposit balance and rule text, and opens the trade detail, transfer and
 * recharge screens. The balance starts from MyBalanceActivity.deposit and is refreshed on every
 * onResume by asking MineInfoService for the customer's info; the reply comes back on a broadcast
 * whose UserInfo bond replaces the static balance. setButtonColor runs on each balance update and
 * on every text change of the balance view, enabling the transfer entry only when the balance is
 * nonzero. initView must run before initData, because setButtonColor needs resources and the
 * transfer view already set.
 */
package com.lorneno.qipai.activity.mine.balance;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Resources;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorneno.qipai.R;
import com.lorneno.qipai.activity.basic.BasicActivity;
import com.lorneno.qipai.constants.Constants;
import com.lorneno.qipai.dao.SharedPreferencesLogin;
import com.lorneno.qipai.dao.SharedPreferencesRole;
import com.lorneno.qipai.data.UserInfo;
import com.lorneno.qipai.myService.MineInfoService;
import com.lorneno.qipai.tools.business.MyAndroidUtils;

/**
 * 保证金界面
 */
public class DepositActivity extends BasicActivity implements View.OnClickListener {

	private ImageView iv_back;

	private TextView deposit_rule;
	private TextView tv_deposit_balance;
	private TextView trade_detail;
	private TextView deposit_out;
	private TextView deposit_in;
	/**
	 * Static, so the value outlives this screen and is readable from other classes; each
	 * successful info reply overwrites it.
	 */
	public static double balance;

	private MineInfoService mineInfoService;

	private BroadcastReceiver getMineInfoReceiver;
	/**
	 * Colour resource ids, resolved through resources only when the transfer entry is recoloured.
	 */
	private int checked;
	private int unchecked;
	private boolean isNoValue;
	private Resources resources;
	private String rule;
	private SharedPreferencesRole sharedPreferencesRole;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.deposit_balance);
		initView();
		initData();
	}

	public void initView() {
		iv_back = (ImageView) findViewById(R.id.iv_back);
		tv_deposit_balance = (TextView) findViewById(R.id.tv_deposit_balance);
		trade_detail = (TextView) findViewById(R.id.trade_detail);
		deposit_rule = (TextView) findViewById(R.id.deposit_rule);
		deposit_out = (TextView) findViewById(R.id.deposit_out);
		deposit_in = (TextView) findViewById(R.id.deposit_in);

		iv_back.setOnClickListener(this);
		trade_detail.setOnClickListener(this);
		deposit_in.setOnClickListener(this);
		checked = R.color.deposit_checked;
		unchecked = R.color.deposit_unchecked;
		resources = getResources();

		// Shown until the first server reply arrives.
		balance = MyBalanceActivity.deposit;

		// All three callbacks recompute the transfer state from the static balance, not from the
		// text, so any text change just reapplies the current value.
		tv_deposit_balance.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				setButtonColor(balance);
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

				setButtonColor(balance);

			}

			@Override
			public void afterTextChanged(Editable s) {

				setButtonColor(balance);

			}
		});
	}

	public void initData() {
		setButtonColor(balance);
		tv_deposit_balance.setText(Constants.RMBTag + balance);
		mineInfoService = MineInfoService.getInstance(DepositActivity.this);
		sharedPreferencesRole = SharedPreferencesRole
				.getInstance(DepositActivity.this);
		// Empty when no rule was saved, which leaves the rule view blank.
		rule = sharedPreferencesRole.getString("DEPOSIT_RULE", "");
		deposit_rule.setText(rule);

		getMineInfoReceiver = new BroadcastReceiver() {

			@Override
			public void onReceive(Context context, Intent intent) {
				UserInfo userInfo = intent.getExtras().getParcelable(
						"BUNDLE_MINE_INFO"); // 从服务器返回的userInfo
				// A missing UserInfo keeps the old balance on screen and only shows a toast.
				if (userInfo != null) {
					balance = userInfo.getBond();
					tv_deposit_balance.setText(Constants.RMBTag + balance);
					setButtonColor(balance);
				} else {
					showShortToast("获取用户信息失败");
				}
			}
		};
		MyAndroidUtils.registerAppReceiver(this, getMineInfoReceiver, new IntentFilter(
				"BROADCAST_GET_MINEINFO_RESULT"));
	}

	/**
	 * The parameter hides the static field of the same name. Only exactly 0 disables the transfer
	 * entry: for 0 the click listener is removed and the unchecked colour set, while 0.5 or even a
	 * negative value enables it.
	 */
	public void setButtonColor(double balance) {
		if (balance == 0) {
			isNoValue = true;
		} else {
			isNoValue = false;
		}
		if (!isNoValue) {
			// The transfer entry gets its click listener only here, never in initView, so its
			// clickability always follows the last balance checked.
			deposit_out.setOnClickListener(this);
			deposit_out.setTextColor(resources.getColor(checked));

		} else {
			deposit_out.setOnClickListener(null);
			deposit_out.setTextColor(resources.getColor(unchecked));
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Runs on every return to this screen, so a transfer or recharge made elsewhere is
		// reflected once the reply broadcast arrives.
		mineInfoService.GetCustomerInfoByUserID(SharedPreferencesLogin
				.getInstance(this).getId());

	}

	@Override
	public void onClick(View v) {
		Intent intent;
		Bundle bundle;
		switch (v.getId()) {
		case R.id.iv_back:
			finish();
			this.overridePendingTransition(R.anim.h_scenecloseenter,
					R.anim.h_scenecloseexit);
			break;
		case R.id.trade_detail: // 交易明细
			intent = new Intent(this, TradeDetailActivity.class);
			bundle = new Bundle();
			// Passes BUNDLE_DEPOSIT_TRADE with value 1 in the extras for TradeDetailActivity to
			// read.
			bundle.putInt("BUNDLE_DEPOSIT_TRADE", 1);
			intent.putExtras(bundle);
			startActivity(intent);
			break;
		case R.id.deposit_out: // 保证金转账
			intent = new Intent(this, DepositTransferActivity.class);
			startActivity(intent);
			break;
		case R.id.deposit_in: // 保证金充值
			intent = new Intent(this, DepositRechargeActivity.class);
			startActivity(intent);
			break;
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Each field is nulled after its cleanup, so a repeated teardown skips work already done.
		if (getMineInfoReceiver != null) {
			unregisterReceiver(getMineInfoReceiver);
			getMineInfoReceiver = null;
		}
		if (iv_back != null) {
			iv_back.setOnClickListener(null);
			iv_back = null;
		}
		if (trade_detail != null) {
			trade_detail.setOnClickListener(null);
			trade_detail = null;
		}
		if (deposit_out != null) {
			deposit_out.setOnClickListener(null);
			deposit_out = null;
		}
		if (deposit_in != null) {
			deposit_in.setOnClickListener(null);
			deposit_in = null;
		}

	}

}
