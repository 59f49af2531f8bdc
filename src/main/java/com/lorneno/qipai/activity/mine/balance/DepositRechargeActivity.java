package com.lorneno.qipai.activity.mine.balance;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.lorneno.qipai.R;
import com.lorneno.qipai.activity.basic.BasicActivity;
import com.lorneno.qipai.constants.BroadcastConstants;
import com.lorneno.qipai.dao.SharedPreferencesLogin;
import com.lorneno.qipai.myService.MineInfoService;
import com.lorneno.qipai.tools.business.MyAndroidUtils;

/**
 * 保证金充值：金额可由Intent的type预先给出(掌柜推荐拍品还差的保证金)，微信支付
 */
public class DepositRechargeActivity extends BasicActivity implements View.OnClickListener {
    private ImageView iv_back;
    private EditText et_charge_count;
    private Button btn_confirmation_charge;
    private BroadcastReceiver chargeReceiver;
    private BroadcastReceiver wxPayReceiver;
    private MineInfoService mineInfoService;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_deposit_recharge);
        mineInfoService = MineInfoService.getInstance(this);
        iv_back = (ImageView) findViewById(R.id.iv_back);
        et_charge_count = (EditText) findViewById(R.id.et_charge_count);
        btn_confirmation_charge = (Button) findViewById(R.id.btn_confirmation_charge);
        MyAndroidUtils.setPricePoint(et_charge_count);
        if (!TextUtils.isEmpty(getIntent().getType())) {
            et_charge_count.setText(getIntent().getType());
        }
        iv_back.setOnClickListener(this);
        btn_confirmation_charge.setOnClickListener(this);

        chargeReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                Bundle bundle = intent.getExtras();
                String code = bundle.getString("BUNDLE_EXCEPTION_FLAG");
                if ("1001".equals(code)) {
                    ChargeMoneyActivity.sendPayReq(DepositRechargeActivity.this, bundle.getBundle("BUNDLE_WX_PAY"));
                } else {
                    errorToast("充值失败", code);
                }
            }
        };
        wxPayReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                showShortToast("充值成功");
                mineInfoService.GetCustomerInfoByUserID(SharedPreferencesLogin.getInstance(context).getId());
                finish();
            }
        };
        MyAndroidUtils.registerAppReceiver(this, chargeReceiver, new IntentFilter(BroadcastConstants.BROADCAST_CHARGE));
        MyAndroidUtils.registerAppReceiver(this, wxPayReceiver, new IntentFilter(BroadcastConstants.BROADCAST_WX_PAY_SUCESS));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                overridePendingTransition(R.anim.h_scenecloseenter, R.anim.h_scenecloseexit);
                break;
            case R.id.btn_confirmation_charge:
                String money = et_charge_count.getText().toString();
                if (TextUtils.isEmpty(money)) {
                    showShortToast("请输入充值金额");
                } else if (Double.parseDouble(money) <= 0) {
                    showShortToast("请输入大于0的金额");
                } else {
                    mineInfoService.charge(1, SharedPreferencesLogin.getInstance(this).getId(), money);
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(chargeReceiver);
        unregisterReceiver(wxPayReceiver);
    }
}
