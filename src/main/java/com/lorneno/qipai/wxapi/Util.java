package com.lorneno.qipai.wxapi;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.ByteArrayOutputStream;

/**
 * 微信分享用的图片工具
 */
public class Util {

    /**
     * 图片转为字节数组（PNG），needRecycle为true时转换后回收图片
     */
    public static byte[] bmpToByteArray(Bitmap bmp, boolean needRecycle) {
        ByteArrayOutputStream output = new ByteArrayOutputStream();
        bmp.compress(Bitmap.CompressFormat.PNG, 100, output);
        if (needRecycle)
            bmp.recycle();
        return output.toByteArray();
    }

    /**
     * 从图片文件取缩略图，crop为true时按比例缩放后居中裁成height×width，否则整体缩放到其中
     */
    public static Bitmap extractThumbNail(String path, int height, int width, boolean crop) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        if (options.outWidth <= 0 || options.outHeight <= 0)
            return null;
        double scaleH = options.outHeight * 1.0 / height;
        double scaleW = options.outWidth * 1.0 / width;
        options.inSampleSize = (int) Math.max(1, crop ? Math.min(scaleH, scaleW) : Math.max(scaleH, scaleW));
        options.inJustDecodeBounds = false;
        Bitmap bm = BitmapFactory.decodeFile(path, options);
        if (bm == null)
            return null;
        double ratio = crop ? Math.max(height * 1.0 / bm.getHeight(), width * 1.0 / bm.getWidth())
                : Math.min(height * 1.0 / bm.getHeight(), width * 1.0 / bm.getWidth());
        int newW = Math.max(1, (int) (bm.getWidth() * ratio));
        int newH = Math.max(1, (int) (bm.getHeight() * ratio));
        Bitmap scaled = Bitmap.createScaledBitmap(bm, newW, newH, true);
        if (scaled != bm)
            bm.recycle();
        if (!crop)
            return scaled;
        Bitmap cropped = Bitmap.createBitmap(scaled, (newW - Math.min(width, newW)) / 2, (newH - Math.min(height, newH)) / 2,
                Math.min(width, newW), Math.min(height, newH));
        if (cropped != scaled)
            scaled.recycle();
        return cropped;
    }
}
