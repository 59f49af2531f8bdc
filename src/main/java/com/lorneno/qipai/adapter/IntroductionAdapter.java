package com.lorneno.qipai.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.lorneno.qipai.data.PaiPinInfo;
import com.lorneno.qipai.data.SysPicInfo;
import com.lorneno.qipai.tools.Glide.GlideUtils;

import java.util.ArrayList;

/**
 * 定价拍品的详情图列表，每张图占满宽度
 */
public class IntroductionAdapter extends RecyclerView.Adapter<IntroductionAdapter.PicHolder> {

    private Activity mActivity;
    private ArrayList<SysPicInfo> mPicInfoList;

    public IntroductionAdapter(Activity activity, PaiPinInfo paiPinInfo, ArrayList<SysPicInfo> picInfoList) {
        mActivity = activity;
        mPicInfoList = picInfoList;
    }

    public void setPicInfoList(ArrayList<SysPicInfo> picInfoList) {
        mPicInfoList = picInfoList;
        notifyDataSetChanged();
    }

    /** 释放引用 */
    public void memoryRecovery() {
        mActivity = null;
        mPicInfoList = null;
    }

    @Override
    public PicHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        ImageView imageView = new ImageView(mActivity);
        imageView.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        imageView.setAdjustViewBounds(true);
        return new PicHolder(imageView);
    }

    @Override
    public void onBindViewHolder(PicHolder holder, int position) {
        GlideUtils.loadStringRes(holder.imageView, mPicInfoList.get(position).getShopingPic());
    }

    @Override
    public int getItemCount() {
        return mPicInfoList == null ? 0 : mPicInfoList.size();
    }

    static class PicHolder extends RecyclerView.ViewHolder {
        ImageView imageView;

        PicHolder(ImageView itemView) {
            super(itemView);
            imageView = itemView;
        }
    }
}
