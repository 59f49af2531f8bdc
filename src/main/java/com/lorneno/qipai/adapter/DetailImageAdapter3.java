/*
 * Binds a RecyclerView of product images, loading each through Glide and stretching its view to
 * the screen width while keeping the bitmap's aspect ratio. Each bind first resets the view to the
 * height it was inflated with, clears the old image and records the URL on the holder. The load
 * callback applies its bitmap only if the holder still carries that URL. Tapping an image opens
 * the pager screen on the full list, and memoryRecovery calls GlideUtils.cleanAll and drops the
 * adapter's references.
 */
package com.lorneno.qipai.adapter;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.lorneno.qipai.R;
import com.lorneno.qipai.activity.common.ImageViewPagerActivity;
import com.lorneno.qipai.data.SysPicInfo;
import com.lorneno.qipai.myInterface.BitmapLoadingListener;
import com.lorneno.qipai.tools.Glide.GlideUtils;
import com.lorneno.qipai.tools.alimmdn.AlimmdnUtil;
import com.lorneno.qipai.tools.business.MyAndroidUtils;
import com.lorneno.qipai.tools.common.DensityUtil;
import com.lorneno.qipai.tools.common.LogUtil;

import java.util.ArrayList;
import java.util.List;

public class DetailImageAdapter3 extends RecyclerView.Adapter<DetailImageAdapter3.ImgViewHolder> {
    public final String myTag = this.getClass().getSimpleName();


    private List<Bitmap> bitmapList = new ArrayList<>();
    private Activity mContext;
    private LayoutInflater mInflater;
    /**
     * This is the same list object the caller passed in, and memoryRecovery clears it.
     */
    private ArrayList<SysPicInfo> picInfoList;

    public DetailImageAdapter3(Activity mContext, ArrayList<SysPicInfo> picInfoList) {
        this.mContext = mContext;
        this.picInfoList = picInfoList;
        mInflater = LayoutInflater.from(mContext);
    }


    /**
     * Calling notifyDataSetChanged makes every visible row rebind from the new list.
     */
    public void setPicInfoList(ArrayList<SysPicInfo> picInfoList) {
        this.picInfoList = picInfoList;
        notifyDataSetChanged();
    }


    @Override
    public ImgViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // Inflating with the parent but without attaching gives the view layout params, which
        // ImgViewHolder reads for its default height.
        return new ImgViewHolder(mInflater.inflate(R.layout.activity_today_all_image_item, parent, false));
    }


    @Override
    public void onBindViewHolder(final ImgViewHolder holder, final int position) {

        final SysPicInfo picInfo = picInfoList.get(position);
        if (picInfo != null) {
            LogUtil.myD(myTag + ",picInfo:" + position);
            final String imageUrl = picInfo.getShopingPic();  // 获取图片的网络路径
            // Recorded before the async load so a callback from an earlier bind of this recycled
            // holder can see that it no longer matches.
            holder.boundUrl = imageUrl;
            // Resetting the height and image keeps a recycled holder from showing the previous
            // row's size or picture while loading. The reset also holds when there is no URL or
            // the load fails.
            ViewGroup.LayoutParams resetLp = holder.iv_good.getLayoutParams();
            resetLp.height = holder.defaultHeight;
            holder.iv_good.setLayoutParams(resetLp);
            holder.iv_good.setImageDrawable(null);
            if (TextUtils.isEmpty(imageUrl)) {
                //没有图片路径
                LogUtil.myD(myTag + "没有图片路径");
            } else {
                final int sWidth = MyAndroidUtils.getScreenWidth(mContext) - (DensityUtil.dip2px(mContext, 0) * 2);
                // 加载网络图片
                GlideUtils.loadDetailImageBitmap(mContext, AlimmdnUtil.modifyImagePath(imageUrl), new BitmapLoadingListener() {
                    @Override
                    public void onSuccess(Bitmap mBitmap) {
                        // Drops the result if the holder has since been bound to a different URL.
                        if (!imageUrl.equals(holder.boundUrl)) {
                            return;
                        }
                        int width = mBitmap.getWidth();
                        int height = mBitmap.getHeight();
                        // Integer math with the multiplication first: a 540 x 720 bitmap on a
                        // 1080-pixel screen gives 1080 * 720 / 540 = 1440.
                        int mHeight = sWidth * height / width;
                        ViewGroup.LayoutParams mLp = holder.iv_good.getLayoutParams();
                        mLp.height = mHeight;
                        holder.iv_good.setLayoutParams(mLp);
                        holder.iv_good.setImageBitmap(mBitmap);
                    }

                    // On failure the row keeps its reset default height and shows no image.
                    @Override
                    public void onError() {
                    }
                });
            }
            //设置点击事件
            holder.iv_good.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position is the one captured at bind time, and the whole list goes to
                    // the pager.
                    Intent intent = new Intent(mContext, ImageViewPagerActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putParcelableArrayList("picInfoList", picInfoList);
                    bundle.putInt("clickPosition", position);
                    intent.putExtras(bundle);
                    mContext.startActivity(intent);
                    mContext.overridePendingTransition(R.anim.activity_zoom_enter, 0);
                }
            });
        }
    }


    @Override
    public int getItemCount() {
        LogUtil.myD(myTag + ",getItemCount:" + picInfoList.size());
        return picInfoList.size();
    }


    /**
     * GlideUtils.cleanAll runs first because it needs mContext, which is nulled below.
     * getItemCount dereferences the list, so call this only once the adapter is detached.
     */
    public void memoryRecovery() {
        // 清除glide缓存
        GlideUtils.cleanAll(mContext);

        if (picInfoList != null) {
            picInfoList.clear();
            picInfoList = null;
        }

        if (mContext != null) {
            mContext = null;
        }

        if (mInflater != null) {
            mInflater = null;
        }
    }


    public class ImgViewHolder extends RecyclerView.ViewHolder {
        ImageView iv_good;
        String boundUrl;
        int defaultHeight;

        public ImgViewHolder(View itemView) {
            super(itemView);
            iv_good = (ImageView) itemView.findViewById(R.id.iv_good);// 初始化商品图
            // Captured once, before any bind changes the params, so each bind can restore the
            // layout's own height.
            defaultHeight = iv_good.getLayoutParams().height;
        }
    }

}
