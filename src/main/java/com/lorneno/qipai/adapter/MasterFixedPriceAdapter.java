/*
 * Shows fixed-price items in a RecyclerView, one layout per row: a cover image sized from
 * MyAndroidUtils, a shortened name and a price. A tap on the content area opens the detail screen
 * by item id. Holders get their views through ButterKnife, and memoryRecovery empties the list
 * once the adapter is done.
 */
package com.lorneno.qipai.adapter;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lorneno.qipai.R;
import com.lorneno.qipai.activity.fixedprice.FixedPriceDetailActivity_ptr;
import com.lorneno.qipai.constants.Constants;
import com.lorneno.qipai.data.PaiPinItemInfo;
import com.lorneno.qipai.myService.MasterInfoService;
import com.lorneno.qipai.tools.Glide.GlideUtils;
import com.lorneno.qipai.tools.business.MyAndroidUtils;
import com.lorneno.qipai.tools.common.MemoryRecoveryUtil;
import com.lorneno.qipai.tools.common.StringTool;

import java.util.ArrayList;

public class MasterFixedPriceAdapter extends RecyclerView.Adapter<MasterFixedPriceAdapter.MyViewHolder> {
    private final String myTag = getClass().getSimpleName();
    private Activity mActivity;
    private LayoutInflater inflater;

    /**
     * This initial list is always replaced by the constructor.
     */
    private ArrayList<PaiPinItemInfo> followInfoArrayList = new ArrayList<>();

    private MasterInfoService masterInfoService;

    public MasterFixedPriceAdapter(Activity activity, ArrayList<PaiPinItemInfo> followInfos) {
        mActivity = activity;
        masterInfoService = MasterInfoService.getInstance(mActivity);
        inflater = LayoutInflater.from(mActivity);
        // Null becomes empty, so getItemCount returns 0.
        if(followInfos!=null)
            this.followInfoArrayList = followInfos;
        else
            this.followInfoArrayList = new ArrayList<>();

    }

    /**
     * Redraws every row; the list must not be null, since getItemCount calls size on it.
     */
    public void setFollowInfoArrayList(ArrayList<PaiPinItemInfo> followInfoArrayList) {
        this.followInfoArrayList = followInfoArrayList;
        notifyDataSetChanged();
    }


    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new MyViewHolder(inflater.inflate(R.layout.fixed_price_listview_item2, parent, false));
    }

    @Override
    public void onBindViewHolder(MyViewHolder viewHolder, int position) {
        final PaiPinItemInfo paipinInfo = followInfoArrayList.get(position);
        // A null entry is skipped, so nothing on that row is rebound.
        if (viewHolder instanceof MyViewHolder && paipinInfo !=null ) {
            /**调整图片大小----start----*/
            int picWidth = 20;
            int picHeight = 20;
            int widthRatio=10;
            int heightRatio=4;
            int absBaseResult=3;
            // The helper's result for these constants is halved, so a result of 300 gives an image
            // height of 150 pixels.
            int heightWithBtn=MyAndroidUtils.getHeightByScale(mActivity,widthRatio,picWidth,picHeight,heightRatio,absBaseResult)/2;

            ViewGroup.LayoutParams llParams = viewHolder.fixedPriceItemImg.getLayoutParams();
            llParams.height = heightWithBtn;
            viewHolder.fixedPriceItemImg.setLayoutParams(llParams);
            /**调整图片大小----end----*/

            GlideUtils.loadStringRes(viewHolder.fixedPriceItemImg, paipinInfo.getPicFixedPrice(), null, null);
            String paipinName = paipinInfo.getPaipinName();
            viewHolder.fixedPriceItemTitle.setText(StringTool.sub(paipinName,18));
            viewHolder.fixedPriceItemPrice.setText(Constants.RMBTag+paipinInfo.getY_price());
            // The listener is reset on every bind so it captures this position's item.
            viewHolder.llContent.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent detailIntent = new Intent(mActivity, FixedPriceDetailActivity_ptr.class);
                    Bundle myBundle = new Bundle();
                    // Only the id and the "fixedPrice" flag are sent; the detail screen gets no
                    // parcelable copy of the item.
                    myBundle.putInt("BUNDLE_PAIPIN_ID", paipinInfo.getId());
                    myBundle.putString("BUNDLE_DETAIL_FLAG", "fixedPrice");
                    detailIntent.putExtras(myBundle);
                    // NEW_TASK and EXCLUDE_FROM_RECENTS start the detail screen in a new task kept
                    // out of the recent-apps list.
                    detailIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
                    mActivity.startActivity(detailIntent);
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return followInfoArrayList.size();
    }

    public void memoryRecovery(){
        if(followInfoArrayList!=null){
            // Clears in place, which also empties the caller's list, since the constructor and
            // setter keep the reference.
            followInfoArrayList.clear();
            followInfoArrayList=null;
        }
        MemoryRecoveryUtil.setObjectNull(mActivity);
        MemoryRecoveryUtil.setObjectNull(masterInfoService);
        MemoryRecoveryUtil.setObjectNull(inflater);
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.fixed_price_item_img)
        ImageView fixedPriceItemImg;
        @BindView(R.id.fixed_price_item_title)
        TextView fixedPriceItemTitle;
        @BindView(R.id.fixed_price_item_price)
        TextView fixedPriceItemPrice;

        @BindView(R.id.ll_content)
        LinearLayout llContent;
        MyViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }
}
