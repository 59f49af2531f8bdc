/*
 * Shows a list of picture records as equally sized square thumbnails, and tapping any thumbnail
 * opens ImageViewPagerActivity with the whole list and the tapped index. The adapter keeps the
 * caller's list by reference instead of copying it, and setPicInfoList swaps that reference.
 * getView reads the shared list for each row. unregisterMyReceiver clears that same list.
 */
package com.lorneno.qipai.adapter.friendCircle.common;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.lorneno.qipai.R;
import com.lorneno.qipai.activity.common.ImageViewPagerActivity;
import com.lorneno.qipai.data.SysPicInfo;
import com.lorneno.qipai.tools.alimmdn.AlimmdnUtil;
import com.lorneno.qipai.tools.business.FriendCircleUtils;

import java.util.ArrayList;

/**
 * 拍友圈多图列表，点击图片进入大图浏览
 **/

public class FriendCircleImageAdapter extends BaseAdapter {

	private Activity mContext;
	private ArrayList<SysPicInfo> picInfoList;
	private LayoutInflater mInflater;
	/**
	 * Shared by every getView call and reassigned on each one, so it only ever points at the
	 * holder of the row being bound.
	 */
	private ViewHolder viewHolder = null;

	public FriendCircleImageAdapter(Activity context, ArrayList<SysPicInfo> picInfoList) {
		super();
		this.mContext = context;
		this.picInfoList = picInfoList;
		this.mInflater = LayoutInflater.from(mContext);
	}

	public ArrayList<SysPicInfo> getPicInfoList() {
		return picInfoList;
	}

	public void setPicInfoList(ArrayList<SysPicInfo> picInfoList) {
		this.picInfoList = picInfoList;
	}

	public int getCount() {
		return picInfoList.size();
	}

	public Object getItem(int position) {
		return picInfoList.get(position);
	}

	public long getItemId(int position) {
		return position;

	}

	public View getView(final int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// Inflated with no parent, so layout params from the item XML are not tied to a parent
			// here; the width and height are set by hand below.
			convertView = mInflater.inflate(R.layout.friend_circle_image_item, null);
			viewHolder = new ViewHolder();
			viewHolder.iv_img_single = (ImageView) convertView.findViewById(R.id.iv_img_single);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		
		SysPicInfo sysPicInfo=picInfoList.get(position);
		// A null entry skips image loading, but the click listener is still attached below.
		if(sysPicInfo != null) {
			ViewGroup.LayoutParams lp = viewHolder.iv_img_single.getLayoutParams();
			// The same value is used for both sides, so each thumbnail is square.
			int wei = FriendCircleUtils.getFriendMoreImgWidth(mContext);
			lp.width=wei;
			lp.height=wei;
			viewHolder.iv_img_single.setLayoutParams(lp);
			// Requests a 200×200 variant of the shop picture path for the thumbnail.
			FriendCircleUtils.showFriendCircleMultipleImage(viewHolder.iv_img_single,AlimmdnUtil.modifyImagePath(sysPicInfo.getShopingPic(), 200, 200));
		}
		
		viewHolder.iv_img_single.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Intent imgIntent = new Intent(mContext,
						ImageViewPagerActivity.class);
				Bundle imgBundle = new Bundle();
				imgBundle.putParcelableArrayList("picInfoList",picInfoList); //必须实现Parcelable接口
				// The pager gets the full list plus this index, so it opens on the tapped image
				// and can page to the others.
				imgBundle.putInt("clickPosition", position);
				imgIntent.putExtras(imgBundle);
				mContext.startActivity(imgIntent);
				// Zoom-in animation for the new screen; 0 means no exit animation for the current
				// one.
				mContext.overridePendingTransition(R.anim.activity_zoom_enter,0);
			}
		});

		return convertView;

	}

	class ViewHolder {
		// 图片
		ImageView iv_img_single;
	}

	/**
	 * The list is the caller's own instance, so clearing it empties it for the caller too.
	 * getCount reads the list without a null check, so the adapter can only serve rows before this
	 * call.
	 */
	public void unregisterMyReceiver() {
		if (picInfoList != null) {
			picInfoList.clear();
			picInfoList=null;
		}
		if (mInflater != null) {
			mInflater = null;
		}

	}

}
