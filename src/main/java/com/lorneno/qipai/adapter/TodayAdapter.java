/*
 * Builds the Today home screen as one RecyclerView list with these rows in order: a rotating ad
 * row, a shortcut row, temporary banners, special sessions, recommendations, auction goods (or a
 * single no-auction row), one topic block, a fixed-price recommendation title with its items, and
 * a partner-logo row. Positions map to sections by adding up offsets taken from the list sizes, so
 * getItemCount, the is…View checks and every dataIndex in onBindViewHolder must use the same
 * arithmetic. Live values come back as broadcasts: binding fires service requests and attaches a
 * MyBroadcastReceiver to a view tag, registers it on the activity and records it in receiverList.
 * On rebind, the receiver is pointed at the new item instead of being registered again.
 * unregisterMyReceiver ends the adapter's life: it unregisters every receiver, then clears and
 * nulls the lists and references.
 */
package com.lorneno.qipai.adapter;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lorneno.qipai.R;
import com.lorneno.qipai.activity.fixedprice.FixedPriceDetailActivity_ptr;
import com.lorneno.qipai.activity.login.LoginActivity;
import com.lorneno.qipai.activity.mine.friend.FriendCircleCommunionActivity2;
import com.lorneno.qipai.activity.today.SpecialPerformanceActivity;
import com.lorneno.qipai.activity.today.TodayDetailActivity;
import com.lorneno.qipai.constants.Constants;
import com.lorneno.qipai.dao.SharedPreferencesLogin;
import com.lorneno.qipai.dao.SharedPreferencesRole;
import com.lorneno.qipai.data.ADInfo;
import com.lorneno.qipai.data.Banner;
import com.lorneno.qipai.data.PaiPinInfo;
import com.lorneno.qipai.data.SpecialInfo;
import com.lorneno.qipai.data.Topic;
import com.lorneno.qipai.myService.AuctionRecordService;
import com.lorneno.qipai.myService.CommonService;
import com.lorneno.qipai.myService.SpecialInfoService;
import com.lorneno.qipai.myService.TodayInfoService;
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
import com.lorneno.qipai.tools.common.TitleUtil;
import com.lorneno.qipai.ui.BannerView.BannerView;
import com.lorneno.qipai.ui.MyRecyclerView.PartnerHorizontalView;
import com.lorneno.qipai.viewholder.auction.none.NoAuctionViewHolder;
import com.lorneno.qipai.viewholder.auction.today.Today;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * 拍品信息
 */
public class TodayAdapter extends RecyclerView.Adapter {
    /**
     * Log tag taken from the runtime class name, so a subclass logs under its own name.
     */
    private final String TAG = getClass().getSimpleName();
    /**
     * Host used to inflate, read resources, start activities and register receivers;
     * memoryRecovery sets it to null.
     */
    private Activity activity;
    /**
     * Set by each onCreateViewHolder so findViewByLayout can inflate with the RecyclerView's
     * layout params without attaching the view.
     */
    private ViewGroup parent;
    private LayoutInflater layoutInflater;
    private Resources resources;
    /**
     * Source of the shortcut labels and the recommendation title string shown in bound rows.
     */
    private SharedPreferencesRole shareRole;
    /**
     * Section lists; the constructor swaps a null argument for an empty list, but the setters
     * store whatever they are given, so every list must be non-null while the adapter is in use.
     */
    private List<ADInfo> adInfoList;
    private List<Banner> bannerList;
    private List<SpecialInfo> specialList;
    private List<PaiPinInfo> recommendList;
    private List<PaiPinInfo> paiPinInfoList;
    private List<Topic> topicList;
    private List<Topic> topicSecondList;
    private List<PaiPinInfo> qiPaiRecommendInfoList;
    private List<String> partnerList;
    private SpecialInfoService specialInfoService;
    private AuctionRecordService auctionRecordService;
    private TodayInfoService todayInfoService;
    /**
     * Every receiver created by the register methods below is added here, so unregisterMyReceiver
     * can unregister all of them in one pass.
     */
    private List<BroadcastReceiver> receiverList = new ArrayList();
    /**
     * Last bound ad banner, kept so memoryRecovery can stop its autoplay.
     */
    private BannerView mBannerView;
    /**
     * Only the first bound partner view is kept; later binds reuse it for setLogoUrlList and
     * memoryRecovery destroys it.
     */
    private PartnerHorizontalView partnerHorizontalView;
    /**
     * Loading dialog shared by all remind clicks; it is created lazily, and the remind receiver
     * dismisses it and sets it to null on any BROADCAST_REMIND.
     */
    private AlertDialog alert;

    public TodayAdapter(Activity activity, List<Topic> topicSecondList, List<ADInfo> adInfoList,
                        List<Banner> bannerList, List<SpecialInfo> specialList,
                        List<PaiPinInfo> recommendList, List<PaiPinInfo> paiPinInfoList,
                        List<Topic> topicList, List<PaiPinInfo> qiPaiRecommendInfoList,
                        List<String> partnerList) {
        // The activity must be non-null because its resources and inflater are read at once.
        this.activity = activity;
        this.resources = this.activity.getResources();
        // Null lists become empty lists so that the size() calls in the offset arithmetic do not
        // fail before the first setter runs.
        this.topicSecondList = topicSecondList == null ? new ArrayList() : topicSecondList;
        this.adInfoList = adInfoList == null ? new ArrayList() : adInfoList;
        this.bannerList = bannerList == null ? new ArrayList() : bannerList;
        this.specialList = specialList == null ? new ArrayList() : specialList;
        this.recommendList = recommendList == null ? new ArrayList() : recommendList;
        this.paiPinInfoList = paiPinInfoList == null ? new ArrayList() : paiPinInfoList;
        this.topicList = topicList == null ? new ArrayList() : topicList;
        this.qiPaiRecommendInfoList = qiPaiRecommendInfoList == null ? new ArrayList() : qiPaiRecommendInfoList;
        this.partnerList = partnerList == null ? new ArrayList() : partnerList;

        this.layoutInflater = LayoutInflater.from(this.activity);
        shareRole = SharedPreferencesRole.getInstance(this.activity);
        // The services are obtained through getInstance with the activity; their results come back
        // as the broadcasts that the receivers below listen for.
        specialInfoService = SpecialInfoService.getInstance(this.activity);
        auctionRecordService = AuctionRecordService.getInstance(this.activity);
        todayInfoService = TodayInfoService.getInstance(this.activity);
    }

    /**
     * The count is one always-present shortcut row plus one row per section item, plus the
     * placeholder rows for ads, qi-pai title, topic and partners.
     */
    @Override
    public int getItemCount() {
        // Example: suppose the ad placeholder counts 1, there are 2 banners,
        // multipleCollectionsShowNone returns 4 for 1 special and 3 auctions, there are 4 topics,
        // 2 qi-pai items, and the partner placeholder counts 1. Then the total is 1+1+2+4+1+1+2+1
        // = 13, and the rows are 0 ad, 1 shortcut, 2–3 banners, 4 special, 5–7 auctions, 8 topic,
        // 9 title, 10–11 items, 12 partners.
        int itemCount = 1 + JudgmentDataUtil.getCollectionDataPlaceHolder(adInfoList) + bannerList.size()
                + JudgmentDataUtil.multipleCollectionsShowNone(specialList, recommendList, paiPinInfoList)
                + showTopic(topicList) + JudgmentDataUtil.getCollectionDataPlaceHolder(qiPaiRecommendInfoList)
                + qiPaiRecommendInfoList.size() + JudgmentDataUtil.getCollectionDataPlaceHolder(partnerList);
        return itemCount;
    }

    @Override
    public int getItemViewType(int position) {
        // A position that matches no check keeps -1, which onCreateViewHolder turns into the
        // no-auction row; this covers the slot that multipleCollectionsShowNone adds when the
        // three auction-related lists give no rows.
        int type = -1;
        // The ad check runs first; when there are no ads the shortcut row takes position 0 and
        // isADView returns false there.
        if (isADView(position)) {
            type = 0;
        } else if (isQuickView(position)) {
            type = 1;
        } else if (isTempADView(position)) {
            type = 2;
        } else if (isSpecialView(position)) {
            type = 3;
        } else if (isRecommendView(position)) {
            type = 4;
        } else if (isAuctionView(position)) {
            type = 5;
        } else if (isTopicView(position)) {
            type = 6;
        } else if (isQiPaiTitleView(position)) {
            type = 7;
        } else if (isQiPaiRecommendView(position)) {
            type = 8;
        } else if (isPartnerView(position)) {
            type = 13;
        }

        return type;
    }

    /**
     * 判断当前显示的是否是是轮播广告的view
     */
    private boolean isADView(int position) {
        // The ad row exists only when adInfoList has data, and it is always position 0.
        return JudgmentDataUtil.hasCollectionData(adInfoList) ? JudgmentDataUtil.isCurrentItem(position, 0) : false;
    }

    /**
     * 判断当前显是否是快捷栏的view
     */
    private boolean isQuickView(int position) {
        // The shortcut row always exists and sits at the ad placeholder index: 0 without ads, 1
        // with them.
        return JudgmentDataUtil.isCurrentItem(position, JudgmentDataUtil.getCollectionDataPlaceHolder(adInfoList));
    }

