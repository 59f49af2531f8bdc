package com.lorneno.qipai.viewholder.auction.tomorrow;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TableRow;
import android.widget.TextView;
import com.lorneno.qipai.R;
import com.lorneno.qipai.ui.BannerView.BannerViewNoLink;
import com.lorneno.qipai.ui.ImageView.CircleImageView;

/**
 * 明日拍品详情页的各类ViewHolder（属性、评论、图片、视频）
 */
public class TomorrowDetailVH {

    /** 布局 R.layout.tomorrow_detail_item_ad_new */
    public static class ADViewHolder extends RecyclerView.ViewHolder {
        public BannerViewNoLink slideshowView;
        public TextView tvTitle;
        public TextView tvDescrible;
        public TextView tvStartTime;
        public TextView tvOnePrice;
        public TextView tvFudu;

        public ADViewHolder(View itemView) {
            super(itemView);
            slideshowView = (BannerViewNoLink) itemView.findViewById(R.id.slideshowView);
            tvTitle = (TextView) itemView.findViewById(R.id.tv_title);
            tvDescrible = (TextView) itemView.findViewById(R.id.tv_describle);
            tvStartTime = (TextView) itemView.findViewById(R.id.tv_start_time);
            tvOnePrice = (TextView) itemView.findViewById(R.id.tv_one_price);
            tvFudu = (TextView) itemView.findViewById(R.id.tv_fudu);
        }
    }

    /** 布局 R.layout.detail_item_comment */
    public static class CommentHolder extends RecyclerView.ViewHolder {
        public RelativeLayout rlItem;
        public RelativeLayout rlMineInfoComment;
        public CircleImageView ivPhoto;
        public TextView tvItemTitle;
        public TextView tvItemTime;
        public ImageView ivExamineFlag;
        public TextView tvItemContent;
        public RelativeLayout rlReply;
        public TextView tvItemReply;
        public TextView tvNoComment;

        public CommentHolder(View itemView) {
            super(itemView);
            rlItem = (RelativeLayout) itemView.findViewById(R.id.rl_item);
            rlMineInfoComment = (RelativeLayout) itemView.findViewById(R.id.rl_mine_info_comment);
            ivPhoto = (CircleImageView) itemView.findViewById(R.id.iv_photo);
            tvItemTitle = (TextView) itemView.findViewById(R.id.tv_item_title);
            tvItemTime = (TextView) itemView.findViewById(R.id.tv_item_time);
            ivExamineFlag = (ImageView) itemView.findViewById(R.id.iv_examine_flag);
            tvItemContent = (TextView) itemView.findViewById(R.id.tv_item_content);
            rlReply = (RelativeLayout) itemView.findViewById(R.id.rl_reply);
            tvItemReply = (TextView) itemView.findViewById(R.id.tv_item_reply);
            tvNoComment = (TextView) itemView.findViewById(R.id.tv_no_comment);
        }
    }

    /** 布局 R.layout.activity_today_all_image_item */
    public static class ImgViewHolder extends RecyclerView.ViewHolder {
        public ImageView iv_good;

        public ImgViewHolder(View itemView) {
            super(itemView);
            iv_good = (ImageView) itemView.findViewById(R.id.iv_good);
        }
    }

    /** 布局 R.layout.today_detail_item_property */
    public static class PropertyViewHolder extends RecyclerView.ViewHolder {
        public TableRow tr_pinzhong;
        public TextView tv_pinzhong;
        public TableRow tr_caizhi;
        public TextView tv_caizhi;
        public TableRow tr_kuanshi;
        public TextView tv_kuanshi;
        public TableRow tr_size;
        public TextView tv_size;
        public TableRow tr_weights;
        public TextView tv_weights;
        public TableRow tr_canDi;
        public TextView tv_canDi;
        public TableRow tr_paipinPP;
        public TextView tv_paipinPP;
        public TableRow tr_shopName;
        public TextView tv_shopName;
        public ImageView iv_load_more;

        public PropertyViewHolder(View itemView) {
            super(itemView);
            tr_pinzhong = (TableRow) itemView.findViewById(R.id.tr_pinzhong);
            tv_pinzhong = (TextView) itemView.findViewById(R.id.tv_pinzhong);
            tr_caizhi = (TableRow) itemView.findViewById(R.id.tr_caizhi);
            tv_caizhi = (TextView) itemView.findViewById(R.id.tv_caizhi);
            tr_kuanshi = (TableRow) itemView.findViewById(R.id.tr_kuanshi);
            tv_kuanshi = (TextView) itemView.findViewById(R.id.tv_kuanshi);
            tr_size = (TableRow) itemView.findViewById(R.id.tr_size);
            tv_size = (TextView) itemView.findViewById(R.id.tv_size);
            tr_weights = (TableRow) itemView.findViewById(R.id.tr_weights);
            tv_weights = (TextView) itemView.findViewById(R.id.tv_weights);
            tr_canDi = (TableRow) itemView.findViewById(R.id.tr_canDi);
            tv_canDi = (TextView) itemView.findViewById(R.id.tv_canDi);
            tr_paipinPP = (TableRow) itemView.findViewById(R.id.tr_paipinPP);
            tv_paipinPP = (TextView) itemView.findViewById(R.id.tv_paipinPP);
            tr_shopName = (TableRow) itemView.findViewById(R.id.tr_shopName);
            tv_shopName = (TextView) itemView.findViewById(R.id.tv_shopName);
            iv_load_more = (ImageView) itemView.findViewById(R.id.iv_load_more);
        }
    }

    /** 布局 R.layout.detail_video_item */
    public static class VideoHolder extends RecyclerView.ViewHolder {
        public RelativeLayout rlVideo;
        public ImageView ivVideo;

        public VideoHolder(View itemView) {
            super(itemView);
            rlVideo = (RelativeLayout) itemView.findViewById(R.id.rl_video);
            ivVideo = (ImageView) itemView.findViewById(R.id.iv_video);
        }
    }
}
