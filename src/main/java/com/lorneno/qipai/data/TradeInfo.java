/*
 * Holds one account transaction record and moves it between Android components as a Parcelable.
 * The full constructor sets all eight fields. The Parcel constructor reads them in the same order
 * writeToParcel writes them, and here that order also matches the constructor's argument order.
 * CREATOR sends each incoming Parcel to the Parcel constructor.
 */
package com.lorneno.qipai.data;

import android.os.Parcel;
import android.os.Parcelable;

public class TradeInfo implements Parcelable {
	@Override
	public int describeContents() {
		return 0;
	}

	public TradeInfo() {
	}

	public TradeInfo(int id, int tranCate, double tranMoney, String tranContent,
			String orderNum, int userId, long addTime, double flat2) {
		super();
		this.Id = id;
		this.tranCate = tranCate;
		this.tranMoney = tranMoney;
		this.tranContent = tranContent;
		this.orderNum = orderNum;
		this.userId = userId;
		this.AddTime = addTime;
		this.flat2 = flat2;
	}

	/**
	 * Reads Id, tranCate, tranMoney, tranContent, orderNum, userId, AddTime, flat2. The doubles
	 * and the long take more bytes than the ints, so if their positions are swapped every later
	 * value is decoded with the wrong width.
	 */
	public TradeInfo(Parcel in) {
		this.Id = in.readInt();
		this.tranCate = in.readInt();
		this.tranMoney = in.readDouble();
		this.tranContent = in.readString();
		this.orderNum = in.readString();
		this.userId = in.readInt();
		this.AddTime = in.readLong();
		this.flat2 = in.readDouble();
	}
	
	/**
	 * 账户现金
	 */
	private double flat2;
	
	public double getFlat2() {
		return flat2;
	}

	public void setFlat2(double flat2) {
		this.flat2 = flat2;
	}

	/**
	 * Id编号
	 */
	private int Id;

	/**
	 * 交易类别
	 */
	private int tranCate;

	/**
	 * 交易金额
	 */
	private double tranMoney;

	/**
	 * 交易信息
	 */
	private String tranContent;

	/**
	 * 单号
	 */
	private String orderNum;

	/**
	 * 用户ID
	 */
	private int userId;

	/**
	 * 添加时间
	 */
	private long AddTime;

	/**
	 * The framework resolves this public static CREATOR field to rebuild single records and arrays
	 * from a Parcel.
	 */
	public static final Creator<TradeInfo> CREATOR = new Creator<TradeInfo>() {
		@Override
		public TradeInfo createFromParcel(Parcel source) {
			return new TradeInfo(source);
		}

		@Override
		public TradeInfo[] newArray(int size) {
			return new TradeInfo[size];
		}
	};

	public int getId() {
		return Id;
	}

	public void setId(int id) {
		Id = id;
	}

	public int getTranCate() {
		return tranCate;
	}

	public void setTranCate(int tranCate) {
		this.tranCate = tranCate;
	}

	public double getTranMoney() {
		return tranMoney;
	}

	public void setTranMoney(double tranMoney) {
		this.tranMoney = tranMoney;
	}

	public String getTranContent() {
		return tranContent;
	}

	public void setTranContent(String tranContent) {
		this.tranContent = tranContent;
	}

	public String getOrderNum() {
		return orderNum;
	}

	public void setOrderNum(String orderNum) {
		this.orderNum = orderNum;
	}

	public int getUserId() {
		return userId;
	}

	public void setUserId(int userId) {
		this.userId = userId;
	}

	public long getAddTime() {
		return AddTime;
	}

	public void setAddTime(long addTime) {
		AddTime = addTime;
	}

	/**
	 * Must stay in step with the Parcel constructor. flat2 is written last here and read last
	 * there, and flags is ignored.
	 */
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(this.Id);
		dest.writeInt(this.tranCate);
		dest.writeDouble(this.tranMoney);
		dest.writeString(this.tranContent);
		dest.writeString(this.orderNum);
		dest.writeInt(this.userId);
		dest.writeLong(this.AddTime);
		dest.writeDouble(flat2);
	}
}
