package com.lorneno.qipai.service;

import android.app.Service;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;

import com.lorneno.qipai.tools.common.LogUtil;

/**
 * <p> 剪贴板服务，在剪贴版内容被修改时执行回调<br>
 * 
 */
public class ClipBoardService extends Service implements ClipboardManager.OnPrimaryClipChangedListener {
	private ClipboardManager cm;
	/**
	 * This marker is placed at both the start and the end of the rewritten clipboard text.
	 */
	private final String QIPAI_COPY_TAG = "#启拍APP#";
	private final String myTag = getClass().getSimpleName()+"，";
	private MyBinder binder = new MyBinder();

	public class MyBinder extends Binder{
		public ClipBoardService getService(){
			return ClipBoardService.this;
		}
	}

	@Override
	public IBinder onBind(Intent intent) {
		LogUtil.myD(myTag + "onBind()");
		return binder;
	}

	@Override
	public void onDestroy() {
		LogUtil.myD(myTag + "onDestroy()");
		super.onDestroy();
	}

	@Override
	public void onStart(Intent intent, int startid) {
		LogUtil.myD(myTag + "onStart()");
		super.onStart(intent, startid);
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		LogUtil.myD(myTag + "onStartCommand()");
		return super.onStartCommand(intent, flags, startId);
	}

	@Override
	public boolean onUnbind(Intent intent) {
		LogUtil.myD(myTag + "onUnbind()");
		// The listener added in onCreate is removed on unbind. After that, clipboard changes are
		// not handled until the service is created again.
		if (cm == null) {
			//获得剪贴板管理器
			cm = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
		}
		// 移除剪贴板内容改变的监听
		cm.removePrimaryClipChangedListener(this);
		return super.onUnbind(intent);
	}

	@Override
	public void onCreate() {
		LogUtil.myD(myTag + "onCreate()");
		super.onCreate();
		if (cm == null) {
			//获得剪贴板管理器
			cm = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
		}
		// 添加剪贴板数据改变监听器
		cm.addPrimaryClipChangedListener(this);
	}

	@Override
	public void onPrimaryClipChanged() {
		// Only the first item of the clip is examined.
		ClipData.Item item = cm.getPrimaryClip().getItemAt(0);
		if (item.getText() == null) { // 非文本内容不处理
			return;
		}
		String copyValue = item.getText().toString();
		// setPrimaryClip below fires this callback again. Text already wrapped at both ends is
		// left alone, which stops an endless rewrite loop.
		if (copyValue.startsWith(QIPAI_COPY_TAG) && copyValue.endsWith(QIPAI_COPY_TAG)) { //已经修改过
			LogUtil.myD(myTag + "已经修改过复制的内容:"+copyValue);
		} else {
			// 克隆复制的内容
			ClipData clip = ClipData.newPlainText("QIPAI_COPY_TAG", QIPAI_COPY_TAG+copyValue+QIPAI_COPY_TAG);
			// 设置到剪贴版中
			cm.setPrimaryClip(clip);
		}
	}
}
