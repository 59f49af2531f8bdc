/*
 * Shows the detail screen of an order waiting for receipt confirmation. The OrderInfo passed in
 * the intent fills the address, price, image and count views. Three app broadcasts then update the
 * screen: a logistics result, a periodic countdown tick, and a product-info result. onCreate binds
 * the views, reads the order and then registers the receivers, and onDestroy unregisters them.
 * Receipt is confirmed through OrderInfoService.confirmReceipt, either from the confirmation
 * dialog or when the countdown tick finds the auto-receipt time has passed.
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
import android.view.LayoutInflater;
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
import com.lorneno.qipai.myService.OrderInfoService;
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

public class OrderReceiptDetailActivity extends BasicActivity implements View.OnClickListener {
    private final String myTag = this.getClass().getSimpleName();

    private ImageView iv_back;
    private TextView tv_name_tel;
    private TextView tv_address;
    private TextView tv_orderNum;
    private TextView tv_paipinName;
    private TextView tv_total_fee;
    private ImageView iv_good;
    private TextView tv_freight;
    private TextView tv_insurance;
    private TextView tv_silver;
    private TextView tv_dikou;
    private TextView tv_realy_money;
    private TextView tv_wuliu_detail;
    private LinearLayout ll_wuliu;
    private TextView tv_wuliu_context;
    private TextView tv_wuliu_time;
    private Button btn_confirmation_receipt;
    private BroadcastReceiver wuliuReceiver;
    private WuliuInfoService wuliuInfoService;
    /**
     * Latest logistics entries; set only when a logistics broadcast arrives with status "1".
     */
    private List<Kuaidi100Detail> detailList;
    private OrderInfo orderInfo;
    private TextView tv_hint;
    private OrderInfoService orderInfoService;
    private MyBroadcastReceiver selfReceiptReceiver;

    /**
     * Copied from the order in initData and passed to confirmReceipt; stays 0 when no order extra
     * was supplied.
     */
    int orderId;
    private TextView tv_order_remark_detail;
    /**
     * Silver-per-money ratio read from preferences, used to show how much silver the deducted
     * amount corresponds to.
     */
    private double scale;
    private TextView tv_count;
    private TodayInfoService todayInfoService;
    private BroadcastReceiver paiPinInfoReceiver;
    /**
     * -1 means no product id is known; the image click only requests product info when this is
     * zero or more.
     */
    private int paiPinId=-1;
    /**
     * Loading dialog shown while the product-info request is pending; the product-info receiver
     * dismisses it and clears the field.
     */
    private AlertDialog alert;
    /**
     * Minimal product record built from order fields in initData; it is what confirmReceipt
     * receives.
     */
    private PaiPinInfo paiPinInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_receipt_detail);
        this.initView();
        this.initData();
        // Must come after initData, because the countdown receiver is constructed with the
        // orderInfo field, which is still null before initData runs.
        this.registerMyReceiver();
    }
    private void registerMyReceiver() {
        //物流信息
        wuliuReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                Bundle bundle=intent.getExtras();
                Kuaidi100Info myKuaidi100Info=  bundle.getParcelable("BUNDLE_WULIU");
                if(myKuaidi100Info!=null){
                    // Status "0" means no tracking data, "1" carries entries, "2" is an interface
                    // error; null or any other value falls through to the unknown-error toast.
                    String status = myKuaidi100Info.getStatus();
                    if(status!=null&&status.equals("0")){
                        showShortToast("物流单暂无数据");
                    }else if(status!=null&&status.equals("1")){
                        detailList = myKuaidi100Info.getDetail();
                        if(detailList!=null&&!detailList.isEmpty()){
                            showWuliuDetail(detailList);
                        }else{
                            showShortToast("物流数据为空");
                        }
                    }else if(status!=null&&status.equals("2")){
                        showShortToast("接口出现异常，status："+status);
                    }else {
                        showShortToast("物流未知异常，status："+status);
                    }
                }else{
                    Log.e(myTag, "获取物流信息失败");
                }
            }
        };
        //自动收货倒计时
        selfReceiptReceiver = new MyBroadcastReceiver(orderInfo) {
            @Override
            public void onReceive(Context context, Intent intent) {
                OrderInfo orderInfo = getOrderInfo();
                btn_confirmation_receipt.setText("确定收货");
                btn_confirmation_receipt.setEnabled(true);

                long sendTime = orderInfo.getSendTime();
                if(sendTime>0){
                    tv_hint.setVisibility(View.VISIBLE);

                    // The stored setting is a day count, possibly fractional, converted to
                    // seconds: "7" gives 604800, "0.5" gives 43200. An empty setting leaves 0, so
                    // the limit equals the send time.
                    String day = SharedPreferencesRole.getInstance(OrderReceiptDetailActivity.this).getString("SELF_RECEIPT_TIME", "");
                    long selfDay=0L;
                    if(!TextUtils.isEmpty(day)){
                        selfDay=(long)(Float.parseFloat(day)*(24*60*60));
                    }
                    // Adding seconds to sendTime treats sendTime and CurrentSystemDateTime as
                    // seconds.
                    long limitTime =  sendTime+selfDay;//发货的那一刻+默认设置的几天后
                    if(limitTime> SystemDateTimeService.CurrentSystemDateTime){//发货后N天之前都显示提示
                        long time_difference = limitTime - SystemDateTimeService.CurrentSystemDateTime;
                        // The result is split on commas and read as days, hours, minutes, seconds
                        // at indexes 0 to 3, as the hint texts below use them.
                        String times = TimeUtil.dateDiffDToSecond(time_difference);
                        String[] strs = times.split(",");
                        // Above one day only days and hours are shown: 90000 seconds left gives
                        // the day/hour text. At 3600 seconds the hour/minute/second text is used
                        // instead.
                        if(time_difference> 24*60*60){
                            tv_hint.setVisibility(View.VISIBLE);
                            tv_hint.setText(strs[0] + "天" + strs[1] + "小时后系统将自动确认收货");
                        }else {
                            tv_hint.setVisibility(View.VISIBLE);
                            tv_hint.setText(strs[1] + "时" + strs[2] + "分" + strs[3] + "秒后系统将自动确认收货");
                        }
                    }else{//N天后关闭提示，并自动确认收货
                        tv_hint.setVisibility(View.GONE);
                        //这里到时间自动确认收货
                        orderInfoService.confirmReceipt(orderId, paiPinInfo);
                    }
                }else{
                    tv_hint.setVisibility(View.GONE);
                    Log.d(myTag,"尚未发货,sendTime："+sendTime);
                }
            }
        };

        //获取拍品信息接口
        paiPinInfoReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                AlertDialogUtil.LoadingDismis(alert);
                alert = null;
                Bundle myBundle = intent.getExtras();
                String code = myBundle
                        .getString("BUNDLE_EXCEPTION_FLAG");

                // "1001" with a product object opens the product detail page; "1002" means no
                // product data; any other code, including null, is logged as a failure.
                if (code != null && code.equals("1001")) {
                    PaiPinInfo paipinInfo = (PaiPinInfo) myBundle
                            .getParcelable("BUNDLE_OBJECT");
                    if (paipinInfo != null) {
                        Log.d(myTag, "paiPinInfo is ok, code:1001");
                        SearchActivity.gotoDetail(paipinInfo, OrderReceiptDetailActivity.this);
                    }else {
                        Log.d(myTag, "paiPinInfo is null, code:1001");
                    }
                } else if(code != null && code.equals("1002")){
                    Log.d(myTag, "拍品信息为空："+code);
                }else{
                    Log.d(myTag, "获取拍品信息失败，code:"+code);
                }
            }
        };

        // Each receiver is registered on the action its service broadcasts; all three are
        // unregistered in onDestroy.
        MyAndroidUtils.registerAppReceiver(this, paiPinInfoReceiver, new IntentFilter(
                "BROADCAST_GET_ORDER_PAIPININFO"));

        MyAndroidUtils.registerAppReceiver(this, wuliuReceiver, new IntentFilter("BROADCAST_WULIU"));
        MyAndroidUtils.registerAppReceiver(this, selfReceiptReceiver, new IntentFilter("BROADCAST_COUNTDOWN"));
    }

    /**
     * Shows only the last entry of the list, so the caller must pass a non-empty list, which the
     * logistics receiver checks.
     */
    private void showWuliuDetail(List<Kuaidi100Detail> detailList) {
        ll_wuliu.setVisibility(View.VISIBLE);
        Kuaidi100Detail kuaidi100Detail = detailList.get(detailList.size() - 1);
        tv_wuliu_context.setText(kuaidi100Detail.getContext());
        tv_wuliu_time.setText(kuaidi100Detail.getTime());
    }

    private void initData() {
        wuliuInfoService=WuliuInfoService.getInstance(this);
        orderInfoService = OrderInfoService.getInstance(this);
        todayInfoService = TodayInfoService.getInstance(this);

        scale=SharedPreferencesRole.getInstance(this).getSilverScale();

        // When the extra is missing, every view stays empty, paiPinId stays -1 and orderId stays
        // 0.
        orderInfo = getIntent().getExtras().getParcelable("BUNDLE_ORDER_INFO");
        if(orderInfo!=null){
             paiPinId = orderInfo.getProductId();
            orderId = orderInfo.getId();
            tv_name_tel.setText(orderInfo.getUserName() + "  " + orderInfo.getUserTel());
            tv_address.setText(orderInfo.getUserAddress());
            tv_order_remark_detail.setText(orderInfo.getOrderRemark());
            // The YKJ picture is preferred over the main picture, requested at 123 by 123; the
            // same choice is made for paiPinInfo's image below.
            if(!TextUtils.isEmpty(orderInfo.getYKJ_pic())){
                GlideUtils.loadStringRes(iv_good,
                        AlimmdnUtil.modifyImagePath(orderInfo.getYKJ_pic(), 123, 123), null, null);}
            else{
                GlideUtils.loadStringRes(iv_good,
                        AlimmdnUtil.modifyImagePath(orderInfo.getPicMain(), 123, 123), null, null);
            }
            tv_orderNum.setText(orderInfo.getOrderNum());
            // The name is shortened with StringTool.sub at 20 so long names fit the row.
            tv_paipinName.setText(StringTool.sub(orderInfo.getPaipinName(), 20));
            double total_fee = orderInfo.getTotal_fee();//商品金额
            double ActualMoney = orderInfo.getActualMoney();//实际支付金额
            double kuaidiMoney = orderInfo.getKuaidiMoney();//邮费
            double yunxian = orderInfo.getYunfeixian();//运费险
            tv_total_fee.setText(Constants.RMBTag + total_fee);
            tv_freight.setText(+kuaidiMoney+ "");
            tv_insurance.setText(+yunxian + "");
            double dikou = orderInfo.getMortgageMoney();//抵扣金额
            // Silver equals scale times the deducted amount, rounded to two decimals: scale 10 and
            // 1.2345 give 12.345, then 1234.5 rounds to 1235, shown as 12.35.
            tv_silver.setText(String.valueOf(Math.round(scale * dikou * 100) / 100.0) + "两,");
            tv_dikou.setText(Constants.RMBTag + String.valueOf(dikou));
            tv_realy_money.setText(Constants.RMBTag + String.valueOf(ActualMoney));

             String typeCom = orderInfo.getKdNum();
             String nu = orderInfo.getKdMailNum();
            Log.d(myTag, "typeCom:"+typeCom+",nu:"+nu);
            if(!TextUtils.isEmpty(typeCom)&&!TextUtils.isEmpty(nu)){
            }
            int count = orderInfo.getOrderNumber();
            tv_count.setText(count+"");

            // Only id, name, category and image are filled; other PaiPinInfo fields keep their
            // defaults.
            paiPinInfo = new PaiPinInfo();
            paiPinInfo.setId(paiPinId);
            paiPinInfo.setPaipinName(orderInfo.getPaipinName());
            paiPinInfo.setPaipinCate(orderInfo.getPaipinCate());
            if(!TextUtils.isEmpty(orderInfo.getYKJ_pic())){
                paiPinInfo.setImg(orderInfo.getYKJ_pic());
            }else{
                paiPinInfo.setImg(orderInfo.getPicMain());
            }
        }
    }

    /**
     * Binds every view used later and routes four clickable views to onClick; it must run before
     * initData, which writes into these views.
     */
    private void initView() {
        iv_back = (ImageView) findViewById(R.id.iv_back);
        tv_name_tel = (TextView)findViewById(R.id.tv_name_tel);
        tv_address = (TextView)findViewById(R.id.tv_address);
        tv_orderNum = (TextView)findViewById(R.id.tv_orderNum);
        tv_paipinName = (TextView)findViewById(R.id.tv_paipinName);
        tv_total_fee = (TextView)findViewById(R.id.tv_total_fee);
        iv_good = (ImageView)findViewById(R.id.iv_good);
        tv_freight = (TextView)findViewById(R.id.tv_freight);
        tv_insurance = (TextView)findViewById(R.id.tv_insurance);
        tv_silver = (TextView)findViewById(R.id.tv_silver);
        tv_dikou = (TextView) findViewById(R.id.tv_dikou);
        tv_realy_money = (TextView)findViewById(R.id.tv_realy_money);

        tv_wuliu_detail = (TextView)findViewById(R.id.tv_wuliu_detail);
        ll_wuliu = (LinearLayout)findViewById(R.id.ll_wuliu);
        tv_wuliu_context = (TextView)findViewById(R.id.tv_wuliu_context);
        tv_wuliu_time = (TextView)findViewById(R.id.tv_wuliu_time);

        btn_confirmation_receipt = (Button) findViewById(R.id.btn_confirmation_receipt);
        tv_hint = (TextView) findViewById(R.id.tv_hint);
        tv_order_remark_detail = (TextView) findViewById(R.id.tv_order_remark_detail);
        tv_count = (TextView) findViewById(R.id.tv_count);

        iv_back.setOnClickListener(this);
        tv_wuliu_detail.setOnClickListener(this);
        btn_confirmation_receipt.setOnClickListener(this);
        iv_good.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.iv_back:
                finish();
                overridePendingTransition(R.anim.h_scenecloseenter, R.anim.h_scenecloseexit);
                break;
            case R.id.iv_good:
                // isFastClick filters repeated taps so one request and one loading dialog are
                // started per tap.
                if(!StringTool.isFastClick()){
                    if(paiPinId>=0){
                        Log.d(myTag, "，paiPinId:"+paiPinId);
                        // The request returns asynchronously through the
                        // BROADCAST_GET_ORDER_PAIPININFO broadcast handled by paiPinInfoReceiver.
                        todayInfoService.getOrderPaiPinInfo(paiPinId);
                        // Kept in the field so the product-info receiver can dismiss it when the
                        // result arrives.
                        alert = AlertDialogUtil.LoadingDefault(this,"加载中···");
                        alert.show();
                    }else {
                        Log.d(myTag,"错误信息，paiPinId:"+paiPinId);
                    }
                }
                break;

            case R.id.tv_wuliu_detail:
                //查看物流详情

                String typeCom_wuliu = orderInfo.getKdNum();
                // A courier name is used when the courier code is empty; the logistics screen
                // opens only when a courier and a tracking number are both present.
                if(TextUtils.isEmpty(typeCom_wuliu)){
                    typeCom_wuliu= orderInfo.getKdName();
                }
                String nu_wuliu = orderInfo.getKdMailNum();

                if(!TextUtils.isEmpty(typeCom_wuliu)&&!TextUtils.isEmpty(nu_wuliu)){
                    Intent intent = new Intent(this, LogisticsActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putParcelable("BUNDLE_ORDER_INFO", orderInfo);
                    intent.putExtras(bundle);
                    startActivity(intent);
                }else{
                    showShortToast("暂无物流信息");
                }
                break;
            case R.id.btn_confirmation_receipt:
                receiptDialog();
                break;
            default:
                break;
        }
    }

    /**
     * Asks before confirming receipt; the dialog is not cancelable, so only its two buttons close
     * it. The local alert here is separate from the loading-dialog field.
     */
    private void receiptDialog() {
        View pop = LayoutInflater.from(this).inflate(R.layout.dialog_exit, null);
        AlertDialog.Builder bd=new AlertDialog.Builder(this);
        bd.setView(pop);
        bd.setCancelable(false);
        final AlertDialog alert =bd.show();
        Button btn_ok = (Button) pop.findViewById(R.id.btn_ok);
        Button btn_cancel = (Button) pop.findViewById(R.id.btn_cancel);
        TextView tv_title = (TextView) pop.findViewById(R.id.tv_title);
        TextView tv_content = (TextView) pop.findViewById(R.id.tv_content);
        tv_title.setText("确认收货");
        tv_content.setText("客官，您要确定收货吗？");

        // 取消
        btn_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alert.cancel();
            }
        });
        // 确认
        btn_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alert.cancel();
                 // Runs after the dialog is closed, with the order id and product record prepared
                 // in initData.
                 orderInfoService.confirmReceipt(orderId, paiPinInfo);
            }
        });

    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // All three receivers registered in registerMyReceiver are released here, so no broadcast
        // reaches this finished activity.
        unregisterReceiver(wuliuReceiver);
        unregisterReceiver(selfReceiptReceiver);
        unregisterReceiver(paiPinInfoReceiver);

        // The service reference and the image listener are cleared once the activity is destroyed.
        if(todayInfoService!=null){
                todayInfoService=null;
            }
            if(iv_good!=null){
                iv_good.setOnClickListener(null);
                iv_good=null;
            }
    }
}
