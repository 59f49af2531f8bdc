package com.lorneno.qipai.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.lorneno.qipai.data.FriendCircleInfo;
import com.lorneno.qipai.data.ItemDeleteInfo;
import com.lorneno.qipai.data.OrderInfo;
import com.lorneno.qipai.data.PaiPinInfo;
import com.lorneno.qipai.data.SpecialInfo;
import com.lorneno.qipai.data.SysPicInfo;
import com.lorneno.qipai.data.YYMessageInfo;

import java.util.ArrayList;

/**
 *   广播传值，只能传对象的引用，不能传自定义对象
 */
public class MyBroadcastReceiver extends BroadcastReceiver {
    /**
     * Each constructor fills only its own field. All other object fields stay null, and paiPinId
     * stays 0.
     */
    private ItemDeleteInfo itemDeleteInfo;
    private SpecialInfo specialInfo;
    private String objTag; //模块Fragment标记
    private SysPicInfo sysPicInfo;
    private ArrayList<SysPicInfo> sysPicInfoArrayList;
    private OrderInfo orderInfo;
    private FriendCircleInfo friendCircleInfo;
    private YYMessageInfo messageInfo;
    private int paiPinId;
    private PaiPinInfo paiPinInfo;

    /**
     * Every constructor that does not take paiPinId leaves it at 0.
     */
    public MyBroadcastReceiver(int paiPinId) {
        super();
        this.paiPinId = paiPinId;
    }

    public MyBroadcastReceiver(ItemDeleteInfo itemDeleteInfo) {
		super();
		this.itemDeleteInfo = itemDeleteInfo;
	}

	/**
	 * objTag marks which module fragment the id belongs to. The other constructors leave objTag
	 * null.
	 */
	public MyBroadcastReceiver(int paiPinId, String objTag) {
        super();
        this.paiPinId = paiPinId;
        this.objTag = objTag;
    }

    public MyBroadcastReceiver(PaiPinInfo paiPinInfo) {
        super();
        this.paiPinInfo = paiPinInfo;
    }

    public MyBroadcastReceiver(SpecialInfo specialInfo) {
		super();
		this.specialInfo = specialInfo;
	}

	public MyBroadcastReceiver(OrderInfo orderInfo) {
		super();
		this.orderInfo = orderInfo;
	}

	public MyBroadcastReceiver(YYMessageInfo messageInfo) {
		super();
		this.messageInfo = messageInfo;
	}

	public MyBroadcastReceiver(FriendCircleInfo friendCircleInfo) {
		super();
		this.friendCircleInfo = friendCircleInfo;
	}

	public MyBroadcastReceiver(SysPicInfo sysPicInfo) {
		super();
		this.sysPicInfo = sysPicInfo;
	}

	/**
	 * The list is stored as given, not copied. Later changes by the caller are visible through the
	 * getter.
	 */
	public MyBroadcastReceiver(ArrayList<SysPicInfo> sysPicInfoArrayList) {
		super();
		this.sysPicInfoArrayList = sysPicInfoArrayList;
	}

	/**
	 * Receiving a broadcast does nothing here. The stored values are only reached through the
	 * getters and setters.
	 */
	@Override
	public void onReceive(Context context, Intent intent) {

	}

    /**
     * All fields keep their defaults (null, or 0 for paiPinId). The platform needs a no-argument
     * constructor to create receivers declared in the manifest.
     */
    public MyBroadcastReceiver() {
        super();
    }

    /**
     * Getters return the stored reference itself, the same object that was passed in.
     */
    public ItemDeleteInfo getItemDeleteInfo() {
		return itemDeleteInfo;
	}

	public void setItemDeleteInfo(ItemDeleteInfo itemDeleteInfo) {
		this.itemDeleteInfo = itemDeleteInfo;
	}

	public SpecialInfo getSpecialInfo() {
		return specialInfo;
	}

	public void setSpecialInfo(SpecialInfo specialInfo) {
		this.specialInfo = specialInfo;
	}

	public String getObjTag() {
		return objTag;
	}

	public void setObjTag(String objTag) {
		this.objTag = objTag;
	}

	public SysPicInfo getSysPicInfo() {
		return sysPicInfo;
	}

	public void setSysPicInfo(SysPicInfo sysPicInfo) {
		this.sysPicInfo = sysPicInfo;
	}

	public ArrayList<SysPicInfo> getSysPicInfoArrayList() {
		return sysPicInfoArrayList;
	}

	public void setSysPicInfoArrayList(ArrayList<SysPicInfo> sysPicInfoArrayList) {
		this.sysPicInfoArrayList = sysPicInfoArrayList;
	}

	public OrderInfo getOrderInfo() {
		return orderInfo;
	}

	public void setOrderInfo(OrderInfo orderInfo) {
		this.orderInfo = orderInfo;
	}

	public FriendCircleInfo getFriendCircleInfo() {
		return friendCircleInfo;
	}

	public void setFriendCircleInfo(FriendCircleInfo friendCircleInfo) {
		this.friendCircleInfo = friendCircleInfo;
	}

	public YYMessageInfo getMessageInfo() {
		return messageInfo;
	}

	public void setMessageInfo(YYMessageInfo messageInfo) {
		this.messageInfo = messageInfo;
	}

	public int getPaiPinId() {
		return paiPinId;
	}

	public void setPaiPinId(int paiPinId) {
		this.paiPinId = paiPinId;
	}

    public PaiPinInfo getPaiPinInfo() {
        return paiPinInfo;
    }

    public void setPaiPinInfo(PaiPinInfo paiPinInfo) {
        this.paiPinInfo = paiPinInfo;
    }
}
