/*
 * Holds two RecyclerView view holders for the tomorrow auction list: one for auction goods rows
 * and one for special auction rows. Each constructor looks up its child views once with
 * findViewById on the inflated item view and keeps them in public fields, so an adapter binds a
 * row by writing to those fields directly.
 */
package com.lorneno.qipai.viewholder.auction.tomorrow;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorneno.qipai.R;

/**
 * Has no members of its own and only groups the two static holder classes.
 */
public class Tomorrow {

	/*拍品必看*/
	public static class AuctionGoodsViewHolder extends RecyclerView.ViewHolder {
		public ImageView iv_type_title;
		public LinearLayout ll_container;
		public ImageView iv_good;
		public TextView list_item_title;
		public TextView tv_love_count;
		/*热议数*/
		public LinearLayout list_item_visit_count;
		public TextView tv_visit_count;
		public LinearLayout list_item_remind;
		public ImageView iv_remind;
		public TextView tv_remind;
		public LinearLayout list_item_share;
		public LinearLayout ll_praise;
		public ImageView iv_love_image;
		public TextView tv_love_title;

		/**
		 * The tag strip and item title are looked up with the others; a layout without these ids
		 * leaves the fields null.
		 */
		public LinearLayout ll_tag;
		public TextView tv_item_title;

		/**
		 * Each lookup is cast to a widget type, so a layout that uses a different widget for one
		 * of these ids throws ClassCastException when the holder is created rather than when it is
		 * bound.
		 */
		public AuctionGoodsViewHolder(View itemView) {
			super(itemView);
			iv_type_title = (ImageView) itemView.findViewById(R.id.iv_type_title);
			ll_container = (LinearLayout) itemView.findViewById(R.id.ll_container);
			iv_good = (ImageView) itemView.findViewById(R.id.iv_good);
			list_item_title = (TextView) itemView.findViewById(R.id.list_item_title);
			tv_love_count = (TextView) itemView.findViewById(R.id.tv_love_count);
			list_item_visit_count = (LinearLayout) itemView.findViewById(R.id.list_item_visit_count);
			tv_visit_count = (TextView) itemView.findViewById(R.id.tv_visit_count);
			list_item_remind = (LinearLayout) itemView.findViewById(R.id.list_item_remind);
			iv_remind = (ImageView) itemView.findViewById(R.id.iv_remind);
			tv_remind = (TextView) itemView.findViewById(R.id.tv_remind);
			list_item_share = (LinearLayout) itemView.findViewById(R.id.list_item_share);
			ll_praise = (LinearLayout) itemView.findViewById(R.id.ll_praise);
			iv_love_image = (ImageView) itemView.findViewById(R.id.iv_love_image);
			tv_love_title = (TextView) itemView.findViewById(R.id.tv_love_title);

			ll_tag = (LinearLayout) itemView.findViewById(R.id.ll_tag);
			tv_item_title = (TextView) itemView.findViewById(R.id.tv_item_title);
		}
	}
	/*特色拍卖*/
	public static class SpecialViewHolder extends RecyclerView.ViewHolder {
		public ImageView iv_type_title;
		public ImageView iv_special_pic;
		public TextView tv_type_name;
		public TextView tv_onLook;
		public TextView tv_special_count;
		public TextView tv_last_time;

		/**
		 * Shares the iv_type_title id with the goods holder, so both layouts use that id for their
		 * section title image.
		 */
		public SpecialViewHolder(View itemView) {
			super(itemView);
			iv_type_title = (ImageView) itemView.findViewById(R.id.iv_type_title);
			iv_special_pic = (ImageView) itemView.findViewById(R.id.iv_special_pic);
			tv_type_name = (TextView) itemView.findViewById(R.id.tv_type_name);
			tv_onLook = (TextView) itemView.findViewById(R.id.tv_onLook);
			tv_special_count = (TextView) itemView.findViewById(R.id.tv_special_count);
			tv_last_time = (TextView) itemView.findViewById(R.id.tv_last_time);
		}
	}

}
