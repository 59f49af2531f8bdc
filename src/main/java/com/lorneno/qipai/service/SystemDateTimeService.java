package com.lorneno.qipai.service;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.util.Log;

import com.lorneno.qipai.activity.MainActivity;
import com.lorneno.qipai.constants.Constants;
import com.lorneno.qipai.dao.SharedPreferencesLogin;
import com.lorneno.qipai.myService.FriendCircleService;
import com.lorneno.qipai.myService.MineInfoService;
import com.lorneno.qipai.myService.TodayInfoService;
import com.lorneno.qipai.tools.business.MyAndroidUtils;
import com.lorneno.qipai.tools.common.LogUtil;
import com.lorneno.qipai.tools.common.TimeUtil;

import java.util.Timer;
import java.util.TimerTask;

public class SystemDateTimeService  extends Service {
	/**
	 * Static and shared by all readers. 0 means no time is known yet.
	 */
	public static volatile Long CurrentSystemDateTime = Long.valueOf(0);
	private final String myTag = getClass().getSimpleName();
	private Timer timer = new Timer();
	private Timer myTimer = new Timer();
	private Timer timer3 = new Timer();
	private Timer friendMessageTimer = new Timer();
	private TodayInfoService todayInfoService = TodayInfoService.getInstance(this);
	private FriendCircleService friendCircleService;
	private MineInfoService mineInfoService;

	/**
	 * Re-requests the server time every 30 s. The reply arrives through systemReceiver.
	 */
	private TimerTask task = new TimerTask() {  //跟服务器时间同步
		@Override
		public void run() {
			todayInfoService.getSystemDateTime();
		}
	};

	private TimerTask myTask = new TimerTask() {  //自己的定时器
		@Override
		public void run() {
			// The value only advances once it is above 1, so an unsynced 0 stays 0.
			synchronized (SystemDateTimeService.class) {
				if (CurrentSystemDateTime > 1)
					CurrentSystemDateTime++;
			}
			// The countdown broadcast goes out every second whether or not a time is known.
			sendCountdown();
		}
	};

	private TimerTask friendMessageTask = new TimerTask() {
		@Override
		public void run() {
			if (SharedPreferencesLogin.getInstance(SystemDateTimeService.this).alreadLogin()){
				// 更新朋友圈用户消息
				friendCircleService.GetMessageUser(99999999,1,
						SharedPreferencesLogin.getInstance(SystemDateTimeService.this).getId(),0);
			}
		}
	};

	private TimerTask checkUserTask = new TimerTask() {
		@Override
		public void run() {
			if (SharedPreferencesLogin.getInstance(SystemDateTimeService.this).alreadLogin()){
				int userId = SharedPreferencesLogin.getInstance(SystemDateTimeService.this).getId();
				mineInfoService.UserIsFrozen(userId);  //检测用户是否被冻结
			}
		}
	};

