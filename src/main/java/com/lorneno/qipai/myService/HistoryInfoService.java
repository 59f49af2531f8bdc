package com.lorneno.qipai.myService;

import android.content.Context;
import android.os.Bundle;

import com.lorneno.qipai.constants.BroadcastConstants;
import com.lorneno.qipai.tools.json.AnalyzeServerData;

import org.json.JSONException;

/**
 * 往期（按日期）服务：服务器时间、当日专场、当日推荐、当日拍品
 */
public class HistoryInfoService extends BaseService {
    private static HistoryInfoService instance;

    private HistoryInfoService(Context context) {
        super(context);
    }

    public static synchronized HistoryInfoService getInstance(Context context) {
        if (instance == null) {
            instance = new HistoryInfoService(context);
        } else {
            instance.setContext(context);
        }
        return instance;
    }

    /**
     * 服务器时间
     */
    public void getSystemDateTime() {
        call("GetSystemDateTime", null, BroadcastConstants.BROADCAST_HISTORY_GET_SYSTEMT_DATETIME, null,
                TodayInfoService.SYSTEM_TIME);
    }

    /**
     * 某日（yyyy-MM-dd）的专场
     */
    public void getSpecialListByDate(String date) {
        call("GetSpecialListByDate", params("date", date),
                BroadcastConstants.BROADCAST_GET_SPECIAL_LIST_BY_DATA, null, TodayInfoService.SPECIAL_LIST);
    }

    /**
     * 某日的推荐拍品
     */
    public void getRecommendProcdotByDate(String date) {
        call("GetRecommendProcdotByDate", params("date", date),
                BroadcastConstants.BROADCAST_GET_RECOMMEND_LIST_BY_DATA, null, new ResultParser() {
                    @Override
                    public void parse(String code, String json, Bundle bundle) throws JSONException {
                        if (ok(code)) {
                            bundle.putParcelableArrayList("BUNDLE_PAIPIN_CONTENT",
                                    AnalyzeServerData.jsonArrToHistoryRecommendList(dataArray(json), null));
                        }
                    }
                });
    }

    /**
     * 某日的拍品
     */
    public void getProductReview(String date) {
        call("GetProductReviewByDate", params("date", date),
                BroadcastConstants.BROADCAST_GET_PAIPIN_LIST_BY_DATA, null, new ResultParser() {
                    @Override
                    public void parse(String code, String json, Bundle bundle) throws JSONException {
                        if (ok(code)) {
                            bundle.putParcelableArrayList("BUNDLE_PAIPIN_CONTENT",
                                    AnalyzeServerData.jsonObjToHistoryPaipinList(null, dataArray(json)));
                        }
                    }
                });
    }
}
