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
import android.widget.TextView;

import com.lorneno.qipai.R;
import com.lorneno.qipai.activity.basic.BasicActivity;
import com.lorneno.qipai.constants.BroadcastConstants;
import com.lorneno.qipai.dao.SharedPreferencesLogin;
import com.lorneno.qipai.myService.MineInfoService;
import com.lorneno.qipai.tools.business.MyAndroidUtils;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

/**
 * 余额充值：输入金额，微信支付或银行汇款(提交凭单)
 */
public class ChargeMoneyActivity extends BasicActivity implements View.OnClickListener {
    /** 充值金额，提交汇款凭单(ChargeRecordActivity)时读取 */
    public static String chargeMoney;

    private ImageView iv_back;
    private EditText et_charge_money;
    private Button btn_wx_pay;
    private TextView tv_bank_charge;
    private BroadcastReceiver chargeReceiver;
    private BroadcastReceiver wxPayReceiver;
    private MineInfoService mineInfoService;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_charge_money);
        mineInfoService = MineInfoService.getInstance(this);
        initView();
        initData();
    }

    private void initView() {
        iv_back = (ImageView) findViewById(R.id.iv_back);
        et_charge_money = (EditText) findViewById(R.id.et_charge_money);
        btn_wx_pay = (Button) findViewById(R.id.btn_wx_pay);
        tv_bank_charge = (TextView) findViewById(R.id.tv_bank_charge);
        MyAndroidUtils.setPricePoint(et_charge_money);
        iv_back.setOnClickListener(this);
        btn_wx_pay.setOnClickListener(this);
        tv_bank_charge.setOnClickListener(this);
    }

    private void initData() {
        // 下单成功后调起微信支付
        chargeReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                Bundle bundle = intent.getExtras();
                String code = bundle.getString("BUNDLE_EXCEPTION_FLAG");
                if ("1001".equals(code)) {
                    sendPayReq(ChargeMoneyActivity.this, bundle.getBundle("BUNDLE_WX_PAY"));
                } else {
                    errorToast("充值失败", code);
                }
            }
        };
        // 微信支付成功(WXPayEntryActivity)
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

    /** 把下单返回的字段交给微信支付 */
    static void sendPayReq(Context context, Bundle pay) {
        PayReq req = new PayReq();
        req.appId = pay.getString("appid");
        req.partnerId = pay.getString("partnerid");
        req.prepayId = pay.getString("prepayid");
        req.packageValue = pay.getString("package");
        req.nonceStr = pay.getString("noncestr");
        req.timeStamp = pay.getString("timestamp");
        req.sign = pay.getString("sign");
        IWXAPI api = WXAPIFactory.createWXAPI(context, req.appId);
        api.registerApp(req.appId);
        api.sendReq(req);
    }

    /** 金额为空或不大于0时提示，返回false */
    private boolean checkMoney() {
        chargeMoney = et_charge_money.getText().toString();
        if (TextUtils.isEmpty(chargeMoney)) {
            showShortToast("请输入充值金额");
            return false;
        } else if (Double.parseDouble(chargeMoney) <= 0) {
            showShortToast("请输入大于0的金额");
            return false;
        }
        return true;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                overridePendingTransition(R.anim.h_scenecloseenter, R.anim.h_scenecloseexit);
                break;
            case R.id.btn_wx_pay:
                if (checkMoney()) {
                    mineInfoService.charge(0, SharedPreferencesLogin.getInstance(this).getId(), chargeMoney);
                }
                break;
            case R.id.tv_bank_charge:
                if (checkMoney()) {
                    startActivity(new Intent(this, ChargeRecordActivity.class));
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
