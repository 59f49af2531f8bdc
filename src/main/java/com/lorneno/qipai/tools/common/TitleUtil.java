/*
 * Sizes an ImageView so its height keeps the oWidth:oHeight ratio at the full screen width.
 */
package com.lorneno.qipai.tools.common;

import android.app.Activity;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.lorneno.qipai.tools.business.MyAndroidUtils;

/**
 * 功能描述： 标题工具类<br>
 */

public class TitleUtil {
    public static void setTitleWidthAndHeight(Activity activity, int oWidth,
                                        int oHeight, ImageView mImageView) {
        int screenWidth = MyAndroidUtils.getScreenWidth(activity);
        // For example, a 1080 screen with a 750x300 ratio gives 1080*300/750 = 432. Integer
        // division truncates, and an oWidth of 0 throws ArithmeticException.
        int toHeight = (screenWidth * oHeight) / oWidth;
        ViewGroup.LayoutParams params = mImageView.getLayoutParams();
        params.height = toHeight;
        mImageView.setLayoutParams(params);
    }
}
