/*
 * Extracts single frames from video files with MediaMetadataRetriever and releases the retriever
 * on every path.
 */
package com.lorneno.qipai.tools.common;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaMetadataRetriever;
import android.net.Uri;

import com.lorneno.qipai.R;

public class VideoUtil {

    /**
     * 获取视频指定时间(秒)处的帧，取不到时返回应用图标，出错时返回null。
     */
    public static Bitmap getThumbnail(Context mContext, long time, Uri videosUri) {

        Bitmap bitmap = null;
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(mContext, videosUri);
            String duration = retriever
                    .extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);//时长(毫秒)
            // A missing or non-numeric duration throws NumberFormatException here, and the catch
            // turns it into a null return.
            int seconds = Integer.valueOf(duration) / 1000;//秒
            // getFrameAtTime takes microseconds, so time in seconds is scaled by 1,000,000. For
            // example, time 3 gives 3000000, and the nearest sync frame is returned.
            bitmap = retriever.getFrameAtTime(time * 1000 * 1000,
                    MediaMetadataRetriever.OPTION_CLOSEST_SYNC);
            if (bitmap==null){
            // Only a null frame falls back to the app_logo drawable; an exception does not.
            bitmap = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.app_logo);
        }
        } catch (RuntimeException ex) {
            bitmap = null;
            LogUtil.myD("视频异常:" + ex);
        } finally {
            try {
                retriever.release();
            } catch (Exception e) {
                LogUtil.myD("视频异常:" + e);
            }
        }
        return bitmap;
    }
    /**
     * 获取视频第1秒附近的关键帧。
     */
    public static Bitmap getFirstBitmapsFromVideo(String videoPath) {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            // There is no catch, so failures from setDataSource or getFrameAtTime reach the caller
            // after release. The returned frame can itself be null.
            retriever.setDataSource(videoPath);
            String duration = retriever
                    .extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);//时长(毫秒)
            return retriever.getFrameAtTime(1000 * 1000, MediaMetadataRetriever.OPTION_CLOSEST_SYNC );
        } finally {
            try {
                retriever.release();
            } catch (Exception e) {
                LogUtil.myD("视频异常:" + e);
            }
        }
    }
}
