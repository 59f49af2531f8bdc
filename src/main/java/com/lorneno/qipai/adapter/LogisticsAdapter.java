/*
 * Shows tracking entries in a RecyclerView, with separate layouts for the first, middle and last
 * entries, and a single placeholder row with a message when there are none. getItemCount reports
 * one row for an empty list. getItemViewType picks the layout from the position and list size,
 * onCreateViewHolder inflates it, and onBindViewHolder fills it by holder class. setList and
 * setMessage swap the data and refresh, and onDestroyData drops everything, so it must be the last
 * call.
 */
package com.lorneno.qipai.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorneno.qipai.R;
import com.lorneno.qipai.data.Kuaidi100Detail;

import java.util.ArrayList;
import java.util.List;

/**
 * 物流列表适配器
 *
 */
public class LogisticsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context context;
    private List<Kuaidi100Detail> list;
    private LayoutInflater mInflater;
    /**
     * Placeholder text, shown only when the list is empty; setMessage replaces it.
     */
    private String message = "暂无物流数据";

    //物流的第一项布局
    private static final int TYPE_FIRST = 0;
    //物流的其余项布局
    private static final int TYPE_OTHER = 1;
    //物流的最后一项布局
    private static final int TYPE_LAST = 2;
    //无物流数据布局
    private static final int TYPE_NON = 3;

    public LogisticsAdapter(Context context, List<Kuaidi100Detail> list) {
        this.context = context;
        mInflater = LayoutInflater.from(this.context);
        // Null becomes an empty list, so the placeholder row shows.
        if (list != null){
            this.list = list;
        }else{
            this.list = new ArrayList<>();
        }
    }

    /**
     * The list must not be null, because getItemCount and the type checks call isEmpty on it.
     */
    public void setList(List<Kuaidi100Detail> list){
        this.list = list;
        notifyDataSetChanged();
    }

    public void setMessage(String msg){
        this.message = msg;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        int logisticsNum;
        // An empty list still reports one row, so position 0 gets the placeholder layout.
        if (list.isEmpty()){
            logisticsNum = 1;
        }else {
            logisticsNum = list.size();
        }
        return logisticsNum;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder logisticsHolder;
        // The final else handles TYPE_NON and any other type value.
        if (viewType == TYPE_FIRST){
            View mView = mInflater.inflate(R.layout.logistices_first_item, parent, false);
            logisticsHolder = new LogisticsFirstViewHolder(mView);
        }else if (viewType == TYPE_OTHER){
            View mView = mInflater.inflate(R.layout.logistices_other_item, parent, false);
            logisticsHolder = new LogisticsOtherViewHolder(mView);
        }else if (viewType == TYPE_LAST){
            View mView = mInflater.inflate(R.layout.logistices_last_item, parent, false);
            logisticsHolder = new LogisticsLastViewHolder(mView);
        }else {
            View mView = mInflater.inflate(R.layout.logistices_non_item, parent, false);
            logisticsHolder = new LogisticsNonViewHolder(mView);
        }
        return logisticsHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The holder class mirrors the type from getItemViewType; only the placeholder branch
        // avoids list.get, which would fail at position 0 of an empty list.
        if (holder instanceof LogisticsFirstViewHolder){
            Kuaidi100Detail kuaidi100Detail = list.get(position);
            ((LogisticsFirstViewHolder) holder).tv_info_first_txt.setText(kuaidi100Detail.getContext());
            ((LogisticsFirstViewHolder) holder).tv_info_first_date.setText(kuaidi100Detail.getTime());
        } else if (holder instanceof LogisticsOtherViewHolder){
            Kuaidi100Detail kuaidi100Detail = list.get(position);
            ((LogisticsOtherViewHolder) holder).tv_info_other_txt.setText(kuaidi100Detail.getContext());
            ((LogisticsOtherViewHolder) holder).tv_info_other_date.setText(kuaidi100Detail.getTime());
        } else if (holder instanceof LogisticsLastViewHolder){
            Kuaidi100Detail kuaidi100Detail = list.get(position);
            ((LogisticsLastViewHolder) holder).tv_info_last_txt.setText(kuaidi100Detail.getContext());
            ((LogisticsLastViewHolder) holder).tv_info_last_date.setText(kuaidi100Detail.getTime());
        } else if (holder instanceof LogisticsNonViewHolder){
            ((LogisticsNonViewHolder) holder).tv_non_txt.setText(message);
        }
    }

    @Override
    public int getItemViewType(int position) {
        int type;
        // The checks run in this order. With one entry, position 0 counts as first, so the last
        // layout is never used. With five entries, 0 is first, 1 to 3 are other and 4 is last.
        // With none, position 0 matches nothing and gets TYPE_NON.
        if (isLogisticsFirstView(position)){
            type = TYPE_FIRST;
        }else if (isLogisticsOtherView(position)){
            type = TYPE_OTHER;
        }else if (isLogisticsLastView(position)){
            type = TYPE_LAST;
        }else {
            type = TYPE_NON;
        }
        return type;
    }

    private boolean isLogisticsFirstView(int position){
        boolean isFirstView = false;
        if (!list.isEmpty() && position == 0){
            isFirstView = true;
        }
        return isFirstView;
    }

    private boolean isLogisticsOtherView(int position){
        boolean isOtherView = false;
        // Only positions strictly between first and last qualify, so a two-entry list has no
        // middle rows.
        if (!list.isEmpty() && position > 0 && position < (list.size() -1)){
            isOtherView = true;
        }
        return isOtherView;
    }

    private boolean isLogisticsLastView(int position){
        boolean isLastView = false;
        if (!list.isEmpty() && position == (list.size() -1)){
            isLastView = true;
        }
        return isLastView;
    }

    /**
     * Clears the list in place, which also empties the list given to the constructor or setList;
     * after this, getItemCount has no list to read.
     */
    public void onDestroyData(){
        if (context != null){
            context = null;
        }
        if (mInflater != null){
            mInflater = null;
        }
        if (list != null) {
            list.clear();
            list = null;
        }
    }


    private static class LogisticsFirstViewHolder extends RecyclerView.ViewHolder {
        ImageView iv_guide_first;
        TextView tv_info_first_txt;
        TextView tv_info_first_date;

        public LogisticsFirstViewHolder(View itemView) {
            super(itemView);
            iv_guide_first = itemView.findViewById(R.id.iv_guide_first);
            tv_info_first_txt = itemView.findViewById(R.id.tv_info_first_txt);
            tv_info_first_date = itemView.findViewById(R.id.tv_info_first_date);
        }
    }
    private static class LogisticsOtherViewHolder extends RecyclerView.ViewHolder {
        ImageView iv_guide_other;
        TextView tv_info_other_txt;
        TextView tv_info_other_date;

        public LogisticsOtherViewHolder(View itemView) {
            super(itemView);
            iv_guide_other = itemView.findViewById(R.id.iv_guide_other);
            tv_info_other_txt = itemView.findViewById(R.id.tv_info_other_txt);
            tv_info_other_date = itemView.findViewById(R.id.tv_info_other_date);
        }
    }
    private static class LogisticsLastViewHolder extends RecyclerView.ViewHolder {
        ImageView iv_guide_last;
        TextView tv_info_last_txt;
        TextView tv_info_last_date;

        public LogisticsLastViewHolder(View itemView) {
            super(itemView);
            iv_guide_last = itemView.findViewById(R.id.iv_guide_last);
            tv_info_last_txt = itemView.findViewById(R.id.tv_info_last_txt);
            tv_info_last_date = itemView.findViewById(R.id.tv_info_last_date);
        }
    }

    /**
     * Holder for the placeholder row; its text comes from message, not from the list.
     */
    private static class LogisticsNonViewHolder extends RecyclerView.ViewHolder {
        TextView tv_non_txt;

        public LogisticsNonViewHolder(View itemView) {
            super(itemView);
            tv_non_txt = itemView.findViewById(R.id.tv_non_txt);
        }
    }
}
