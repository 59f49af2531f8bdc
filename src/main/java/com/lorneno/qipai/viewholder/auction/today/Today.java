/*
 * Groups ViewHolder classes for several kinds of list rows: banner image, BannerView, shortcuts,
 * special and recommended items, auction goods, image grids, priced recommendations, titles and a
 * partner logo row. Today holds no state of its own; each holder is a static nested class, so it
 * is built from just an item view with no Today instance. Each constructor passes itemView to
 * super first, then finds every child view by id once, so binding code reads fields instead of
 * searching the view tree on every bind. Each cast must match the layout's view type.
 */
package com.lorneno.qipai.viewholder.auction.today;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lorneno.qipai.R;
import com.lorneno.qipai.ui.BannerView.BannerView;
import com.lorneno.qipai.ui.MyRecyclerView.PartnerHorizontalView;

import java.util.ArrayList;
import java.util.List;

public class Today{
    /**
     * Wraps a single ImageView; the cast requires iv_banner to be an ImageView in the inflated
     * layout.
     */
    public static class BannerViewHolder extends RecyclerView.ViewHolder{
        public ImageView imageView;

        public BannerViewHolder(View itemView) {
            super(itemView);
            imageView = (ImageView) itemView.findViewById(R.id.iv_banner);
        }
    }

    /**
     * Exposes the LinearLayout container and the BannerView found at slideshowView, so binding
     * code can reach the BannerView directly.
     */
    public static class ADViewHolder extends RecyclerView.ViewHolder {
        public LinearLayout container;
        public BannerView bannerView;
        public ADViewHolder(View itemView) {
            super(itemView);
            container = (LinearLayout) itemView.findViewById(R.id.container);
            bannerView = (BannerView) itemView.findViewById(R.id.slideshowView);
        }
    }

    /**
     * Two RelativeLayout groups each pair an image with a label, plus a separate first image. The
     * fields are filled in a different order than they are declared, which has no effect since
     * each lookup is independent.
     */
    public static class ShortcutViewHolder extends RecyclerView.ViewHolder {
        public
        RelativeLayout rl_friend;
        public
        RelativeLayout rl_welfare;
        public ImageView iv_first_img;
        public ImageView iv_friend_img;
        public TextView tv_friend;
        public ImageView iv_welfare_img;
        public TextView tv_welfare;

        public ShortcutViewHolder(View itemView) {
            super(itemView);
            iv_first_img = (ImageView) itemView.findViewById(R.id.iv_first_img);
            iv_friend_img = (ImageView) itemView.findViewById(R.id.iv_friend_img);
            iv_welfare_img = (ImageView) itemView.findViewById(R.id.iv_welfare_img);
            tv_friend = (TextView) itemView.findViewById(R.id.tv_friend);
            tv_welfare = (TextView) itemView.findViewById(R.id.tv_welfare);
            rl_friend = (RelativeLayout) itemView.findViewById(R.id.rl_friend);
            rl_welfare = (RelativeLayout) itemView.findViewById(R.id.rl_welfare);
        }
    }

    /**
     * Uses the same iv_type_title id as RecommendViewHolder and AuctionGoodsViewHolder. Ids only
     * need to be unique within one inflated item view, and each lookup runs on itemView, so each
     * holder finds its own view.
     */
    public static class SpecialViewHolder extends RecyclerView.ViewHolder{
        public ImageView iv_type_title;
        public ImageView iv_special_pic;
        public TextView tv_type_name;
        public TextView tv_onLook;
        public TextView tv_special_count;
        public TextView tv_last_time;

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

    /**
     * Caches five views of one recommended item: the type header image, the goods image and three
     * texts.
     */
    public static class RecommendViewHolder extends RecyclerView.ViewHolder {
        public ImageView iv_type_title;
        public ImageView iv_recommend_goods;
        public TextView tv_recommend_type_name;
        public TextView tv_recommend_goods_name;
        public TextView tv_recommend_last_time;
        public RecommendViewHolder(View itemView) {
            super(itemView);
            iv_type_title = (ImageView) itemView.findViewById(R.id.iv_type_title);
            iv_recommend_goods = (ImageView) itemView.findViewById(R.id.iv_recommend_goods);
            tv_recommend_type_name = (TextView) itemView.findViewById(R.id.tv_recommend_type_name);
            tv_recommend_goods_name = (TextView) itemView.findViewById(R.id.tv_recommend_goods_name);
            tv_recommend_last_time = (TextView) itemView.findViewById(R.id.tv_recommend_last_time);
        }

    }

