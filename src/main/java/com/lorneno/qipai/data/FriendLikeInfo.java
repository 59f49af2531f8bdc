/*
 * Holds one like record as plain fields and carries it through a Parcel. writeToParcel and the
 * Parcel constructor must list the fields in the same sequence, since values are matched by
 * position alone. Both methods use Id, UserID, COFID, ReleaseUserID, IsRead, TimeAdd and then
 * three strings. Accessors only read and assign.
 */
package com.lorneno.qipai.data;

import android.os.Parcel;
import android.os.Parcelable;

public class FriendLikeInfo implements Parcelable {

    private int Id;
    private int UserID;
    private int COFID;
    private int IsRead;
    private int ReleaseUserID;
    private long TimeAdd;
    private String userTel;
    private String nickName;
    private String userPhoto;

    /**
     * Numbers default to 0 and strings to null.
     */
    public FriendLikeInfo() {

    }
    /**
     * Unlike the comment class, this Parcel constructor is public, so callers can build an
     * instance from a Parcel without CREATOR. The Parcel must be positioned at the start of data
     * written by writeToParcel.
     */
    public  FriendLikeInfo(Parcel in) {
        this.Id = in.readInt();
        this.UserID = in.readInt();
        this.COFID = in.readInt();
        this.ReleaseUserID = in.readInt();
        this.IsRead = in.readInt();
        this.TimeAdd = in.readLong();
        this.userTel = in.readString();
        this.nickName = in.readString();
        this.userPhoto=  in.readString();
    }

    public int getCOFID() {
        return COFID;
    }

    public void setCOFID(int COFID) {
        this.COFID = COFID;
    }

    public int getId() {
        return Id;
    }

    public void setId(int id) {
        Id = id;
    }

    public int getIsRead() {
        return IsRead;
    }

    public void setIsRead(int isRead) {
        IsRead = isRead;
    }

    public int getReleaseUserID() {
        return ReleaseUserID;
    }

    public void setReleaseUserID(int releaseUserID) {
        ReleaseUserID = releaseUserID;
    }

    public long getTimeAdd() {
        return TimeAdd;
    }

    public void setTimeAdd(long timeAdd) {
        TimeAdd = timeAdd;
    }

    public int getUserID() {
        return UserID;
    }

    public void setUserID(int userID) {
        UserID = userID;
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

    public String getUserTel() {
        return userTel;
    }

    public void setUserTel(String userTel) {
        this.userTel = userTel;
    }
    /**
     * Looked up by name during unparceling; it delegates to the public Parcel constructor.
     */
    public static final Creator<FriendLikeInfo> CREATOR = new Creator<FriendLikeInfo>() {
        @Override
        public FriendLikeInfo createFromParcel(Parcel in) {
            return new FriendLikeInfo(in);
        }

        @Override
        public FriendLikeInfo[] newArray(int size) {
            // Only allocates slots, all null.
            return new FriendLikeInfo[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Changing this order without the same change in the constructor breaks every value read after
     * the moved one. TimeAdd is the only long, and the last three values are strings that may be
     * null.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.Id);
        dest.writeInt(this.UserID);
        dest.writeInt(this.COFID);
        dest.writeInt(this.ReleaseUserID);
        dest.writeInt(this.IsRead);
        dest.writeLong(this.TimeAdd);
        dest.writeString(this.userTel);
        dest.writeString(this.nickName);
        dest.writeString(this.userPhoto);

    }
}
