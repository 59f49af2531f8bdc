package com.lorneno.qipai.myService;

import android.content.Context;
import android.os.Bundle;

import com.lorneno.qipai.constants.BroadcastConstants;
import com.lorneno.qipai.data.Topic;
import com.lorneno.qipai.tools.json.AnalyzeServerData;
import com.lorneno.qipai.tools.json.JsonUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * 今日拍卖相关服务：今日拍品、推荐、话题、广告、专场、拍品详情、提醒、代理价、服务器时间
 */
public class TodayInfoService extends BaseService {
    private static TodayInfoService instance;

    private TodayInfoService(Context context) {
        super(context);
    }

    public static synchronized TodayInfoService getInstance(Context context) {
        if (instance == null) {
            instance = new TodayInfoService(context);
        } else {
            instance.setContext(context);
        }
        return instance;
    }

    /** 1001时把data数组按PaiPinInfo解析到BUNDLE_PAIPIN_CONTENT */
    static final ResultParser PAIPIN_LIST = new ResultParser() {
        @Override
        public void parse(String code, String json, Bundle bundle) throws JSONException {
            if (ok(code)) {
                bundle.putParcelableArrayList("BUNDLE_PAIPIN_CONTENT",
                        AnalyzeServerData.jsonArrToList(null, dataArray(json)));
            }
        }
    };

    private static final ResultParser RECOMMEND_LIST = new ResultParser() {
        @Override
        public void parse(String code, String json, Bundle bundle) throws JSONException {
            if (ok(code)) {
                bundle.putParcelableArrayList("BUNDLE_PAIPIN_CONTENT",
                        AnalyzeServerData.jsonArrToRecommedPaiPinInfoList(null, dataArray(json)));
            }
        }
    };

    static final ResultParser AD_LIST = new ResultParser() {
        @Override
        public void parse(String code, String json, Bundle bundle) throws JSONException {
            if (ok(code)) {
                bundle.putParcelableArrayList("BUNDLE_PAIPIN_CONTENT",
                        AnalyzeServerData.jsonArrToADList(null, dataArray(json)));
            }
        }
    };

    static final ResultParser SPECIAL_LIST = new ResultParser() {
        @Override
        public void parse(String code, String json, Bundle bundle) throws JSONException {
            if (ok(code)) {
                bundle.putParcelableArrayList("BUNDLE_PAIPIN_CONTENT",
                        AnalyzeServerData.jsonArrToSpecialInfoList(null, dataArray(json)));
            }
        }
    };

    /** 服务器时间（文本）放入BUNDLE_OBJECT */
    static final ResultParser SYSTEM_TIME = new ResultParser() {
        @Override
        public void parse(String code, String json, Bundle bundle) throws JSONException {
            if (ok(code)) {
                bundle.putString("BUNDLE_OBJECT", dataString(json));
            }
        }
    };

    /** 话题（与广告同样的键） */
    private static final ResultParser TOPIC_LIST = new ResultParser() {
        @Override
        public void parse(String code, String json, Bundle bundle) throws JSONException {
            if (ok(code)) {
                JSONArray arr = dataArray(json);
                ArrayList<Topic> list = new ArrayList<Topic>();
                try {
                    for (int i = 0; i < arr.length(); i++) {
                        list.add(JsonUtils.getJsonObjectByReflect(arr.getJSONObject(i), Topic.class));
                    }
                } catch (ReflectiveOperationException e) {
                    throw new JSONException(e.toString());
                }
                bundle.putParcelableArrayList("BUNDLE_PAIPIN_CONTENT", list);
            }
        }
    };

    /** 单个拍品：data[0]放入BUNDLE_OBJECT */
    private static final ResultParser PAIPIN = new ResultParser() {
        @Override
        public void parse(String code, String json, Bundle bundle) throws JSONException {
            if (ok(code)) {
                bundle.putParcelable("BUNDLE_OBJECT", AnalyzeServerData.jsonArrToPaiPinInfo(null, dataObject(json)));
            }
        }
    };

