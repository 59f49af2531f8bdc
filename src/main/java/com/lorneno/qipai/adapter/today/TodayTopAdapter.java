/*
 * Runs the top part of an auction item detail screen as a RecyclerView adapter with a header row
 * (slideshow, prices, countdown), a bid-record row that exists only after the start time, and a
 * property row. The constructor registers three broadcast receivers when item info is present.
 * Countdown ticks feed showState, which sets the timer text, the buttons reached through
 * SetButtonEnable and the shared TodayDetailActivity.isOver flag. Polled item info replaces the
 * countdown receiver's copy, and bid-record results set the current price and the newest five
 * bids. Binding the header stores its holder and requests bid records, so receivers update header
 * views only after a header bind. memoryRecovery unregisters the receivers and cancels the poll
 * timer.
 */
package com.lorneno.qipai.adapter.today;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.lorneno.qipai.R;
import com.lorneno.qipai.activity.today.AllRecordActivity;
import com.lorneno.qipai.activity.today.TodayDetailActivity;
import com.lorneno.qipai.constants.Constants;
import com.lorneno.qipai.dao.SharedPreferencesRole;
import com.lorneno.qipai.data.AuctionRecord;
import com.lorneno.qipai.data.PaiPinInfo;
import com.lorneno.qipai.data.SysPicInfo;
import com.lorneno.qipai.myInterface.CanScrollToTop;
import com.lorneno.qipai.myInterface.SetButtonEnable;
import com.lorneno.qipai.myService.AuctionRecordService;
import com.lorneno.qipai.myService.TodayInfoService;
import com.lorneno.qipai.service.MyBroadcastReceiver;
import com.lorneno.qipai.service.SystemDateTimeService;
import com.lorneno.qipai.tools.business.MyAndroidUtils;
import com.lorneno.qipai.tools.common.LogUtil;
import com.lorneno.qipai.tools.common.MemoryRecoveryUtil;
import com.lorneno.qipai.tools.common.StringTool;
import com.lorneno.qipai.tools.common.TimeUtil;
import com.lorneno.qipai.tools.common.TitleUtil;
import com.lorneno.qipai.viewholder.auction.today.TodayDetailVH;
import com.lorneno.qipai.viewholder.auction.tomorrow.TomorrowDetailVH;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Item count and view types both compare SystemDateTimeService.CurrentSystemDateTime with the
 * item's start time, so the row layout changes from two rows to three once that time is reached.
 */