    /**
     * The largest holder: a goods row with remind and share controls, a countdown spread over six
     * TextViews, two each for hour, minute and second, and three label texts.
     */
    public static class AuctionGoodsViewHolder extends RecyclerView.ViewHolder {
        public LinearLayout container;
        public
        RelativeLayout rl_item_title;
        public ImageView iv_type_title;
        public TextView tv_item_title;
        public ImageView iv_good;
        public TextView list_item_title;
        public TextView tv_praise;
        public ImageView iv_remind;
        public TextView tv_remind;
        public
        LinearLayout list_item_remind;
        public
        LinearLayout list_item_share;
        public TextView list_item_time;
        public TextView tv_count_down;
        public LinearLayout ll_count_down;
        public TextView tv_hour_1 ;
        public TextView tv_hour_2 ;
        public TextView tv_minute_1 ;
        public TextView tv_minute_2 ;
        public TextView tv_second_1 ;
        public TextView tv_second_2 ;
        public
        LinearLayout ll_label;
        public TextView list_label_title1;
        public TextView list_label_title2;
        public TextView list_label_title3;

        public AuctionGoodsViewHolder(View itemView) {
            super(itemView);
            // The container field is looked up by ll_container, not by an id named container, so
            // any layout change must keep that id.
            iv_type_title = (ImageView) itemView.findViewById(R.id.iv_type_title);
            container = (LinearLayout) itemView.findViewById(R.id.ll_container);
            iv_good = (ImageView) itemView.findViewById(R.id.iv_good);
            list_item_title = (TextView) itemView.findViewById(R.id.list_item_title);
            tv_praise = (TextView) itemView.findViewById(R.id.tv_praise);
            list_item_remind = (LinearLayout) itemView.findViewById(R.id.list_item_remind);
            iv_remind = (ImageView) itemView.findViewById(R.id.iv_remind);
            tv_remind = (TextView) itemView.findViewById(R.id.tv_remind);
            list_item_share = (LinearLayout) itemView.findViewById(R.id.list_item_share);
            list_item_time = (TextView) itemView.findViewById(R.id.list_item_time);
            tv_count_down = (TextView) itemView.findViewById(R.id.tv_count_down);
            ll_count_down = (LinearLayout) itemView.findViewById(R.id.ll_count_down);
            // Splitting each time unit over two TextViews lets binding code set each of the six
            // separately.
            tv_hour_1 = (TextView) itemView.findViewById(R.id.tv_hour_1);
            tv_hour_2 = (TextView) itemView.findViewById(R.id.tv_hour_2);
            tv_minute_1 = (TextView) itemView.findViewById(R.id.tv_minute_1);
            tv_minute_2 = (TextView) itemView.findViewById(R.id.tv_minute_2);
            tv_second_1 = (TextView) itemView.findViewById(R.id.tv_second_1);
            tv_second_2 = (TextView) itemView.findViewById(R.id.tv_second_2);
            ll_label = (LinearLayout) itemView.findViewById(R.id.ll_label);
            list_label_title1 = (TextView) itemView.findViewById(R.id.list_label_title1);
            list_label_title2 = (TextView) itemView.findViewById(R.id.list_label_title2);
            list_label_title3 = (TextView) itemView.findViewById(R.id.list_label_title3);
            tv_item_title = (TextView) itemView.findViewById(R.id.tv_item_title);
        }
    }

    /**
     * Holds three image groups of three, four and five ImageViews, each with its own container,
     * plus ll_topic_info.
     */
    public static class CultureViewHolder extends RecyclerView.ViewHolder{
        public
        LinearLayout ll_topic_info;

        public
        LinearLayout ll_three_contain;
        public ImageView iv_three_one;
        public ImageView iv_three_two;
        public ImageView iv_three_three;

        public
        LinearLayout ll_four_contain;
        public ImageView iv_four_one;
        public ImageView iv_four_two;
        public ImageView iv_four_three;
        public ImageView iv_four_four;

        public
        LinearLayout ll_five_contain;
        public ImageView iv_five_one;
        public ImageView iv_five_two;
        public ImageView iv_five_three;
        public ImageView iv_five_four;
        public ImageView iv_five_five;

