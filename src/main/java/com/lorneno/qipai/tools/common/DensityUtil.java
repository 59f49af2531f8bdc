/*
 * Converts between dp and pixels using the display density, rounding to the nearest whole number.
 */
package com.lorneno.qipai.tools.common;

import android.content.Context;
import android.util.DisplayMetrics;

/**
 * 根据手机分辨率从dp的单位转换为px
 *
 */
public class DensityUtil 
{
	public static int dip2px(Context context, float dpValue) 
	{
		//获取当前手机的像素密度
		DisplayMetrics metric = context.getResources().getDisplayMetrics();
		// 屏幕宽度（像素）
		int width = metric.widthPixels;
		// 屏幕高度（像素）
		int height = metric.heightPixels;
		// 屏幕密度（1.5 / 1.0 / 0.75）
		float density = metric.density;
		// 屏幕密度DPI（240 / 160 / 120）
		int densityDpi = metric.densityDpi;
		// Adding 0.5 before the int cast rounds positive values, for example 11 dp at density 1.5
		// gives 16.5 + 0.5 = 17.0, so 17 px.
		return (int) (dpValue * density + 0.5f);
	}

	public static int px2dip(Context context, float pxValue) 
	{
		//获取当前手机的像素密度
		DisplayMetrics metric = context.getResources().getDisplayMetrics();		
		float scale = metric.density;//当前手机的密度
		// Reverse conversion, for example 17 px at density 1.5 gives 11.33 + 0.5 = 11.83, which is
		// cast to 11 dp.
		return (int) (pxValue / scale + 0.5f);//四舍五入取整
	}
}
