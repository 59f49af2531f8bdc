package com.lorneno.qipai.tools.Glide;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.bumptech.glide.BitmapRequestBuilder;
import com.bumptech.glide.DrawableRequestBuilder;
import com.bumptech.glide.DrawableTypeRequest;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.lorneno.qipai.myInterface.BitmapLoadingListener;

/**
 * Glide图片加载
 */
public class GlideUtils {

    public static void loadStringRes(ImageView imageView, String url) {
        Glide.with(imageView.getContext()).load(url).into(imageView);
    }

    /** 按配置加载网络图片，listener可为null */
    @SuppressWarnings({"unchecked", "rawtypes"})
    public static void loadStringRes(ImageView imageView, String url, GlideLoadConfig config, RequestListener listener) {
        load(Glide.with(imageView.getContext()).load(url), imageView, config, listener);
    }

    /** 按配置加载资源图片，listener可为null */
    @SuppressWarnings({"unchecked", "rawtypes"})
    public static void loadResId(ImageView imageView, int resId, GlideLoadConfig config, RequestListener listener) {
        load(Glide.with(imageView.getContext()).load(resId), imageView, config, listener);
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    private static void load(DrawableTypeRequest request, ImageView imageView, GlideLoadConfig config,
                             RequestListener listener) {
        if (config == null) {
            request.listener(listener).into(imageView);
            return;
        }
        if (config.isAsBitmap()) {
            BitmapRequestBuilder builder = request.asBitmap();
            builder = config.getCropType() == GlideLoadConfig.CROP_FIT ? builder.fitCenter() : builder.centerCrop();
            if (config.getPlaceHolderResId() != 0) {
                builder = builder.placeholder(config.getPlaceHolderResId());
            }
            if (config.getErrorResId() != 0) {
                builder = builder.error(config.getErrorResId());
            }
            if (config.getDiskCacheStrategy() != null) {
                builder = builder.diskCacheStrategy(config.getDiskCacheStrategy().getStrategy());
            }
            if (config.getPrioriy() != null) {
                builder = builder.priority(config.getPrioriy().getPriority());
            }
            builder.listener(listener).into(imageView);
        } else {
            DrawableRequestBuilder builder = config.getCropType() == GlideLoadConfig.CROP_FIT ? request.fitCenter() : request.centerCrop();
            if (config.getPlaceHolderResId() != 0) {
                builder = builder.placeholder(config.getPlaceHolderResId());
            }
            if (config.getErrorResId() != 0) {
                builder = builder.error(config.getErrorResId());
            }
            if (config.getDiskCacheStrategy() != null) {
                builder = builder.diskCacheStrategy(config.getDiskCacheStrategy().getStrategy());
            }
            if (config.getPrioriy() != null) {
                builder = builder.priority(config.getPrioriy().getPriority());
            }
            builder.listener(listener).into(imageView);
        }
    }

    /** 下载图片为Bitmap */
    public static void loadBitmap(Context context, String url, final BitmapLoadingListener listener) {
        Glide.with(context).load(url).asBitmap().into(new BitmapTarget(listener));
    }

    /** 下载详情原图为Bitmap，缓存原图 */
    public static void loadDetailImageBitmap(Activity activity, String url, final BitmapLoadingListener listener) {
        Glide.with(activity).load(url).asBitmap().diskCacheStrategy(DiskCacheStrategy.SOURCE)
                .into(new BitmapTarget(listener));
    }

    /** 清除内存缓存和磁盘缓存 */
    public static void cleanAll(Activity activity) {
        final Glide glide = Glide.get(activity.getApplicationContext());
        glide.clearMemory();
        new Thread(new Runnable() {
            @Override
            public void run() {
                glide.clearDiskCache();
            }
        }).start();
    }

    private static class BitmapTarget extends SimpleTarget<Bitmap> {
        private final BitmapLoadingListener listener;

        BitmapTarget(BitmapLoadingListener listener) {
            this.listener = listener;
        }

        @Override
        public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
            listener.onSuccess(resource);
        }

        @Override
        public void onLoadFailed(Exception e, Drawable errorDrawable) {
            listener.onError();
        }
    }
}
