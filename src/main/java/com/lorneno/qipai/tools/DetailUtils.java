/*
 * Opens the video player activity for URLs with a supported extension and shows a toast otherwise,
 * and checks whether the recycler view with id mRecyclerViewScroll, inside the first child of a
 * VerticalSlide, is at its top.
 */
package com.lorneno.qipai.tools;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;

import com.lorneno.qipai.R;
import com.lorneno.qipai.activity.basic.VideoPlayActivity;
import com.lorneno.qipai.tools.business.MyAndroidUtils;
import com.lzy.widget.VerticalSlide;
import com.lzy.widget.vertical.VerticalRecyclerView;

public class DetailUtils {

	/**
	 * 跳转视频播放
	 * 
	 * @param mActivity
	 * @param videoUrl
	 */
	public static void videoPlay(Activity mActivity, String videoUrl) {
		// The suffix starts at the last dot, so "clip.MP4" gives ".MP4", which matches
		// case-insensitively. A URL without a dot gives "" and leads to the toast. A null URL
		// throws here.
		int index = videoUrl.lastIndexOf(".");
		String surffix = index >= 0 ? videoUrl.substring(index) : "";
		if (surffix != null && (surffix.equalsIgnoreCase(".avi") || surffix.equalsIgnoreCase(".mp4") || surffix.equalsIgnoreCase(".3gp"))) {
			Intent intent = new Intent(mActivity, VideoPlayActivity.class);
			intent.putExtra("BUNDLE_OBJECT", videoUrl);
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
			mActivity.startActivity(intent);
		} else {
			MyAndroidUtils.showLongToast(mActivity, "不支持" + surffix + "的视频格式");
		}
	}

	public static boolean viewIsTop(VerticalSlide verticalSlide) {
		boolean result = false;
		VerticalRecyclerView recyclerView = (VerticalRecyclerView) verticalSlide.getChildAt(0)
				.findViewById(R.id.mRecyclerViewScroll);
		boolean canDown = false;
		if (Build.VERSION.SDK_INT < 14) { // 14是 Android 4.0版本
			if (recyclerView.computeVerticalScrollExtent() + recyclerView.computeVerticalScrollOffset() >= recyclerView
					.computeVerticalScrollRange()) {
				canDown = true;
			}
		} else {
			if (recyclerView.canScrollVertically(1)) {
				canDown = true;
			}
		}
		// Both the scroll check above and the view's own isTop must hold for a true result.
		if (canDown && recyclerView.isTop()) {
			result = true;
		}
		return result;
	}
}
