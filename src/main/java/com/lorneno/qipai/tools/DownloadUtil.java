/*
 * Two background downloads that report back on the UI thread of the given Activity through a
 * GetCallBack. GetVersionCode reads a text resource at a URL into a trimmed string and passes it
 * to callback; "-1" marks a network or URL error, and callerro is used only when the text is
 * empty. DownLoadApk streams an APK over HTTP into a file under Constants.APP_FILE_URL and posts
 * percentage strings to callback as it reads. It then calls either callerro or
 * callback("downLoadSuccess"). Results and progress pass through static fields, so two downloads
 * of the same kind running at once share them.
 */
package com.lorneno.qipai.tools;

import android.app.Activity;
import android.text.TextUtils;
import android.util.Log;

import com.lorneno.qipai.constants.Constants;

import org.apache.http.util.ByteArrayBuffer;
import org.apache.http.util.EncodingUtils;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;

/**   
* @ClassName: DownloadUtil.java
* @Description: 下载工具类，包括string、文件，更新版本类
*/
public class DownloadUtil {
	/**
	 * Called on the UI thread; callback carries text or progress, and callerro signals failure.
	 */
	public interface GetCallBack {
		void callback(String callbackStr);

		void callerro();
	}

	/**
	 * Static fields written by the worker thread and read by Runnables posted to the UI thread;
	 * each call overwrites them.
	 */
	static String VersionStr = null;
	static String downloadtype;
	static int downLoadFileSize;
	static int fileSize;

	public static void GetVersionCode(Activity at, String txturl,
			final GetCallBack gb) {

		new Thread(new Runnable() {
			@Override
			public void run() {
				URL url;
				try {
					url = new URL(txturl);
					{
						try {
							URLConnection ucon = url.openConnection();

							InputStream ins = ucon.getInputStream();
							BufferedInputStream bis = new BufferedInputStream(
									ins);

							// Reads the body one byte at a time through a BufferedInputStream into
							// a growable buffer that starts at 50 bytes.
							ByteArrayBuffer baf = new ByteArrayBuffer(50);
							int current = 0;
							try {
								while ((current = bis.read()) != -1) {

									baf.append((byte) current);
								}
							} finally {
								bis.close();
							}

							// Decodes the bytes as UTF-8 and trims whitespace, so a body of only
							// whitespace becomes empty and leads to callerro.
							VersionStr = EncodingUtils.getString(
									baf.toByteArray(), "utf-8").trim();
							VersionStr = VersionStr.substring(0,
									VersionStr.length());

						} catch (IOException e) {

							// An IOException sets "-1", which is not empty and so reaches callback
							// rather than callerro; callers must treat "-1" as an error.
							VersionStr = "-1";
							e.printStackTrace();
						}
					}
				} catch (MalformedURLException e) {
					VersionStr = "-1";
					e.printStackTrace();
				}
				// The result is delivered through runOnUiThread, so callback code may touch views.
				at.runOnUiThread(new Runnable() {
					public void run() {
						if (!TextUtils.isEmpty(VersionStr))
							gb.callback(VersionStr);
						else
							gb.callerro();
					}
				});

			}
		}).start();
	}

	public static void DownLoadApk(Activity at, final GetCallBack gb) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				File file = new File(Constants.APP_FILE_URL + "Qipai.apk");
				// Resets the shared byte count before each download and deletes any earlier APK,
				// so the new one is written from scratch.
				downLoadFileSize = 0;
				if (file.exists()) {
					file.delete();
				}
				URL url = null;
				HttpURLConnection conn = null;
				InputStream is = null;
				FileOutputStream fileout = null;
				double count = 0;
				try {
					url = new URL(
							"http://downloads.example:86/version/Qipai.apk");
				} catch (MalformedURLException e) {
					e.printStackTrace();
				}
				try {
					conn = (HttpURLConnection) url.openConnection();
					// getContentLength returns -1 when the server sends no length; in that case no
					// progress is posted.
					fileSize = conn.getContentLength();
				} catch (IOException e) {
					e.printStackTrace();
				}
				try {
					is = conn.getInputStream();
				} catch (IOException e) {
					e.printStackTrace();
				}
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
					// A status of 400 or higher marks the download as failed without reading the
					// body; a lower status has its body read until read returns 0 or -1.
					if (conn.getResponseCode() >= 400)

					{
						downloadtype = "no";
					} else {
						downloadtype = "yes";
						while (count < 100 && is != null) {
							int numRead = is.read(buf);
							if (numRead <= 0) {
								break;
							} else {
								if (fileout != null) {
									fileout.write(buf, 0, numRead);
									// downLoadFileSize counts the bytes written; with a 256-byte
									// buffer, a progress Runnable is posted after every read.
									downLoadFileSize += numRead;
								} else {
									Log.d("applog", "fileout is null");
								}

							}
							at.runOnUiThread(new Runnable() {
								public void run() {
									// Progress is bytes written times 100 divided by the total,
									// computed as long to avoid int overflow; for example, 51200
									// of 204800 bytes gives "25%". The posted Runnable reads the
									// static counter when it runs, so it can show a later value
									// than the one at posting time.
									if (fileSize > 0)
										gb.callback((long) downLoadFileSize * 100
												/ fileSize + "%");
								}
							});

						}
					}

				} catch (IOException e) {
					// An IOException while reading marks failure, and so does a failure closing
					// the output file.
					downloadtype = "no";
					e.printStackTrace();
				} finally {
					if (fileout != null) {
						try {
							fileout.close();
						} catch (IOException e) {
							downloadtype = "no";
							e.printStackTrace();
						}
					}
					if (is != null) {
						try {
							is.close();
						} catch (IOException e) {
							e.printStackTrace();
						}
					}
					if (conn != null) {
						conn.disconnect();
					}
				}
				at.runOnUiThread(new Runnable() {
					public void run() {
						// The final callback depends only on downloadtype, which is "no" after an
						// error status or an IOException and "yes" otherwise.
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
}
