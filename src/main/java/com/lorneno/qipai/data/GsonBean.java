/*
 * Plain holder for six values: title, content and type strings, an int count, an int category and
 * a time kept as a string. Its getters and setters only read and assign. Unlike the other classes
 * here it does not implement Parcelable, so it cannot be written to a Parcel as it stands.
 */
package com.lorneno.qipai.data;

public class GsonBean {

    private String logTitle;
    private String logContent;
    private String paibiType;
    private int paibiCount;
    private int logcate;
    /**
     * Kept as text, not as a long like the TimeAdd fields elsewhere, so no parsing or time-zone
     * handling happens here.
     */
    private String AddTime;



    public String getLogTitle() {return logTitle;}

    public void setLogTitle(String logTitle) {this.logTitle = logTitle;}


    public String getLogContent() {
        return logContent;
    }

    public void setLogContent(String logContent) {
        this.logContent = logContent;
    }

    public String getPaibiType() {
        return paibiType;
    }

    public void setPaibiType(String paibiType) {this.paibiType = paibiType;}

        public int getPaibiCount() {
        return paibiCount;
    }

    public void setPaibiCount(int paibiCount) {
        this.paibiCount = paibiCount;
    }

    public int getLogcate() {
        return logcate;
    }

    public void setLogcate(int logcate) {
        this.logcate = logcate;
    }

    public String getAddTime() {
        return AddTime;
    }

    public void setAddTime(String AddTime) {
        this.AddTime = AddTime;
    }
}
