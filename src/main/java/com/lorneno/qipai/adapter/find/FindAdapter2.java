/*
 * Feeds the discovery screen's RecyclerView with one module header row followed by one banner row
 * per column entry. The header row exists only while the module list is non-empty, and
 * getItemCount, getItemViewType and onBindViewHolder all apply that same test, so column positions
 * shift by one in step. The module list arrives through the constructor or setList and the column
 * list through setColumnInfoList; each setter stores the caller's list and calls
 * notifyDataSetChanged. Binding sizes images from the screen width, loads them with GlideUtils and
 * wires clicks that start activities or open web views, while memoryRecovery empties and drops
 * both lists.
 */
package com.lorneno.qipai.adapter.find;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.lorneno.qipai.R;
import com.lorneno.qipai.activity.find.MastersCollectionActivity;
import com.lorneno.qipai.activity.today.HistoryInfoActivity;
import com.lorneno.qipai.activity.webview.EarnMoneyActivity;
import com.lorneno.qipai.data.FindActivityInfo;
import com.lorneno.qipai.data.FindModuleInfo;
import com.lorneno.qipai.myInterface.BitmapLoadingListener;
import com.lorneno.qipai.myService.TodayInfoService;
import com.lorneno.qipai.service.SystemDateTimeService;
import com.lorneno.qipai.tools.Glide.GlideUtils;
import com.lorneno.qipai.tools.alimmdn.AlimmdnUtil;
import com.lorneno.qipai.tools.business.MyAndroidUtils;
import com.lorneno.qipai.tools.common.DensityUtil;
import com.lorneno.qipai.tools.common.LogUtil;
import com.lorneno.qipai.tools.common.StringTool;

import java.util.ArrayList;

/**
 * @Description 发现页适配器：顶部模块与专栏列表
 */
