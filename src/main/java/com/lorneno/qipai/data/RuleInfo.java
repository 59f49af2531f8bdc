package com.lorneno.qipai.data;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 规则设置
 */
public class RuleInfo implements Parcelable {
	private int id;
	private int ruleType;
	private double ruleValue;
	private long setTime;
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

	public RuleInfo() {
	}

	protected RuleInfo(Parcel in) {
		id = in.readInt();
		ruleType = in.readInt();
		ruleValue = in.readDouble();
		setTime = in.readLong();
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
		dest.writeInt(ruleType);
		dest.writeDouble(ruleValue);
		dest.writeLong(setTime);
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

	public static final Creator<RuleInfo> CREATOR = new Creator<RuleInfo>() {
		@Override
		public RuleInfo createFromParcel(Parcel source) {
			return new RuleInfo(source);
		}

		@Override
		public RuleInfo[] newArray(int size) {
			return new RuleInfo[size];
		}
	};

	public void setId(int id) {
		this.id = id;
	}

	public int getRuleType() {
		return ruleType;
	}

	public void setRuleType(int ruleType) {
		this.ruleType = ruleType;
	}

	public double getRuleValue() {
		return ruleValue;
	}

	public void setRuleValue(double ruleValue) {
		this.ruleValue = ruleValue;
	}

	public void setSetTime(long setTime) {
		this.setTime = setTime;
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

	public String getRemark1() {
		return remark1;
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
