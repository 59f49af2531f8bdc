/*
 * Sets up and exposes the Universal Image Loader singleton. initImageLoader must run first. It
 * builds a configuration with a frequency-limited 2 MB memory cache, an unlimited disk cache in
 * the app's own cache directory and LIFO task order, then initialises the library's global
 * instance and keeps it in a static field. getFadeOptions supplies the default display options.
 * clearCache and getImageLoader work on the stored instance, which is null before initialisation.
 */
package com.lorneno.qipai.tools;

import android.content.Context;
import android.graphics.Bitmap;

import com.lorneno.qipai.R;
import com.lorneno.qipai.constants.Constants;
import com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiscCache;
import com.nostra13.universalimageloader.cache.memory.impl.UsingFreqLimitedMemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer;
import com.nostra13.universalimageloader.utils.StorageUtils;

import java.io.File;

/**
 * 图片加载框架获取
 */
public abstract class ImageLoaderUtil {
	/**
	 * Null until initImageLoader runs; clearCache checks for null, and getImageLoader returns the
	 * field as it is.
	 */
	public static ImageLoader imageLoader;

	public static ImageLoader initImageLoader(Context context) {
		// The cache folder name comes from Constants and is created inside the app's own cache
		// storage.
		File cacheDir = StorageUtils.getOwnCacheDirectory(context,
				Constants.APP_PAIPIN_IMAGELOADER_URL + File.separator);

		// Caps bitmaps held in the memory cache at 480x800 and uses three loader threads. Only one
		// size per image is cached in memory, and the most recently requested image loads first.
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(
				context)
				.memoryCacheExtraOptions(480, 800)
				.threadPoolSize(3)
				.threadPriority(3)
				.memoryCache(new UsingFreqLimitedMemoryCache(2 * 1024 * 1024))
				// 缓存大小
				.denyCacheImageMultipleSizesInMemory()
				.tasksProcessingOrder(QueueProcessingType.LIFO)
				// 保存设备的磁盘
				.diskCache(new UnlimitedDiscCache(cacheDir))
				.defaultDisplayImageOptions(getFadeOptions()) // 设置默认选项
				.build(); // Initialize ImageLoader with configuration.
		imageLoader = ImageLoader.getInstance();
		imageLoader.init(config);
		return imageLoader;
	}

	public static DisplayImageOptions getFadeOptions() {
		// Uses the same placeholder drawable while loading, on failure and for empty URIs.
		return getFadeOptions(R.drawable.img_loading, R.drawable.img_loading,
				R.drawable.img_loading);
	}

	public static DisplayImageOptions getFadeOptions(int loadingImageResId,
			int errorImageResid, int emptyImageResId) {
		// Images are cached in memory and on disk, stretched to exactly the target size, decoded
		// as RGB_565 (two bytes per pixel, no alpha) and loaded after a 100 ms delay.
		DisplayImageOptions options = new DisplayImageOptions.Builder()
				.showStubImage(loadingImageResId)
				.showImageOnFail(errorImageResid)
				.showImageForEmptyUri(emptyImageResId).cacheInMemory(true)
				.cacheOnDisc(true).imageScaleType(ImageScaleType.EXACTLY_STRETCHED)
				.bitmapConfig(Bitmap.Config.RGB_565).delayBeforeLoading(100)
				.displayer(new SimpleBitmapDisplayer()).build();

		return options;
	}

	public static DisplayImageOptions getDefaultOptions() {
		return DisplayImageOptions.createSimple();
	}

	/**
	 * 清除缓存
	 */
	public static void clearCache() {
		if (imageLoader != null) {
			imageLoader.clearMemoryCache();
			// Empties both caches; the disk files are removed too, so images must be downloaded
			// again.
			imageLoader.clearDiskCache();
		}
	}

	public static ImageLoader getImageLoader() {
		return imageLoader;
	}
}
