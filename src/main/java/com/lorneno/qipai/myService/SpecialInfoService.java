package com.lorneno.qipai.myService;

import android.content.Context;
import android.os.Bundle;

import com.lorneno.qipai.constants.BroadcastConstants;
import com.lorneno.qipai.tools.json.AnalyzeServerData;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 专场服务：围观数、专场拍品、专场信息、专场提醒、加盟推广
 */
public class SpecialInfoService extends BaseService {
    private static SpecialInfoService instance;

    private SpecialInfoService(Context context) {
        super(context);
    }

    public static synchronized SpecialInfoService getInstance(Context context) {
        if (instance == null) {
            instance = new SpecialInfoService(context);
        } else {
            instance.setContext(context);
        }
        return instance;
    }

    /** 专场列表放入BUNDLE_OBJECT */
    static final ResultParser SPECIAL_OBJECT = new ResultParser() {
        @Override
        public void parse(String code, String json, Bundle bundle) throws JSONException {
            if (ok(code)) {
                bundle.putParcelableArrayList("BUNDLE_OBJECT",
                        AnalyzeServerData.jsonArrToSpecialInfoList(null, dataArray(json)));
            }
        }
    };

    /** 专场id放入BUNDLE_OBJECT的Bundle */
    private static Bundle specialBundle(int specialId) {
        Bundle bundle = new Bundle();
        bundle.putInt("BUNDLE_OBJECT", specialId);
        return bundle;
    }

    /**
     * 专场围观数量，type：0今日，1明日
     */
    public void getSpecialCount(int specialId, int type) {
        String action = type == 1 ? BroadcastConstants.BROADCAST_TOMORROW_SPECIAL_COUNT
                : BroadcastConstants.BROADCAST_TODAY_SPECIAL_COUNT;
        call("GetSpecialCount", params("specialId", specialId),
                action, specialBundle(specialId), new ResultParser() {
                    @Override
                    public void parse(String code, String json, Bundle bundle) throws JSONException {
                        if (ok(code)) {
                            bundle.putInt("BUNDLE_SECIAL_COUNT", new JSONObject(json).optInt("data", -1));
                        }
                    }
                });
    }

    /**
     * 专场拍品列表
     */
    public void GetSpecialProcdutList(int specialId, int pageSize, int pageIndex) {
        call("GetSpecialProcdutList", params("specialId", specialId, "pageSize", pageSize, "pageIndex", pageIndex),
                BroadcastConstants.BROADCAST_GET_SPECIAL_PRODUCT, null, new ResultParser() {
                    @Override
                    public void parse(String code, String json, Bundle bundle) throws JSONException {
                        if (ok(code)) {
                            bundle.putParcelableArrayList("BUNDLE_OBJECT",
                                    AnalyzeServerData.jsonArrToPaiPinSpecialList(null, dataArray(json)));
                        }
                    }
                });
    }

    /**
     * 专场信息，以调用者给的action广播
     */
    public void popuGetSpecialList(int specialId, String action) {
        call("GetSpecialInfo", params("specialId", specialId), action, null, SPECIAL_OBJECT);
    }

    /**
     * 是否已设置专场提醒
     */
    public void GetSpecialMessage(int userId, int specialId) {
        call("GetSpecialMessage", params("userId", userId, "specialId", specialId),
                BroadcastConstants.BROADCAST_GET_SPECIAL_MESSAGE, specialBundle(specialId), null);
    }

    /**
     * 设置/取消专场提醒
     */
    public void GetMessageSet(int userId, int specialId) {
        call("GetMessageSet", params("userId", userId, "specialId", specialId),
                BroadcastConstants.BROADCAST_GET_SPECIAL_SET, specialBundle(specialId), null);
    }

    /**
     * 提交加盟推广信息
     */
    public void AddPQ_UserInfo(int userId, String realName, String phone, String storeName,
                               String province, String city, String detailAddress) {
        call("AddPQ_UserInfo",
                params("userId", userId, "realName", realName, "phone", phone, "storeName", storeName,
                        "province", province, "city", city, "address", detailAddress),
                BroadcastConstants.BROADCAST_JOIN_PROMOTION, null, null);
    }
}
