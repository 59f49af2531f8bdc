package com.lorneno.qipai.activity.mine.order;

import android.text.TextUtils;

import com.lorneno.qipai.data.OrderInfo;

/**
 * 待付款订单付款：显示订单，选择收货地址，付款
 */
public class OrderPaymentDetailActivity extends PayBaseActivity {

    @Override
    protected void initGoods() {
        OrderInfo orderInfo = getIntent().getParcelableExtra("BUNDLE_ORDER_INFO");
        orderNum = orderInfo.getOrderNum();
        // 商品+运费+快递费用
        double heji = orderInfo.getTotal_fee() + orderInfo.getYunfeixian() + orderInfo.getKuaidiMoney();
        showGoods(TextUtils.isEmpty(orderInfo.getYKJ_pic()) ? orderInfo.getPicMain() : orderInfo.getYKJ_pic(),
                orderInfo.getPaipinName(), orderInfo.getTotal_fee(), "×" + orderInfo.getOrderNumber(), Math.round(heji * 100) / 100.0);
    }

    @Override
    protected void addOrder(int addressId) {
        // 订单已存在，付款走payOrder
    }
}
