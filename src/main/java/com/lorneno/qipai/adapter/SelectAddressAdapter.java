/*
 * Lists the user's saved addresses so one can be picked. Each row shows a checkbox drawable for
 * the default flag, name and phone on one line, and the full address built by
 * CommonTools.getDetailAddress. Tapping a row first writes the address into the static field
 * SelectAddressActivity.userAddress and then sends BROADCAST_ALREADY_SELECT. That broadcast
 * carries no extras, so the chosen address is passed on only through the static field, which is
 * why it is set before sending.
 */
package com.lorneno.qipai.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorneno.qipai.R;
import com.lorneno.qipai.activity.mine.self.SelectAddressActivity;
import com.lorneno.qipai.data.UserAddress;
import com.lorneno.qipai.tools.CommonTools;

import java.util.List;

public class SelectAddressAdapter extends BaseAdapter {
	public final String myTag = this.getClass().getSimpleName();

	private Context mContext;
	private LayoutInflater mInflater;
	private List<UserAddress> userAddressList;

	public SelectAddressAdapter(Context context, List<UserAddress> data) {
		mContext = context;
		userAddressList = data;
		mInflater = LayoutInflater.from(mContext);
	}

	public List<UserAddress> getUserAddressList() {
		return userAddressList;
	}

	/**
	 * Replaces the reference only; nothing is redrawn until observers are notified.
	 */
	public void setUserAddressList(List<UserAddress> userAddressList) {
		this.userAddressList = userAddressList;
	}

	@Override
	public int getCount() {
		return userAddressList.size();
	}

	@Override
	public Object getItem(int position) {
		return userAddressList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = null;
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.activity_address_item,
					null);
			viewHolder = new ViewHolder();
			viewHolder.iv_default_address = (ImageView) convertView
					.findViewById(R.id.iv_default_address);
			viewHolder.tv_address_title = (TextView) convertView
					.findViewById(R.id.tv_address_title);
			viewHolder.tv_address_content = (TextView) convertView
					.findViewById(R.id.tv_address_content);
			convertView.setTag(viewHolder);
		} else {
			// The tag is the ViewHolder stored when this row view was first inflated.
			viewHolder = (ViewHolder) convertView.getTag();
		}

		final UserAddress userAddress = userAddressList.get(position);
		// A null entry skips all binding below; the click listener is still attached after this
		// block.
		if (userAddress != null) {
			// 设置是否默认地址
			if (userAddress.getIsDefaultAds() == 1) {
				viewHolder.iv_default_address
						.setBackgroundResource(R.drawable.checkbox_checked_grey);
			} else {
				viewHolder.iv_default_address
						.setBackgroundResource(R.drawable.checkbox_unchecked);
			}
			// Name and phone are joined by two spaces in a single text view.
			viewHolder.tv_address_title.setText(userAddress.getUname() + "  "
					+ userAddress.getUMoblie());
			viewHolder.tv_address_content.setText(CommonTools
					.getDetailAddress(userAddress));
		}

		convertView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// 第1步：记住已经选择的地址，保存为地址变量SelectAddressActivity.userAddress
				SelectAddressActivity.userAddress = userAddress;
				// 第2步：发送“已经选择”的广播，通知页面可以结束此次操作啦！
				Intent intent = new Intent();
				intent.setAction("BROADCAST_ALREADY_SELECT");
				mContext.sendBroadcast(intent);
			}
		});
		return convertView;
	}

	class ViewHolder {
		ImageView iv_default_address;
		TextView tv_address_title;
		TextView tv_address_content;
	}
}
