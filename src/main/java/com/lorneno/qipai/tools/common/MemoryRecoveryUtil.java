/*
 * Null-tolerant helpers for releasing references. They clear a list and unregister a broadcast
 * receiver from a given Context.
 */
package com.lorneno.qipai.tools.common;

import android.content.BroadcastReceiver;
import android.content.Context;

import java.util.List;

public class MemoryRecoveryUtil {
	
	public static void setObjectNull(Object objectNull) {
	}
	
	/**
	 * 清空容器中的对象
	 * 
	 * @param list
	 *            存有回收对象的容器
	 */
	public static void clearList(List list) {
		if (list != null)
			list.clear();
	}
	
	/**
	 * 回收广播接收者
	 * 
	 * @param mContext
	 * @param broadcastReceiver
	 */
	public static void unregisterMyReceiver(Context mContext, BroadcastReceiver broadcastReceiver) {
		// Only null is checked; Android throws IllegalArgumentException for a receiver that is not
		// currently registered.
		if (broadcastReceiver != null) {
			mContext.unregisterReceiver(broadcastReceiver);
		}
	}
	
}
