/*
 * Describes one list or banner item by its own ID, a FindType string, a FindID, author, title,
 * cover image path, sort order and add time, and moves it through a Parcel. The Parcel constructor
 * reads the eight fields in the order writeToParcel writes them, and CREATOR calls that
 * constructor when Android unparcels an instance. Unlike the other entry classes here, AddTime is
 * an int and travels as writeInt and readInt.
 */
package com.lorneno.qipai.data;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 发现 有列表有banner的界面 详细信息。
 * */
public class FindMoudleDetailInfo implements Parcelable {


    /**
     * ID : 6
     * FindType : ExpertsExchange
     * FindID : 0
     * Author : 作者
     * Title : ssss
     * CoverImg : /Upload/img/151804481100-7290.png
     * Sort : 99
     * AddTime : 0
     */

    private int ID;
    private String FindType;
    /**
     * FindID travels as an int right after the FindType string; this class stores both as
     * received, with no check.
     */
    private int FindID;
    private String Author;
    private String Title;
    private String CoverImg;
    private int Sort;
    /**
     * An int here, so a time above Integer.MAX_VALUE cannot be held; the parcel code uses writeInt
     * and readInt to match.
     */
    private int AddTime;

    public FindMoudleDetailInfo() {

    }

    /**
     * Reads the fields in the order writeToParcel writes them; a mismatch shifts every later
     * field.
     */
    public FindMoudleDetailInfo(Parcel in) {
        this.ID = in.readInt();
        this.FindType = in.readString();
        this.FindID = in.readInt();
        this.Author = in.readString();
        this.Title = in.readString();
        this.CoverImg = in.readString();
        this.Sort = in.readInt();
        this.AddTime = in.readInt();
    }

    /**
     * Android finds this through the field name CREATOR when rebuilding instances.
     */
    public static Creator<FindMoudleDetailInfo> CREATOR = new Creator<FindMoudleDetailInfo>() {
        @Override
        public FindMoudleDetailInfo createFromParcel(Parcel source) {
            return new FindMoudleDetailInfo(source);
        }

        @Override
        public FindMoudleDetailInfo[] newArray(int size) {
            return new FindMoudleDetailInfo[size];
        }
    };

    public int getID() {
        return ID;
    }

    public void setID(int ID) {
        this.ID = ID;
    }

    public String getFindType() {
        return FindType;
    }

    public void setFindType(String FindType) {
        this.FindType = FindType;
    }

    public int getFindID() {
        return FindID;
    }

    public void setFindID(int FindID) {
        this.FindID = FindID;
    }

    public String getAuthor() {
        return Author;
    }

    public void setAuthor(String Author) {
        this.Author = Author;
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

    public int getSort() {
        return Sort;
    }

    public void setSort(int Sort) {
        this.Sort = Sort;
    }

    public int getAddTime() {
        return AddTime;
    }

    public void setAddTime(int AddTime) {
        this.AddTime = AddTime;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Parcel order: ID, FindType, FindID, Author, Title, CoverImg, Sort, AddTime.
        dest.writeInt(this.ID);
        dest.writeString(this.FindType);
        dest.writeInt(this.FindID);
        dest.writeString(this.Author);
        dest.writeString(this.Title);
        dest.writeString(this.CoverImg);
        dest.writeInt(this.Sort);
        dest.writeInt(this.AddTime);
    }
}
