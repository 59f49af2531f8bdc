/*
 * Sets the window alpha straight to the target on the UI thread. It is posted when a fade-out is
 * interrupted, so the dimming still lands on the target.
 */
package com.lorneno.qipai.ui.MyPopupWindow;

import android.app.Activity;
import android.view.WindowManager;

class PhotoWindowFadeOutSet implements Runnable {
	final PhotoWindowAlphaTask owner;
	private final WindowManager.LayoutParams lp;
	private final float alpha;
	private final Activity activity;

	PhotoWindowFadeOutSet(PhotoWindowAlphaTask owner, WindowManager.LayoutParams lp, float alpha, Activity activity) {
		this.owner = owner;
		this.lp = lp;
		this.alpha = alpha;
		this.activity = activity;
	}

	@Override
	public void run() {
		lp.alpha = alpha;
		activity.getWindow().setAttributes(lp);
	}
}
