/*
 * Backs a reward list whose rows split into three view types by position: position 0 is the user's
 * own integral section, position 1 is the exchange title, and every later position is an
 * exchangeable product. The fields hold the state the rows are meant to show: the user's spendable
 * integrals, finished task ids, the goods list and the integral rule. BasicAdapter asks for a view
 * type, then a holder for that type, then calls getViewHolder to bind it, which picks its branch
 * by the holder's class.
 */
package com.lorneno.qipai.adapter.task;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.lorneno.qipai.adapter.basic.BasicAdapter;
import com.lorneno.qipai.data.IntegralGoods;
import com.lorneno.qipai.data.IntegralRule;
import com.lorneno.qipai.tools.common.LogUtil;

import java.util.ArrayList;
import java.util.List;

public class TaskRewardAdapter extends BasicAdapter {

    private int userIntegrals;//用户当前可使用积分数

    private List<Integer> finishedTaskList = new ArrayList<>();//用户已完成的任务

    private List<IntegralGoods> integralGoodsList = new ArrayList<>();//积分商品列表

    private IntegralRule integralRuleList;//完成相应任务所获得的积分

    public TaskRewardAdapter(Context context) {
        super(context);
    }

    private boolean isMyIntegral(int position){
        return position == 0;
    }

    private boolean isExchangeTitle(int position){
        return position == 1;
    }

    /**
     * True only for positions from 2 up to getCount() exclusive; for example, a count of 5 makes
     * positions 2, 3 and 4 products.
     */
    private boolean isExchangeProduct(int position){
        return position > 1 && position < getCount();
    }


    @Override
    public RecyclerView.ViewHolder setViewHolder(ViewGroup parent, int viewType) {

        return null;
    }

    @Override
    public int getCount() {
        return 0;
    }


    @Override
    public int getItemViewType(int position) {
        // Maps position 0 to type 0, position 1 to type 1 and everything else to type 2, so type 2
        // covers any position above 1 without checking getCount().
        return isMyIntegral(position) ? 0:isExchangeTitle(position) ? 1:2;
    }

    @Override
    public void getViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof MyIntegralViewHolder){

        }else if (holder instanceof ExchangeTitleViewHolder){

        }else if (holder instanceof ExchangeProductViewHolder){

        }else {
            // Any holder outside the three private classes only logs a debug line under TAG and is
            // left unbound.
            LogUtil.d(TAG, "未知的ViewHolder");
        }
    }

    /**
     * The three empty holder classes exist so getViewHolder can tell the sections apart with
     * instanceof.
     */
    private class MyIntegralViewHolder extends RecyclerView.ViewHolder{

        public MyIntegralViewHolder(View itemView) {
            super(itemView);
        }
    }

    private class ExchangeTitleViewHolder extends RecyclerView.ViewHolder{

        public ExchangeTitleViewHolder(View itemView) {
            super(itemView);
        }
    }

    private class ExchangeProductViewHolder extends RecyclerView.ViewHolder{

        public ExchangeProductViewHolder(View itemView) {
            super(itemView);
        }
    }

}
