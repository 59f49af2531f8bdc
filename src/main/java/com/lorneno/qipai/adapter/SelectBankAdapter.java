/*
 * Shows a fixed array of bank names, one per row, and reports a tapped name through
 * AdapterCallback.getReturn. The array and the callback both come from the constructor. The row
 * index is captured by the click listener, and the name is read from the array at click time.
 */
package com.lorneno.qipai.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lorneno.qipai.R;
import com.lorneno.qipai.myInterface.AdapterCallback;

@SuppressLint("InflateParams")
public class SelectBankAdapter extends BaseAdapter {
	public final String myTag = this.getClass().getSimpleName();

	private Context mContext;
	private LayoutInflater mInflater;
	private String[] bank;
	private AdapterCallback callback;
	/**
	 * Held as a field rather than a local; each getView call reassigns it to the holder of the row
	 * being bound.
	 */
	private ViewHolder viewHolder = null;

	public SelectBankAdapter(Context context, String[] bankArry,
			AdapterCallback b) {
		mContext = context;
		bank = bankArry;
		callback = b;
		mInflater = LayoutInflater.from(mContext);
	}

	@Override
	public int getCount() {
		return bank.length;
	}

	@Override
	public Object getItem(int position) {
		return bank[position];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.activity_select_bank_item,
					null);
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
		// Only the text view is bound; the layout and image references in the holder are looked up
		// but not changed here.
		viewHolder.tv_region.setText(bank[position]);
		convertView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Reads the array when the row is tapped, using the position captured when the
				// listener was set on this bind.
				callback.getReturn(bank[position]);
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
