/*
 * Backs a list of past search records followed by one clear-all button row. getCount adds the
 * extra slot, getItemViewType maps it to the button type, and getView inflates or recycles a
 * separate holder for each type. Clicks do not change data here: each one sends a broadcast to
 * delete one record by id, search again with a record's text, or clear all records. The record
 * list is the caller's own list object, held by reference.
 */
package com.lorneno.qipai.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorneno.qipai.R;
import com.lorneno.qipai.data.SearchRecord;

import java.util.ArrayList;

/**
 * Both row layouts are inflated with a null parent, which this annotation keeps lint from
 * flagging.
 */
@SuppressLint("InflateParams")
public class SearchRecordAdapter extends BaseAdapter {

	private Context mContext;
	private LayoutInflater mInflater;
	private ArrayList<SearchRecord> searchRecordlist;
	/**
	 * The view-type constants must stay 0 and 1, below TYPE_COUNT, because ListView keeps one
	 * recycle pool per type index.
	 */
	private static final int TYPE_RECORD = 0;
	private static final int TYPE_CLEAR_BUTTON = 1;
	private static final int TYPE_COUNT = 2;
	/**
	 * Written at the start of each getView call and read only within that same call.
	 */
	private int currentType;// 当前类型（默认是TYPE_RECORD）

	public SearchRecordAdapter(Context context, ArrayList<SearchRecord> data) {
		searchRecordlist = data;
		mContext = context;
		mInflater = LayoutInflater.from(context);
	}

	public ArrayList<SearchRecord> getSearchRecordlist() {
		return searchRecordlist;
	}

	/**
	 * Replaces the reference only and notifies no observers, so the rows change after
	 * notifyDataSetChanged is called.
	 */
	public void setSearchRecordlist(ArrayList<SearchRecord> searchRecordlist) {
		this.searchRecordlist = searchRecordlist;
	}

	@Override
	public int getCount() {
		// Example: 3 records give 4 rows, and the fourth is the button; 0 records give 0 rows, so
		// no button shows when there is nothing to clear.
		int count = searchRecordlist.size();
		if (count > 0) {
			count = count + 1;
		}
		return count;
	}

	@Override
	public Object getItem(int position) {
		// Valid only for record positions, below the list size.
		return searchRecordlist.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	
	@Override     
    public int getItemViewType(int position){
		// Given getCount, the only position at or past the list size is the last one, the button
		// row.
		if (position >= searchRecordlist.size()) {
			return TYPE_CLEAR_BUTTON;
		} else {
			return TYPE_RECORD;
		}    
    }
	
	@Override
	public int getViewTypeCount() {
		return TYPE_COUNT;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// 获取当前显示的Item类型
		currentType = getItemViewType(position);
		if (currentType == TYPE_RECORD) {
			RecordHolder recordHolder = null;
			if (convertView == null) {
				recordHolder = new RecordHolder();
				convertView = mInflater.inflate(
						R.layout.activity_search_record_item, null);
				recordHolder.tv = (TextView) convertView
						.findViewById(R.id.recordlist_item_title);
				recordHolder.iv_delete = (TextView) convertView
						.findViewById(R.id.recordlist_item_title_delete);
				convertView.setTag(recordHolder);
			} else {
				// ListView hands back only views of the same type, so this tag holds the
				// RecordHolder set when the view was inflated.
				recordHolder = (RecordHolder) convertView.getTag();
			}
			SearchRecord searchRecord = searchRecordlist.get(position);
			// Copied into final locals so the listeners below capture this row's values; they are
			// set again on every bind, so a recycled view reports the row it now shows.
			final String content = searchRecord.getContent();
			final int record_id = searchRecord.getId();
			recordHolder.tv.setText(content);
			recordHolder.iv_delete.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// Only the record id is sent; the row stays until the list is changed and the
					// adapter refreshed.
					Intent intent = new Intent("BROADCAST_DELETE_RECORD");
					intent.putExtra("RECORD_ID", record_id);
					mContext.sendBroadcast(intent);
				}
			});
			convertView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent("BROADCAST_SEARCH_BY_RECORD");
					intent.putExtra("BUNDLE_SEARCH_BY_RECORD", content);
					mContext.sendBroadcast(intent);
				}
			});
		} else if (currentType == TYPE_CLEAR_BUTTON) {
			ButtonHolder btnHolder = null;
			if (convertView == null) {
				btnHolder = new ButtonHolder();
				convertView = mInflater.inflate(
						R.layout.activity_search_record_clear_btn, null);
				btnHolder.btn_clear = (Button) convertView.findViewById(R.id.clear_search_record);
				convertView.setTag(btnHolder);
			} else {
				btnHolder = (ButtonHolder) convertView.getTag();
				}
			// Set again on each bind, like the record listeners, whether the view is new or
			// recycled.
			btnHolder.btn_clear.setOnClickListener(new View.OnClickListener() {			
				@Override
				public void onClick(View v) {
					Intent intent = new Intent("BROADCAST_CLEAR_ALL_RECORD");
					mContext.sendBroadcast(intent);
				}
			});
		}
		return convertView;
	}

	class RecordHolder {
		TextView tv;
		ImageView iv_icon;
		TextView iv_delete;
	}
	class ButtonHolder {
		Button btn_clear;
	}
}
