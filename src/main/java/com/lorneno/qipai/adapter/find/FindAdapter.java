/*
 * Drives the discovery page list: an optional first row holding a grid of modules, followed by one
 * banner row per FindADInfo. getItemCount and getItemViewType agree that the module row exists
 * only when findModuleInfos is non-empty. In that case onBindViewHolder shifts banner positions
 * down by one. Banner rows load a cover and a start/end status tag in the same way as the activity
 * list. A click opens a URL, asks TodayInfoService for an item, or sends a broadcast, depending on
 * flags in the banner. setList and setColumnInfoList replace the data and refresh the view;
 * memoryRecovery releases both lists and the service.
 */
package com.lorneno.qipai.adapter.find;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;

import com.lorneno.qipai.R;
import com.lorneno.qipai.data.FindADInfo;
import com.lorneno.qipai.data.FindModuleInfo;
import com.lorneno.qipai.myService.TodayInfoService;
import com.lorneno.qipai.service.SystemDateTimeService;
import com.lorneno.qipai.tools.Glide.GlideUtils;
import com.lorneno.qipai.tools.alimmdn.AlimmdnUtil;
import com.lorneno.qipai.tools.business.MyAndroidUtils;
import com.lorneno.qipai.tools.common.DensityUtil;
import com.lorneno.qipai.tools.common.LogUtil;

import java.util.ArrayList;

/**
 * 描述：发现页面RecyclerView适配器<br>
 */

