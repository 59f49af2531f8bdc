/*
 * Shows a list of activity banners, one row per FindActivityInfo, each with a full-width cover
 * image and a status tag. The list comes from the constructor or from setColumnInfoList, which
 * turns a null list into an empty one and refreshes the view. onBindViewHolder reads the row's
 * entry, sizes and loads the cover, and picks a tag from the start and end times. It also sets a
 * click that opens the activity URL in a web view. memoryRecovery empties and drops the list and
 * the inflater once the adapter is done with.
 */
package com.lorneno.qipai.adapter.find;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.lorneno.qipai.R;
import com.lorneno.qipai.data.FindActivityInfo;
import com.lorneno.qipai.service.SystemDateTimeService;
import com.lorneno.qipai.tools.Glide.GlideUtils;
import com.lorneno.qipai.tools.alimmdn.AlimmdnUtil;
import com.lorneno.qipai.tools.business.MyAndroidUtils;
import com.lorneno.qipai.tools.common.LogUtil;

import java.util.ArrayList;

/**
 * 描述：发现-活动列表RecyclerView适配器<br>
 */

public class FindActivityAdapter extends RecyclerView.Adapter<FindActivityAdapter.FindColumnViewHolder> {
    private final String myTag = getClass().getSimpleName();
    /**
     * Holds the caller's own list, not a copy, so outside changes show after a notify, and
     * memoryRecovery clears the caller's list too.
     */
    private ArrayList<FindActivityInfo> columnInfoList;
    private Activity mActivity;
    private LayoutInflater inflater;

    public FindActivityAdapter(Activity activity, ArrayList<FindActivityInfo> colunmInfoList) {
        this.mActivity = activity;
        this.inflater = LayoutInflater.from(mActivity);
        if (colunmInfoList != null) {
            this.columnInfoList = colunmInfoList;
        } else {
            this.columnInfoList = new ArrayList<FindActivityInfo>();
        }
    }

    public void setColumnInfoList(ArrayList<FindActivityInfo> colunmInfoList) {
        this.columnInfoList = colunmInfoList;
        if (this.columnInfoList == null) {
            this.columnInfoList = new ArrayList<FindActivityInfo>();
        }
        notifyDataSetChanged();
    }

    @Override
    public FindColumnViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new FindColumnViewHolder(inflater.inflate(R.layout.fragment_find_column, parent, false));
    }

    @Override
    public void onBindViewHolder(FindColumnViewHolder holder, int position) {

        final FindActivityInfo adInfo = columnInfoList.get(position);
        if (adInfo != null) {

            // 设置专栏封面图
            int imgW = MyAndroidUtils.getScreenWidth(mActivity);
            // Cover height is 40% of the screen width; for example, 1080 px wide gives 432 px
            // high.
            int imgH = imgW * 4 / 10;
            ViewGroup.LayoutParams lp = holder.iv_column.getLayoutParams();
            lp.width = imgW;
            lp.height = imgH;
            GlideUtils.loadStringRes(holder.iv_column, AlimmdnUtil.modifyImagePath(adInfo.getCoverImg(), imgW, imgH), null,
                    null);
            // 设置活动状态
            long startT = adInfo.getStartTime();
            long endT = adInfo.getEndTime();

            // A start or end time of zero or less hides the tag.
            if (startT > 0 && endT > 0) {
                holder.iv_tag.setVisibility(View.VISIBLE);
                // Both bounds are compared strictly, so a current time exactly equal to the start
                // or end time reaches the last else and hides the tag.
                long currentTime = SystemDateTimeService.CurrentSystemDateTime;
                if (startT > currentTime) {
                    // 未开始
                    GlideUtils.loadResId(holder.iv_tag, R.drawable.activity_tag_not_start_black, null, null);

                } else if (currentTime > startT && currentTime < endT) {
                    // 进行中
                    GlideUtils.loadResId(holder.iv_tag, R.drawable.activity_tag_running_black, null, null);
                } else if (currentTime > endT) {
                    // 已经结束
                    GlideUtils.loadResId(holder.iv_tag, R.drawable.activity_tag_end_black, null, null);
                } else {
                    LogUtil.myD(myTag + ",活动列表未知状态");
                    holder.iv_tag.setVisibility(View.GONE);
                }
            } else {
                LogUtil.myD(myTag + ",未设置开始和结束时间");
                holder.iv_tag.setVisibility(View.GONE);
            }

            // The listener captures this row's info, so it is replaced on every bind as recycled
            // holders move between rows.
            holder.iv_column.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    MyAndroidUtils.goToWebView(mActivity, adInfo.getActivityUrl());
                }
            });
        } else {
            LogUtil.myD(myTag + "，暂无活动");
        }
    }

    @Override
    public int getItemCount() {
        return columnInfoList.size();
    }

    /**
     * Caches the cover and tag image views found in the row layout.
     */
    public class FindColumnViewHolder extends RecyclerView.ViewHolder {
        ImageView iv_column;
        ImageView iv_tag;

        public FindColumnViewHolder(View itemView) {
            super(itemView);
            iv_column = (ImageView) itemView.findViewById(R.id.iv_column);
            iv_tag = (ImageView) itemView.findViewById(R.id.iv_tag);
        }
    }

    /**
     * Leaves columnInfoList and inflater null, so the adapter is not meant to be bound or counted
     * again afterwards.
     */
    public void memoryRecovery() {
        if (columnInfoList != null) {
            columnInfoList.clear();
            columnInfoList = null;
        }
        if (inflater != null) {
            inflater = null;
        }
    }
}
