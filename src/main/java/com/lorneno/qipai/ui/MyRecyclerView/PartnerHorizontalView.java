/*
 * Shows a horizontal, scrollable row of logos, one per URL string, through a PartnerLogoAdapter.
 * Every constructor ends in initData, which installs a horizontal LinearLayoutManager and an
 * adapter over an empty list, so the view can be inflated from XML and filled later with
 * setLogoUrlList. onPartnerHorizontalDestory picks a teardown path by hasPages, then empties the
 * URL list and drops the context. setLogoUrlList must not run after that teardown, because the
 * teardown nulls the adapter.
 */
package com.lorneno.qipai.ui.MyRecyclerView;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

import com.lorneno.qipai.adapter.PartnerLogoAdapter;

import java.util.ArrayList;
import java.util.List;

public class PartnerHorizontalView extends RecyclerView {

    private static final String TAG = "PartnerHorizontalView";
    /**
     * Decides in initData whether a scroll listener is installed, and later which teardown path
     * runs. With its value false, no listener is created and the adapter is released directly.
     */
    private boolean hasPages = false;
    private boolean isNull = true;
    private PartnerLogoAdapter adapter;
    private LinearLayoutManager linearLayoutManager;
    private Context context;
    private MyPartnerScrollListener onScrollListener;
    private List<String> logoUrlList;

    public PartnerHorizontalView(Context context){
        this(context,null);
    }

    public PartnerHorizontalView(Context context, AttributeSet attrs){
        this(context, attrs,0);
    }

    public PartnerHorizontalView(Context context, AttributeSet attrs, int defStyle){
        super(context, attrs, defStyle);
        initData(context);
    }

    private void initData(Context context){
        this.context = context;
        linearLayoutManager = new LinearLayoutManager(context);
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        setLayoutManager(linearLayoutManager);

        logoUrlList = new ArrayList<>();

        // The adapter starts on the same empty list instance held in logoUrlList, so the row shows
        // nothing until setLogoUrlList supplies URLs.
        adapter = new PartnerLogoAdapter(context,logoUrlList);
        setAdapter(adapter);

        if (hasPages){
            onScrollListener = new MyPartnerScrollListener(context);
            setOnScrollListener(onScrollListener);
        }
    }

    /**更新listview的内容*/
    public void setLogoUrlList(List<String> logoUrlList) {
        // Keeps the caller's list by reference, so onPartnerHorizontalDestory later clears that
        // same list object, emptying it for the caller too.
        this.logoUrlList = logoUrlList;
        adapter.setLogoUrlList(logoUrlList);
        adapter.notifyDataSetChanged();
    }

    public void onPartnerHorizontalDestory(){
        if (hasPages){
            if (onScrollListener != null){
                onScrollListener.onSrcollListenerDestory();
                setOnScrollListener(null);
                onScrollListener = null;
            }
        }else {
            if (adapter != null){
                adapter.onPartnerAdapterDestory();
                adapter = null;
            }
        }
        if (logoUrlList != null){
            logoUrlList.clear();
            logoUrlList = null;
        }

        if (context != null){
            context = null;
        }
    }

    private class MyPartnerScrollListener extends RecyclerView.OnScrollListener {
        private Context context;
        public MyPartnerScrollListener(Context context){
            this.context = context;
        }
        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);

            // The cast holds because initData installs a LinearLayoutManager. In the check below,
            // ItemCount > 0 matters for an empty list: findLastVisibleItemPosition then returns -1
            // and ItemCount - 1 is also -1, so without the guard an empty row would count as
            // scrolled to its end.
            LinearLayoutManager manager = (LinearLayoutManager) recyclerView.getLayoutManager();
            //获得最后一项的位置
            int LastVisibleItem = manager.findLastVisibleItemPosition();
            //获取总item数
            int ItemCount = manager.getItemCount();
            //如果滑到最后一个Item
            if(ItemCount > 0 && newState == RecyclerView.SCROLL_STATE_IDLE && LastVisibleItem == (ItemCount -1) && !isNull) {
            }
        }

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
        }

        /**
         * Releases the outer view's adapter, which this inner class can reach directly, and drops
         * this listener's own context reference.
         */
        public void onSrcollListenerDestory(){
            if (adapter != null){
                adapter.onPartnerAdapterDestory();
                adapter = null;
            }
            if (context != null){
                context = null;
            }
        }
    }
}
