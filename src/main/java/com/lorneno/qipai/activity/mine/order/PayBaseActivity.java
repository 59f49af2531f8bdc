package com.lorneno.qipai.activity.mine.order;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorneno.qipai.R;
import com.lorneno.qipai.activity.basic.BasicActivity;
import com.lorneno.qipai.activity.mine.self.SelectAddressActivity;
import com.lorneno.qipai.constants.BroadcastConstants;
import com.lorneno.qipai.constants.Constants;
import com.lorneno.qipai.dao.SharedPreferencesLogin;
import com.lorneno.qipai.data.UserAddress;
import com.lorneno.qipai.myService.OrderInfoService;
import com.lorneno.qipai.tools.Glide.GlideUtils;
import com.lorneno.qipai.tools.business.MyAndroidUtils;
import com.lorneno.qipai.tools.common.MemoryRecoveryUtil;
import com.lorneno.qipai.tools.common.StringTool;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

/**
 * 结算页的共同部分：显示所买的东西，选择收货地址(SelectAddressActivity)，确认后下单并调起微信支付。
 * 未支付的订单留在"待付款"；下过的单再次付款时不重复下单。
 */
public abstract class PayBaseActivity extends BasicActivity implements View.OnClickListener {
    private static final int REQUESTCODE_ADDRESS = 1;

    protected OrderInfoService orderInfoService;
    protected int userId;
    /** 已下的订单号 */
    protected String orderNum;
    /** 下单请求已发出，尚未收到结果 */
    private boolean ordering;
    private UserAddress userAddress;
    private ImageView iv_good;
    private TextView tv_paipinName, tv_price, tv_count, tv_total_fee, tv_name_tel, tv_address;
    private BroadcastReceiver payOrderReceiver, wxPayReceiver;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_pay);
        iv_good = (ImageView) findViewById(R.id.iv_good);
        tv_paipinName = (TextView) findViewById(R.id.tv_paipinName);
        tv_price = (TextView) findViewById(R.id.tv_price);
        tv_count = (TextView) findViewById(R.id.tv_count);
        tv_total_fee = (TextView) findViewById(R.id.tv_total_fee);
        tv_name_tel = (TextView) findViewById(R.id.tv_name_tel);
        tv_address = (TextView) findViewById(R.id.tv_address);
        findViewById(R.id.iv_back).setOnClickListener(this);
        findViewById(R.id.ll_address).setOnClickListener(this);
        findViewById(R.id.btn_payment).setOnClickListener(this);
        orderInfoService = OrderInfoService.getInstance(this);
        userId = SharedPreferencesLogin.getInstance(this).getId();
        initReceiver();
        initGoods();
    }

    /** 显示所买的东西 */
    protected abstract void initGoods();

    /** 下单，结果以BROADCAST_PAY_ORDER返回 */
    protected abstract void addOrder(int addressId);

    /** 下单成功后调用 */
    protected void onOrderAdded() {
    }

    protected void showGoods(String pic, String name, double price, String count, double total) {
        GlideUtils.loadStringRes(iv_good, pic);
        tv_paipinName.setText(StringTool.avoidNull(name));
        tv_price.setText(Constants.RMBTag + price);
        tv_count.setText(count);
        tv_total_fee.setText(Constants.RMBTag + total);
    }

    private void initReceiver() {
        payOrderReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                ordering = false;
                Bundle bundle = intent.getExtras();
                String code = bundle.getString("BUNDLE_EXCEPTION_FLAG");
                if ("1001".equals(code)) {
                    if (orderNum == null) {
                        orderNum = bundle.getString("BUNDLE_ORDER_NUM");
                        onOrderAdded();
                    }
                    sendPayReq(bundle.getBundle("BUNDLE_WX_PAY"));
                    showShortToast("订单已提交，请完成支付");
                } else if ("1002".equals(code)) {
                    showShortToast("该商品已无法购买");
                } else {
                    errorToast("下单失败", code);
                }
            }
        };
        // 微信支付成功(WXPayEntryActivity)
        wxPayReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                showShortToast("支付成功");
                finish();
            }
        };
        MyAndroidUtils.registerAppReceiver(this, payOrderReceiver, new IntentFilter("BROADCAST_PAY_ORDER"));
        MyAndroidUtils.registerAppReceiver(this, wxPayReceiver, new IntentFilter(BroadcastConstants.BROADCAST_WX_PAY_SUCESS));
    }

    /** 把下单返回的字段交给微信支付 */
    private void sendPayReq(Bundle pay) {
        PayReq req = new PayReq();
        req.appId = pay.getString("appid");
        req.partnerId = pay.getString("partnerid");
        req.prepayId = pay.getString("prepayid");
        req.packageValue = pay.getString("package");
        req.nonceStr = pay.getString("noncestr");
        req.timeStamp = pay.getString("timestamp");
        req.sign = pay.getString("sign");
        IWXAPI api = WXAPIFactory.createWXAPI(this, req.appId);
        api.registerApp(req.appId);
        api.sendReq(req);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                overridePendingTransition(R.anim.h_scenecloseenter, R.anim.h_scenecloseexit);
                break;
            case R.id.ll_address:
                startActivityForResult(new Intent(this, SelectAddressActivity.class), REQUESTCODE_ADDRESS);
                break;
            case R.id.btn_payment:
                if (userAddress == null) {
                    showShortToast(getString(R.string.order_pick_address));
                } else if (orderNum == null) {
                    if (!ordering) {
                        ordering = true;
                        addOrder(userAddress.getId());
                    }
                } else {
                    orderInfoService.payOrder(userId, orderNum, userAddress.getId());
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // SelectAddressActivity清空它的静态地址于onDestroy，这里先取下
        if (requestCode == REQUESTCODE_ADDRESS && resultCode == RESULT_OK && SelectAddressActivity.userAddress != null) {
            userAddress = SelectAddressActivity.userAddress;
            tv_name_tel.setText(userAddress.getUname() + "  " + userAddress.getUMoblie());
            tv_address.setText(userAddress.getCmbProvince() + userAddress.getCmbCity()
                    + userAddress.getAddressInfo());
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        MemoryRecoveryUtil.unregisterMyReceiver(this, payOrderReceiver);
        MemoryRecoveryUtil.unregisterMyReceiver(this, wxPayReceiver);
    }
}
