/*
 * Feeds a RecyclerView with one list that can hold an ad banner row, special-sale rows, auction
 * item rows and a no-items prompt row, choosing each row's kind by comparing its position with the
 * sizes of three backing lists. The banner and specials are counted only when indexId is 0, item
 * positions come after them, and onBindViewHolder subtracts the same offsets to index into each
 * list. Special and item rows ask shared services for look counts, like state and reminder state,
 * and update their views from broadcasts that carry an item id. Each row view keeps one
 * MyBroadcastReceiver in a view tag, and rebinding only retargets that receiver's id so replies
 * for the row's previous content are ignored. Every receiver is also collected in receiverList,
 * and unregisterMyReceiver has to be called when the list goes away to unregister them and drop
 * the adapter's references.
 */
package com.lorneno.qipai.adapter.tomorrow;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lorneno.qipai.R;
import com.lorneno.qipai.activity.login.LoginActivity;
import com.lorneno.qipai.activity.today.SpecialPerformanceActivity;
import com.lorneno.qipai.activity.tomorrow.TomorrowDetailActivity;
import com.lorneno.qipai.dao.SharedPreferencesLogin;
import com.lorneno.qipai.dao.SharedPreferencesRole;
import com.lorneno.qipai.data.ADInfo;
import com.lorneno.qipai.data.PaiPinInfo;
import com.lorneno.qipai.data.SpecialInfo;
import com.lorneno.qipai.myService.CommonService;
import com.lorneno.qipai.myService.SpecialInfoService;
import com.lorneno.qipai.myService.TodayInfoService;
import com.lorneno.qipai.myService.TomorrowInfoService;
import com.lorneno.qipai.service.MyBroadcastReceiver;
import com.lorneno.qipai.service.SystemDateTimeService;
import com.lorneno.qipai.tools.Glide.GlideUtils;
import com.lorneno.qipai.tools.alimmdn.AlimmdnUtil;
import com.lorneno.qipai.tools.business.MyAndroidUtils;
import com.lorneno.qipai.tools.common.AlertDialogUtil;
import com.lorneno.qipai.tools.common.DensityUtil;
import com.lorneno.qipai.tools.common.JudgmentDataUtil;
import com.lorneno.qipai.tools.common.LogUtil;
import com.lorneno.qipai.tools.common.StringTool;
import com.lorneno.qipai.tools.common.TimeUtil;
import com.lorneno.qipai.ui.BannerView.BannerView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class TomorrowItemAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private final String TAG = getClass().getSimpleName();
    /**
     * Host activity; it is the Context for inflation, the services, receiver registration and
     * every startActivity call made from a row.
     */
    private Activity activity;
    /**
     * Last banner bound, kept only so memoryRecovery can stop its auto play; only position 0 can
     * be a banner row, so one reference is enough.
     */
    private BannerView mBannerView;

    // 轮播、专场数据
    private List<ADInfo> adInfoList;
    /**
     * Every receiver created by the register methods, for all rows; receivers are never removed
     * one at a time, only all together in unregisterMyReceiver, which then sets this list to null.
     */
    private List<BroadcastReceiver> receiverList = new ArrayList<>();
    /**
     * Special sales shown after the banner when indexId is 0; their count shifts the position of
     * every item row.
     */
    private List<SpecialInfo> specialInfoList;
    private List<PaiPinInfo> paiPinInfoList; // 拍品数据
    /**
     * Loading dialog for a pending reminder request; any remind receiver dismisses it and clears
     * this field, so only one pending dialog is tracked for all rows together.
     */
    private AlertDialog alert;

    private int indexId; // 为 0 时显示轮播和专场

    // 业务逻辑控制对象
    private LayoutInflater layoutInflater;
    private Resources resources;
    private SpecialInfoService specialInfoService; // 专场信息控制对象
    private TodayInfoService todayInfoService;
    private TomorrowInfoService tomorrowInfoService;

    private SharedPreferencesRole shareRole;

    /**
     * Takes the three lists by reference and replaces any null with an empty list, so counting and
     * type checks can call size() without null checks; the services and the role store are fetched
     * once here through their getInstance factories.
     */
    public TomorrowItemAdapter(Activity activity, List<ADInfo> adInfoList, List<SpecialInfo> data,
                               List<PaiPinInfo> data2, int indexId) {
        this.activity = activity;
        this.adInfoList = adInfoList == null ? new ArrayList<ADInfo>() : adInfoList;
        this.specialInfoList = data == null ? new ArrayList<SpecialInfo>() : data;
        this.paiPinInfoList = data2 == null ? new ArrayList<PaiPinInfo>() : data2;
        this.indexId = indexId;
        layoutInflater = LayoutInflater.from(this.activity);
        resources = this.activity.getResources();

        specialInfoService = SpecialInfoService.getInstance(this.activity);
        todayInfoService = TodayInfoService.getInstance(this.activity);
        tomorrowInfoService = TomorrowInfoService.getInstance(this.activity);
        shareRole = SharedPreferencesRole.getInstance(this.activity);
    }

    /**
     * Replaces the banner data and redraws every row, because the banner placeholder offset is
     * part of every special and item position. Unlike the constructor, a null list is stored as
     * is.
     */
    public void setAdInfoList(List<ADInfo> adInfoList) {
        this.adInfoList = adInfoList;
        notifyDataSetChanged();
    }

    public void setSpecialInfoList(List<SpecialInfo> specialInfoList) {
        this.specialInfoList = specialInfoList;
        // The special count can change, which moves every later row, so the whole data set is
        // refreshed.
        notifyDataSetChanged();
    }

    public void setPaiPinInfoList(List<PaiPinInfo> paiPinInfoList) {
        this.paiPinInfoList = paiPinInfoList;
        // The item count can change, including to or from the no-items prompt row, so the whole
        // data set is refreshed.
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        // The item part of the count comes from singleCollectionShowNone, which has to cover an
        // empty item list too, since such positions become the -1 prompt row; when indexId is 0
        // the banner placeholder and one row per special are added. With a placeholder of 1, 2
        // specials and an item part of 5, the count is 8.
        int size = JudgmentDataUtil.singleCollectionShowNone(paiPinInfoList);
        
        if (indexId == 0) {
            size += JudgmentDataUtil.getCollectionDataPlaceHolder(adInfoList) + specialInfoList.size();
        }

        return size;
    }

    /**
     * 判断是广告Banner View Holder
     *
     * @param position position
     * @return 是否为广告Banner项
     */

    private boolean isBannerViewHolder(int position) {
        // Only position 0 can be the banner, and only when indexId is 0 and there is ad data;
        // otherwise position 0 is tested as a special or item row instead.
        return indexId == 0 && JudgmentDataUtil.hasCollectionData(adInfoList) ?
                JudgmentDataUtil.isCurrentItem(position, 0) : false;
    }

    /**
     * 判断是专场 View Holder
     *
     * @param position position
     * @return 是否为专场项
     */
    private boolean isSpecialViewHolder(int position) {
        // Specials take the range that starts right after the banner placeholder and spans
        // specialInfoList.size() positions; with a placeholder of 1 and 3 specials the bounds
        // passed are 1 and 4.
        return indexId == 0 ?
                JudgmentDataUtil.isCurrentRangeItemForTomorrow(position,
                        JudgmentDataUtil.getCollectionDataPlaceHolder(adInfoList),
                        JudgmentDataUtil.getCollectionDataPlaceHolder(adInfoList) + specialInfoList.size())
                : false;
    }

    /**
     * 判断是拍品 View Holder
     *
     * @param position position
     * @return 是否为拍品项
     */
    private boolean isAuctionViewHolder(int position) {
        // Items start where the specials end, and this check does not look at indexId, so its
        // offsets are exactly the ones onBindViewHolder subtracts. With a placeholder of 1, 3
        // specials and 5 items the bounds are 4 and 9.
        return JudgmentDataUtil.isCurrentRangeItemForTomorrow(position,
                JudgmentDataUtil.getCollectionDataPlaceHolder(adInfoList) + specialInfoList.size(),
                JudgmentDataUtil.getCollectionDataPlaceHolder(adInfoList) + specialInfoList.size()
                        + paiPinInfoList.size());
    }

    /**
     * Checks run in banner, special, item order; a position matching none of them gets -1, which
     * onCreateViewHolder turns into the no-items prompt row.
     */
    @Override
    public int getItemViewType(int position) {
        // -1: 无拍品提示项
        return isBannerViewHolder(position) ? 0 :
                isSpecialViewHolder(position) ? 1 : isAuctionViewHolder(position) ? 2 : -1;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Any type other than 0, 1, 2 or -1 would leave holder null; getItemViewType produces only
        // those four values.
        RecyclerView.ViewHolder holder = null;
        switch (viewType) {
            case 0: {
                ADViewHolder adViewHolder = new ADViewHolder(layoutInflater.inflate(R.layout.today_item_ad, parent, false));
                holder = adViewHolder;
            }
            break;
            case 1: {
                SpecialViewHolder specialViewHolder = new SpecialViewHolder(layoutInflater.inflate(R.layout.today_item_special, parent, false));
                holder = specialViewHolder;
            }
            break;
            case 2: {
                PaiPinViewHolder paiPinViewHolder = new PaiPinViewHolder(layoutInflater.inflate(R.layout.tomorrow_listview_item, parent, false));
                holder = paiPinViewHolder;
            }
            break;
            case -1: {
                NoPaiPinViewHolder noPaiPinViewHolder = new NoPaiPinViewHolder(layoutInflater.inflate(R.layout.fragment_no_paipin, parent, false));
                holder = noPaiPinViewHolder;
            }
            break;
            default:
                break;
        }

        return holder;
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        // The holder's class, not the position, picks the binding branch, so this relies on
        // onCreateViewHolder having built the class that matches getItemViewType for the same
        // position.
        if (holder instanceof ADViewHolder) {
            if (JudgmentDataUtil.hasCollectionData(adInfoList)) {
                // 更改轮播图片试图宽高比例
                int height = MyAndroidUtils.getHeightByScale(activity, 0, 0, 0, 16, 7); // 16:7 高度
                ViewGroup.LayoutParams params = ((ADViewHolder)holder).bannerView.getLayoutParams();
                params.height = height;
                ((ADViewHolder)holder).bannerView.setLayoutParams(params);

                // Auto play is turned on only when there is more than one image; 4000 is passed
                // through to setADInfo with the list.
                boolean isAuto = false;
                if (adInfoList.size() > 1) {
                    isAuto = true;
                }

                // Remembered so memoryRecovery can stop the banner's play later.
                mBannerView = ((ADViewHolder)holder).bannerView;
                ((ADViewHolder)holder).bannerView.setADInfo(adInfoList, isAuto, 4000);
            } else {
                LogUtil.d(TAG, "明日拍品没有轮播图片");
            }
        } else if (holder instanceof SpecialViewHolder) {
            if (JudgmentDataUtil.hasCollectionData(specialInfoList)) {
                // Converts the adapter position to a list index by removing the banner
                // placeholder; with a placeholder of 1, position 1 reads specialInfoList index 0.
                final int index = position - JudgmentDataUtil.getCollectionDataPlaceHolder(adInfoList);
                final SpecialInfo specialInfo = specialInfoList.get(index);

                int ID = specialInfo.getId();
                // Asks for the look count of this special by id; the count receiver below writes
                // onLook only for a broadcast whose id equals the special it currently serves.
                specialInfoService.getSpecialCount(ID, 1);


                //展会--名称
                ((SpecialViewHolder)holder).typeName.setText(specialInfo.getName());

                // 注册相应商品的围观数量广播接收器, 获取当前商品的围观数量
                MyBroadcastReceiver receiver = (MyBroadcastReceiver) ((SpecialViewHolder)holder).onLook.getTag();
                // A recycled holder already has a receiver in the view tag; reusing it and only
                // changing its id avoids registering another receiver on each bind, and replies
                // for the special this row showed before then fail the id check.
                if (receiver == null) {
                    receiver = registerCountReceiver(specialInfo.getId(), ((SpecialViewHolder)holder).onLook);
                    ((SpecialViewHolder)holder).onLook.setTag(receiver);
                } else {
                    receiver.setPaiPinId(ID);
                }

                // 注册相应商品的倒计时广播接收器
                MyBroadcastReceiver lastTime = (MyBroadcastReceiver) ((SpecialViewHolder)holder).time.getTag();
                // The countdown receiver holds the whole SpecialInfo rather than an id, because
                // every tick recomputes the text from that special's start and end times; a
                // recycled row just swaps in the new special.
                if (lastTime == null) {
                    lastTime = specialLastTimeReciver(specialInfo, ((SpecialViewHolder)holder).time);
                    ((SpecialViewHolder)holder).time.setTag(lastTime);
                } else {
                    lastTime.setSpecialInfo(specialInfo);
                }

                // 更改专场图片试图宽高比例
                int height = MyAndroidUtils.getHeightByScale(activity, 0, 0, 0, 2, 1); // 2:1 高度
                ViewGroup.LayoutParams params = ((SpecialViewHolder)holder).image.getLayoutParams();
                params.height = height;
                ((SpecialViewHolder)holder).image.setLayoutParams(params);

                //展会--图片
                GlideUtils.loadStringRes(((SpecialViewHolder)holder).image, AlimmdnUtil.modifyImagePath(specialInfo.getPic()), null, null);

                //展会--拍品总数
                ((SpecialViewHolder)holder).tv_count.setText("共计"+ specialInfo.getProductCount() + "个拍品");

                // 点击事件
                ((SpecialViewHolder)holder).container.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (!StringTool.isFastClick()) {
                            Intent detailIntent = new Intent(activity, SpecialPerformanceActivity.class);

                            Bundle myBundle = new Bundle();
                            // The special itself goes in as a Parcelable under
                            // BUNDLE_PAIPIN_CONTENT, the same key the item rows use for their
                            // PaiPinInfo.
                            myBundle.putParcelable("BUNDLE_PAIPIN_CONTENT", specialInfo);

                            detailIntent.putExtras(myBundle);
                            // The same NEW_TASK and EXCLUDE_FROM_RECENTS flag pair is set on every
                            // Intent this adapter starts.
                            detailIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK |
                                    Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
                            activity.startActivity(detailIntent);
                        }
                    }
                });
            } else {
                LogUtil.d(TAG, "明日专场暂无数据");
            }
        } else if (holder instanceof PaiPinViewHolder) {
            if (JudgmentDataUtil.hasCollectionData(paiPinInfoList)) {
                // The item index removes both the banner placeholder and the specials; with a
                // placeholder of 1 and 3 specials, position 4 reads paiPinInfoList index 0.
                final int index = position - JudgmentDataUtil.getCollectionDataPlaceHolder(adInfoList) - specialInfoList.size();
                final PaiPinInfo paipinInfo = paiPinInfoList.get(index);

                // 更改拍品图片试图宽高比例
                int height = MyAndroidUtils.getHeightByScale(activity, 0, 0, 0, 2, 1); // 2:1 高度
                ViewGroup.LayoutParams params = ((PaiPinViewHolder) holder).iv_good.getLayoutParams();
                params.height = height;
                ((PaiPinViewHolder) holder).iv_good.setLayoutParams(params);

                //  列表图片加载
                LogUtil.d(TAG, "明日拍品图片位置："+ AlimmdnUtil.modifyImagePath(paipinInfo.getPicMainTomorrow()));
                GlideUtils.loadStringRes(((PaiPinViewHolder) holder).iv_good, AlimmdnUtil.modifyImagePath(paipinInfo.getPicMainTomorrow()), null, null);

                //  列表"热度"设置布局参数
                int iv_paddingTop = DensityUtil.dip2px(activity, 0);
                // The top margin puts the like bar 21dp above the image height measured from the
                // top of the parent, so it overlaps the lower part of the picture; for an image
                // 300px tall where 21dp is 42px, the margin is 258px. The 0dp padding term adds
                // nothing.
                int ll_top = height + iv_paddingTop - DensityUtil.dip2px(activity, 21);
                RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams
                        (ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                // Right margin is 20dp; the width is then set to MATCH_PARENT even though the
                // params were built with WRAP_CONTENT.
                lp.setMargins(0, ll_top, DensityUtil.dip2px(activity, 20), 0);
                lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
                ((PaiPinViewHolder) holder).ll_praise.setLayoutParams(lp);

                // 设置围观数量
                ((PaiPinViewHolder)holder).tv_visit_count.setText("" + paipinInfo.getVisitCount());

                // 设置标题
                final int paipinId = paipinInfo.getId();
                // The title is cut by StringTool.sub with 18 as the limit before it is shown.
                String paipinName = paipinInfo.getPaipinName();
                ((PaiPinViewHolder) holder).list_item_title.setText(StringTool.sub(paipinName, 18));

                paipinInfo.getTimeS();

                // 设置关注系数(是否点赞)
                tomorrowInfoService.loveOrNot(SharedPreferencesLogin.getInstance(activity).getId(), paipinId);

                // 设置是否提醒
                if (SharedPreferencesLogin.getInstance(activity).alreadLogin()) {

                    // Reminder state is queried only for a logged-in user, with the answer handled
                    // by the remind receiver; the else branch sets the not-reminded look directly,
                    // which also clears whatever state a recycled row kept from its previous item.
                    todayInfoService.remindOrNot(SharedPreferencesLogin.getInstance(activity).getId(), paipinId);
                } else {
                    ((PaiPinViewHolder) holder).iv_remind.setBackgroundResource(R.drawable.remind_nor);
                    ((PaiPinViewHolder) holder).tv_remind.setText(resources.getString(R.string.remind_no));
                    ((PaiPinViewHolder) holder).tv_remind.setTextColor(resources.getColor(R.color.tv_grey));
                }

                // 注册相应商品的提醒广播接收器
                MyBroadcastReceiver remindTag = (MyBroadcastReceiver) ((PaiPinViewHolder) holder).tv_remind.getTag();
                // The reminder and like receivers live in the tv_remind and tv_love_count tags,
                // one of each per row, and follow the same reuse rule as the special row:
                // rebinding only updates the id that incoming broadcasts must match.
                if (remindTag == null) {
                    remindTag = registerRemindReceiver(paipinId, ((PaiPinViewHolder) holder).iv_remind,
                            ((PaiPinViewHolder) holder).tv_remind);
                    ((PaiPinViewHolder) holder).tv_remind.setTag(remindTag);
                } else {
                    remindTag.setPaiPinId(paipinId);
                }

                // 注册相应商品的点赞广播接收器
                MyBroadcastReceiver loveTag = (MyBroadcastReceiver) ((PaiPinViewHolder) holder).tv_love_count.getTag();
                if (loveTag == null) {
                    loveTag = registerLoveReceiver(paipinId, ((PaiPinViewHolder) holder).iv_love_image,
                            ((PaiPinViewHolder) holder).tv_love_title, ((PaiPinViewHolder) holder).tv_love_count);
                    ((PaiPinViewHolder) holder).tv_love_count.setTag(loveTag);
                } else {
                    loveTag.setPaiPinId(paipinId);
                }

                //  商品项点击事件
                ((PaiPinViewHolder)holder).ll_container.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The detail screen gets the whole item, its id as a separate int, and the
                        // string tomorrow under BUNDLE_DETAIL_FLAG.
                        Intent detailIntent = new Intent(activity, TomorrowDetailActivity.class);

                        Bundle myBundle = new Bundle();
                        myBundle.putParcelable("BUNDLE_PAIPIN_CONTENT", paipinInfo);
                        myBundle.putInt("BUNDLE_PAIPIN_ID", paipinInfo.getId());
                        myBundle.putString("BUNDLE_DETAIL_FLAG", "tomorrow");

                        detailIntent.putExtras(myBundle);
                        detailIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK |
                                Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
                        activity.startActivity(detailIntent);
                    }
                });

                ((PaiPinViewHolder)holder).ll_tag.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (!StringTool.isFastClick()) {
                            // Liking needs a login; without one the tap opens LoginActivity and no
                            // request is sent, so the row keeps its current like state.
                            if (!SharedPreferencesLogin.getInstance(activity).alreadLogin()) {
                                Intent loginIntent = new Intent(activity, LoginActivity.class);
                                loginIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK |
                                        Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
                                activity.startActivity(loginIntent);
                            } else {
                                // 点赞
                                LogUtil.d(TAG, "商品ID：" + paipinId);
                                // The reply is handled by this row's like receiver, which updates
                                // icon, label and count when the broadcast's id equals paipinId.
                                tomorrowInfoService.love(SharedPreferencesLogin.getInstance(activity).getId(),
                                        paipinId);
                            }
                        }
                    }
                });

                ((PaiPinViewHolder) holder).list_item_remind.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (!StringTool.isFastClick()) {
                            if (!SharedPreferencesLogin.getInstance(activity).alreadLogin()) {
                                Intent loginIntent = new Intent(activity, LoginActivity.class);
                                loginIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK |
                                        Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
                                activity.startActivity(loginIntent);
                            } else {
                                // 设置提醒
                                todayInfoService.remind(SharedPreferencesLogin.getInstance(activity).getId(), paipinId);
                                // The dialog goes into the shared alert field so that the next
                                // remind broadcast, handled by any row's receiver, can dismiss it.
                                alert = AlertDialogUtil.LoadingDefault(activity, "提交中···");
                                alert.show();
                            }
                        }
                    }
                });

                // 分享响应对象
                ((PaiPinViewHolder) holder).list_item_share.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Sharing passes the user id, the row's container view and the item, with
                        // 0 and null as the remaining arguments to CommonService.shareTo.
                        CommonService.getInstance(activity, activity).shareTo(SharedPreferencesLogin
                                        .getInstance(activity).getId(),
                                ((PaiPinViewHolder) holder).ll_container, 0, paipinInfo, null);
                    }
                });
            } else {
                LogUtil.d(TAG, "明日专场暂无数据");
            }
        } else if (holder instanceof NoPaiPinViewHolder){
            // The prompt row has no data to bind; its button only sends a refresh broadcast
            // through the activity, leaving any reload to whatever listens for that action.
            NoPaiPinViewHolder noPaiPinViewHolder = (NoPaiPinViewHolder)holder;
            noPaiPinViewHolder.btn_goto_all.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!StringTool.isFastClick()) {
                        Intent intent = new Intent();
                        intent.setAction("BROADCAST_TOMORROW_REFRESH_DATA");
                        activity.sendBroadcast(intent);
                    }
                }
            });
        }
    }

    /* 获取围观数量广播接收 */
    private MyBroadcastReceiver registerCountReceiver(int pid, final TextView textView) {
        // Builds a receiver bound to one special id and registers it for the special-count action;
        // the caller stores the returned receiver in the row's view tag.
        MyBroadcastReceiver countReceiver = new MyBroadcastReceiver(pid) {
            @Override
            public void onReceive(Context context, Intent intent) {
                // The id is read at delivery time rather than captured, because onBindViewHolder
                // may have retargeted this receiver to another special since it was made.
                int currentPaiPinId = getPaiPinId();

                Bundle myBundle = intent.getExtras();
                String code = myBundle.getString("BUNDLE_EXCEPTION_FLAG");
                int myPid = myBundle.getInt("BUNDLE_OBJECT");

                // Every count receiver gets every count broadcast, so each one ignores those whose
                // BUNDLE_OBJECT id is not its current special.
                if (currentPaiPinId == myPid) {
                    if (code != null && code.equals("1001")) {
                        // Code 1001 carries the count; a missing count reads as -1 and is shown as
                        // zero, so the text never shows -1, while a count of 12 shows 12次围观. Code
                        // 1002 and any other code only log.
                        int count = myBundle.getInt("BUNDLE_SECIAL_COUNT", -1);
                        LogUtil.myD("围观数量count:" + count);
                        if (count != -1) {
                            textView.setText(count + "次围观");
                        } else {
                            textView.setText("0次围观");
                        }
                    } else if (code != null && code.equals("1002")) {
                        LogUtil.myE("没有数据" + code);
                    } else {
                        LogUtil.myE("数据获取失败" + code);
                    }
                } else {
                    LogUtil.myD("currentPaiPinId:" + currentPaiPinId + ",myPid:" + myPid);
                }
            }
        };
        MyAndroidUtils.registerAppReceiver(activity, countReceiver, new IntentFilter(" BROADCAST_TOMORROW_SPECIAL_COUNT"));
        receiverList.add(countReceiver);
        return countReceiver;
    }


    /* 专场倒计时广播接收 */
    private MyBroadcastReceiver specialLastTimeReciver(SpecialInfo specialInfo, final TextView lastTime) {
        // Builds a receiver that redraws one special's time label on each BROADCAST_COUNTDOWN;
        // nothing is drawn until a tick arrives, so after a bind the label keeps its previous text
        // until then.
        MyBroadcastReceiver timeReceiver = new MyBroadcastReceiver(specialInfo) {
            @Override
            public void onReceive(Context context, Intent intent) {

                // getSpecialInfo returns the special set last by setSpecialInfo, so a recycled row
                // counts down the special it now shows.
                SpecialInfo specialInfo = getSpecialInfo();

                long startTime = specialInfo.getTimeStr();
                long endTime = specialInfo.getTimeEnd();
                // Start, end and current time are compared directly, so
                // SystemDateTimeService.CurrentSystemDateTime has to be in the same unit as the
                // special's times; the Date built below multiplies by 1000, treating them as
                // seconds.
                long currentTime = SystemDateTimeService.CurrentSystemDateTime;

                SimpleDateFormat sd = new SimpleDateFormat("MM-dd HH:mm");

                // Before the start the label shows the start time in dark text, at or after the
                // end it shows the ended text in grey, and in between it shows the remaining time
                // in red.
                if (currentTime < startTime) {
                    lastTime.setVisibility(View.VISIBLE);
                    lastTime.setTextColor(Color.parseColor("#212121"));
                    lastTime.setText(sd.format(new Date(startTime * 1000)) + "开拍");
                } else if (currentTime >= endTime) {
                    lastTime.setVisibility(View.VISIBLE);
                    lastTime.setTextColor(resources.getColor(R.color.tv_grey));
                    lastTime.setText("拍卖已结束");
                } else if (currentTime >= startTime && currentTime < endTime) {
                    // The remaining time is passed to dateDiffDToSecond and its result is split on
                    // commas into days, hours, minutes and seconds; one-digit hour, minute and
                    // second parts get a leading zero while days are shown as given, so 1,5,3,12
                    // becomes 剩余1天05时03分12秒. A null result leaves the label as it was for this
                    // tick.
                    String times = TimeUtil.dateDiffDToSecond(endTime - currentTime);
                    if (times != null) {
                        String[] strs = times.split(",");
                        String day = strs[0];
                        String hour;
                        if (strs[1].length() == 2) {
                            hour = strs[1];
                        } else {
                            hour = "0" + strs[1];
                        }
                        String minute;
                        if (strs[2].length() == 2) {
                            minute = strs[2];
                        } else {
                            minute = "0" + strs[2];
                        }
                        String s;
                        if (strs[3].length() == 2) {
                            s = strs[3];
                        } else {
                            s = "0" + strs[3];
                        }
                        lastTime.setVisibility(View.VISIBLE);
                        lastTime.setTextColor(Color.parseColor("#a40000"));
                        lastTime.setText("剩余" + day + "天" + hour + "时"
                                + minute + "分" + s + "秒");
                    }
                } else {
                    LogUtil.myE("数据错误商品号" + specialInfo.getId());
                }

            }
        };
        // Every special row that has made a receiver listens to the shared countdown action, so
        // each tick updates all of them.
        MyAndroidUtils.registerAppReceiver(activity, timeReceiver, new IntentFilter("BROADCAST_COUNTDOWN"));
        receiverList.add(timeReceiver);
        return timeReceiver;
    }

    /* 注册提醒接收器 */
    private MyBroadcastReceiver registerRemindReceiver(int pid, final ImageView remindImage, final TextView remindText) {
        // Builds the reminder receiver for one item row; on the BROADCAST_REMIND action it handles
        // both query replies (tag 0) and replies to setting a reminder (tag 1).
        MyBroadcastReceiver remindReceiver = new MyBroadcastReceiver(pid) {
            @Override
            public void onReceive(Context context, Intent intent) {
                // The pending dialog is closed first, on any remind broadcast and before the id
                // check, so a reply for another row closes it as well; the field is then cleared
                // so other receivers handling the same broadcast do not act on the old dialog.
                AlertDialogUtil.LoadingDismis(alert);
                alert = null;
                int currentPaiPinId = getPaiPinId();

                Bundle myBundle = intent.getExtras();
                String receiverTag = myBundle.getString("BUNDLE_REMIND_REMIND_RECEIVER_TAG");
                // 查询商品是否提醒
                if (receiverTag != null && receiverTag.equals("0")) {
                    // Query replies: 1001 means a reminder is set and 1002 means none; any other
                    // code is passed with the bundle to MyAndroidUtils.returnCodePrompt.
                    String isCode = myBundle.getString("BUNDLE_REMIND_ORNOT_FLAG");
                    int myPaipinId = myBundle.getInt("BUNDLE_REMIND_PAIPINID", -1);

                    // A missing BUNDLE_REMIND_PAIPINID reads as -1, which matches a row only if
                    // that row's id is itself -1.
                    if (currentPaiPinId == myPaipinId) {
                        if (isCode != null && isCode.equals("1001")) {
                            remindImage.setBackgroundResource(R.drawable.remind_select);
                            remindText.setText(resources.getString(R.string.remind_ok));
                            remindText.setTextColor(resources.getColor(R.color.tv_checked_bg));
                        } else if (isCode != null && isCode.equals("1002")) {
                            remindImage.setBackgroundResource(R.drawable.remind_nor);
                            remindText.setText(resources.getString(R.string.remind_no));
                            remindText.setTextColor(resources.getColor(R.color.tv_grey));
                        } else {
                            Log.d(TAG, "提醒失败0：" + isCode);
                            MyAndroidUtils.returnCodePrompt(activity, isCode, myBundle);
                        }
                    }
                } else if (receiverTag != null && receiverTag.equals("1")) {
                    // 设置提醒
                    String code = myBundle.getString("BUNDLE_REMIND_FLAG");
                    int myPaipinId = myBundle.getInt("BUNDLE_REMIND_PAIPINID", -1);

                    if (currentPaiPinId == myPaipinId) {
                        // Set replies use five-digit codes: 10002 marks the row reminded and 10003
                        // not reminded, while 1024 and 1025 show a toast and leave the icon alone;
                        // any other code shows a generic failure toast.
                        if (code != null && code.equals("10002")) {
                            remindImage.setBackgroundResource(R.drawable.remind_select);
                            remindText.setText(resources.getString(R.string.remind_ok));
                            remindText.setTextColor(resources.getColor(R.color.tv_checked_bg));
                        } else if (code != null && code.equals("10003")) {
                            remindImage.setBackgroundResource(R.drawable.remind_nor);
                            remindText.setText(resources.getString(R.string.remind_no));
                            remindText.setTextColor(resources.getColor(R.color.tv_grey));
                        } else if (code != null && code.equals("1024")) {
                            Toast.makeText(context,
                                    "预约失败,该拍品已经过期 或者离开拍时间太接近", Toast.LENGTH_SHORT).show();
                        } else if (code != null && code.equals("1025")) {
                            Toast.makeText(context,
                                    "该拍品状态无法预约，只针对今日 明日拍品预约", Toast.LENGTH_SHORT).show();
                        } else {
                            Log.d(TAG, "提醒失败1：" + code);
                            Toast.makeText(context, "提醒操作失败", Toast.LENGTH_SHORT).show();
                        }
                    }
                } else {
                    Log.d(TAG, "未知的提醒广播类型,receiverTag=" + receiverTag);
                }
            }
        };
        // Every reminder receiver gets every reminder broadcast; the id comparison inside keeps
        // each reply on its own row.
        MyAndroidUtils.registerAppReceiver(activity, remindReceiver, new IntentFilter("BROADCAST_REMIND"));
        receiverList.add(remindReceiver);
        return remindReceiver;
    }

    // 注册点赞接收器
    private MyBroadcastReceiver registerLoveReceiver(int pid, final ImageView remindImage,
                                                     final TextView remindText, final TextView priseCount) {
        // Works like the reminder receiver, on the BROADCAST_LOVE action with the same tag and id
        // keys, and also writes the like count.
        MyBroadcastReceiver loveReceiver = new MyBroadcastReceiver(pid) {
            @Override
            public void onReceive(Context context, Intent intent) {
                int currentPaiPinId = getPaiPinId();
                Bundle myBundle = intent.getExtras();
                String receiverTag = myBundle.getString("BUNDLE_REMIND_REMIND_RECEIVER_TAG");
                // Bundle.getInt gives 0 when BUNDLE_LOVE_COUNT is absent, so a reply without a
                // count sets the count text to 0.
                int loveCount = myBundle.getInt("BUNDLE_LOVE_COUNT");

                // 查询商品是否点赞
                if (receiverTag != null && receiverTag.equals("0")) {
                    String isCode = myBundle.getString("BUNDLE_REMIND_ORNOT_FLAG");
                    int myPaipinId = myBundle.getInt("BUNDLE_REMIND_PAIPINID", -1);
                    LogUtil.d(TAG, "==0==商品ID：" + myPaipinId);
                    // Query codes 1001 and 1002 and set codes 10002 and 10003 map to liked and not
                    // liked; other codes toast a failure. Only the row whose current id matches
                    // reacts, the toast included.
                    if (currentPaiPinId == myPaipinId) {
                        if (isCode != null && isCode.equals("1001")) {
                            remindImage.setBackgroundResource(R.drawable.praise_select);
                            remindText.setText(resources.getString(R.string.praise_ok));
                            remindText.setTextColor(resources.getColor(R.color.tv_checked_bg));
                            priseCount.setText(String.valueOf(loveCount));
                        } else if (isCode != null && isCode.equals("1002")) {
                            remindImage.setBackgroundResource(R.drawable.praise_nor);
                            remindText.setText(resources.getString(R.string.praise_no));
                            remindText.setTextColor(resources.getColor(R.color.tv_grey));
                            priseCount.setText(String.valueOf(loveCount));
                        } else {
                            Log.d(TAG, "点赞失败0：" + isCode);
                            Toast.makeText(activity, "是否点赞失败", Toast.LENGTH_SHORT).show();
                        }
                    }
                } else if (receiverTag != null && receiverTag.equals("1")) {
                    // 设置点赞
                    String code = myBundle.getString("BUNDLE_REMIND_FLAG");
                    int myPaipinId = myBundle.getInt("BUNDLE_REMIND_PAIPINID", -1);
                    LogUtil.d(TAG, "==1==商品ID：" + myPaipinId);
                    if (currentPaiPinId == myPaipinId) {
                        if (code != null && code.equals("10002")) {
                            remindImage.setBackgroundResource(R.drawable.praise_select);
                            remindText.setText(resources.getString(R.string.praise_ok));
                            remindText.setTextColor(resources.getColor(R.color.tv_checked_bg));
                            priseCount.setText(String.valueOf(loveCount));
                        } else if (code != null && code.equals("10003")) {
                            remindImage.setBackgroundResource(R.drawable.praise_nor);
                            remindText.setText(resources.getString(R.string.praise_no));
                            remindText.setTextColor(resources.getColor(R.color.tv_grey));
                            priseCount.setText(String.valueOf(loveCount));
                        } else {
                            Log.d(TAG, "点赞失败1：" + code);
                            Toast.makeText(activity, "点赞操作失败", Toast.LENGTH_SHORT).show();
                        }
                    }
                } else {
                    Log.d(TAG, "未知的点赞广播类型,receiverTag" + receiverTag);
                }
            }
        };
        MyAndroidUtils.registerAppReceiver(activity, loveReceiver, new IntentFilter("BROADCAST_LOVE"));
        receiverList.add(loveReceiver);
        return loveReceiver;
    }

    /**
     * Unregisters every collected receiver through the activity and then frees the adapter's
     * references; afterwards receiverList and the data lists are null, so the adapter must not be
     * bound or given data again. A second call skips the receiver loop since receiverList is
     * already null.
     */
    public void unregisterMyReceiver() {
        if (receiverList != null) {
            for (BroadcastReceiver receiver : receiverList) {
                if (receiver != null) {
                    activity.unregisterReceiver(receiver);
                }
            }
            receiverList = null;
        }
        memoryRecovery();
    }

    // 内存释放
    private void memoryRecovery() {
        // Nulls the services, the role store and Resources and stops the banner's play. The
        // special and item lists are cleared before being dropped, and when they are the caller's
        // own list objects the caller's lists are emptied as well; adInfoList is kept.
        if (specialInfoService != null) {
            specialInfoService = null;
        }
        if (todayInfoService != null) {
            todayInfoService = null;
        }
        if (tomorrowInfoService != null) {
            tomorrowInfoService = null;
        }

        if (shareRole != null) {
            shareRole = null;
        }

        if (resources != null) {
            resources = null;
        }
        if (mBannerView != null) {
            mBannerView.stopPlay(); // 停止轮播
            mBannerView = null;
        }
        if (specialInfoList != null) {
            specialInfoList.clear();
            specialInfoList = null;
        }
        if (paiPinInfoList != null) {
            paiPinInfoList.clear();
            paiPinInfoList = null;
        }
    }

    /**
     * Holder for the prompt row given to any position that is neither banner, special nor item;
     * only btn_goto_all is wired in onBindViewHolder.
     */
    public class NoPaiPinViewHolder extends RecyclerView.ViewHolder {
        Button btn_goto_all = null;
        LinearLayout ll_no_paipin = null;

        public NoPaiPinViewHolder(View convertView) {
            super(convertView);

            btn_goto_all = (Button) convertView.findViewById(R.id.btn_goto_all);
            ll_no_paipin = (LinearLayout) convertView.findViewById(R.id.ll_no_paipin);
        }
    }

    /**
     * Views of one item row; tv_remind and tv_love_count also carry that row's reminder and like
     * receivers in their tags.
     */
    public class PaiPinViewHolder extends RecyclerView.ViewHolder {
        LinearLayout ll_container; // 父容器,LinearLayout
        ImageView iv_good; // 商品图像
        TextView list_item_title; // 商品显示的标题
        TextView tv_love_count; // 点赞个数
        LinearLayout list_item_visit_count; // 围观数量LinearLayout
        TextView tv_visit_count;  // 围观数量个数
        LinearLayout list_item_remind; // 提醒LinearLayout
        ImageView iv_remind; // 提醒图片
        TextView tv_remind; // 是否设置提醒
        LinearLayout list_item_share; // 分享LinearLayout
        LinearLayout ll_praise; // 点赞体系LinearLayout
        ImageView iv_love_image; // 点赞图片
        TextView tv_love_title; // 是否点赞
        LinearLayout ll_tag; // 点赞点击区域
        TextView tv_item_title;

        public PaiPinViewHolder(View itemView) {
            super(itemView);

            ll_container = (LinearLayout)itemView.findViewById(R.id.ll_container);
            iv_good = (ImageView)itemView.findViewById(R.id.iv_good);
            list_item_title = (TextView)itemView.findViewById(R.id.list_item_title);
            tv_love_count = (TextView)itemView.findViewById(R.id.tv_love_count);
            list_item_visit_count = (LinearLayout)itemView.findViewById(R.id.list_item_visit_count);
            tv_visit_count = (TextView)itemView.findViewById(R.id.tv_visit_count);
            list_item_remind = (LinearLayout)itemView.findViewById(R.id.list_item_remind);
            iv_remind = (ImageView)itemView.findViewById(R.id.iv_remind);
            tv_remind = (TextView)itemView.findViewById(R.id.tv_remind);
            list_item_share = (LinearLayout)itemView.findViewById(R.id.list_item_share);
            ll_praise = (LinearLayout)itemView.findViewById(R.id.ll_praise);
            iv_love_image = (ImageView)itemView.findViewById(R.id.iv_love_image);
            tv_love_title = (TextView)itemView.findViewById(R.id.tv_love_title);
            ll_tag = (LinearLayout)itemView.findViewById(R.id.ll_tag);
            tv_item_title = (TextView)itemView.findViewById(R.id.tv_item_title);


        }
    }

    /**
     * Views of one special row; onLook and time also carry the row's count and countdown receivers
     * in their tags.
     */
    public class SpecialViewHolder extends RecyclerView.ViewHolder {
        LinearLayout container; // 父容器,LinearLayout
        TextView time; // 倒计时
        ImageView image; // 专场图片
        TextView onLook;  // 围观次数
        TextView tv_count; // 拍品个数
        TextView tv_item_title;
        TextView typeName;// 展会名称

        public SpecialViewHolder(View itemView) {
            super(itemView);

            container = (LinearLayout)itemView.findViewById(R.id.container);
            time = (TextView)itemView.findViewById(R.id.today_last_time);
            image = (ImageView)itemView.findViewById(R.id.today_special_pic);
            onLook = (TextView)itemView.findViewById(R.id.today_onLook);
            tv_count = (TextView)itemView.findViewById(R.id.today_special_count);
            tv_item_title = (TextView)itemView.findViewById(R.id.tv_item_title);
            typeName= (TextView)itemView.findViewById(R.id.typeName);
        }
    }

    /**
     * Banner row holder; onBindViewHolder resizes bannerView to 16:7 and hands it the ad list.
     */
    public class ADViewHolder extends RecyclerView.ViewHolder {
        LinearLayout container; // 父容器,LinearLayout
        BannerView bannerView; // 轮播图

        public ADViewHolder(View itemView) {
            super(itemView);

            container = (LinearLayout)itemView.findViewById(R.id.container);
            bannerView = (BannerView) itemView.findViewById(R.id.slideshowView);
        }
    }
}
