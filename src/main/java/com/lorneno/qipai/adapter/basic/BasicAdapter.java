/*
 * Base RecyclerView adapter that forwards the three framework callbacks to abstract hooks:
 * onCreateViewHolder goes to setViewHolder, onBindViewHolder to getViewHolder, and getItemCount to
 * getCount. It also keeps the last parent passed to onCreateViewHolder so that subclasses can
 * inflate item layouts against it.
 */
package com.lorneno.qipai.adapter.basic;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public abstract class BasicAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * TAG，用于日志打印
     */
    public final String TAG = getClass().getSimpleName();
    public Context context;
    public LayoutInflater layoutInflater;
    /**
     * Set by each onCreateViewHolder call and null before the first one; getLayoutInflater depends
     * on it.
     */
    private ViewGroup parent;

    public BasicAdapter(Context context)

    {
        this.context = context;
        layoutInflater = LayoutInflater.from(context);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType)

    {
        this.parent = parent;
        return setViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position)

    {
        getViewHolder(holder, position);
    }

    @Override
    public int getItemCount()

    {
        return getCount();
    }


    /**
     * Inflates a layout against the stored parent without attaching it, so call it from
     * setViewHolder, right after parent has been stored.
     */
    public View getLayoutInflater(int layout)

    {
        return layoutInflater.inflate(layout, parent, false);
    }

    /**
     * 设置item 的数量
     *
     * @return
     */
    public abstract int getCount();

    /**
     * 设置item的view样式
     *
     * @param viewType
     * @return
     */
    public abstract RecyclerView.ViewHolder setViewHolder(ViewGroup parent, int viewType);

    public abstract void getViewHolder(RecyclerView.ViewHolder holder, int position);

}
