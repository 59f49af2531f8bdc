package com.lorneno.qipai.data;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 系统消息
 */
public class SysNewsInfo implements Parcelable {
	private int id;
	private int userId;
	private int orderId;
	private String newsCate;
	private String newsContent;
	private int newsState;
	private long addtime;

	public SysNewsInfo() {
	}

	protected SysNewsInfo(Parcel in) {
		id = in.readInt();
		userId = in.readInt();
		orderId = in.readInt();
		newsCate = in.readString();
		newsContent = in.readString();
		newsState = in.readInt();
		addtime = in.readLong();
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(id);
		dest.writeInt(userId);
		dest.writeInt(orderId);
		dest.writeString(newsCate);
		dest.writeString(newsContent);
		dest.writeInt(newsState);
		dest.writeLong(addtime);
	}

	@Override
	public int describeContents() {
		return 0;
	}

	public static final Creator<SysNewsInfo> CREATOR = new Creator<SysNewsInfo>() {
		@Override
		public SysNewsInfo createFromParcel(Parcel source) {
			return new SysNewsInfo(source);
		}

		@Override
		public SysNewsInfo[] newArray(int size) {
			return new SysNewsInfo[size];
		}
	};

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public void setUserId(int userId) {
		this.userId = userId;
	}

	public void setOrderId(int orderId) {
		this.orderId = orderId;
	}

	public String getNewsCate() {
		return newsCate;
	}

	public void setNewsCate(String newsCate) {
		this.newsCate = newsCate;
	}

	public String getNewsContent() {
		return newsContent;
	}

	public void setNewsContent(String newsContent) {
		this.newsContent = newsContent;
	}

	public int getNewsState() {
		return newsState;
	}

	public void setNewsState(int newsState) {
		this.newsState = newsState;
	}

	public long getAddtime() {
		return addtime;
	}

	public void setAddtime(long addtime) {
		this.addtime = addtime;
	}
}
