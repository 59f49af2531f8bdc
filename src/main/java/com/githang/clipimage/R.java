package com.githang.clipimage;

public final class R {
    public static final class attr {
        public static final int civClipPadding = 0x7f0100c4;
        public static final int civHeight = 0x7f0100bf;
        public static final int civMaskColor = 0x7f0100c3;
        public static final int civTipText = 0x7f0100c1;
        public static final int civTipTextSize = 0x7f0100c2;
        public static final int civWidth = 0x7f0100c0;
    }
    public static final class styleable {
        public static final int[] ClipImageView = {
            0x7f0100bf, 0x7f0100c0, 0x7f0100c1, 0x7f0100c2,
            0x7f0100c3, 0x7f0100c4
        };
        public static final int ClipImageView_civClipPadding = 5;
        public static final int ClipImageView_civHeight = 0;
        public static final int ClipImageView_civMaskColor = 4;
        public static final int ClipImageView_civTipText = 2;
        public static final int ClipImageView_civTipTextSize = 3;
        public static final int ClipImageView_civWidth = 1;
    }
}
