/*
 * Raises the window alpha by 0.01 per run, capped at the target, and applies it on the UI thread.
 * For example, from 0.995 with a target of 1.0, the value 1.005 is clamped to 1.0.
 */
package com.lorneno.qipai.ui.MyPopupWindow;

import android.app.Activity;
import android.view.WindowManager;

class PhotoWindowFadeInStep implements Runnable {
	final PhotoWindowAlphaTask owner;
	private final WindowManager.LayoutParams lp;
	private final float alpha;
	private final Activity activity;

	PhotoWindowFadeInStep(PhotoWindowAlphaTask owner, WindowManager.LayoutParams lp, float alpha, Activity activity) {
		this.owner = owner;
		this.lp = lp;
		this.alpha = alpha;
		this.activity = activity;
	}

	@Override
	public void run() {
		float next = lp.alpha + 0.01f;
		if (next > alpha) {
			next = alpha;
		}
		lp.alpha = next;
		activity.getWindow().setAttributes(lp);
	}
}
