/*
 * Holds one module entry (ID, name, cover image path, sort order and add time) and moves it
 * through a Parcel. The public Parcel constructor reads ID, Name, CoverImg, Sort and AddTime in
 * the same order and types that writeToParcel writes them, so the two must change together.
 * CREATOR, found by its name when unparcelling, calls that constructor.
 */
package com.lorneno.qipai.data;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 发现模块
 */

public class FindModuleInfo implements Parcelable {


    /**
     * ID : 1
     * Name : 大众赛事
     * CoverImg : /Upload/img/151804757600-430.png
     * Sort : 99
     * AddTime : 0
     */

    private int ID;
    private String Name;
    private String CoverImg;
    private int Sort;
    /**
     * Parcelled with writeLong and readLong; the other numeric fields travel as ints.
     */
    private long AddTime;

    public FindModuleInfo() {

    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Any field added to writeToParcel needs a matching read here at the same position.
     */
    public FindModuleInfo(Parcel in) {
        this.ID = in.readInt();
        this.Name = in.readString();
        this.CoverImg = in.readString();
        this.Sort = in.readInt();
        this.AddTime = in.readLong();
    }

    public static Creator<FindModuleInfo> CREATOR = new Creator<FindModuleInfo>() {
        @Override
        public FindModuleInfo createFromParcel(Parcel source) {
            return new FindModuleInfo(source);
        }

        @Override
        public FindModuleInfo[] newArray(int size) {
            return new FindModuleInfo[size];
        }
    };

    public int getID() {
        return ID;
    }

    public void setID(int ID) {
        this.ID = ID;
    }

    public String getName() {
        return Name;
    }

    public void setName(String Name) {
        this.Name = Name;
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

    public long getAddTime() {
        return AddTime;
    }

    public void setAddTime(long addTime) {
        AddTime = addTime;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.ID);
        dest.writeString(this.Name);
        dest.writeString(this.CoverImg);
        dest.writeInt(this.Sort);
        dest.writeLong(this.AddTime);
    }
}
