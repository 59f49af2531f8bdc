package com.lorneno.qipai.myService;

import android.content.Context;
import android.os.Bundle;

import com.lorneno.qipai.constants.BroadcastConstants;
import com.lorneno.qipai.data.PaiPinInfo;
import com.lorneno.qipai.tools.json.AnalyzeServerData;

import org.json.JSONArray;
import org.json.JSONException;

import java.util.ArrayList;

/**
 * 搜索服务：热门搜索词、搜索拍品、记录搜索词
 */
public class SearchService extends BaseService {
    private static SearchService instance;

    private SearchService(Context context) {
        super(context);
    }

    public static synchronized SearchService getInstance(Context context) {
        if (instance == null) {
            instance = new SearchService(context);
        } else {
            instance.setContext(context);
        }
        return instance;
    }

    /**
     * 热门搜索词（接收器只读BUNDLE_HOT_FLAG）
     */
    public void getHotSeeLog(int count) {
        call("GetHotSeeLog", params("count", count), BroadcastConstants.BROADCAST_HOT_SEARCH_FLAG, null,
                new ResultParser() {
                    @Override
                    public void parse(String code, String json, Bundle bundle) throws JSONException {
                        if (ok(code)) {
                            JSONArray arr = dataArray(json);
                            ArrayList<String> list = new ArrayList<String>();
                            for (int i = 0; i < arr.length(); i++) {
                                list.add(arr.getString(i));
                            }
                            bundle.putStringArrayList("BUNDLE_HOT_FLAG", list);
                        }
                    }
                });
    }

    /**
     * 按关键字搜索拍品
     */
    public void searchGoods(String keyword) {
        call("SearchGoods", params("keyword", keyword), BroadcastConstants.BROADCAST_SEARCH_RESULT, null,
                new ResultParser() {
                    @Override
                    public void parse(String code, String json, Bundle bundle) throws JSONException {
                        if (ok(code)) {
                            JSONArray arr = dataArray(json);
                            ArrayList<PaiPinInfo> list = new ArrayList<PaiPinInfo>();
                            for (int i = 0; i < arr.length(); i++) {
                                list.add(AnalyzeServerData.jsonArrToPaiPinInfo(null, arr.getJSONObject(i)));
                            }
                            bundle.putParcelableArrayList("BUNDLE_SEARCH_PAIPININFO_LIST", list);
                        }
                    }
                });
    }

    /**
     * 记录搜索词，无需结果
     */
    public void addSeeLog(int userId, String keyword) {
        call("AddSeeLog", params("userId", userId, "keyword", keyword), null, null, null);
    }
}
