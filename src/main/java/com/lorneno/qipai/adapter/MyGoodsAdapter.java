/*
 * Shows a list of NavigationInfo categories, each row with a title and a check-mark image, and
 * lets the user toggle rows with at most three checked at once. The checked flag lives on each
 * NavigationInfo object, so it survives row recycling. checkedCount is rebuilt from those flags on
 * construction and in setTypeInfoList, then adjusted by each row's click handler.
 */
package com.lorneno.qipai.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.lorneno.qipai.R;
import com.lorneno.qipai.data.NavigationInfo;

import java.util.ArrayList;
import java.util.List;

@SuppressLint("InflateParams")
public class MyGoodsAdapter extends BaseAdapter {
	public final String myTag = this.getClass().getSimpleName();
	private Context mContext;
	private LayoutInflater mInflater;
	private List<NavigationInfo> typeInfoList;
	/**
	 * Mirrors how many items have their checked flag set; it is rebuilt by countChecked and
	 * adjusted by the click handler, and it drives the limit of three.
	 */
	private int checkedCount = 0;
	
	public MyGoodsAdapter(Context mContext, ArrayList<NavigationInfo> typeInfoList) {
		super();
		this.mContext = mContext;
		this.typeInfoList = typeInfoList;
		// A null list becomes an empty one, so getCount returns 0 and countChecked can iterate
		// safely.
		if (this.typeInfoList==null) {
			this.typeInfoList = new ArrayList<NavigationInfo>();
		}
		this.checkedCount = countChecked();
		this.mInflater = LayoutInflater.from(mContext);
	}
	
	public void setTypeInfoList(List<NavigationInfo> typeInfoList) {
		this.typeInfoList = typeInfoList;
		// Recount before notifying so the limit of three reflects items already checked in the new
		// list.
		checkedCount = countChecked();
		notifyDataSetChanged();
	}

	private int countChecked() {
		int count = 0;
		for (NavigationInfo info : typeInfoList) {
			if (info.isCheckedStatus()) {
				count++;
			}
		}
		return count;
	}

	@Override
	public int getCount() {
		return typeInfoList.size();
	}

	@Override
	public Object getItem(int position) {
		return typeInfoList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		if (convertView==null) {
			convertView = mInflater.inflate(R.layout.activity_my_goods_item, null);
			viewHolder = new ViewHolder();
			viewHolder.iv_goods_type = (ImageView)convertView.findViewById(R.id.iv_goods_type);
			viewHolder.tv_goods_type = (TextView)convertView.findViewById(R.id.tv_goods_type);
			convertView.setTag(viewHolder);
		}else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		final NavigationInfo typeInfo = typeInfoList.get(position);
		viewHolder.tv_goods_type.setText(typeInfo.getTitle());
		
		// Visibility is set from the model on every bind because a recycled row may still show the
		// previous item's mark.
		if (typeInfo.isCheckedStatus()) {
			viewHolder.iv_goods_type.setVisibility(View.VISIBLE);
		}else {
			viewHolder.iv_goods_type.setVisibility(View.GONE);
		}
		final ViewHolder holder = viewHolder;
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (typeInfo.isCheckedStatus()) {
					holder.iv_goods_type.setVisibility(View.GONE);
					typeInfo.setCheckedStatus(false);
					checkedCount--;
				}else {
					// For example, with three items checked a fourth tap only shows the toast and
					// changes nothing; unchecking one drops the count to 2 and allows another.
					if (checkedCount>=3) {
						Toast.makeText(mContext, "最多选择3项分类", Toast.LENGTH_SHORT).show();
					}else {
						holder.iv_goods_type.setVisibility(View.VISIBLE);
						typeInfo.setCheckedStatus(true);
						checkedCount++;
					}
				}
			}
		});
		return convertView;
	}
	
	class ViewHolder{
		ImageView iv_goods_type;
		TextView tv_goods_type;
	}
}