    /**
     * 判断当前显示的是否是临时广告的view
     */
    private boolean isTempADView(int position) {
        // The banner range starts at the shortcut row's index; because onBindViewHolder subtracts
        // the placeholder plus 1, the first banner is one position after the shortcut row.
        return JudgmentDataUtil.isCurrentRangeItem(position,
                JudgmentDataUtil.getCollectionDataPlaceHolder(adInfoList),
                JudgmentDataUtil.getCollectionDataPlaceHolder(adInfoList) + bannerList.size());
    }

    /**
     * 判断当前是否是专场
     */
    private boolean isSpecialView(int position) {
        // The special rows follow the banners; each later range starts where the previous
        // section's range ends.
        return JudgmentDataUtil.isCurrentRangeItem(position,
                JudgmentDataUtil.getCollectionDataPlaceHolder(adInfoList) + bannerList.size(),
                JudgmentDataUtil.getCollectionDataPlaceHolder(adInfoList)
                        + bannerList.size() + specialList.size());
    }

    /**
     * 判断当前是否是今日推荐
     */
    private boolean isRecommendView(int position) {
        // With 1 ad placeholder, 2 banners and 1 special, this range starts from 4, and the first
        // recommend row gets dataIndex position−1−1−2−1.
        return JudgmentDataUtil.isCurrentRangeItem(position,
                JudgmentDataUtil.getCollectionDataPlaceHolder(adInfoList)
                        + bannerList.size() + specialList.size(),
                JudgmentDataUtil.getCollectionDataPlaceHolder(adInfoList)
                        + bannerList.size() + specialList.size() + recommendList.size());
    }

    /**
     * 判断当前是否是今日拍卖
     */
    private boolean isAuctionView(int position) {
        // The auction rows come after recommendations; their end bound is the last position the
        // three lists cover.
        return JudgmentDataUtil.isCurrentRangeItem(position,
                JudgmentDataUtil.getCollectionDataPlaceHolder(adInfoList)
                        + bannerList.size() + specialList.size() + recommendList.size(),
                JudgmentDataUtil.getCollectionDataPlaceHolder(adInfoList) + bannerList.size() +
                        specialList.size() + recommendList.size() + paiPinInfoList.size());
    }

    /**
     * 首页话题决策,当话题有[3--5]个时，才显示话题
     */
    private int showTopic(List<Topic> topicList) {
        // Returns 1 only for 3, 4 or 5 topics; with 2 or 6 topics it returns 0, so no topic row is
        // counted or bound.
        return JudgmentDataUtil.hasCollectionData(topicList) && topicList.size() >= 3 && topicList.size() <= 5 ? 1 : 0;
    }

    /**
     * 判断当前是否是话题typeView
     */
    private boolean isTopicView(int position) {
        boolean flag = false;
        if (showTopic(topicList) > 0) {
            // The topic row comes right after the whole special/recommend/auction block, or after
            // the no-auction row when that block is empty.
            flag = JudgmentDataUtil.isCurrentItem(position,
                    JudgmentDataUtil.getCollectionDataPlaceHolder(adInfoList) + bannerList.size() +
                            JudgmentDataUtil.multipleCollectionsShowNone(specialList, recommendList, paiPinInfoList)
                            + showTopic(topicList));
        }
        return flag;
    }

    /**
     * 判断当前是否是启拍推荐的typeView
     */
    private boolean isQiPaiTitleView(int position) {
        boolean flag = false;
        if (JudgmentDataUtil.hasCollectionData(qiPaiRecommendInfoList)) {
            // The title row is counted only when there are qi-pai items and sits one past the
            // topic slot; in the worked example that is position 9.
            flag = JudgmentDataUtil.isCurrentItem(position, JudgmentDataUtil.getCollectionDataPlaceHolder(adInfoList) + bannerList.size() +
                    JudgmentDataUtil.multipleCollectionsShowNone(specialList, recommendList, paiPinInfoList)
                    + showTopic(topicList) + JudgmentDataUtil.getCollectionDataPlaceHolder(qiPaiRecommendInfoList));
        }
        return flag;
    }

    /**
     * 判断当前是否正在显示启拍推荐商品列表View
     */
    private boolean isQiPaiRecommendView(int position) {
        // The items fill the range after the title row, one position per entry in
        // qiPaiRecommendInfoList.
        return JudgmentDataUtil.isCurrentRangeItem(position,
                JudgmentDataUtil.getCollectionDataPlaceHolder(adInfoList) + bannerList.size() +
                        JudgmentDataUtil.multipleCollectionsShowNone(specialList, recommendList, paiPinInfoList)
                        + showTopic(topicList) + JudgmentDataUtil.getCollectionDataPlaceHolder(qiPaiRecommendInfoList),
                JudgmentDataUtil.getCollectionDataPlaceHolder(adInfoList) + bannerList.size() +
                        JudgmentDataUtil.multipleCollectionsShowNone(specialList, recommendList, paiPinInfoList)
                        + showTopic(topicList) + JudgmentDataUtil.getCollectionDataPlaceHolder(qiPaiRecommendInfoList)
                        + qiPaiRecommendInfoList.size());
    }

    /**
     * 判断当前是否是合作方的view
     */
    private boolean isPartnerView(int position) {
        // The partner row is always the last position; calling getItemCount here keeps it last
        // whatever the other sections hold.
        return JudgmentDataUtil.hasCollectionData(partnerList) ?
                JudgmentDataUtil.isCurrentItem(position, getItemCount() - 1) : false;
    }

    /**
     * update首页轮播图数据
     */
    public void setAdInfoList(List<ADInfo> adInfoList) {
        // notifyDataSetChanged is used rather than a range update because a size change in any
        // section shifts the positions of every later section.
        this.adInfoList = adInfoList;
        notifyDataSetChanged();
    }

    /**
     * update首页临时广告数据
     */
    public void setBannerList(List<Banner> bannerList) {
        this.bannerList = bannerList;
        notifyDataSetChanged();
    }

    /**
     * update首页当日专场数据
     */
    public void setSpecialList(List<SpecialInfo> specialList) {
        this.specialList = specialList;
        notifyDataSetChanged();
    }

    /**
     * update首页今日推荐数据
     */
    public void setRecommendList(List<PaiPinInfo> recommendList) {
        this.recommendList = recommendList;
        notifyDataSetChanged();
    }

    /**
     * update首页今日拍卖数据
     */
    public void setPaiPinInfoList(List<PaiPinInfo> paiPinInfoList) {
        this.paiPinInfoList = paiPinInfoList;
        notifyDataSetChanged();
    }

    /**
     * update首页艺文集锦数据
     */
    public void setTopicList(List<Topic> topicList) {
        this.topicList = topicList;
        notifyDataSetChanged();
    }

    /**
     * update首页启拍推荐数据
     */
    public void setQiPaiRecommendInfoList(List<PaiPinInfo> qiPaiRecommendInfoList) {
        this.qiPaiRecommendInfoList = qiPaiRecommendInfoList;
        notifyDataSetChanged();
    }

    /**
     * update首页合作方数据
     */
    public void setPartnerList(List<String> partnerList) {
        this.partnerList = partnerList;
        notifyDataSetChanged();
    }

    /**
     * update首页快捷栏图片地址
     */
    public void setTopicSecondList(List<Topic> topicSecondList) {
        this.topicSecondList = topicSecondList;
        // Only the shortcut row shows these images, and its position depends only on the ad
        // placeholder, so a single item refresh is enough.
        notifyItemChanged(JudgmentDataUtil.getCollectionDataPlaceHolder(adInfoList));
    }


