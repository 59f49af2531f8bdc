package com.lorneno.qipai.data;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 图片实体
 */
public class SysPicInfo implements Parcelable {
	private int id;
	private String picNum;
	private String picCate;
	private String shopingPic;
	private long addtime;
	private String addIP;
	private int shopId;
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

	public SysPicInfo() {
	}

	public SysPicInfo(String shopingPic) {
		this.shopingPic = shopingPic;
	}

	protected SysPicInfo(Parcel in) {
		id = in.readInt();
		picNum = in.readString();
		picCate = in.readString();
		shopingPic = in.readString();
		addtime = in.readLong();
		addIP = in.readString();
		shopId = in.readInt();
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
		dest.writeString(picNum);
		dest.writeString(picCate);
		dest.writeString(shopingPic);
		dest.writeLong(addtime);
		dest.writeString(addIP);
		dest.writeInt(shopId);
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

	public static final Creator<SysPicInfo> CREATOR = new Creator<SysPicInfo>() {
		@Override
		public SysPicInfo createFromParcel(Parcel source) {
			return new SysPicInfo(source);
		}

		@Override
		public SysPicInfo[] newArray(int size) {
			return new SysPicInfo[size];
		}
	};

	public void setId(int id) {
		this.id = id;
	}

	public void setPicNum(String picNum) {
		this.picNum = picNum;
	}

	public void setPicCate(String picCate) {
		this.picCate = picCate;
	}

	public String getShopingPic() {
		return shopingPic;
	}

	public void setShopingPic(String shopingPic) {
		this.shopingPic = shopingPic;
	}

	public void setAddtime(long addtime) {
		this.addtime = addtime;
	}

	public void setAddIP(String addIP) {
		this.addIP = addIP;
	}

	public void setShopId(int shopId) {
		this.shopId = shopId;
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
