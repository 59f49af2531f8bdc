package com.lorneno.qipai.myService;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.PopupWindow;

import com.lorneno.qipai.R;
import com.lorneno.qipai.constants.BroadcastConstants;
import com.lorneno.qipai.data.PaiPinInfo;
import com.lorneno.qipai.data.UserInfo;
import com.lorneno.qipai.data.VersionInfo;
import com.lorneno.qipai.tools.json.AnalyzeServerData;
import com.lorneno.qipai.ui.ShareWindow;

import org.json.JSONException;

import java.lang.ref.WeakReference;

/**
 * 公共服务：验证码、版本检测、后台规则、登录日志、分享
 */
public class CommonService extends BaseService {
	private static CommonService commonService;
	/** 分享弹窗所在的界面（弱引用），每次getInstance都更新 */
	private WeakReference<Activity> mActivityRef;

	private CommonService(Context context) {
		super(context);
	}

	public static synchronized CommonService getInstance(Context context, Activity activity) {
		if (commonService == null) {
			commonService = new CommonService(context);
		} else {
			commonService.setContext(context);
		}
		commonService.mActivityRef = new WeakReference<Activity>(activity);
		return commonService;
	}

	/** 获取短信验证码 */
	public void getValidateCode(String phone) {
		call("GetValidateCode", params("userTel", phone), "BROADCAST_GET_VALIDATECODE", null, null);
	}

	/** 检测新版本，1001和1061(强制升级)都带BUNDLE_GET_VERSIONINFO */
	public void GetISEdition(int versionCode) {
		call("GetISEdition", params("Equipment", "Android", "Number", versionCode),
				BroadcastConstants.BROADCAST_GET_VERSIONINFO, null, new ResultParser() {
					@Override
					public void parse(String code, String json, Bundle bundle) throws JSONException {
						if (ok(code) || "1061".equals(code)) {
							bundle.putParcelable("BUNDLE_GET_VERSIONINFO",
									AnalyzeServerData.jsonArrToVersionInfo(new VersionInfo(), dataArray(json)));
						}
					}
				});
	}

	/** 后台规则设置，1001时带BUNDLE_RULE_LIST（RuleInfo列表） */
	public void getBackgroundRule() {
		call("GetBackgroundRule", params(), BroadcastConstants.BROADCAST_BACKGROUND_RULE, null, new ResultParser() {
			@Override
			public void parse(String code, String json, Bundle bundle) throws JSONException {
				if (ok(code)) {
					bundle.putParcelableArrayList("BUNDLE_RULE_LIST",
							AnalyzeServerData.jsonObjToRuleInfoList(null, dataArray(json)));
				}
			}
		});
	}

	/** 记录登录（没有界面接收） */
	public void SetLoginLog(int userId) {
		call("SetLoginLog", params("userId", userId), "BROADCAST_SET_LOGIN_LOG", null, null);
	}

	/**
	 * 弹出分享窗口，选微信好友、微信朋友圈或新浪微博
	 * @param shareType 0 拍品, 1 邀请/二维码, 3 网页, 4 大师
	 */
	public void shareTo(int userId, View parent, final int shareType, final PaiPinInfo paiPinInfo,
						final UserInfo userInfo) {
		final Activity activity = mActivityRef != null ? mActivityRef.get() : null;
		if (activity == null || activity.isFinishing()) {
			return;
		}
		ShareWindow.popup(activity, parent, R.layout.popup_share, userId, 200, new ShareWindow.OnActionListener() {
			@Override
			public void onShow(final PopupWindow pop, long uid, View sub) {
				View.OnClickListener listener = new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						pop.dismiss();
						if (v.getId() == R.id.share_cancel) {
							return;
						}
						// 微博：sina.WBShareActivity，微信：wxapi.share.WXShareActivity
						Intent intent = new Intent().setClassName(activity, v.getId() == R.id.share_weibo
								? "com.lorneno.qipai.sina.WBShareActivity" : "com.lorneno.qipai.wxapi.share.WXShareActivity");
						intent.putExtra("WX_SHARE_FLAG", v.getId() == R.id.share_wechat ? "0" : "1");
						intent.putExtra("BUNDLE_SHARE_TYPE", shareType);
						intent.putExtra("BUNDLE_PAIPIN_CONTENT", paiPinInfo);
						intent.putExtra("BUNDLE_MINE_INFO", userInfo);
						activity.startActivity(intent);
					}
				};
				sub.findViewById(R.id.share_wechat).setOnClickListener(listener);
				sub.findViewById(R.id.share_wechat_moments).setOnClickListener(listener);
				sub.findViewById(R.id.share_weibo).setOnClickListener(listener);
				sub.findViewById(R.id.share_cancel).setOnClickListener(listener);
			}

			@Override
			public void onDismiss(PopupWindow pop, long uid, View sub) {
			}
		});
	}
}
