/*
 * Fills a list of auction bid records, one row per record, showing the bidder's photo, nickname
 * and amount prefixed by Constants.RMBTag. The row at position 0 shows the first-place mark. The
 * row at the last position is coloured tv_checked_bg when its user ID equals the logged-in user's
 * ID from SharedPreferencesLogin. Every other row is reset to tv_checked_nor. The constructor
 * turns a null list into an empty one, and unregisterMyReceiver drops the adapter's references.
 */
package com.lorneno.qipai.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorneno.qipai.R;
import com.lorneno.qipai.constants.Constants;
import com.lorneno.qipai.dao.SharedPreferencesLogin;
import com.lorneno.qipai.data.AuctionRecord;
import com.lorneno.qipai.tools.business.MyAndroidUtils;
import com.lorneno.qipai.ui.ImageView.CircleImageView;

import java.util.ArrayList;
import java.util.List;

public class DetailRecordAdapter extends BaseAdapter {

    public final String myTag = this.getClass().getSimpleName();
    private Resources resources;
    private LayoutInflater mInflater;
    private Context mContext;
    private List<AuctionRecord> auctionRecordList;

    public DetailRecordAdapter(Context context, List<AuctionRecord> list) {
        mContext = context;
        // Kept for the colour lookups getView makes on every bind.
        resources = mContext.getResources();

        auctionRecordList = list;
        // Replacing null with an empty list lets getView and getCount run before any records
        // arrive.
        if (auctionRecordList == null) {
            auctionRecordList = new ArrayList<>();
        }

        mInflater = LayoutInflater.from(mContext);

    }

    public List<AuctionRecord> getAuctionRecordList() {
        return auctionRecordList;
    }

    /**
     * Accepts null, in which case getCount reports 0 and getItem returns null. The view is not
     * notified here, so the caller must refresh it.
     */
    public void setAuctionRecordList(List<AuctionRecord> auctionRecordList) {
        this.auctionRecordList = auctionRecordList;
    }

    @Override
    public int getCount() {
        int size = 0;
        if (auctionRecordList != null) {
            size = auctionRecordList.size();
        }
        return size;
    }

    @Override
    public Object getItem(int position) {
        Object obj = null;
        if (auctionRecordList != null) {
            obj = auctionRecordList.get(position);
        }
        return obj;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        DetailRecordAdapter.ViewHolder viewHolder;
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.activity_today_all_record_item, null);
            viewHolder = new ViewHolder();
            // 初始化控件
            viewHolder.circleimg_mine_picture = (CircleImageView) convertView.findViewById(R.id.circleimg_mine_picture);

            viewHolder.tv_nickName = (TextView) convertView.findViewById(R.id.tv_nickName);
            viewHolder.tv_price = (TextView) convertView.findViewById(R.id.tv_price);
            viewHolder.iv_first_logo = (ImageView) convertView.findViewById(R.id.iv_first_logo);

            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }


        AuctionRecord auctionRecord = auctionRecordList.get(position);
        if (auctionRecord != null) {

            int nowUserId = auctionRecord.getUserId();  // 获取当前竞拍者ID
            viewHolder.tv_nickName.setText(auctionRecord.getNickName());
            viewHolder.tv_price.setText(Constants.RMBTag + auctionRecord.getMoney());

            int userId = SharedPreferencesLogin.getInstance(mContext).getId();
            // Index of the last row. With three records it is 2, so only position 2 can be
            // highlighted.
            int size = auctionRecordList.size() - 1;

            // Set on every bind because a recycled row may carry the previous row's visibility.
            if (position == 0) {
                viewHolder.iv_first_logo.setVisibility(View.VISIBLE);
            } else {
                viewHolder.iv_first_logo.setVisibility(View.GONE);
            }

            // Both colours are reset to tv_checked_nor first so a recycled row that was
            // highlighted earlier does not stay highlighted.
            viewHolder.tv_nickName.setTextColor(resources.getColor(R.color.tv_checked_nor));
            viewHolder.tv_price.setTextColor(resources.getColor(R.color.tv_checked_nor));

            // 判断当前竞拍者ID是否和用户ID相等
            if (nowUserId == userId && position == size) {
                // Only the current user's record in the last row switches to tv_checked_bg.
                viewHolder.tv_nickName.setTextColor(resources.getColor(R.color.tv_checked_bg));
                viewHolder.tv_price.setTextColor(resources.getColor(R.color.tv_checked_bg));
            }

            // 加载用户图片
            String imageUrl = auctionRecord.getUserPhoto();
            // MyAndroidUtils.showUserPhoto loads the photo into the circular view.
            MyAndroidUtils.showUserPhoto(imageUrl, viewHolder.circleimg_mine_picture);
        }

        return convertView;
    }


    /**
     * Stored in the row view's tag so recycled rows skip the findViewById lookups.
     */
    class ViewHolder {
        CircleImageView circleimg_mine_picture;
        TextView tv_nickName;
        TextView tv_price;
        ImageView iv_first_logo;
    }


    /**
     * 内存回收
     */
    public void unregisterMyReceiver() {
        // Clears the caller's list, which is the same object getAuctionRecordList returns, and
        // then nulls the fields. getView dereferences these fields, so call this only once the
        // list view no longer uses the adapter.
        if (auctionRecordList != null) {
            auctionRecordList.clear();
            auctionRecordList = null;
        }

        if (mContext != null) {
            mContext = null;
        }

        if (resources != null) {
            resources = null;
        }

        if (mInflater != null) {
            mInflater = null;
        }

    }


}
