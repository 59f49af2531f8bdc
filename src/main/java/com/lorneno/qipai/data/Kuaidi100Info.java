package com.lorneno.qipai.data;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

/**
 * 快递100 查询结果；data 为轨迹的 JSON 数组文本，解析后放入 detail
 */
public class Kuaidi100Info implements Parcelable {
	private String message;
	private String nu;
	private String ischeck;
	private String condition;
	private String com;
	private String status;
	private String state;
	private String data;
	private String comcontact;
	private String comurl;

	public Kuaidi100Info() {
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public void setNu(String nu) {
		this.nu = nu;
	}

	public void setIscheck(String ischeck) {
		this.ischeck = ischeck;
	}

	public void setCondition(String condition) {
		this.condition = condition;
	}

	public void setCom(String com) {
		this.com = com;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getState() {
		return state;
	}

	public void setState(String state) {
		this.state = state;
	}

	public String getData() {
		return data;
	}

	public void setData(String data) {
		this.data = data;
	}

	public void setComcontact(String comcontact) {
		this.comcontact = comcontact;
	}

	public void setComurl(String comurl) {
		this.comurl = comurl;
	}

	private ArrayList<Kuaidi100Detail> detail;

	public ArrayList<Kuaidi100Detail> getDetail() {
		return detail;
	}

	public void setDetail(ArrayList<Kuaidi100Detail> detail) {
		this.detail = detail;
	}

	protected Kuaidi100Info(Parcel in) {
		message = in.readString();
		nu = in.readString();
		ischeck = in.readString();
		condition = in.readString();
		com = in.readString();
		status = in.readString();
		state = in.readString();
		data = in.readString();
		comcontact = in.readString();
		comurl = in.readString();
		detail = in.createTypedArrayList(Kuaidi100Detail.CREATOR);
	}

	public static final Creator<Kuaidi100Info> CREATOR = new Creator<Kuaidi100Info>() {
		@Override
		public Kuaidi100Info createFromParcel(Parcel in) {
			return new Kuaidi100Info(in);
		}

		@Override
		public Kuaidi100Info[] newArray(int size) {
			return new Kuaidi100Info[size];
		}
	};

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(message);
		dest.writeString(nu);
		dest.writeString(ischeck);
		dest.writeString(condition);
		dest.writeString(com);
		dest.writeString(status);
		dest.writeString(state);
		dest.writeString(data);
		dest.writeString(comcontact);
		dest.writeString(comurl);
		dest.writeTypedList(detail);
	}
}
