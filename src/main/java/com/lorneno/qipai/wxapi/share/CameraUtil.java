package com.lorneno.qipai.wxapi.share;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.File;

/**
 * 取拍照或选图返回的图片路径
 */
public class CameraUtil {

    /**
     * 返回结果中的图片路径；结果不带图片地址时取dir目录下最新的文件，没有时为null
     */
    public static String getResultPhotoPath(Context context, Intent intent, String dir) {
        Uri uri = intent == null ? null : intent.getData();
        if (uri != null) {
            if ("file".equals(uri.getScheme()))
                return uri.getPath();
            Cursor cursor = context.getContentResolver().query(uri, new String[]{MediaStore.Images.Media.DATA}, null, null, null);
            if (cursor != null) {
                try {
                    if (cursor.moveToFirst())
                        return cursor.getString(0);
                } finally {
                    cursor.close();
                }
            }
            return null;
        }
        File[] files = new File(dir).listFiles();
        File latest = null;
        if (files != null) {
            for (File f : files) {
                if (f.isFile() && (latest == null || f.lastModified() > latest.lastModified()))
                    latest = f;
            }
        }
        return latest == null ? null : latest.getAbsolutePath();
    }
}
