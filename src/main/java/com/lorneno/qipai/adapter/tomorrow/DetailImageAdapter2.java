/*
 * Feeds a RecyclerView with an optional video row followed by one row per SysPicInfo image for an
 * item detail page. The videoUrl field drives the layout: when it is non-empty, getItemCount adds
 * one row, getItemViewType returns 0 for position 0, and onBindViewHolder subtracts one from later
 * positions to index picInfoList. Image rows load bitmaps through GlideUtils and size each view to
 * the screen width by the bitmap's aspect ratio. Tapping an image opens ImageViewPagerActivity on
 * the full list. Both setters refresh the whole list, so videoUrl and the list can be set in
 * either order.
 */
package com.lorneno.qipai.adapter.tomorrow;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.lorneno.qipai.R;
import com.lorneno.qipai.activity.common.ImageViewPagerActivity;
import com.lorneno.qipai.activity.mine.setting.SettingActivity;
import com.lorneno.qipai.data.SysPicInfo;
import com.lorneno.qipai.myInterface.BitmapLoadingListener;
import com.lorneno.qipai.tools.DetailUtils;
import com.lorneno.qipai.tools.Glide.GlideUtils;
import com.lorneno.qipai.tools.alimmdn.AlimmdnUtil;
import com.lorneno.qipai.tools.business.MyAndroidUtils;
import com.lorneno.qipai.tools.common.DensityUtil;
import com.lorneno.qipai.tools.common.LogUtil;
import com.lorneno.qipai.tools.common.MemoryRecoveryUtil;
import com.lorneno.qipai.tools.common.Network;
import com.lorneno.qipai.tools.common.VideoUtil;
import com.lorneno.qipai.viewholder.auction.tomorrow.TomorrowDetailVH;

import java.util.ArrayList;

