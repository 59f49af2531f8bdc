/*
 * Binds a list of UserAddress records to address rows, each showing a default-address checkbox
 * icon, the name with the phone number, and the detailed address. getView reuses recycled rows
 * through a ViewHolder kept in the row's tag. While binding a default address, it also copies that
 * address into AddressActivity.defaultAddress. Tapping a row opens EditAddressActivity with that
 * row's address.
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
import com.lorneno.qipai.activity.mine.self.AddressActivity;
import com.lorneno.qipai.activity.mine.self.EditAddressActivity;
import com.lorneno.qipai.data.UserAddress;
import com.lorneno.qipai.tools.CommonTools;

import java.util.List;

public class AddressAdapter extends BaseAdapter {
	public final String myTag = this.getClass().getSimpleName();
	
	/**
	 * Stored by reference, so the clear in unregisterMyReceiver also empties the caller's list.
	 */
	private List<UserAddress> userAddressList;
	
	private Context mContext;
	private LayoutInflater mInflater;
	/**
	 * Reassigned on every getView call, so it only refers to the holder of the row being bound.
	 */
	private ViewHolder viewHolder = null;

	
	public AddressAdapter(Context context, List<UserAddress> addressList) {
		this.mContext = context;
		this.userAddressList = addressList;
		this.mInflater = LayoutInflater.from(mContext);
	}

	public List<UserAddress> getUserAddressList() {
		return userAddressList;
	}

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
	public View getView(int position, View convertView, ViewGroup parent) {
		// A null convertView means no recycled row exists; otherwise the tag's holder avoids
		// repeating findViewById.
		if(convertView == null) {
			convertView = mInflater.inflate(R.layout.activity_address_item, null);
			viewHolder = new ViewHolder();
			viewHolder.iv_default_address = (ImageView) convertView.findViewById(R.id.iv_default_address);
			viewHolder.tv_address_title = (TextView) convertView.findViewById(R.id.tv_address_title);
			viewHolder.tv_address_content = (TextView) convertView.findViewById(R.id.tv_address_content);
			
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		
		// Final so the click listener below can capture it.
		final UserAddress userAddress = userAddressList.get(position);	//当前地址
		
		if(userAddress != null) {
			if (userAddress.getIsDefaultAds()==1) {
				viewHolder.iv_default_address.setBackgroundResource(R.drawable.checkbox_checked_grey);
				// Set only when a default row is bound, so it keeps the last default seen and is
				// never cleared here.
				AddressActivity.defaultAddress=userAddress.getAddressInfo();
			}else{
				viewHolder.iv_default_address.setBackgroundResource(R.drawable.checkbox_unchecked);
			}//if
			viewHolder.tv_address_title.setText(userAddress.getUname()+"  "+userAddress.getUMoblie());
			viewHolder.tv_address_content.setText(CommonTools.getDetailAddress(userAddress));
		
		}//if
		convertView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent=new Intent(mContext, EditAddressActivity.class);
				//FLAG_ACTIVITY_NEW_TASK|FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK|Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
				intent.putExtra("BUNDLE_ADDRESS_INFO", userAddress);
				mContext.startActivity(intent);
				
			}//onClick()
		});//convertView.setOnClickListener[END]
		return convertView;
	}
	
	/**
	 * Leaves the list null, so getCount and getView must not run afterwards; call it only once the
	 * adapter is no longer shown.
	 */
	public void unregisterMyReceiver() {
		if(userAddressList != null) {
			userAddressList.clear();
			userAddressList = null;
		}
		
		if(mInflater != null) {
			mInflater = null;
		}
	}
	
	class ViewHolder {
		ImageView iv_default_address;
		TextView tv_address_title;
		TextView tv_address_content;
		
	}//class ViewHolder

}
