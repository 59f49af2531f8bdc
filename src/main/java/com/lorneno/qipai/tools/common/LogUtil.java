package com.lorneno.qipai.tools.common;

import android.util.Log;

/**
 * 日志工具：myD/myE/myW 使用固定的标签
 */
public class LogUtil {

	private static final String TAG = "qipai";

	public static void d(String tag, String msg) {
		Log.d(tag, String.valueOf(msg));
	}

	public static void e(String tag, String msg) {
		Log.e(tag, String.valueOf(msg));
	}

	public static void myD(String msg) {
		Log.d(TAG, String.valueOf(msg));
	}

	public static void myE(String msg) {
		Log.e(TAG, String.valueOf(msg));
	}

	public static void myW(String msg) {
		Log.w(TAG, String.valueOf(msg));
	}
}
