package com.lorneno.qipai.tools.common;

import android.app.Activity;
import android.content.Context;

import java.util.ArrayList;
import java.util.Stack;

/**
 * Activity 栈管理：BasicActivity 创建时加入，销毁时移除
 */
public class AppManager {

	private static final String MAIN_ACTIVITY = "MainActivity";

	private static AppManager instance;

	private final Stack<Activity> activityStack = new Stack<Activity>();

	private AppManager() {
	}

	public static synchronized AppManager getAppManager() {
		if (instance == null) {
			instance = new AppManager();
		}
		return instance;
	}

	/**
	 * 添加 Activity 到栈
	 */
	public void addActivity(Activity activity) {
		activityStack.add(activity);
	}

	/**
	 * 从栈中移除 Activity（Activity 销毁时）
	 */
	public void removeActivity(Activity activity) {
		activityStack.remove(activity);
	}

	/**
	 * 结束指定类名的 Activity
	 */
	public void finishActivity(Class<?> cls) {
		for (Activity activity : new ArrayList<Activity>(activityStack)) {
			if (activity.getClass().equals(cls)) {
				activityStack.remove(activity);
				activity.finish();
			}
		}
	}

	/**
	 * 栈中是否有指定类名的 Activity
	 */
	public boolean hasThisActivity(Class<?> cls) {
		for (Activity activity : activityStack) {
			if (activity.getClass().equals(cls)) {
				return true;
			}
		}
		return false;
	}

	/**
	 * 关闭 MainActivity 之上的所有界面（外链打开时）
	 *
	 * @param type 外链类型
	 */
	public void closedTheActivityAboveMainActivity(String type) {
		LogUtil.myD("外链type:" + type + "，关闭MainActivity之上的界面");
		while (!activityStack.isEmpty()
				&& !activityStack.peek().getClass().getSimpleName().equals(MAIN_ACTIVITY)) {
			activityStack.pop().finish();
		}
	}

	/**
	 * 退出应用：结束所有 Activity
	 */
	public void AppExit(Context context) {
		while (!activityStack.isEmpty()) {
			activityStack.pop().finish();
		}
	}
}
