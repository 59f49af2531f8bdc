package com.lorneno.qipai.tools.Glide;

/**
 * 图片加载参数，用Builder生成
 */
public class GlideLoadConfig {

    /** 缓存策略 */
    public enum DiskCache {
        /** 缓存原图 */
        SOURCE
    }

    /** 加载优先级 */
    public enum LoadPriority {
        HIGH
    }

    /** 0：centerCrop，1：fitCenter */
    private final int cropType;
    private final boolean asBitmap;
    private final int placeHolderResId;
    private final int errorResId;
    private final DiskCache diskCacheStrategy;
    private final LoadPriority priority;

    private GlideLoadConfig(Builder builder) {
        cropType = builder.cropType;
        asBitmap = builder.asBitmap;
        placeHolderResId = builder.placeHolderResId;
        errorResId = builder.errorResId;
        diskCacheStrategy = builder.diskCacheStrategy;
        priority = builder.priority;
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

    public LoadPriority getPriority() {
        return priority;
    }

    public static class Builder {
        private int cropType;
        private boolean asBitmap;
        private int placeHolderResId;
        private int errorResId;
        private DiskCache diskCacheStrategy;
        private LoadPriority priority;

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

        public Builder setPrioriy(LoadPriority priority) {
            this.priority = priority;
            return this;
        }

        public GlideLoadConfig build() {
            return new GlideLoadConfig(this);
        }
    }
}
