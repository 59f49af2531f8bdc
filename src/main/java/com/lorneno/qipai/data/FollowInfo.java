package com.lorneno.qipai.data;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 关注/粉丝 用户实体
 */
public class FollowInfo implements Parcelable {
	private int userId;
	private String nickName;
	private String userPhoto;

	public FollowInfo() {
	}

	protected FollowInfo(Parcel in) {
		userId = in.readInt();
		nickName = in.readString();
		userPhoto = in.readString();
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(userId);
		dest.writeString(nickName);
		dest.writeString(userPhoto);
	}

	@Override
	public int describeContents() {
		return 0;
	}

	public static final Creator<FollowInfo> CREATOR = new Creator<FollowInfo>() {
		@Override
		public FollowInfo createFromParcel(Parcel source) {
			return new FollowInfo(source);
		}

		@Override
		public FollowInfo[] newArray(int size) {
			return new FollowInfo[size];
		}
	};

	public int getUserId() {
		return userId;
	}

	public void setUserId(int userId) {
		this.userId = userId;
	}

	public String getNickName() {
		return nickName;
	}

	public void setNickName(String nickName) {
		this.nickName = nickName;
	}

	public String getUserPhoto() {
		return userPhoto;
	}

	public void setUserPhoto(String userPhoto) {
		this.userPhoto = userPhoto;
	}
}
