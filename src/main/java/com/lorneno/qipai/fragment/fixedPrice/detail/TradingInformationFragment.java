/*
 * Shows one notice string, read from shared preferences under "PAIPIN_NOTICE", as a single-row
 * RecyclerView. onActivityCreated loads the text into a one-element list and gives that list to
 * the inner TradingInfoAdapter, which puts each string into the tv_auction_notice view of a
 * today_detail_item_note row. A scroll listener uses the same bottom test as the detail-picture
 * list, but writes this class's own static isLast. onDestroy asks the adapter to clean up, then
 * clears the list and drops the references.
 */
package com.lorneno.qipai.fragment.fixedPrice.detail;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lorneno.qipai.R;
import com.lorneno.qipai.adapter.basic.BasicAdapter;
import com.lorneno.qipai.dao.SharedPreferencesRole;
import com.lorneno.qipai.fragment.BaseFragment;

import java.util.ArrayList;
import java.util.List;

public class TradingInformationFragment extends BaseFragment {
    @BindView(R.id.rv_list)
    RecyclerView recyclerView;

    /**
     * The same list object is handed to the adapter, so clearing it here or in the adapter empties
     * both.
     */
    private List<String> list = new ArrayList<>();
    private Context context;
    private TradingInfoAdapter adapter;
    //Boolean变量，用来记录是否滑动到了最底部。
    public static boolean isLast;

    /**
     * Sets isLast to true when the last visible position equals itemCount - 1. With the single
     * notice row that is 0 == 1 - 1, so isLast is true whenever the row is on screen.
     */
    private RecyclerView.OnScrollListener listener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
            LinearLayoutManager manager = (LinearLayoutManager) recyclerView.getLayoutManager();
            //获取到RecyclerView中所有的条目数量
            int ItemCount = manager.getItemCount();
            //获取到最后一个可见条目的位置
            int LastVisibleItem = manager.findLastVisibleItemPosition();
            //这个应该是每次调用onScrollStateChanged这个方法都会执行一次。
            if (LastVisibleItem == ItemCount - 1) {
                //如果最后一个可见条目就是条目索引数量 - 1
                isLast = true;
            } else {
                //如果最后一个可见条目中没有包含刚才还剩一个才是结尾的索引，则表示未到达底部
                isLast = false;
            }
        }

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
        }
    };

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Kept for the preferences lookup, the layout manager and the adapter in
        // onActivityCreated.
        this.context = context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fixed_detail_trading_info_fagment_layout, container, false);
        // recyclerView is bound here, so it is still null before onCreateView runs.
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Defaults to "", so the list always gets exactly one entry and shows one row even when no
        // notice is stored.
        String notice = SharedPreferencesRole.getInstance(context)
                .getString("PAIPIN_NOTICE","");
        // Clearing first keeps a second call from adding a second notice row.
        list.clear();
        list.add(notice);
        //设置布局管理器
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
        recyclerView.setLayoutManager(linearLayoutManager);
        //设置适配器
        adapter = new TradingInfoAdapter(context, list);
        // The adapter is replaced each time onActivityCreated runs.
        recyclerView.setAdapter(adapter);
        //设置滚动监听
        recyclerView.addOnScrollListener(listener);
    }

    /**
     * Exposed for the owning screen; returns null until onCreateView has run.
     */
    public RecyclerView getRecyclerView() {
        return recyclerView;
    }

    /**
     * An inner class, so each instance belongs to a fragment. Its row count and row text come
     * straight from the list it is given.
     */
    public class TradingInfoAdapter extends BasicAdapter {
        private List<String> list;
        public TradingInfoAdapter(Context context, List<String> list) {
            super(context);
            // A null list becomes an empty one, so getCount returns 0 instead of throwing.
            this.list = (list == null) ? new ArrayList<String>() : list;
        }

        @Override
        public int getCount() {
            return list.size();
        }

        @Override
        public RecyclerView.ViewHolder setViewHolder(ViewGroup parent, int viewType) {
            // viewType is ignored: every row uses the same notice layout.
            return new TradingInfoViewHolder(getLayoutInflater(R.layout.today_detail_item_note));
        }

        @Override
        public void getViewHolder(RecyclerView.ViewHolder holder, int position) {
            // Leaves any holder of another type untouched.
            if (holder instanceof TradingInfoViewHolder) {
                ((TradingInfoViewHolder) holder).tvAuctionNotice.setText(list.get(position));
            }
        }

        class TradingInfoViewHolder extends RecyclerView.ViewHolder {
            TextView tvAuctionNotice;
            public TradingInfoViewHolder(View itemView) {
                super(itemView);
                // Looked up once per holder, so binding only sets the text.
                tvAuctionNotice = (TextView) itemView.findViewById(R.id.tv_auction_notice);
            }
        }

        //释放内存
        public void onClean(){
            // Clears the list it was given, which is the fragment's own list, before dropping the
            // reference.
            if(list != null){
                list.clear();
                list = null;
            }
            if(layoutInflater != null){
                layoutInflater = null;
            }
            if(context != null){
                context = null;
            }
        }

    }

    @Override
    public void onDestroy() {
        // The fragment's context is dropped before the adapter is cleaned.
        super.onDestroy();
        if(context != null){
            context = null;
        }

        if(adapter != null){
            // After this the adapter's list is gone, so getCount would throw if the adapter were
            // asked to draw again.
            adapter.onClean();
            adapter = null;
        }

        if(list != null){
            list.clear();
            list = null;
        }

    }

}
