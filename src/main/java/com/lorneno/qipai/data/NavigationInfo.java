package com.lorneno.qipai.data;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 导航分类
 */
public class NavigationInfo implements Parcelable {
	private int id;
	private String title;
	private boolean checkedStatus;

	public NavigationInfo() {
	}

	protected NavigationInfo(Parcel in) {
		id = in.readInt();
		title = in.readString();
		checkedStatus = in.readByte() != 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(id);
		dest.writeString(title);
		dest.writeByte((byte) (checkedStatus ? 1 : 0));
	}

	@Override
	public int describeContents() {
		return 0;
	}

	public static final Creator<NavigationInfo> CREATOR = new Creator<NavigationInfo>() {
		@Override
		public NavigationInfo createFromParcel(Parcel source) {
			return new NavigationInfo(source);
		}

		@Override
		public NavigationInfo[] newArray(int size) {
			return new NavigationInfo[size];
		}
	};

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public boolean isCheckedStatus() {
		return checkedStatus;
	}

	public void setCheckedStatus(boolean checkedStatus) {
		this.checkedStatus = checkedStatus;
	}
}
