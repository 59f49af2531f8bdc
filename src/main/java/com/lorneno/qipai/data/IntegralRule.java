/*
 * Holds ten string values, all fields of this class, and moves them through a Parcel.
 * writeToParcel writes them in declaration order and the protected Parcel constructor reads them
 * back in that order through CREATOR. All ten are strings, so swapping two would raise no error
 * and would silently exchange their values.
 */
package com.lorneno.qipai.data;

import android.os.Parcel;
import android.os.Parcelable;

public class IntegralRule implements Parcelable {

    private String sign;
    private String praise;
    private String share;
    private String offer;
    private String release;
    private String invitation;
    private String avatar;
    private String personal;
    private String firstorder;
    private String password;


    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Null strings are allowed; Parcel writes them so that readString returns null again.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.sign);
        dest.writeString(this.praise);
        dest.writeString(this.share);
        dest.writeString(this.offer);
        dest.writeString(this.release);
        dest.writeString(this.invitation);
        dest.writeString(this.avatar);
        dest.writeString(this.personal);
        dest.writeString(this.firstorder);
        dest.writeString(this.password);
    }

    /**
     * All ten strings start null.
     */
    public IntegralRule() {
    }

    /**
     * Reads sign, praise, share, offer, release, invitation, avatar, personal, firstorder and
     * password, matching the write order one for one.
     */
    protected IntegralRule(Parcel in) {
        this.sign = in.readString();
        this.praise = in.readString();
        this.share = in.readString();
        this.offer = in.readString();
        this.release = in.readString();
        this.invitation = in.readString();
        this.avatar = in.readString();
        this.personal = in.readString();
        this.firstorder = in.readString();
        this.password = in.readString();
    }

    /**
     * Android looks this up by name; createFromParcel delegates to the protected constructor.
     */
    public static final Parcelable.Creator<IntegralRule> CREATOR = new Parcelable.Creator<IntegralRule>() {
        @Override
        public IntegralRule createFromParcel(Parcel source) {
            return new IntegralRule(source);
        }

        @Override
        public IntegralRule[] newArray(int size) {
            return new IntegralRule[size];
        }
    };
}
