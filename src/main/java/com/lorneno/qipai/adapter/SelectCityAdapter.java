/*
 * Lists the cities of one province, with the province name given once in the constructor. Tapping
 * a city builds a combined province and city text. It then sends three broadcasts in order:
 * BROADCAST_PROVINCE and BROADCAST_CITY with no extras, then BROADCAST_PROVINCE_CITY carrying that
 * text under the key PROVINCE_CITY.
 */
package com.lorneno.qipai.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lorneno.qipai.R;

import java.util.List;

@SuppressLint("InflateParams")
public class SelectCityAdapter extends BaseAdapter {
	public final String myTag = this.getClass().getSimpleName();

	private Context mContext;
	private LayoutInflater mInflater;
	private List<String> cityList;
	/**
	 * Fixed for the adapter's lifetime and prefixed to every tapped city.
	 */
	private String provinceName;
	/**
	 * A field reassigned on every getView call to the holder of the row being bound.
	 */
	private ViewHolder viewHolder = null;

	public SelectCityAdapter(Context context, String province,
			List<String> cityList) {
		mContext = context;
		this.cityList = cityList;
		provinceName = province;
		mInflater = LayoutInflater.from(mContext);
	}

	@Override
	public int getCount() {
		return cityList.size();
	}

	@Override
	public Object getItem(int position) {
		return cityList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = mInflater.inflate(
					R.layout.activity_select_region_item, null);
			viewHolder = new ViewHolder();
			viewHolder.rl_region = (RelativeLayout) convertView
					.findViewById(R.id.rl_region);
			viewHolder.iv_region = (ImageView) convertView
					.findViewById(R.id.iv_region);
			viewHolder.tv_region = (TextView) convertView
					.findViewById(R.id.tv_region);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		// The holder's layout and image views are looked up but left untouched; only the name is
		// set.
		viewHolder.tv_region.setText(cityList.get(position));
		convertView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Joined with a full-width comma; for example, province "A" and city "B" give
				// "A，B".
				String region = provinceName + "，" + cityList.get(position);
				// 发送省份广播
				Intent intent_province = new Intent("BROADCAST_PROVINCE");
				mContext.sendBroadcast(intent_province);
				// 发送城市广播
				Intent intent_city = new Intent("BROADCAST_CITY");
				mContext.sendBroadcast(intent_city);
				// 发送总数据广播
				Intent intent = new Intent("BROADCAST_PROVINCE_CITY");
				intent.putExtra("PROVINCE_CITY",region);
				mContext.sendBroadcast(intent);
			}
		});
		return convertView;
	}

	class ViewHolder {
		RelativeLayout rl_region;
		ImageView iv_region;
		TextView tv_region;
	}
}
