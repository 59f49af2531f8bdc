package com.lorneno.qipai.tools.alimmdn;

import android.text.TextUtils;

/**
 * 图片服务（alimmdn）地址：在原图地址后加上缩放参数
 */
public class AlimmdnUtil {

	/**
	 * 原图地址
	 */
	public static String modifyImagePath(String url) {
		return url == null ? "" : url;
	}

	/**
	 * 按宽度等比缩放
	 */
	public static String modifyImagePath(String url, int width) {
		if (TextUtils.isEmpty(url)) {
			return modifyImagePath(url);
		}
		return url + "@" + width + "w";
	}

	/**
	 * 缩放并居中裁剪为 width x height
	 */
	public static String modifyImagePath(String url, int width, int height) {
		if (TextUtils.isEmpty(url)) {
			return modifyImagePath(url);
		}
		return url + "@" + width + "w_" + height + "h_1e_1c";
	}
}
