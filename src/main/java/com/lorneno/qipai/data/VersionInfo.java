package com.lorneno.qipai.data;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 版本信息
 */
public class VersionInfo implements Parcelable {
	private int id;
	private String name;
	private int number;
	private String equipment;
	private String content;
	private int isUpgraded;

	public VersionInfo() {
	}

	public void setId(int id) {
		this.id = id;
	}

	public void setName(String name) {
		this.name = name;
	}

	public int getNumber() {
		return number;
	}

	public void setNumber(int number) {
		this.number = number;
	}

	public void setEquipment(String equipment) {
		this.equipment = equipment;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public void setIsUpgraded(int isUpgraded) {
		this.isUpgraded = isUpgraded;
	}

	protected VersionInfo(Parcel in) {
		id = in.readInt();
		name = in.readString();
		number = in.readInt();
		equipment = in.readString();
		content = in.readString();
		isUpgraded = in.readInt();
	}

	public static final Creator<VersionInfo> CREATOR = new Creator<VersionInfo>() {
		@Override
		public VersionInfo createFromParcel(Parcel in) {
			return new VersionInfo(in);
		}

		@Override
		public VersionInfo[] newArray(int size) {
			return new VersionInfo[size];
		}
	};

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(id);
		dest.writeString(name);
		dest.writeInt(number);
		dest.writeString(equipment);
		dest.writeString(content);
		dest.writeInt(isUpgraded);
	}
}
