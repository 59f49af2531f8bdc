/*
 * Lists a fixed array of category names, inflating a caller-chosen layout for each row and
 * colouring one row as selected. The selected row is the constructor's index shifted down by one,
 * and every other row with a non-empty name is drawn black. memoryRecovery hands the activity,
 * resources and inflater to MemoryRecoveryUtil.setObjectNull.
 */
package com.lorneno.qipai.adapter.friendCircle;

import android.app.Activity;
import android.content.res.Resources;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lorneno.qipai.R;
import com.lorneno.qipai.tools.common.LogUtil;
import com.lorneno.qipai.tools.common.MemoryRecoveryUtil;

/**
 * <p>类描述：热门拍古圈、大师指点分类条目</p>
 */
public class FriendHotAdapter extends BaseAdapter {
    public final String myTag = getClass().getSimpleName() + "~~~";
    private Activity mActivity;
    private String[] hotString;
    private int checkedIndex;
    /**
     * 界面布局ID
     */
    private int layoutResource;

    private Resources mResources;
    private LayoutInflater mInflater;
    private ViewHolder viewHolder = null;

    public FriendHotAdapter(Activity context, String[] hotString, int selectedIndex, int resource) {
        this.mActivity = context;
        this.hotString = hotString;
        //选中下标大于0时减1
        this.checkedIndex = selectedIndex;
        // Shifts a 1-based selection to 0-based: selectedIndex 3 highlights position 2, while 0
        // and 1 both highlight position 0 and a negative value highlights nothing.
        if (checkedIndex > 0) {
            this.checkedIndex--;
        }

        // The layout passed in must contain a TextView with id textView_ItemText, because getView
        // looks it up there.
        this.layoutResource = resource;
        mResources = mActivity.getResources();
        mInflater = LayoutInflater.from(mActivity);
    }

    @Override
    public int getCount() {
        // The row count is the array length, so hotString must not be null.
        return hotString.length;
    }

    @Override
    public Object getItem(int position) {
        return hotString[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = mInflater.inflate(layoutResource, null);
            viewHolder = new FriendHotAdapter.ViewHolder();
            viewHolder.mTextView = (TextView) convertView.findViewById(R.id.textView_ItemText);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (FriendHotAdapter.ViewHolder) convertView.getTag();
        }
        String typeName = hotString[position];
        // A null or empty name leaves the recycled view's old text and colour untouched and only
        // logs.
        if (!TextUtils.isEmpty(typeName)) {
            viewHolder.mTextView.setText(typeName);
            if (checkedIndex == position) {
                viewHolder.mTextView.setTextColor(mActivity.getResources().getColor(R.color.tv_checked_bg));
            } else {
                viewHolder.mTextView.setTextColor(mActivity.getResources().getColor(R.color.black));
            }
        } else {
            LogUtil.myD(myTag + "typeName is null");
        }

        return convertView;
    }

    /**
     * 内存回收
     */
    public void memoryRecovery() {
        MemoryRecoveryUtil.setObjectNull(mResources);
        MemoryRecoveryUtil.setObjectNull(mActivity);
        MemoryRecoveryUtil.setObjectNull(mInflater);
    }

    class ViewHolder {
        TextView mTextView;
    }
}
