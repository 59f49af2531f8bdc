package com.lorneno.qipai.myService;

import android.content.Context;
import android.os.Bundle;

import com.lorneno.qipai.constants.BroadcastConstants;
import com.lorneno.qipai.tools.json.AnalyzeServerData;
import com.lorneno.qipai.tools.json.JsonUtils;

import org.json.JSONException;

/**
 * 出价记录服务：出价记录、当前最高价、出价
 */
public class AuctionRecordService extends BaseService {
    private static AuctionRecordService instance;

    private AuctionRecordService(Context context) {
        super(context);
    }

    public static synchronized AuctionRecordService getInstance(Context context) {
        if (instance == null) {
            instance = new AuctionRecordService(context);
        } else {
            instance.setContext(context);
        }
        return instance;
    }

    /** 出价记录（最高价在前）放入BUNDLE_AUCTION_RECORD */
    private static final ResultParser RECORD_LIST = new ResultParser() {
        @Override
        public void parse(String code, String json, Bundle bundle) throws JSONException {
            if (ok(code)) {
                bundle.putParcelableArrayList("BUNDLE_AUCTION_RECORD",
                        AnalyzeServerData.jsonObjToAuctionRecordList(null, dataArray(json)));
            }
        }
    };

    /**
     * 拍品出价记录，第一条为当前最高价
     */
    public void getAuctionRecord(int paiPinId, int pageSize, int pageIndex) {
        call("GetAuctionRecord", params("paipinId", paiPinId, "pageSize", pageSize, "pageIndex", pageIndex),
                BroadcastConstants.BROADCAST_GET_AUCTIONRECORD, null, RECORD_LIST);
    }

    /**
     * 全部出价记录（分页）
     */
    public void getAuctionRecordByPage(int paiPinId, int pageSize, int pageIndex) {
        call("GetAuctionRecord", params("paipinId", paiPinId, "pageSize", pageSize, "pageIndex", pageIndex),
                BroadcastConstants.BROADCAST_GET_AUCTIONRECORD2, null, RECORD_LIST);
    }

    /**
     * 当前最高价，起拍价原样带回
     */
    public void getMaxValue(int paiPinId, String startPrice) {
        Bundle bundle = new Bundle();
        bundle.putInt("BUNDLE_REMIND_PAIPINID", paiPinId);
        bundle.putString("BUNDLE_START_PRICE", startPrice);
        call("GetMaxValue", params("paipinId", paiPinId),
                BroadcastConstants.BROADCAST_GET_MAXVALUE, bundle, new ResultParser() {
                    @Override
                    public void parse(String code, String json, Bundle bundle) throws JSONException {
                        if (ok(code)) {
                            bundle.putString("BUNDLE_MAX_PRICE", JsonUtils.getString(json, "data"));
                        }
                    }
                });
    }

    /**
     * 出价，结果以调用者给的action广播
     */
    public void AddAuctionRecord(int paiPinId, int userId, String price, int flag, String action) {
        call("AddAuctionRecord", params("paipinId", paiPinId, "userId", userId, "price", price, "flag", flag),
                action, null, null);
    }
}
