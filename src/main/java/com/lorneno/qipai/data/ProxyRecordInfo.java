package com.lorneno.qipai.data;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 代理出价记录
 */
public class ProxyRecordInfo implements Parcelable {
	private int id;
	private int productId;
	private int userId;
	private long price;
	private long addtime;
	private int flat1;
	private int flat2;
	private int flat7;
	private int flat8;
	private String remark1;
	private String remark2;
	private String remark3;
	private String remark4;
	private String remark5;
	private String remark6;
	private String regTim1;
	private String regTim2;

	public ProxyRecordInfo() {
	}

	protected ProxyRecordInfo(Parcel in) {
		id = in.readInt();
		productId = in.readInt();
		userId = in.readInt();
		price = in.readLong();
		addtime = in.readLong();
		flat1 = in.readInt();
		flat2 = in.readInt();
		flat7 = in.readInt();
		flat8 = in.readInt();
		remark1 = in.readString();
		remark2 = in.readString();
		remark3 = in.readString();
		remark4 = in.readString();
		remark5 = in.readString();
		remark6 = in.readString();
		regTim1 = in.readString();
		regTim2 = in.readString();
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(id);
		dest.writeInt(productId);
		dest.writeInt(userId);
		dest.writeLong(price);
		dest.writeLong(addtime);
		dest.writeInt(flat1);
		dest.writeInt(flat2);
		dest.writeInt(flat7);
		dest.writeInt(flat8);
		dest.writeString(remark1);
		dest.writeString(remark2);
		dest.writeString(remark3);
		dest.writeString(remark4);
		dest.writeString(remark5);
		dest.writeString(remark6);
		dest.writeString(regTim1);
		dest.writeString(regTim2);
	}

	@Override
	public int describeContents() {
		return 0;
	}

	public static final Creator<ProxyRecordInfo> CREATOR = new Creator<ProxyRecordInfo>() {
		@Override
		public ProxyRecordInfo createFromParcel(Parcel source) {
			return new ProxyRecordInfo(source);
		}

		@Override
		public ProxyRecordInfo[] newArray(int size) {
			return new ProxyRecordInfo[size];
		}
	};

	public void setId(int id) {
		this.id = id;
	}

	public void setProductId(int productId) {
		this.productId = productId;
	}

	public int getUserId() {
		return userId;
	}

	public void setUserId(int userId) {
		this.userId = userId;
	}

	public long getPrice() {
		return price;
	}

	public void setPrice(long price) {
		this.price = price;
	}

	public void setAddtime(long addtime) {
		this.addtime = addtime;
	}

	public void setFlat1(int flat1) {
		this.flat1 = flat1;
	}

	public void setFlat2(int flat2) {
		this.flat2 = flat2;
	}

	public void setFlat7(int flat7) {
		this.flat7 = flat7;
	}

	public void setFlat8(int flat8) {
		this.flat8 = flat8;
	}

	public void setRemark1(String remark1) {
		this.remark1 = remark1;
	}

	public void setRemark2(String remark2) {
		this.remark2 = remark2;
	}

	public void setRemark3(String remark3) {
		this.remark3 = remark3;
	}

	public void setRemark4(String remark4) {
		this.remark4 = remark4;
	}

	public void setRemark5(String remark5) {
		this.remark5 = remark5;
	}

	public void setRemark6(String remark6) {
		this.remark6 = remark6;
	}

	public void setRegTim1(String regTim1) {
		this.regTim1 = regTim1;
	}

	public void setRegTim2(String regTim2) {
		this.regTim2 = regTim2;
	}
}
