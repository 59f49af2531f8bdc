package com.lorneno.qipai.ui.BannerView;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;

import com.lorneno.qipai.data.ADInfo;
import com.lorneno.qipai.tools.business.MyAndroidUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 广告轮播图：点击打开广告的网页
 */
public class BannerView extends BannerViewNoLink {

    private List<ADInfo> mAdInfoList = new ArrayList<ADInfo>();

    public BannerView(Context context) {
        super(context);
    }

    public BannerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setADInfo(List<ADInfo> adInfoList, boolean autoPlay, int interval) {
        mAdInfoList = adInfoList == null ? new ArrayList<ADInfo>() : adInfoList;
        String[] imageUrls = new String[mAdInfoList.size()];
        for (int i = 0; i < imageUrls.length; i++) {
            imageUrls[i] = mAdInfoList.get(i).getImages();
        }
        setADInfo(imageUrls, autoPlay, interval);
    }

    @Override
    protected void onImageClick(int position) {
        String url = mAdInfoList.get(position).getAdUrl();
        if (!TextUtils.isEmpty(url) && getContext() instanceof Activity) {
            MyAndroidUtils.goToWebView((Activity) getContext(), url);
        }
    }
}
