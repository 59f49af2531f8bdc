/*
 * Binds a list of trade records to ListView rows. Each row shows the record's content, its
 * formatted add time, a balance prefixed with typeName, and a signed amount. Rows reuse
 * convertView with a ViewHolder stored as its tag, so findViewById runs only when a row is first
 * inflated. unregisterMyReceiver clears and drops the list and releases the context and inflater.
 */
package com.lorneno.qipai.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lorneno.qipai.R;
import com.lorneno.qipai.constants.Constants;
import com.lorneno.qipai.data.TradeInfo;
import com.lorneno.qipai.tools.common.TimeUtil;

import java.util.ArrayList;

/**
 * 交易记录的adapter
 */
@SuppressLint("InflateParams")
public class TradeDetailAdapter extends BaseAdapter {

    public final String myTag = this.getClass().getSimpleName();
    private ArrayList<TradeInfo> tradeInfoList;
    private LayoutInflater mInflater;
    private Context mContext;
    private String typeName;

    /**
     * A null list becomes an empty one so getCount returns 0; a non-null list is kept by
     * reference.
     */
    public TradeDetailAdapter(Context context, ArrayList<TradeInfo> newTradeInfoList, String typeName) {
        this.mContext = context;
        this.typeName = typeName;
        if (newTradeInfoList != null) {
            tradeInfoList = newTradeInfoList;
        } else {
            tradeInfoList = new ArrayList<TradeInfo>();
        }
        mInflater = LayoutInflater.from(mContext);
    }
    public ArrayList<TradeInfo> getTradeInfoList() {
        return tradeInfoList;
    }
    /**
     * Only swaps the reference; no notifyDataSetChanged is made here.
     */
    public void setTradeInfoList(ArrayList<TradeInfo> tradeInfoList) {
        this.tradeInfoList = tradeInfoList;
    }
    @Override
    public int getCount() {
        return tradeInfoList.size();
    }

    @Override
    public Object getItem(int position) {
        return tradeInfoList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the row id, so an id follows the row's place in the list rather
        // than the record.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;

        if (convertView == null) {
            // Inflated with a null parent, which the SuppressLint on the class covers.
            convertView = mInflater.inflate(R.layout.activity_trade_detail_item, null);
            viewHolder = new ViewHolder();
            viewHolder.tv_trade_type = (TextView) convertView.findViewById(R.id.tv_trade_type);
            viewHolder.tv_time = (TextView) convertView.findViewById(R.id.tv_time);
            viewHolder.tv_balance = (TextView) convertView.findViewById(R.id.tv_balance);
            viewHolder.tv_count = (TextView) convertView.findViewById(R.id.tv_count);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        TradeInfo info = tradeInfoList.get(position);
        // A null entry skips binding, so the row keeps the texts from its previous use.
        if (info != null) {
            // 类别为0时显示为支出，其余显示为收入
            int cate = info.getTranCate();
            // For a category-0 record with a money value of 12.5 the row reads "- " + RMBTag +
            // 12.5; any other category gives the "+ " form.
            String count = (cate == 0) ? ("- " + Constants.RMBTag) : ("+ " + Constants.RMBTag);
            viewHolder.tv_trade_type.setText(info.getTranContent());
            String time = TimeUtil.getFormatDate(info.getAddTime(), "yyyy-MM-dd HH:mm:ss");
            viewHolder.tv_time.setText(time);
            viewHolder.tv_balance.setText(typeName+Constants.RMBTag + info.getFlat2());
            viewHolder.tv_count.setText(count + info.getTranMoney());
        }

        return convertView;
    }
    class ViewHolder {
        TextView tv_trade_type;
        TextView tv_time;
        TextView tv_balance;
        TextView tv_count;
    }

    /**
     * Clears the list in place, which also empties the caller's list since it is held by
     * reference, then drops it together with the context and inflater.
     */
    public void unregisterMyReceiver() {
        if(tradeInfoList != null){
            tradeInfoList.clear();
            tradeInfoList = null;
        }
        if(mContext !=null){
            mContext = null;
        }
        if(mInflater != null){
            mInflater = null;
        }
    }

}
