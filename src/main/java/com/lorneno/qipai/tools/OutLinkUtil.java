/*
 * Routes a tap on an item to its detail screen. The constructor stores the context, a type code
 * and an id string. gotoDetail then picks the target activity from the code, parses the id and
 * starts that activity. The setters let one instance be pointed at another item before gotoDetail
 * is called again.
 */
package com.lorneno.qipai.tools;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.lorneno.qipai.activity.fixedprice.FixedPriceDetailActivity_ptr;
import com.lorneno.qipai.activity.mine.friend.FriendDetailActivity;
import com.lorneno.qipai.activity.today.TodayDetailActivity;
import com.lorneno.qipai.activity.tomorrow.TomorrowDetailActivity;

public class OutLinkUtil {
	private final String myTag = OutLinkUtil.class.getSimpleName();
	
	Context mContext;
	String goods;
	String type;

	public OutLinkUtil(Context mContext, String type, String goods){
		this.goods = goods;
		this.mContext = mContext;
		this.type = type;
	}

	public String getGoods() {
		return goods;
	}

	public void setGoods(String goods) {
		this.goods = goods;
	}

	public Context getmContext() {
		return mContext;
	}

	public void setmContext(Context mContext) {
		this.mContext = mContext;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	
	/**
	 * 点击拍品跳转详情
	 */
	public void gotoDetail(){
		// Codes are matched as exact strings, so a null type throws here. Goods must parse as an
		// int, or Integer.parseInt throws NumberFormatException.
		if (type.equals("101")){
			//　准备跳转至拍品详情
			Intent detailIntent = new Intent(mContext, TodayDetailActivity.class);
			Bundle myBundle = new Bundle();
			myBundle.putInt("BUNDLE_PAIPIN_ID", Integer.parseInt(goods));
			myBundle.putString("BUNDLE_DETAIL_FLAG", "today");
			detailIntent.putExtras(myBundle);
			mContext.startActivity(detailIntent);
		}else if (type.equals("102")) {
			// 明日
			Intent detailIntent = new Intent(mContext, TomorrowDetailActivity.class);
			// For example, type "102" with goods "57" starts TomorrowDetailActivity with
			// BUNDLE_PAIPIN_ID 57 and the flag "tomorrow".
			Bundle myBundle = new Bundle();
			myBundle.putInt("BUNDLE_PAIPIN_ID", Integer.parseInt(goods));
			myBundle.putString("BUNDLE_DETAIL_FLAG", "tomorrow");
			detailIntent.putExtras(myBundle);
			mContext.startActivity(detailIntent);
		}else if (type.equals("103")) {
			//　准备跳转至拍品详情
			Intent detailIntent = new Intent(mContext, FixedPriceDetailActivity_ptr.class);
			Bundle myBundle = new Bundle();
			myBundle.putInt("BUNDLE_PAIPIN_ID", Integer.parseInt(goods));
			myBundle.putString("BUNDLE_DETAIL_FLAG", "fixedPrice");
			detailIntent.putExtras(myBundle);
			mContext.startActivity(detailIntent);
		}else if (type.equals("304")){//　朋友圈详情
			Intent intent = new Intent(mContext, FriendDetailActivity.class);
			Bundle myBundle = new Bundle();
			// The friend detail screen gets the id under BUNDLE_OBJECT rather than
			// BUNDLE_PAIPIN_ID, and it gets no detail flag.
			myBundle.putInt("BUNDLE_OBJECT", Integer.parseInt(goods));
			intent.putExtras(myBundle);
			mContext.startActivity(intent);
		}else{
			// An unknown code is only logged, and no activity is started.
			Log.d(myTag, "未知的拍品类型，type:" + type);
		}
	}
}
