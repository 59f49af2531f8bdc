/*
 * Holds one record with id, review string, product and user ids, a long price, end and add
 * timestamps, and display strings, state and special-type ints. It can be built field by field,
 * from a thirteen-argument constructor, or from a Parcel through CREATOR. writeToParcel and the
 * Parcel constructor share one positional layout. The full constructor takes its arguments in a
 * different order from that layout.
 */
package com.lorneno.qipai.data;

import android.os.Parcel;
import android.os.Parcelable;

public class HistoryPaiPinInfo implements Parcelable {
    private int ID;
    private String ReviewNo;
    private int ProductID;
    private int UserID;
    private long Price;
    private long TimeEnd;
    private long TimeAdd;
    private String PaipinName;
    private String PicMainTomorrow;
    private String UserTel;
    private String NickName;
    private int State;
    private int SpecialType;

    /**
     * All thirteen fields start at 0, 0L or null.
     */
    public HistoryPaiPinInfo() {

    }

    /**
     * Arguments are positional and do not follow the parcel order. For example, productID,
     * reviewNo and state come between price and timeAdd. Several ints and two longs sit near each
     * other (timeAdd, timeEnd; productID, state, userID), so passing two of them swapped still
     * compiles and silently stores the wrong values.
     */
    public HistoryPaiPinInfo(int ID, String nickName, String paipinName, String picMainTomorrow, long price,
                             int productID, String reviewNo, int state,
                             long timeAdd, long timeEnd, int userID, String userTel, int specialType ) {
        super();
        this.ID = ID;
        NickName = nickName;
        PaipinName = paipinName;
        PicMainTomorrow = picMainTomorrow;
        Price = price;
        ProductID = productID;
        ReviewNo = reviewNo;
        State = state;
        TimeAdd = timeAdd;
        TimeEnd = timeEnd;
        UserID = userID;
        UserTel = userTel;
        SpecialType = specialType;
    }

    /**
     * Reads ID, ReviewNo, ProductID, UserID, Price, TimeEnd, TimeAdd, then the four strings, State
     * and SpecialType. This matches writeToParcel; TimeEnd is read before TimeAdd.
     */
    public HistoryPaiPinInfo(Parcel in) {
        ID = in.readInt();
        ReviewNo = in.readString();
        ProductID = in.readInt();
        UserID = in.readInt();
        Price = in.readLong();
        TimeEnd = in.readLong();
        TimeAdd = in.readLong();
        PaipinName = in.readString();
        PicMainTomorrow = in.readString();
        UserTel = in.readString();
        NickName = in.readString();
        State = in.readInt();
        SpecialType = in.readInt();
    }

    public int getID() {
        return ID;
    }

    public void setID(int ID) {
        this.ID = ID;
    }

    public String getNickName() {
        return NickName;
    }

    public void setNickName(String nickName) {
        NickName = nickName;
    }

    public String getPaipinName() {
        return PaipinName;
    }

    public void setPaipinName(String paipinName) {
        PaipinName = paipinName;
    }

    public String getPicMainTomorrow() {
        return PicMainTomorrow;
    }

    public void setPicMainTomorrow(String picMainTomorrow) {
        PicMainTomorrow = picMainTomorrow;
    }

    public long getPrice() {
        return Price;
    }

    public void setPrice(long price) {
        Price = price;
    }

    public int getProductID() {
        return ProductID;
    }

    public void setProductID(int productID) {
        ProductID = productID;
    }

    public String getReviewNo() {
        return ReviewNo;
    }

    public void setReviewNo(String reviewNo) {
        ReviewNo = reviewNo;
    }

    public int getState() {
        return State;
    }

    public void setState(int state) {
        State = state;
    }

    public long getTimeAdd() {
        return TimeAdd;
    }

    public void setTimeAdd(long timeAdd) {
        TimeAdd = timeAdd;
    }

    public long getTimeEnd() {
        return TimeEnd;
    }

    public void setTimeEnd(long timeEnd) {
        TimeEnd = timeEnd;
    }

    public int getUserID() {
        return UserID;
    }

    public void setUserID(int userID) {
        UserID = userID;
    }

    public String getUserTel() {
        return UserTel;
    }

    public void setUserTel(String userTel) {
        UserTel = userTel;
    }

    public int getSpecialType() {
        return SpecialType;
    }

    public void setSpecialType(int specialType) {
        SpecialType = specialType;
    }

    /**
     * Android locates this field by name; it forwards to the public Parcel constructor.
     */
    public static final Creator<HistoryPaiPinInfo> CREATOR = new Creator<HistoryPaiPinInfo>() {
        @Override
        public HistoryPaiPinInfo createFromParcel(Parcel in) {
            return new HistoryPaiPinInfo(in);
        }

        @Override
        public HistoryPaiPinInfo[] newArray(int size) {
            // Returns null slots of the given count.
            return new HistoryPaiPinInfo[size];
        }
    };

    @Override
    public int describeContents() {
        // No file descriptors, hence zero.
        return 0;
    }

    /**
     * Any reordering here needs the same change in the Parcel constructor. The three longs (Price,
     * TimeEnd, TimeAdd) are adjacent, so swapping two of them fails silently rather than with an
     * error.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(ID);
        dest.writeString(ReviewNo);
        dest.writeInt(ProductID);
        dest.writeInt(UserID);
        dest.writeLong(Price);
        dest.writeLong(TimeEnd);
        dest.writeLong(TimeAdd);
        dest.writeString(PaipinName);
        dest.writeString(PicMainTomorrow);
        dest.writeString(UserTel);
        dest.writeString(NickName);
        dest.writeInt(State);
        dest.writeInt(SpecialType);
    }
}
