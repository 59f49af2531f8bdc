/*
 * Holds the views of a row made of six blocks, each found by id once in the constructor and
 * exposed as public fields for whatever binds this row. Four blocks have an image, a title and a
 * detail text, while the welfare and custom blocks have only the two texts. Each cast must match
 * the view type in the inflated layout, or construction throws ClassCastException.
 */
package com.lorneno.qipai.viewholder.auction.quick;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorneno.qipai.R;
import com.lorneno.qipai.ui.VerticalTextView;

public class QuickViewHolder extends RecyclerView.ViewHolder {
    public LinearLayout ll_issued;
    public ImageView iv_issued_img;
    /**
     * Title and detail here are VerticalTextView, while the friend-circle block below uses plain
     * TextView; a layout change must update the field type and its cast together.
     */
    public VerticalTextView tv_issued_title;
    public VerticalTextView tv_issued_detail;

    public LinearLayout ll_friend_circle;
    public ImageView iv_friend_circle_img;
    public TextView tv_friend_circle_title;
    public TextView tv_friend_circle_detail;

    /**
     * The master and goods-info blocks repeat the issued block's shape, with VerticalTextView for
     * both texts.
     */
    public LinearLayout ll_master;
    public ImageView iv_master_img;
    public VerticalTextView tv_master_title;
    public VerticalTextView tv_master_detail;

    public LinearLayout ll_goods_info;
    public ImageView iv_goods_info_img;
    public VerticalTextView tv_goods_info_title;
    public VerticalTextView tv_goods_info_detail;

    public LinearLayout ll_welfare;
    public TextView tv_welfare_title;
    public TextView tv_welfare_detail;

    public LinearLayout ll_custom;
    public TextView tv_custom_title;
    public TextView tv_custom_detail;

    public QuickViewHolder(View itemView) {
        super(itemView);
        // findViewById returns null for an id absent from the inflated layout, so a layout lacking
        // one of these blocks leaves those fields null rather than failing here.
        ll_issued = (LinearLayout) itemView.findViewById(R.id.ll_issued);
        iv_issued_img = (ImageView) itemView.findViewById(R.id.iv_issued_img);
        tv_issued_title = (VerticalTextView) itemView.findViewById(R.id.tv_issued_title);
        tv_issued_detail = (VerticalTextView) itemView.findViewById(R.id.tv_issued_detail);

        ll_friend_circle = (LinearLayout) itemView.findViewById(R.id.ll_friend_circle);
        iv_friend_circle_img = (ImageView) itemView.findViewById(R.id.iv_friend_circle_img);
        tv_friend_circle_title = (TextView) itemView.findViewById(R.id.tv_friend_circle_title);
        tv_friend_circle_detail = (TextView) itemView.findViewById(R.id.tv_friend_circle_detail);

        ll_master = (LinearLayout) itemView.findViewById(R.id.ll_master);
        iv_master_img = (ImageView) itemView.findViewById(R.id.iv_master_img);
        tv_master_title = (VerticalTextView) itemView.findViewById(R.id.tv_master_title);
        tv_master_detail = (VerticalTextView) itemView.findViewById(R.id.tv_master_detail);

        ll_goods_info = (LinearLayout) itemView.findViewById(R.id.ll_goods_info);
        iv_goods_info_img = (ImageView) itemView.findViewById(R.id.iv_goods_info_img);
        tv_goods_info_title = (VerticalTextView) itemView.findViewById(R.id.tv_goods_info_title);
        tv_goods_info_detail = (VerticalTextView) itemView.findViewById(R.id.tv_goods_info_detail);

        ll_welfare = (LinearLayout) itemView.findViewById(R.id.ll_welfare);
        tv_welfare_title = (TextView) itemView.findViewById(R.id.tv_welfare_title);
        tv_welfare_detail = (TextView) itemView.findViewById(R.id.tv_welfare_detail);

        ll_custom = (LinearLayout) itemView.findViewById(R.id.ll_custom);
        tv_custom_title = (TextView) itemView.findViewById(R.id.tv_custom_title);
        tv_custom_detail = (TextView) itemView.findViewById(R.id.tv_custom_detail);
    }
}