public class DetailImageAdapter2 extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Prefix for the log messages written from this adapter.
     */
    public final String myTag=getClass().getSimpleName();
    /**
     * Starts as an empty list so getItemCount and binding work before setPicInfoList is called.
     * The same list object is later handed to the image viewer.
     */
    private ArrayList<SysPicInfo> picInfoList=new ArrayList<>();
    private Activity mActivity;
    private LayoutInflater mInflater;
    /**
     * A non-empty value means a video row occupies position 0 and every image row shifts down by
     * one.
     */
    private String videoUrl;

    public DetailImageAdapter2(Activity activity) {
        mActivity = activity;
        mInflater = LayoutInflater.from(mActivity);
    }
    public void setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
        notifyDataSetChanged();
    }

    public void setPicInfoList(ArrayList<SysPicInfo> picInfoList) {
        this.picInfoList = picInfoList;
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // View type 0 is the video row and any other value gets an image row, matching the 0 and 1
        // returned by getItemViewType.
        return (viewType==0)?
                new TomorrowDetailVH.VideoHolder(mInflater.inflate(R.layout.detail_video_item,parent,false)):
                new TomorrowDetailVH.ImgViewHolder(mInflater.inflate(R.layout.activity_today_all_image_item,parent,false));
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof TomorrowDetailVH.VideoHolder){
            TomorrowDetailVH.VideoHolder videoHolder= (TomorrowDetailVH.VideoHolder) holder;
            // An empty URL hides the video container but keeps the row itself.
            if (TextUtils.isEmpty(videoUrl)){
                videoHolder.rlVideo.setVisibility(View.GONE);
               }else {
                videoHolder.rlVideo.setVisibility(View.VISIBLE);
                final Uri uri=Uri.parse(videoUrl);
                // The thumbnail is fetched synchronously while binding and becomes the row's
                // image; the click handler below starts playback.
                final Bitmap bmp = VideoUtil.getThumbnail(mActivity, (long) 5, uri);
                int height=MyAndroidUtils.getHeightByScale(mActivity,0,10,10,4,3);
                ViewGroup.LayoutParams params =videoHolder.ivVideo.getLayoutParams();
                params.height=height;
                videoHolder.ivVideo.setLayoutParams(params);
                videoHolder.ivVideo.setImageBitmap(bmp);
                videoHolder.ivVideo.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // On WiFi the video plays. Off WiFi, SettingActivity.isPlay decides: true
                        // shows a toast and does not play, false plays anyway.
                        if(Network.isWIFIConnected(mActivity)){
                            DetailUtils.videoPlay(mActivity,videoUrl);
                        }else {
                            if(SettingActivity.isPlay){
                                MyAndroidUtils.showLongToast(mActivity,"请在WiFi网络下观看视频");
                            }else {
                                DetailUtils.videoPlay(mActivity,videoUrl);
                            }
                        }
                    }
                });
            }
        }else {
            final TomorrowDetailVH.ImgViewHolder imgViewHolder= (TomorrowDetailVH.ImgViewHolder) holder;
            // Keeps the adapter position from before the video offset is removed, for the
            // late-callback check in onSuccess.
            final int boundAdapterPosition = position;
            // With a video, adapter position 3 maps to picInfoList index 2. Without one, positions
            // and indices match.
            if (!TextUtils.isEmpty(videoUrl)){
                position--;
            }
            final int finalPosition = position;
            SysPicInfo picInfo=picInfoList.get(position);
            if (picInfo!=null) {
                LogUtil.myD(myTag+",picInfo:"+position);
                String imageUrl=picInfo.getShopingPic();
                if (TextUtils.isEmpty(imageUrl)){
                    LogUtil.myD(myTag+"没有图片路径");
                    // Clearing the drawable and resetting the height to WRAP_CONTENT stops a
                    // recycled holder from showing the previous image at its old size.
                    imgViewHolder.iv_good.setImageDrawable(null);
                    ViewGroup.LayoutParams emptyLp=imgViewHolder.iv_good.getLayoutParams();
                    emptyLp.height=ViewGroup.LayoutParams.WRAP_CONTENT;
                    imgViewHolder.iv_good.setLayoutParams(emptyLp);
                }else {
                    // The target width is the screen width minus twice the margin converted from
                    // dp, and each image's height is scaled from it.
                    final int sWidth=MyAndroidUtils.getScreenWidth(mActivity)- DensityUtil.dip2px(mActivity,0)*2;
                    BitmapLoadingListener listener =new BitmapLoadingListener() {
                        @Override
                        public void onSuccess(Bitmap mBitmap) {
                            // Glide may deliver after this holder was recycled for another row.
                            // The position check drops such late bitmaps so they don't overwrite
                            // the new row.
                            if (imgViewHolder.getAdapterPosition() != boundAdapterPosition) {
                                return;
                            }
                            int width=mBitmap.getWidth();
                            int height=mBitmap.getHeight();
                            // Keeps the bitmap's aspect ratio at the target width. For example, a
                            // width of 1080 and an 800×600 bitmap give 1080*600/800 = 810 pixels,
                            // with integer division truncating.
                            int mHeight=sWidth*height/width;
                            ViewGroup.LayoutParams mLp=imgViewHolder.iv_good.getLayoutParams();
                            mLp.height=mHeight;
                            imgViewHolder.iv_good.setLayoutParams(mLp);
                            imgViewHolder.iv_good.setImageBitmap(mBitmap);
                        }
                        @Override
                        public void onError() {

                        }
                    };
                    GlideUtils.loadDetailImageBitmap(mActivity, AlimmdnUtil.modifyImagePath(imageUrl),listener);
                }
                imgViewHolder.iv_good.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent imgIntent=new Intent(mActivity, ImageViewPagerActivity.class);
                        Bundle imgBundle=new Bundle();
                        imgBundle.putParcelableArrayList("picInfoList",picInfoList);
                        // Passes the list index, not the adapter position, so the viewer opens on
                        // the tapped picture even when a video row is present.
                        imgBundle.putInt("clickPosition",finalPosition);
                        imgIntent.putExtras(imgBundle);
                        mActivity.startActivity(imgIntent);
                        mActivity.overridePendingTransition(R.anim.activity_zoom_enter,0);
                    }
                });

            }
        }
    }

    @Override
    public int getItemCount() {
        // Adds one row for the video when videoUrl is set, so 4 pictures plus a video give 5 rows.
        if (TextUtils.isEmpty(videoUrl)){
            return picInfoList.size();
        }else {
            return picInfoList.size()+1;
        }
    }
    @Override
    public int getItemViewType(int position) {
        if (!TextUtils.isEmpty(videoUrl)&&position==0){
            return 0;
        }else {
            return 1;
        }

    }

     public void memoryRecovery(){
         // GlideUtils.cleanAll runs first because it needs mActivity, which is passed to
         // MemoryRecoveryUtil afterwards.
         GlideUtils.cleanAll(mActivity);
         MemoryRecoveryUtil.clearList(picInfoList);
         MemoryRecoveryUtil.setObjectNull(mActivity);
         MemoryRecoveryUtil.setObjectNull(mInflater);
         MemoryRecoveryUtil.setObjectNull(videoUrl);
    }

}
