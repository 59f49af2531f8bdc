package com.lorneno.qipai.viewholder.auction.today;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import com.lorneno.qipai.R;
import com.lorneno.qipai.ui.BannerView.BannerViewNoLink;

/**
 * 今日拍品详情页顶部的各类ViewHolder
 */
public class TodayDetailVH {

    /** 布局 R.layout.today_detail_item_ad_new */
    public static class ADViewHolder extends RecyclerView.ViewHolder {
        public ImageView ivLine;
        public BannerViewNoLink slideshowView;
        public TextView tvTitle;
        public TextView tvDescrible;
        public TextView tvTimeTitle;
        public TextView tvStartTime;
        public TextView tvStartPrice;
        public TextView tvCurrentPrice;
        public TextView tvFuduTitle;
        public TextView tvFudu;

        public ADViewHolder(View itemView) {
            super(itemView);
            ivLine = (ImageView) itemView.findViewById(R.id.iv_line);
            slideshowView = (BannerViewNoLink) itemView.findViewById(R.id.slideshowView);
            tvTitle = (TextView) itemView.findViewById(R.id.tv_title);
            tvDescrible = (TextView) itemView.findViewById(R.id.tv_describle);
            tvTimeTitle = (TextView) itemView.findViewById(R.id.tv_time_title);
            tvStartTime = (TextView) itemView.findViewById(R.id.tv_start_time);
            tvStartPrice = (TextView) itemView.findViewById(R.id.tv_start_price);
            tvCurrentPrice = (TextView) itemView.findViewById(R.id.tv_current_price);
            tvFuduTitle = (TextView) itemView.findViewById(R.id.tv_fudu_title);
            tvFudu = (TextView) itemView.findViewById(R.id.tv_fudu);
        }
    }

    /** 布局 R.layout.today_detail_item_record2 */
    public static class RecordHolder extends RecyclerView.ViewHolder {
        public ImageView ivMoreRecord;
        public LinearLayout llNoRecord;
        public RecyclerView mRecyclerView;

        public RecordHolder(View itemView) {
            super(itemView);
            ivMoreRecord = (ImageView) itemView.findViewById(R.id.iv_more_record);
            llNoRecord = (LinearLayout) itemView.findViewById(R.id.ll_no_record);
            mRecyclerView = (RecyclerView) itemView.findViewById(R.id.recycler_view);
        }
    }
}
