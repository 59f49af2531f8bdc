/*
 * Lays out up to six blocks of PaiPinItemInfo rows in one RecyclerView, each block tagged with a
 * type code from 0 to 5. Each setter stores its list and calls addListByType, which keeps two
 * shared structures in step: mType holds one code per row and mPosition holds where each block
 * starts. getItemCount and getItemViewType read mType, and onBindViewHolder subtracts the block
 * start from the row position to find the index inside the matching list. Every type gets a holder
 * inflated from the same layout. memoryRecovery releases the references.
 */
package com.lorneno.qipai.adapter.master;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;

import com.lorneno.qipai.R;
import com.lorneno.qipai.data.PaiPinItemInfo;
import com.lorneno.qipai.myService.MasterInfoService;
import com.lorneno.qipai.tools.common.MemoryRecoveryUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class MasterAuctionAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private final String myTag = this.getClass().getSimpleName();
    /**Activity*/
    private Activity mActivity;

    /**保存各区域数据*/
    private List<PaiPinItemInfo> todayList = new ArrayList<>();
    /**
     * Lists are kept by reference; a block's row count is fixed when its setter runs, so adding to
     * a list later changes no rows until the setter is called again.
     */
    private List<PaiPinItemInfo> recommendList = new ArrayList<>();
    private List<PaiPinItemInfo> specialList = new ArrayList<>();
    private List<PaiPinItemInfo> historyList = new ArrayList<>();
    private List<PaiPinItemInfo> historyRecommendList = new ArrayList<>();
    private List<PaiPinItemInfo> historySpecialList = new ArrayList<>();

    /**保存RecyclerView里面适配的type类型*/
    private List<Integer> mType = new ArrayList<>();

    /**保存各个种类在整个列表中的开始位置*/
    private Map<Integer,Integer> mPosition = new LinkedHashMap<>();

    private MasterInfoService masterInfoService;
    private LayoutInflater mLayoutInflater;

    public MasterAuctionAdapter(Activity activity){
        mActivity = activity;
        masterInfoService = MasterInfoService.getInstance(mActivity);
        mLayoutInflater = LayoutInflater.from(mActivity);
    }

    public void setRecommendList(List<PaiPinItemInfo> recommendList) {
        this.recommendList = recommendList;
        // Only this setter turns null into an empty list for row counting; the field itself still
        // becomes null, which is harmless because a block with zero rows is never bound.
        addListByType(0, recommendList == null ? new ArrayList<PaiPinItemInfo>() : recommendList);
    }

    public void setSpecialList(List<PaiPinItemInfo> specialList) {
        this.specialList = specialList;
        // The list must be non-null here and in the setters below, since addListByType reads its
        // size.
        addListByType(1,specialList);
    }

    public void setTodayList(List<PaiPinItemInfo> todayList) {
        this.todayList = todayList;
        addListByType(2,todayList);
    }

    public void setHistoryRecommendList(List<PaiPinItemInfo> historyRecommendList) {
        this.historyRecommendList = historyRecommendList;
        addListByType(3,historyRecommendList);
    }

    public void setHistorySpecialList(List<PaiPinItemInfo> historySpecialList) {
        this.historySpecialList = historySpecialList;
        addListByType(4,historySpecialList);
    }

    public void setHistoryList(List<PaiPinItemInfo> historyList) {
        this.historyList = historyList;
        addListByType(5,historyList);
    }

    /**
     * This records the current row count as the start of this type, then appends one entry per
     * element. Calling a setter again replaces that type's block in place and shifts the starts
     * of later blocks. The setters' first call order is the on-screen order of the blocks. For example,
     * setRecommendList with 3 items and then setSpecialList with 2 gives mType [0,0,0,1,1] and
     * mPosition {0:0, 1:3}.
     */
    private void addListByType(int type ,List list){
        Integer oldStart = mPosition.get(type);
        if(oldStart != null){
            // Each code appears only inside its own block, so counting it across all of mType
            // gives the old block length.
            int oldCount = Collections.frequency(mType, type);
            // The old block is removed and the new one inserted at the same start, which keeps
            // every other block in its place and order.
            mType.subList(oldStart, oldStart + oldCount).clear();
            mType.addAll(oldStart, Collections.nCopies(list.size(), type));
            boolean after = false;
            // mPosition is a LinkedHashMap, so iteration follows first-insertion order, which is
            // also block order; every entry after this type moves by the size change. Example:
            // mType [0,0,0,1,1] with {0:0, 1:3}; setRecommendList with 1 item gives [0,1,1], and
            // type 1 now starts at 3 + 1 - 3 = 1.
            for(Map.Entry<Integer,Integer> entry : mPosition.entrySet()){
                if(after){
                    entry.setValue(entry.getValue() + list.size() - oldCount);
                }
                if(entry.getKey() == type){
                    after = true;
                }
            }
            // Returning here keeps the replaced block from also being appended at the end.
            return;
        }
        // A first call for a type starts its block at the current end of mType.
        mPosition.put(type,mType.size());
        for(int index = 0 ;index <  list.size(); index++ ){
            mType.add(type);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder = null;
        // viewType is the raw block code from mType; all six cases inflate item_follow and differ
        // only in holder class, and an unknown code leaves the holder null.
        switch(viewType){
            //基本模块
            case 0:
                viewHolder = new RecommendViewHolder(mLayoutInflater.inflate(R.layout.item_follow,parent,false));
                break;
            case 1:
                viewHolder = new SpecialViewHolder(mLayoutInflater.inflate(R.layout.item_follow,parent,false));
                break;
            case 2:
                viewHolder = new TodayViewHolder(mLayoutInflater.inflate(R.layout.item_follow,parent,false));
                break;
            case 3:
                viewHolder = new HistoryRecommendViewHolder(mLayoutInflater.inflate(R.layout.item_follow,parent,false));
                break;
            case 4:
                viewHolder = new HistorySpecialViewHolder(mLayoutInflater.inflate(R.layout.item_follow,parent,false));
                break;
            case 5:
                viewHolder = new HistoryViewHolder(mLayoutInflater.inflate(R.layout.item_follow,parent,false));
                break;
        }
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        PaiPinItemInfo itemInfo = null;
        int type = getItemViewType(position);
        // Example: with mType [0,0,0,1,1] and mPosition {0:0, 1:3}, position 4 is type 1 and index
        // 4 - 3 = 1 in specialList. mPosition always has this type, because a code enters mType
        // only after its start is recorded.
        int currentPosition = position - mPosition.get(type);

        switch(type){
            case 0:
                itemInfo = recommendList.get(currentPosition);
                break;
            case 1:
                itemInfo = specialList.get(currentPosition);
                break;
            case 2:
                itemInfo = todayList.get(currentPosition);
                break;
            case 3:
                itemInfo = historyRecommendList.get(currentPosition);
                break;
            case 4:
                itemInfo = historySpecialList.get(currentPosition);
                break;
            case 5:
                itemInfo = historyList.get(currentPosition);
                break;
        }
    }

    @Override
    public int getItemCount() {
        return mType.size();
    }

    @Override
    public int getItemViewType(int position) {
        // position must be below mType.size(); the returned value is the block code that
        // onCreateViewHolder switches on.
        return mType.get(position);
    }

    /**
     * Hands the activity, service, inflater and each list to MemoryRecoveryUtil; the lists are the
     * objects the callers gave to the setters, since they were stored by reference.
     */
    public void memoryRecovery(){
        MemoryRecoveryUtil.setObjectNull(mActivity);
        MemoryRecoveryUtil.setObjectNull(masterInfoService);
        MemoryRecoveryUtil.setObjectNull(mLayoutInflater);
        MemoryRecoveryUtil.clearList(recommendList);
        MemoryRecoveryUtil.clearList(specialList);
        MemoryRecoveryUtil.clearList(todayList);
        MemoryRecoveryUtil.clearList(historyRecommendList);
        MemoryRecoveryUtil.clearList(historySpecialList);
        MemoryRecoveryUtil.clearList(historyList);
    }

    /**各种VIEW样式*/
    public class RecommendViewHolder extends RecyclerView.ViewHolder{
        RecommendViewHolder(View view){
            super(view);
            ButterKnife.bind(this,view);
        }
    }
    public class SpecialViewHolder extends RecyclerView.ViewHolder{
        SpecialViewHolder(View view){
            super(view);
            ButterKnife.bind(this,view);
        }
    }
    public class TodayViewHolder extends RecyclerView.ViewHolder{
        TodayViewHolder(View view){
            super(view);
            ButterKnife.bind(this,view);
        }
    }

    public class HistoryViewHolder extends RecyclerView.ViewHolder{
        HistoryViewHolder(View view){
            super(view);
            ButterKnife.bind(this,view);
        }
    }
    public class HistorySpecialViewHolder extends RecyclerView.ViewHolder{
        HistorySpecialViewHolder(View view){
            super(view);
            ButterKnife.bind(this,view);
        }
    }
    public class HistoryRecommendViewHolder extends RecyclerView.ViewHolder{
        HistoryRecommendViewHolder(View view){
            super(view);
            ButterKnife.bind(this,view);
        }
    }

}
