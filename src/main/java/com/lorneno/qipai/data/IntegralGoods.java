/*
 * Holds one goods record: id, name, type, a double freight, an int integral, a description, stock,
 * two picture strings and an int somemoney. Within this class the fields are assigned only by the
 * Parcel constructor and read only by writeToParcel, always in declaration order. CREATOR links
 * unparceling to that protected constructor.
 */
package com.lorneno.qipai.data;

import android.os.Parcel;
import android.os.Parcelable;

public class IntegralGoods implements Parcelable{

    private int id;
    private String goodsname;
    private int goodstype;
    /**
     * Carried with writeDouble/readDouble, unlike the neighbouring ints.
     */
    private double freight;
    private int integral;
    private String describle;
    private int stock;
    private String picmain;
    private String pic;
    private int somemoney;

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Sequence: id, goodsname, goodstype, freight, integral, describle, stock, picmain, pic,
     * somemoney; the constructor must read exactly this.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.id);
        dest.writeString(this.goodsname);
        dest.writeInt(this.goodstype);
        dest.writeDouble(this.freight);
        dest.writeInt(this.integral);
        dest.writeString(this.describle);
        dest.writeInt(this.stock);
        dest.writeString(this.picmain);
        dest.writeString(this.pic);
        dest.writeInt(this.somemoney);
    }

    /**
     * Leaves all fields at 0, 0.0 or null.
     */
    public IntegralGoods() {
    }

    /**
     * Protected, so outside the package instances come from a Parcel only through CREATOR.
     */
    protected IntegralGoods(Parcel in) {
        this.id = in.readInt();
        this.goodsname = in.readString();
        this.goodstype = in.readInt();
        this.freight = in.readDouble();
        this.integral = in.readInt();
        this.describle = in.readString();
        this.stock = in.readInt();
        this.picmain = in.readString();
        this.pic = in.readString();
        this.somemoney = in.readInt();
    }

    /**
     * Found by name during unparceling.
     */
    public static final Parcelable.Creator<IntegralGoods> CREATOR = new Parcelable.Creator<IntegralGoods>() {
        @Override
        public IntegralGoods createFromParcel(Parcel source) {
            return new IntegralGoods(source);
        }

        @Override
        public IntegralGoods[] newArray(int size) {
            return new IntegralGoods[size];
        }
    };
}
