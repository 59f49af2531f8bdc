package com.lorneno.qipai.tools.Glide;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.bumptech.glide.BitmapTypeRequest;
import com.bumptech.glide.DrawableTypeRequest;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.target.ViewTarget;
import com.lorneno.qipai.R;
import com.lorneno.qipai.myInterface.BitmapLoadingListener;
import com.lorneno.qipai.tools.common.ThreadPoolManager;

/**
 * Glide 图片加载
 */
public class GlideUtils {

	static {
		// 列表里的 ImageView 自己也用 setTag 存广播接收器（如 MyMessageAdapter），Glide 的请求另用一个 tag id
		ViewTarget.setTagId(R.id.glide_tag);
	}

	public static void loadStringRes(ImageView imageView, String url) {
		Glide.with(imageView.getContext()).load(url).into(imageView);
	}

	public static void loadStringRes(ImageView imageView, String url, GlideLoadConfig config, RequestListener listener) {
		load(Glide.with(imageView.getContext()).load(url), imageView, config, listener);
	}

	public static void loadResId(ImageView imageView, int resId, GlideLoadConfig config, RequestListener listener) {
		load(Glide.with(imageView.getContext()).load(resId), imageView, config, listener);
	}

	/**
	 * 按配置加载到 ImageView
	 */
	@SuppressWarnings("unchecked")
	private static <T> void load(DrawableTypeRequest<T> request, ImageView imageView, GlideLoadConfig config,
			RequestListener listener) {
		if (config == null) {
			request.listener(listener).into(imageView);
		} else if (config.isAsBitmap()) {
			BitmapTypeRequest<T> bitmapRequest = request.asBitmap();
			if (config.getCropType() == GlideLoadConfig.CROP_FIT) {
				bitmapRequest.fitCenter();
			} else {
				bitmapRequest.centerCrop();
			}
			bitmapRequest.placeholder(config.getPlaceHolderResId()).error(config.getErrorResId())
					.diskCacheStrategy(config.getDiskCacheStrategy().getStrategy())
					.priority(config.getPrioriy().getPriority()).listener(listener).into(imageView);
		} else {
			if (config.getCropType() == GlideLoadConfig.CROP_FIT) {
				request.fitCenter();
			} else {
				request.centerCrop();
			}
			request.placeholder(config.getPlaceHolderResId()).error(config.getErrorResId())
					.diskCacheStrategy(config.getDiskCacheStrategy().getStrategy())
					.priority(config.getPrioriy().getPriority()).listener(listener).into(imageView);
		}
	}

	/**
	 * 加载为 Bitmap，结果交给 listener
	 */
	public static void loadBitmap(Context context, String url, final BitmapLoadingListener listener) {
		Glide.with(context).load(url).asBitmap().into(new SimpleTarget<Bitmap>() {
			@Override
			public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
				listener.onSuccess(resource);
			}

			@Override
			public void onLoadFailed(Exception e, Drawable errorDrawable) {
				listener.onError();
			}
		});
	}

	/**
	 * 详情大图：按原图大小加载为 Bitmap
	 */
	public static void loadDetailImageBitmap(Activity activity, String url, BitmapLoadingListener listener) {
		loadBitmap(activity, url, listener);
	}

	/**
	 * 清除内存缓存和磁盘缓存
	 */
	public static void cleanAll(Activity activity) {
		final Glide glide = Glide.get(activity);
		glide.clearMemory();
		ThreadPoolManager.getInstance().addTask(new Runnable() {
			@Override
			public void run() {
				glide.clearDiskCache();
			}
		});
	}
}