        /**
         * Field initializers create these lists after super(itemView) returns and before the
         * constructor body adds to them. Their sizes end up 3, 4 and 5, so binding code can loop
         * over a list instead of naming each field.
         */
        public List<ImageView> threeStyleList = new ArrayList<>();
        public List<ImageView> fourStyleList = new ArrayList<>();
        public List<ImageView> fiveStyleList = new ArrayList<>();

        public CultureViewHolder(View itemView) {
            super(itemView);
            ll_topic_info = (LinearLayout) itemView.findViewById(R.id.ll_topic_info);

            // Each group's container is cached apart from its images, so a whole group can be
            // shown or hidden through one field.
            ll_three_contain = (LinearLayout) itemView.findViewById(R.id.ll_three_contain);
            ll_four_contain = (LinearLayout) itemView.findViewById(R.id.ll_four_contain);
            ll_five_contain = (LinearLayout) itemView.findViewById(R.id.ll_five_contain);

            iv_three_one = (ImageView) itemView.findViewById(R.id.iv_three_one);
            iv_three_two = (ImageView) itemView.findViewById(R.id.iv_three_two);
            iv_three_three = (ImageView) itemView.findViewById(R.id.iv_three_three);
            // Adding in the order one, two, three makes threeStyleList.get(1) the iv_three_two
            // view; the four and five lists follow the same pattern.
            threeStyleList.add(iv_three_one);
            threeStyleList.add(iv_three_two);
            threeStyleList.add(iv_three_three);

            iv_four_one = (ImageView) itemView.findViewById(R.id.iv_four_one);
            iv_four_two = (ImageView) itemView.findViewById(R.id.iv_four_two);
            iv_four_three = (ImageView) itemView.findViewById(R.id.iv_four_three);
            iv_four_four = (ImageView) itemView.findViewById(R.id.iv_four_four);
            fourStyleList.add(iv_four_one);
            fourStyleList.add(iv_four_two);
            fourStyleList.add(iv_four_three);
            fourStyleList.add(iv_four_four);

            iv_five_one = (ImageView) itemView.findViewById(R.id.iv_five_one);
            iv_five_two = (ImageView) itemView.findViewById(R.id.iv_five_two);
            iv_five_three = (ImageView) itemView.findViewById(R.id.iv_five_three);
            iv_five_four = (ImageView) itemView.findViewById(R.id.iv_five_four);
            iv_five_five = (ImageView) itemView.findViewById(R.id.iv_five_five);
            fiveStyleList.add(iv_five_one);
            fiveStyleList.add(iv_five_two);
            fiveStyleList.add(iv_five_three);
            fiveStyleList.add(iv_five_four);
            fiveStyleList.add(iv_five_five);
        }
    }


    /**
     * The casts require the views behind iv_qipai_recommend_title and iv_qipai_recommend_price to
     * be TextViews, whatever their id prefix suggests.
     */
    public static class QiPaiRecommendViewHolder extends RecyclerView.ViewHolder{
        public ImageView iv_recommend;
        public TextView tv_title;
        public TextView tv_price;

        public QiPaiRecommendViewHolder(View itemView) {
            super(itemView);
            iv_recommend = (ImageView) itemView.findViewById(R.id.iv_qipai_recommend_img);
            tv_title = (TextView) itemView.findViewById(R.id.iv_qipai_recommend_title);
            tv_price = (TextView) itemView.findViewById(R.id.iv_qipai_recommend_price);

        }
    }

    /**
     * Caches only the iv_title image; nothing else in the row is reachable through this holder.
     */
    public static class QiPaiTitleViewHolder extends RecyclerView.ViewHolder {
        public ImageView iv_title;
        public QiPaiTitleViewHolder(View itemView) {
            super(itemView);
            iv_title = (ImageView) itemView.findViewById(R.id.iv_title);
        }
    }

    /**
     * Resolves the same two ids as CooperationViewHolder. The PartnerHorizontalView found here
     * builds its own adapter and keeps its logo list until onPartnerHorizontalDestory is called on
     * it.
     */
    public static class PartnerViewHolder extends RecyclerView.ViewHolder{
        public
        LinearLayout ll_partner_container;
        public PartnerHorizontalView partnerHorizontalView;

        public PartnerViewHolder(View itemView) {
            super(itemView);
            ll_partner_container = (LinearLayout) itemView.findViewById(R.id.ll_partner_container);
            partnerHorizontalView = (PartnerHorizontalView) itemView.findViewById(R.id.rv_list_logo);
        }
    }
}
