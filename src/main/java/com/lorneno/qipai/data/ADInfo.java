package com.lorneno.qipai.data;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 广告（轮播图）实体
 */
public class ADInfo implements Parcelable {
	private int id;
	private String title;
	private String content;
	private String images;
	private String adUrl;
	private int sort;
	private long addTime;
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

	public ADInfo() {
	}

	protected ADInfo(Parcel in) {
		id = in.readInt();
		title = in.readString();
		content = in.readString();
		images = in.readString();
		adUrl = in.readString();
		sort = in.readInt();
		addTime = in.readLong();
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
		dest.writeString(title);
		dest.writeString(content);
		dest.writeString(images);
		dest.writeString(adUrl);
		dest.writeInt(sort);
		dest.writeLong(addTime);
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

	public static final Creator<ADInfo> CREATOR = new Creator<ADInfo>() {
		@Override
		public ADInfo createFromParcel(Parcel source) {
			return new ADInfo(source);
		}

		@Override
		public ADInfo[] newArray(int size) {
			return new ADInfo[size];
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

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getImages() {
		return images;
	}

	public void setImages(String images) {
		this.images = images;
	}

	public String getAdUrl() {
		return adUrl;
	}

	public void setAdUrl(String adUrl) {
		this.adUrl = adUrl;
	}

	public void setSort(int sort) {
		this.sort = sort;
	}

	public void setAddTime(long addTime) {
		this.addTime = addTime;
	}

	public void setFlat1(int flat1) {
		this.flat1 = flat1;
	}

	public int getFlat2() {
		return flat2;
	}

	public void setFlat2(int flat2) {
		this.flat2 = flat2;
	}

	public int getFlat7() {
		return flat7;
	}

	public void setFlat7(int flat7) {
		this.flat7 = flat7;
	}

	public int getFlat8() {
		return flat8;
	}

	public void setFlat8(int flat8) {
		this.flat8 = flat8;
	}

	public void setRemark1(String remark1) {
		this.remark1 = remark1;
	}

	public String getRemark2() {
		return remark2;
	}

	public void setRemark2(String remark2) {
		this.remark2 = remark2;
	}

	public void setRemark3(String remark3) {
		this.remark3 = remark3;
	}

	public String getRemark4() {
		return remark4;
	}

	public void setRemark4(String remark4) {
		this.remark4 = remark4;
	}

	public String getRemark5() {
		return remark5;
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
