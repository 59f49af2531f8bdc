package com.lorneno.qipai.data;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 预约（提醒）消息
 */
public class YYMessageInfo implements Parcelable {
	private int id;
	private int productId;
	private String paipinName;
	private long stim;
	private long etim;
	private long addtime;
	private int isshenhe;

	public YYMessageInfo() {
	}

	protected YYMessageInfo(Parcel in) {
		id = in.readInt();
		productId = in.readInt();
		paipinName = in.readString();
		stim = in.readLong();
		etim = in.readLong();
		addtime = in.readLong();
		isshenhe = in.readInt();
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(id);
		dest.writeInt(productId);
		dest.writeString(paipinName);
		dest.writeLong(stim);
		dest.writeLong(etim);
		dest.writeLong(addtime);
		dest.writeInt(isshenhe);
	}

	@Override
	public int describeContents() {
		return 0;
	}

	public static final Creator<YYMessageInfo> CREATOR = new Creator<YYMessageInfo>() {
		@Override
		public YYMessageInfo createFromParcel(Parcel source) {
			return new YYMessageInfo(source);
		}

		@Override
		public YYMessageInfo[] newArray(int size) {
			return new YYMessageInfo[size];
		}
	};

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public int getProductId() {
		return productId;
	}

	public void setProductId(int productId) {
		this.productId = productId;
	}

	public void setPaipinName(String paipinName) {
		this.paipinName = paipinName;
	}

	public long getStim() {
		return stim;
	}

	public void setStim(long stim) {
		this.stim = stim;
	}

	public long getEtim() {
		return etim;
	}

	public void setEtim(long etim) {
		this.etim = etim;
	}

	public void setAddtime(long addtime) {
		this.addtime = addtime;
	}

	public int getIsshenhe() {
		return isshenhe;
	}

	public void setIsshenhe(int isshenhe) {
		this.isshenhe = isshenhe;
	}
}
