/*
 * Holds one log entry for a user and carries it as an Android Parcelable. The entry has a title,
 * content, a type string, a count, a category int and a long add time. It can be built empty, from
 * all eight values at once, or from a parcel via CREATOR. writeToParcel writes the fields in the
 * order the Parcel constructor reads them.
 */
package com.lorneno.qipai.data;

import android.os.Parcel;
import android.os.Parcelable;

public class SilverInfo implements Parcelable{
	private int Id;
	private int userId;
	private String LogTitle;
	private String logContent;
	private String paibiType;
	private int paibiCount;
	private int logcate;
	private long Addtime;
	
	
	public SilverInfo(){
		
	}
	
	/**
	 * Arguments follow the field declaration order, which is also the parcel order. Id, LogTitle
	 * and Addtime are assigned without this because their parameters differ only in case.
	 */
	public SilverInfo(int id, int userId, String logTitle, String logContent,
			String paibiType, int paibiCount, int logcate, long addtime) {
		super();
		Id = id;
		this.userId = userId;
		LogTitle = logTitle;
		this.logContent = logContent;
		this.paibiType = paibiType;
		this.paibiCount = paibiCount;
		this.logcate = logcate;
		Addtime = addtime;
	}
	
	
	/**
	 * Public, so callers can restore an entry from a parcel directly. It must read exactly what
	 * writeToParcel wrote, ending with the long Addtime.
	 */
	public SilverInfo(Parcel in) {
		this.Id=in.readInt();
		this.userId=in.readInt();
		this.LogTitle=in.readString();
		this.logContent=in.readString();
		this.paibiType=in.readString();
		this.paibiCount=in.readInt();
		this.logcate=in.readInt();
		this.Addtime=in.readLong();
	}

	public int getId() {
		return Id;
	}

	public void setId(int id) {
		Id = id;
	}

	public int getUserId() {
		return userId;
	}

	public void setUserId(int userId) {
		this.userId = userId;
	}

	public String getLogTitle() {
		return LogTitle;
	}

	public void setLogTitle(String logTitle) {
		LogTitle = logTitle;
	}

	public String getLogContent() {
		return logContent;
	}

	public void setLogContent(String logContent) {
		this.logContent = logContent;
	}

	public String getPaibiType() {
		return paibiType;
	}

	public void setPaibiType(String paibiType) {
		this.paibiType = paibiType;
	}

	public int getPaibiCount() {
		return paibiCount;
	}

	public void setPaibiCount(int paibiCount) {
		this.paibiCount = paibiCount;
	}

	public int getLogcate() {
		return logcate;
	}

	public void setLogcate(int logcate) {
		this.logcate = logcate;
	}

	public long getAddtime() {
		return Addtime;
	}

	public void setAddtime(long addtime) {
		Addtime = addtime;
	}

	public static final Parcelable.Creator<SilverInfo> CREATOR = new Parcelable.Creator<SilverInfo>() {
		
		@Override
		public SilverInfo createFromParcel(Parcel source) {
			return new SilverInfo(source);
		}
		
		@Override
		public SilverInfo[] newArray(int size) {
			return new SilverInfo[size];
		}


	};
	
	@Override
	public int describeContents() {
		return 0;
	}
	
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(Id);
		dest.writeInt(userId);
		dest.writeString(LogTitle);
		dest.writeString(logContent);
		dest.writeString(paibiType);
		dest.writeInt(paibiCount);
		dest.writeInt(logcate);
		dest.writeLong(Addtime);
	}
	
}
