/*
 * Binds and unbinds ClipBoardService with one shared connection. A static flag makes repeated
 * calls from anywhere in the process bind or unbind at most once until the opposite call is made.
 */
package com.lorneno.qipai.tools;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.lorneno.qipai.service.ClipBoardService;
import com.lorneno.qipai.tools.common.LogUtil;

public class ServiceUtils {
	private static boolean isWork = false;
	/**
	 * unbindService must receive the same ServiceConnection that was passed to bindService, so a
	 * single static instance is kept. Its callbacks ignore the binder.
	 */
	private static ServiceConnection mServiceConnection = new ServiceConnection() {
		
		@Override
		public void onServiceDisconnected(ComponentName name) {
		}
		
		@Override
		public void onServiceConnected(ComponentName name, IBinder service) {
		}
	};
		
	public static void bindService(Context mContext) {
		
		/** 根据标志判断ClipBoardService 是否已经开启
		 */
		if (!isWork) {
			Intent intent = new Intent(mContext, ClipBoardService.class);
			mContext.bindService(intent, mServiceConnection, Context.BIND_AUTO_CREATE);
			// The flag is set right after the bind request, not in onServiceConnected.
			ServiceUtils.isWork = true;
			LogUtil.myD("ClipBoardService 绑定成功。");
		}else{
			LogUtil.myD("ClipBoardService 已经在运行了。");
		}
	}
		
	public static void unBindService(Context mContext) {
		if (isWork) {
			mContext.unbindService(mServiceConnection);
			isWork = false;
			LogUtil.myD("ClipBoardService 解绑成功。");
		}else{
			LogUtil.myD("ClipBoardService 已经解绑了。");
		}
	}
}
