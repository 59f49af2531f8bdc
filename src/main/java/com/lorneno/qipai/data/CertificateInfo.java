package com.lorneno.qipai.data;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 付款凭证（订单号）
 */
public class CertificateInfo implements Parcelable {
	private String orderNum;

	public CertificateInfo() {
	}

	protected CertificateInfo(Parcel in) {
		orderNum = in.readString();
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(orderNum);
	}

	@Override
	public int describeContents() {
		return 0;
	}

	public static final Creator<CertificateInfo> CREATOR = new Creator<CertificateInfo>() {
		@Override
		public CertificateInfo createFromParcel(Parcel source) {
			return new CertificateInfo(source);
		}

		@Override
		public CertificateInfo[] newArray(int size) {
			return new CertificateInfo[size];
		}
	};

	public String getOrderNum() {
		return orderNum;
	}
}
