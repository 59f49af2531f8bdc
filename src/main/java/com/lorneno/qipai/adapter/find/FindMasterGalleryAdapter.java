package com.lorneno.qipai.adapter.find;

import android.app.Activity;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.lorneno.qipai.adapter.BaseAdapterHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * 大师合集画廊模式的适配器：每页按layoutResId生成，由convertView填充数据
 */
public abstract class FindMasterGalleryAdapter<T> extends PagerAdapter {

    private Activity mActivity;
    private int mLayoutResId;
    private ArrayList<T> mData;

    public FindMasterGalleryAdapter(Activity activity, int layoutResId, ArrayList<T> data) {
        mActivity = activity;
        mLayoutResId = layoutResId;
        mData = data == null ? new ArrayList<T>() : new ArrayList<T>(data);
    }

    protected abstract void convertView(BaseAdapterHelper helper, T item);

    public void addAll(List<T> items) {
        mData.addAll(items);
        notifyDataSetChanged();
    }

    /** 释放引用 */
    public void memoryRecovery() {
        mActivity = null;
    }

    @Override
    public int getCount() {
        return mData.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View view = LayoutInflater.from(container.getContext()).inflate(mLayoutResId, container, false);
        convertView(new BaseAdapterHelper(view), mData.get(position));
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
}
