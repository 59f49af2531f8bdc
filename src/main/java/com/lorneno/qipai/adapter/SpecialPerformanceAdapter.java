/*
 * Shows one auction special session in a RecyclerView: row 0 is a banner with the session picture,
 * name and lot count, row 1 is a countdown and reminder row, and every later row is a lot from
 * paiPinSpecialArrayList, shifted by two. Views are updated by broadcast receivers, not directly.
 * Each receiver is kept as a view tag, so a rebound holder reuses its receiver and only swaps the
 * id or session it watches. Each receiver is also collected in receiverList. Session data, the
 * delay window and two pinned labels come from static members of SpecialPerformanceActivity. The
 * owner must call unregisterMyReceiver at the end to unregister the receivers and stop the refresh
 * timer.
 */
package com.lorneno.qipai.adapter;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lorneno.qipai.R;
import com.lorneno.qipai.activity.fixedprice.FixedPriceDetailActivity_ptr;
import com.lorneno.qipai.activity.login.LoginActivity;
import com.lorneno.qipai.activity.today.HistoryDetailActivity;
import com.lorneno.qipai.activity.today.SpecialPerformanceActivity;
import com.lorneno.qipai.activity.today.TodayDetailActivity;
import com.lorneno.qipai.activity.tomorrow.TomorrowDetailActivity;
import com.lorneno.qipai.constants.Constants;
import com.lorneno.qipai.dao.SharedPreferencesLogin;
import com.lorneno.qipai.data.SpecialInfo;
import com.lorneno.qipai.data.SpecialPaiPin;
import com.lorneno.qipai.myService.AuctionRecordService;
import com.lorneno.qipai.myService.SpecialInfoService;
import com.lorneno.qipai.service.MyBroadcastReceiver;
import com.lorneno.qipai.service.SystemDateTimeService;
import com.lorneno.qipai.tools.Glide.GlideUtils;
import com.lorneno.qipai.tools.alimmdn.AlimmdnUtil;
import com.lorneno.qipai.tools.business.MyAndroidUtils;
import com.lorneno.qipai.tools.common.LogUtil;
import com.lorneno.qipai.tools.common.StringTool;
import com.lorneno.qipai.tools.common.TimeUtil;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 专场
 */
