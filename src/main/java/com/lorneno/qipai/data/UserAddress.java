package com.lorneno.qipai.data;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 收货地址
 */
public class UserAddress implements Parcelable {
	private int id;
	private int userId;
	private String uname;
	private String UMoblie;
	private String cmbProvince;
	private String cmbCity;
	private String cmbArea;
	private String addressInfo;
	private int isDefaultAds;
	private long addtime;
	private String postId;

	public UserAddress() {
	}

	protected UserAddress(Parcel in) {
		id = in.readInt();
		userId = in.readInt();
		uname = in.readString();
		UMoblie = in.readString();
		cmbProvince = in.readString();
		cmbCity = in.readString();
		cmbArea = in.readString();
		addressInfo = in.readString();
		isDefaultAds = in.readInt();
		addtime = in.readLong();
		postId = in.readString();
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(id);
		dest.writeInt(userId);
		dest.writeString(uname);
		dest.writeString(UMoblie);
		dest.writeString(cmbProvince);
		dest.writeString(cmbCity);
		dest.writeString(cmbArea);
		dest.writeString(addressInfo);
		dest.writeInt(isDefaultAds);
		dest.writeLong(addtime);
		dest.writeString(postId);
	}

	@Override
	public int describeContents() {
		return 0;
	}

	public static final Creator<UserAddress> CREATOR = new Creator<UserAddress>() {
		@Override
		public UserAddress createFromParcel(Parcel source) {
			return new UserAddress(source);
		}

		@Override
		public UserAddress[] newArray(int size) {
			return new UserAddress[size];
		}
	};

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public int getUserId() {
		return userId;
	}

	public void setUserId(int userId) {
		this.userId = userId;
	}

	public String getUname() {
		return uname;
	}

	public void setUname(String uname) {
		this.uname = uname;
	}

	public String getUMoblie() {
		return UMoblie;
	}

	public void setUMoblie(String UMoblie) {
		this.UMoblie = UMoblie;
	}

	public String getCmbProvince() {
		return cmbProvince;
	}

	public void setCmbProvince(String cmbProvince) {
		this.cmbProvince = cmbProvince;
	}

	public String getCmbCity() {
		return cmbCity;
	}

	public void setCmbCity(String cmbCity) {
		this.cmbCity = cmbCity;
	}

	public void setCmbArea(String cmbArea) {
		this.cmbArea = cmbArea;
	}

	public String getAddressInfo() {
		return addressInfo;
	}

	public void setAddressInfo(String addressInfo) {
		this.addressInfo = addressInfo;
	}

	public int getIsDefaultAds() {
		return isDefaultAds;
	}

	public void setIsDefaultAds(int isDefaultAds) {
		this.isDefaultAds = isDefaultAds;
	}

	public void setAddtime(long addtime) {
		this.addtime = addtime;
	}

	public String getPostId() {
		return postId;
	}

	public void setPostId(String postId) {
		this.postId = postId;
	}
}
