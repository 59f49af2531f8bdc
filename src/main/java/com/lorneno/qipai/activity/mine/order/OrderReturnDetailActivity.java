/*
 * Shows the return details of one order handed in through the intent extras. It fills labels from
 * that order, then reacts to three broadcasts: courier tracking results, product-detail replies
 * and a countdown tick that recomputes the return deadline. onCreate binds every view in initView
 * before initData, because initData writes straight into those views and builds the receivers.
 * Tapping the product image starts a product lookup whose reply arrives through a receiver.
 * onDestroy unregisters only the receivers that the null checks and receiverFlag show were
 * registered.
 */
package com.lorneno.qipai.activity.mine.order;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorneno.qipai.R;
import com.lorneno.qipai.activity.basic.BasicActivity;
import com.lorneno.qipai.activity.basic.SearchActivity;
import com.lorneno.qipai.activity.logistics.LogisticsActivity;
import com.lorneno.qipai.constants.Constants;
import com.lorneno.qipai.dao.SharedPreferencesRole;
import com.lorneno.qipai.data.Kuaidi100Detail;
import com.lorneno.qipai.data.Kuaidi100Info;
import com.lorneno.qipai.data.OrderInfo;
import com.lorneno.qipai.data.PaiPinInfo;
import com.lorneno.qipai.myService.TodayInfoService;
import com.lorneno.qipai.myService.WuliuInfoService;
import com.lorneno.qipai.service.MyBroadcastReceiver;
import com.lorneno.qipai.service.SystemDateTimeService;
import com.lorneno.qipai.tools.Glide.GlideUtils;
import com.lorneno.qipai.tools.alimmdn.AlimmdnUtil;
import com.lorneno.qipai.tools.business.MyAndroidUtils;
import com.lorneno.qipai.tools.common.AlertDialogUtil;
import com.lorneno.qipai.tools.common.StringTool;
import com.lorneno.qipai.tools.common.TimeUtil;

import java.util.List;

/**
 * 退货详情
 */
public class OrderReturnDetailActivity extends BasicActivity implements View.OnClickListener {
    private final String myTag = getClass().getSimpleName();
    private OrderInfo orderInfo;
    private ImageView iv_back;

    private TextView tv_name_tel, tv_order_state, tv_address, tv_orderNum, tv_paipinName, tv_total_fee, tv_wuliu_detail;//物流简述
    private LinearLayout ll_wuliu;//物流信息布局
    private TextView tv_wuliu_context, tv_wuliu_time;//物流，时间
    private ImageView iv_good;
    private Button btn_request_return;//申请退货
    private TextView tv_hint;
    private TextView tv_freight, tv_insurance, tv_silver, tv_dikou, tv_realy_money, tv_order_remark_detail, tv_count;//订单备注
    /**
     * Starts at -1 so that onClick can refuse a product lookup when no order arrived; initData
     * overwrites it from the order.
     */
    private int paiPinId = -1, orderId;//拍品的id
    private TodayInfoService todayInfoService;
    private BroadcastReceiver paiPinInfoReceiver, wuliuReceiver;//获取拍品信息的广播接收者

