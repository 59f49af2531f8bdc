/*
 * Fills a ListView with auction bid records, showing each bidder's avatar, nickname and price plus
 * a VIP badge. The badge is driven by broadcasts: each row view keeps its own MyBroadcastReceiver
 * in the VIP image's tag, listening for the "brocast_vip" action. getView binds the receiver to
 * the row's current user id, then asks MineInfoService for that user's VIP status under the same
 * action name. Every receiver created is also kept in receiverList, and unregisterMyReceiver
 * unregisters them and releases the adapter's list, inflater and context.
 */
package com.lorneno.qipai.adapter.today;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorneno.qipai.R;
import com.lorneno.qipai.constants.Constants;
import com.lorneno.qipai.data.AuctionRecord;
import com.lorneno.qipai.myService.MineInfoService;
import com.lorneno.qipai.service.MyBroadcastReceiver;
import com.lorneno.qipai.tools.Glide.GlideLoadConfig;
import com.lorneno.qipai.tools.Glide.GlideUtils;
import com.lorneno.qipai.tools.alimmdn.AlimmdnUtil;
import com.lorneno.qipai.tools.business.MyAndroidUtils;
import com.lorneno.qipai.tools.common.MemoryRecoveryUtil;
import com.lorneno.qipai.ui.ImageView.CircleImageView;

import java.util.ArrayList;
import java.util.List;

/**
 * 全部出价记录适配器
 */
public class AllRecordAdapter extends BaseAdapter {
    public  final String myTag = getClass().getSimpleName();
    /**
     * One shared load config for all avatars: high priority, source disk caching, the loading
     * image while fetching and the app logo on error.
     */
    private GlideLoadConfig defConfig = new GlideLoadConfig.Builder().setCropType(0).setAsBitmap(true)
            .setPlaceHolderResId(R.drawable.img_loading).setErrorResId(R.drawable.app_logo).setDiskCacheStrategy(GlideLoadConfig.DiskCache.SOURCE)
            .setPrioriy(GlideLoadConfig.LoadPriority.HIGH).build();
    private Context mContext;
    private List<AuctionRecord> auctionRecordList;
    private LayoutInflater mInflater;
    private MineInfoService mineInfoService;
    private List<BroadcastReceiver> receiverList;

    public AllRecordAdapter(Context context, List<AuctionRecord> list) {
        this.mContext = context;
        this.auctionRecordList = list;
        this.mInflater = LayoutInflater.from(mContext);
        // A null list becomes an empty one so getCount and getItem never hit a null list.
        if (this.auctionRecordList == null){
            this.auctionRecordList = new ArrayList<>();
        }
        mineInfoService = MineInfoService.getInstance(mContext);
        receiverList = new ArrayList<>();
    }

    public List<AuctionRecord> getAuctionRecordList() {
        return auctionRecordList;
    }

    /**
     * Replaces the backing list as is; getCount and getView read whatever list is current on their
     * next call.
     */
    public void setAuctionRecordList(List<AuctionRecord> auctionRecordList) {
        this.auctionRecordList = auctionRecordList;
    }

    @Override
    public int getCount() {
        return auctionRecordList.size();
    }