    /**
     * 初始化ViewHolder
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Stored before inflating, since findViewByLayout reads the field rather than taking the
        // parent as an argument.
        this.parent = parent;
        RecyclerView.ViewHolder holder = null;
        // The cases mirror the type numbers from getItemViewType; an unknown type falls to default
        // and returns a null holder.
        switch (viewType) {
            case -1:
                holder = new NoAuctionViewHolder(findViewByLayout(R.layout.fragment_no_paipin));
                break;
            case 0:
                holder = new Today.ADViewHolder(findViewByLayout(R.layout.today_item_ad));
                break;
            case 1:
                holder = new Today.ShortcutViewHolder(findViewByLayout(R.layout.today_item_quick_layout));
                break;
            case 2:
                holder = new Today.BannerViewHolder(findViewByLayout(R.layout.today_banner_item_layout));
                break;
            case 3:
                holder = new Today.SpecialViewHolder(findViewByLayout(R.layout.auction_special_item_layout));
                break;
            case 4:
                holder = new Today.RecommendViewHolder(findViewByLayout(R.layout.auction_recommend_item_layout));
                break;
            case 5: //正在拍卖ViewHolder
                holder = new Today.AuctionGoodsViewHolder(findViewByLayout(R.layout.auction_today_goods_item_layout));
                break;
            case 6: //文化
                holder = new Today.CultureViewHolder(findViewByLayout(R.layout.today_item_culture_layout));
                break;
            case 7: //启拍推荐title
                holder = new Today.QiPaiTitleViewHolder(findViewByLayout(R.layout.today_item_title_layout));
                break;
            case 8: //启拍推荐content
                holder = new Today.QiPaiRecommendViewHolder(findViewByLayout(R.layout.today_item_qipai_recommend_layout));
                break;
            case 13:
                holder = new Today.PartnerViewHolder(findViewByLayout(R.layout.partner_list_layout));
                break;
            default:
                break;
        }
        return holder;
    }

    private View findViewByLayout(int layout) {
        // attachToRoot is false because the RecyclerView attaches item views itself.
        return layoutInflater.inflate(layout, parent, false);
    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Binding dispatches on the holder class, not the view type, so each branch relies on
        // onCreateViewHolder pairing types and holders one to one.
        if (holder instanceof Today.ADViewHolder) { //轮播广告
            if (JudgmentDataUtil.hasCollectionData(adInfoList)) {
                // The banner height comes from MyAndroidUtils.getHeightByScale with ratio
                // arguments 16 and 7, so the row height follows the screen.
                int imageHeight = MyAndroidUtils.getHeightByScale(activity, 0, 0,
                        0, 16, 7);
                ViewGroup.LayoutParams params = ((Today.ADViewHolder) holder).bannerView.getLayoutParams();
                params.height = imageHeight;
                ((Today.ADViewHolder) holder).bannerView.setLayoutParams(params);
                boolean startPlay = false;
                // Autoplay is switched on only when there is more than one ad image; a single
                // image stays still.
                if (adInfoList.size() > 1) { //多张图片才可以轮播
                    startPlay = true;
                }
                mBannerView = ((Today.ADViewHolder) holder).bannerView;
                // The list, the autoplay flag and a 4000 ms interval go to the banner view, which
                // is kept in mBannerView so it can be stopped later.
                mBannerView.setADInfo(adInfoList, startPlay, 4000);
            } else {
                LogUtil.d(TAG, "没有轮播图片");
            }
        } else if (holder instanceof Today.ShortcutViewHolder) { //快捷方式
            // The labels come from role preferences under FRIEND_ACTIVITY and WELFARE_ACTIVITY and
            // are empty when not stored.
            String friend_activity = shareRole.getString("FRIEND_ACTIVITY", "");
            String welfare_activity = shareRole.getString("WELFARE_ACTIVITY", "");
            ((Today.ShortcutViewHolder) holder).tv_friend.setText(friend_activity);
            ((Today.ShortcutViewHolder) holder).tv_welfare.setText(welfare_activity);

            // Sizes are fractions of a 750-wide design; the welfare and friend images also resize
            // their clickable RelativeLayout containers to match.
            setLayoutParam(322, 254, ((Today.ShortcutViewHolder) holder).iv_first_img, null);
            setLayoutParam(396, 122, ((Today.ShortcutViewHolder) holder).iv_welfare_img, ((Today.ShortcutViewHolder) holder).rl_welfare);
            setLayoutParam(396, 123, ((Today.ShortcutViewHolder) holder).iv_friend_img, ((Today.ShortcutViewHolder) holder).rl_friend);
            // Images are loaded only when there are exactly three entries: index 0 goes to the
            // first image, 1 to welfare, and 2 to friend.
            if (topicSecondList.size() == 3) {
                for (int i = 0; i < topicSecondList.size(); i++) {
                    Topic mTopic = topicSecondList.get(i);
                    String imgUrl = AlimmdnUtil.modifyImagePath(mTopic.getImages());
                    LogUtil.d(TAG, "首页2广告位：" + mTopic.getTitle() + "\t图片地址：" + mTopic.getImages());
                    if (i == 0) {
                        GlideUtils.loadStringRes(((Today.ShortcutViewHolder) holder).iv_first_img, imgUrl, null, null);
                    } else if (i == 1) {
                        GlideUtils.loadStringRes(((Today.ShortcutViewHolder) holder).iv_welfare_img, imgUrl, null, null);
                    } else {
                        GlideUtils.loadStringRes(((Today.ShortcutViewHolder) holder).iv_friend_img, imgUrl, null, null);
                    }
                }
            }
            ((Today.ShortcutViewHolder) holder).iv_first_img.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The first image opens a fixed web page, while the friend container opens an
                    // in-app activity.
                    MyAndroidUtils.goToWebView(activity, "http://webapp.auction.example/game/firstshow/index.html");
                }
            });

            ((Today.ShortcutViewHolder) holder).rl_friend.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(activity, FriendCircleCommunionActivity2.class);
                    activity.startActivity(intent);
                }
            });

            ((Today.ShortcutViewHolder) holder).rl_welfare.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    MyAndroidUtils.goToWebView(activity, "http://webapp.auction.example/game/freshman/index.html");
                }
            });
        } else if (holder instanceof Today.BannerViewHolder) { //临时广告
            if (JudgmentDataUtil.hasCollectionData(bannerList)) {
                // Example: with ads present, the first banner is at position 2, so dataIndex is
                // 2−1−1 = 0.
                int dataIndex = position - JudgmentDataUtil.getCollectionDataPlaceHolder(adInfoList) - 1;
                final Banner banner = bannerList.get(dataIndex);
                int imageHeight = MyAndroidUtils.getHeightByScale(activity, 0, 0,
                        0, 16, 7);
                LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) ((Today.BannerViewHolder) holder).imageView
                        .getLayoutParams();
                params.height = imageHeight;

                // The first banner gets a 15dp top margin to set it off from the shortcut row; the
                // banners after it get 3dp.
                if (dataIndex == 0) {
                    params.setMargins(0, DensityUtil.dip2px(activity, 15), 0, 0);
                } else {
                    params.setMargins(0, DensityUtil.dip2px(activity, 3), 0, 0);
                }

                ((Today.BannerViewHolder) holder).imageView.setLayoutParams(params);
                LogUtil.d(TAG, "临时广告图片地址：" + AlimmdnUtil.modifyImagePath(banner.getImg()));
                GlideUtils.loadStringRes(((Today.BannerViewHolder) holder).imageView, AlimmdnUtil.modifyImagePath(banner.getImg()), null, null);
                ((Today.BannerViewHolder) holder).imageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        String url = banner.getUrl();
                        // A banner with an empty url logs and does nothing on click.
                        if (!TextUtils.isEmpty(url)) {
                            LogUtil.d(TAG, "title:" + banner.getTitle() + "\timg:" + banner.getImg() + "\turl:" + banner.getUrl());
                            MyAndroidUtils.goToWebView(activity, url);
                        } else {
                            LogUtil.d(TAG, "title:" + banner.getTitle() + "\t没有跳转的链接地址");
                        }

                    }
                });
            } else {
                LogUtil.d(TAG, "暂无临时广告数据");
            }
        } else if (holder instanceof Today.SpecialViewHolder) { //专场
            if (JudgmentDataUtil.hasCollectionData(specialList)) {
                // The special index skips the ad placeholder, the shortcut row and all banners.
                int dataIndex = position - JudgmentDataUtil.getCollectionDataPlaceHolder(adInfoList)
                        - 1 - bannerList.size();
                final SpecialInfo specialInfo = specialList.get(dataIndex);
                int pid = specialInfo.getId();
                //Special专场
                if (dataIndex == 0) {
                    //设置专场标题
                    ((Today.SpecialViewHolder) holder).iv_type_title.setVisibility(View.VISIBLE);
                    TitleUtil.setTitleWidthAndHeight(activity, 750, 103, ((Today.SpecialViewHolder) holder).iv_type_title);
                } else {
                    ((Today.SpecialViewHolder) holder).iv_type_title.setVisibility(View.GONE);
                }

                ((Today.SpecialViewHolder) holder).tv_type_name.setText(specialInfo.getName());
                // This requests the watcher count for this session; the reply arrives through the
                // count receiver, which matches on pid.
                specialInfoService.getSpecialCount(pid, 0); //请求专场围观数量
                // The receiver lives in the view tag, so a recycled holder keeps one registered
                // receiver and only changes its target id; broadcasts for the previous item then
                // fail the id check.
                MyBroadcastReceiver countReceiver = (MyBroadcastReceiver) ((Today.SpecialViewHolder) holder).tv_onLook.getTag();

                if (countReceiver == null) {
                    countReceiver = registerCountReceiver(pid, ((Today.SpecialViewHolder) holder).tv_onLook, 0);
                    ((Today.SpecialViewHolder) holder).tv_onLook.setTag(countReceiver);
                } else {
                    countReceiver.setPaiPinId(pid);
                }

                // The countdown receiver is retargeted the same way, by swapping the SpecialInfo
                // it reads on each tick.
                MyBroadcastReceiver timeReceiver = (MyBroadcastReceiver) ((Today.SpecialViewHolder) holder).tv_last_time.getTag();
                if (timeReceiver == null) {
                    timeReceiver = specialLastTimeReceiver(specialInfo, ((Today.SpecialViewHolder) holder).tv_last_time);
                    ((Today.SpecialViewHolder) holder).tv_last_time.setTag(timeReceiver);
                } else {
                    timeReceiver.setSpecialInfo(specialInfo);
                }

                ((Today.SpecialViewHolder) holder).tv_special_count.setText("共计" + specialInfo.getProductCount() + "个拍品");
                // The special image uses ratio arguments 2 and 1 for its height.
                int imageHeight = MyAndroidUtils.getHeightByScale(activity, 0, 0,
                        0, 2, 1);
                ViewGroup.LayoutParams params = ((Today.SpecialViewHolder) holder).iv_special_pic.getLayoutParams();
                params.height = imageHeight;
                ((Today.SpecialViewHolder) holder).iv_special_pic.setLayoutParams(params);
                GlideUtils.loadStringRes(((Today.SpecialViewHolder) holder).iv_special_pic, AlimmdnUtil.modifyImagePath(specialInfo.getPic()), null, null);
                LogUtil.d(TAG, "专场地址:" + AlimmdnUtil.modifyImagePath(specialInfo.getPic()));
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // StringTool.isFastClick filters rapid repeat taps so only one detail
                        // screen is opened.
                        if (!StringTool.isFastClick()) {
                            Intent detailIntent = new Intent(activity, SpecialPerformanceActivity.class);
                            Bundle myBundle = new Bundle();
                            myBundle.putParcelable("BUNDLE_PAIPIN_CONTENT", specialInfo);
                            detailIntent.putExtras(myBundle);
                            detailIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
                            activity.startActivity(detailIntent);
                        }
                    }
                });
            } else {
                LogUtil.d(TAG, "今日专场暂无数据");
            }
        } else if (holder instanceof Today.RecommendViewHolder) { //今日推荐
            if (JudgmentDataUtil.hasCollectionData(recommendList)) {
                // The recommend index also skips every special row.
                int dataIndex = position - JudgmentDataUtil.getCollectionDataPlaceHolder(adInfoList)
                        - 1 - bannerList.size() - specialList.size();
                String title = shareRole.getString("TITLE_RECOMMEND", "");

                ((Today.RecommendViewHolder) holder).tv_recommend_type_name.setText(title);
                // The recommendation title image shows on its first row only when there are no
                // specials, so the block title appears once, at the top of whichever section comes
                // first.
                if (!JudgmentDataUtil.hasCollectionData(specialList) && dataIndex == 0) { //如果专场不存在，根据此dataIndex条件设定块标题
                    //设置推荐标题
                    ((Today.RecommendViewHolder) holder).iv_type_title.setVisibility(View.VISIBLE);
                    TitleUtil.setTitleWidthAndHeight(activity, 750, 103, ((Today.RecommendViewHolder) holder).iv_type_title);
                } else {
                    ((Today.RecommendViewHolder) holder).iv_type_title.setVisibility(View.GONE);
                }

                final PaiPinInfo recommendAuction = recommendList.get(dataIndex);
                int imageHeight = MyAndroidUtils.getHeightByScale(activity, 0, 0,
                        0, 2, 1);
                ViewGroup.LayoutParams params = ((Today.RecommendViewHolder) holder).iv_recommend_goods.getLayoutParams();
                params.height = imageHeight;
                ((Today.RecommendViewHolder) holder).iv_recommend_goods.setLayoutParams(params);

                // The image field depends on getPosition: 2 or 3 use the tomorrow main picture, 4
                // uses the fixed-price picture, and any other value leaves an empty path.
                int type = recommendAuction.getPosition();
                String imgUrl = "";
                switch (type) {
                    case 2:
                    case 3:
                        imgUrl = recommendAuction.getPicMainTomorrow();
                        break;

                    case 4:
                        imgUrl = recommendAuction.getPicFixedPrice();
                        break;
                }

                LogUtil.d(TAG, "掌柜推荐商品图：" + AlimmdnUtil.modifyImagePath(imgUrl));
                GlideUtils.loadStringRes(((Today.RecommendViewHolder) holder).iv_recommend_goods, AlimmdnUtil.modifyImagePath(imgUrl), null, null);
                ((Today.RecommendViewHolder) holder).tv_recommend_goods_name.setText(recommendAuction.getPaipinName());
                // The recommendation countdown receiver is stored on the time view and retargeted
                // through setPaiPinInfo on reuse.
                MyBroadcastReceiver lastTimeReceiver = (MyBroadcastReceiver) ((Today.RecommendViewHolder) holder).tv_recommend_last_time.getTag();
                if (lastTimeReceiver == null) {
                    lastTimeReceiver = recommendReceiver(recommendAuction, ((Today.RecommendViewHolder) holder).tv_recommend_last_time);
                    ((Today.RecommendViewHolder) holder).tv_recommend_last_time.setTag(lastTimeReceiver);
                } else {
                    lastTimeReceiver.setPaiPinInfo(recommendAuction);
                }

                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // A recommendation opens TodayDetailActivity with the item, its id, the
                        // flag "today" and BUNDLE_OBJECT set to 1; the auction branch below omits
                        // BUNDLE_OBJECT.
                        Intent intent = new Intent(activity, TodayDetailActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putParcelable("BUNDLE_PAIPIN_CONTENT", recommendAuction);
                        bundle.putString("BUNDLE_DETAIL_FLAG", "today");
                        bundle.putInt("BUNDLE_OBJECT", 1);
                        bundle.putInt("BUNDLE_PAIPIN_ID", recommendAuction.getId());
                        intent.putExtras(bundle);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
                        activity.startActivity(intent);
                    }
                });
            } else {
                LogUtil.d(TAG, "今日推荐暂无数据");
            }
        } else if (holder instanceof Today.AuctionGoodsViewHolder) { //今日拍卖
            if (JudgmentDataUtil.hasCollectionData(paiPinInfoList)) {
                // The auction index skips the specials and recommendations as well.
                int dataIndex = position - JudgmentDataUtil.getCollectionDataPlaceHolder(adInfoList)
                        - 1 - bannerList.size() - specialList.size() - recommendList.size();
                final PaiPinInfo todayAuction = paiPinInfoList.get(dataIndex);
                // The auction block's title shows on its first row only when both specials and
                // recommendations are empty.
                if (!JudgmentDataUtil.hasCollectionData(specialList) && !JudgmentDataUtil.hasCollectionData(recommendList) && dataIndex == 0) { //如果专场和推荐都不存在，根据此dataIndex条件设定块标题
                    //设置拍卖标题
                    ((Today.AuctionGoodsViewHolder) holder).iv_type_title.setVisibility(View.VISIBLE);
                    TitleUtil.setTitleWidthAndHeight(activity, 750, 103, ((Today.AuctionGoodsViewHolder) holder).iv_type_title);
                } else {
                    ((Today.AuctionGoodsViewHolder) holder).iv_type_title.setVisibility(View.GONE);
                }
                //今日拍卖商品
                int imageHeight = MyAndroidUtils.getHeightByScale(activity, 0, 0,
                        0, 2, 1);
                ViewGroup.LayoutParams params1 = ((Today.AuctionGoodsViewHolder) holder).iv_good.getLayoutParams();
                params1.height = imageHeight;
                ((Today.AuctionGoodsViewHolder) holder).iv_good.setLayoutParams(params1);

                LogUtil.d(TAG, "今日拍卖商品图：" + AlimmdnUtil.modifyImagePath(todayAuction.getPicMainTomorrow()));
                GlideUtils.loadStringRes(((Today.AuctionGoodsViewHolder) holder).iv_good, AlimmdnUtil.modifyImagePath(todayAuction.getPicMainTomorrow()), null, null);
                int iv_paddingTop = DensityUtil.dip2px(activity, 0); //这里iv_paddingTop=0
                // The label bar is placed 21dp above the bottom of the image. For example, with an
                // image height of 375px and a density of 2, the top margin is 375+0−42 = 333.
                int ll_top = imageHeight + iv_paddingTop - DensityUtil.dip2px(activity, 21);
                RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
                        RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                lp.setMargins(0, ll_top, DensityUtil.dip2px(activity, 20), 0);
                lp.width = RelativeLayout.LayoutParams.MATCH_PARENT;
                ((Today.AuctionGoodsViewHolder) holder).ll_label.setLayoutParams(lp);

                final int paipinId = todayAuction.getId();
                final String paipinName = todayAuction.getPaipinName();

                LogUtil.myD(TAG + ",苏工拍卖:" + paipinId + "," + paipinName);

                ((Today.AuctionGoodsViewHolder) holder).list_item_title.setText(StringTool.sub(paipinName, 18));
                ((Today.AuctionGoodsViewHolder) holder).tv_praise.setText(String.valueOf(todayAuction.getLoveCount()));

                long s_price = todayAuction.getS_price();
                // The current highest bid is requested with the start price; registerPriceReceiver
                // writes the reply into list_label_title3.
                auctionRecordService.getMaxValue(paipinId, String.valueOf(s_price));
                ((Today.AuctionGoodsViewHolder) holder).list_label_title3.setText("");
                // A login id of 0 means not logged in; logged-in users get their real remind state
                // from the server, while others see the not-reminded look straight away.
                if (SharedPreferencesLogin.getInstance(activity).getId() != 0) { //已经登录
                    todayInfoService.remindOrNot(SharedPreferencesLogin.getInstance(activity).getId(), paipinId); //获取是否已经提醒了

                } else {
                    ((Today.AuctionGoodsViewHolder) holder).iv_remind.setBackgroundResource(R.drawable.remind_nor);
                    ((Today.AuctionGoodsViewHolder) holder).tv_remind.setText(resources.getString(R.string.remind_no));
                    ((Today.AuctionGoodsViewHolder) holder).tv_remind.setTextColor(resources.getColor(R.color.tv_grey));
                }

                // Each auction row keeps four receivers, each tagged on a different view: remind,
                // socket price change, highest price and countdown.
                MyBroadcastReceiver aRemind = (MyBroadcastReceiver) ((Today.AuctionGoodsViewHolder) holder).list_item_remind.getTag();
                if (aRemind == null) {
                    aRemind = registerRemindReceiver(paipinId, ((Today.AuctionGoodsViewHolder) holder).iv_remind, ((Today.AuctionGoodsViewHolder) holder).tv_remind);
                    ((Today.AuctionGoodsViewHolder) holder).list_item_remind.setTag(aRemind);
                } else {
                    aRemind.setPaiPinId(paipinId);
                }

                // The price-change receiver holds the whole PaiPinInfo because it needs the start
                // price and end state to request a refresh.
                MyBroadcastReceiver priceChangeTag = (MyBroadcastReceiver) ((Today.AuctionGoodsViewHolder) holder).list_label_title2.getTag();
                if (priceChangeTag == null) { //接收价格变动广播
                    priceChangeTag = priceChangeBySocket(todayAuction);
                    ((Today.AuctionGoodsViewHolder) holder).list_label_title2.setTag(priceChangeTag);
                } else {
                    priceChangeTag.setPaiPinInfo(todayAuction);
                }

                MyBroadcastReceiver priceTag = (MyBroadcastReceiver) ((Today.AuctionGoodsViewHolder) holder).list_label_title3.getTag();
                if (priceTag == null) {
                    priceTag = registerPriceReceiver(paipinId, ((Today.AuctionGoodsViewHolder) holder).list_label_title3,
                            ((Today.AuctionGoodsViewHolder) holder).list_label_title2);
                    ((Today.AuctionGoodsViewHolder) holder).list_label_title3.setTag(priceTag);
                } else {
                    priceTag.setPaiPinId(paipinId);
                }
                //拍品时间
                MyBroadcastReceiver timeTag = (MyBroadcastReceiver) ((Today.AuctionGoodsViewHolder) holder).list_item_time.getTag();
                // The countdown receiver is given every view it toggles, because on each tick it
                // switches the row between the not-started, bidding and ended layouts.
                if (timeTag == null) {
                    timeTag = countdownReceiver(todayAuction,
                            ((Today.AuctionGoodsViewHolder) holder).list_item_time
                            , ((Today.AuctionGoodsViewHolder) holder).tv_count_down
                            , ((Today.AuctionGoodsViewHolder) holder).ll_count_down
                            , ((Today.AuctionGoodsViewHolder) holder).tv_hour_1
                            , ((Today.AuctionGoodsViewHolder) holder).tv_minute_1
                            , ((Today.AuctionGoodsViewHolder) holder).tv_second_1
                            , ((Today.AuctionGoodsViewHolder) holder).list_label_title1
                            , ((Today.AuctionGoodsViewHolder) holder).list_item_remind
                            , ((Today.AuctionGoodsViewHolder) holder).list_label_title2);
                    ((Today.AuctionGoodsViewHolder) holder).list_item_time.setTag(timeTag);
                } else {
                    timeTag.setPaiPinInfo(todayAuction);
                }

                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) { //拍品详情
                        Intent detailIntent = new Intent(activity, TodayDetailActivity.class);
                        Bundle myBundle = new Bundle();
                        myBundle.putParcelable("BUNDLE_PAIPIN_CONTENT", todayAuction);
                        myBundle.putInt("BUNDLE_PAIPIN_ID", todayAuction.getId());
                        myBundle.putString("BUNDLE_DETAIL_FLAG", "today");
                        detailIntent.putExtras(myBundle);
                        detailIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
                        activity.startActivity(detailIntent);
                    }
                });

                ((Today.AuctionGoodsViewHolder) holder).list_item_remind.setOnClickListener(new View.OnClickListener() { //提醒我
                    @Override
                    public void onClick(View v) {
                        if (!StringTool.isFastClick()) {
                            // Users who are not logged in are sent to LoginActivity; logged-in
                            // users send a remind toggle and see the shared loading dialog until a
                            // remind broadcast dismisses it.
                            if (!SharedPreferencesLogin.getInstance(activity).alreadLogin()) {
                                Intent loginintent = new Intent(activity, LoginActivity.class);
                                loginintent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
                                activity.startActivity(loginintent);
                            } else {
                                todayInfoService.remind(SharedPreferencesLogin.getInstance(activity).getId(), paipinId);
                                // One dialog is reused, but the remind receiver sets it to null
                                // after dismissing, so the next click builds a new one.
                                if (alert == null) {
                                    alert = AlertDialogUtil.LoadingDefault(activity, "提交中···");
                                }
                                alert.show();
                            }
                        }
                    }
                });

                ((Today.AuctionGoodsViewHolder) holder).list_item_share.setOnClickListener(new View.OnClickListener() { //分享我
                    @Override
                    public void onClick(View v) {
                        if (!StringTool.isFastClick()) {
                            // Sharing passes the login id, the share view, the number 0 and the
                            // auction item to CommonService.
                            CommonService.getInstance(activity, activity)
                                    .shareTo(SharedPreferencesLogin.getInstance(activity).getId(), ((Today.AuctionGoodsViewHolder) holder).list_item_share, 0, todayAuction, null);
                        }
                    }
                });
            } else {
                LogUtil.d(TAG, "今日拍卖暂无数据");
            }
        } else if (holder instanceof Today.CultureViewHolder) { //文化资讯
            if (JudgmentDataUtil.hasCollectionData(topicList)) {
                ((Today.CultureViewHolder) holder).ll_three_contain.setVisibility(View.GONE);
                ((Today.CultureViewHolder) holder).ll_four_contain.setVisibility(View.GONE);
                ((Today.CultureViewHolder) holder).ll_five_contain.setVisibility(View.GONE);
                // Only sizes 3, 4 and 5 have a layout; this matches showTopic, which gives the row
                // only for those counts.
                switch (topicList.size()) {
                    case 3:
                        ((Today.CultureViewHolder) holder).ll_three_contain.setVisibility(View.VISIBLE);
                        List<ImageView> threeList = ((Today.CultureViewHolder) holder).threeStyleList;
                        setImageViewLogic(threeList);
                        break;
                    case 4:
                        ((Today.CultureViewHolder) holder).ll_four_contain.setVisibility(View.VISIBLE);
                        List<ImageView> fourList = ((Today.CultureViewHolder) holder).fourStyleList;
                        setImageViewLogic(fourList);
                        break;
                    case 5:
                        ((Today.CultureViewHolder) holder).ll_five_contain.setVisibility(View.VISIBLE);
                        List<ImageView> fiveList = ((Today.CultureViewHolder) holder).fiveStyleList;
                        setImageViewLogic(fiveList);
                        break;
                    default:
                        break;
                }
            } else {
                LogUtil.d(TAG, "暂无话题数据");
            }

        } else if (holder instanceof Today.QiPaiTitleViewHolder) { //首页启拍推荐的title
            TitleUtil.setTitleWidthAndHeight(activity, 750, 103, ((Today.QiPaiTitleViewHolder) holder).iv_title);
        } else if (holder instanceof Today.QiPaiRecommendViewHolder) { //首页启拍推荐
            if (JudgmentDataUtil.hasCollectionData(qiPaiRecommendInfoList)) {
                // Example: in the worked layout, position 10 gives 10−1−1−2−4−1−1 = 0, the first
                // qi-pai item.
                int dataposation = position - JudgmentDataUtil.getCollectionDataPlaceHolder(adInfoList)
                        - 1 - bannerList.size()
                        - JudgmentDataUtil.multipleCollectionsShowNone(specialList, recommendList, paiPinInfoList)
                        - showTopic(topicList)
                        - JudgmentDataUtil.getCollectionDataPlaceHolder(qiPaiRecommendInfoList);
                final PaiPinInfo paiPinInfo = qiPaiRecommendInfoList.get(dataposation);

                String imgUrl = AlimmdnUtil.modifyImagePath(paiPinInfo.getPicFixedPrice());
                // The cell width is half the screen after 10px of spacing. On a 1080px screen this
                // is 535 wide and 535*3/4 = 401 high.
                int windowWidth = (MyAndroidUtils.getScreenWidth(activity) - 10) / 2;//两边间距之外
                int itemHeight = windowWidth * 3 / 4;
                ViewGroup.LayoutParams param = ((Today.QiPaiRecommendViewHolder) holder).iv_recommend.getLayoutParams();
                param.width = windowWidth;
                param.height = itemHeight;
                ((Today.QiPaiRecommendViewHolder) holder).iv_recommend.setLayoutParams(param);

                GridLayoutManager.LayoutParams layoutParams = (GridLayoutManager.LayoutParams) holder.itemView.getLayoutParams();
                layoutParams.width = windowWidth;
                int marginLeft = 0;
                // The indices alternate between grid columns: even indices get no left margin, odd
                // ones get 10px, and every cell gets a 20px bottom margin.
                if (dataposation % 2 == 0) { //左边的元素
                    marginLeft = 0;
                } else {
                    marginLeft = 10;
                }
                layoutParams.setMargins(marginLeft, 0, 0, 20);
                holder.itemView.setLayoutParams(layoutParams);

                LogUtil.d(TAG, "今日启拍推荐商品图地址：" + imgUrl);
                GlideUtils.loadStringRes(((Today.QiPaiRecommendViewHolder) holder).iv_recommend, imgUrl, null, null);

                String paiPinName = paiPinInfo.getPaipinName();
                ((Today.QiPaiRecommendViewHolder) holder).tv_title.setText(StringTool.sub(paiPinName, 18));
                // The price text is the Constants.RMBTag prefix followed by getY_price.
                String price = Constants.RMBTag + paiPinInfo.getY_price();
                ((Today.QiPaiRecommendViewHolder) holder).tv_price.setText(price);
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent detailIntent = new Intent(activity, FixedPriceDetailActivity_ptr.class);
                        Bundle myBundle = new Bundle();
                        myBundle.putParcelable("BUNDLE_PAIPIN_CONTENT", paiPinInfo);
                        myBundle.putInt("BUNDLE_PAIPIN_ID", paiPinInfo.getId());
                        myBundle.putString("BUNDLE_DETAIL_FLAG", "fixedPrice");
                        detailIntent.putExtras(myBundle);
                        detailIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
                        activity.startActivity(detailIntent);
                    }
                });

            } else {
                LogUtil.d(TAG, "暂无启拍推荐数据");
            }
        } else if (holder instanceof Today.PartnerViewHolder) {
            if (JudgmentDataUtil.hasCollectionData(partnerList)) {
                // Only the first partner view is kept; later binds update that stored view, even
                // if a different holder is being bound.
                if (partnerHorizontalView == null) {
                    partnerHorizontalView = ((Today.PartnerViewHolder) holder).partnerHorizontalView;
                }
                partnerHorizontalView.setLogoUrlList(partnerList);
            } else {
                LogUtil.d(TAG, "暂无合作数据");
            }
        } else if (holder instanceof NoAuctionViewHolder) {
            ((NoAuctionViewHolder) holder).btn_goto_all.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!StringTool.isFastClick()) {
                        Intent intent = new Intent();
                        // The no-auction row's button only sends BROADCAST_REFRESH_TODAY; whatever
                        // listens for it handles the navigation.
                        intent.setAction("BROADCAST_REFRESH_TODAY");
                        activity.sendBroadcast(intent); //去往全部
                    }
                }
            });

        } else {
            LogUtil.d(TAG, "未知的ViewHolder类型");
        }
    }

    /**
     * Scales a 750-wide design size to the screen. For example, 322 by 254 on a 1080px screen
     * gives width (int)(1080*0.4293) = 463 and height 463*254/322 = 365.
     */
    private void setLayoutParam(int w, int h, ImageView iv, RelativeLayout rl) {
        float screenWidth = 750;
        float widthRadio = w / screenWidth;
        int imageWidth = (int) (MyAndroidUtils.getScreenWidth(activity) * widthRadio);
        int imageHeight = imageWidth * h / w;
        ViewGroup.LayoutParams layoutParams = iv.getLayoutParams();
        layoutParams.width = imageWidth;
        layoutParams.height = imageHeight;
        iv.setLayoutParams(layoutParams);
        // A null container means only the image is resized.
        if (rl != null) {
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) rl.getLayoutParams();
            params.width = imageWidth;
            params.height = imageHeight;
            rl.setLayoutParams(params);
        }


    }

    /**
     * 专场的围观人数
     */
    private MyBroadcastReceiver registerCountReceiver(int pid, final TextView onlook, final int type) {
        // The receiver compares its current target id with BUNDLE_OBJECT, so only the row showing
        // that session updates.
        MyBroadcastReceiver countReceiver = new MyBroadcastReceiver(pid) {
            @Override
            public void onReceive(Context context, Intent intent) {
                int currentPaiPinId = getPaiPinId();
                Bundle myBundle = intent.getExtras();
                String code = myBundle.getString("BUNDLE_EXCEPTION_FLAG");
                int myPid = myBundle.getInt("BUNDLE_OBJECT");
                if (currentPaiPinId == myPid) {
                    // Code "1001" carries the count, and a missing count shows as zero; code
                    // "1002" and any other code are only logged.
                    if (code != null && code.equals("1001")) {
                        int count = myBundle.getInt("BUNDLE_SECIAL_COUNT", -1);
                        LogUtil.myD("围观数量count:" + count);
                        if (count != -1) {
                            onlook.setText(count + "次围观");
                        } else {
                            onlook.setText("0次围观");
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

        // The type chooses the action string to register for; this adapter passes only 0.
        if (type == 0) {
            MyAndroidUtils.registerAppReceiver(activity, countReceiver, new IntentFilter(" BROADCAST_TODAY_SPECIAL_COUNT"));
        }
        if (type == 1) {
            MyAndroidUtils.registerAppReceiver(activity, countReceiver, new IntentFilter(" BROADCAST_TOMORROW_SPECIAL_COUNT"));
        }
        receiverList.add(countReceiver);
        return countReceiver;
    }

    /**
     * 专场的时间
     */
    private MyBroadcastReceiver specialLastTimeReceiver(SpecialInfo specialInfo, final TextView lastTime) {
        MyBroadcastReceiver timeReceiver = new MyBroadcastReceiver(specialInfo) {
            @Override
            public void onReceive(Context context, Intent intent) {
                // The SpecialInfo is read on each tick, so retargeting with setSpecialInfo takes
                // effect on the next countdown broadcast.
                SpecialInfo current = getSpecialInfo();
                long startTime = current.getTimeStr(); //开始时间
                long endTime = current.getTimeEnd(); // 结束时间
                long currentTime = SystemDateTimeService.CurrentSystemDateTime; //今日时间
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                if (currentTime < startTime) { //未开始
                    lastTime.setVisibility(View.VISIBLE);
                    lastTime.setTextColor(Color.parseColor("#212121"));
                    // substring(11) keeps the characters after the first 11 of Timestamp2Str's
                    // result; for a yyyy-MM-dd HH:mm:ss string that is the time of day.
                    lastTime.setText("开始时间：" + TimeUtil.Timestamp2Str(startTime).substring(11));
                } else if (currentTime >= endTime) { //已结束
                    lastTime.setVisibility(View.VISIBLE);
                    lastTime.setTextColor(resources.getColor(R.color.tv_grey));
                    lastTime.setText("拍卖已结束");
                } else if (currentTime >= startTime && currentTime < endTime) { //进行中
                    // The remaining time is split on commas into day, hour, minute and second;
                    // one-digit parts are padded, so "1,5,3,12" shows as 1 day 05:03:12, and the
                    // day part is left out when it is "0".
                    String times = TimeUtil.dateDiffDToSecond(endTime - currentTime);
                    if (times != null) {
                        String[] strs = times.split(",");
                        String day = strs[0];
                        String hour, minute, second;
                        if (strs[1].length() == 2) hour = strs[1];
                        else hour = "0" + strs[1];
                        if (strs[2].length() == 2) minute = strs[2];
                        else minute = "0" + strs[2];
                        if (strs[3].length() == 2) second = strs[3];
                        else second = "0" + strs[3];
                        lastTime.setVisibility(View.VISIBLE);
                        lastTime.setTextColor(Color.parseColor("#a40000"));
                        if (day.equals("0")) {
                            lastTime.setText("剩余" + hour + "时" + minute + "分" + second + "秒");
                        } else {
                            lastTime.setText("剩余" + day + "天" + hour + "时" + minute + "分" + second + "秒");
                        }
                    }
                } else {
                    LogUtil.myE("数据错误商品号" + current.getId());
                }
            }
        };
        MyAndroidUtils.registerAppReceiver(activity, timeReceiver, new IntentFilter("BROADCAST_COUNTDOWN")); //注册倒计时广播
        receiverList.add(timeReceiver);
        return timeReceiver;
    }

    /**
     * 今日推荐的进行中时间
     */
    private MyBroadcastReceiver recommendReceiver(PaiPinInfo paiPinInfo, final TextView lastTime) {
        // This is the same countdown as for specials, but it reads getTimeS and getTimeE from the
        // PaiPinInfo it currently targets.
        MyBroadcastReceiver timeReceiver = new MyBroadcastReceiver(paiPinInfo) {
            @Override
            public void onReceive(Context context, Intent intent) {
                PaiPinInfo current = getPaiPinInfo();
                long startTime = current.getTimeS(); //开始时间
                long endTime = current.getTimeE(); // 结束时间
                long currentTime = SystemDateTimeService.CurrentSystemDateTime; //今日时间
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                if (currentTime < startTime) { //未开始
                    lastTime.setVisibility(View.VISIBLE);
                    lastTime.setTextColor(Color.parseColor("#212121"));
                    lastTime.setText("开始时间：" + TimeUtil.Timestamp2Str(startTime).substring(11));
                } else if (currentTime >= endTime) { //已结束
                    lastTime.setVisibility(View.VISIBLE);
                    lastTime.setTextColor(resources.getColor(R.color.tv_grey));
                    lastTime.setText("拍卖已结束");
                } else if (currentTime >= startTime && currentTime < endTime) { //进行中
                    String times = TimeUtil.dateDiffDToSecond(endTime - currentTime);
                    if (times != null) {
                        String[] strs = times.split(",");
                        String day = strs[0];
                        String hour, minute, second;
                        if (strs[1].length() == 2) hour = strs[1];
                        else hour = "0" + strs[1];
                        if (strs[2].length() == 2) minute = strs[2];
                        else minute = "0" + strs[2];
                        if (strs[3].length() == 2) second = strs[3];
                        else second = "0" + strs[3];
                        lastTime.setVisibility(View.VISIBLE);
                        lastTime.setTextColor(Color.parseColor("#a40000"));
                        if (day.equals("0")) {
                            lastTime.setText("剩余" + hour + "时" + minute + "分" + second + "秒");
                        } else {
                            lastTime.setText("剩余" + day + "天" + hour + "时" + minute + "分" + second + "秒");
                        }
                    }
                } else {
                    LogUtil.myE("数据错误商品号" + current.getId());
                }
            }
        };
        MyAndroidUtils.registerAppReceiver(activity, timeReceiver, new IntentFilter("BROADCAST_COUNTDOWN")); //注册倒计时广播
        receiverList.add(timeReceiver);
        return timeReceiver;
    }

    /**
     * 提醒我
     */
    private MyBroadcastReceiver registerRemindReceiver(int paiPinPid, final ImageView remindImage, final TextView remindText) {
        // A single BROADCAST_REMIND receiver per row handles both the state query replies and the
        // toggle replies.
        MyBroadcastReceiver remindReceiver = new MyBroadcastReceiver(paiPinPid) {
            @Override
            public void onReceive(Context context, Intent intent) {
                // The shared loading dialog is dismissed before the id check, so a remind reply
                // for any item closes it.
                AlertDialogUtil.LoadingDismis(alert);
                alert = null;
                int currentPaiPinId = getPaiPinId();
                Bundle myBundle = intent.getExtras();
                String receiverTag = myBundle.getString("BUNDLE_REMIND_REMIND_RECEIVER_TAG");
                // Tag "0" replies carry BUNDLE_REMIND_ORNOT_FLAG, with 1001 for reminded and 1002
                // for not reminded.
                if (receiverTag != null && receiverTag.equals("0")) {
                    String isCode = myBundle.getString("BUNDLE_REMIND_ORNOT_FLAG");
                    int myPaipinId = myBundle.getInt("BUNDLE_REMIND_PAIPINID", -1);
                    if (currentPaiPinId == myPaipinId) { //当前item在刷新
                        if (isCode != null && isCode.equals("1001")) { //已提醒
                            remindImage.setBackgroundResource(R.drawable.remind_select);
                            remindText.setText(resources.getString(R.string.remind_ok));
                            remindText.setTextColor(resources.getColor(R.color.tv_checked_bg));
                        } else if (isCode != null && isCode.equals("1002")) { //已取消
                            remindImage.setBackgroundResource(R.drawable.remind_nor);
                            remindText.setText(resources.getString(R.string.remind_no));
                            remindText.setTextColor(resources.getColor(R.color.tv_grey));
                        } else {
                            LogUtil.myD("提醒失败0：" + isCode);
                            MyAndroidUtils.returnCodePrompt(activity, isCode, myBundle);
                        }
                    }
                } else if (receiverTag != null && receiverTag.equals("1")) {
                    String code = myBundle.getString("BUNDLE_REMIND_FLAG");
                    int myPaipinId = myBundle.getInt("BUNDLE_REMIND_PAIPINID", -1);
                    if (currentPaiPinId == myPaipinId) { //当前item在刷新
                        if (code != null && code.equals("10002")) { //已提醒
                            remindImage.setBackgroundResource(R.drawable.remind_select);
                            remindText.setText(resources.getString(R.string.remind_ok));
                            remindText.setTextColor(resources.getColor(R.color.tv_checked_bg));
                        } else if (code != null && code.equals("10003")) { //已取消
                            remindImage.setBackgroundResource(R.drawable.remind_nor);
                            remindText.setText(resources.getString(R.string.remind_no));
                            remindText.setTextColor(resources.getColor(R.color.tv_grey));
                        } else if (code != null && code.equals("1024")) { //预约失败,该拍品已经过期 或者离开拍时间太接近
                            Toast.makeText(activity, "预约失败,该拍品已经过期 或者离开拍时间太接近", Toast.LENGTH_SHORT).show();
                        } else if (code != null && code.equals("1025")) { //该拍品状态无法预约，只针对今日 明日拍品预约
                            Toast.makeText(activity, "该拍品状态无法预约，只针对今日 明日拍品预约", Toast.LENGTH_SHORT).show();
                        } else {
                            LogUtil.myD("提醒失败1：" + code);
                            MyAndroidUtils.returnCodePrompt(activity, code, myBundle);
                        }
                    }
                } else {
                    LogUtil.myD("未知的提醒广播类型,receiverTag=" + receiverTag);
                }
            }
        };
        MyAndroidUtils.registerAppReceiver(activity, remindReceiver, new IntentFilter("BROADCAST_REMIND"));
        receiverList.add(remindReceiver);
        return remindReceiver;
    }

    /**
     * 价格变动监听Key: BROADCAST_SOCKET_PRICE_CHANGE
     * <pre>
     * 备注: socket修改最高价通知
     * </pre>
     */
    private MyBroadcastReceiver priceChangeBySocket(PaiPinInfo paiPinInfo) {
        // The broadcast carries no id check, so every bound auction row re-requests its own
        // highest price on each socket price change, except rows whose item is over.
        MyBroadcastReceiver priceReceiver = new MyBroadcastReceiver(paiPinInfo) {
            @Override
            public void onReceive(Context context, Intent intent) {
                PaiPinInfo info = getPaiPinInfo();
                if (info != null) {
                    int paiPinId2 = info.getId();
                    if (paipinIsOver(info)) {
                        LogUtil.myD(TAG + ",收到价格变动广播，但是本拍品已结束。id:" + paiPinId2 + ",名称："
                                + info.getPaipinName());
                    } else {
                        auctionRecordService.getMaxValue(paiPinId2, String.valueOf(info.getS_price()));
                        LogUtil.myE(TAG + ",收到价格变动广播，开始刷新数据。" + paiPinId2);
                    }
                } else {
                    LogUtil.myD(TAG + "获取最高价，Info is null");
                }
            }
        };
        MyAndroidUtils.registerAppReceiver(activity, priceReceiver, new IntentFilter("BROADCAST_SOCKET_PRICE_CHANGE"));
        receiverList.add(priceReceiver);
        return priceReceiver;
    }

    /**
     * 拍品已经结束了
     */
    private boolean paipinIsOver(PaiPinInfo info) {
        // An item counts as over when its state is 6 or 7, or when the shared system time is past
        // its actual end time.
        int state = info.getState();
        boolean isOver;
        if (state == 6 || state == 7) {
            isOver = true;
        } else {
            long l1 = info.getActualEndTim();
            long l2 = SystemDateTimeService.CurrentSystemDateTime;
            if (l2 > l1) {
                isOver = true;
            } else {
                isOver = false;
            }

        }
        return isOver;
    }

    /**
     * 最高价
     */
    private MyBroadcastReceiver registerPriceReceiver(int Pid, final TextView text, final TextView priceFlag) {
        // The reply is applied only when the code is "1001" and the id matches the receiver's
        // current target.
        MyBroadcastReceiver priceReceiver = new MyBroadcastReceiver(Pid) {
            @Override
            public void onReceive(Context context, Intent intent) {
                int currentPaiPinId = getPaiPinId();
                Bundle myBundle = intent.getExtras();
                String code = myBundle.getString("BUNDLE_EXCEPTION_FLAG");
                if (code != null && code.equals("1001")) { // 1001最高价
                    int myPaipinId = myBundle.getInt("BUNDLE_REMIND_PAIPINID", -1);
                    if (currentPaiPinId == myPaipinId) { //当前item在刷新
                        String currentPrice = myBundle.getString("BUNDLE_MAX_PRICE");
                        String startPrice = myBundle.getString("BUNDLE_START_PRICE");
                        currentPrice = StringTool.formatPrice(currentPrice);
                        // A formatted price above zero is shown as a whole number; zero means no
                        // bid yet, so the start price is shown instead.
                        if (Double.parseDouble(currentPrice) > 0) {
                            text.setText("" + Integer.parseInt(currentPrice));
                        } else { //未出价的拍品显示起拍价
                            text.setText(startPrice);
                        }
                        priceFlag.setText(resources.getString(R.string.detail_price_flag2));
                    }
                }else {
                    Log.d("最高价", "最高价：" + code + "--currentPaiPinId:" + currentPaiPinId);

                }
            }
        };
        MyAndroidUtils.registerAppReceiver(activity, priceReceiver, new IntentFilter("BROADCAST_GET_MAXVALUE"));
        receiverList.add(priceReceiver);
        return priceReceiver;
    }

    /**
     * 拍品的时间
     */
    private MyBroadcastReceiver countdownReceiver(PaiPinInfo info, final TextView timeTitle, final TextView tv_count_down, final LinearLayout ll_count_down,
                                                  final TextView tv_hour, final TextView tv_minute, final TextView tv_second, final TextView tagTtitle,
                                                  final LinearLayout list_item_remind, final TextView priceFlag) {
        MyBroadcastReceiver timeReceiver = new MyBroadcastReceiver(info) {
            @Override
            public void onReceive(Context context, Intent intent) {
                PaiPinInfo info = getPaiPinInfo();

                // States 6 and 7 end the auction whatever the clock says: the row shows the ended
                // text and the remind button is disabled.
                int state = info.getState();
                if (state == 6 || state == 7) {
                    timeTitle.setVisibility(View.GONE);
                    tv_count_down.setVisibility(View.VISIBLE);
                    ll_count_down.setVisibility(View.GONE);
                    tv_count_down.setText("本拍品已结束");
                    tagTtitle.setText("已结束");
                    priceFlag.setText(resources.getString(R.string.detail_price_flag3));
                    list_item_remind.setEnabled(false);
                    return;
                }
                // The remind button is enabled again here because a recycled row may have been
                // disabled by an ended item.
                list_item_remind.setEnabled(true);

                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                long startL = info.getTimeS(); //开始时间
                // The end bound is getActualEndTim, the same field paipinIsOver uses, not
                // getTimeE.
                long endL = info.getActualEndTim(); // 结束时间
                // A start time at or after the end time is only logged; the time checks below
                // still run.
                if (startL >= endL) {
                    LogUtil.myD("错误数据，开始时间大于等于结束时间。paipInId=" + info.getId());
                }
                long currentL = SystemDateTimeService.CurrentSystemDateTime; //今日时间
                if (currentL < startL) { //未开始
                    timeTitle.setVisibility(View.VISIBLE);
                    timeTitle.setText("开始时间：");
                    tv_count_down.setVisibility(View.VISIBLE);
                    ll_count_down.setVisibility(View.GONE);
                    tv_count_down.setText(TimeUtil.Timestamp2Str(startL).substring(11));
                    tagTtitle.setText("未开始");
                    priceFlag.setText(resources.getString(R.string.detail_price_flag1));
                } else if (currentL >= startL && currentL < endL) { //进行中
                    String times = TimeUtil.dateDiffDToSecond(endL - currentL);
                    if (times != null) {
                        timeTitle.setVisibility(View.VISIBLE);
                        tv_count_down.setVisibility(View.GONE);
                        ll_count_down.setVisibility(View.VISIBLE);
                        timeTitle.setText("距结束：");
                        tagTtitle.setText("竞拍中");
                        priceFlag.setText(resources.getString(R.string.detail_price_flag2));
                        String[] strs = times.split(",");
                        // Only the hour, minute and second parts go into the boxes, without
                        // padding; the day part is not shown.
                        tv_hour.setText("" + strs[1]);
                        tv_minute.setText("" + strs[2]);
                        tv_second.setText("" + strs[3]);
                    }
                } else if (currentL >= endL) { //已结束
                    timeTitle.setVisibility(View.GONE);
                    tv_count_down.setVisibility(View.VISIBLE);
                    ll_count_down.setVisibility(View.GONE);
                    tv_count_down.setText("本拍品已结束");
                    tagTtitle.setText("已结束");
                    priceFlag.setText(resources.getString(R.string.detail_price_flag3));
                    list_item_remind.setEnabled(false);
                } else {
                    LogUtil.myD("未知错误");
                }
            }
        };
        MyAndroidUtils.registerAppReceiver(activity, timeReceiver, new IntentFilter("BROADCAST_COUNTDOWN")); //注册倒计时广播
        receiverList.add(timeReceiver);
        return timeReceiver;
    }

    /**
     * The loop runs over the view list and reads topics by the same index, so the layout chosen
     * for the list size must not have more images than there are topics.
     */
    private void setImageViewLogic(List<ImageView> imageViewList) {
        final int size = imageViewList.size();
        for (int i = 0; i < size; i++) {
            final Topic topic = topicList.get(i);
            final String url = AlimmdnUtil.modifyImagePath(topic.getImages());
            final String link = topic.getAdUrl();
            // The first image spans the screen at 5:2; the others are half-width at 3:2, except in
            // the four-topic layout, which keeps their layout sizes.
            if (i == 0) {
                calculatedWidthAndHeight(5, 2, imageViewList.get(i), false);
            } else {
                if (size != 4) {
                    calculatedWidthAndHeight(3, 2, imageViewList.get(i), true);
                }
            }
            GlideUtils.loadStringRes(imageViewList.get(i), url, null, null);
            imageViewList.get(i).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The topic visit is reported before the link check, so taps on a topic
                    // without a link are counted too.
                    todayInfoService.HuaTiFangWen(topic.getId());
                    if (!TextUtils.isEmpty(link)) {
                        LogUtil.d(TAG, "Id:" + topic.getId() + "title:" + topic.getTitle() + "\timg:" + url + "\turl:" + link);
                        MyAndroidUtils.goToWebView(activity, link);
                    } else {
                        LogUtil.d(TAG, "title:" + topic.getTitle() + "\t没有跳转的链接地址");
                    }
                }
            });
        }
    }

    /**
     * On a 1080px screen, half width is 537; a 3:2 call sets 537 wide and 358 high, and a 5:2 call
     * without a width sets the height to 1080*2/5 = 432.
     */
    private void calculatedWidthAndHeight(int widthRatio, int heightRatio, ImageView imageView, boolean needSetImageWidth) {
        int screenWidth = MyAndroidUtils.getScreenWidth(activity);
        int imgTwoWidth = (screenWidth - 6) / 2;
        int mHeight = imgTwoWidth * heightRatio / widthRatio;
        ViewGroup.LayoutParams layoutParams = imageView.getLayoutParams();
        if (needSetImageWidth) {
            layoutParams.width = imgTwoWidth;
        } else {
            mHeight = screenWidth * heightRatio / widthRatio;
        }
        layoutParams.height = mHeight;
        imageView.setLayoutParams(layoutParams);
    }

    /**
     * Every receiver is unregistered from the activity, then the list is set to null, so a second
     * call skips straight to memoryRecovery.
     */
    public void unregisterMyReceiver() {
        if (receiverList != null) {
            for (final BroadcastReceiver receiver : receiverList) {
                if (receiver != null) {
                    activity.unregisterReceiver(receiver);
                }
            }
            receiverList.clear();
            receiverList = null;
        }
        memoryRecovery();
    }

    /**
     * clear() empties the list objects themselves, and the constructor and setters keep the
     * caller's references, so the lists the caller passed in are emptied too.
     */
    private void memoryRecovery() {
        LogUtil.e(TAG, "memoryRecovery()");
        if (adInfoList != null) {
            adInfoList.clear();
            adInfoList = null;
        }

        if (bannerList != null) {
            bannerList.clear();
            bannerList = null;
        }

        if (specialList != null) {
            specialList.clear();
            specialList = null;
        }

        if (recommendList != null) {
            recommendList.clear();
            recommendList = null;
        }

        if (paiPinInfoList != null) {
            paiPinInfoList.clear();
            paiPinInfoList = null;
        }

        if (qiPaiRecommendInfoList != null) {
            qiPaiRecommendInfoList.clear();
            qiPaiRecommendInfoList = null;
        }

        if (partnerList != null) {
            partnerList.clear();
            partnerList = null;
        }

        if (topicList != null) {
            topicList.clear();
            topicList = null;
        }

        if (topicSecondList != null) {
            topicSecondList.clear();
            topicSecondList = null;
        }

        if (activity != null) {
            activity = null;
        }

        if (parent != null) {
            parent = null;
        }

        if (layoutInflater != null) {
            layoutInflater = null;
        }

        if (mBannerView != null) {
            // Stops the ad banner's autoplay before dropping the reference.
            mBannerView.stopPlay();
            mBannerView = null;
        }

        if (partnerHorizontalView != null) {
            // Lets the partner view release its own resources through onPartnerHorizontalDestory.
            partnerHorizontalView.onPartnerHorizontalDestory();
            partnerHorizontalView = null;
        }

        if (shareRole != null) {
            shareRole = null;
        }

        if (specialInfoService != null) {
            specialInfoService = null;
        }

        if (auctionRecordService != null) {
            auctionRecordService = null;
        }

        if (todayInfoService != null) {
            todayInfoService = null;
        }
    }
}