    /**
     * 今日拍品列表
     */
    public void getTodayData(int typeId, int pageSize, int pageIndex) {
        call("GetListPaipinToday", params("cateId", typeId, "pageSize", pageSize, "pageIndex", pageIndex),
                BroadcastConstants.BROADCAST_TODAY_TODAYINFO, null, PAIPIN_LIST);
    }

    /**
     * 奇拍推荐列表
     */
    public void getListTuiJian(int pageSize, int pageIndex) {
        call("GetListTuiJian", params("pageSize", pageSize, "pageIndex", pageIndex),
                BroadcastConstants.BROADCAST_TODAY_GET_LIST_QIPAI_RECOMMDED, null, RECOMMEND_LIST);
    }

    /**
     * 话题列表
     */
    public void gethuatiList() {
        call("GetHuaTiList", null, BroadcastConstants.BROADCAST_TODAY_GET_TOPIC, null, TOPIC_LIST);
    }

    /**
     * 首页第二栏（三张图）
     */
    public void getShouyeTwoList() {
        call("GetShouyeTwoList", null, BroadcastConstants.BROADCAST_TODAY_GET_TOPIC_SECOND, null, TOPIC_LIST);
    }

    /**
     * 今日轮播广告
     */
    public void getAllImg() {
        call("GetAllImg", null, BroadcastConstants.BROADCAST_TODAY_ALL_IMAGE, null, AD_LIST);
    }

    /**
     * 一口价轮播广告
     */
    public void getAdListByyikoujia() {
        call("GetAdListByyikoujia", null, BroadcastConstants.BROADCAST_FIXED_ALL_IMAGE, null, AD_LIST);
    }

    /**
     * 速拱专场，type：0今日，1明日
     */
    public void getSpecialList(int type) {
        String action = type == 1 ? BroadcastConstants.BROADCAST_TOMMORROW_SUGONG_SPECIAL
                : BroadcastConstants.BROADCAST_TODAY_SUGONG_SPECIAL;
        call("GetSpecialList", params("type", type), action, null, SPECIAL_LIST);
    }

    /**
     * 掌柜推荐
     */
    public void getRecommendProcdot() {
        call("GetRecommendProcdot", null, BroadcastConstants.BROADCAST_TODAY_RECOMMEND, null, RECOMMEND_LIST);
    }

    /**
     * 合作机构图标
     */
    public void getCooperativeOrganizationIcon() {
        call("GetCooperativeOrganizationIcon", null,
                BroadcastConstants.BROADCAST_GET_PARTNER_ICON, null, new ResultParser() {
                    @Override
                    public void parse(String code, String json, Bundle bundle) throws JSONException {
                        if (ok(code)) {
                            JSONArray arr = dataArray(json);
                            ArrayList<String> list = new ArrayList<String>();
                            for (int i = 0; i < arr.length(); i++) {
                                list.add(arr.getString(i));
                            }
                            bundle.putStringArrayList("BUNDLE_PAIPIN_CONTENT", list);
                        }
                    }
                });
    }

    /**
     * 话题访问量加一
     */
    public void HuaTiFangWen(int topicId) {
        Bundle bundle = new Bundle();
        bundle.putInt("ID", topicId);
        call("HuaTiFangWen", params("id", topicId), BroadcastConstants.BROADCAST_TODAY_SET_TOPIC_COUNT, bundle, null);
    }

    /**
     * 拍品详情
     */
    public void getPaiPinInfo(int paiPinId) {
        pollPaiPinInfo(paiPinId, BroadcastConstants.BROADCAST_GET_PAIPININFO);
    }

    /**
     * 订单中的拍品详情
     */
    public void getOrderPaiPinInfo(int paiPinId) {
        pollPaiPinInfo(paiPinId, BroadcastConstants.BROADCAST_GET_ORDER_PAIPININFO);
    }