public class FindAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private final String myTag = getClass().getSimpleName();
    private Activity mActivity;
    private LayoutInflater inflater;
    private ArrayList<FindModuleInfo> findModuleInfos;
    /**
     * Stays null until setColumnInfoList is called; getItemCount checks for that, so no banner row
     * is counted before then.
     */
    private ArrayList<FindADInfo> columnInfoList;
    private TodayInfoService todayInfoService;

    /**
     * The ordinals serve as view types: TYPE_MODULE is 0 and TYPE_COLUMN is 1.
     */
    public enum TYPE {
        TYPE_MODULE, TYPE_COLUMN
    }

    public FindAdapter(Activity activity, ArrayList<FindModuleInfo> list) {
        this.mActivity = activity;
        // Obtained once here and used only by banner clicks that carry a positive flat8.
        todayInfoService = TodayInfoService.getInstance(mActivity);
        this.inflater = LayoutInflater.from(mActivity);
        if (list != null) {
            this.findModuleInfos = list;
        } else {
            this.findModuleInfos = new ArrayList<FindModuleInfo>();
        }
    }

    public void setColumnInfoList(ArrayList<FindADInfo> colunmInfoList) {
        this.columnInfoList = colunmInfoList;
        if (this.columnInfoList == null) {
            this.columnInfoList = new ArrayList<FindADInfo>();
        }
        notifyDataSetChanged();
    }

    public void setList(ArrayList<FindModuleInfo> list) {
        this.findModuleInfos = list;
        if (this.findModuleInfos == null) {
            this.findModuleInfos = new ArrayList<FindModuleInfo>();
        }
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Only the two ordinals returned by getItemViewType reach here.
        if (viewType == TYPE.TYPE_MODULE.ordinal()) {
            return new FindModuleViewHolder(inflater.inflate(R.layout.fragment_find_module, parent, false));
        } else if (viewType == TYPE.TYPE_COLUMN.ordinal()) {
            return new FindColumnViewHolder(inflater.inflate(R.layout.fragment_find_column, parent, false));
        }
        return null;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof FindModuleViewHolder) {
            if (findModuleInfos != null) {
                int gvHeight = 0;
                int rowCount = 0;
                // Modules fill a two-column grid, so the row count is the module count divided by
                // two, rounded up; for example, 5 modules give 3 rows.
                if (findModuleInfos.size() % 2 == 0) {
                    rowCount = findModuleInfos.size() / 2;
                } else {
                    rowCount = findModuleInfos.size() / 2 + 1;
                }
                ViewGroup.LayoutParams lp = ((FindModuleViewHolder) holder).gv_module.getLayoutParams();
                // 两列版块之间的间距
                int itemMargin = DensityUtil.dip2px(mActivity, 2);
                // Each cell is half of the screen width minus the gap, and half as tall as it is
                // wide. With a 1080 px screen and a 6 px gap, imgW is 537 and imgH is 268, so 3
                // rows need 268 * 3 + 2 * 6 = 816 px.
                int imgW = (MyAndroidUtils.getScreenWidth(mActivity) - itemMargin) / 2;
                int imgH = imgW / 2;
                gvHeight = imgH * rowCount + (rowCount - 1) * itemMargin;
                // The grid gets an explicit height that covers all its rows and gaps; a new
                // FindModuleAdapter over the full module list is then set on every bind.
                lp.height = gvHeight;
                ((FindModuleViewHolder) holder).gv_module.setLayoutParams(lp);
                ((FindModuleViewHolder) holder).gv_module.setAdapter(new FindModuleAdapter(mActivity, findModuleInfos));
            }
        } else if (holder instanceof FindColumnViewHolder) {
            // 当初始化有版块时，如果列表没数据，则索引为0时显示版块布局；如果有数据，则前面就有一个版块布局，列表数据索引=position-1
            FindADInfo findADInfo = null;
            // When the module row takes position 0, banner data starts at position 1; for example,
            // position 3 reads columnInfoList.get(2).
            if (findModuleInfos != null && findModuleInfos.size() > 0) {
                findADInfo = columnInfoList.get(position - 1);
            } else {
                findADInfo = columnInfoList.get(position);
            }
            if (findADInfo != null) {

                // 设置专栏封面图
                int imgW = MyAndroidUtils.getScreenWidth(mActivity);
                // Cover height is 40% of the screen width, as in the activity list.
                int imgH = imgW * 4 / 10;
                ViewGroup.LayoutParams lp = ((FindColumnViewHolder) holder).iv_column.getLayoutParams();
                lp.width = imgW;
                lp.height = imgH;
                GlideUtils.loadStringRes(((FindColumnViewHolder) holder).iv_column, AlimmdnUtil.modifyImagePath(findADInfo.getImages(), imgW, imgH), null, null);
                // 设置活动状态
                long startT = findADInfo.getStartTime();
                long endT = findADInfo.getEndTime();
                // Zero or negative times hide the tag. When the current time equals the start or
                // end time, no strict comparison holds, so the last else is reached and the tag is
                // also hidden.
                if (startT > 0 && endT > 0) {
                    ((FindColumnViewHolder) holder).iv_tag.setVisibility(View.VISIBLE);
                    long currentTime = SystemDateTimeService.CurrentSystemDateTime;
                    if (startT > currentTime) {
                        // 未开始
                        GlideUtils.loadResId(((FindColumnViewHolder) holder).iv_tag, R.drawable.activity_tag_not_start_black, null, null);

                    } else if (currentTime > startT && currentTime < endT) {
                        // 进行中
                        GlideUtils.loadResId(((FindColumnViewHolder) holder).iv_tag, R.drawable.activity_tag_running_black, null, null);

                    } else if (currentTime > endT) {
                        // 已经结束
                        GlideUtils.loadResId(((FindColumnViewHolder) holder).iv_tag, R.drawable.activity_tag_end_black, null, null);

                    } else {
                        LogUtil.myD(myTag + ",专栏列表未知状态");
                        ((FindColumnViewHolder) holder).iv_tag.setVisibility(View.GONE);
                    }
                } else {
                    LogUtil.myD(myTag + ",未设置开始和结束时间");
                    ((FindColumnViewHolder) holder).iv_tag.setVisibility(View.GONE);
                }
            } else {
                LogUtil.myD(myTag + "，暂无专栏");
            }
            // Copied to a final local so the anonymous listener can capture it; the listener is
            // replaced on each bind.
            final FindADInfo finalFindADInfo = findADInfo;
            ((FindColumnViewHolder) holder).iv_column.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // When flat2 is 1, the click opens adUrl in a web view, or does nothing if the
                    // URL is empty; any other value moves on to the item id in flat8.
                    if (finalFindADInfo.getFlat2() == 1) {
                        String url = finalFindADInfo.getAdUrl();
                        if (TextUtils.isEmpty(url)) {
                            LogUtil.myD("外链为空，不跳转");
                        } else {
                            MyAndroidUtils.goToWebView(mActivity, url);
                        }
                    } else {
                        int paiPinId = finalFindADInfo.getFlat8();
                        if (paiPinId > 0) {
                            // A positive flat8 is handed to TodayInfoService.getADPaiPinInfo, and
                            // nothing else is done here.
                            todayInfoService.getADPaiPinInfo(paiPinId);
                        } else {
                            String remark2 = finalFindADInfo.getRemark2();
                            // With no positive flat8, a non-empty remark2 is sent as a broadcast
                            // under action BROADCAST_AD_LINK, together with flat7 converted to a
                            // string.
                            if (!TextUtils.isEmpty(remark2)) {
                                int cateId = finalFindADInfo.getFlat7();
                                Intent intentBuy = new Intent();
                                intentBuy.putExtra("adLink_typeId", remark2);
                                intentBuy.putExtra("adLink_cateId", "" + cateId);
                                intentBuy.setAction("BROADCAST_AD_LINK");
                                mActivity.sendBroadcast(intentBuy);
                            } else {
                                LogUtil.myD("广告链接信息异常1");
                            }
                        }
                    }


                }
            });

        }
    }

    @Override
    public int getItemCount() {
        int count = 0;
        // One row for the module grid if any modules exist, plus one per banner; for example, 6
        // modules and 4 banners give 5 rows.
        if (findModuleInfos != null && findModuleInfos.size() > 0) {
            count = 1;
        }
        if (columnInfoList != null && columnInfoList.size() > 0) {
            count += columnInfoList.size();
        }
        return count;
    }

    /**
     * Must stay in step with getItemCount and with the position - 1 shift in onBindViewHolder.
     */
    @Override
    public int getItemViewType(int position) {
        // 只有一个版块，其余都是专栏
        if (position == 0 && findModuleInfos != null && findModuleInfos.size() > 0) {
            return TYPE.TYPE_MODULE.ordinal();
        } else {
            return TYPE.TYPE_COLUMN.ordinal();
        }
    }

    /**
     * Holds the grid that displays all modules in the single module row.
     */
    public class FindModuleViewHolder extends RecyclerView.ViewHolder {
        GridView gv_module;

        public FindModuleViewHolder(View itemView) {
            super(itemView);
            gv_module = (GridView) itemView.findViewById(R.id.gv_module);
        }
    }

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
     * Clears and drops both lists, which are the callers' own list objects, and drops the service;
     * the adapter is not meant to be bound afterwards.
     */
    public void memoryRecovery() {
        if (findModuleInfos != null) {
            findModuleInfos.clear();
            findModuleInfos = null;
        }
        if (columnInfoList != null) {
            columnInfoList.clear();
            columnInfoList = null;
        }
        if (todayInfoService != null) {
            todayInfoService = null;
        }
    }
}
