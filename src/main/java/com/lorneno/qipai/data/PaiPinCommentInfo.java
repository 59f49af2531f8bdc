/*
 * Holds one comment record as an Android Parcelable. The record has ids, a level, content and
 * nickname strings, sender and receiver user ids, an examine value, two long times, a photo string
 * and reply data. Its Parcel constructor is public, so callers can build one directly from a
 * parcel as well as through CREATOR. writeToParcel and that constructor must stay in the same
 * field order, which ends with NewCommentID.
 */
package com.lorneno.qipai.data;

import android.annotation.SuppressLint;
import android.os.Parcel;
import android.os.Parcelable;

@SuppressLint("SimpleDateFormat")
public class PaiPinCommentInfo implements Parcelable {
	private int ID;
	private int CommentID;
	private int CommentLevel;
	private String CommentContent;
	private String FromNickName;
	private int FromUser;
	private int IsExamine;
	private int ProductID;
	private long TimeAdd;
	private long TimeExamine;
	private int ToUser;
	private String PaipinName;
	private String ToNickName;

	/**
	 * userPhoto, ReplyContent and NewCommentID are declared after the other fields, and they are
	 * written and read last, in this same order.
	 */
	private String userPhoto;

	private String ReplyContent;
	private int NewCommentID;

	public PaiPinCommentInfo() {

	}

	/**
	 * Mirrors writeToParcel field for field. A parcel written with a different field order would
	 * load wrong values into these fields, because nothing here checks names or types.
	 */
	public PaiPinCommentInfo(Parcel in) {
		this.ID = in.readInt();
		this.CommentID = in.readInt();
		this.CommentLevel = in.readInt();
		this.CommentContent = in.readString();
		this.FromNickName = in.readString();
		this.FromUser = in.readInt();
		this.IsExamine = in.readInt();
		this.ProductID = in.readInt();
		this.TimeAdd = in.readLong();
		this.TimeExamine = in.readLong();
		this.ToUser = in.readInt();
		this.PaipinName = in.readString();
		this.ToNickName = in.readString();
		this.userPhoto = in.readString();
		this.ReplyContent = in.readString();
		this.NewCommentID = in.readInt();
	}

	public int getNewCommentID() {
		return NewCommentID;
	}

	public void setNewCommentID(int newCommentID) {
		NewCommentID = newCommentID;
	}

	public String getReplyContent() {
		return ReplyContent;
	}

	public void setReplyContent(String replyContent) {
		ReplyContent = replyContent;
	}

	public String getUserPhoto() {
		return userPhoto;
	}

	public void setUserPhoto(String userPhoto) {
		this.userPhoto = userPhoto;
	}

	public String getCommentContent() {
		return CommentContent;
	}

	public void setCommentContent(String commentContent) {
		CommentContent = commentContent;
	}

	public int getCommentID() {
		return CommentID;
	}

	public void setCommentID(int commentID) {
		CommentID = commentID;
	}

	public String getFromNickName() {
		return FromNickName;
	}

	public void setFromNickName(String fromNickName) {
		FromNickName = fromNickName;
	}

	public int getFromUser() {
		return FromUser;
	}

	public void setFromUser(int fromUser) {
		FromUser = fromUser;
	}

	public int getID() {
		return ID;
	}

	/**
	 * The parameter iD differs from the field ID only in case, so the bare assignment reaches the
	 * field.
	 */
	public void setID(int iD) {
		ID = iD;
	}

	public int getIsExamine() {
		return IsExamine;
	}

	public void setIsExamine(int isExamine) {
		IsExamine = isExamine;
	}

	public String getPaipinName() {
		return PaipinName;
	}

	public void setPaipinName(String paipinName) {
		PaipinName = paipinName;
	}

	public int getProductID() {
		return ProductID;
	}

	public void setProductID(int productID) {
		ProductID = productID;
	}

	/**
	 * TimeAdd and TimeExamine are raw longs. This class neither formats nor converts them.
	 */
	public long getTimeAdd() {
		return TimeAdd;
	}

	public void setTimeAdd(long timeAdd) {
		TimeAdd = timeAdd;
	}

	public long getTimeExamine() {
		return TimeExamine;
	}

	public void setTimeExamine(long timeExamine) {
		TimeExamine = timeExamine;
	}

	public String getToNickName() {
		return ToNickName;
	}

	public void setToNickName(String toNickName) {
		ToNickName = toNickName;
	}

	public int getToUser() {
		return ToUser;
	}

	public void setToUser(int toUser) {
		ToUser = toUser;
	}

	public int getCommentLevel() {
		return CommentLevel;
	}

	public void setCommentLevel(int commentLevel) {
		CommentLevel = commentLevel;
	}

	public static final Parcelable.Creator<PaiPinCommentInfo> CREATOR = new Parcelable.Creator<PaiPinCommentInfo>() {

		@Override
		public PaiPinCommentInfo createFromParcel(Parcel in) {
			return new PaiPinCommentInfo(in);
		}

		@Override
		public PaiPinCommentInfo[] newArray(int size) {
			return new PaiPinCommentInfo[size];
		}
	};

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(ID);
		dest.writeInt(CommentID);
		dest.writeInt(CommentLevel);
		dest.writeString(CommentContent);
		dest.writeString(FromNickName);
		dest.writeInt(FromUser);
		dest.writeInt(IsExamine);
		dest.writeInt(ProductID);
		dest.writeLong(TimeAdd);
		dest.writeLong(TimeExamine);
		dest.writeInt(ToUser);
		dest.writeString(PaipinName);
		dest.writeString(ToNickName);
		dest.writeString(userPhoto);
		dest.writeString(ReplyContent);
		dest.writeInt(NewCommentID);
	}

}
