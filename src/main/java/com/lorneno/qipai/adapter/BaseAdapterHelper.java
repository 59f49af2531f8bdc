package com.lorneno.qipai.adapter;

import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorneno.qipai.tools.Glide.GlideUtils;

/**
 * 条目布局的帮助类：按id查找并缓存子View，设置文字、图片和点击事件
 */
public class BaseAdapterHelper {

    private final SparseArray<View> mViews = new SparseArray<View>();
    private final View mConvertView;

    public BaseAdapterHelper(View convertView) {
        mConvertView = convertView;
    }

    public View getView() {
        return mConvertView;
    }

    @SuppressWarnings("unchecked")
    private <T extends View> T retrieveView(int viewId) {
        View view = mViews.get(viewId);
        if (view == null) {
            view = mConvertView.findViewById(viewId);
            mViews.put(viewId, view);
        }
        return (T) view;
    }

    public BaseAdapterHelper setText(int viewId, String text) {
        TextView textView = retrieveView(viewId);
        textView.setText(text);
        return this;
    }

    /** 按给定的高、宽显示网络图片 */
    public BaseAdapterHelper setImageResource(int viewId, String imageUrl, int height, int width) {
        ImageView imageView = retrieveView(viewId);
        ViewGroup.LayoutParams params = imageView.getLayoutParams();
        params.height = height;
        params.width = width;
        imageView.setLayoutParams(params);
        GlideUtils.loadStringRes(imageView, imageUrl);
        return this;
    }

    public BaseAdapterHelper setImageOnClickListener(int viewId, View.OnClickListener listener) {
        retrieveView(viewId).setOnClickListener(listener);
        return this;
    }
}
