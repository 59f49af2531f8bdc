/*
 * Shows one order passed in through the intent. initData fills the address, item, fee and status
 * views from the OrderInfo parcel and registers two broadcast receivers. One receiver fills the
 * logistics panel when a logistics broadcast arrives. The other closes the loading dialog opened
 * by tapping the item image and, on code 1001, opens the item's detail page. Tapping the logistics
 * link starts LogisticsActivity with the same OrderInfo; initView must run before initData, and
 * onDestroy unregisters both receivers.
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
import com.lorneno.qipai.tools.Glide.GlideUtils;
import com.lorneno.qipai.tools.alimmdn.AlimmdnUtil;
import com.lorneno.qipai.tools.business.MyAndroidUtils;
import com.lorneno.qipai.tools.common.AlertDialogUtil;
import com.lorneno.qipai.tools.common.StringTool;

import java.util.ArrayList;
import java.util.List;

public class OrderDetailActivity extends BasicActivity implements View.OnClickListener{
    /**
     * Tag used for every Log call in this activity, taken from the runtime class name.
     */
    private final String myTag = getClass().getSimpleName();
    private TextView tv_state,tv_name_tel,tv_address,tv_orderNum,tv_paipinName,tv_total_fee;
    private TextView tv_wuliu_detail,tv_wuliu_time,tv_wuliu_context;
    private LinearLayout ll_wuliu;
    private ImageView iv_good,iv_back;
    private OrderInfo orderInfo;
    /**
     * -1 means no item id. It stays so when the intent carries no OrderInfo, and the image tap
     * then only logs instead of requesting item data.
     */
    private int paiPinId = -1;
    private WuliuInfoService wuliuInfoService;
    private TodayInfoService todayInfoService;
    private BroadcastReceiver wuliuReceiver,paiPinInfoReceiver;
    /**
     * Holds the non-empty detail list from the latest status "1" logistics broadcast.
     */
    private ArrayList<Kuaidi100Detail> detailList;
    private TextView tv_freight,tv_insurance,tv_silver,tv_dikou,tv_realy_money;
    /**
     * Loading dialog shown while item data is requested; set back to null once the item reply
     * arrives.
     */
    private AlertDialog alert;
    /**
     * Multiplier read from stored preferences that turns the deducted amount into the silver
     * figure shown.
     */
    private double scale;
    private TextView tv_order_remark_detail;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_detail);
        // Views must be looked up first, because initData writes into them straight away.
        initView();
        initData();
    }

    private void initData() {
        wuliuInfoService = WuliuInfoService.getInstance(OrderDetailActivity.this);
        todayInfoService = TodayInfoService.getInstance(OrderDetailActivity.this);
        scale = SharedPreferencesRole.getInstance(OrderDetailActivity.this).getSilverScale();
        // The whole display depends on this parcel; if it is absent nothing below is filled and
        // paiPinId stays -1.
        orderInfo = getIntent().getExtras().getParcelable("BUNDLE_ORDER_INFO");
        if(orderInfo!=null){
            paiPinId = orderInfo.getProductId();
            //0待付款，1待发货,2待收货,3已收货,4已退货,5订单完成,6订单取消,7订单已失效
            int ispay = orderInfo.getIspay();
            // Read for every order but used by getOrderState only when ispay is 3.
            int flat =  orderInfo.getFlat7();
            tv_state.setText(getOrderState(ispay,flat));
            tv_name_tel.setText(orderInfo.getUserName() + "  "+ orderInfo.getUserTel());
            tv_address.setText(orderInfo.getUserAddress());
            tv_order_remark_detail.setText(orderInfo.getOrderRemark());
            // Prefers YKJ_pic and falls back to the main picture; either path goes through
            // modifyImagePath with 123 by 123.
            if(!TextUtils.isEmpty(orderInfo.getYKJ_pic())){
                GlideUtils.loadStringRes(iv_good, AlimmdnUtil.modifyImagePath(orderInfo.getYKJ_pic(), 123, 123), null, null);
            }else{
                GlideUtils.loadStringRes(iv_good, AlimmdnUtil.modifyImagePath(orderInfo.getPicMain(), 123, 123), null, null);
            }
            tv_orderNum.setText(orderInfo.getOrderNum());
            // The name is passed through StringTool.sub with 20 before display.
            tv_paipinName.setText(StringTool.sub(orderInfo.getPaipinName(),20));
            tv_total_fee.setText(Constants.RMBTag + orderInfo.getTotal_fee());
            // Shown at once for these four states. For other states the panel keeps its layout
            // visibility until a status "1" logistics broadcast calls showWuliuDetail.
            if(ispay == 2 || ispay == 3 || ispay == 4 || ispay == 5){ //2待收货,3已收货,4已退货,5订单完成
                ll_wuliu.setVisibility(View.VISIBLE);
            }

            //运费、保险费、抵扣金额、抵扣银两、应付实际金额
            double ActualMoney = orderInfo.getActualMoney();
            double kuaidiMoney = orderInfo.getKuaidiMoney();
            double yunxian = orderInfo.getYunfeixian();
            tv_freight.setText(String.valueOf(kuaidiMoney));
            tv_insurance.setText(String.valueOf(yunxian));
            double dikou = orderInfo.getMortgageMoney();
            // Rounds scale times the deducted amount to two decimals: scale 10 and 0.333 give
            // 333.0, rounded to 333, divided back to 3.33, shown as "3.33两,".
            tv_silver.setText(String.valueOf(Math.round(scale * dikou * 100) / 100.0) + "两,");
            tv_dikou.setText(Constants.RMBTag + String.valueOf(dikou));
            tv_realy_money.setText(Constants.RMBTag + String.valueOf(ActualMoney));
        }

        //物流信息
        wuliuReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                Kuaidi100Info info = intent.getExtras().getParcelable("BUNDLE_WULIU");
                if(info!=null){
                    String status = info.getStatus();
                    // status is null-checked before each equals call, so a null status reaches the
                    // last branch and its toast shows "null".
                    if(status!=null && status.equals("0")){
                        showShortToast("物流单暂无数据");
                    }else if(status!=null && status.equals("1")){
                        // Kept in the field as well as displayed; an empty or missing list only
                        // shows a toast.
                        detailList = info.getDetail();
                        if(detailList!=null && !detailList.isEmpty()){
                            showWuliuDetail(detailList);
                        }else{
                            showShortToast("物流数据为空");
                        }
                    }else if(status!=null && status.equals("2")){
                        showShortToast("接口出现异常，status："+status);
                    }else{
                        showShortToast("物流未知异常，status：" + status);
                    }
                }else{
                    Log.e(myTag,"获取物流信息失败");
                }
            }
        };
        paiPinInfoReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // Dismissed before the code is read, so the loading dialog closes on every reply,
                // success or not.
                AlertDialogUtil.LoadingDismis(alert);
                alert = null;
                Bundle myBundle = intent.getExtras();
                String code = myBundle.getString("BUNDLE_EXCEPTION_FLAG");
                // Only code 1001 with a non-null PaiPinInfo navigates; 1002 and any other code
                // only log.
                if(code!=null && code.equals("1001")){
                    PaiPinInfo paiPinInfo = myBundle.getParcelable("BUNDLE_OBJECT");
                    if(paiPinInfo!=null){
                        SearchActivity.gotoDetail(paiPinInfo,OrderDetailActivity.this);
                    }
                }else if(code!=null && code.equals("1002")){
                    Log.d(myTag,"拍品信息为空：1002");
                }else{
                    Log.d(myTag,"获取拍品信息失败，code:"+code);
                }
            }
        };
        //注册监听
        MyAndroidUtils.registerAppReceiver(this, paiPinInfoReceiver,new IntentFilter("BROADCAST_GET_ORDER_PAIPININFO"));
        // Both receivers are registered here and unregistered in onDestroy.
        MyAndroidUtils.registerAppReceiver(this, wuliuReceiver,new IntentFilter("BROADCAST_WULIU"));

    }

    private void showWuliuDetail(List<Kuaidi100Detail> list) {
        ll_wuliu.setVisibility(View.VISIBLE);
        // Shows only the last element. The only caller passes a non-empty list, so size minus one
        // is a valid index.
        Kuaidi100Detail detail = list.get(list.size() - 1);
        tv_wuliu_context.setText(detail.getContext());
        tv_wuliu_time.setText(detail.getTime());
    }

    private void initView() {
        iv_back = (ImageView) findViewById(R.id.iv_back);
        tv_state = (TextView) findViewById(R.id.tv_state);
        tv_name_tel = (TextView) findViewById(R.id.tv_name_tel);
        tv_address = (TextView) findViewById(R.id.tv_address);
        tv_orderNum = (TextView) findViewById(R.id.tv_orderNum);
        tv_paipinName = (TextView) findViewById(R.id.tv_paipinName);
        tv_total_fee = (TextView) findViewById(R.id.tv_total_fee);
        tv_wuliu_detail = (TextView) findViewById(R.id.tv_wuliu_detail);
        iv_good = (ImageView) findViewById(R.id.iv_good);
        ll_wuliu = (LinearLayout) findViewById(R.id.ll_wuliu);
        tv_wuliu_context = (TextView) findViewById(R.id.tv_wuliu_context);
        tv_wuliu_time = (TextView) findViewById(R.id.tv_wuliu_time);
        //运费、保险费、抵扣金额、抵扣银两、应付实际金额
        tv_freight = (TextView) findViewById(R.id.tv_freight);
        tv_insurance = (TextView) findViewById(R.id.tv_insurance);
        tv_silver = (TextView) findViewById(R.id.tv_silver);
        tv_dikou = (TextView) findViewById(R.id.tv_dikou);
        tv_realy_money = (TextView) findViewById(R.id.tv_realy_money);
        //备注
        tv_order_remark_detail = (TextView) findViewById(R.id.tv_order_remark_detail);

        // All three clickable views share onClick, which switches on the view id.
        iv_back.setOnClickListener(OrderDetailActivity.this);
        tv_wuliu_detail.setOnClickListener(OrderDetailActivity.this);
        iv_good.setOnClickListener(OrderDetailActivity.this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.iv_back:
                finish();
                // Called right after finish so the closing animation replaces the default
                // transition.
                overridePendingTransition(R.anim.h_scenecloseenter,R.anim.h_scenecloseexit);
                break;
            case R.id.iv_good:
                // Taps are ignored while StringTool.isFastClick() returns true, which keeps
                // repeated taps from sending several requests.
                if(!StringTool.isFastClick()){
                    if(paiPinId >= 0){
                        // The request is sent before the dialog is shown; the dialog stays up
                        // until paiPinInfoReceiver dismisses it.
                        todayInfoService.getOrderPaiPinInfo(paiPinId);
                        alert = AlertDialogUtil.LoadingDefault(OrderDetailActivity.this,"加载中···");
                        alert.show();
                    }else{
                        Log.d(myTag,"错误信息，paiPinId:" + paiPinId);
                    }
                }
                break;
            case R.id.tv_wuliu_detail:
                // Falls back to kdName when kdNum is empty; the chosen value and kdMailNum must
                // both be non-empty to open LogisticsActivity.
                String kdNum = orderInfo.getKdNum();
                if(TextUtils.isEmpty(kdNum)){
                    kdNum = orderInfo.getKdName();
                }
                String kdMailNum = orderInfo.getKdMailNum();
                if(TextUtils.isEmpty(kdNum) || TextUtils.isEmpty(kdMailNum)){
                    showShortToast("暂无物流信息");
                }else{
                    Intent intent = new Intent(OrderDetailActivity.this,LogisticsActivity.class);
                    Bundle bundle = new Bundle();
                    // Passed under the same key this activity reads in initData, so
                    // LogisticsActivity gets the full order.
                    bundle.putParcelable("BUNDLE_ORDER_INFO",orderInfo);// 订单信息
                    intent.putExtras(bundle);
                    startActivity(intent);
                }
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(wuliuReceiver);
        unregisterReceiver(paiPinInfoReceiver);
        // Only this service reference is cleared; wuliuInfoService is left as it is.
        if(todayInfoService!=null){
            todayInfoService = null;
        }
        if(iv_good!=null){
            // The click listener is removed before the field is cleared.
            iv_good.setOnClickListener(null);
            iv_good = null;
        }
    }

    /**
     * Maps ispay to a label following the state list in initData. flat matters only for ispay 3,
     * where 1 gives the returning label instead of the received one, and values outside 0 to 7
     * give the catch-all label.
     */
    private String getOrderState(int ispay,int flat) {
        String state = "";
        switch (ispay){
            case 0:
                state = "待付款";
                break;
            case 1:
                state = "待发货";
                break;
            case 2:
                state = "待收货";
                break;
            case 3:
                if(flat == 1){
                    state = "退货中";
                }else{
                    state = "已收货";
                }
                break;
            case 4:
                state = "已退货";
                break;
            case 5:
                state = "已完成";
                break;
            case 6:
                state = "已取消";
                break;
            case 7:
                state = "已失效";
                break;
            default:
                state = "其他状态";
                break;
        }
        return state;
    }
}