	private BroadcastReceiver systemReceiver = new BroadcastReceiver() {  //接收服务器时间

		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent.getAction().equals("BROADCAST_GET_SYSTEMT_DATETIME")) {

				Bundle myBundle = intent.getExtras();
				String code = myBundle.getString("BUNDLE_EXCEPTION_FLAG");
				// "1001" stores the server time. A timeout keeps the previous value, and any other
				// code falls back to the device clock.
				if (code != null && code.equals("1001")) {
					String SystemDateTime = myBundle.getString("BUNDLE_OBJECT");
					synchronized (SystemDateTimeService.class) {
						CurrentSystemDateTime = TimeUtil.getTimestamp(SystemDateTime);
					}

				} else if (code != null && code.equals("网络连接超时")) {
					String reason = myBundle.getString("BUNDLE_EXCEPTION_REASON");
					Log.d(myTag, "获取服务器时间失败，code:" + reason);
				} else {
					synchronized (SystemDateTimeService.class) {
						CurrentSystemDateTime = System.currentTimeMillis();
					}
					Log.d(myTag, "获取服务器时间失败，code:" + code);
				}

			}
		}
	};

	private BroadcastReceiver userIsFrozenReceiver = new BroadcastReceiver() {  //接收服务器反馈的用户是否被冻结响应

		@Override
		public void onReceive(Context context, Intent intent) {

			Bundle myBundle = intent.getExtras();
			String flag = myBundle.getString("BUNDLE_EXCEPTION_FLAG");
			// "1001" means the user is not frozen, "1002" frozen, and "1013" no such user.
			// Anything else is only logged.
			if (flag != null && flag.equals("1001")) {

				// 用户未被冻结，无需处理

			} else if (flag != null && flag.equals("1002")) {  //用户被冻结

				Log.d(myTag, "检测到用户被冻结");
				// MainActivity is started first, then the stored login is cleared.
				sendFrozenUser();
				forcedExit();  //用户被冻结后，退出登录
			} else if (flag != null && flag.equals("1013")) {
				Log.d(myTag, "用户不存在");
			} else {
				Log.d(myTag, "未知错误");
			}


		}
	};

	/**
	 * 用户被冻结后，退出登录
	 */
	private void forcedExit(){

		SharedPreferencesLogin mSharedPreferencesLogin = SharedPreferencesLogin.getInstance(this);
		// Clears the stored login id and phone plus two setting strings, and resets the unread
		// system message count.
		mSharedPreferencesLogin.setId(0);
		mSharedPreferencesLogin.setPhone("");
		mSharedPreferencesLogin.setString("SETTING_REMIND", "");
		mSharedPreferencesLogin.setString("SETTING_PLAY", "");

		Constants.UNREAD_SYSNEWS = 0;  //未读系统消息 = 0

	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onCreate() {
		LogUtil.myD("启动定时器");
		// Both services must be assigned before the timers start. Every task runs with a zero
		// delay and may use them right away.
		mineInfoService = MineInfoService.getInstance(this);

		friendCircleService = FriendCircleService.getInstance(this);

		// Periods: server time every 30 s, tick every 1 s, frozen check every 5 s, friend messages
		// every 3 s, each starting at once.
		timer.schedule(task, 0, 30 * 1000);
		todayInfoService.getSystemDateTime();

		myTimer.schedule(myTask, 0, 1000);
		timer3.schedule(checkUserTask, 0, 5 * 1000);
		friendMessageTimer.schedule(friendMessageTask, 0, 3 * 1000);

		IntentFilter mFilter = new IntentFilter();
		mFilter.addAction("BROADCAST_GET_SYSTEMT_DATETIME");

		registerAppReceiver(systemReceiver, mFilter);

		registerAppReceiver(userIsFrozenReceiver, new IntentFilter("BROADCAST_USER_IS_FROZEN"));  //用户是否被冻结

		super.onCreate();
	}

	private void registerAppReceiver(BroadcastReceiver receiver, IntentFilter filter) {
		// On API 33 and later the receiver is registered not exported, so it only gets broadcasts
		// from inside the app.
		if (Build.VERSION.SDK_INT >= 33) {
			registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
		} else {
			MyAndroidUtils.registerAppReceiver(this, receiver, filter);
		}
	}

	@Override
	public void onDestroy() {
		// Timer.cancel stops future runs. A run already in progress still finishes.
		super.onDestroy();
		LogUtil.myD("停止定时器");
		if (timer != null) {
			timer.cancel();
			timer = null;
			task = null;
		}
		if (myTimer != null) {
			myTimer.cancel();
			myTimer = null;
			myTask = null;
		}
		if (timer3 != null) {
			timer3.cancel();
			timer3 = null;
			checkUserTask = null;
		}
		if (friendMessageTimer != null) {
			friendMessageTimer.cancel();
			friendMessageTimer = null;
			friendMessageTask = null;
		}
		// The static friend message list is emptied when the service stops.
		if (Constants.friendMessageInfoList != null){
			Constants.friendMessageInfoList.clear();
		}
		unregisterReceiver(systemReceiver);

		if (userIsFrozenReceiver != null) {
			unregisterReceiver(userIsFrozenReceiver);
			userIsFrozenReceiver = null;
		}
	}

	/**
	 * 获取系统时间(时间戳)
	 */
	public Long getSystemDataTime() {
		return CurrentSystemDateTime;
	}

	/**
	 * 发送倒计时广播
	 */
	public void sendCountdown() {
		Intent intent = new Intent();
		intent.setAction("BROADCAST_COUNTDOWN");
		sendBroadcast(intent);
	}

	public void sendFrozenUser() {  //通知MainActivity用户被冻结
		Intent myIntent = new Intent();
		myIntent.setClass(this, MainActivity.class);
		// NEW_TASK is required because a Service context has no task to start an activity in.
		myIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		myIntent.putExtra("FROZEN_USER", "FROZEN_USER");
		startActivity(myIntent);
	}


}
