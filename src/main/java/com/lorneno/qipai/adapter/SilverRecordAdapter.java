/*
 * Shows silver records in an expandable list. Each group is one SilverRecord holding a month and
 * its list of SilverInfo entries, which are the children. Both the constructor and the setter sort
 * the groups by month in descending order. A group row shows the month with "月" and an arrow for
 * its expanded state. A child row shows title, formatted time, content and a signed amount.
 * unregisterMyReceiver empties and drops the held references when the adapter is done.
 */
package com.lorneno.qipai.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorneno.qipai.R;
import com.lorneno.qipai.data.SilverInfo;
import com.lorneno.qipai.data.SilverRecord;
import com.lorneno.qipai.tools.common.TimeUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

@SuppressLint("InflateParams")
public class SilverRecordAdapter extends BaseExpandableListAdapter {
	public final String myTag = this.getClass().getSimpleName();

	private Context mContext;
	private LayoutInflater mInflater;
	private ArrayList<SilverRecord> silverRecordList;

	public SilverRecordAdapter(Context context, ArrayList<SilverRecord> list) {
		// A null list becomes an empty one, so getGroupCount returns 0.
		if (list == null) {
			list = new ArrayList<SilverRecord>();
		}
		mContext = context;
		// 对集合进行排序
		Collections.sort(list, new Comparator<SilverRecord>() {
			@Override
			public int compare(SilverRecord lhs, SilverRecord rhs) {
				Integer id1 = lhs.getMonth();
				Integer id2 = rhs.getMonth();
				// 降序
				return id2.compareTo(id1);
			}
		});
		silverRecordList = list;
		mInflater = LayoutInflater.from(context);
	}

	public ArrayList<SilverRecord> getSilverRecordList() {
		return silverRecordList;
	}

	public void setSilverRecordList(ArrayList<SilverRecord> silverRecordList) {
		// 对集合进行排序
		Collections.sort(silverRecordList, new Comparator<SilverRecord>() {
			@Override
			public int compare(SilverRecord lhs, SilverRecord rhs) {
				Integer id1 = lhs.getMonth();
				Integer id2 = rhs.getMonth();
				// 降序
				return id2.compareTo(id1);
			}
		});
		this.silverRecordList = silverRecordList;
	}

	public int getGroupCount() {
		return silverRecordList.size();
	}

	public int getChildrenCount(int groupPosition) {
		// Children come straight from the group's info list, so its size sets how many rows appear
		// when the group is expanded.
		return silverRecordList.get(groupPosition).getSilverInfoList().size();
	}

	public Object getGroup(int groupPosition) {
		return silverRecordList.get(groupPosition);
	}

	public Object getChild(int groupPosition, int childPosition) {
		return silverRecordList.get(groupPosition).getSilverInfoList()
				.get(childPosition);
	}

	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	public long getChildId(int groupPosition, int childPosition) {
		// Unique only within a group; with hasStableIds false, ids are not relied on across data
		// changes.
		return childPosition;
	}

	public boolean hasStableIds() {
		return false;
	}

	public View getGroupView(final int groupPosition, boolean isExpanded,
			View convertView, ViewGroup parent) {
		GroupViewHolder groupHolder = null;
		if (convertView == null) {
			convertView = mInflater.inflate(
					R.layout.activity_silver_record_group_item, null);
			groupHolder = new GroupViewHolder();
			groupHolder.tv_month = (TextView) convertView
					.findViewById(R.id.tv_month);
			groupHolder.iv_month = (ImageView) convertView
					.findViewById(R.id.iv_month);
			convertView.setTag(groupHolder);

		} else {
			groupHolder = (GroupViewHolder) convertView.getTag();
		}
		groupHolder.tv_month
				.setText(String.valueOf(silverRecordList.get(groupPosition)
						.getMonth())
						+ "月");
		// Expanded groups show the down arrow and collapsed groups the up arrow; this is redone on
		// every bind because the row view may be recycled.
		if (isExpanded) {
			groupHolder.iv_month
					.setImageResource(R.drawable.arrow_dark_grey_down);
		} else {
			groupHolder.iv_month
					.setImageResource(R.drawable.arrow_dark_grey_up);
		}

		return convertView;
	}

	public View getChildView(final int groupPosition, final int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) {
		ChildViewHolder childHolder = null;
		if (convertView == null) {
			convertView = mInflater.inflate(
					R.layout.activity_silver_record_child_item, null);
			childHolder = new ChildViewHolder();
			childHolder.tv_title = (TextView) convertView
					.findViewById(R.id.tv_title);
			childHolder.tv_date = (TextView) convertView
					.findViewById(R.id.tv_date);
			childHolder.tv_content = (TextView) convertView
					.findViewById(R.id.tv_content);
			childHolder.tv_money = (TextView) convertView
					.findViewById(R.id.tv_money);
			convertView.setTag(childHolder);
		} else {
			childHolder = (ChildViewHolder) convertView.getTag();
		}
		// 将银子详情放进view中
		SilverInfo silverInfo = silverRecordList.get(groupPosition)
				.getSilverInfoList().get(childPosition);
		childHolder.tv_title.setText(silverInfo.getLogTitle());
		// addtime is handed to TimeUtil.getFormatDate with a full date-and-seconds pattern.
		childHolder.tv_date.setText(TimeUtil.getFormatDate(
				silverInfo.getAddtime(), "yyyy-MM-dd HH:mm:ss"));
		childHolder.tv_content.setText(silverInfo.getLogContent());
		// Only logcate 0 is shown as a deduction; any other value shows a plus. For example,
		// logcate 0 with count 5 gives "银子金额： - 5两".
		if (silverInfo.getLogcate() == 0) {
			childHolder.tv_money.setText("银子金额： - "
					+ silverInfo.getPaibiCount() + "两");
		} else {
			childHolder.tv_money.setText("银子金额： + "
					+ silverInfo.getPaibiCount() + "两");
		}
		return convertView;
	}

	/**
	 * Child rows take no selection or clicks.
	 */
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return false;
	}

	/**
	 * Clears the list object itself, which the caller also holds, then nulls every reference.
	 * After this the adapter must not be asked for counts or views again.
	 */
	public void unregisterMyReceiver() {
		if (silverRecordList != null) {
			silverRecordList.clear();
			silverRecordList = null;
		}
		if (mInflater != null) {
			mInflater = null;
		}
		if (mContext != null) {
			mContext = null;
		}
	}

	class GroupViewHolder {
		TextView tv_month;
		ImageView iv_month;
	}

	class ChildViewHolder {
		TextView tv_title;
		TextView tv_date;
		TextView tv_content;
		TextView tv_money;
	}
}
