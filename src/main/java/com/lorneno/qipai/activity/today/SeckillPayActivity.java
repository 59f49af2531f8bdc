package com.lorneno.qipai.activity.today;

import android.content.Intent;

import com.lorneno.qipai.activity.mine.order.PayBaseActivity;
import com.lorneno.qipai.data.PaiPinInfo;

/**
 * 秒杀结算：以秒杀价买下拍品，收货地址、付款
 */
public class SeckillPayActivity extends PayBaseActivity {
    private PaiPinInfo paiPinInfo;

    @Override
    protected void initGoods() {
        paiPinInfo = getIntent().getParcelableExtra("BUNDLE_PAIPIN_CONTENT");
        showGoods(paiPinInfo.getPicMain(), paiPinInfo.getPaipinName(), paiPinInfo.getM_price(), "×1",
                paiPinInfo.getM_price());
    }

    @Override
    protected void addOrder(int addressId) {
        orderInfoService.addOrder(userId, paiPinInfo.getId(), 1, addressId, 2, "");
    }

    /** 拍品已被秒杀，详情页停止出价 */
    @Override
    protected void onOrderAdded() {
        sendBroadcast(new Intent("BROADCAST_SECKILLED"));
    }
}
