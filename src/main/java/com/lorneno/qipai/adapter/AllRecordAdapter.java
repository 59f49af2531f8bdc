/*
 * Shows bid records as list rows with an avatar, a nickname and an amount. The constructor makes
 * sure the shared image loader exists and replaces a null list with an empty one. getView reuses
 * rows through ViewHolder tags and picks the avatar source in three steps. An empty URL gets the
 * default drawable, and an existing local cache file is decoded directly. Otherwise the image
 * loads from the network while a background task saves it, so a later bind finds the file.
 * unregisterMyReceiver empties the list and then drops it.
 */
package com.lorneno.qipai.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lorneno.qipai.R;
import com.lorneno.qipai.constants.Constants;
import com.lorneno.qipai.data.AuctionRecord;
import com.lorneno.qipai.tools.ImageLoaderUtil;
import com.lorneno.qipai.tools.ImageUtil;
import com.lorneno.qipai.tools.ThreadPoolManager;
import com.lorneno.qipai.ui.CircleImageView;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class AllRecordAdapter extends BaseAdapter {
    public final String myTag = getClass().getSimpleName();
    /** 今日拍品全部出价纪录集合 */
    private List<AuctionRecord> auctionRecordList;
    private Context mContext;
    private LayoutInflater mInflater;

    public AllRecordAdapter(Context context, List<AuctionRecord> list) {
        this.mContext = context;
        this.auctionRecordList = list;
        mInflater = LayoutInflater.from(mContext);
        // The loader is a static shared instance, and creating it here lets getView call
        // getImageLoader() on a cache miss without checking first.
        if (ImageLoaderUtil.imageLoader == null) {
            ImageLoaderUtil.initImageLoader(mContext);
        }
        // A null list becomes an empty one, so getCount returns 0 instead of failing;
        // setAuctionRecordList has no such guard.
        if (auctionRecordList == null) {
            auctionRecordList = new ArrayList<AuctionRecord>();
        }
    }

    public List<AuctionRecord> getAuctionRecordList() {
        return auctionRecordList;
    }

    /**
     * Replaces the backing list by reference; call notifyDataSetChanged afterwards so the list
     * view rebinds its rows.
     */
    public void setAuctionRecordList(List<AuctionRecord> auctionRecordList) {
        this.auctionRecordList = auctionRecordList;
    }

    /*
     * (non-Javadoc)
     * @see android.widget.Adapter#getCount()
     */
    @Override
    public int getCount() {
        return auctionRecordList.size();
    }

    /*
     * (non-Javadoc)
     * @see android.widget.Adapter#getItem(int)
     */
    @Override
    public Object getItem(int position) {
        return auctionRecordList.get(position);
    }

    /*
     * (non-Javadoc)
     * @see android.widget.Adapter#getItemId(int)
     */
    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids shift when records are inserted or removed.
        return position;
    }

    /*
     * (non-Javadoc)
     * @see android.widget.Adapter#getView(int, android.view.View,
     * android.view.ViewGroup)
     */
    @Override
    // 生成每条Item
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;
        Log.d(myTag, "allRecord:" + position);
        // With no recycled row, the layout is inflated and its child views are looked up once and
        // stored in the tag; recycled rows skip the findViewById calls.
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.activity_today_all_record_item, null);
            viewHolder = new ViewHolder();
            viewHolder.circleimg_mine_picture = (CircleImageView)convertView.findViewById(R.id.circleimg_mine_picture);// 头像
            viewHolder.tv_nickName = (TextView)convertView.findViewById(R.id.tv_nickName);// 昵称
            viewHolder.tv_price = (TextView)convertView.findViewById(R.id.tv_price);// 价格
            convertView.setTag(viewHolder);
        }
        else {
            viewHolder = (ViewHolder)convertView.getTag();
        }
        final AuctionRecord auctionRecord = auctionRecordList.get(position);
        if (auctionRecord != null) {
            // 下载头像图片的Url
            final String imageUrl = auctionRecord.getUserPhoto();
            // 头像地址为空显示默认头像，本地无缓存时从网络下载
            if (TextUtils.isEmpty(imageUrl)) {
                viewHolder.circleimg_mine_picture.setImageResource(R.drawable.app_logo);
            }
            else {
                // The cache path comes from ImageUtil.localImageUrl for the user-picture folder,
                // with .cwj appended. Whether that file exists decides between a local decode and
                // a network load.
                String localImgUrl = new StringBuilder().append(ImageUtil.localImageUrl(imageUrl, Constants.APP_USER_PIC_URL)).append(".cwj").toString();
                File f = new File(localImgUrl);
                if (f.exists()) {
                    viewHolder.circleimg_mine_picture.setImageBitmap(ImageUtil.getSmallBitmap(localImgUrl));
                }
                else {
                    // On a cache miss the image is shown straight from the network while a pool
                    // task saves it. A failed save only prints the stack trace, so the next bind
                    // of this URL loads from the network again.
                    ImageLoaderUtil.getImageLoader().displayImage(imageUrl, viewHolder.circleimg_mine_picture);
                    ThreadPoolManager.getInstance().addTask(new Runnable() {
                        public void run() {
                            try {
                                ImageUtil.saveImageUrl(imageUrl, Constants.APP_USER_PIC_URL);
                            }
                            catch (IOException e) {
                                e.printStackTrace();
                            }
                        }
                    });
                }
            }
            viewHolder.tv_nickName.setText(auctionRecord.getNickName());
            viewHolder.tv_price.setText("¥" + auctionRecord.getMoney());
        }
        return convertView;
    }

    /**
     * Clears the same list object passed to the constructor or setter, so any other holder of it
     * also sees it empty. The field is then nulled, so a new list must be set before getCount runs
     * again.
     */
    public void unregisterMyReceiver() {
        if (auctionRecordList != null) {
            auctionRecordList.clear();
            auctionRecordList = null;
        }
    }

    // ViewHolder类
    class ViewHolder {
        CircleImageView circleimg_mine_picture;
        TextView tv_nickName;
        TextView tv_price;
    }
}
