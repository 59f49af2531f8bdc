/*
 * Holds one comment record as plain fields and moves it between Android components through a
 * Parcel. writeToParcel appends the fields in a fixed sequence, and the Parcel constructor,
 * reached through CREATOR, reads them back in that same sequence, because a Parcel stores no field
 * names. That sequence differs from the declaration order: ReplyUserID is written before
 * ReleaseUserID. A new field must therefore go at the same position in both methods. Getters and
 * setters only read and assign, with no checks.
 */
package com.lorneno.qipai.data;

import android.os.Parcel;
import android.os.Parcelable;

public class FriendCommentInfo implements Parcelable {

    private int Id;
    private int UserID;
    private int COFID;
    private int CommentID;
    private String Content;
    private int IsDel;
    private int IsRead;
    private int ReleaseUserID;
    private int ReplyUserID;
    private long TimeAdd;
    private String userTel;
    private String nickName;
    private String userPhoto;
    private String ReplyUserName;

    /**
     * Leaves every int at 0, TimeAdd at 0L and every string null until setters fill them.
     */
    public FriendCommentInfo() {

    }

    /**
     * Reads values in exactly the order writeToParcel wrote them. One mismatch shifts every later
     * value, so an int could be read from the bytes of a string, for example. A string written as
     * null comes back as null.
     */
    protected FriendCommentInfo(Parcel in) {
        this.Id = in.readInt();
        this.UserID = in.readInt();
        this.COFID = in.readInt();
        this.CommentID = in.readInt();
        this.ReplyUserID = in.readInt();
        this.ReleaseUserID = in.readInt();
        this.Content = in.readString();
        this.TimeAdd = in.readLong();
        this.IsDel = in.readInt();
        this.IsRead = in.readInt();
        this.userTel = in.readString();
        this.nickName = in.readString();
        this.userPhoto = in.readString();
        this.ReplyUserName = in.readString();

    }

    public int getCOFID() {
        return COFID;
    }

    public void setCOFID(int COFID) {
        this.COFID = COFID;
    }

    public int getCommentID() {
        return CommentID;
    }

    public void setCommentID(int commentID) {
        CommentID = commentID;
    }

    public String getContent() {
        return Content;
    }

    public void setContent(String content) {
        Content = content;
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

    public int getReleaseUserID() {
        return ReleaseUserID;
    }

    public void setReleaseUserID(int releaseUserID) {
        ReleaseUserID = releaseUserID;
    }

    public int getReplyUserID() {
        return ReplyUserID;
    }

    public void setReplyUserID(int replyUserID) {
        ReplyUserID = replyUserID;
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

    public String getReplyUserName() {
        return ReplyUserName;
    }

    public void setReplyUserName(String replyUserName) {
        ReplyUserName = replyUserName;
    }

    /**
     * Android's unparceling finds this static field by its name on the class. createFromParcel
     * hands the Parcel straight to the constructor.
     */
    public static final Creator<FriendCommentInfo> CREATOR = new Creator<FriendCommentInfo>() {
        @Override
        public FriendCommentInfo createFromParcel(Parcel in) {
            return new FriendCommentInfo(in);
        }

        @Override
        public FriendCommentInfo[] newArray(int size) {
            // Returns an array of the requested size with every slot null; the Parcel fills it
            // when it reads a typed array.
            return new FriendCommentInfo[size];
        }
    };

    @Override
    public int describeContents() {
        // Zero means the flattened data holds no file descriptors.
        return 0;
    }

    /**
     * This sequence is the wire layout: Id, UserID, COFID, CommentID, ReplyUserID, ReleaseUserID,
     * Content, TimeAdd (as a long), IsDel, IsRead, then the four user strings.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.Id);
        dest.writeInt(this.UserID);
        dest.writeInt(this.COFID);
        dest.writeInt(this.CommentID);
        dest.writeInt(this.ReplyUserID);
        dest.writeInt(this.ReleaseUserID);
        dest.writeString(this.Content);
        dest.writeLong(this.TimeAdd);
        dest.writeInt(this.IsDel);
        dest.writeInt(this.IsRead);
        dest.writeString(this.userTel);
        dest.writeString(this.nickName);
        dest.writeString(this.userPhoto);
        dest.writeString(this.ReplyUserName);

    }
}