public class TodayTopAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private final String myTag = getClass().getSimpleName();
    private final Activity mActivity;
    private final LayoutInflater mLayoutInflater;
    private TodayInfoService todayInfoService;
    private AuctionRecordService auctionRecordService;
    /**
     * Stored by reference in setPicInfoList and read only when the header is bound, so a new list
     * appears only after the header row is bound again.
     */
    private ArrayList<SysPicInfo> picInfoList = new ArrayList<SysPicInfo>();
    private PaiPinInfo paiPinInfo;
    /**
     * Full bid list from the last successful record broadcast; totalCount holds its size and
     * bounds the loop in getRecordList.
     */
    private ArrayList<AuctionRecord> totalRecordList;
    private int totalCount;
    /**
     * Set on each header bind. The receivers check it before calling showState or setting the
     * price text, so broadcasts that arrive before the header is bound change no header views.
     */
    private TodayDetailVH.ADViewHolder adViewHolder;
    private TodayDetailVH.RecordHolder recordViewHolder;
    /**
     * The last top-five list pushed to the record row; it is compared with auctionRecordList so
     * that an unchanged result does not rebuild the row.
     */
    private ArrayList<AuctionRecord> oldAuctionRecordList;
    private ArrayList<AuctionRecord> auctionRecordList;
    private DetailRecordAdapter detailRecordAdapter;
    /**
     * Receivers still registered. timeReceiver removes itself once the auction ends, so
     * memoryRecovery does not unregister it a second time, which would throw
     * IllegalArgumentException.
     */
    private List<BroadcastReceiver> receiverList;
    private MyBroadcastReceiver timeReceiver;
    private BroadcastReceiver auctionRecordReceiver;
    private BroadcastReceiver newestPaiPinReceiver;
    /**
     * Guards the single call to refreshPaipinTimer.schedule; a TimerTask can be scheduled only
     * once, and a second schedule would throw IllegalStateException.
     */
    private boolean isStart = false;
    Timer refreshPaipinTimer = new Timer();
    /**
     * Runs on the Timer's background thread every 2000 ms once started and asks TodayInfoService
     * to poll this item, passing BROADCAST_NEWEST_PAIPININFO, the action newestPaiPinReceiver
     * listens for. After isOver turns true, the next run polls once more, then cancels the task
     * and the timer and nulls both fields, so memoryRecovery later finds a null timer.
     */
    TimerTask refreshPaipinTask = new TimerTask() {
        @Override
        public void run() {
            if (todayInfoService != null) {
                todayInfoService.pollPaiPinInfo(paiPinInfo.getId(), "BROADCAST_NEWEST_PAIPININFO");
            }
            if (TodayDetailActivity.isOver && refreshPaipinTask != null) {
                refreshPaipinTask.cancel();
                refreshPaipinTask = null;
                if (refreshPaipinTimer != null) {
                    refreshPaipinTimer.cancel();
                }
                refreshPaipinTimer = null;
            }
        }
    };
    private CanScrollToTop canScrollToTop;
    private SetButtonEnable setButtonEnable;


    /**
     * Receivers are registered only when paiPinInfo is non-null, so an adapter built without item
     * info never receives countdown, poll or record updates.
     */
    public TodayTopAdapter (Activity mActivity, PaiPinInfo paiPinInfo) {
        this.mActivity = mActivity;
        this.paiPinInfo = paiPinInfo;
        receiverList = new ArrayList<>();
        mLayoutInflater = LayoutInflater.from(this.mActivity);
        todayInfoService = TodayInfoService.getInstance(mActivity);
        auctionRecordService = AuctionRecordService.getInstance(mActivity);
        if (paiPinInfo != null) {
            initReceiver();
        } else {
            LogUtil.myD(myTag + ",paiPinInfo is null");
        }
    }

    /**
     * Must be set before the first countdown tick reaches showState, which calls it without a null
     * check in the not-started and running branches.
     */
    public void setSetButtonEnable (SetButtonEnable setButtonEnable) {
        this.setButtonEnable = setButtonEnable;
    }

    /**
     * Must be set before any bid-record broadcast arrives, because auctionRecordReceiver calls it
     * first, without a null check.
     */
    public void setCanScrollToTop (CanScrollToTop canScrollToTop) {
        this.canScrollToTop = canScrollToTop;
    }

    /**
     * 更新轮播图片
     */
    public void setPicInfoList (ArrayList<SysPicInfo> picInfoList) {
        this.picInfoList = picInfoList;
    }


    /**
     * Only the field is replaced; timeReceiver keeps its own item until a poll result hands it a
     * newer one.
     */
    public void setPaiPinInfo (PaiPinInfo paiPinInfo) {
        this.paiPinInfo = paiPinInfo;
    }

    /**
     * View type 0 maps to the header layout, 1 to the record row, and any other value to the
     * property row built from the tomorrow-detail holders.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return  viewType == 0 ? new TodayDetailVH.ADViewHolder(mLayoutInflater.inflate(R.layout.today_detail_item_ad_new, parent, false))
                : (viewType == 1 ? new TodayDetailVH.RecordHolder(mLayoutInflater.inflate(R.layout.today_detail_item_record2, parent, false))
                : new TomorrowDetailVH.PropertyViewHolder(mLayoutInflater.inflate(R.layout.today_detail_item_property, parent, false)));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Keeps the holder so receivers can update header views later, and requests bid records on
        // every header bind; this adapter reads the results only through auctionRecordReceiver.
        if (holder instanceof TodayDetailVH.ADViewHolder) {
            adViewHolder = (TodayDetailVH.ADViewHolder) holder;
            auctionRecordService.getAuctionRecord(paiPinInfo.getId(), 10000, 1);
            if (paiPinInfo != null) {
                //设置轮播图
                if (picInfoList != null && picInfoList.size() > 0) {
                    adViewHolder.slideshowView.setVisibility(View.VISIBLE);
                    String[] imageUrls = new String[picInfoList.size()];
                    for (int i = 0; i < picInfoList.size(); i++) {
                        imageUrls[i] = picInfoList.get(i).getShopingPic();
                    }
                    //按4:3比例设置轮播图的高度
                    int height = MyAndroidUtils.getHeightByScale(mActivity, 0, 0, 0, 4, 3);
                    ViewGroup.LayoutParams params = adViewHolder.slideshowView.getLayoutParams();
                    params.height = height;
                    adViewHolder.slideshowView.setLayoutParams(params);

                    // Auto-play is on only with two or more images: 3 URLs give isAuto true and 1
                    // URL gives false. The third argument passed to setADInfo is 4 * 1000.
                    boolean isAuto = false;
                    if (imageUrls.length > 1) {
                        isAuto = true;
                    }
                    adViewHolder.slideshowView.setADInfo(imageUrls, isAuto, 4 * 1000);
                } else {
                    Log.d(myTag, "没有轮播图片");
                    adViewHolder.slideshowView.setVisibility(View.GONE);
                }

                adViewHolder.tvTitle.setText(paiPinInfo.getPaipinName());
                long s_price = paiPinInfo.getS_price();
                adViewHolder.tvStartPrice.setText(Constants.RMBTag + s_price);
                // The market price, its title and ivLine are shown only for a price above zero; 0
                // or a negative value hides all three.
                if (paiPinInfo.getMarketPrice() > 0) {
                    adViewHolder.tvFudu.setVisibility(View.VISIBLE);
                    adViewHolder.tvFuduTitle.setVisibility(View.VISIBLE);
                    adViewHolder.ivLine.setVisibility(View.VISIBLE);
                    adViewHolder.tvFudu.setText(Constants.RMBTag + paiPinInfo.getMarketPrice());
                } else {
                    adViewHolder.tvFudu.setVisibility(View.GONE);
                    adViewHolder.tvFuduTitle.setVisibility(View.GONE);
                    adViewHolder.ivLine.setVisibility(View.GONE);
                }

                if(TextUtils.isEmpty(paiPinInfo.getDescrible())) {
                    adViewHolder.tvDescrible.setVisibility(View.GONE);
                } else {
                    adViewHolder.tvDescrible.setText(paiPinInfo.getDescrible());
                }

            } else {
                LogUtil.myD(myTag + ",paiPinInfo is null");
            }
        } else if (holder instanceof TodayDetailVH.RecordHolder) {
            recordViewHolder = (TodayDetailVH.RecordHolder) holder;
            // A new listener replaces the old one on each bind. The item id is read at click time,
            // so a later setPaiPinInfo changes which item AllRecordActivity is opened for.
            recordViewHolder.ivMoreRecord.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(mActivity, AllRecordActivity.class);
                    Bundle myBundle = new Bundle();
                    myBundle.putInt("BUNDLE_AUCTION_RECORD", paiPinInfo.getId());
                    intent.putExtras(myBundle);
                    // EXCLUDE_FROM_RECENTS keeps a task started this way out of the recent-apps
                    // list.
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                            | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
                    mActivity.startActivity(intent);
                }
            });
        } else if (holder instanceof TomorrowDetailVH.PropertyViewHolder) {
            TomorrowDetailVH.PropertyViewHolder holder1 = (TomorrowDetailVH.PropertyViewHolder) holder;
            //加载拍品属性底层的数据
            if (paiPinInfo != null) {
                //拍品所属店铺
                //自营拍品显示：启拍自营
                int isQipai = paiPinInfo.getRoleUse();
                // A getRoleUse() value of 1 gives the fixed self-operated label and skips the shop
                // name. Any other value shows getShopName(), or hides the shop row when the name
                // is empty or null.
                if (isQipai == 1) {
                    holder1.tv_shopName.setText("启拍自营");
                } else {
                    String paipinShopName = paiPinInfo.getShopName();
                    if (TextUtils.isEmpty(paipinShopName)) {
                        holder1.tr_shopName.setVisibility(View.GONE);
                    } else {
                        holder1.tv_shopName.setText(paipinShopName);
                    }
                }

                // Each remaining attribute follows the same pattern: an empty or null string hides
                // the whole table row, and otherwise its text is set.
                String paipinPP = paiPinInfo.getBrand();
                if (TextUtils.isEmpty(paipinPP)) {
                    holder1.tr_paipinPP.setVisibility(View.GONE);
                } else {
                    holder1.tv_paipinPP.setText(paipinPP);
                }

                String kuanshi = paiPinInfo.getPieces();
                if (TextUtils.isEmpty(kuanshi)) {
                    holder1.tr_kuanshi.setVisibility(View.GONE);
                } else {
                    holder1.tv_kuanshi.setText(kuanshi);
                }

                String caizhi = paiPinInfo.getMaterial();
                if (TextUtils.isEmpty(caizhi)) {
                    holder1.tr_caizhi.setVisibility(View.GONE);
                } else {
                    holder1.tv_caizhi.setText(caizhi);
                }

                String pinzhong = paiPinInfo.getPinzhong();
                if (TextUtils.isEmpty(pinzhong)) {
                    holder1.tr_pinzhong.setVisibility(View.GONE);
                } else {
                    holder1.tv_pinzhong.setText(pinzhong);
                }

                String size = paiPinInfo.getSize();
                if (TextUtils.isEmpty(size)) {
                    holder1.tr_size.setVisibility(View.GONE);
                } else {
                    holder1.tv_size.setText(size);
                }

                String weights = paiPinInfo.getWeights();
                if (TextUtils.isEmpty(weights)) {
                    holder1.tr_weights.setVisibility(View.GONE);
                } else {
                    holder1.tv_weights.setText(weights);
                }

                String canDi = paiPinInfo.getProduction();
                if (TextUtils.isEmpty(canDi)) {
                    holder1.tr_canDi.setVisibility(View.GONE);
                } else {
                    holder1.tv_canDi.setText(canDi);
                }

                TitleUtil.setTitleWidthAndHeight(mActivity,
                        750,
                        224,
                        holder1.iv_load_more);
            }
        } else {
            LogUtil.myE(myTag + "未知的type");
        }
    }

    @Override
    public int getItemCount() { //未开始时不显示出价记录项
        // Before the start time there are two rows (header, property); from the start time on
        // there are three (header, record, property). Without item info the count is 0, so
        // RecyclerView never asks for view types, which read paiPinInfo without a check.
        int itemCount = 0;
        if (paiPinInfo != null) {
            if (SystemDateTimeService.CurrentSystemDateTime < paiPinInfo.getTimeS()) {
                itemCount = 2;
            } else {
                itemCount = 3;
            }
        } else {
            LogUtil.myD(myTag + "无拍品信息。");
        }
        return itemCount;
    }

    @Override
    public int getItemViewType(int position) {
        // Position 0 is always the header. After the start time, positions 0, 1 and 2 map to types
        // 0, 1 and 2. Before it, positions 0 and 1 map to 0 and 2, so the property row takes the
        // second slot.
        int type = 2;
        if (position == 0) {
            type = 0;
        } else {
            if (SystemDateTimeService.CurrentSystemDateTime < paiPinInfo.getTimeS()) {
                type = 2;
            } else {
                if (position == 1) {
                    type = 1;
                }
            }
        }
        return type;
    }


    /**
     * Renders the countdown area for info and sets the shared isOver flag; it needs adViewHolder
     * to be non-null, which both callers check. States 6 and 7 count as finished whatever the
     * times are. Every other state is decided by comparing CurrentSystemDateTime with getTimeS()
     * and getActualEndTim().
     */
    private void showState(final PaiPinInfo info) {
        int state = info.getState();

        switch (state) {
            case 6:
            case 7:
                TodayDetailActivity.isOver = true;
                adViewHolder.tvTimeTitle.setText("已结束");
                // The end time shown here comes from the adapter's paiPinInfo field, not from
                // info. timeReceiver is handed info so later ticks render the same state.
                adViewHolder.tvStartTime.setText(TimeUtil.Timestamp2Str(paiPinInfo.getTimeE()).substring(11));
                sendOverBrocast();
                if (timeReceiver != null) {
                    timeReceiver.setPaiPinInfo(info);
                }
                break;
            default:
                long startL = info.getTimeS();
                long endL = info.getActualEndTim();
                long currentL = SystemDateTimeService.CurrentSystemDateTime;
                // An inverted range is only logged and the branches below still run. With start >=
                // end, a current time at or after the start always falls into the ended branch.
                if (startL >= endL) {
                    LogUtil.myD("错误数据，开始时间大于结束时间。paipInId=" + paiPinInfo.getId());
                }
                // Before the start time both buttons are disabled, and isOver is left as an
                // earlier call set it.
                if (currentL < startL) {
                    //未开始
                    adViewHolder.tvTimeTitle.setText("开始时间");
                    adViewHolder.tvStartTime.setText(TimeUtil.Timestamp2Str(startL).substring(11));

                    //设置限时特惠购买按钮不可用
                    setButtonEnable.setSeckillBtn(false);
                    setButtonEnable.setOfferBtn(false);
                }
                else if (currentL >= startL && currentL < endL) {
                    //进行中
                    TodayDetailActivity.isOver = false;
                    long endT = endL - currentL;
                    //临近结束时开始轮询拍品信息
                    float delayedTime = Float.parseFloat(SharedPreferencesRole.getInstance(mActivity).getString("DELAYED_TIME", "0"));
                    if (endT <= delayedTime*60 && !isStart) {
                        Log.d(myTag, "开始触发刷新了");
                        // Runs the poll task at once and then every 2000 ms; isStart limits this
                        // to one schedule per adapter.
                        refreshPaipinTimer.schedule(refreshPaipinTask, 0, 2000);

                        isStart = true;
                    }

                    adViewHolder.tvTimeTitle.setText("距结束还剩");
                    String flag = ":";
                    String countDownTime = TimeUtil.dateDiffDToSecond(endT, flag);
                    // Drops a leading "0:" segment, so a TimeUtil result of "0:05:10" is shown as
                    // "05:10".
                    if (countDownTime.startsWith("0" + flag)) {
                        countDownTime = countDownTime.substring(2);
                    }
                    adViewHolder.tvStartTime.setText(countDownTime);

                    //设置限时特惠购买按钮状态
                    if (paiPinInfo.getM_price() > 0) {
                        setButtonEnable.setSeckillBtn(true);
                    } else {
                        setButtonEnable.setSeckillBtn(false);
                    }
                    setButtonEnable.setOfferBtn(true);
                }
                else if (currentL >= endL){
                    // Past the actual end time, isOver is set, which lets the poll task and
                    // timeReceiver stop on their next run.
                    TodayDetailActivity.isOver = true;
                    adViewHolder.tvTimeTitle.setText("已结束");

                    //拍卖结束
                    adViewHolder.tvStartTime.setText(TimeUtil.Timestamp2Str(endL).substring(11));

                    sendOverBrocast();
                }
                else {
                    Log.d(myTag, "未知错误");
                }
                break;
        }

        // Sends the over broadcast on any call that leaves isOver true. This includes the
        // not-started branch when an earlier call already set the flag, since that branch does not
        // reset it.
        if (TodayDetailActivity.isOver) {
            sendOverBrocast();
        }
    }

    /**
     * Sends an intent with action BROADCAST_PAIPIN_IS_OVER through the activity and hides the
     * countdown text. The timer task and timeReceiver stop themselves by reading isOver.
     */
    private void sendOverBrocast() {
        Intent mIntent = new Intent("BROADCAST_PAIPIN_IS_OVER");
        mActivity.sendBroadcast(mIntent);
        if (adViewHolder != null) {
            adViewHolder.tvStartTime.setVisibility(View.GONE);
        }
    }

    private void initReceiver() {
        // Handles bid-record results. Code "1001" with a list sets the current price from the
        // first record's money, and refreshes the record row only when the new top five differs
        // from the last one shown. Code "1001" without a list, and code "1002", set the price to 0
        // and show the empty-state layout.
        auctionRecordReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                canScrollToTop.scrollToTop();

                Bundle myBundle2 = intent.getExtras();
                String code = myBundle2.getString("BUNDLE_EXCEPTION_FLAG");
                LogUtil.myD(myTag + "获取出价记录，code:" + code);
                if (code != null && code.equals("1001")) {
                    totalRecordList = new ArrayList<>();
                    totalRecordList = myBundle2.getParcelableArrayList("BUNDLE_AUCTION_RECORD");
                    if (totalRecordList != null) {
                        // totalCount must be set before getRecordList runs, because that method
                        // bounds its loop with this field rather than the list size.
                        totalCount = totalRecordList.size();
                        long currentP = totalRecordList.get(0).getMoney();

                        if (adViewHolder != null) {
                            setCurrentPrice(currentP);
                        }
                        //显示出价记录
                        getRecordList(totalRecordList);

                        // oldAuctionRecordList then refers to the very list just shown.
                        // getRecordList builds a fresh list each time, so the next comparison is
                        // between two distinct lists.
                        if (!StringTool.isListEquals(oldAuctionRecordList, auctionRecordList)) {
                            oldAuctionRecordList = auctionRecordList;
                            if (auctionRecordList != null && auctionRecordList.size() > 0) {
                                if (recordViewHolder != null) {
                                    recordViewHolder.llNoRecord.setVisibility(View.GONE);
                                    recordViewHolder.mRecyclerView.setVisibility(View.VISIBLE);
                                }
                                showRecord();
                            } else {
                                //无记录
                                if (recordViewHolder != null) {
                                    recordViewHolder.llNoRecord.setVisibility(View.VISIBLE);
                                    recordViewHolder.mRecyclerView.setVisibility(View.GONE);
                                }
                            }
                        }
                    } else {
                        //无记录
                        setCurrentPrice(0);
                        if (recordViewHolder != null) {
                            recordViewHolder.llNoRecord.setVisibility(View.VISIBLE);
                            recordViewHolder.mRecyclerView.setVisibility(View.GONE);
                        }
                    }
                } else if(code != null && code.equals("1002")) {
                    //显示无记录
                    setCurrentPrice(0);
                    if (recordViewHolder != null) {
                        recordViewHolder.llNoRecord.setVisibility(View.VISIBLE);
                        recordViewHolder.mRecyclerView.setVisibility(View.GONE);
                    }
                } else {
                    // Any other code, including a null one, sets the price to 0 and leaves the
                    // record row unchanged.
                    setCurrentPrice(0);
                    LogUtil.myD(myTag + "获取出价记录失败，code:" + code);
                }

            }
        };

        // Built with the item known at construction time; each BROADCAST_COUNTDOWN tick renders
        // its own current item, which poll results replace. Once isOver is true, the next tick
        // unregisters this receiver and drops it from receiverList, but still renders that tick
        // with the local info.
        timeReceiver = new MyBroadcastReceiver(paiPinInfo) {
            @Override
            public void onReceive(Context context, Intent intent) {
                //获取当前拍品信息
                PaiPinInfo info = getPaiPinInfo();
                //拍卖结束后注销倒计时广播
                if (TodayDetailActivity.isOver) {
                    if (timeReceiver != null) {
                        mActivity.unregisterReceiver(timeReceiver);
                        receiverList.remove(timeReceiver);
                        timeReceiver = null;
                    } else {
                        LogUtil.myD(myTag + "Receiver not registered: " + timeReceiver);
                    }
                }

                if (info != null && adViewHolder != null) {
                    //根据拍品状态显示剩余时间
                    showState(info);
                } else {
                    LogUtil.myD(myTag + "info is null, or adViewHolder is null");
                }
            }
        };

        //处理轮询得到的最新拍品信息
        newestPaiPinReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                Bundle myBundle = intent.getExtras();
                String code = myBundle.getString("BUNDLE_EXCEPTION_FLAG");
                if (code != null && code.equals("1001")) { //获取最新拍品信息成功
                    PaiPinInfo newestPaiPinInfo = myBundle.getParcelable("BUNDLE_OBJECT");
                    if (newestPaiPinInfo != null && timeReceiver != null && adViewHolder != null) {
                        timeReceiver.setPaiPinInfo(newestPaiPinInfo);
                        showState(newestPaiPinInfo);
                    }
                } else if (code != null && code.equals("1002")) {
                    Log.d(myTag, "刷新拍品信息：1002");
                } else {
                    LogUtil.myE(myTag + ",刷新拍品信息失败,code:" + code);
                }
            }
        };

        // Registration happens in the constructor, before either setter can run. receiverList
        // keeps all three receivers so memoryRecovery can unregister them.
        registerAppReceiver(newestPaiPinReceiver, "BROADCAST_NEWEST_PAIPININFO");
        registerAppReceiver(timeReceiver, "BROADCAST_COUNTDOWN");
        registerAppReceiver(auctionRecordReceiver, "BROADCAST_GET_AUCTIONRECORD");

        receiverList.add(auctionRecordReceiver);
        receiverList.add(timeReceiver);
        receiverList.add(newestPaiPinReceiver);
    }

    /**
     * On API 33 (TIRAMISU) and later, RECEIVER_NOT_EXPORTED limits delivery to broadcasts from
     * this app; older versions go through MyAndroidUtils.registerAppReceiver.
     */
    private void registerAppReceiver(BroadcastReceiver receiver, String action) {
        IntentFilter filter = new IntentFilter(action);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            mActivity.registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            MyAndroidUtils.registerAppReceiver(mActivity, receiver, filter);
        }
    }

    /**
     * Writes the static TodayDetailActivity.currentPrice even when no header is bound, so that
     * value can be set before the price text exists.
     */
    private void setCurrentPrice(long currentP) {
        TodayDetailActivity.currentPrice = currentP;
        if (adViewHolder != null) {
            adViewHolder.tvCurrentPrice.setText(Constants.RMBTag + String.valueOf(currentP));
        } else {
            LogUtil.myD(myTag + "adViewHolder is null，无法设置当前价");
        }
    }


    /**
     * 获取最多五条出价记录
     */
    private void getRecordList(ArrayList<AuctionRecord> recordList){
        // Copies up to five entries from the front of recordList and skips nulls. With totalCount
        // 8 it reads indexes 0 to 4, and with 3 it reads 0 to 2; each null among them makes the
        // result one shorter.
        auctionRecordList = new ArrayList<>();
        for (int i = 0; i < (totalCount > 5 ? 5 : totalCount); i++){
            AuctionRecord auctionRecord = recordList.get(i);
            if (auctionRecord != null) {
                auctionRecordList.add(auctionRecord);
            } else {
                Log.d(myTag, "空出价记录");
            }
        }
    }

    /**
     * 显示最近五条出价记录
     */
    private void showRecord() {
        if (recordViewHolder != null && auctionRecordList != null) {
            // When the inner RecyclerView has no adapter, a DetailRecordAdapter is built with a
            // horizontal LinearLayoutManager. Otherwise the existing adapter receives the new list
            // and a full refresh.
            if (recordViewHolder.mRecyclerView.getAdapter() == null) {
                detailRecordAdapter = new DetailRecordAdapter(mActivity, auctionRecordList);
                LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mActivity);
                linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
                recordViewHolder.mRecyclerView.setLayoutManager(linearLayoutManager);
                recordViewHolder.mRecyclerView.setAdapter(detailRecordAdapter);
            } else {
                detailRecordAdapter.setAuctionRecordList(auctionRecordList);
                detailRecordAdapter.notifyDataSetChanged();
            }
        } else {
            LogUtil.myD(myTag + "auctionRecord is null");
        }
    }


    /**
     * 清除内存
     */
    public void memoryRecovery() {
        // Unregisters whatever remains in receiverList, then nulls it so a second call skips this
        // block. timeReceiver may already have removed itself after the auction ended.
        if (receiverList != null) {
            for (BroadcastReceiver receiver : receiverList) {
                if (receiver != null) {
                    mActivity.unregisterReceiver(receiver);
                }
            }
            receiverList = null;
        }

        // The field is already null if the poll task cancelled the timer after the auction ended.
        Timer timer = refreshPaipinTimer;
        if (timer != null) {
            timer.cancel();
        }

        MemoryRecoveryUtil.clearList(picInfoList);
        MemoryRecoveryUtil.clearList(totalRecordList);
        MemoryRecoveryUtil.clearList(auctionRecordList);
        MemoryRecoveryUtil.clearList(oldAuctionRecordList);

        MemoryRecoveryUtil.setObjectNull(mActivity);
        MemoryRecoveryUtil.setObjectNull(mLayoutInflater);
        MemoryRecoveryUtil.setObjectNull(paiPinInfo);

        // Slideshow playback is stopped before the holder reference is dropped.
        if (adViewHolder != null && adViewHolder.slideshowView != null) {
            adViewHolder.slideshowView.stopPlay();
        }

        MemoryRecoveryUtil.setObjectNull(adViewHolder);
        MemoryRecoveryUtil.setObjectNull(recordViewHolder);
        MemoryRecoveryUtil.setObjectNull(todayInfoService);
        MemoryRecoveryUtil.setObjectNull(auctionRecordService);
        MemoryRecoveryUtil.setObjectNull(canScrollToTop);
        MemoryRecoveryUtil.setObjectNull(setButtonEnable);
        if (detailRecordAdapter != null) {
            detailRecordAdapter.memoryRecovery();
            detailRecordAdapter = null;
        }
    }
}
