package com.lorneno.qipai.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lorneno.qipai.R;
import com.lorneno.qipai.activity.mine.join.SelectCityActivity;

import java.util.List;

/**
 * Lists the provinces. A tap opens the city list of that province.
 */
@SuppressLint("InflateParams")
public class SelectProvinceAdapter extends BaseAdapter {

	private Context mContext;
	private LayoutInflater mInflater;
	private List<String> provinceList;

	public SelectProvinceAdapter(Context context, List<String> provinceList) {
		mContext = context;
		this.provinceList = provinceList;
		mInflater = LayoutInflater.from(mContext);
	}

	@Override
	public int getCount() {
		return provinceList.size();
	}

	@Override
	public Object getItem(int position) {
		return provinceList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.activity_select_region_item, null);
		}
		((TextView) convertView.findViewById(R.id.tv_region)).setText(provinceList.get(position));
		convertView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// 打开该省的城市列表
				Intent intent = new Intent(mContext, SelectCityActivity.class);
				intent.putExtra("PROVINCE_NAME", provinceList.get(position));
				mContext.startActivity(intent);
			}
		});
		return convertView;
	}
}
