/*
 * Feeds a RecyclerView with three kinds of rows: an optional header row with an image carousel,
 * title, price and a join button; a fixed title row; then one row per recommended item. The header
 * exists only while picInfoList is non-empty. getItemCount, getItemViewType and the position
 * helpers all shift by getBannerSize, so the view type at a position and the index into guessList
 * stay in step. Callers push new data through setBannerData and setGuessList, and each of these
 * rebinds every row. onClean empties and drops the lists and releases the context, activity and
 * inflater.
 */
package com.lorneno.qipai.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lorneno.qipai.R;
import com.lorneno.qipai.activity.fixedprice.FixedPriceDetailActivity_ptr;
import com.lorneno.qipai.activity.login.LoginActivity;
import com.lorneno.qipai.activity.mine.join.JoinBusinessActivity;
import com.lorneno.qipai.constants.Constants;
import com.lorneno.qipai.dao.SharedPreferencesLogin;
import com.lorneno.qipai.data.PaiPinInfo;
import com.lorneno.qipai.data.SysPicInfo;
import com.lorneno.qipai.myService.CommonService;
import com.lorneno.qipai.tools.Glide.GlideUtils;
import com.lorneno.qipai.tools.alimmdn.AlimmdnUtil;
import com.lorneno.qipai.tools.business.MyAndroidUtils;
import com.lorneno.qipai.tools.common.LogUtil;
import com.lorneno.qipai.tools.common.StringTool;
import com.lorneno.qipai.tools.common.TitleUtil;
import com.lorneno.qipai.ui.BannerView.BannerViewNoLink;

import java.util.ArrayList;
import java.util.List;

/**
 * 已下架商品详情页界面的轮播图Banner及猜你喜欢列表的Adapter
 */
