package com.lorneno.qipai.myService;

import android.content.Context;

import com.lorneno.qipai.constants.BroadcastConstants;

/**
 * 一口价服务：一口价拍品列表（可按价格、上架时间筛选排序）
 */
public class FixedPriceInfoService extends BaseService {
    private static FixedPriceInfoService instance;

    private FixedPriceInfoService(Context context) {
        super(context);
    }

    public static synchronized FixedPriceInfoService getInstance(Context context) {
        if (instance == null) {
            instance = new FixedPriceInfoService(context);
        } else {
            instance.setContext(context);
        }
        return instance;
    }

    /**
     * 一口价拍品列表
     */
    public void getFixedPriceData(int typeId, int pageSize, int pageIndex) {
        getFixedPriceData(typeId, pageSize, pageIndex, false);
    }

    /**
     * 一口价拍品列表，guess为true时结果给售罄详情页的"猜你喜欢"
     */
    public void getFixedPriceData(int typeId, int pageSize, int pageIndex, boolean guess) {
        call("GetListPaipinyikoujia", params("cateId", typeId, "pageSize", pageSize, "pageIndex", pageIndex),
                guess ? BroadcastConstants.BROADCAST_GUESS_FIXED_PRICE_INFO : BroadcastConstants.BROADCAST_FIXED_PRICE_INFO,
                null, TodayInfoService.PAIPIN_LIST);
    }

    /**
     * 筛选排序后的一口价拍品列表
     */
    public void GetListPaipinyikoujia_Order(int typeId, int pageSize, int pageIndex, int isDate,
                                            int startPrice, int endPrice, int sortType) {
        call("GetListPaipinyikoujia_Order", params("cateId", typeId, "pageSize", pageSize, "pageIndex", pageIndex,
                "isDate", isDate, "startPrice", startPrice, "endPrice", endPrice, "sortType", sortType),
                BroadcastConstants.BROADCAST_FIXED_PRICE_INFO, null, TodayInfoService.PAIPIN_LIST);
    }
}
