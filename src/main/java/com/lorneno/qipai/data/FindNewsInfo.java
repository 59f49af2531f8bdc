/*
 * Holds one news item (title, source, two times, type, deletion flag, link, photo and a NewSetID)
 * and moves it through a Parcel. writeToParcel and the protected Parcel constructor handle all ten
 * fields in the same order. NewSetID goes fourth there even though it is declared later, so the
 * parcel order, not the declaration order, is what both sides must agree on. CREATOR rebuilds
 * instances from that order.
 */
package com.lorneno.qipai.data;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * ID : 3
 * Title : Just-in-title梳理味儿开环2
 * NewsSource : 这里是假数据
 * NewsTime : 1492407480
 * TimeAdd : 0
 * TypeID : 1
 * IsDel : 0
 * NewsPhoto :
 * URL : http://www.baidu.com'
 *
 * ---------------------------------------------
 *
 * [{'ID':3,
 * 'NewSetID':1,
 * 'NewSetID':1,
 * 'NewsSource':'这里是假数据',
 * 'Title':'Just-in-title梳理味儿开环2',
 * 'NewsTime':'2017-04-17 09:38:00',
 * 'TimeAdd':'0000-00-00 00:00:00',
 * 'TypeID':1,
 * 'IsDel':0
 * }
 * ' 'URL':'http://www.baidu.com'
 */

public class FindNewsInfo implements Parcelable{

    private int ID;
    private String Title;//标题
    private String NewsSource;//来源
    /**
     * A long, parcelled with writeLong and readLong, as TimeAdd is.
     */
    private long NewsTime;//发布时间，即文章的 创建时间
    private long TimeAdd;//入库时间
    private int TypeID;
    private int IsDel;//是否删除，0-否，1-是
    private String URL;//新闻链接
    /**
     * Fourth in the parcel, right after NewsSource.
     */
    private int NewSetID;
    /**
     * Parcelled last, after URL.
     */
    private String photo;

    /**
     * Leaves all strings null and numbers zero.
     */
    public FindNewsInfo(){

    }
    public String getPhoto() {
        return photo;
    }

    public void setPhoto(String photo) {
        this.photo = photo;
    }

    public int getID() {
        return ID;
    }

    public void setID(int ID) {
        this.ID = ID;
    }

    public int getIsDel() {
        return IsDel;
    }

    public void setIsDel(int isDel) {
        IsDel = isDel;
    }

    public int getNewSetID(){
        return NewSetID;
    }

    public void setNewSetID(int newSetID){
        this.NewSetID = newSetID;
    }
    public String getNewsSource() {
        return NewsSource;
    }

    public void setNewsSource(String newsSource) {
        NewsSource = newsSource;
    }

    public long getNewsTime() {
        return NewsTime;
    }

    public void setNewsTime(long newsTime) {
        NewsTime = newsTime;
    }

    public long getTimeAdd() {
        return TimeAdd;
    }

    public void setTimeAdd(long timeAdd) {
        TimeAdd = timeAdd;
    }

    public String getTitle() {
        return Title;
    }

    public void setTitle(String title) {
        Title = title;
    }

    public int getTypeID() {
        return TypeID;
    }

    public void setTypeID(int typeID) {
        TypeID = typeID;
    }

    public String getURL() {
        return URL;
    }

    public void setURL(String URL) {
        this.URL = URL;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.ID);
        dest.writeString(this.Title);
        dest.writeString(this.NewsSource);
        // Written between NewsSource and NewsTime; the constructor reads it at the same spot.
        dest.writeInt(this.NewSetID);
        dest.writeLong(this.NewsTime);
        dest.writeLong(this.TimeAdd);
        dest.writeInt(this.TypeID);
        dest.writeInt(this.IsDel);
        dest.writeString(this.URL);
        dest.writeString(this.photo);
    }

    public static final Creator<FindNewsInfo> CREATOR = new Creator<FindNewsInfo>() {
        @Override
        public FindNewsInfo createFromParcel(Parcel source) {
            return new FindNewsInfo(source);
        }

        @Override
        public FindNewsInfo[] newArray(int size) {
            return new FindNewsInfo[size];
        }
    };

    /**
     * Reached through CREATOR; each read mirrors one write in writeToParcel, in order.
     */
    protected FindNewsInfo(Parcel in) {
        this.ID = in.readInt();
        this.Title = in.readString();
        this.NewsSource = in.readString();
        this.NewSetID = in.readInt();
        this.NewsTime = in.readLong();
        this.TimeAdd = in.readLong();
        this.TypeID = in.readInt();
        this.IsDel = in.readInt();
        this.URL = in.readString();
        this.photo = in.readString();
    }

}