public class FindAdapter2 extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Host activity: the context for inflation, screen metrics and image loading, and the starter
     * of every activity launched from a click.
     */
    private Activity mActivity;
    /**
     * Shared by the earn-money click handlers; each click builds a fresh intent into it just
     * before starting the activity.
     */
    private Intent mIntent;
    private final String myTag = this.getClass().getSimpleName();
    private LayoutInflater inflater;
    private TodayInfoService todayInfoService;

    /**
     * Header-row data, where a non-empty list adds the single module row at position 0. It is
     * stored by reference, so memoryRecovery's clear also empties the caller's list.
     */
    private ArrayList<FindModuleInfo> findModuleInfos;
    /**
     * Column banners, null until setColumnInfoList is first called; getItemCount treats null as
     * zero column rows.
     */
    private ArrayList<FindActivityInfo> columnInfoList;

    /**
     * RecyclerView 有两种样式
     * 一种是我们的模块页（第一个item）
     * 所有item中，只排第一位才是模块，其余的都 是专栏列表
     */
    public enum TYPE {
        /**
         * The ordinals serve as the view-type ints, 0 for the header and 1 for columns, so
         * reordering these constants changes what getItemViewType returns and what
         * onCreateViewHolder expects.
         */
        TYPE_MODULE,
        TYPE_COLUMN
    }

    /**
     * A null module list becomes an empty one so later size checks need no null guard; the column
     * list is left unset.
     */
    public FindAdapter2(Activity mActivity, ArrayList<FindModuleInfo> findModuleInfos) {

        this.mActivity = mActivity;
        todayInfoService = TodayInfoService.getInstance(mActivity);
        inflater = LayoutInflater.from(mActivity);
        if (findModuleInfos != null) {
            this.findModuleInfos = findModuleInfos;
        } else {
            this.findModuleInfos = new ArrayList<>();
        }
    }

    /**
     * Replaces the column data and redraws every row; null becomes an empty list, giving zero
     * column rows.
     */
    public void setColumnInfoList(ArrayList<FindActivityInfo> columnInfoList) {
        this.columnInfoList = columnInfoList;
        if (this.columnInfoList == null) {
            this.columnInfoList = new ArrayList<>();
        }
        notifyDataSetChanged();
    }

    /**
     * Replaces the module data; an empty or null list removes the header row, which moves every
     * column row up by one position.
     */
    public void setList(ArrayList<FindModuleInfo> findModuleInfos) {
        this.findModuleInfos = findModuleInfos;
        if (this.findModuleInfos == null) {
            this.findModuleInfos = new ArrayList<>();
        }
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // Compares against the same ordinals that getItemViewType returns; any other value yields
        // null.
        if (viewType == TYPE.TYPE_MODULE.ordinal()) {
            return new FindModuleViewHolder(inflater.inflate(R.layout.fragment_find_module2, parent, false));
        } else if (viewType == TYPE.TYPE_COLUMN.ordinal()) {
            return new FindColumnViewHolder(inflater.inflate(R.layout.fragment_find_column, parent, false));
        } else {
            return null;
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        if (holder instanceof FindModuleViewHolder) {

            if (findModuleInfos != null) {

                //间隔
                int width = DensityUtil.dip2px(mActivity, 6);
                //三张图片并排，两侧及图片之间共四个间隔
                int imgW = (MyAndroidUtils.getScreenWidth(mActivity) - 4 * width) / 3;
                // Three images share the row with four gaps of the 6 dp spacing. On a 1080 px
                // screen where 6 dp is 18 px, imgW = (1080 - 72) / 3 = 336 and imgH = 336 * 5 / 8
                // = 210.
                int imgH = imgW * 5 / 8;
                LogUtil.myD(myTag + "图片宽度：" + imgW + "," + imgH);

                //模块
                FindModuleInfo findModuleInfo;
                String name;
                // Modules are matched to the three fixed image slots by name, not by list order. A
                // name matching none of them is only logged, and a slot whose name is absent gets
                // no image load in this pass.
                for (int i = 0; i < findModuleInfos.size(); i++) {
                    findModuleInfo = findModuleInfos.get(i);
                    name = findModuleInfo.getName();
                    if ("百工邦".equals(name)) {

                        // The params are resized in place here but passed back through
                        // setLayoutParams only in onSuccess, so the new size is applied together
                        // with the loaded bitmap.
                        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) ((FindModuleViewHolder) holder).iv_find_module1.getLayoutParams();
                        lp.width = imgW;
                        lp.height = imgH;

                        // The cover URL is rewritten for the computed pixel size before loading;
                        // onError leaves the slot unchanged.
                        GlideUtils.loadBitmap(mActivity, AlimmdnUtil.modifyImagePath(findModuleInfo.getCoverImg(), imgW, imgH), new BitmapLoadingListener() {
                            @Override
                            public void onSuccess(Bitmap mBitmap) {
                                ((FindModuleViewHolder) holder).iv_find_module1.setLayoutParams(lp);
                                ((FindModuleViewHolder) holder).iv_find_module1.setImageBitmap(mBitmap);
                            }

                            @Override
                            public void onError() {

                            }
                        });
                    } else if ("造物志".equals(name)) {

                        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) ((FindModuleViewHolder) holder).iv_find_module2.getLayoutParams();
                        lp.width = imgW;
                        lp.height = imgH;
                        // Only the middle slot gets side margins, which provide the two inner gaps
                        // of the four counted in imgW.
                        lp.setMargins(width, 0, width, 0);

                        // Requests the cover at a fixed 120 by 75, which is the same 8:5 ratio as
                        // the slot (120 * 5 / 8 = 75).
                        GlideUtils.loadBitmap(mActivity, AlimmdnUtil.modifyImagePath(findModuleInfo.getCoverImg(), 120, 75), new BitmapLoadingListener() {
                            @Override
                            public void onSuccess(Bitmap mBitmap) {
                                ((FindModuleViewHolder) holder).iv_find_module2.setLayoutParams(lp);
                                ((FindModuleViewHolder) holder).iv_find_module2.setImageBitmap(mBitmap);
                            }

                            @Override
                            public void onError() {

                            }
                        });
                    } else if ("私人订制".equals(name)) {

                        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) ((FindModuleViewHolder) holder).iv_find_module3.getLayoutParams();
                        lp.width = imgW;
                        lp.height = imgH;

                        GlideUtils.loadBitmap(mActivity, AlimmdnUtil.modifyImagePath(findModuleInfo.getCoverImg(), 120, 75), new BitmapLoadingListener() {
                            @Override
                            public void onSuccess(Bitmap mBitmap) {
                                ((FindModuleViewHolder) holder).iv_find_module3.setLayoutParams(lp);
                                ((FindModuleViewHolder) holder).iv_find_module3.setImageBitmap(mBitmap);
                            }

                            @Override
                            public void onError() {

                            }
                        });
                    } else {
                        LogUtil.myD(myTag + "发现未知的模块，i=" + i);
                    }
                }

                //百工邦
                ((FindModuleViewHolder) holder).iv_find_module1.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        Intent intent = new Intent();
                        // The first and second slots both open MastersCollectionActivity and
                        // differ only in the type string: "2" here and "3" for the second slot.
                        intent.setClass(mActivity, MastersCollectionActivity.class);
                        intent.setType("2");
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                                | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
                        mActivity.startActivity(intent);
                    }
                });


                //造物志
                ((FindModuleViewHolder) holder).iv_find_module2.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        Intent intent = new Intent();
                        intent.setClass(mActivity, MastersCollectionActivity.class);
                        intent.setType("3");
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                                | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
                        mActivity.startActivity(intent);
                    }
                });

                //私人订制
                ((FindModuleViewHolder) holder).iv_find_module3.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        // Opens a fixed page in the web view rather than anything taken from the
                        // module's own data.
                        MyAndroidUtils.goToWebView(mActivity, "http://webapp.site.example/game/customized/index.html");
                    }
                });

                /**
                 * 赚钱入口
                 */
                //签到&朋友圈
                ((FindModuleViewHolder) holder).rl_friend_circle.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // isFastClick filters rapid repeat taps so that one tap starts one
                        // activity; the same guard wraps each of the five earn-money entries.
                        if (!StringTool.isFastClick()) {

                            // When pleaseLogin returns false the click ends without launching
                            // anything; the history entry below has no such check.
                            if (!MyAndroidUtils.pleaseLogin(mActivity)) {
                                return;
                            }

                            mIntent = new Intent();
                            mIntent.setClass(mActivity, EarnMoneyActivity.class);
                            // EarnMoneyActivity receives the game key in the intent's type field.
                            // The turntable, task and lottery entries follow the same pattern with
                            // their own keys.
                            mIntent.setType("BUNDLE_GAME_SIGN_IN"); //打开游戏的webview
                            mIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                                    | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
                            mActivity.startActivity(mIntent);
                        }
                    }
                });

                //历史&赏金猎人
                ((FindModuleViewHolder) holder).rl_history.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (!StringTool.isFastClick()) {

                            mIntent = new Intent();
                            // Unlike the other earn entries, this one opens HistoryInfoActivity,
                            // while passing the same key as the task entry.
                            mIntent.setClass(mActivity, HistoryInfoActivity.class);
                            mIntent.setType("BUNDLE_GAME_TASK_REWARD");
                            mIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                                    | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
                            mActivity.startActivity(mIntent);
                        }
                    }
                });

                //转盘
                ((FindModuleViewHolder) holder).rl_turntable.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (!StringTool.isFastClick()) {

                            if (!MyAndroidUtils.pleaseLogin(mActivity)) {
                                return;
                            }

                            mIntent = new Intent();
                            mIntent.setClass(mActivity, EarnMoneyActivity.class);
                            mIntent.setType("BUNDLE_GAME_TURNTABLE"); //打开游戏的webview
                            mIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                                    | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
                            mActivity.startActivity(mIntent);
                        }
                    }
                });

                //任务
                ((FindModuleViewHolder) holder).rl_task_reward.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (!StringTool.isFastClick()) {

                            if (!MyAndroidUtils.pleaseLogin(mActivity)) {
                                return;
                            }

                            mIntent = new Intent();
                            mIntent.setClass(mActivity, EarnMoneyActivity.class);
                            mIntent.setType("BUNDLE_GAME_TASK_REWARD");
                            mIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                                    | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
                            mActivity.startActivity(mIntent);
                        }
                    }
                });

                //抽奖
                ((FindModuleViewHolder) holder).rl_rob_money.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (!StringTool.isFastClick()) {

                            if (!MyAndroidUtils.pleaseLogin(mActivity)) {
                                return;
                            }

                            mIntent = new Intent();
                            mIntent.setClass(mActivity, EarnMoneyActivity.class);
                            mIntent.setType("BUNDLE_GAME_ROB_MONEY");
                            mIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                                    | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
                            mActivity.startActivity(mIntent);
                        }
                    }
                });
            }
        } else if (holder instanceof FindColumnViewHolder) {

            // Column rows follow the header, so when the header exists the list index is position
            // - 1. For example, with a header and three columns, position 2 binds
            // columnInfoList.get(1).
            FindActivityInfo findADInfo = null;
            if (findModuleInfos != null && findModuleInfos.size() > 0) {

                findADInfo = columnInfoList.get(position - 1);
            } else {

                findADInfo = columnInfoList.get(position);
            }

            if (findADInfo != null) {

                int imgW = MyAndroidUtils.getScreenWidth(mActivity);
                // Full-width banner at a 7:16 ratio; a 1080 px screen gives 1080 * 7 / 16 = 472 px
                // of height after integer truncation.
                int imgH = imgW * 7 / 16;

                ViewGroup.LayoutParams lp = ((FindColumnViewHolder) holder).iv_column.getLayoutParams();
                lp.width = imgW;
                lp.height = imgH;

                // The ImageView is handed directly to the loader, with no success or error
                // callback.
                GlideUtils.loadStringRes(((FindColumnViewHolder) holder).iv_column, AlimmdnUtil.modifyImagePath(findADInfo.getCoverImg(), imgW, imgH), null, null);

                //加载标签
                long startT = findADInfo.getStartTime();
                long endT = findADInfo.getEndTime();

                // A zero or negative time at either end means there is no schedule, and the tag is
                // hidden. Each hiding branch matters because a recycled holder keeps the tag
                // visibility of its previous row.
                if (startT > 0 && endT > 0) {
                    ((FindColumnViewHolder) holder).iv_tag.setVisibility(View.VISIBLE);

                    // Compared against the app-wide current time held in SystemDateTimeService,
                    // not a clock read made here.
                    long currentTime = SystemDateTimeService.CurrentSystemDateTime;
                    // The status is "not started" while the start lies ahead, "running" strictly
                    // between start and end, and "ended" once past the end. A getColour value
                    // above zero selects the white badge, otherwise the black one.
                    if (startT > currentTime) {
                        if (findADInfo.getColour() > 0) {
                            GlideUtils.loadResId(((FindColumnViewHolder) holder).iv_tag,R.drawable.activity_tag_not_start_white, null, null);
                        } else {
                            GlideUtils.loadResId(((FindColumnViewHolder) holder).iv_tag,R.drawable.activity_tag_not_start_black, null, null);
                        }

                    } else if (currentTime > startT && currentTime < endT) {
                        if (findADInfo.getColour() > 0) {
                            GlideUtils.loadResId(((FindColumnViewHolder) holder).iv_tag,R.drawable.activity_tag_running_white, null, null);
                        } else {
                            GlideUtils.loadResId(((FindColumnViewHolder) holder).iv_tag,R.drawable.activity_tag_running_black, null, null);
                        }

                    } else if (currentTime > endT) {

                        if (findADInfo.getColour() > 0) {
                            GlideUtils.loadResId(((FindColumnViewHolder) holder).iv_tag,R.drawable.activity_tag_end_white, null, null);
                        } else {
                            GlideUtils.loadResId(((FindColumnViewHolder) holder).iv_tag,R.drawable.activity_tag_end_black, null, null);
                        }

                    } else {
                        // Reached only on an exact match with a boundary that the strict
                        // comparisons miss, for example when the current time equals the end time.
                        LogUtil.myD(myTag + "," + "活动列表未知状态");
                        ((FindColumnViewHolder) holder).iv_tag.setVisibility(View.GONE);
                    }
                } else {

                    LogUtil.myD(myTag + "," + "未设置开始和结束时间");
                    ((FindColumnViewHolder) holder).iv_tag.setVisibility(View.GONE);
                }
            } else {

                LogUtil.myD(myTag + "，" + "暂无专栏");
            }
            // Copied to a final local so the anonymous listener can capture this row's entry.
            final FindActivityInfo finalFindADInfo = findADInfo;
            ((FindColumnViewHolder) holder).iv_column.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // Opens the entry's activity URL in the web view.
                    MyAndroidUtils.goToWebView(mActivity, finalFindADInfo.getActivityUrl());
                }
            });
        }
    }

    @Override
    public int getItemCount() {

        // Example: two modules and three columns give 1 + 3 = 4 rows, while no modules and no
        // columns give 0.
        int totalCount = 0;
        if (findModuleInfos != null && findModuleInfos.size() > 0) {
            totalCount = 1;
        }

        if (columnInfoList != null && columnInfoList.size() > 0) {
            totalCount += columnInfoList.size();
        }

        return totalCount;
    }

    @Override
    public int getItemViewType(int position) {
        // Position 0 is the module type only when the module list is non-empty.
        if (position == 0 && findModuleInfos != null && findModuleInfos.size() > 0) {
            return TYPE.TYPE_MODULE.ordinal();
        } else {
            return TYPE.TYPE_COLUMN.ordinal();
        }
    }

    /**
     * Holds the three module image slots and the five earn-money entry layouts, looked up once
     * when the holder is created.
     */
    public class FindModuleViewHolder extends RecyclerView.ViewHolder {

        ImageView iv_find_module1, iv_find_module2, iv_find_module3;
        RelativeLayout rl_turntable, rl_history, rl_friend_circle, rl_task_reward, rl_rob_money;

        public FindModuleViewHolder(View itemView) {
            super(itemView);
            iv_find_module1 = (ImageView) itemView.findViewById(R.id.iv_find_module1);
            iv_find_module2 = (ImageView) itemView.findViewById(R.id.iv_find_module2);
            iv_find_module3 = (ImageView) itemView.findViewById(R.id.iv_find_module3);
            rl_turntable = (RelativeLayout) itemView.findViewById(R.id.rl_turntable);//转盘
            rl_history = (RelativeLayout) itemView.findViewById(R.id.rl_history);//历史&赏金猎人
            rl_friend_circle = (RelativeLayout) itemView.findViewById(R.id.rl_friend_circle);//朋友圈
            rl_task_reward = (RelativeLayout) itemView.findViewById(R.id.rl_task_reward);//任务
            rl_rob_money = (RelativeLayout) itemView.findViewById(R.id.rl_rob_money);//抽奖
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

    /*********************************************************************************
     * 清理内存
     *********************************************************************************/
    public void memoryRecovery() {
        // Clearing empties the list object shared with whoever passed it in, and dropping the
        // reference makes getItemCount return 0 on its next call.
        if (findModuleInfos != null) {
            findModuleInfos.clear();
            findModuleInfos = null;
        }

        if (columnInfoList != null) {
            columnInfoList.clear();
            columnInfoList = null;
        }

        // Releases the service reference taken in the constructor.
        if (todayInfoService != null) {
            todayInfoService = null;
        }
    }
}
