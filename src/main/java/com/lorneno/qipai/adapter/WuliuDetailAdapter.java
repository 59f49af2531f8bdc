/*
 * Adapts a list of Kuaidi100Detail entries to rows inflated from the fragment_order_payment
 * layout. getView inflates a row or reuses one, caches its subviews in a ViewHolder, and reads the
 * detail for the position, but writes none of it into the views.
 */
package com.lorneno.qipai.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorneno.qipai.R;
import com.lorneno.qipai.data.Kuaidi100Detail;

import java.util.List;

public class WuliuDetailAdapter extends BaseAdapter{
	
	public final String myTag = this.getClass().getSimpleName();
	private Context mContext;
	private LayoutInflater mInflater;
	private List<Kuaidi100Detail> detailList ;
	/**
	 * Kept as a field rather than a local, so it always refers to the holder of the row bound most
	 * recently.
	 */
	private ViewHolder viewHolder = null;
	
	/**
	 * Keeps the given list itself, so later changes to it show once notifyDataSetChanged is
	 * called.
	 */
	public WuliuDetailAdapter(Context context, List<Kuaidi100Detail> details) {
		super();
		this.mContext = context;
		this.detailList = details;
		mInflater = LayoutInflater.from(mContext);
	}
	
	@Override
	public int getCount() {
		return detailList.size();
	}

	@Override
	public Object getItem(int position) {
		return detailList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		// Lookups run only for a newly inflated row; reused rows get their holder back from the
		// tag.
		if (convertView == null) {
			convertView = mInflater.inflate(
					R.layout.fragment_order_payment, null); 

			viewHolder = new ViewHolder();
			viewHolder.iv_good = (ImageView)convertView.findViewById(R.id.iv_good);
			viewHolder.tv_orderNum = (TextView) convertView.findViewById(R.id.tv_orderNum); 
			viewHolder.tv_paipinName = (TextView) convertView.findViewById(R.id.tv_paipinName);
			viewHolder.btn_payment = (Button) convertView.findViewById(R.id.btn_payment);
			viewHolder.tv_total_fee = (TextView) convertView.findViewById(R.id.tv_total_fee);
			
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		
		final Kuaidi100Detail detail = detailList.get(position);
		
		return convertView;
	}
	
	class ViewHolder {
		ImageView iv_good;
		Button btn_payment;
		TextView tv_paipinName; 
		TextView tv_orderNum;
		TextView tv_total_fee;
	}

}
