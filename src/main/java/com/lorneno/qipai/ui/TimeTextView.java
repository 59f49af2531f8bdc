/*
 * Shows an hours, minutes and seconds countdown in three TextViews and ticks it once a second
 * through a Handler message with what 0. setTime loads the values and restarts the tick chain.
 * Each tick decrements through computeTime, updates the text and reschedules itself until the time
 * runs out or stopComputeTime is called.
 */
package com.lorneno.qipai.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lorneno.qipai.R;

/**
 * 倒计时控件
 */

public class TimeTextView extends LinearLayout {
	private Context mContext;
	private TextView mHour;
	private TextView mMin;
	private TextView mMse;
	private long minutes;
	private long hours;
	private long days;
	private long seconds;
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
				case 0:
					if (run) {
						if (computeTime()) {
							setUi();
							handler.sendEmptyMessageDelayed(0, 1000);
						} else {
							// When time runs out, the text is not updated and no further message
							// is sent.
							Toast.makeText(mContext, "倒计时结束！", Toast.LENGTH_SHORT).show();
						}
					}
					break;
			}
		}
	};

	@SuppressLint("NewApi")
	public TimeTextView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		mContext = context;
		inflateLayout();
	}

	public TimeTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;
		inflateLayout();
	}

	public TimeTextView(Context context) {
		super(context);
		mContext = context;
		inflateLayout();
	}

	private void inflateLayout() {
		LayoutInflater mInflater = LayoutInflater.from(mContext);
		View v = mInflater.inflate(R.layout.time_textview, null);
		this.addView(v);
		mHour = (TextView) this.findViewById(R.id.electricity_time_hour);
		mMin = (TextView) findViewById(R.id.electricity_time_min);
		mMse = (TextView) findViewById(R.id.electricity_time_mse);

	}

	/**
	 * Empty strings count as zero; a non-numeric string makes Long.parseLong throw
	 * NumberFormatException.
	 */
	public void setTime(String hour, String min, String second) {
		days = 0;
		if (TextUtils.isEmpty(hour)) {
			hours = 0;
		} else {
			hours = Long.parseLong(hour);
		}

		if (TextUtils.isEmpty(min)) {
			minutes = 0;
		} else {
			minutes = Long.parseLong(min);
		}

		if (TextUtils.isEmpty(second)) {
			seconds = 0;
		} else {
			seconds = Long.parseLong(second);
		}

		setUi();

		// Removing pending messages first keeps one one-second chain when setTime is called again.
		handler.removeMessages(0);
		handler.sendEmptyMessageDelayed(0, 1000);
	}

	private boolean run = true;

	private void setUi() {
		mHour.setText(hours + "");
		mMin.setText(minutes + "");
		mMse.setText(seconds + "");
	}

	/**
	 * Borrows through the units. From 0:01:00 the seconds drop to -1, wrap to 59 and take a
	 * minute, giving 0:00:59. Because setTime sets days to 0, going below 0 hours returns false.
	 */
	private boolean computeTime() {
		boolean flag = false;

		seconds--;
		if (seconds < 0) {
			minutes--;
			seconds = 59;
			if (minutes < 0) {
				minutes = 59;
				hours--;
				if (hours < 0) {
					hours = 23;
					days--;
					if (days < 0) {
						flag = false;
					} else {
						flag = true;
					}
				} else {
					flag = true;
				}
			} else {
				flag = true;
			}
		} else {
			flag = true;
		}

		return flag;
	}

	/**
	 * A queued tick is still handled but does nothing, and setTime never sets run back to true.
	 */
	public void stopComputeTime() {
		run = false;
	}
}
