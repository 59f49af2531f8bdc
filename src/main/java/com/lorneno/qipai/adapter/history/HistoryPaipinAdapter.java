/*
 * Lists past auction items one row each, in the order of the held list, and falls back to a single
 * placeholder row when that list is empty or null. Each item row shows a month-day label cut from
 * getReviewNo(), a sized image, the name and the deal price, and opens HistoryDetailActivity on
 * tap. The placeholder's button calls PaiPinCommentInfoService.GetProductReview with the static
 * pageSize and pageIndex of HistoryPaiPinFragment_ptr. New data comes in through setList, which
 * replaces the list and redraws.
 */
package com.lorneno.qipai.adapter.history;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorneno.qipai.R;
import com.lorneno.qipai.activity.today.HistoryDetailActivity;
import com.lorneno.qipai.constants.Constants;
import com.lorneno.qipai.data.HistoryPaiPinInfo;
import com.lorneno.qipai.fragment.history.HistoryPaiPinFragment_ptr;
import com.lorneno.qipai.myService.PaiPinCommentInfoService;
import com.lorneno.qipai.tools.Glide.GlideUtils;
import com.lorneno.qipai.tools.alimmdn.AlimmdnUtil;
import com.lorneno.qipai.tools.business.MyAndroidUtils;
import com.lorneno.qipai.tools.common.StringTool;

import java.util.ArrayList;

public class HistoryPaipinAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Activity mActivity;
    private LayoutInflater inflater;
    private ArrayList<HistoryPaiPinInfo> list;
    private PaiPinCommentInfoService paiPinCommentInfoService;
    /**
     * A non-null list is kept by reference, so unregister's clear() also empties the caller's
     * list.
     */
    public HistoryPaipinAdapter(Activity activity, ArrayList<HistoryPaiPinInfo> list){
        mActivity = activity;
        inflater = LayoutInflater.from(mActivity);
        if(list!=null){
            this.list = list;
        }else{
            this.list = new ArrayList<HistoryPaiPinInfo>();
        }
        paiPinCommentInfoService = PaiPinCommentInfoService.getInstance(mActivity);
    }
    /**
     * A null list becomes an empty one, which makes getItemCount report the single placeholder
     * row. notifyDataSetChanged makes the RecyclerView rebind everything.
     */
    public void setList(ArrayList<HistoryPaiPinInfo> newList){
        this.list = newList;
        if(list==null){
            list = new ArrayList<HistoryPaiPinInfo>();
        }
        notifyDataSetChanged();
    }
    public enum TYPE{
        TYPE_PAIPIN,
        TYPE_NULL
    }
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // getItemViewType returns only these two ordinals, one for each layout here.
        return viewType==TYPE.TYPE_PAIPIN.ordinal() ? new HistoryPaiPinViewHolder(inflater.inflate(R.layout.today_history_item_paipin,parent,false)) :
                viewType==TYPE.TYPE_NULL.ordinal() ? new NoPaiPinViewHolder(inflater.inflate(R.layout.fragment_no_paipin,parent,false)) : null;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if(holder instanceof HistoryPaiPinViewHolder) {
            final HistoryPaiPinInfo historyPaiPinInfo = list.get(position);
            // Null entries are skipped, so nothing is set on the holder for them.
            if (historyPaiPinInfo != null) {
                HistoryPaiPinViewHolder paiPinViewHolder = (HistoryPaiPinViewHolder) holder;

                String date = historyPaiPinInfo.getReviewNo();
                if (date.length() == 10) {
                    //如果是两位数月份时
                }
                // yyyy-MM-dd
                date = date.substring(date.indexOf("-")+1).replaceFirst("-", "月");
                date = date+"日";
                paiPinViewHolder.tv_history_date.setText(date);

                // The image slot gets the height from MyAndroidUtils.getHeightByScale before
                // loading, as in HistoryAdapter.
                int height = MyAndroidUtils.getHeightByScale(mActivity, 0, 10, 10, 2, 1);
                ViewGroup.LayoutParams params = paiPinViewHolder.iv_history_good.getLayoutParams();
                params.height = height;
                paiPinViewHolder.iv_history_good.setLayoutParams(params);

                GlideUtils.loadStringRes(paiPinViewHolder.iv_history_good,
                        AlimmdnUtil.modifyImagePath(historyPaiPinInfo.getPicMainTomorrow()),null,null);
                paiPinViewHolder.tv_history_name.setText(historyPaiPinInfo.getPaipinName());
                paiPinViewHolder.tv_history_total.setText("成交价："+ Constants.RMBTag + historyPaiPinInfo.getPrice());

                paiPinViewHolder.container.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if(!StringTool.isFastClick()){
                            Bundle bundle = new Bundle();
                            Intent intent = new Intent(mActivity, HistoryDetailActivity.class);
                            bundle.putString("BUNDLE_DETAIL_FLAG","today");
                            // Sends getProductID() as the id and getPrice() as a long under
                            // BUNDLE_OBJECT, the same extras that HistoryAdapter's paipin rows
                            // send.
                            bundle.putInt("BUNDLE_PAIPIN_ID",historyPaiPinInfo.getProductID());
                            bundle.putLong("BUNDLE_OBJECT",historyPaiPinInfo.getPrice());
                            intent.putExtras(bundle);
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
                            mActivity.startActivity(intent);
                        }
                    }
                });
            }
        }else if(holder instanceof NoPaiPinViewHolder){
            ((NoPaiPinViewHolder) holder).btn_goto_all.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(!StringTool.isFastClick()) {
                        // pageSize and pageIndex are read from static fields of
                        // HistoryPaiPinFragment_ptr at tap time, so the request uses whatever
                        // values those fields hold then.
                        paiPinCommentInfoService.GetProductReview(HistoryPaiPinFragment_ptr.pageSize,
                                HistoryPaiPinFragment_ptr.pageIndex);
                    }
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        // A null or empty list counts as one row, so the placeholder shows.
        return list != null && list.size() > 0 ? list.size() : 1;
    }

    @Override
    public int getItemViewType(int position) {
        // The type depends only on whether the list has items, so every row shares one type in
        // each state.
        return list != null && list.size() > 0 ? TYPE.TYPE_PAIPIN.ordinal() : TYPE.TYPE_NULL.ordinal();
    }

    /**
     * Clears and drops the list. onBindViewHolder reads the list without a null check, so this
     * call belongs after the list view stops binding rows.
     */
    public void unregister(){
        if(list!=null){
            list.clear();
            list = null;
        }
    }
    public class HistoryPaiPinViewHolder extends RecyclerView.ViewHolder{
        LinearLayout container;
        ImageView iv_history_good;
        TextView tv_history_date;
        TextView tv_history_name;
        TextView tv_history_total;
        public HistoryPaiPinViewHolder(View itemView) {
            super(itemView);
            container = (LinearLayout) itemView.findViewById(R.id.container);
            iv_history_good = (ImageView) itemView.findViewById(R.id.iv_history_good);
            tv_history_date = (TextView) itemView.findViewById(R.id.tv_history_date);
            tv_history_name = (TextView) itemView.findViewById(R.id.tv_history_name);
            tv_history_total = (TextView) itemView.findViewById(R.id.tv_history_total);
        }
    }
    public class NoPaiPinViewHolder extends RecyclerView.ViewHolder{
        Button btn_goto_all = null;
        LinearLayout ll_no_paipin = null;
        public NoPaiPinViewHolder(View view) {
            super(view);
            btn_goto_all = (Button)view.findViewById(R.id.btn_goto_all);
            ll_no_paipin = (LinearLayout) view.findViewById(R.id.ll_no_paipin);
        }
    }
}
