/*
 * Sets a view's horizontal or vertical scale about its centre, and does nothing for a null view.
 */
package com.lorneno.qipai.tools;

import android.os.Build;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;

public class VersionDiffUtils {
	public static void scaleX(View v, float scaleX) {
		if (null != v) {
			// From API 11 the scale property exists. Older versions fall back to a zero-duration
			// ScaleAnimation, whose fillAfter keeps the scaled frame drawn after the animation
			// ends.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
				v.setScaleX(scaleX);
			} else {
				ScaleAnimation scaleAnimation = new ScaleAnimation(scaleX, scaleX, 1f, 1f, Animation.RELATIVE_TO_SELF,
						0.5f, // 以中心为中心
						Animation.RELATIVE_TO_SELF, 0.5f);
				scaleAnimation.setDuration(0); // 设置放大时间
				scaleAnimation.setFillAfter(true); // 设置保持动画最后的状态
				v.startAnimation(scaleAnimation); // 设置控件播放此动画
			}
		}
	}

	public static void scaleY(View v, float scaleY) {
		if (null != v) {
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
				// Same split as in scaleX, with the x factors fixed at 1 instead of the y factors.
				v.setScaleY(scaleY);
			} else {
				ScaleAnimation scaleAnimation = new ScaleAnimation(1f, 1f, scaleY, scaleY, Animation.RELATIVE_TO_SELF,
						0.5f, // 以中心为中心
						Animation.RELATIVE_TO_SELF, 0.5f);
				scaleAnimation.setDuration(0); // 设置放大时间
				scaleAnimation.setFillAfter(true); // 设置保持动画最后的状态
				v.startAnimation(scaleAnimation); // 设置控件播放此动画
			}
		}
	}
}