    @Override
    public Object getItem(int position) {
        return auctionRecordList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, final ViewGroup parent) {
        Log.d(myTag,"allRecord:"+position);
        ViewHolder viewHolder;
        // Standard holder reuse: views are looked up once per inflated row and cached in the row's
        // tag, so recycled rows skip findViewById.
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.activity_today_all_record_item, null);
            viewHolder = new ViewHolder();
            viewHolder.circleimg_mine_picture = (CircleImageView) convertView.findViewById(R.id.circleimg_mine_picture);
            viewHolder.tv_nickName = (TextView) convertView.findViewById(R.id.tv_nickName);
            viewHolder.tv_price = (TextView) convertView.findViewById(R.id.tv_price);
            viewHolder.iv_vip = (ImageView) convertView.findViewById(R.id.iv_vip);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        AuctionRecord auctionRecord = auctionRecordList.get(position);
        if (auctionRecord != null) {
            String imageUrl = auctionRecord.getUserPhoto();
            final int userId = auctionRecord.getUserId();
            // An empty or null photo url shows the app logo without a network load; otherwise the
            // url is passed through AlimmdnUtil.modifyImagePath with 50 by 50 before loading.
            if (TextUtils.isEmpty(imageUrl)) {
                viewHolder.circleimg_mine_picture.setImageResource(R.drawable.app_logo);
            } else {
                GlideUtils.loadStringRes(viewHolder.circleimg_mine_picture,AlimmdnUtil.modifyImagePath(imageUrl, 50, 50),defConfig, null);
            }
            viewHolder.tv_nickName.setText(auctionRecord.getNickName());
            viewHolder.tv_price.setText(Constants.RMBTag + auctionRecord.getMoney());

            // The receiver rides on the VIP image's tag, so each row view gets exactly one
            // receiver for its lifetime, created on first bind. On reuse only its user id changes:
            // a row that showed user 7 and is recycled for user 12 gets id 12, and a late reply
            // for user 7 then fails the id check and leaves the badge alone.
            MyBroadcastReceiver readTag = (MyBroadcastReceiver) viewHolder.iv_vip.getTag();
            if (readTag == null) {
                readTag = registerReadReceiver(userId, viewHolder.iv_vip);
                viewHolder.iv_vip.setTag(readTag);
            }
            else
            {
               readTag.setPaiPinId(userId);
            }
            // Asks for VIP status on every bind, including rebinds of the same row, using the
            // action the row receivers filter on.
            mineInfoService.GetIsVip(userId, "brocast_vip");
        }
        return convertView;
    }

    private    MyBroadcastReceiver registerReadReceiver(int userId,final ImageView vip) {
        MyBroadcastReceiver stateReceiver = new MyBroadcastReceiver(userId) {
            @Override
            public void onReceive(Context context, Intent intent) {
                // The id is read at delivery time, not captured at creation, so it reflects the
                // row's latest binding.
                int  currentNewsId = getPaiPinId();
                Bundle myBundle = intent.getExtras();
                String code = myBundle.getString("BUNDLE_EXCEPTION_FLAG");
                // A missing BUNDLE_OBJECT reads as -1, which matches no bound user id unless a row
                // was bound with -1.
                int myNewsId = myBundle.getInt("BUNDLE_OBJECT", -1);
                if (currentNewsId == myNewsId)
                {
                    // Only the code "1001" shows the badge; any other code, including null, hides
                    // it with GONE so it takes no space.
                    if (code != null && code.equals("1001")) {
                        vip.setVisibility(View.VISIBLE);
                    } else {
                        vip.setVisibility(View.GONE);
                    }
                }
                else
                {
                    Log.d(myTag, "管我了事");
                }
            }
        };
        MyAndroidUtils.registerAppReceiver(mContext, stateReceiver, new IntentFilter("brocast_vip"));
        // Kept in the list so unregisterMyReceiver can reach every receiver, including those of
        // row views the ListView no longer holds.
        receiverList.add(stateReceiver);
        return  stateReceiver;
    }

    /**
     * Unregisters each receiver through mContext and then sets the list to null, so a second call
     * skips the loop.
     */
    public void unregisterMyReceiver() {
        if (receiverList != null) {
            for (BroadcastReceiver receiver : receiverList) {
                if (receiver != null) {
                    mContext.unregisterReceiver(receiver);
                }
            }
            this.receiverList = null;
        }


        // After unregistering, the records list, inflater and context are handed to
        // MemoryRecoveryUtil for release.
        MemoryRecoveryUtil.clearList(auctionRecordList);
        MemoryRecoveryUtil.setObjectNull(this.mInflater);
        MemoryRecoveryUtil.setObjectNull(this.mContext);
    }

    class ViewHolder {
        CircleImageView circleimg_mine_picture;
        TextView tv_nickName;
        TextView tv_price;
        /**
         * Besides the badge itself, this view's tag stores the row's MyBroadcastReceiver.
         */
        ImageView iv_vip;
    }
}
