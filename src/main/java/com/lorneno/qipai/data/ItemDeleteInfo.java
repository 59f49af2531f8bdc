/*
 * Carries an id, two positions and an optional string tag between Android components as a
 * Parcelable. writeToParcel emits the four fields in a fixed order, and the private Parcel
 * constructor, reached only through CREATOR, reads them back in that same order. The two methods
 * must therefore change together.
 */
package com.lorneno.qipai.data;

import android.os.Parcel;
import android.os.Parcelable;

public class ItemDeleteInfo implements Parcelable {
	private int id;
	private int itemPosition;
	private int listPosition;
	private String comeFlag;
	
	public ItemDeleteInfo() {
		
	}

	/**
	 * Leaves comeFlag null. A null string is written and read back as null through the parcel, so
	 * callers set the tag separately with setComeFlag when they need one.
	 */
	public ItemDeleteInfo(int id, int itemPosition, int listPosition) {
		super();
		this.id = id;
		this.itemPosition = itemPosition;
		this.listPosition = listPosition;
	}
	
	
	private ItemDeleteInfo(Parcel in){
		this.id = in.readInt();
		this.itemPosition = in.readInt();
		this.listPosition = in.readInt();
		this.comeFlag = in.readString();
	}
	
	public String getComeFlag() {
		return comeFlag;
	}

	public void setComeFlag(String comeFlag) {
		this.comeFlag = comeFlag;
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public int getItemPosition() {
		return itemPosition;
	}

	public void setItemPosition(int itemPosition) {
		this.itemPosition = itemPosition;
	}

	public int getListPosition() {
		return listPosition;
	}

	public void setListPosition(int listPosition) {
		this.listPosition = listPosition;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		
		dest.writeInt(id);
		dest.writeInt(itemPosition);
		dest.writeInt(listPosition);
		dest.writeString(comeFlag);
	}

	public static final Parcelable.Creator<ItemDeleteInfo> CREATOR = new Parcelable.Creator<ItemDeleteInfo>() {
		@Override  
	    public ItemDeleteInfo createFromParcel(Parcel in) {  
	        return new ItemDeleteInfo(in);  
	    }  
	    @Override  
	    public ItemDeleteInfo[] newArray(int size) {  
            return new ItemDeleteInfo[size];  
        }
	};
		

}
