package com.lorneno.qipai.myInterface;

import android.graphics.Bitmap;

/**
 * 图片加载结果回调
 */
public interface BitmapLoadingListener {
    void onSuccess(Bitmap bitmap);

    void onError();
}
