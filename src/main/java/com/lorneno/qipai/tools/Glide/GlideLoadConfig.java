package com.lorneno.qipai.tools.Glide;

import com.bumptech.glide.Priority;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

/**
 * Glide 加载配置，用 Builder 创建
 */
public class GlideLoadConfig {

	/** 裁剪方式：居中裁剪 */
	public static final int CROP_CENTER = 0;
	/** 裁剪方式：完整显示 */
	public static final int CROP_FIT = 1;

	/**
	 * 磁盘缓存策略，对应 Glide 的 DiskCacheStrategy
	 */
	public enum DiskCache {
		NONE(DiskCacheStrategy.NONE), SOURCE(DiskCacheStrategy.SOURCE), RESULT(DiskCacheStrategy.RESULT), ALL(DiskCacheStrategy.ALL);

		private final DiskCacheStrategy strategy;

		DiskCache(DiskCacheStrategy strategy) {
			this.strategy = strategy;
		}

		public DiskCacheStrategy getStrategy() {
			return strategy;
		}
	}

	/**
	 * 加载优先级，对应 Glide 的 Priority
	 */
	public enum LoadPriority {
		LOW(Priority.LOW), NORMAL(Priority.NORMAL), HIGH(Priority.HIGH), IMMEDIATE(Priority.IMMEDIATE);

		private final Priority priority;

		LoadPriority(Priority priority) {
			this.priority = priority;
		}

		public Priority getPriority() {
			return priority;
		}
	}

	private int cropType;
	private boolean asBitmap;
	private int placeHolderResId;
	private int errorResId;
	private DiskCache diskCacheStrategy;
	private LoadPriority prioriy;

	private GlideLoadConfig(Builder builder) {
		this.cropType = builder.cropType;
		this.asBitmap = builder.asBitmap;
		this.placeHolderResId = builder.placeHolderResId;
		this.errorResId = builder.errorResId;
		this.diskCacheStrategy = builder.diskCacheStrategy;
		this.prioriy = builder.prioriy;
	}

	public int getCropType() {
		return cropType;
	}

	public boolean isAsBitmap() {
		return asBitmap;
	}

	public int getPlaceHolderResId() {
		return placeHolderResId;
	}

	public int getErrorResId() {
		return errorResId;
	}

	public DiskCache getDiskCacheStrategy() {
		return diskCacheStrategy;
	}

	public LoadPriority getPrioriy() {
		return prioriy;
	}

	public static class Builder {
		private int cropType = CROP_CENTER;
		private boolean asBitmap;
		private int placeHolderResId;
		private int errorResId;
		private DiskCache diskCacheStrategy = DiskCache.RESULT;
		private LoadPriority prioriy = LoadPriority.NORMAL;

		public Builder setCropType(int cropType) {
			this.cropType = cropType;
			return this;
		}

		public Builder setAsBitmap(boolean asBitmap) {
			this.asBitmap = asBitmap;
			return this;
		}

		public Builder setPlaceHolderResId(int placeHolderResId) {
			this.placeHolderResId = placeHolderResId;
			return this;
		}

		public Builder setErrorResId(int errorResId) {
			this.errorResId = errorResId;
			return this;
		}

		public Builder setDiskCacheStrategy(DiskCache diskCacheStrategy) {
			this.diskCacheStrategy = diskCacheStrategy;
			return this;
		}

		public Builder setPrioriy(LoadPriority prioriy) {
			this.prioriy = prioriy;
			return this;
		}

		public GlideLoadConfig build() {
			return new GlideLoadConfig(this);
		}
	}
}
