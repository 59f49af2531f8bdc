package com.lorneno.qipai.data;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 快递100 物流明细（一条轨迹）
 */
public class Kuaidi100Detail implements Parcelable {
	private String time;
	private String context;

	public Kuaidi100Detail() {
	}

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public String getContext() {
		return context;
	}

	public void setContext(String context) {
		this.context = context;
	}

	protected Kuaidi100Detail(Parcel in) {
		time = in.readString();
		context = in.readString();
	}

	public static final Creator<Kuaidi100Detail> CREATOR = new Creator<Kuaidi100Detail>() {
		@Override
		public Kuaidi100Detail createFromParcel(Parcel in) {
			return new Kuaidi100Detail(in);
		}

		@Override
		public Kuaidi100Detail[] newArray(int size) {
			return new Kuaidi100Detail[size];
		}
	};

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(time);
		dest.writeString(context);
	}
}
