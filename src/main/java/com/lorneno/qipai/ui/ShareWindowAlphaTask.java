/*
 * Background task that steps the activity window's alpha toward a target every 10 ms, with each
 * step posted to the UI thread. A target of exactly 1.0 selects fade-in, and other targets select
 * fade-out. On interrupt it posts a direct set to the target and stops.
 */
package com.lorneno.qipai.ui;

import android.app.Activity;
import android.view.WindowManager;

class ShareWindowAlphaTask implements Runnable {
	private final Activity activity;
	private final float alpha;

	ShareWindowAlphaTask(final Activity activity, final float alpha) {
		this.activity = activity;
		this.alpha = alpha;
	}

	@Override
	public void run() {
		// The loop tests read these parameters, which the posted steps change, so each loop ends
		// when the steps reach the target.
		final WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
		if (alpha == 1.0f) {
			while (lp.alpha < alpha) {
				try {
					Thread.sleep(10);
					activity.runOnUiThread(new ShareWindowFadeInStep(this, lp, alpha, activity));
				} catch (InterruptedException e) {
					activity.runOnUiThread(new ShareWindowFadeInSet(this, lp, alpha, activity));
					return;
				}
			}
		} else {
			while (lp.alpha > alpha) {
				try {
					Thread.sleep(10);
					activity.runOnUiThread(new ShareWindowFadeOutStep(this, lp, alpha, activity));
				} catch (InterruptedException e) {
					activity.runOnUiThread(new ShareWindowFadeOutSet(this, lp, alpha, activity));
					return;
				}
			}
		}
	}
}
