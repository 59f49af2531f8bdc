package com.lorneno.qipai.myService;

import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.lorneno.qipai.constants.WSConstants;
import com.lorneno.qipai.tools.common.LogUtil;
import com.lorneno.qipai.tools.common.ToolSOAP;
import com.lorneno.qipai.tools.json.AnalyzeServerData;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.ksoap2.serialization.SoapObject;

import java.util.HashMap;
import java.util.LinkedHashMap;

/**
 * 各服务共用的WebService调用：发请求，读返回的code，解析数据，再用广播交给界面。
 * 广播里总有BUNDLE_EXCEPTION_FLAG（服务器返回的code，网络失败时为"网络连接超时"加BUNDLE_EXCEPTION_REASON）。
 */
public abstract class BaseService {
	public static final String NET_TIMEOUT = "网络连接超时";
	protected Context mContext;

	/** 按code把数据放进bundle，code原样作为BUNDLE_EXCEPTION_FLAG */
	protected interface ResultParser {
		void parse(String code, String json, Bundle bundle) throws JSONException;
	}

	protected BaseService(Context context) {
		setContext(context);
	}

	/** 单例每次getInstance都换成当前的Context；还没附上基础Context的（如字段初始化时的Service）先存它本身，发送时它已附上 */
	protected void setContext(Context context) {
		Context app = context instanceof ContextWrapper && ((ContextWrapper) context).getBaseContext() == null
				? null : context.getApplicationContext();
		mContext = app != null ? app : context;
	}

	/** 参数按 key, value, key, value... 的顺序给出 */
	protected static HashMap<String, Object> params(Object... keyValues) {
		HashMap<String, Object> map = new LinkedHashMap<String, Object>();
		for (int i = 0; i + 1 < keyValues.length; i += 2) {
			map.put((String) keyValues[i], keyValues[i + 1]);
		}
		return map;
	}

	/**
	 * @param bundle 要原样带回的数据（如请求的id），可为null
	 * @param parser 解析返回数据，可为null（只要code）
	 */
	protected void call(String method, HashMap<String, Object> params, final String action,
						Bundle bundle, final ResultParser parser) {
		final Bundle myBundle = bundle == null ? new Bundle() : bundle;
		ToolSOAP.callService(WSConstants.URL, WSConstants.NAMESPACE, method, params,
				new ToolSOAP.WebServiceCallBack() {
					@Override
					public void onFailure(String message) {
						fail(action, myBundle, message);
					}

					@Override
					public void onSucced(SoapObject result) {
						if (result == null) {
							fail(action, myBundle, "服务器没有返回数据");
							return;
						}
						try {
							String json = result.getProperty(0).toString();
							String code = AnalyzeServerData.StringToCodeType(json);
							if (parser != null) {
								parser.parse(code, json, myBundle);
							}
							myBundle.putString("BUNDLE_EXCEPTION_FLAG", code);
							send(action, myBundle);
						} catch (JSONException e) {
							LogUtil.myE(action + ":" + e.getMessage());
							fail(action, myBundle, e.getMessage());
						}
					}
				});
	}

	private void fail(String action, Bundle bundle, String reason) {
		bundle.putString("BUNDLE_EXCEPTION_FLAG", NET_TIMEOUT);
		bundle.putString("BUNDLE_EXCEPTION_REASON", String.valueOf(reason));
		send(action, bundle);
	}

	/** 在主线程发广播：界面在同一次启动里先请求、后注册接收者，也能收到结果 */
	protected void send(String action, Bundle bundle) {
		final Context context = mContext;
		final Intent intent = new Intent(action);
		intent.setPackage(context.getPackageName());
		intent.putExtras(bundle);
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				context.sendBroadcast(intent);
			}
		});
	}

	/** 返回数据中的data数组 */
	protected static JSONArray dataArray(String json) throws JSONException {
		return new JSONObject(json).getJSONArray("data");
	}

	/** 返回数据中的data对象（服务器给数组时取第一个） */
	protected static JSONObject dataObject(String json) throws JSONException {
		JSONObject jsonObj = new JSONObject(json);
		JSONArray array = jsonObj.optJSONArray("data");
		return array != null ? array.getJSONObject(0) : jsonObj.getJSONObject("data");
	}

	/** 返回数据中的data文本（数字或字符串） */
	protected static String dataString(String json) throws JSONException {
		return new JSONObject(json).getString("data");
	}

	protected static boolean ok(String code) {
		return "1001".equals(code);
	}
}
