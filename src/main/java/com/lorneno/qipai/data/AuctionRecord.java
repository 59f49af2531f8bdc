package com.lorneno.qipai.data;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 出价记录实体
 */
public class AuctionRecord implements Parcelable {
	private int id;
	private int productId;
	private String paipinName;
	private int userId;
	private String nickName;
	private String userTel;
	private String userPhoto;
	private long money;
	private long addtime;

	public AuctionRecord() {
	}

	protected AuctionRecord(Parcel in) {
		id = in.readInt();
		productId = in.readInt();
		paipinName = in.readString();
		userId = in.readInt();
		nickName = in.readString();
		userTel = in.readString();
		userPhoto = in.readString();
		money = in.readLong();
		addtime = in.readLong();
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(id);
		dest.writeInt(productId);
		dest.writeString(paipinName);
		dest.writeInt(userId);
		dest.writeString(nickName);
		dest.writeString(userTel);
		dest.writeString(userPhoto);
		dest.writeLong(money);
		dest.writeLong(addtime);
	}

	@Override
	public int describeContents() {
		return 0;
	}

	public static final Creator<AuctionRecord> CREATOR = new Creator<AuctionRecord>() {
		@Override
		public AuctionRecord createFromParcel(Parcel source) {
			return new AuctionRecord(source);
		}

		@Override
		public AuctionRecord[] newArray(int size) {
			return new AuctionRecord[size];
		}
	};

	public void setId(int id) {
		this.id = id;
	}

	public void setProductId(int productId) {
		this.productId = productId;
	}

	public void setPaipinName(String paipinName) {
		this.paipinName = paipinName;
	}

	public int getUserId() {
		return userId;
	}

	public void setUserId(int userId) {
		this.userId = userId;
	}

	public String getNickName() {
		return nickName;
	}

	public void setNickName(String nickName) {
		this.nickName = nickName;
	}

	public void setUserTel(String userTel) {
		this.userTel = userTel;
	}

	public String getUserPhoto() {
		return userPhoto;
	}

	public void setUserPhoto(String userPhoto) {
		this.userPhoto = userPhoto;
	}

	public long getMoney() {
		return money;
	}

	public void setMoney(long money) {
		this.money = money;
	}

	public void setAddtime(long addtime) {
		this.addtime = addtime;
	}
}
