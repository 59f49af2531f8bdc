/*
 * Holds one message record, with a string type, sender and recipient ids, read and delete flags,
 * content, two timestamps and display strings. writeToParcel flattens the fields and the Parcel
 * constructor, reached through CREATOR, rebuilds them in the same positional order. The layout
 * mixes strings into the int run: Type follows Id, and CContent precedes the two longs TimeAdd and
 * TimeRead. Any field added must be written and read at one matching position. Accessors only read
 * and assign.
 */
package com.lorneno.qipai.data;

import android.os.Parcel;
import android.os.Parcelable;

public class FriendMessageInfo implements Parcelable {

    private int Id;
    private String Type;
    private int COFID;
    private int SendUserID;
    private int ForUserID;
    private int IsRead;
    private int IsDel;
    private String CContent;
    private long TimeAdd;
    private long TimeRead;
    private String nickName;
    private String userPhoto;
    private String Comment;
    private String PicNo;

    /**
     * Fields start at 0, 0L or null.
     */
    public FriendMessageInfo() {

    }

    /**
     * Reads in writeToParcel's order. Swapping TimeAdd and TimeRead would give no error but would
     * exchange the two timestamps.
     */
    public FriendMessageInfo(Parcel in) {
        this.Id = in.readInt();
        this.Type = in.readString();
        this.COFID = in.readInt();
        this.SendUserID = in.readInt();
        this.ForUserID = in.readInt();
        this.IsRead = in.readInt();
        this.IsDel = in.readInt();
        this.CContent = in.readString();
        this.TimeAdd = in.readLong();
        this.TimeRead = in.readLong();
        this.nickName = in.readString();
        this.userPhoto = in.readString();
        this.Comment = in.readString();
        this.PicNo = in.readString();

    }

    public String getCContent() {
        return CContent;
    }

    public void setCContent(String CContent) {
        this.CContent = CContent;
    }

    public int getCOFID() {
        return COFID;
    }

    public void setCOFID(int COFID) {
        this.COFID = COFID;
    }

    public int getForUserID() {
        return ForUserID;
    }

    public void setForUserID(int forUserID) {
        ForUserID = forUserID;
    }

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

    public int getIsRead() {
        return IsRead;
    }

    public void setIsRead(int isRead) {
        IsRead = isRead;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getPicNo() {
        return PicNo;
    }

    public void setPicNo(String picNo) {
        PicNo = picNo;
    }

    public int getSendUserID() {
        return SendUserID;
    }

    public void setSendUserID(int sendUserID) {
        SendUserID = sendUserID;
    }

    public long getTimeAdd() {
        return TimeAdd;
    }

    public void setTimeAdd(long timeAdd) {
        TimeAdd = timeAdd;
    }

    public long getTimeRead() {
        return TimeRead;
    }

    public void setTimeRead(long timeRead) {
        TimeRead = timeRead;
    }

    public String getType() {
        return Type;
    }

    public void setType(String type) {
        Type = type;
    }

    public String getUserPhoto() {
        return userPhoto;
    }

    public void setUserPhoto(String userPhoto) {
        this.userPhoto = userPhoto;
    }

    public String getComment() {
        return Comment;
    }

    public void setComment(String comment) {
        Comment = comment;
    }

    /**
     * Android finds this field by name; createFromParcel delegates to the public Parcel
     * constructor.
     */
    public static final Creator<FriendMessageInfo> CREATOR = new Creator<FriendMessageInfo>() {
        @Override
        public FriendMessageInfo createFromParcel(Parcel in) {
            return new FriendMessageInfo(in);
        }

        @Override
        public FriendMessageInfo[] newArray(int size) {
            // Only allocates an all-null array.
            return new FriendMessageInfo[size];
        }
    };

    @Override
    public int describeContents() {
        // No file descriptors are written, so no flags are reported.
        return 0;
    }

    /**
     * Positional layout: Id, Type, COFID, SendUserID, ForUserID, IsRead, IsDel, CContent, TimeAdd,
     * TimeRead, nickName, userPhoto, Comment, PicNo.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.Id);
        dest.writeString(this.Type);
        dest.writeInt(this.COFID);
        dest.writeInt(this.SendUserID);
        dest.writeInt(this.ForUserID);
        dest.writeInt(this.IsRead);
        dest.writeInt(this.IsDel);
        dest.writeString(this.CContent);
        dest.writeLong(this.TimeAdd);
        dest.writeLong(this.TimeRead);
        dest.writeString(this.nickName);
        dest.writeString(this.userPhoto);
        dest.writeString(this.Comment);
        dest.writeString(this.PicNo);

    }
}