    private MyBroadcastReceiver selfReceiptReceiver;//自提点收货广播接收者
    /**
     * True only after selfReceiptReceiver is registered, which initData skips for orders whose
     * nature is 1, so onDestroy never unregisters a receiver that was never registered.
     */
    private Boolean receiverFlag = false;//注册了广播接收者
    private WuliuInfoService wuliuInfoService;//获取物流信息
    /**
     * Multiplied by the deducted money amount to get the silver count shown in tv_silver.
     */
    private double scale;//银子比例
    /**
     * Loading dialog that stays up while product info is fetched; paiPinInfoReceiver dismisses it
     * and clears the field.
     */
    private AlertDialog alert;
    private List<Kuaidi100Detail> detailList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setContentView must run first, since initView looks up every widget in this layout.
        setContentView(R.layout.activity_order_return_detail);
        initView();
        initData();
    }

    /**
     * 初始化数据
     */
    private void initData() {
        wuliuInfoService = WuliuInfoService.getInstance(this);
        todayInfoService = TodayInfoService.getInstance(this);
        scale = SharedPreferencesRole.getInstance(this).getSilverScale();
        // When no order is found under this key, the labels keep their layout defaults and no
        // receiver is created or registered.
        orderInfo = getIntent().getExtras().getParcelable("BUNDLE_ORDER_INFO");
        if (orderInfo != null) {
            paiPinId = orderInfo.getProductId();
            orderId = orderInfo.getId();
            tv_name_tel.setText(orderInfo.getUserName() + "  " + orderInfo.getUserTel());
            tv_address.setText(orderInfo.getUserAddress());
            tv_order_remark_detail.setText(orderInfo.getOrderRemark());
            // The YKJ picture takes priority over the main picture; either one is requested at 123
            // by 123 through modifyImagePath.
            if (!TextUtils.isEmpty(orderInfo.getYKJ_pic())) {
                GlideUtils.loadStringRes(iv_good, AlimmdnUtil.modifyImagePath(orderInfo.getYKJ_pic(), 123, 123), null, null);
            } else {
                GlideUtils.loadStringRes(iv_good, AlimmdnUtil.modifyImagePath(orderInfo.getPicMain(), 123, 123), null, null);
            }
            tv_orderNum.setText(orderInfo.getOrderNum());
            tv_paipinName.setText(StringTool.sub(orderInfo.getPaipinName(), 20));
            tv_total_fee.setText(Constants.RMBTag + orderInfo.getTotal_fee());
            //物流公司编码和单号
            String typeCom = orderInfo.getKdNum();
            String nu = orderInfo.getKdMailNum();
            Log.d(myTag, "物流信息：typeCom:" + typeCom + ",nu:" + nu);
            if (!TextUtils.isEmpty(typeCom) && !TextUtils.isEmpty(nu)) {
            }
            //金额
            double ActualMoney = orderInfo.getActualMoney();//实付款
            double kuaidiMoney = orderInfo.getKuaidiMoney();//运费
            double yunxian = orderInfo.getYunfeixian();//运费险
            tv_freight.setText(String.valueOf(kuaidiMoney));
            tv_insurance.setText(String.valueOf(yunxian));
            //银子，抵扣银子
            double dikou = orderInfo.getMortgageMoney();//抵扣的钱
            // Rounds the silver amount to two decimals: with scale 10 and dikou 0.3333, 10 ×
            // 0.3333 × 100 = 333.3, which rounds to 333 and shows as 3.33.
            tv_silver.setText(String.valueOf(Math.round(scale * dikou * 100) / 100.0) + "两,");
            tv_dikou.setText(Constants.RMBTag + String.valueOf(dikou));
            tv_realy_money.setText(Constants.RMBTag + String.valueOf(ActualMoney));
            int count = orderInfo.getOrderNumber();
            tv_count.setText(count + "");
            //获取物流信息的广播接收者
            wuliuReceiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    // A missing Kuaidi100Info is only logged, and the tracking panel stays hidden.
                    Kuaidi100Info info = intent.getExtras().getParcelable("BUNDLE_WULIU");
                    if (info != null) {
                        String status = info.getStatus();
                        if (status != null && status.equals("0")) {
                            showShortToast("物流单暂无数据");
                        } else if (status != null && status.equals("1")) {
                            //物流信息
                            detailList = info.getDetail();
                            if (detailList != null && !detailList.isEmpty()) {
                                showWuliuDetail(detailList);
                            } else {
                                showShortToast("物流数据为空");
                            }
                        } else if (status != null && status.equals("2")) {
                            showShortToast("接口出现异常，status：" + status);
                        } else {
                            showShortToast("物流未知异常，status：" + status);
                        }
                    } else {
                        Log.e(myTag, "获取物流信息失败");
                    }
                }
            };
            // Reads the order through getOrderInfo() rather than from the intent, so each
            // countdown broadcast re-evaluates the order given at construction.
            selfReceiptReceiver = new MyBroadcastReceiver(orderInfo) {
                @Override
                public void onReceive(Context context, Intent intent) {
                    OrderInfo info = getOrderInfo();
                /*设置界面状态*/
                    int ispay = info.getIspay();
                    // An ispay of 4 wins over flat7: the order shows as returned and the return
                    // button is hidden.
                    if (ispay == 4) {
                /*退款完成*/
                        tv_order_state.setText("已退货");
                        btn_request_return.setVisibility(View.GONE);
                    } else {
                        int flat7 = info.getFlat7();
                        // A flat7 of zero or below counts as received, so the button is shown
                        // before the deadline check decides whether to hide it again.
                        if (flat7 <= 0) {
                    /*设置倒计时*/
                            tv_order_state.setText("已收货");
                            btn_request_return.setText("我要退货");
                            btn_request_return.setVisibility(View.VISIBLE);
                            long shouhuoTime = info.getShouhuoTime();//收货时间
                            // The stored setting is a number of days, which may be fractional,
                            // parsed as a float and turned into seconds: "7" gives 604800 and
                            // "0.5" gives 43200.
                            String day = SharedPreferencesRole.getInstance(OrderReturnDetailActivity.this).getString("EFFICACIOUS_RETURN_TIME", "");
                            long selfDay = 0, oneDay = 24 * 60 * 60;
                            if (!TextUtils.isEmpty(day)) {
                                selfDay = (long) (Float.parseFloat(day) * oneDay);
                            }
                            // If either value is not positive, only a log line is written, and the
                            // label and button keep the "received" state set above.
                            if (shouhuoTime > 0 && selfDay > 0) {
                                // oneDay counts seconds, so this sum and the comparison with
                                // SystemDateTimeService.CurrentSystemDateTime treat both times as
                                // seconds.
                                long limitTime = shouhuoTime + selfDay;
                                if (limitTime > SystemDateTimeService.CurrentSystemDateTime) {
                                    long time_difference = limitTime - SystemDateTimeService.CurrentSystemDateTime;
                                    String times = TimeUtil.dateDiffDToSecond(time_difference);
                                    // The labels below use parts 0 to 3 of this comma-separated
                                    // result as days, hours, minutes and seconds.
                                    String[] strs = times.split(",");
                                    // More than a day left shows days and hours, otherwise hours,
                                    // minutes and seconds. A difference of 90000 seconds exceeds
                                    // 86400, so it takes the day-and-hour form.
                                    if (time_difference > oneDay) {
                                        tv_hint.setVisibility(View.VISIBLE);
                                        tv_hint.setText(strs[0] + "天" + strs[1] + "小时后系统将自动截止退货");
                                    } else {
                                        tv_hint.setVisibility(View.VISIBLE);
                                        tv_hint.setText(strs[1] + "时" + strs[2] + "分" + strs[3] + "秒后系统将自动截止退货");
                                    }
                                } else {
                                    // Once the deadline has passed, the order shows as complete,
                                    // and both the hint and the return button disappear.
                                    tv_hint.setVisibility(View.GONE);
                                    tv_order_state.setText("已完成");
                                    btn_request_return.setVisibility(View.GONE);//按钮不能点击
                                }
                            } else {
                                Log.d(myTag, "错误数据,shouhuoTime:" + shouhuoTime);
                            }
                        } else if (flat7 == 1) {
                    /*退款中*/
                            tv_order_state.setText("退货中");
                            btn_request_return.setVisibility(View.GONE);
                            tv_hint.setVisibility(View.GONE);
                        } else {
                            Log.d(myTag, "错误的状态,flat7:" + flat7);
                        }
                    }
                }
            };
            // Dismisses the loading dialog before checking the result, so the dialog closes on
            // success and failure alike.
            paiPinInfoReceiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    AlertDialogUtil.LoadingDismis(alert);
                    alert = null;
                    Bundle myBundle = intent.getExtras();
                    String code = myBundle.getString("BUNDLE_EXCEPTION_FLAG");
                    // Only code "1001" with a non-null product opens the detail screen; "1002" and
                    // every other code are only logged.
                    if (code != null && code.equals("1001")) {
                        PaiPinInfo paiPinInfo = myBundle.getParcelable("BUNDLE_OBJECT");
                        if (paiPinInfo != null) {
                            SearchActivity.gotoDetail(paiPinInfo, OrderReturnDetailActivity.this);
                        }
                    } else if (code != null && code.equals("1002")) {
                        Log.d(myTag, "拍品信息为空：1002");
                    } else {
                        Log.d(myTag, "获取拍品信息失败，code:" + code);
                    }
                }
            };
            // Both receivers are registered whenever an order exists, which is what makes their
            // non-null checks in onDestroy line up with registration.
            MyAndroidUtils.registerAppReceiver(this, paiPinInfoReceiver, new IntentFilter("BROADCAST_GET_ORDER_PAIPININFO"));
            MyAndroidUtils.registerAppReceiver(this, wuliuReceiver, new IntentFilter("BROADCAST_WULIU"));
            // Orders whose nature is 1 never get a return button or deadline countdown, so
            // receiverFlag stays false for them.
            if (orderInfo.getOrderNature() == 1) {
                //自提订单
                btn_request_return.setVisibility(View.GONE);
            } else {
                MyAndroidUtils.registerAppReceiver(this, selfReceiptReceiver, new IntentFilter("BROADCAST_COUNTDOWN"));
                receiverFlag = true;
            }
        }
    }

    /**
     * 显示物流
     */
    private void showWuliuDetail(List<Kuaidi100Detail> list) {
        ll_wuliu.setVisibility(View.VISIBLE);
        // Shows only the last entry of the list in the collapsed tracking panel.
        Kuaidi100Detail detail = list.get(list.size() - 1);
        tv_wuliu_context.setText(detail.getContext());
        tv_wuliu_time.setText(detail.getTime());
    }

    /**
     * 初始化控件
     *
     */
    private void initView() {
        // Each cast must match the widget type declared in activity_order_return_detail, or the
        // cast fails at runtime.
        iv_back = (ImageView) findViewById(R.id.iv_back);
        tv_name_tel = (TextView) findViewById(R.id.tv_name_tel);
        tv_order_state = (TextView) findViewById(R.id.tv_order_state);
        tv_address = (TextView) findViewById(R.id.tv_address);
        tv_orderNum = (TextView) findViewById(R.id.tv_orderNum);
        tv_paipinName = (TextView) findViewById(R.id.tv_paipinName);
        tv_total_fee = (TextView) findViewById(R.id.tv_total_fee);
        tv_wuliu_detail = (TextView) findViewById(R.id.tv_wuliu_detail);
        ll_wuliu = (LinearLayout) findViewById(R.id.ll_wuliu);
        tv_wuliu_context = (TextView) findViewById(R.id.tv_wuliu_context);
        tv_wuliu_time = (TextView) findViewById(R.id.tv_wuliu_time);
        iv_good = (ImageView) findViewById(R.id.iv_good);
        btn_request_return = (Button) findViewById(R.id.btn_request_return);
        tv_hint = (TextView) findViewById(R.id.tv_hint);
        tv_freight = (TextView) findViewById(R.id.tv_freight);
        tv_insurance = (TextView) findViewById(R.id.tv_insurance);
        tv_silver = (TextView) findViewById(R.id.tv_silver);
        tv_dikou = (TextView) findViewById(R.id.tv_dikou);
        tv_realy_money = (TextView) findViewById(R.id.tv_realy_money);
        tv_order_remark_detail = (TextView) findViewById(R.id.tv_order_remark_detail);
        tv_count = (TextView) findViewById(R.id.tv_count);
        // These four views route their taps to onClick below, which tells them apart by id.
        iv_back.setOnClickListener(this);
        tv_wuliu_detail.setOnClickListener(this);
        btn_request_return.setOnClickListener(this);
        iv_good.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back://返回
                finish();
                // Called right after finish so that the custom closing animation replaces the
                // default one.
                overridePendingTransition(R.anim.h_scenecloseenter, R.anim.h_scenecloseexit);
                break;
            case R.id.iv_good:
                //跳转到拍品详情界面
                if (!StringTool.isFastClick()) {
                    if (paiPinId >= 0) {
                        // The request is sent first and the dialog shown after it; the reply comes
                        // back through paiPinInfoReceiver, which closes the dialog.
                        todayInfoService.getOrderPaiPinInfo(paiPinId);
                        alert = AlertDialogUtil.LoadingDefault(this, "加载中···");
                        alert.show();
                    } else {
                        Log.d(myTag, "错误信息，paiPinId:" + paiPinId);
                    }
                }
                break;
            case R.id.tv_wuliu_detail: {
                //物流详情
                if (orderInfo == null) {
                    showShortToast("暂无物流信息");
                    break;
                }
                // The courier code falls back to KdName when KdNum is empty. The tracking screen
                // opens only when both a courier value and a tracking number exist, otherwise the
                // same toast as the null-order case is shown.
                String typeCom = orderInfo.getKdNum();
                if (TextUtils.isEmpty(typeCom)) {
                    typeCom = orderInfo.getKdName();
                }
                String nu = orderInfo.getKdMailNum();
                if (!TextUtils.isEmpty(typeCom) && !TextUtils.isEmpty(nu)) {
                    Intent intent = new Intent(this, LogisticsActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putParcelable("BUNDLE_ORDER_INFO", orderInfo);
                    intent.putExtras(bundle);
                    startActivity(intent);
                    //跳转到物流界面
                } else {
                    showShortToast("暂无物流信息");
                }

                break;
            }
            // Hands the whole order to the return-request screen and finishes this one, so this
            // page is not left underneath it.
            case R.id.btn_request_return: {
                //申请退货
                Intent intent = new Intent(this, RequestReturnGoodActivity.class);
                // Starts the request screen in a new task that is kept out of the recent-apps
                // list.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
                Bundle myBundle = new Bundle();
                myBundle.putParcelable("BUNDLE_ORDER_INFO", orderInfo);
                intent.putExtras(myBundle);
                startActivity(intent);
                finish();
                break;
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // A non-null receiver here means initData registered it, since both are created and
        // registered only when an order was present.
        if (wuliuReceiver != null) {
            unregisterReceiver(wuliuReceiver);
        }
        if (receiverFlag) {
            unregisterReceiver(selfReceiptReceiver);
            receiverFlag = false;
        }
        if (paiPinInfoReceiver != null) {
            unregisterReceiver(paiPinInfoReceiver);
        }
        // Drops the reference to the shared service instance, and the image listener is cleared
        // below so that neither keeps a hold on this activity.
        if (todayInfoService != null) {
            todayInfoService = null;
        }
        if (iv_good != null) {
            iv_good.setOnClickListener(null);
            iv_good = null;
        }

    }
}