public class SoldOutDetailAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private static final String TAG = SoldOutDetailAdapter.class.getSimpleName();
    private Context context;
    private Activity activity;
    private LayoutInflater mInflater;
    private List<SysPicInfo> picInfoList;
    private List<PaiPinInfo> guessList;
    private String title;  // 拍品名称
    private String price;  // 一口价
    /**
     * Passed straight to tv_exemption.setVisibility, so it must be one of View's visibility
     * constants; until setBannerData supplies a value the tag stays GONE.
     */
    private int visibility = View.GONE;  // 控制tv_exemption标签的显隐

    /**
     * Null lists become empty ones so getItemCount and the size checks can call size() at once;
     * non-null lists are kept by reference, not copied.
     */
    public SoldOutDetailAdapter(Activity activity, List<SysPicInfo> infoList, List<PaiPinInfo> paiPinList) {
        this.context = activity;
        this.activity = activity;
        this.mInflater = LayoutInflater.from(context);
        //  这个对象拿到轮播图的地址
        this.picInfoList = infoList==null ? new ArrayList<SysPicInfo>() : infoList;
        this.guessList = paiPinList == null ? new ArrayList<PaiPinInfo>() : paiPinList;
    }

    /**
     * Every row is rebound, since the banner row may appear or go and shift the rows below it.
     */
    public void setBannerData(List<SysPicInfo> infoList, String title, String price, int visibility) {
        // infoList may be null or empty; getBannerSize then reports no header row, and every later
        // row moves up by one position.
        this.picInfoList = infoList;
        this.title = title;
        this.price = price;
        this.visibility = visibility;
        notifyDataSetChanged();
    }

    /**
     * The list must be non-null. Every row is rebound, since the caller changes the list in place
     * and its old size is no longer known.
     */
    public void setGuessList(List<PaiPinInfo> list) {
        this.guessList = list;
        notifyDataSetChanged();
    }

    /**
     * Returns 1 when there are carousel pictures and 0 otherwise; this is the offset every
     * position helper and the product index use.
     */
    private int getBannerSize() {
        return picInfoList == null || picInfoList.isEmpty() ? 0 : 1;
    }

    /**
     * With 3 pictures and 5 recommended items this gives 1 + 1 + 5 = 7 rows; with no pictures and
     * no items it gives 1, the title row alone.
     */
    @Override
    public int getItemCount() {
        // 轮播图(有数据时1项) + 猜你喜欢标题 + 猜你喜欢商品
        return getBannerSize() + 1 + guessList.size();
    }

    /**
     * 此方法返回值会传入onCreateViewHolder()的第二个参数，系统根据这个
     * 返回值来创建指定的ViewHolder
     */
    @Override
    public int getItemViewType(int position) {
        // Checks run in the order header, title, product; with a header and 2 items, positions 0,
        // 1, 2, 3 map to types 0, 1, 2, 2, and without a header positions 0, 1, 2 map to 1, 2, 2.
        return isBanner(position) ? 0 : isGuessTitle(position) ? 1 : isGuessProduct(position) ? 2 : -1;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The type codes here must match those from getItemViewType: 0 for the header, 1 for the
        // title, 2 for a product.
        RecyclerView.ViewHolder holder = null;
        switch (viewType) {
            case 0:
                // 布局文件转变成view对象
                holder = new BannerViewHolder(mInflater.inflate(R.layout.sold_out_first_item_layout, parent, false));
                break;
            case 1:
                holder = new GuessTitleViewHolder(mInflater.inflate(R.layout.sold_out_guess_title_item_layout, parent, false));
                break;
            case 2:
                holder = new GuessProductViewHolder(mInflater.inflate(R.layout.sold_out_guess_like_item_layout, parent, false));
                break;
        }
        // 用View对象作为参数创建的ViewHolder与RecyclerView建立联系
        return holder;
    }


    /**
     * 向ViewHolder填充子项数据并设置点击监听
     */
    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof BannerViewHolder) {
            // Guards a header holder that is bound while the picture list is empty; the row is
            // then left as it was.
            if (picInfoList == null || picInfoList.isEmpty()) {
                LogUtil.d(TAG, "暂无轮播图信息");
                return;
            }

            // Collects each picture's address in list order for the carousel.
            String[] imgArr = new String[picInfoList.size()];  // 拿到图片地址数组
            for (int i = 0, len = imgArr.length; i < len; i++) {
                imgArr[i] = picInfoList.get(i).getShopingPic();
            }

            // 设置轮播图的默认高度
            int defHeight = MyAndroidUtils.getHeightByScale(context, 0, 0, 0, 4, 3);
            ViewGroup.LayoutParams params = ((BannerViewHolder) holder).bannerViewNoLink.getLayoutParams();
            params.height = defHeight;
            ((BannerViewHolder) holder).bannerViewNoLink.setLayoutParams(params);

            // 设置轮播图数据
            ((BannerViewHolder) holder).bannerViewNoLink.setADInfo(imgArr, imgArr.length > 1, 4000);

            ((BannerViewHolder) holder).tv_title.setText(title);
            ((BannerViewHolder) holder).tv_one_price.setText(price);

            ((BannerViewHolder) holder).rl_want_join.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View arg0) {
                    // A user who is not logged in is sent to LoginActivity with extra type 1, and
                    // the join screen is not opened on that tap.
                    if (!SharedPreferencesLogin.getInstance(context).alreadLogin()) {
                        Intent intent = new Intent(context, LoginActivity.class);
                        intent.putExtra("type", 1);
                        context.startActivity(intent);
                        return;
                    }
                    Intent intent = new Intent(context, JoinBusinessActivity.class);
                    context.startActivity(intent);
                }
            });
            ((BannerViewHolder) holder).tv_exemption.setVisibility(visibility);

        } else if (holder instanceof GuessTitleViewHolder) {
            // The title row carries no data; binding only sizes its image through TitleUtil with
            // the values 750 and 48.
            TitleUtil.setTitleWidthAndHeight(activity, 750, 48, ((GuessTitleViewHolder) holder).imageView);
        } else if (holder instanceof GuessProductViewHolder) {
            if (guessList == null || guessList.isEmpty()) {
                LogUtil.d(TAG, "暂无猜你喜欢的商品");
                return;
            }
            // The rows before the products are the optional header and the title, so position 2
            // with a header, or position 1 without one, maps to guessList index 0.
            final int index = position - getBannerSize() - 1;
            // Declared final so the click listeners created below keep the item this holder was
            // bound with; a later bind replaces both listeners.
            final PaiPinInfo paipinInfo = guessList.get(index);
            // The product image height is half of what getHeightByScale returns for the arguments
            // 10, 20, 20, 4, 3.
            int height = MyAndroidUtils.getHeightByScale(context, 10, 20, 20, 4, 3) / 2;
            ViewGroup.LayoutParams params = ((GuessProductViewHolder) holder).fixed_price_item_img.getLayoutParams();
            params.height = height;
            ((GuessProductViewHolder) holder).fixed_price_item_img.setLayoutParams(params);

            LogUtil.d(TAG, "猜你喜欢商品图：" + AlimmdnUtil.modifyImagePath(paipinInfo.getPicFixedPrice()));
            // Loads the same modified path that was just logged, with null for both trailing
            // arguments.
            GlideUtils.loadStringRes(((GuessProductViewHolder) holder).fixed_price_item_img,
                    AlimmdnUtil.modifyImagePath(paipinInfo.getPicFixedPrice()), null, null);
            String paipinName = paipinInfo.getPaipinName();
            ((GuessProductViewHolder) holder).fixed_price_item_title.setText(StringTool.sub(paipinName, 18));
            ((GuessProductViewHolder) holder).fixed_price_item_price.setText(Constants.RMBTag + paipinInfo.getY_price());
            // A roleUse of 0 shows the item's own shop name, cut by StringTool.sub when it is
            // longer than 6 characters; any other value shows a fixed self-run label.
            if (paipinInfo.getRoleUse() == 0) {
                String shopName = paipinInfo.getShopName();
                if (shopName != null && shopName.length() > 6) {
                    shopName = StringTool.sub(shopName, 6);
                }
                ((GuessProductViewHolder) holder).tv_shopName.setText(shopName);
            } else {
                ((GuessProductViewHolder) holder).tv_shopName.setText("启拍自营");
            }
            ((GuessProductViewHolder) holder).list_item_share.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Shares this row's item, passing the id stored by SharedPreferencesLogin and
                    // the share view itself.
                    CommonService.getInstance(context, activity).shareTo(SharedPreferencesLogin.getInstance(context).getId(),
                            ((GuessProductViewHolder) holder).list_item_share, 0, paipinInfo, null);
                }
            });
            // Tapping the row opens FixedPriceDetailActivity_ptr with the item, its id and the
            // flag fixedPrice in the extras bundle.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, FixedPriceDetailActivity_ptr.class);
                    Bundle mBundle = new Bundle();
                    mBundle.putParcelable("BUNDLE_PAIPIN_CONTENT", paipinInfo);
                    mBundle.putInt("BUNDLE_PAIPIN_ID", paipinInfo.getId());
                    mBundle.putString("BUNDLE_DETAIL_FLAG", "fixedPrice");
                    intent.putExtras(mBundle);
                    // The flags ask for the detail screen to start in a new task and keep that
                    // task out of the recent-apps screen.
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
                    context.startActivity(intent);
                }
            });
        } else {
            // Reached only if a holder of some other class is passed in.
            LogUtil.d(TAG, "未知的ViewHolder");
        }
    }

    private boolean isBanner(int position) {
        return getBannerSize() == 1 ? position == 0 : false;
    }

    /**
     * The title sits at position 1 when there is a header and at 0 without one.
     */
    private boolean isGuessTitle(int position) {
        return getBannerSize() == 1 ? position == 1 : position == 0;
    }

    /**
     * Every position after the title, up to but not including getItemCount, is a product, provided
     * the list is non-empty.
     */
    private boolean isGuessProduct(int position) {
        return guessList == null || guessList.isEmpty()
                ? false : position > getBannerSize() && position < getItemCount();
    }

    /**
     * 定义并继承一个RecyclerView.ViewHolder内部类，把布局文件的view对象传进去
     * 内部获得布局里面的子元素，关联起来
     */
    private class BannerViewHolder extends RecyclerView.ViewHolder {
        BannerViewNoLink bannerViewNoLink;
        RelativeLayout rl_want_join;
        TextView tv_title;
        TextView tv_one_price;
        TextView tv_exemption;

        public BannerViewHolder(View itemView) {
            super(itemView);
            bannerViewNoLink = (BannerViewNoLink) itemView.findViewById(R.id.slideshowView);
            rl_want_join = (RelativeLayout) itemView.findViewById(R.id.rl_want_join);
            tv_title = (TextView) itemView.findViewById(R.id.tv_title);
            tv_one_price = (TextView) itemView.findViewById(R.id.tv_one_price);
            tv_exemption = (TextView) itemView.findViewById(R.id.tv_exemption);
        }
    }

    private class GuessTitleViewHolder extends RecyclerView.ViewHolder {

        ImageView imageView;

        public GuessTitleViewHolder(View itemView) {
            super(itemView);
            imageView = (ImageView) itemView.findViewById(R.id.iv_title);
        }
    }

    private class GuessProductViewHolder extends RecyclerView.ViewHolder {
        ImageView fixed_price_item_img;
        TextView fixed_price_item_title;
        TextView fixed_price_item_price;
        TextView tv_shopName;//商家名称
        LinearLayout list_item_share;// 分享

        public GuessProductViewHolder(View itemView) {
            super(itemView);
            fixed_price_item_img = (ImageView) itemView.findViewById(R.id.fixed_price_item_img);
            fixed_price_item_title = (TextView) itemView.findViewById(R.id.fixed_price_item_title);
            fixed_price_item_price = (TextView) itemView.findViewById(R.id.fixed_price_item_price);
            tv_shopName = (TextView) itemView.findViewById(R.id.tv_shopName);
            list_item_share = (LinearLayout) itemView.findViewById(R.id.list_item_share);
        }
    }

    /**
     * 释放掉资源
     */
    public void onClean() {
        // The lists are cleared in place; because they are held by reference, the lists the caller
        // passed in are emptied too. The context, activity and inflater are then dropped.
        if (picInfoList != null) {
            picInfoList.clear();
            picInfoList = null;
        }
        if (guessList != null) {
            guessList.clear();
            guessList = null;
        }
        if (context != null) {
            context = null;
        }
        if (activity != null) {
            activity = null;
        }
        if (mInflater != null) {
            mInflater = null;
        }
    }
}
