/*
 * Holds one product offer: id, name, three quantity counts, a limit flag with its limit amount, a
 * double price, an int yinzidikou value and an image string. It travels through a Parcel by
 * position: writeToParcel emits the fields in declaration order, and the protected Parcel
 * constructor reads them back in that order. Code outside the package or subclasses therefore
 * rebuilds instances through CREATOR. Setters assign without validation, so the counts and price
 * accept any value, negatives included.
 */
package com.lorneno.qipai.data;

import android.os.Parcel;
import android.os.Parcelable;

public class GroupBuyInfo implements Parcelable {

    private int productid;
    private String productname;
    private int quantity;
    private int quantity_sold;
    private int quantity_sys;
    private int is_limit;
    private int limit_quantity;
    /**
     * Written and read with writeDouble/readDouble, so the full double value travels unchanged.
     */
    private double price;
    private int yinzidikou;
    private String imageUrl;

    public int getProductid() {
        return productid;
    }

    public void setProductid(int productid) {
        this.productid = productid;
    }

    public String getProductname() {
        return productname;
    }

    public void setProductname(String productname) {
        this.productname = productname;
    }

    public int getQuantity() {
        return quantity;
    }

    public void setQuantity(int quantity) {
        this.quantity = quantity;
    }

    public int getQuantity_sold() {
        return quantity_sold;
    }

    public void setQuantity_sold(int quantity_sold) {
        this.quantity_sold = quantity_sold;
    }

    public int getQuantity_sys() {
        return quantity_sys;
    }

    public void setQuantity_sys(int quantity_sys) {
        this.quantity_sys = quantity_sys;
    }

    public int getIs_limit() {
        return is_limit;
    }

    public void setIs_limit(int is_limit) {
        this.is_limit = is_limit;
    }

    public int getLimit_quantity() {
        return limit_quantity;
    }

    public void setLimit_quantity(int limit_quantity) {
        this.limit_quantity = limit_quantity;
    }

    public double getPrice() {
        return price;
    }

    public void setPrice(double price) {
        this.price = price;
    }

    public int getYinzidikou() {
        return yinzidikou;
    }

    public void setYinzidikou(int yinzidikou) {
        this.yinzidikou = yinzidikou;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    @Override
    public int describeContents() {
        // Zero: the parcel carries no file descriptors.
        return 0;
    }

    /**
     * Order here must equal the constructor's reads: productid, productname, quantity,
     * quantity_sold, quantity_sys, is_limit, limit_quantity, price, yinzidikou, imageUrl.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.productid);
        dest.writeString(this.productname);
        dest.writeInt(this.quantity);
        dest.writeInt(this.quantity_sold);
        dest.writeInt(this.quantity_sys);
        dest.writeInt(this.is_limit);
        dest.writeInt(this.limit_quantity);
        dest.writeDouble(this.price);
        dest.writeInt(this.yinzidikou);
        dest.writeString(this.imageUrl);
    }

    /**
     * Defaults are 0, 0.0 and null until setters run.
     */
    public GroupBuyInfo() {
    }

    /**
     * Reads each value at the position writeToParcel used. Reading price with readInt, say, would
     * misalign every following field.
     */
    protected GroupBuyInfo(Parcel in) {
        this.productid = in.readInt();
        this.productname = in.readString();
        this.quantity = in.readInt();
        this.quantity_sold = in.readInt();
        this.quantity_sys = in.readInt();
        this.is_limit = in.readInt();
        this.limit_quantity = in.readInt();
        this.price = in.readDouble();
        this.yinzidikou = in.readInt();
        this.imageUrl = in.readString();
    }

    /**
     * Found by name during unparceling; it forwards the source Parcel to the protected
     * constructor.
     */
    public static final Parcelable.Creator<GroupBuyInfo> CREATOR = new Parcelable.Creator<GroupBuyInfo>() {
        @Override
        public GroupBuyInfo createFromParcel(Parcel source) {
            return new GroupBuyInfo(source);
        }

        @Override
        public GroupBuyInfo[] newArray(int size) {
            // Allocates null slots only.
            return new GroupBuyInfo[size];
        }
    };
}
