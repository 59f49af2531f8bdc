package com.lorneno.qipai.activity.mine.order;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;

import com.lorneno.qipai.constants.BroadcastConstants;
import com.lorneno.qipai.data.PaiPinInfo;
import com.lorneno.qipai.myService.TodayInfoService;
import com.lorneno.qipai.tools.business.MyAndroidUtils;
import com.lorneno.qipai.tools.common.MemoryRecoveryUtil;
import com.lorneno.qipai.tools.common.StringTool;

/**
 * 团购结算(外链进入)：按商品id取商品，显示所选规格，收货地址、付款
 */
public class GroupBuyPayActivity extends PayBaseActivity {
    private int goodsId;
    private String goodsAttr;
    private BroadcastReceiver goodsReceiver;

    @Override
    protected void initGoods() {
        goodsId = getIntent().getIntExtra("BUNDLE_GOODS_ID", 0);
        goodsAttr = StringTool.avoidNull(getIntent().getStringExtra("BUNDLE_GOODS_ATTR"));
        goodsReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                Bundle bundle = intent.getExtras();
                PaiPinInfo paiPinInfo = bundle.getParcelable("BUNDLE_OBJECT");
                if ("1001".equals(bundle.getString("BUNDLE_EXCEPTION_FLAG")) && paiPinInfo != null) {
                    showGoods(paiPinInfo.getPicMain(), paiPinInfo.getPaipinName(), paiPinInfo.getY_price(),
                            goodsAttr + " ×1", paiPinInfo.getY_price());
                } else {
                    errorToast("获取团购商品失败", bundle.getString("BUNDLE_EXCEPTION_FLAG"));
                }
            }
        };
        MyAndroidUtils.registerAppReceiver(this, goodsReceiver, new IntentFilter(BroadcastConstants.BROADCAST_GET_PAIPININFO));
        TodayInfoService.getInstance(this).getPaiPinInfo(goodsId);
    }

    @Override
    protected void addOrder(int addressId) {
        orderInfoService.addOrder(userId, goodsId, 1, addressId, 3, goodsAttr);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        MemoryRecoveryUtil.unregisterMyReceiver(this, goodsReceiver);
    }
}
