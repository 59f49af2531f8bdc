package com.lorneno.qipai.myService;

import android.content.Context;
import android.os.Bundle;

import com.lorneno.qipai.dao.NavigationInfoDao;
import com.lorneno.qipai.data.NavigationInfo;
import com.lorneno.qipai.tools.json.AnalyzeServerData;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * 分类标题服务：从服务器取分类标题（第一项Id为0的"全部"），并存入本地导航表
 */
public class HeadInfoService extends BaseService {
    private static HeadInfoService instance;

    private HeadInfoService(Context context) {
        super(context);
    }

    public static synchronized HeadInfoService getInstance(Context context) {
        if (instance == null) {
            instance = new HeadInfoService(context);
        } else {
            instance.setContext(context);
        }
        return instance;
    }

    /**
     * 分类标题，结果（BUNDLE_PAIPIN_TITLE）以调用者给的action广播，并替换type对应的本地导航表
     */
    public void getTitleData(final String type, String action) {
        call("GetPaipinCateList", params("type", type), action, null, new ResultParser() {
            @Override
            public void parse(String code, String json, Bundle bundle) throws JSONException {
                if (ok(code)) {
                    JSONArray arr = dataArray(json);
                    ArrayList<NavigationInfo> list = new ArrayList<NavigationInfo>();
                    for (int i = 0; i < arr.length(); i++) {
                        JSONObject obj = arr.getJSONObject(i);
                        NavigationInfo info = new NavigationInfo();
                        info.setId(AnalyzeServerData.SetIntDefault(obj, "Id"));
                        info.setTitle(obj.getString("title"));
                        list.add(info);
                    }
                    NavigationInfoDao dao = new NavigationInfoDao(mContext);
                    dao.deleteAll(type);
                    for (NavigationInfo info : list) {
                        dao.insert(info, type);
                    }
                    bundle.putParcelableArrayList("BUNDLE_PAIPIN_TITLE", list);
                }
            }
        });
    }

    /**
     * 本地保存的分类标题
     */
    public List<NavigationInfo> getLocalTitleList(String type) {
        return new NavigationInfoDao(mContext).queryNavigation(type);
    }
}
