package com.lorneno.qipai.myService;

import android.content.Context;

import com.lorneno.qipai.constants.BroadcastConstants;

/**
 * 明日预展相关服务：明日拍品、专场广告、喜欢、访问量
 */
public class TomorrowInfoService extends BaseService {
    private static TomorrowInfoService instance;

    private TomorrowInfoService(Context context) {
        super(context);
    }

    public static synchronized TomorrowInfoService getInstance(Context context) {
        if (instance == null) {
            instance = new TomorrowInfoService(context);
        } else {
            instance.setContext(context);
        }
        return instance;
    }

    /**
     * 明日拍品列表，typeId为分类id（0为全部）
     */
    public void getTomorrowData(int typeId, int pageSize, int pageIndex) {
        call("GetListPaipinTomorrow", params("cateId", typeId, "pageSize", pageSize, "pageIndex", pageIndex),
                BroadcastConstants.BROADCAST_TOMORROW_INFO, null, TodayInfoService.PAIPIN_LIST);
    }

    /**
     * 明日轮播广告
     */
    public void getAllSpecialAD() {
        call("GetAllSpecialAD", null, BroadcastConstants.BROADCAST_TOMORROW_ALL_IMAGE, null, TodayInfoService.AD_LIST);
    }

    /**
     * 是否已喜欢
     */
    public void loveOrNot(int userId, int paiPinId) {
        TodayInfoService.toggle(this, "LoveOrNot", userId, paiPinId, BroadcastConstants.BROADCAST_LOVE,
                "0", "BUNDLE_REMIND_ORNOT_FLAG", "BUNDLE_LOVE_COUNT");
    }

    /**
     * 喜欢/取消喜欢
     */
    public void love(int userId, int paiPinId) {
        TodayInfoService.toggle(this, "Love", userId, paiPinId, BroadcastConstants.BROADCAST_LOVE,
                "1", "BUNDLE_REMIND_FLAG", "BUNDLE_LOVE_COUNT");
    }

    /**
     * 访问量加一，无需结果
     */
    public void visitorVolume(int paiPinId) {
        call("VisitorVolume", params("paipinId", paiPinId), null, null, null);
    }
}
