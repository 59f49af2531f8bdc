/*
 * Extracts single frames from videos with MediaMetadataRetriever and releases the retriever in a
 * finally block. getThumbnail takes a frame at a chosen second from a Uri and falls back to the
 * app logo on a runtime failure or a missing frame. getFirstBitmapsFromVideo takes a frame near
 * one second from a file path, with no fallback.
 */
package com.lorneno.qipai.tools;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.util.Log;

import com.lorneno.qipai.R;

/**   
* @ClassName: VideoUtil.java
* @Description: 视频缩略图工具类
*/ 
public class VideoUtil {
	/**
	 * 获取视频缩略图
	 * 
	 * @param seconde 截取缩略图的时间点（秒）
	 * @param uri 视频地址
	 * @return
	 */
	public static Bitmap getThumbnail(Context mContext, long seconde, Uri uri) {
		Bitmap bitmap = null;
		MediaMetadataRetriever retriever = new MediaMetadataRetriever();
		try {
			retriever.setDataSource(mContext, uri);
			String duration = retriever
					.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
			// Missing duration metadata makes this parse throw, which ends in the logo.
			// getFrameAtTime takes microseconds, so seconde 3 becomes 3,000,000, and
			// OPTION_CLOSEST_SYNC returns the nearest key frame, which may not fall exactly at
			// that time.
			int second = Integer.valueOf(duration) / 1000;
			// 解析多少秒的缩略图
			bitmap = retriever.getFrameAtTime(seconde * 1000 * 1000,
					MediaMetadataRetriever.OPTION_CLOSEST_SYNC);
		} catch (RuntimeException e) {
			Log.d("applog", "视频异常:" + e);
		} finally {
			releaseRetriever(retriever);
		}
		// A null frame or any caught RuntimeException above falls back to the app logo drawable.
		if (bitmap == null) {
			bitmap = BitmapFactory.decodeResource(mContext.getResources(),
					 R.drawable.app_logo);
		}
		return bitmap;
	}
	public static Bitmap getFirstBitmapsFromVideo(String dataPath){
		MediaMetadataRetriever retriever = new MediaMetadataRetriever();
		try {
			retriever.setDataSource(dataPath);
			String time = retriever
					.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION); // 取得视频的长度(单位为毫秒)
			Bitmap bitmap = null;
			// 1,000,000 microseconds is one second in; a null frame is returned as it is, and
			// exceptions from setDataSource reach the caller.
			bitmap = retriever.getFrameAtTime(1000000, MediaMetadataRetriever.OPTION_CLOSEST_SYNC);
			return bitmap;
		} finally {
			releaseRetriever(retriever);
		}
	}

	/**
	 * Any exception from release is logged and swallowed, so it never replaces a returned bitmap
	 * or an exception already propagating.
	 */
	private static void releaseRetriever(MediaMetadataRetriever retriever) {
		try {
			retriever.release();
		} catch (Exception e) {
			Log.d("applog", "视频异常:" + e);
		}
	}
}
