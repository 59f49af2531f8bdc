/*
 * Downloads a file over HttpURLConnection on a new thread and writes it to a local path. It posts
 * integer progress percentages and then one final outcome to a GetCallBack on the Activity's UI
 * thread. Progress and outcome pass between threads through three static fields, so overlapping
 * downloads overwrite each other's values. The final post runs after the streams and connection
 * are closed. It calls callerro when the flag is "no" and otherwise callback("downLoadSuccess").
 */
package com.lorneno.qipai.tools.common;

import android.app.Activity;

import com.lorneno.qipai.constants.Constants;

import java.io.Closeable;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

public class DownloadUtil {

	/**
	 * Bytes written so far; the UI-thread runnables read it when they run, so a posted percentage
	 * may already reflect later chunks.
	 */
	static int downLoadFileSize;
	/**
	 * Set from getContentLength, which is -1 when the server sends no length; then no progress
	 * percentages are posted.
	 */
	static int fileSize;
	/**
	 * "yes" once a non-error response starts streaming, "no" otherwise; it decides which final
	 * callback fires.
	 */
	static String downloadtype;

	/**
	 * 下载新版本apk文件
	 * 
	 * @param at
	 * @param gb
	 */
	public static void DownLoadApk(final Activity at, final GetCallBack gb) {
		// 连不上服务器时不会得到响应码，按下载失败处理
		downloadtype = "no";
		new Thread(new Runnable() {

			@Override
			public void run() {
				// 下载网络资源时，先检查是否有同名的本地文件，有就删除
				final File file = new File(Constants.APP_FILE_URL + "Qipai.apk");
				// Writes to Constants.APP_FILE_URL + "Qipai.apk", deleting any previous copy so
				// bytes never append to an old file.
				if (file.exists())
					file.delete();

				URL url = null;
				HttpURLConnection conn = null;
				InputStream is = null;
				FileOutputStream fileout = null;
				double count = 0;

				try {
					// 系统属性 qipai.download.url 可改指下载地址（测试指向本机的替身服务）
					url = new URL(System.getProperty("qipai.download.url", "http://downloads.example/version/app.apk"));
				} catch (MalformedURLException e) {
					e.printStackTrace();
				}
				try {
					conn = (HttpURLConnection) url.openConnection();
					// Unlike DownLoadFile, the byte counter is reset here on the worker thread
					// rather than before the thread starts.
					fileSize = conn.getContentLength();
					downLoadFileSize = 0;
				} catch (IOException e) {
					e.printStackTrace();
				}
				// 设置输入流
				try {
					is = conn.getInputStream();
				} catch (IOException e) {
					e.printStackTrace();
				}

				// 打开要写入的分配的文件
				try {
					fileout = new FileOutputStream(file);
				} catch (FileNotFoundException e) {
					e.printStackTrace();
				}
				byte[] buf = new byte[256];
				try {
					conn.connect();
				} catch (IOException e) {
					e.printStackTrace();
				}
				try {
					// With a status of 400 or above no bytes are copied. The local file opened
					// above is left empty and the final callback is callerro.
					if (conn.getResponseCode() >= 400) {
						downloadtype = "no";
						LogUtil.myD("读取服务器新版本APK出错，errorCode:" + conn.getResponseCode());

					} else {
						downloadtype = "yes";
						int numRead;
						// count is never changed, so the loop ends only when read returns 0 or -1,
						// or throws.
						while (count < 100 && is != null) {
							numRead = is.read(buf);
							if (numRead > 0) {
								if (fileout != null) {
									fileout.write(buf, 0, numRead);
									downLoadFileSize += numRead;

								} else {
									LogUtil.myD("fileout is null");
								}

								// 回调方法写在这里，重点
								at.runOnUiThread(new Runnable() {
									@Override
									public void run() {
										// The cast to long keeps downLoadFileSize * 100 from
										// overflowing int. For example, 5,120 of 20,480 bytes
										// posts "25", and 30,000,000 bytes times 100 exceeds int's
										// 2,147,483,647.
										if (fileSize > 0)
											gb.callback("" + (long) downLoadFileSize * 100 / fileSize);
									}
								});
							} else {
								break;
							}
						}
					}
				} catch (IOException e) {
					// A read or write failure after streaming began turns the outcome back to
					// failure.
					downloadtype = "no";
					e.printStackTrace();
				} finally {
					closeQuietly(fileout);
					closeQuietly(is);
					if (conn != null)
						conn.disconnect();
				}

				at.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						if (downloadtype.equals("no")) {
							gb.callerro();
						} else {
							gb.callback("downLoadSuccess");
						}
					}
				});
			}
		}).start();

	}

	/**
	 * 下载网络文件
	 * 
	 * @param activity
	 * @param webFileUrl
	 *            网络文件URL绝对路径
	 * @param localFileUrl
	 *            要下载到本地的文件的绝对路径
	 * @param gb
	 */
	public static void DownLoadFile(final Activity activity, final String webFileUrl, final String localFileUrl,
			final GetCallBack gb) {
		// All three statics are reset before the thread starts, so a still-running earlier
		// download can see them change.
		fileSize = 0;
		downLoadFileSize = 0;
		downloadtype = "no";
		new Thread(new Runnable() {

			@Override
			public void run() {
				// 下载网络资源时，先检查是否有同名的本地文件，有就删除
				final File file = new File(localFileUrl);
				if (file.exists())
					file.delete();

				URL url = null;
				HttpURLConnection conn = null;
				InputStream is = null;
				FileOutputStream fileout = null;
				double count = 0;

				try {
					url = new URL(webFileUrl);
				} catch (MalformedURLException e) {
					e.printStackTrace();
				}
				try {
					conn = (HttpURLConnection) url.openConnection();
					fileSize = conn.getContentLength();
				} catch (IOException e) {
					e.printStackTrace();
				}
				// 设置输入流
				try {
					is = conn.getInputStream();
				} catch (IOException e) {
					e.printStackTrace();
				}

				// 打开要写入的分配的文件
				try {
					fileout = new FileOutputStream(file);
				} catch (FileNotFoundException e) {
					e.printStackTrace();
				}
				byte[] buf = new byte[256];
				try {
					conn.connect();
				} catch (IOException e) {
					e.printStackTrace();
				}
				try {
					if (conn.getResponseCode() >= 400) {
						downloadtype = "no";
						LogUtil.myD("读取服务器文件出错，webFileUrl:" + webFileUrl + ",errorCode:" + conn.getResponseCode());
					} else {
						downloadtype = "yes";
						int numRead;
						// One progress runnable is posted per 256-byte chunk.
						while (count < 100) {
							if (is != null) {
								numRead = is.read(buf);
								if (numRead > 0) {
									if (fileout != null) {
										fileout.write(buf, 0, numRead);
										downLoadFileSize += numRead;
									} else {
										LogUtil.myD("fileout is null");
									}

									// 回调方法写在这里，重点
									activity.runOnUiThread(new Runnable() {
										@Override
										public void run() {
											if (fileSize > 0)
												gb.callback("" + (long) downLoadFileSize * 100 / fileSize);
										}
									});
								} else {
									break;
								}
							} else {
								LogUtil.myD("异常退出。is:" + is);
								break;
							}
						}
					}
				} catch (IOException e) {
					downloadtype = "no";
					e.printStackTrace();
				} finally {
					closeQuietly(fileout);
					closeQuietly(is);
					if (conn != null)
						conn.disconnect();
				}

				activity.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						if (downloadtype.equals("no")) {
							gb.callerro();
						} else {
							gb.callback("downLoadSuccess");
						}
					}
				});
			}
		}).start();

	}

	/**
	 * A failing close is printed, not thrown, so the finally blocks go on to close the other
	 * stream and disconnect.
	 */
	private static void closeQuietly(Closeable c) {
		if (c == null)
			return;
		try {
			c.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Both methods are only called on the UI thread. callback receives either a percentage string
	 * or "downLoadSuccess", so implementations must tell the two apart.
	 */
	public interface GetCallBack {

		public abstract void callback(String temp);

		public abstract void callerro();

	}

}
