/*
 * Carries one activity entry between Android components as a Parcelable: title, cover image, link,
 * sort order, three times, deletion flag and colour. writeToParcel and the protected Parcel
 * constructor are the only serialisation path. They must write and read the same ten fields in the
 * same order and with the same types, or every later field is read from the wrong bytes. CREATOR
 * is what the platform calls to rebuild one instance or an array.
 */
package com.lorneno.qipai.data;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 棋牌活动详细信息
 * */
public class FindActivityInfo implements Parcelable {

    /**
     * ID : 3
     * Title : 银币领取
     * CoverImg : sssssss1
     * ActivityUrl : sss2
     * Sort : 4
     * AddTime : 1493902030
     * IsDel : 0
     * StartTime : 1493902030
     * EndTime : 1493914130
     * Colour : 15


     [{'ID': 3,'Title': "银币领取",
     'CoverImg': 'sssssss1',
     'ActivityUrl': 'sss2',
     'Sort':4,
     'AddTime':0,
     'IsDel':0,
     'StartTime':0,
     'EndTime':0,
     'Colour':15}]
     */

    private int ID;
    private String Title;
    private String CoverImg;
    private String ActivityUrl;
    private int Sort;
    /**
     * Parcelled with writeLong and readLong like StartTime and EndTime; changing the type means
     * changing both calls together.
     */
    private long AddTime;
    private int IsDel;
    private long StartTime;
    private long EndTime;
    private int Colour;

    public int getColour() {
        return Colour;
    }

    public void setColour(int colour) {
        Colour = colour;
    }

    public long getEndTime() {
        return EndTime;
    }

    public void setEndTime(long endTime) {
        EndTime = endTime;
    }

    public long getStartTime() {
        return StartTime;
    }

    public void setStartTime(long startTime) {
        StartTime = startTime;
    }

    public int getID() {
        return ID;
    }

    public void setID(int ID) {
        this.ID = ID;
    }

    public String getTitle() {
        return Title;
    }

    public void setTitle(String Title) {
        this.Title = Title;
    }

    public String getCoverImg() {
        return CoverImg;
    }

    public void setCoverImg(String CoverImg) {
        this.CoverImg = CoverImg;
    }


    public String getActivityUrl() {
        return ActivityUrl;
    }

    public void setActivityUrl(String ActivityUrl) {
        this.ActivityUrl = ActivityUrl;
    }


    public int getSort() {
        return Sort;
    }

    public void setSort(int Sort) {
        this.Sort = Sort;
    }

    public long getAddTime() {
        return AddTime;
    }

    public void setAddTime(long addTime) {
        AddTime = addTime;
    }


    public int getIsDel() {
        return IsDel;
    }

    public void setIsDel(int IsDel) {
        this.IsDel = IsDel;
    }


    /**
     * Leaves strings null and numbers zero; null strings pass through writeString and come back as
     * null.
     */
    public FindActivityInfo(){

    }



    /**
     * 0 means the parcel carries no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This order is the contract with the Parcel constructor: ID, Title, CoverImg,
        // ActivityUrl, Sort, AddTime, IsDel, StartTime, EndTime, Colour.
        dest.writeInt(this.ID);
        dest.writeString(this.Title);
        dest.writeString(this.CoverImg);
        dest.writeString(this.ActivityUrl);
        dest.writeInt(this.Sort);
        dest.writeLong(this.AddTime);
        dest.writeInt(this.IsDel);
        dest.writeLong(this.StartTime);
        dest.writeLong(this.EndTime);
        dest.writeInt(this.Colour);
    }

    /**
     * Android looks this field up by the name CREATOR when unparcelling.
     */
    public static final Creator<FindActivityInfo> CREATOR = new Creator<FindActivityInfo>() {
        @Override
        public FindActivityInfo createFromParcel(Parcel source) {
            return new FindActivityInfo(source);
        }

        @Override
        public FindActivityInfo[] newArray(int size) {
            return new FindActivityInfo[size];
        }
    };

    /**
     * Reached through CREATOR; reads in the exact order in which writeToParcel writes.
     */
    protected FindActivityInfo(Parcel in) {
        this.ID = in.readInt();
        this.Title = in.readString();
        this.CoverImg = in.readString();
        this.ActivityUrl = in.readString();
        this.Sort = in.readInt();
        this.AddTime = in.readLong();
        this.IsDel = in.readInt();
        this.StartTime = in.readLong();
        this.EndTime = in.readLong();
        this.Colour = in.readInt();
    }
}
