package com.lorneno.qipai.myService;

import android.content.Context;
import android.os.Bundle;

import com.lorneno.qipai.constants.BroadcastConstants;
import com.lorneno.qipai.tools.json.AnalyzeServerData;

import org.json.JSONException;

/**
 * 图片组服务：按图片编号取一组图片
 */
public class SysPicService extends BaseService {
    private static SysPicService instance;

    private SysPicService(Context context) {
        super(context);
    }

    public static synchronized SysPicService getInstance(Context context) {
        if (instance == null) {
            instance = new SysPicService(context);
        } else {
            instance.setContext(context);
        }
        return instance;
    }

    /**
     * 图片组；flag（BUNDLE_OBJECT）与ownerId（BUNDLE_REMIND_PAIPINID）原样带回，供各接收器区分
     */
    public void getSysPic(String picNo, String flag, int ownerId) {
        Bundle bundle = new Bundle();
        bundle.putString("BUNDLE_OBJECT", flag);
        bundle.putInt("BUNDLE_REMIND_PAIPINID", ownerId);
        call("GetSysPic", params("picNum", picNo), BroadcastConstants.BROADCAST_SYSPIC, bundle, new ResultParser() {
            @Override
            public void parse(String code, String json, Bundle bundle) throws JSONException {
                if (ok(code)) {
                    bundle.putParcelableArrayList("BUNDLE_SYSPIC_INFO2",
                            AnalyzeServerData.jsonObjToSysPicList(null, dataArray(json)));
                }
            }
        });
    }
}
