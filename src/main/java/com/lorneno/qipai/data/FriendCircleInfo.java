/*
 * Holds one post and moves it through a Parcel. The post has its counters, text, picture list,
 * visibility, deletion and pinning flags, add time, author account fields, category and
 * share-related fields. writeToParcel and the protected Parcel constructor handle all 22 fields in
 * one fixed order; TimeAdd is the only long, and the rest are ints and strings. Because a parcel
 * is read by position, a field that is added, removed or retyped must change in both places at the
 * same position, or every later value shifts. CREATOR, found by its name, calls that constructor
 * to rebuild posts and arrays.
 */
package com.lorneno.qipai.data;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 发现 朋友圈 模块主界面
 * */

public class FriendCircleInfo implements Parcelable{
    /**
     * 主键ID
     */
    private int Id;
    /**
     * 用户OpenID，关联用户表
     */
    private int UserID;
    /**
     * 浏览数量
     */
    private int CountBrowse;
    /**
     * 点赞数量
     */
    private int CountShare;
    /**
     * 爱心数量
     */
    private int CountLove;
    /**
     * 评论数量
     */
    private int CountComment;
    /**
     * 内容
     */
    private String CContent;
    /**
     * 图片列表，多个图片以逗号分开
     */
    private String PicNo;
    /**
     * 是否公开，1为公开
     */
    private int IsOpen;
    /**
     * 是否删除，1为删除
     */
    private int IsDel;
    /**
     * 是否置顶
     */
    private int IsRecommend;
    /**
     * 添加时间
     */
    private long TimeAdd;
    /**
     * Parcelled as an int directly after TimeAdd.
     */
    private int IsActive;
    /**
     * userTel, nickName and userPhoto travel as strings in that order after IsActive.
     */
    private String userTel;//账户
    private String nickName;
    private String userPhoto;//账户头像
    private int CateID;//分类id
    private String CateName;//分类名称

    /**
     * The field it returns is declared below and is parcelled last of all.
     */
    public int getProductid() {
        return productid;
    }

    public void setProductid(int productid) {
        this.productid = productid;
    }

    /**
     * Written and read at the very end of the parcel, after fengxiangpicNo, although it is
     * declared before fengxiangContent.
     */
    private int productid;
    /**
     * fengxiangContent and fengxiangpicNo travel as strings right after flag8.
     */
    private String fengxiangContent;
    private String fengxiangpicNo;
    /**
     * Parcelled before fengxiangContent; this class stores values other than 0 and 1 as received.
     */
    private int flag8; //朋友圈通过分享发布的狀態 0 代表普通帖子 1代表通过分享发布的帖子

    /**
     * super() only runs Object's constructor, so all fields start null or zero.
     */
    public FriendCircleInfo(){
        super();
    }
    public int getCateID() {
        return CateID;
    }

    public void setCateID(int cateID) {
        CateID = cateID;
    }
    public int getFlag8() {
        return flag8;
    }

    public void setFlag8(int flag8) {
        this.flag8 = flag8;
    }
    public int getIsActive() {
        return IsActive;
    }

    public void setIsActive(int isActive) {
        IsActive = isActive;
    }

    public String getCateName() {
        return CateName;
    }

    public void setCateName(String cateName) {
        CateName = cateName;
    }

    public String getCContent() {
        return CContent;
    }

    public void setCContent(String CContent) {
        this.CContent = CContent;
    }

    public int getCountBrowse() {
        return CountBrowse;
    }

    public void setCountBrowse(int countBrowse) {
        CountBrowse = countBrowse;
    }

    public int getCountComment() {
        return CountComment;
    }

    public void setCountComment(int countComment) {
        CountComment = countComment;
    }

    public int getCountLove() {
        return CountLove;
    }

    public void setCountLove(int countLove) {
        CountLove = countLove;
    }

    public int getCountShare() {
        return CountShare;
    }

    public void setCountShare(int countShare) {
        CountShare = countShare;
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

    public int getIsOpen() {
        return IsOpen;
    }

    public void setIsOpen(int isOpen) {
        IsOpen = isOpen;
    }

    public int getIsRecommend() {
        return IsRecommend;
    }

    public void setIsRecommend(int isRecommend) {
        IsRecommend = isRecommend;
    }

    public String getPicNo() {
        return PicNo;
    }

    public void setPicNo(String picNo) {
        PicNo = picNo;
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

    public String getFengxiangContent() {
        return fengxiangContent;
    }

    public void setFengxiangContent(String fengxiangContent) {
        this.fengxiangContent = fengxiangContent;
    }

    public String getFengxiangpicNo() {
        return fengxiangpicNo;
    }

    public void setFengxiangpicNo(String fengxiangpicNo) {
        this.fengxiangpicNo = fengxiangpicNo;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Order: Id, UserID, the four counters, CContent, PicNo, IsOpen, IsDel, IsRecommend,
        // TimeAdd, IsActive, userTel, nickName, userPhoto, CateID, CateName, flag8,
        // fengxiangContent, fengxiangpicNo, productid.
        dest.writeInt(this.Id);
        dest.writeInt(this.UserID);
        dest.writeInt(this.CountBrowse);
        dest.writeInt(this.CountShare);
        dest.writeInt(this.CountLove);
        dest.writeInt(this.CountComment);
        dest.writeString(this.CContent);
        dest.writeString(this.PicNo);
        dest.writeInt(this.IsOpen);
        dest.writeInt(this.IsDel);
        dest.writeInt(this.IsRecommend);
        // The only writeLong in the parcel, so the constructor must use readLong at this position.
        dest.writeLong(this.TimeAdd);
        dest.writeInt(this.IsActive);
        dest.writeString(this.userTel);
        dest.writeString(this.nickName);
        dest.writeString(this.userPhoto);
        dest.writeInt(this.CateID);
        dest.writeString(this.CateName);
        dest.writeInt(this.flag8);
        dest.writeString(this.fengxiangContent);
        dest.writeString(this.fengxiangpicNo);
        dest.writeInt(this.productid);
    }

    /**
     * Reached through CREATOR; reads every field at the position where writeToParcel wrote it.
     */
    protected FriendCircleInfo(Parcel in) {
        this.Id = in.readInt();
        this.UserID = in.readInt();
        this.CountBrowse = in.readInt();
        this.CountShare = in.readInt();
        this.CountLove = in.readInt();
        this.CountComment = in.readInt();
        this.CContent = in.readString();
        this.PicNo = in.readString();
        this.IsOpen = in.readInt();
        this.IsDel = in.readInt();
        this.IsRecommend = in.readInt();
        this.TimeAdd = in.readLong();
        this.IsActive = in.readInt();
        this.userTel = in.readString();
        this.nickName = in.readString();
        this.userPhoto = in.readString();
        this.CateID = in.readInt();
        this.CateName = in.readString();
        this.flag8 = in.readInt();
        this.fengxiangContent = in.readString();
        this.fengxiangpicNo = in.readString();
        this.productid = in.readInt();
    }

    /**
     * Android looks this up by the name CREATOR; newArray lets typed arrays of posts be
     * unparcelled.
     */
    public static final Creator<FriendCircleInfo> CREATOR = new Creator<FriendCircleInfo>() {
        @Override
        public FriendCircleInfo createFromParcel(Parcel source) {
            return new FriendCircleInfo(source);
        }

        @Override
        public FriendCircleInfo[] newArray(int size) {
            return new FriendCircleInfo[size];
        }
    };
}