public class SpecialPerformanceAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * The simple class name also serves as the IntentFilter action for newSpecialInfoRecciver and
     * is passed to popuGetSpecialList, so the refresh request and that receiver share one string.
     */
    private final String TAG = getClass().getSimpleName();
    private final Activity mActivity;
    private final LayoutInflater mLayoutInflater;
    /**
     * Lot rows only; adapter position p reads index p - 2 because two header rows come first.
     */
    private ArrayList<SpecialPaiPin> paiPinSpecialArrayList;
    private SpecialInfoService specialInfoService;//专场相关的数据
    private AuctionRecordService auctionRecordService;//拍品相关数据
    private Resources resources;
    /**
     * Receives refreshed session info on action TAG and passes it to timeReceiver, so the
     * countdown uses the new start and end times.
     */
    private BroadcastReceiver newSpecialInfoRecciver;

    /**
     * Holds every receiver registered here, so that unregisterMyReceiver can unregister them all;
     * it becomes null after that call.
     */
    private List<BroadcastReceiver> receiverList;
    /**
     * Replaced by a fresh Timer when the countdown first enters the delay window, and cancelled
     * and nulled when the session ends or the adapter is torn down.
     */
    Timer refreshPaipinTimer = new Timer();
    /**
     * Once scheduled, repeatedly asks for the session list by the id of the static specialInfo,
     * passing TAG; the null check lets it do nothing after unregisterMyReceiver has cleared the
     * service.
     */
    TimerTask refreshPaipinTask = new TimerTask() {
        @Override
        public void run() {
            if(specialInfoService != null){
                specialInfoService.popuGetSpecialList(SpecialPerformanceActivity.specialInfo.getId(),TAG);
            }
        }
    };
    /**
     * Makes the refresh timer start only on the first countdown tick inside the delay window;
     * nothing shown resets it to false.
     */
    private boolean isStart_delay = false;

    /**
     * Only swaps the reference and does not notify the RecyclerView, so the caller must trigger a
     * data-change notification; a null list makes getItemCount report just the two header rows.
     */
    public void setPaiPinSpecialArrayList(ArrayList<SpecialPaiPin> paiPinSpecialArrayList) {
        this.paiPinSpecialArrayList = paiPinSpecialArrayList;
    }

    /**
     * Stores the caller's list itself, not a copy, so later changes to it, including the clear in
     * unregisterMyReceiver, are shared with the caller.
     */
    public SpecialPerformanceAdapter(Activity mActivity, ArrayList<SpecialPaiPin> mPaiPinSpecialArrayList) {
        this.mActivity = mActivity;
        paiPinSpecialArrayList = mPaiPinSpecialArrayList;
        if (paiPinSpecialArrayList == null) {
            paiPinSpecialArrayList = new ArrayList<SpecialPaiPin>();
        }
        mLayoutInflater = LayoutInflater.from(mActivity);
        receiverList = new ArrayList<>();
        specialInfoService = SpecialInfoService.getInstance(mActivity);
        resources = mActivity.getResources();
        auctionRecordService = AuctionRecordService.getInstance(mActivity);
        // Acts only on code "1001" with a non-empty parcelable list, and uses only its first
        // SpecialInfo; any other code is logged. If no time row has been bound yet, or the session
        // has ended and timeReceiver was nulled, the update is just logged.
        newSpecialInfoRecciver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                Bundle myBundle = intent.getExtras();
                String code = myBundle.getString("BUNDLE_EXCEPTION_FLAG");
                if (code != null && code.equals("1001")) {
                    ArrayList<SpecialInfo> specialInfoList = myBundle.getParcelableArrayList("BUNDLE_OBJECT");
                    if (specialInfoList != null && !specialInfoList.isEmpty()) {
                        SpecialInfo newSpecialInfo = specialInfoList.get(0);
                        if (newSpecialInfo != null) {
                            if (timeReceiver != null) {
                                timeReceiver.setSpecialInfo(newSpecialInfo);
                            } else {
                                LogUtil.myD("timeReceiver is null");
                            }
                        }
                    }
                } else {
                    LogUtil.myD("轮询专场信息：" + code);
                }
            }
        };
        // Registered at construction, before any row is bound, and added to receiverList so it is
        // unregistered together with the row receivers.
        MyAndroidUtils.registerAppReceiver(mActivity, newSpecialInfoRecciver, new IntentFilter(TAG));
        receiverList.add(newSpecialInfoRecciver);
    }

    /**
     * The ordinals are the view types: 0 for the banner, 1 for the time row, 2 for lot rows.
     */
    public enum ITEM_TYPE {
        ITEM_TYPE_IMAGE,
        ITEM_TYPE_TEXT,
        ITEM_TYPE_CONTENT
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // viewType comes from getItemViewType, so position 0 inflates the banner, position 1 the
        // time row and any other position a lot row.
        if (viewType == ITEM_TYPE.ITEM_TYPE_IMAGE.ordinal()) {
            return new ImageViewHolder(mLayoutInflater.inflate(R.layout.special_item_image, parent, false));
        } else if (viewType == ITEM_TYPE.ITEM_TYPE_TEXT.ordinal()) {
            return new TimeViewHolder(mLayoutInflater.inflate(R.layout.special_item_time, parent, false));
        } else {
            return new ContentViewHolder(mLayoutInflater.inflate(R.layout.special_item_content, parent, false));
        }
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof ImageViewHolder) {

            // With no static session info the banner keeps its inflated defaults.
            if (SpecialPerformanceActivity.specialInfo != null) {
                String imgUrl = SpecialPerformanceActivity.specialInfo.getPic();
                //手动设置宽度
                ViewGroup.LayoutParams lp = ((ImageViewHolder) holder).iv_img_special.getLayoutParams();
                // Only the width is forced to fill the row; the height stays as the layout sets
                // it.
                lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
                ((ImageViewHolder) holder).iv_img_special.setLayoutParams(lp);
                LogUtil.d(TAG, AlimmdnUtil.modifyImagePath(imgUrl));
                GlideUtils.loadStringRes(((ImageViewHolder) holder).iv_img_special, AlimmdnUtil.modifyImagePath(imgUrl),null,null);
                ((ImageViewHolder) holder).tv_title.setText(SpecialPerformanceActivity.specialInfo.getName());
                ((ImageViewHolder) holder).tv_count.setText("共" + SpecialPerformanceActivity.specialInfo.getProductCount() + "件");
            }
        } else if (holder instanceof TimeViewHolder) {
            if (SpecialPerformanceActivity.specialInfo != null) {
                // The tag on tv_time holds this holder's countdown receiver. The first bind
                // registers it, and later binds only swap its SpecialInfo, so rebinding never adds
                // more countdown receivers.
                MyBroadcastReceiver commentTag = (MyBroadcastReceiver) ((TimeViewHolder) holder).tv_time.getTag();

                if (commentTag == null) {
                    commentTag = registerTimeReceiver(SpecialPerformanceActivity.specialInfo,
                            ((TimeViewHolder) holder).tv_time,
                            ((TimeViewHolder) holder).tv_praise);
                    ((TimeViewHolder) holder).tv_time.setTag(commentTag);
                } else {
                    commentTag.setSpecialInfo(SpecialPerformanceActivity.specialInfo);
                }

                MyBroadcastReceiver setRemindTag = (MyBroadcastReceiver) ((TimeViewHolder) holder).tv_praise.getTag();
                if (setRemindTag == null) {
                    // The set/cancel result receiver lives on tv_praise's tag; it is given the
                    // session id, even though the setter used on rebind is named setPaiPinId.
                    setRemindTag = registerRemindReceiver(SpecialPerformanceActivity.specialInfo.getId(), ((TimeViewHolder) holder).tv_praise);
                    ((TimeViewHolder) holder).tv_praise.setTag(setRemindTag);
                } else {
                    setRemindTag.setPaiPinId(SpecialPerformanceActivity.specialInfo.getId());
                }

                // A third receiver, on rl_time_praise's tag, reports whether a reminder is already
                // set and updates the same tv_praise label.
                MyBroadcastReceiver isRemindTag = (MyBroadcastReceiver) ((TimeViewHolder) holder).rl_time_praise.getTag();
                if (isRemindTag == null) {
                    isRemindTag = registerISRemindReceiver(SpecialPerformanceActivity.specialInfo.getId(), ((TimeViewHolder) holder).tv_praise);
                    ((TimeViewHolder) holder).rl_time_praise.setTag(isRemindTag);
                } else {
                    isRemindTag.setPaiPinId(SpecialPerformanceActivity.specialInfo.getId());
                }

            }
            // 设置/取消提醒
            ((TimeViewHolder) holder).tv_praise.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // isFastClick debounces the button, so a rapid second tap sends nothing.
                    if (!StringTool.isFastClick()) {
                        // A logged-in user sends GetMessageSet with the user id and session id,
                        // and the label changes only when a result broadcast arrives; otherwise
                        // login opens and this activity finishes.
                        if (SharedPreferencesLogin.getInstance(mActivity).alreadLogin()) {
                            specialInfoService.GetMessageSet(SharedPreferencesLogin.getInstance(mActivity).getId(), SpecialPerformanceActivity.specialInfo.getId());
                        } else {
                            Intent loginintent = new Intent(mActivity, LoginActivity.class);
                            loginintent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
                            mActivity.startActivity(loginintent);
                            mActivity.finish();
                        }
                    }
                }
            });
        } else if (holder instanceof ContentViewHolder) {

            // Example: position 2 reads index 0 and position 5 reads index 3; a null entry leaves
            // the row as it was last bound.
            final SpecialPaiPin specialPaiPin = paiPinSpecialArrayList.get(position - 2);
            if (specialPaiPin != null) {

                //图片跟随屏幕尺寸缩放，比例为1：2
                int height = MyAndroidUtils.getHeightByScale(mActivity, 0, 0, 0, 2, 1);
                // The height computed above is written back through the layout params, because
                // changing the fields alone does not relayout the image.
                ViewGroup.LayoutParams params = ((ContentViewHolder) holder).iv_item_image.getLayoutParams();
                params.height = height;
                ((ContentViewHolder) holder).iv_item_image.setLayoutParams(params);

                LogUtil.d(TAG, AlimmdnUtil.modifyImagePath(specialPaiPin.getPicMainTomorrow()));
                GlideUtils.loadStringRes(((ContentViewHolder) holder).iv_item_image,AlimmdnUtil.modifyImagePath(specialPaiPin.getPicMainTomorrow()),null,null);
                ((ContentViewHolder) holder).tv_item_title.setText(StringTool.sub(specialPaiPin.getPaipinName(), 18));
                ((ContentViewHolder) holder).tv_item_price.setText(Constants.RMBTag + specialPaiPin.getSumPrice());

                // State, lot id and start price are read once here and then used for the label,
                // both receivers and the max-price request.
                int state = specialPaiPin.getState();
                int paipinId = specialPaiPin.getProuctID();
                long s_price = specialPaiPin.getS_price();

                // 最高价
                MyBroadcastReceiver priceTag = (MyBroadcastReceiver) ((ContentViewHolder) holder).tv_item_price.getTag();
                // The price receiver is tagged on tv_item_price. On rebind only its lot id
                // changes, so a max-price broadcast for the lot this view showed before fails the
                // id check and is ignored.
                if (priceTag == null) {
                    priceTag = registerPriceReceiver(paipinId, ((ContentViewHolder) holder).tv_item_price, ((ContentViewHolder) holder).tv_item_state);
                    ((ContentViewHolder) holder).tv_item_price.setTag(priceTag);
                } else {
                    priceTag.setPaiPinId(paipinId);
                }
                // 最高价更新拍品
                MyBroadcastReceiver priceChangeTag = (MyBroadcastReceiver) ((ContentViewHolder) holder).tv_item_state.getTag();
                // The socket receiver keeps the lot id and start price as text, so any
                // price-change broadcast can request this row's max value again. Both values are
                // refreshed on rebind.
                if (priceChangeTag == null) {
                    priceChangeTag = priceChangeBySocket(paipinId,String.valueOf(s_price));
                    ((ContentViewHolder) holder).tv_item_state.setTag(priceChangeTag);
                } else {
                    priceChangeTag.setPaiPinId(paipinId);
                    priceChangeTag.setObjTag(String.valueOf(s_price));
                }
                // Asks for the current highest price on every bind. Until the price receiver
                // handles a result, the row shows the sum price set above.
                auctionRecordService.getMaxValue(paipinId, String.valueOf(s_price));
                
                // States 5, 6 and 7 label the price as a deal price; state 0 and any other value
                // label it as the current price.
                if (state == 0) {
                    ((ContentViewHolder) holder).tv_item_state.setText("当前价：");
                } else if (state == 5) {
                    ((ContentViewHolder) holder).tv_item_state.setText("成交价：");
                }else if(state == 6 || state == 7){
                    ((ContentViewHolder) holder).tv_item_state.setText("成交价：");
                }else {
                    ((ContentViewHolder) holder).tv_item_state.setText("当前价：");
                }


                ((ContentViewHolder) holder).rl_item_content.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Any positive historyFlag sends every lot to the history detail screen
                        // with its sum price as BUNDLE_OBJECT, and the return skips the position
                        // switch.
                        if (SpecialPerformanceActivity.historyFlag > 0) {//历史专场
                            Intent detailIntent = new Intent(mActivity, HistoryDetailActivity.class);
                            Bundle myBundle = new Bundle();
                            myBundle.putInt("BUNDLE_PAIPIN_ID", specialPaiPin.getProuctID());
                            myBundle.putLong("BUNDLE_OBJECT", specialPaiPin.getSumPrice());
                            myBundle.putString("BUNDLE_DETAIL_FLAG", "today");
                            detailIntent.putExtras(myBundle);
                            detailIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
                            mActivity.startActivity(detailIntent);
                            return;
                        }
                        
                        // The lot's position field picks the screen: 2 opens tomorrow detail, 3
                        // today detail, 4 fixed-price detail; any other value is only logged and
                        // nothing opens.
                        int mPosition = specialPaiPin.getPosition();
                        switch (mPosition) {

                            case 2:
                                //跳转至明日预告详情界面
                                Intent detailIntent = new Intent(mActivity, TomorrowDetailActivity.class);
                                // 通过Bundle设置参数
                                Bundle myBundle = new Bundle();
                                myBundle.putInt("BUNDLE_PAIPIN_ID", specialPaiPin.getProuctID());
                                myBundle.putString("BUNDLE_DETAIL_FLAG", "tomorrow");
                                detailIntent.putExtras(myBundle);
                                detailIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
                                mActivity.startActivity(detailIntent);
                                break;
                            case 3:
                                detailIntent = new Intent(mActivity, TodayDetailActivity.class);
                                // 通过Bundle设置参数
                                myBundle = new Bundle();
                                myBundle.putInt("BUNDLE_PAIPIN_ID", specialPaiPin.getProuctID());
                                myBundle.putString("BUNDLE_DETAIL_FLAG", "today");
                                detailIntent.putExtras(myBundle);
                                detailIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
                                mActivity.startActivity(detailIntent);
                                break;
                            case 4:
                                detailIntent = new Intent(mActivity, FixedPriceDetailActivity_ptr.class);
                                // 通过Bundle设置参数
                                myBundle = new Bundle();
                                myBundle.putInt("BUNDLE_PAIPIN_ID", specialPaiPin.getProuctID());
                                myBundle.putString("BUNDLE_DETAIL_FLAG", "fixedPrice");
                                detailIntent.putExtras(myBundle);
                                detailIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
                                mActivity.startActivity(detailIntent);
                                break;
                            default:
                                LogUtil.myD("苏工专场，未知的宝贝属于位置,mPosition:" + mPosition);
                                break;
                        }

                    }
                });
            }
        }

    }


    @Override
    public int getItemCount() {
        // Example: a list of 3 lots gives 5 rows, and a null list still gives the 2 header rows.
        return paiPinSpecialArrayList == null ? 2 : paiPinSpecialArrayList.size() + 2;
    }

    @Override
    public int getItemViewType(int position) {
        // Example: position 0 gives 0 (banner), position 1 gives 1 (time row), and position 4
        // gives 2 (lot row at list index 2).
        if (position == 0) {
            return ITEM_TYPE.ITEM_TYPE_IMAGE.ordinal();
        } else if (position == 1) {
            return ITEM_TYPE.ITEM_TYPE_TEXT.ordinal();
        } else {
            return ITEM_TYPE.ITEM_TYPE_CONTENT.ordinal();
        }
    }

    public class ContentViewHolder extends RecyclerView.ViewHolder {

        ImageView iv_item_image;
        TextView tv_item_title;
        TextView tv_item_price;
        TextView tv_item_state;
        RelativeLayout rl_item_content;
        TextView tv_new_icon;

        public ContentViewHolder(View itemView) {
            super(itemView);
            iv_item_image = (ImageView) itemView.findViewById(R.id.iv_item_image);
            tv_item_title = (TextView) itemView.findViewById(R.id.tv_item_title);
            tv_item_price = (TextView) itemView.findViewById(R.id.tv_item_price);
            tv_item_state = (TextView) itemView.findViewById(R.id.tv_item_state);
            rl_item_content = (RelativeLayout) itemView.findViewById(R.id.rl_item_content);
            tv_new_icon = (TextView) itemView.findViewById(R.id.tv_new_icon);
        }
    }

    public class TimeViewHolder extends RecyclerView.ViewHolder {

        TextView tv_time;
        TextView tv_praise;
        RelativeLayout rl_time_praise;

        public TimeViewHolder(View itemView) {
            super(itemView);
            tv_time = (TextView) itemView.findViewById(R.id.tv_time);
            tv_praise = (TextView) itemView.findViewById(R.id.tv_praise);
            rl_time_praise = (RelativeLayout) itemView.findViewById(R.id.rl_time_praise);
        }
    }

    public class ImageViewHolder extends RecyclerView.ViewHolder {

        ImageView iv_img_special;
        TextView tv_title;
        TextView tv_count;

        public ImageViewHolder(View itemView) {
            super(itemView);
            iv_img_special = (ImageView) itemView.findViewById(R.id.iv_img_special);
            tv_title = (TextView) itemView.findViewById(R.id.tv_title);
            tv_count = (TextView) itemView.findViewById(R.id.tv_count);

        }
    }

    /**
     *   时间相关的广播接收器： 倒计时,重新获取专场
     */
    private MyBroadcastReceiver timeReceiver;

    /**
     * Creates the countdown receiver, keeps it in timeReceiver so newSpecialInfoRecciver can feed
     * it fresh session info, and registers it for "BROADCAST_COUNTDOWN". On each tick it compares
     * the current time with the start and end of the session it holds. It updates both the row's
     * label and the activity's pinned tv_time and tv_praise views, so the two always show the same
     * text.
     */
    private MyBroadcastReceiver registerTimeReceiver(final SpecialInfo specialInfo, final TextView textView, final TextView praiseText) {

        //给倒计时设置的广播接收器
        timeReceiver = new MyBroadcastReceiver(specialInfo) {
            @Override
            public void onReceive(Context context, Intent intent) {

                SpecialInfo mSpecialInfo = getSpecialInfo();

                // Created on every tick and shows month-day hour:minute, with no year.
                SimpleDateFormat sd = new SimpleDateFormat("MM-dd HH:mm");
                //一来就计算出开始、结束、和当前的时间,为后面的逻辑作判断;
                long startL = mSpecialInfo.getTimeStr();
                long endL = mSpecialInfo.getTimeEnd();
                // Start and end are multiplied by 1000 when formatted as a Date, so they are
                // seconds, and this value is compared with them directly on that same scale.
                long currentL = SystemDateTimeService.CurrentSystemDateTime;

                // Bad data is only logged; the branches below still run with these values.
                if (startL >= endL) {
                    LogUtil.myD("错误数据，开始时间大于结束时间。专场id:" + mSpecialInfo.getId());
                }

                // Example: start 1000 and current 900 show the start time and keep the reminder
                // button visible.
                if (currentL < startL) { //未开始
                    //当前时间小于将要开拍的时间：显示开始时间;
                    textView.setText("开始时间：" + sd.format(new Date(startL * 1000)));
                    textView.setTextColor(resources.getColor(R.color.tv_grey_light));
                    //固定标签
                    SpecialPerformanceActivity.tv_time.setText("开始时间：" + sd.format(new Date(startL * 1000)));
                    SpecialPerformanceActivity.tv_time.setTextColor(resources.getColor(R.color.tv_grey_light));

                    //因为是未开始，所以有提醒按钮，显示出来
                    praiseText.setVisibility(View.VISIBLE);
                    SpecialPerformanceActivity.tv_praise.setVisibility(View.VISIBLE);
                } else if (currentL >= startL && currentL < endL) { //进行中
                    // Seconds left. Example: end 5000 and current 4700 give 300.
                    long endT = endL - currentL;
                    String times = TimeUtil.dateDiffDToSecond(endT);
                    if (times != null) {

                        // delayedTime is multiplied by 60, so it is taken as minutes. Example:
                        // with delayedTime 5 and 300 seconds left, any old timer is cancelled and
                        // the refresh task runs at once and then every 3000 ms, only once per
                        // adapter.
                        if (endT <= SpecialPerformanceActivity.delayedTime * 60f && !isStart_delay) {//时间差小于延迟时间，开始一次性刷新
                            if (refreshPaipinTimer != null) {
                                refreshPaipinTimer.cancel();
                            }
                            refreshPaipinTimer = new Timer();
                            refreshPaipinTimer.schedule(refreshPaipinTask, 0, 3000);
                            isStart_delay = true;
                        }
                        // Fields 1, 2 and 3 of the comma-separated result are shown as hours,
                        // minutes and seconds; field 0 is not displayed.
                        String[] strs = times.split(",");
                        textView.setText("距结束：" + strs[1] + "小时" + strs[2] + "分" + strs[3] + "秒");
                        textView.setTextColor(resources.getColor(R.color.special_time));
                        //固定标签
                        SpecialPerformanceActivity.tv_time.setText("距结束：" + strs[1] + "小时" + strs[2] + "分" + strs[3] + "秒");
                        SpecialPerformanceActivity.tv_time.setTextColor(resources.getColor(R.color.special_time));
                    }
                    //因为是进行中，所以有提醒的文字要隐藏
                    praiseText.setVisibility(View.GONE);
                    SpecialPerformanceActivity.tv_praise.setVisibility(View.GONE);
                } else if (currentL >= endL) { //已结束
                    textView.setText("本次拍卖已结束，客官请下次赶早。");
                    textView.setTextColor(resources.getColor(R.color.tv_grey_light));

                    //因为是已结束，所以有提醒文首要隐藏
                    praiseText.setVisibility(View.GONE);
                    //固定标签
                    SpecialPerformanceActivity.tv_time.setText("本次拍卖已结束，客官请下次赶早。");
                    SpecialPerformanceActivity.tv_time.setTextColor(resources.getColor(R.color.tv_grey_light));
                    SpecialPerformanceActivity.tv_praise.setVisibility(View.GONE);

                    //重新从网络去取
                    // 专场需要相应的动态变化
                    specialInfoService.GetSpecialProcdutList(SpecialPerformanceActivity.specialInfo.getId(), Constants.PAGESIZE, 1);

                    //移除广播接收器,不再监听这个专场的时间；
                    LogUtil.myD("专场竞拍结束啦");
                    mActivity.unregisterReceiver(timeReceiver);
                    if (receiverList != null) {//已注销，避免销毁时重复注销
                        receiverList.remove(timeReceiver);
                    }
                    timeReceiver = null;

                    // The task and the timer are cleared together, so the check on the task guards
                    // both.
                    if(refreshPaipinTask != null){
                        refreshPaipinTask.cancel();
                        refreshPaipinTask = null;
                        refreshPaipinTimer.cancel();
                        refreshPaipinTimer = null;
                    }

                } else {
                    LogUtil.myD("未知错误");
                }
            }
        };

        //注册广播接收器
        MyAndroidUtils.registerAppReceiver(mActivity, timeReceiver, new IntentFilter("BROADCAST_COUNTDOWN"));
        receiverList.add(timeReceiver);

        return timeReceiver;
    }


    /**
     * 提醒拍品  //设置提醒/取消提醒
     */
    private MyBroadcastReceiver registerRemindReceiver(int specialId, final TextView praiseText) {
        MyBroadcastReceiver remindReceiver = new MyBroadcastReceiver(specialId) {
            @Override
            public void onReceive(Context context, Intent intent) {
                final int specialId = getPaiPinId();

                // 获取广播数据  异常码code,
                Bundle myBundle = intent.getExtras();
                String code = myBundle.getString("BUNDLE_EXCEPTION_FLAG");
                // getInt yields 0 when the key is absent, so such a broadcast matches only a
                // session whose id is 0.
                int mySpecialId = myBundle.getInt("BUNDLE_OBJECT");

                if (specialId == mySpecialId) {
                    if (code != null && code.equals("1001")) {
                        praiseText.setText("取消提醒");
                        MyAndroidUtils.showShortToast(mActivity, "设置提醒成功");
                    } else if (code != null && code.equals("1002")) {
                        praiseText.setText("设置提醒");
                        MyAndroidUtils.showShortToast(mActivity, "取消提醒成功");
                    } else {
                        praiseText.setText("设置提醒");
                        MyAndroidUtils.returnCodePrompt(mActivity, code, myBundle);
                    }
                } else {
                    LogUtil.myD("specialId2:" + specialId + ",mySpecialId:" + mySpecialId);
                }
            }
        };

        MyAndroidUtils.registerAppReceiver(mActivity, remindReceiver, new IntentFilter("BROADCAST_GET_SPECIAL_SET"));

        receiverList.add(remindReceiver);

        return remindReceiver;
    }

    /**
     * 查询提醒状态  //获取设置，来判断是设置提醒还是取消提醒
     */
    private MyBroadcastReceiver registerISRemindReceiver(int specailId, final TextView praiseText) {
        MyBroadcastReceiver isRemindReceiver = new MyBroadcastReceiver(specailId) {
            @Override
            public void onReceive(Context context, Intent intent) {
                final int specialId = getPaiPinId();

                // 获取广播数据  异常码code,
                Bundle myBundle = intent.getExtras();
                String code = myBundle.getString("BUNDLE_EXCEPTION_FLAG");
                int mySpecialId = myBundle.getInt("BUNDLE_OBJECT");

                if (specialId == mySpecialId) {
                    if (code != null && code.equals("1001")) {
                        praiseText.setText("取消提醒");
                    }else if (code != null && code.equals("1002")) {
                        praiseText.setText("设置提醒");
                    }else {
                        MyAndroidUtils.returnCodePrompt(mActivity, code, myBundle);
                    }
                } else {
                    LogUtil.myD("specialId2:" + specialId + ",mySpecialId:" + mySpecialId);
                }
            }
        };

        MyAndroidUtils.registerAppReceiver(mActivity, isRemindReceiver, new IntentFilter("BROADCAST_GET_SPECIAL_MESSAGE"));

        receiverList.add(isRemindReceiver);

        return isRemindReceiver;
    }

    /**
     * 最高价
     */
    private MyBroadcastReceiver registerPriceReceiver(int pid, final TextView priceText , final TextView priceFlag) {
        MyBroadcastReceiver priceReceiver = new MyBroadcastReceiver(pid) {
            @Override
            public void onReceive(Context context, Intent intent) {
                int currentPaiPinId = getPaiPinId();

                // 获取广播数据  异常码code, 成功1001
                Bundle myBundle = intent.getExtras();
                String code = myBundle.getString("BUNDLE_EXCEPTION_FLAG");

                if (code != null && code.equals("1001")) {

                    int myPaipinId = myBundle.getInt("BUNDLE_REMIND_PAIPINID", -1);

                    if (currentPaiPinId == myPaipinId) {
                        //最高价格
                        String currentPrice = myBundle.getString("BUNDLE_MAX_PRICE");
                        //起拍价格
                        String s_price = myBundle.getString("BUNDLE_START_PRICE");

                        currentPrice = StringTool.formatPrice(currentPrice);

                        // Example: a formatted max price of "0" shows the start price instead,
                        // while "12.50" is shown as is.
                        if (Double.parseDouble(currentPrice) > 0) {
                            priceText.setText(currentPrice);
                        } else {
                            priceText.setText(s_price);
                        }
                    }
                } else {
                    //如果没有取到数据，保留显示之前的值；
                    Log.d("最高价", "最高价：" + code + "--currentPaiPinId:" + currentPaiPinId);
                }
            }
        };
        MyAndroidUtils.registerAppReceiver(mActivity, priceReceiver, new IntentFilter("BROADCAST_GET_MAXVALUE"));
        receiverList.add(priceReceiver);

        return priceReceiver;
    }

    /**
     * 最高价更新 BROADCAST_SOCKET_PRICE_CHANGE
     */
    private MyBroadcastReceiver priceChangeBySocket(int pid,String s_price) {
        MyBroadcastReceiver priceReceiver = new MyBroadcastReceiver(pid,s_price) {
            @Override
            public void onReceive(Context context, Intent intent) {
                int paiPinId = getPaiPinId();
                String s_price = getObjTag();
                LogUtil.myE("专场,收到价格变动广播，开始刷新数据。"+paiPinId);
                auctionRecordService.getMaxValue(paiPinId, s_price);
            }
        };
        MyAndroidUtils.registerAppReceiver(mActivity, priceReceiver, new IntentFilter("BROADCAST_SOCKET_PRICE_CHANGE"));
        receiverList.add(priceReceiver);
        return priceReceiver;
    }

    /**
     * 销毁所有已注册的接收器
     */
    public void unregisterMyReceiver() {
        if (receiverList != null) {
            for (BroadcastReceiver receiver : receiverList) {
                if (receiver != null) {
                    mActivity.unregisterReceiver(receiver);
                }
            }
            receiverList = null;
        }

        //停止刷新定时器
        if (refreshPaipinTimer != null) {
            refreshPaipinTimer.cancel();
            refreshPaipinTimer = null;
        }

        if (paiPinSpecialArrayList != null) {
            paiPinSpecialArrayList.clear();
            paiPinSpecialArrayList = null;
        }

        if (specialInfoService != null) {
            specialInfoService = null;
        }

        if (resources != null) {
            resources = null;
        }
    }
}
