package com.lorneno.qipai.ui.MyPopupWindow;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.PopupWindow.OnDismissListener;

import com.lorneno.qipai.tools.common.DensityUtil;
import com.lorneno.qipai.ui.SyncHorizontalScrollView;

/**
 * 导航栏下方弹出的下拉菜单
 */
public class ActionWindow {

	/** 在导航栏下方弹出，宽度占满 */
	public static PopupWindow popup(final Activity ct, SyncHorizontalScrollView parent, int resid,
			final long uid, final OnActionListener lis) {
		return popup3(ct, parent, resid, uid, 0, lis);
	}

	/** 在parent下方弹出，height为0时高度随内容，否则单位dp */
	@SuppressLint("InflateParams")
	public static PopupWindow popup3(final Activity ct, View parent, int resid, final long uid,
			int height, final OnActionListener lis) {
		final View sub = LayoutInflater.from(ct).inflate(resid, null);
		final PopupWindow pop = new PopupWindow(sub, ViewGroup.LayoutParams.MATCH_PARENT,
				height == 0 ? ViewGroup.LayoutParams.WRAP_CONTENT : DensityUtil.dip2px(ct, height));
		pop.setBackgroundDrawable(new ColorDrawable(Color.WHITE));
		pop.setFocusable(true);
		pop.setOutsideTouchable(true);
		pop.setOnDismissListener(new OnDismissListener() {
			@Override
			public void onDismiss() {
				if (lis != null) {
					lis.onDismiss(pop, uid, sub);
				}
			}
		});
		pop.showAsDropDown(parent);
		if (lis != null) {
			lis.onShow(pop, uid, sub);
		}
		return pop;
	}

	/** 操作事件 */
	public interface OnActionListener {

		/** 显示时回调 */
		void onShow(final PopupWindow pop, long uid, View sub);

		/** 消失时回调 */
		void onDismiss(final PopupWindow pop, long uid, View sub);

	}
}