    /**
     * 广告所指的拍品
     */
    public void getADPaiPinInfo(int paiPinId) {
        pollPaiPinInfo(paiPinId, BroadcastConstants.BROADCAST_AD_PAIPININFO);
    }

    /**
     * 拍品最新信息，以调用者给的action广播
     */
    public void pollPaiPinInfo(int paiPinId, String action) {
        Bundle bundle = new Bundle();
        bundle.putInt("BUNDLE_REMIND_PAIPINID", paiPinId);
        call("GetPaipinInfo", params("paipinId", paiPinId), action, bundle, PAIPIN);
    }

    /**
     * 是否已设置开拍提醒
     */
    public void remindOrNot(int userId, int paiPinId) {
        toggle(this, "RemindOrNot", userId, paiPinId, BroadcastConstants.BROADCAST_REMIND, "0", "BUNDLE_REMIND_ORNOT_FLAG", null);
    }

    /**
     * 设置/取消开拍提醒
     */
    public void remind(int userId, int paiPinId) {
        toggle(this, "Remind", userId, paiPinId, BroadcastConstants.BROADCAST_REMIND, "1", "BUNDLE_REMIND_FLAG", null);
    }

    /**
     * 我的提醒中取消提醒
     */
    public void cancelRemind(int userId, int paiPinId) {
        toggle(this, "Remind", userId, paiPinId, BroadcastConstants.BROADCAST_CANCEL_REMIND, null, "BUNDLE_REMIND_FLAG", null);
    }

    /**
     * 用户对该拍品设置的代理价
     */
    public void getProxyPrice(int userId, int paiPinId) {
        call("GetProxyPrice", params("userId", userId, "paipinId", paiPinId),
                BroadcastConstants.BROADCAST_IS_PROXY, null, new ResultParser() {
                    @Override
                    public void parse(String code, String json, Bundle bundle) throws JSONException {
                        if (ok(code)) {
                            bundle.putParcelable("BUNDLE_DETAIL_FLAG", AnalyzeServerData.jsonObjToProxyRecordInfo(dataObject(json)));
                        }
                    }
                });
    }

    /**
     * 服务器时间
     */
    public void getSystemDateTime() {
        call("GetSystemDateTime", null, BroadcastConstants.BROADCAST_GET_SYSTEMT_DATETIME, null, SYSTEM_TIME);
    }

    /**
     * 提醒/喜欢类：返回码另放入codeKey，带上TAG（可为null）与拍品id；countKey不为null时data中的数量放入countKey
     */
    static void toggle(BaseService service, String method, int userId, int paiPinId, String action,
                       String tag, final String codeKey, final String countKey) {
        Bundle bundle = new Bundle();
        bundle.putInt("BUNDLE_REMIND_PAIPINID", paiPinId);
        if (tag != null) {
            bundle.putString("BUNDLE_REMIND_REMIND_RECEIVER_TAG", tag);
        }
        service.call(method, params("userId", userId, "paipinId", paiPinId), action, bundle, new ResultParser() {
            @Override
            public void parse(String code, String json, Bundle bundle) throws JSONException {
                bundle.putString(codeKey, code);
                if (countKey != null) {
                    bundle.putInt(countKey, new JSONObject(json).optInt("data"));
                }
            }
        });
    }

    /**
     * 我的开拍提醒列表
     */
    public void getYYMessage(int userId, int pageSize, int pageIndex) {
        call("GetYYMessage", params("userId", userId, "pageSize", pageSize, "pageIndex", pageIndex),
                BroadcastConstants.BROADCAST_GET_YYMESSAGE, null, new ResultParser() {
                    @Override
                    public void parse(String code, String json, Bundle bundle) throws JSONException {
                        if (ok(code)) {
                            bundle.putParcelableArrayList("BUNDLE_PAIPIN_CONTENT",
                                    AnalyzeServerData.jsonObjToYYMessageList(null, dataArray(json)));
                        }
                    }
                });
    }
}
