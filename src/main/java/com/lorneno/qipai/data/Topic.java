package com.lorneno.qipai.data;

import android.os.Parcel;

/**
 * 首页话题：与广告 ADInfo 同一组字段（Id、Title、Images、AdUrl）
 */
public class Topic extends ADInfo {

	public Topic() {
	}

	protected Topic(Parcel in) {
		super(in);
	}

	public static final Creator<Topic> CREATOR = new Creator<Topic>() {
		@Override
		public Topic createFromParcel(Parcel source) {
			return new Topic(source);
		}

		@Override
		public Topic[] newArray(int size) {
			return new Topic[size];
		}
	};
}
