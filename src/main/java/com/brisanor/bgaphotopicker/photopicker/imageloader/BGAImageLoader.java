/*
 * Abstract base for image-loading back ends. Subclasses download a bitmap and report success or
 * failure through DownloadDelegate, and display a URL into an ImageView at a given size with
 * loading and failure drawables, signalling success through DisplayDelegate. They also pause and
 * resume loading for an Activity. getPath turns raw paths into loadable URIs.
 */
package com.brisanor.bgaphotopicker.photopicker.imageloader;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.support.annotation.DrawableRes;
import android.view.View;
import android.widget.ImageView;

public abstract class BGAImageLoader {

  /**
   * 图片显示成功的回调
   */
  public interface DisplayDelegate {

    void onSuccess(View view, String imageUrl);
  }

  /**
   * 图片下载结果的回调
   */
  public interface DownloadDelegate {

    void onSuccess(String imageUrl, Bitmap bitmap);

    void onFailed(String imageUrl);
  }


  /**
   * 针对当前RawValue重新加上协议
   */
  protected String getPath(String rawValue) {
    String preFix = "";
    if (rawValue == null) {
      rawValue = "";
    }
    if (rawValue.startsWith("http") || rawValue.startsWith("file")) {
      preFix = "";
    } else {
      preFix = "file://";
    }

    return preFix + rawValue;
  }

  /**
   * 下载指定URL的图片
   */
  public abstract void downloadImage(Context context, String url, DownloadDelegate delegate);

  /**
   * 按指定尺寸加载图片
   *
   * @param loadingResId 加载中显示的图片
   * @param failResId    加载失败显示的图片
   */
  public abstract void displayImage(Activity activity, ImageView imageView, String url,
      @DrawableRes int loadingResId, @DrawableRes int failResId, int width, int height,
      DisplayDelegate delegate);

  /**
   * 暂停下载
   */
  public abstract void pause(Activity activity);

  /**
   * 继续下载
   */
  public abstract void resume(Activity activity);

}
