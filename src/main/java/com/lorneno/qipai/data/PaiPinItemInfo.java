/*
 * Holds one item record and passes it between Android components as a Parcelable. The record has
 * an id, a name, several long price values, a count, two picture strings and three long time
 * values. Getters and setters read and write the fields directly with no range checks.
 * writeToParcel and the protected Parcel constructor used by CREATOR list the fields in the same
 * order with matching types, mostly longs, and must be edited together.
 */
package com.lorneno.qipai.data;

import android.annotation.SuppressLint;
import android.os.Parcel;
import android.os.Parcelable;

@SuppressLint("SimpleDateFormat")
public class PaiPinItemInfo implements Parcelable{
	private int Id;
	private String paipinName;
	/**
	 * Prices are held as long, so they carry no fraction; a value of 199 is written and read back
	 * as exactly 199.
	 */
	private long y_price;
	private long Retain_price;
	private long ActualEndTim;
	private int loveCount;
	private String PicFixedPrice;
	private long S_price;
	private long M_price;
	private long TimeS;
	private long TimeE;
	private String PicMainTomorrow;
	private long MaxPrice;
	
	
	public PaiPinItemInfo(){
	
	}
	
	public long getActualEndTim() {
		return ActualEndTim;
	}
	public void setActualEndTim(long actualEndTim) {
		ActualEndTim = actualEndTim;
	}
	public int getId() {
		return Id;
	}
	public void setId(int id) {
		Id = id;
	}
	public int getLoveCount() {
		return loveCount;
	}
	public void setLoveCount(int loveCount) {
		this.loveCount = loveCount;
	}
	public long getM_price() {
		return M_price;
	}
	public void setM_price(long m_price) {
		M_price = m_price;
	}
	public long getMaxPrice() {
		return MaxPrice;
	}
	public void setMaxPrice(long maxPrice) {
		MaxPrice = maxPrice;
	}
	public String getPaipinName() {
		return paipinName;
	}
	public void setPaipinName(String paipinName) {
		this.paipinName = paipinName;
	}
	public String getPicFixedPrice() {
		return PicFixedPrice;
	}
	public void setPicFixedPrice(String picFixedPrice) {
		PicFixedPrice = picFixedPrice;
	}
	public String getPicMainTomorrow() {
		return PicMainTomorrow;
	}
	public void setPicMainTomorrow(String picMainTomorrow) {
		PicMainTomorrow = picMainTomorrow;
	}
	public long getRetain_price() {
		return Retain_price;
	}
	public void setRetain_price(long retain_price) {
		Retain_price = retain_price;
	}
	public long getS_price() {
		return S_price;
	}
	public void setS_price(long s_price) {
		S_price = s_price;
	}
	public long getTimeE() {
		return TimeE;
	}
	public void setTimeE(long timeE) {
		TimeE = timeE;
	}
	public long getTimeS() {
		return TimeS;
	}
	public void setTimeS(long timeS) {
		TimeS = timeS;
	}

	public long getY_price() {
		return y_price;
	}
	public void setY_price(long y_price) {
		this.y_price = y_price;
	}



	/**
	 * CREATOR is the entry point Android uses to rebuild items. It calls the protected
	 * constructor, which code outside this package and its subclasses cannot call directly.
	 */
	public static final Creator<PaiPinItemInfo> CREATOR = new Creator<PaiPinItemInfo>() {

		@Override
		public PaiPinItemInfo createFromParcel(Parcel source) {
			return new PaiPinItemInfo(source);
		}

		@Override
		public PaiPinItemInfo[] newArray(int size) {
			return new PaiPinItemInfo[size];
		}
	};


	@Override
	public int describeContents() {
		return 0;
	}
	
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(Id);
		dest.writeString(paipinName);
		dest.writeLong(y_price);
		dest.writeLong(Retain_price);
		dest.writeLong(ActualEndTim);
		dest.writeInt(loveCount);
		dest.writeString(PicFixedPrice);
		dest.writeLong(S_price);
		dest.writeLong(M_price);
		dest.writeLong(TimeS);
		dest.writeLong(TimeE);
		dest.writeString(PicMainTomorrow);
		dest.writeLong(MaxPrice);
	}
	
	
	/**
	 * Reads Id first and MaxPrice last, matching writeToParcel. Reading loveCount with readLong,
	 * or swapping any two reads, would shift every read that follows.
	 */
	protected PaiPinItemInfo(Parcel in){
		this.Id=in.readInt();
		this.paipinName=in.readString();
		this.y_price=in.readLong();
		this.Retain_price=in.readLong();
		this.ActualEndTim=in.readLong();
		this.loveCount=in.readInt();
		this.PicFixedPrice=in.readString();
		this.S_price=in.readLong();
		this.M_price=in.readLong();
		this.TimeS=in.readLong();
		this.TimeE=in.readLong();
		this.PicMainTomorrow=in.readString();
		this.MaxPrice=in.readLong();
	}
}
