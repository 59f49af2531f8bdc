package com.lorneno.qipai.tools.common;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

/**
 * 线程池管理：网络请求等耗时任务都交给这里执行
 */
public class ThreadPoolManager {

	private static ThreadPoolManager instance;

	private final ExecutorService executorService;

	private ThreadPoolManager() {
		executorService = Executors.newCachedThreadPool(new ThreadFactory() {
			@Override
			public Thread newThread(Runnable r) {
				Thread thread = new Thread(r, "qipai-pool");
				thread.setDaemon(true);
				return thread;
			}
		});
	}

	public static synchronized ThreadPoolManager getInstance() {
		if (instance == null) {
			instance = new ThreadPoolManager();
		}
		return instance;
	}

	/**
	 * 添加任务
	 */
	public void addTask(Runnable runnable) {
		executorService.execute(runnable);
	}
}
