/*
 * Holds one auction item within a special session and moves it between components as a Parcelable.
 * The Parcel constructor and writeToParcel share a fixed sequence of sixteen values, which must
 * match exactly. That sequence follows neither the field declaration order nor the full
 * constructor's argument order. CREATOR passes each incoming Parcel to the Parcel constructor.
 * SumPrice and Position travel in the parcel but are otherwise set only through their setters.
 */
package com.lorneno.qipai.data;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 专场中的拍品数据结构
 * @category SpecialPaiPin
 * 
 */
public class SpecialPaiPin implements Parcelable{
	private int Id;
	private int IsDel;
	private String PaipinName;
	private String Pic;
	private String PicMainTomorrow;
	private int ProuctID;
	private int RoleUser;//竞拍权限
	private long S_price;//起拍价格
	private int ShopID;
	private int SpecialID;
	private int State;
	private long TimeAdd;
	private long TimeEnd;
	private long TimeStr;
	
	/**
	 * Not a parameter of the full constructor, so it stays 0 unless it is set or read from a
	 * Parcel.
	 */
	private long SumPrice;
	
	/**
	 * Like SumPrice, this is left at 0 by the full constructor.
	 */
	private int Position;
	public SpecialPaiPin() {}
	/**
	 * Sets every field except SumPrice and Position.
	 */
	public SpecialPaiPin(int id, int isDel, String paipinName, String pic, String picMainTomorrow, int prouctID,
						 int roleUser, long s_price, int shopID, int specialID, int state, long timeAdd, long timeEnd,
						 long timeStr) {
		super();
		this.Id = id;
		this.IsDel = isDel;
		this.PaipinName = paipinName;
		this.Pic = pic;
		this.PicMainTomorrow = picMainTomorrow;
		this.ProuctID = prouctID;
		this.RoleUser = roleUser;
		this.S_price = s_price;
		this.ShopID = shopID;
		this.SpecialID = specialID;
		this.State = state;
		this.TimeAdd = timeAdd;
		this.TimeEnd = timeEnd;
		this.TimeStr = timeStr;
	}
	/**
	 * Reads in this order: Id, ProuctID, SpecialID, IsDel, TimeAdd, TimeStr, TimeEnd, ShopID,
	 * RoleUser, S_price, PaipinName, PicMainTomorrow, State, Pic, SumPrice, Position. Mixing up an
	 * int and a long (for example S_price and ShopID) shifts the byte position, so every value
	 * after it is wrong.
	 */
	public SpecialPaiPin(Parcel in) {
		this.Id = in.readInt();
		this.ProuctID = in.readInt();
		this.SpecialID = in.readInt();
		this.IsDel = in.readInt();
		this.TimeAdd = in.readLong();
		this.TimeStr = in.readLong();
		this.TimeEnd = in.readLong();
		this.ShopID = in.readInt();
		this.RoleUser = in.readInt();
		this.S_price = in.readLong();
		this.PaipinName = in.readString();
		this.PicMainTomorrow = in.readString();
		this.State = in.readInt();
		this.Pic = in.readString();
		this.SumPrice = in.readLong();
		this.Position = in.readInt();
	}
	public int getPosition() {
		return Position;
	}
	public void setPosition(int position) {
		Position = position;
	}
	public long getSumPrice() {
		return SumPrice;
	}
	public void setSumPrice(long sumPrice) {
		SumPrice = sumPrice;
	}
	public String getPic() {
		return Pic;
	}
	public void setPic(String pic) {
		Pic = pic;
	}
	public int getIsDel() {
		return IsDel;
	}
	public void setIsDel(int isDel) {
		IsDel = isDel;
	}
	public int getId() {
		return Id;
	}
	public void setId(int id) {
		Id = id;
	}
	public String getPaipinName() {
		return PaipinName;
	}
	public void setPaipinName(String paipinName) {
		PaipinName = paipinName;
	}
	public String getPicMainTomorrow() {
		return PicMainTomorrow;
	}
	public void setPicMainTomorrow(String picMainTomorrow) {
		PicMainTomorrow = picMainTomorrow;
	}
	public int getProuctID() {
		return ProuctID;
	}
	public void setProuctID(int prouctID) {
		ProuctID = prouctID;
	}
	public int getRoleUser() {
		return RoleUser;
	}
	public void setRoleUser(int roleUser) {
		RoleUser = roleUser;
	}
	public long getS_price() {
		return S_price;
	}
	public void setS_price(long s_price) {
		S_price = s_price;
	}
	public int getShopID() {
		return ShopID;
	}
	public void setShopID(int shopID) {
		ShopID = shopID;
	}
	public int getSpecialID() {
		return SpecialID;
	}
	public void setSpecialID(int specialID) {
		SpecialID = specialID;
	}
	public int getState() {
		return State;
	}
	public void setState(int state) {
		State = state;
	}
	public long getTimeAdd() {
		return TimeAdd;
	}
	public void setTimeAdd(long timeAdd) {
		TimeAdd = timeAdd;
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
	 * Returns 0 because the parcel holds no file descriptors.
	 */
	@Override
	public int describeContents() {
		return 0;
	}
	/**
	 * Found by the framework through the public static CREATOR field and used to rebuild objects
	 * and arrays from a Parcel.
	 */
	public static final Creator<SpecialPaiPin> CREATOR = new Creator<SpecialPaiPin>() {
		@Override
		public SpecialPaiPin createFromParcel(Parcel source) {
			return new SpecialPaiPin(source);
		}
		@Override
		public SpecialPaiPin[] newArray(int size) {
			return new SpecialPaiPin[size];
		}
	};
	/**
	 * Mirrors the Parcel constructor value for value. When a field is added or moved, both methods
	 * must change together or unparceling reads mismatched data.
	 */
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(this.Id);
		dest.writeInt(this.ProuctID);
		dest.writeInt(this.SpecialID);
		dest.writeInt(this.IsDel);
		dest.writeLong(this.TimeAdd);
		dest.writeLong(this.TimeStr);
		dest.writeLong(this.TimeEnd);
		dest.writeInt(this.ShopID);
		dest.writeInt(this.RoleUser);
		dest.writeLong(this.S_price);
		dest.writeString(this.PaipinName);
		dest.writeString(this.PicMainTomorrow);
		dest.writeInt(this.State);
		dest.writeString(this.Pic);
		dest.writeLong(this.SumPrice);
		dest.writeInt(this.Position);
	}
}
