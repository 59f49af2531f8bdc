package com.lorneno.qipai.myService;

import android.content.Context;
import android.os.Bundle;

import com.lorneno.qipai.constants.BroadcastConstants;
import com.lorneno.qipai.data.HistoryPaiPinInfo;
import com.lorneno.qipai.tools.json.AnalyzeServerData;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;

/**
 * 拍品评论服务，另含往期拍品、往期专场与往期拍品的喜欢
 */
public class PaiPinCommentInfoService extends BaseService {
    private static PaiPinCommentInfoService instance;

    private PaiPinCommentInfoService(Context context) {
        super(context);
    }

    public static synchronized PaiPinCommentInfoService getInstance(Context context) {
        if (instance == null) {
            instance = new PaiPinCommentInfoService(context);
        } else {
            instance.setContext(context);
        }
        return instance;
    }

    /**
     * 拍品评论列表，评论总数放入BUNDLE_COUNTDOWN
     */
    public void GetProductComment(int userId, int productId, int pageSize, int pageIndex) {
        call("GetProductComment",
                params("userId", userId, "productId", productId, "pageSize", pageSize, "pageIndex", pageIndex),
                BroadcastConstants.BROADCAST_GET_PRODUCT_COMMENT, null, new ResultParser() {
                    @Override
                    public void parse(String code, String json, Bundle bundle) throws JSONException {
                        bundle.putInt("BUNDLE_COUNTDOWN", new JSONObject(json).optInt("lineCount"));
                        if (ok(code)) {
                            bundle.putParcelableArrayList("BUNDLE_OBJECT",
                                    AnalyzeServerData.jsonObjToPaiPinCommentInfoList(null, dataArray(json)));
                        }
                    }
                });
    }

    /**
     * 发表评论；回复时toUser、commentId为被回复的用户与评论
     */
    public void AddComment(int productId, int userId, int toUser, int commentId, String content) {
        call("AddComment", params("productId", productId, "userId", userId, "toUser", toUser,
                "commentId", commentId, "content", content), BroadcastConstants.BROADCAST_ADD_COMMENT, null, null);
    }

    /**
     * 修改评论
     */
    public void EditProductComment(int userId, int newCommentId, String content) {
        call("EditProductComment", params("userId", userId, "newCommentId", newCommentId, "content", content),
                BroadcastConstants.BROADCAST_EDIT_COMMENT, null, null);
    }

    /**
     * 删除评论
     */
    public void DeleteComment(int commentId) {
        call("DeleteComment", params("commentId", commentId), BroadcastConstants.BROADCAST_DELETE_COMMENT, null, null);
    }

    /**
     * 审核通过评论（管理员）
     */
    public void ProductExamine(int userId, int commentId) {
        call("ProductExamine", params("userId", userId, "commentId", commentId),
                BroadcastConstants.BROADCAST_PRODUCT_EXAMINE, null, null);
    }

    /**
     * 往期拍品：服务器按日期分组，这里按日期从新到旧排成一个列表
     */
    public void GetProductReview(int pageSize, int pageIndex) {
        call("GetProductReview", params("pageSize", pageSize, "pageIndex", pageIndex),
                BroadcastConstants.BROADCAST_GET_PRODUCT_REVIEW, null, new ResultParser() {
                    @Override
                    public void parse(String code, String json, Bundle bundle) {
                        if (ok(code)) {
                            HashMap<String, ArrayList<HistoryPaiPinInfo>> map = AnalyzeServerData.jsonObjToHistoryPaipinMap(json);
                            ArrayList<String> dates = new ArrayList<String>(map.keySet());
                            Collections.sort(dates, Collections.reverseOrder());
                            ArrayList<HistoryPaiPinInfo> list = new ArrayList<HistoryPaiPinInfo>();
                            for (String date : dates) {
                                list.addAll(map.get(date));
                            }
                            bundle.putParcelableArrayList("BUNDLE_OBJECT", list);
                        }
                    }
                });
    }

    /**
     * 往期专场
     */
    public void GetSpecialTypeList(int pageSize, int pageIndex) {
        call("GetSpecialTypeList", params("pageSize", pageSize, "pageIndex", pageIndex),
                BroadcastConstants.BROADCAST_GET_SPECIAL_TYPE_LIST, null, SpecialInfoService.SPECIAL_OBJECT);
    }

    /**
     * 往期拍品喜欢/取消喜欢，喜欢数放入BUNDLE_DATA
     */
    public void AddLoveCount(int paiPinId, int userId) {
        call("AddLoveCount", params("paipinId", paiPinId, "userId", userId),
                BroadcastConstants.BROADCAST_HISTORY_ADD_LOVE_COUNT, null, LOVE_COUNT);
    }

    /**
     * 是否已喜欢该往期拍品
     */
    public void LoveExists(int paiPinId, int userId) {
        call("LoveExists", params("paipinId", paiPinId, "userId", userId),
                BroadcastConstants.BROADCAST_HISTORY_ADD_LOVE_COUNT, null, LOVE_COUNT);
    }

    private static final ResultParser LOVE_COUNT = new ResultParser() {
        @Override
        public void parse(String code, String json, Bundle bundle) throws JSONException {
            bundle.putInt("BUNDLE_DATA", new JSONObject(json).optInt("data"));
        }
    };
}
