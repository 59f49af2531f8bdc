/*
 * Holds one special-session record and moves it between Android components as a Parcelable. The
 * Parcel constructor and writeToParcel must read and write the same values in the same order, and
 * that order differs from both the field declarations and the full constructor's arguments.
 * CREATOR hands each incoming Parcel to the Parcel constructor. ProductCount and LoveCount travel
 * in the parcel but can otherwise be set only through their setters.
 */
package com.lorneno.qipai.data;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 专场实体
 *
 */
public class SpecialInfo implements Parcelable {
	/**
	 * Returns 0 because no file descriptors are written into the parcel.
	 */
	@Override
	public int describeContents() {
		return 0;
	}

	public SpecialInfo() {
	}

	/**
	 * ProductCount and LoveCount are not parameters, so they stay 0 until their setters are
	 * called.
	 */
	public SpecialInfo(int id, int isDel, String name, String pic, String picNO,
					   String sdesc, int sort, long timeAdd, long timeDel, long timeEnd, long timeStr) {
		super();
		this.Id = id;
		this.IsDel = isDel;
		this.Name = name;
		this.Pic = pic;
		this.PicNo = picNO;
		this.Sdesc = sdesc;
		this.Sort = sort;
		this.TimeAdd = timeAdd;
		this.TimeDel = timeDel;
		this.TimeEnd = timeEnd;
		this.TimeStr = timeStr;
	}

	/**
	 * Reads in exactly the order writeToParcel writes: Id, IsDel, Name, PicNo, Sort, Sdesc, then
	 * the times as TimeAdd, TimeStr, TimeEnd, TimeDel, then Pic, ProductCount and LoveCount. A new
	 * field has to go at the same position in both methods, or every later value is read from the
	 * wrong slot.
	 */
	public SpecialInfo(Parcel in) {
		this.Id = in.readInt();
		this.IsDel = in.readInt();
		this.Name = in.readString();
		this.PicNo = in.readString();
		this.Sort = in.readInt();
		this.Sdesc = in.readString();
		this.TimeAdd = in.readLong();
		this.TimeStr = in.readLong();
		this.TimeEnd = in.readLong();
		this.TimeDel = in.readLong();
		this.Pic = in.readString();
		this.ProductCount = in.readInt();
		this.LoveCount = in.readInt();
	}

	private int LoveCount;
	
	private int ProductCount;

	public int getLoveCount() {
		return LoveCount;
	}

	public void setLoveCount(int loveCount) {
		LoveCount = loveCount;
	}

	public int getProductCount() {
		return ProductCount;
	}

	public void setProductCount(int productCount) {
		ProductCount = productCount;
	}

	private int Id;

	private int IsDel;
	
	private String Name;
	
	private String Pic;
	
	/**
	 * 编号
	 */
	private String PicNo;
	
	private String Sdesc;
	
	private int Sort;

	/**
	 * 添加时间
	 */
	private long TimeAdd;

	/**
	 * 删除时间
	 */
	private long TimeDel;

	/**
	 * 结束时间
	 */
	private long TimeEnd;

	/**
	 * 开始时间
	 */
	private long TimeStr;

	/**
	 * The framework finds this through the public static field named CREATOR and uses it to
	 * rebuild single objects and arrays from a Parcel.
	 */
	public static final Creator<SpecialInfo> CREATOR = new Creator<SpecialInfo>() {
		@Override
		public SpecialInfo createFromParcel(Parcel source) {
			return new SpecialInfo(source);
		}

		@Override
		public SpecialInfo[] newArray(int size) {
			return new SpecialInfo[size];
		}
	};

	public int getId() {
		return Id;
	}

	public void setId(int id) {
		Id = id;
	}

	public int getIsDel() {
		return IsDel;
	}

	public void setIsDel(int isDel) {
		IsDel = isDel;
	}

	public String getName() {
		return Name;
	}

	public void setName(String name) {
		Name = name;
	}

	public String getPic() {
		return Pic;
	}

	public void setPic(String pic) {
		Pic = pic;
	}

	public String getPicNo() {
		return PicNo;
	}

	public void setPicNo(String picNO) {
		PicNo = picNO;
	}

	public String getSdesc() {
		return Sdesc;
	}

	public void setSdesc(String sdesc) {
		Sdesc = sdesc;
	}

	public int getSort() {
		return Sort;
	}

	public void setSort(int sort) {
		Sort = sort;
	}

	public long getTimeAdd() {
		return TimeAdd;
	}

	public void setTimeAdd(long timeAdd) {
		TimeAdd = timeAdd;
	}

	public long getTimeDel() {
		return TimeDel;
	}

	public void setTimeDel(long timeDel) {
		TimeDel = timeDel;
	}

	public long getTimeEnd() {
		return TimeEnd;
	}

	public void setTimeEnd(long timeEnd) {
		TimeEnd = timeEnd;
	}

	public long getTimeStr() {
		return TimeStr;
	}

	public void setTimeStr(long timeStr) {
		TimeStr = timeStr;
	}

	/**
	 * flags is ignored and every field is always written. Null strings pass through, because
	 * Parcel.writeString and readString both allow null.
	 */
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(this.Id);
		dest.writeInt(this.IsDel);
		dest.writeString(this.Name);
		dest.writeString(this.PicNo);
		dest.writeInt(this.Sort);
		dest.writeString(this.Sdesc);
		dest.writeLong(this.TimeAdd);
		dest.writeLong(this.TimeStr);
		dest.writeLong(this.TimeEnd);
		dest.writeLong(this.TimeDel);
		dest.writeString(this.Pic);
		dest.writeInt(ProductCount);
		dest.writeInt(LoveCount);
	}

}
