/*
 * Holds the two view holders for the guess-you-like list: a title row with a single image and a
 * product row with image, title, price, shop name and share button. Each constructor finds its
 * views once and exposes them as public fields for the adapter to bind.
 */
package com.lorneno.qipai.viewholder.guess;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorneno.qipai.R;

/**
 * 猜你喜欢item类
 */
public class Guess {

	public static class TitleViewHolder extends RecyclerView.ViewHolder {
		public ImageView imageView;

		public TitleViewHolder(View itemView) {
			super(itemView);
			// The field is named imageView but is bound to the iv_title id in the layout.
			imageView = (ImageView) itemView.findViewById(R.id.iv_title);
		}
	}

	public static class ProductViewHolder extends RecyclerView.ViewHolder {
		public ImageView fixed_price_item_img;
		public TextView fixed_price_item_title;
		public TextView fixed_price_item_price;
		public TextView tv_shopName;
		public LinearLayout list_item_share;

		/**
		 * Any id absent from the inflated layout leaves its field null, and a wrong widget type
		 * fails the cast here.
		 */
		public ProductViewHolder(View itemView) {
			super(itemView);
			fixed_price_item_img = (ImageView) itemView.findViewById(R.id.fixed_price_item_img);
			fixed_price_item_title = (TextView) itemView.findViewById(R.id.fixed_price_item_title);
			fixed_price_item_price = (TextView) itemView.findViewById(R.id.fixed_price_item_price);
			tv_shopName = (TextView) itemView.findViewById(R.id.tv_shopName);
			list_item_share = (LinearLayout) itemView.findViewById(R.id.list_item_share);
		}
	}

}
