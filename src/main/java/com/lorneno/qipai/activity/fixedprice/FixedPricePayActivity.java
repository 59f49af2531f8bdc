package com.lorneno.qipai.activity.fixedprice;

import com.lorneno.qipai.activity.mine.order.PayBaseActivity;
import com.lorneno.qipai.data.PaiPinInfo;

/**
 * 一口价结算：商品、所选数量、收货地址、付款
 */
public class FixedPricePayActivity extends PayBaseActivity {
    private PaiPinInfo paiPinInfo;
    private int selectNum;

    @Override
    protected void initGoods() {
        paiPinInfo = getIntent().getParcelableExtra("BUNDLE_PAIPIN_CONTENT");
        selectNum = getIntent().getIntExtra("BUNDLE_OBJECT", 1);
        showGoods(paiPinInfo.getPicFixedPrice(), paiPinInfo.getPaipinName(), paiPinInfo.getY_price(), "×" + selectNum,
                paiPinInfo.getY_price() * selectNum);
    }

    @Override
    protected void addOrder(int addressId) {
        orderInfoService.addOrder(userId, paiPinInfo.getId(), selectNum, addressId, 1, "");
    }
}
