/*
 * Renders the detail screen of one auction item as a RecyclerView with exactly three rows. Row 0
 * is a header with an image banner, prices and a join button, and row 1 is a three-tab bar. Row 2
 * shows properties, a notice or comments depending on the static
 * HistoryDetailActivity.commentFlag, which both getItemViewType and the tab bar read. Data arrives
 * through the constructor and the setters and is read at bind time, with the image and comment
 * lists handed on to two child adapters. unregisterMyReceiver unregisters any receivers held in
 * receiverList and then releases the lists and child adapters through memoryRecovery.
 */
package com.lorneno.qipai.adapter.history;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.support.v7.widget.LinearLayoutManager;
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

import com.lorneno.qipai.R;
import com.lorneno.qipai.activity.basic.VideoPlayActivity;
import com.lorneno.qipai.activity.login.LoginActivity;
import com.lorneno.qipai.activity.mine.join.JoinBusinessActivity;
import com.lorneno.qipai.activity.mine.setting.SettingActivity;
import com.lorneno.qipai.activity.today.HistoryDetailActivity;
import com.lorneno.qipai.adapter.DetailCommentAdapter;
import com.lorneno.qipai.adapter.DetailImageAdapter3;
import com.lorneno.qipai.constants.Constants;
import com.lorneno.qipai.dao.SharedPreferencesLogin;
import com.lorneno.qipai.dao.SharedPreferencesRole;
import com.lorneno.qipai.data.FriendCommentInfo;
import com.lorneno.qipai.data.PaiPinCommentInfo;
import com.lorneno.qipai.data.PaiPinInfo;
import com.lorneno.qipai.data.SysPicInfo;
import com.lorneno.qipai.myService.TodayInfoService;
import com.lorneno.qipai.tools.business.MyAndroidUtils;
import com.lorneno.qipai.tools.common.DensityUtil;
import com.lorneno.qipai.tools.common.LogUtil;
import com.lorneno.qipai.tools.common.Network;
import com.lorneno.qipai.tools.common.VideoUtil;
import com.lorneno.qipai.ui.BannerView.BannerViewNoLink;
import com.lorneno.qipai.ui.MyListView;

import java.util.ArrayList;
import java.util.List;

/**
 * Adapter for the item detail list; onCreateViewHolder inflates one layout per ITEM_TYPE and
 * onBindViewHolder fills it from paiPinInfo, the lists set below and static values of
 * HistoryDetailActivity.
 */
public class HistoryDetailAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Log prefix built from the runtime class name, so a subclass would log under its own name.
     */
    private final String myTag = getClass().getSimpleName();
    /**
     * Id of the item given to the constructor; it stays 0 when that item is null.
     */
    private int paiPinId = 0;
    private PaiPinInfo paiPinInfo;
    private ArrayList<FriendCommentInfo> friendCommentInfoList = null;

    /**
     * Banner images for the header row; each entry's getShopingPic value becomes one banner URL.
     */
    private ArrayList<SysPicInfo> picInfoList = new ArrayList<>();
    /**
     * Detail images shown in the property row; the setter swaps the reference, and binding then
     * pushes it into detailImageAdapter.
     */
    private ArrayList<SysPicInfo> detailPicInfoList = new ArrayList<>();
    /**
     * Comments whose count labels the third tab and which are pushed into detailCommentAdapter
     * when the comment row binds.
     */
    private ArrayList<PaiPinCommentInfo> paiPinCommentInfoList = new ArrayList<>();
    private final Activity mActivity;
    private final LayoutInflater mLayoutInflater;
    private TodayInfoService todayInfoService;
    /**
     * Created once in the constructor with the empty initial list, so its data only changes
     * through setPicInfoList during binding.
     */
    private DetailImageAdapter3 detailImageAdapter;
    /**
     * Created once in the constructor with the empty initial comment list and refreshed on each
     * bind of the comment row.
     */
    private DetailCommentAdapter detailCommentAdapter;
    /**
     * Holds the header holder from its most recent bind.
     */
    private ADViewHolder adViewHolder;

    /**
     * Stores the caller's list itself, not a copy; RecyclerView only redraws the property row
     * after the adapter is notified of a change.
     */
    public void setDetailPicInfoList(ArrayList<SysPicInfo> detailPicInfoList) {
        this.detailPicInfoList = detailPicInfoList;
    }

    /**
     * Stores the caller's list itself; the tab label and the comment row pick it up on their next
     * bind.
     */
    public void setPaiPinCommentInfoList(ArrayList<PaiPinCommentInfo> paiPinCommentInfoList) {
        this.paiPinCommentInfoList = paiPinCommentInfoList;
    }

    /**
     * Replaces the item read by the header and property rows; paiPinId keeps the id taken in the
     * constructor.
     */
    public void setPaiPinInfo(PaiPinInfo paiPinInfo) {
        this.paiPinInfo = paiPinInfo;
    }

    /**
     * Stores the caller's list itself, so memoryRecovery later clears that same list object.
     */
    public void setPicInfoList(ArrayList<SysPicInfo> picInfoList) {
        this.picInfoList = picInfoList;
    }

    /**
     * View types of the rows; their ordinal values (0 to 4) are the int view types passed between
     * getItemViewType and onCreateViewHolder, so reordering the constants changes those numbers.
     */
    public enum ITEM_TYPE {
        ITEM_TYPE_AD, ITEM_TYPE_OPERATE, ITEM_TYPE_PROPERTY, ITEM_TYPE_NOTE, ITEM_TYPE_COMMENT
    }

    /**
     * Last bound maximum price and markup from the item, copied here each time the header binds.
     */
    private long m_price;
    private long fudu;
    private BroadcastReceiver imgListReceiver;
    private List<BroadcastReceiver> receiverList;

    /**
     * Keeps the item and the activity, creates the inflater, service and both child adapters up
     * front so binding never has to create them; a null item is only logged, leaving paiPinId at
     * 0.
     */
    public HistoryDetailAdapter(Activity context, PaiPinInfo paiPinInfo) {
        this.mActivity = context;
        this.paiPinInfo = paiPinInfo;
        // friendCommentInfoList starts as null, so this check always passes and the field becomes
        // an empty list.
        if (friendCommentInfoList == null) {
            this.friendCommentInfoList = new ArrayList<>();
        }
        receiverList = new ArrayList<>();
        mLayoutInflater = LayoutInflater.from(mActivity);
        todayInfoService = TodayInfoService.getInstance(mActivity);
        // Both child adapters get the current (empty) lists; later data reaches them through their
        // own setters during binding.
        detailImageAdapter = new DetailImageAdapter3(mActivity, detailPicInfoList);
        detailCommentAdapter = new DetailCommentAdapter(mActivity, paiPinCommentInfoList);
        SharedPreferencesRole.getInstance(mActivity).getString("DELAYED_TIME", "0");
        if (paiPinInfo != null) {
            paiPinId = paiPinInfo.getId();
        } else {
            LogUtil.myD(myTag + ",paiPinInfo is null");
        }


    }


    /**
     * Inflates the layout that matches the view type and wraps it in the matching holder; an
     * unknown type is logged and null is returned.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder = null;
        View itemView = null;
        // Types are compared by ordinal because getItemViewType returns the enum ordinal, for
        // example 2 for ITEM_TYPE_PROPERTY.
        if (viewType == ITEM_TYPE.ITEM_TYPE_AD.ordinal()) {
            itemView = mLayoutInflater.inflate(R.layout.history_detail_item_ad, parent, false);
            viewHolder = new ADViewHolder(itemView);
        } else if (viewType == ITEM_TYPE.ITEM_TYPE_OPERATE.ordinal()) {
            itemView = mLayoutInflater.inflate(R.layout.today_detail_item_operate, parent, false);
            viewHolder = new OperateViewHolder(itemView);
        } else if (viewType == ITEM_TYPE.ITEM_TYPE_PROPERTY.ordinal()) {
            itemView = mLayoutInflater.inflate(R.layout.today_detail_item_property2, parent, false);
            viewHolder = new PropertyViewHolder(itemView);
        } else if (viewType == ITEM_TYPE.ITEM_TYPE_NOTE.ordinal()) {
            itemView = mLayoutInflater.inflate(R.layout.today_detail_item_note, parent, false);
            viewHolder = new NoteViewHolder(itemView);
        } else if (viewType == ITEM_TYPE.ITEM_TYPE_COMMENT.ordinal()) {
            itemView = mLayoutInflater.inflate(R.layout.today_detail_item_comment, parent, false);
            viewHolder = new CommentViewHolder(itemView);
        } else {
            LogUtil.myE(myTag + ",未知的ViewType=" + viewType);
        }

        return viewHolder;
    }

    /**
     * Dispatches on the holder's class rather than on position, so each branch fills only its own
     * row kind; the row at position 2 changes kind with commentFlag.
     */
    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        // Header row: banner, title, end price, the three price labels and the join button.
        if (holder instanceof ADViewHolder) {
            adViewHolder = (ADViewHolder) holder;
            if (paiPinInfo != null) {
                // The banner and label placement are set only when there is at least one image;
                // otherwise only a log line is written and the banner keeps its previous state.
                if (picInfoList != null && picInfoList.size() > 0) {
                    int length = picInfoList.size();
                    String[] imageUrls = new String[length];
                    for (int i = 0; i < picInfoList.size(); i++) {
                        String imageUrl = picInfoList.get(i).getShopingPic();
                        imageUrls[i] = imageUrl;
                    }
                    // Banner height comes from MyAndroidUtils.getHeightByScale and is written into
                    // the banner's existing layout params so its width rules stay as in the
                    // layout.
                    int height = MyAndroidUtils.getHeightByScale(mActivity, 0, 0, 0, 4, 3);
                    ViewGroup.LayoutParams layoutParams = ((ADViewHolder) holder).bannerView.getLayoutParams();
                    layoutParams.height = height;
                    ((ADViewHolder) holder).bannerView.setLayoutParams(layoutParams);
                    // Scrolling is enabled only for two or more images; a single image is shown
                    // without it.
                    boolean isScroll = false;
                    if (imageUrls.length > 1) {
                        isScroll = true;
                    }
                    ((ADViewHolder) holder).bannerView.setADInfo(imageUrls, isScroll, 4000);

                    // Puts the label strip 21dp above the banner's bottom edge; for example a
                    // 600px banner at density 2 gives 600 - 42 = 558px top margin.
                    int ll_top = height - DensityUtil.dip2px(mActivity, 21);

                    // Fresh params fill the parent width with wrapped height and add a 20dp right
                    // margin, replacing any margins from the layout file.
                    RelativeLayout.LayoutParams layout = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                    layout.setMargins(0, ll_top, DensityUtil.dip2px(mActivity, 20), 0);
                    ((ADViewHolder) holder).ll_label.setLayoutParams(layout);

                } else {
                    Log.d(myTag, "没有轮播图片");
                }

                ((ADViewHolder) holder).list_label_title3.setText(""+HistoryDetailActivity.endPrice);
                ((ADViewHolder) holder).tv_title.setText(paiPinInfo.getPaipinName());
                // A price of zero or less is shown as "--"; for example 0 shows "--" and 1200
                // shows RMBTag followed by 1200.
                m_price = paiPinInfo.getM_price();
                int state = paiPinInfo.getState();

                if (state == 6 || state == 7) {
                    if (m_price <= 0) {
                        ((ADViewHolder) holder).tv_one_price.setText("--");
                    } else
                        ((ADViewHolder) holder).tv_one_price.setText(Constants.RMBTag + m_price);
                } else {
                    if (m_price <= 0) {
                        ((ADViewHolder) holder).tv_one_price.setText("--");
                    } else
                        ((ADViewHolder) holder).tv_one_price.setText(Constants.RMBTag + m_price);
                }
                ((ADViewHolder) holder).tv_lowst_price.setText(Constants.RMBTag + paiPinInfo.getS_price());
                // The markup is shown with the currency tag and no zero check, so a markup of 0 is
                // shown with the tag followed by 0.
                fudu = paiPinInfo.getMarkup();
                ((ADViewHolder) holder).tv_fudu.setText(Constants.RMBTag + fudu);

                ((ADViewHolder) holder).rl_want_join.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Users who are not logged in go to LoginActivity with extra "type" = 1;
                        // logged-in users go to JoinBusinessActivity.
                        if (!SharedPreferencesLogin.getInstance(mActivity).alreadLogin()) {
                            Intent intent = new Intent(mActivity, LoginActivity.class);
                            intent.putExtra("type", 1);
                            // NEW_TASK lets the start work from any context, and
                            // EXCLUDE_FROM_RECENTS keeps the started screen out of the recent-apps
                            // list.
                            intent.setFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS | Intent.FLAG_ACTIVITY_NEW_TASK);
                            mActivity.startActivity(intent);
                        } else {
                            Intent intent = new Intent(mActivity, JoinBusinessActivity.class);
                            intent.setFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS | Intent.FLAG_ACTIVITY_NEW_TASK);
                            mActivity.startActivity(intent);
                        }
                    }
                });

            } else {
                // Without an item the header is left exactly as inflated or as last bound.
                LogUtil.myD(myTag + ",paiPinInfo is null");
            }

        } else if (holder instanceof OperateViewHolder) {

            // Repaints the tab bar to match the current tab index; any value other than 0, 1 or 2
            // leaves the backgrounds as they were.
            switch (HistoryDetailActivity.commentFlag) {
                case 0:
                    HistoryDetailActivity.setBackground(0, ((OperateViewHolder) holder).image_one,
                            ((OperateViewHolder) holder).image_two, ((OperateViewHolder) holder).image_three, ((OperateViewHolder) holder).text_one,
                            ((OperateViewHolder) holder).text_two, ((OperateViewHolder) holder).text_three);
                    break;
                case 1:
                    HistoryDetailActivity.setBackground(1, ((OperateViewHolder) holder).image_one,
                            ((OperateViewHolder) holder).image_two, ((OperateViewHolder) holder).image_three, ((OperateViewHolder) holder).text_one,
                            ((OperateViewHolder) holder).text_two, ((OperateViewHolder) holder).text_three);
                    break;
                case 2:
                    HistoryDetailActivity.setBackground(2, ((OperateViewHolder) holder).image_one,
                            ((OperateViewHolder) holder).image_two, ((OperateViewHolder) holder).image_three, ((OperateViewHolder) holder).text_one,
                            ((OperateViewHolder) holder).text_two, ((OperateViewHolder) holder).text_three);
                    break;
            }
            ((OperateViewHolder) holder).text_one.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (HistoryDetailActivity.commentFlag != 0) {
                        HistoryDetailActivity.setBackground(0, ((OperateViewHolder) holder).image_one,
                                ((OperateViewHolder) holder).image_two, ((OperateViewHolder) holder).image_three, ((OperateViewHolder) holder).text_one,
                                ((OperateViewHolder) holder).text_two, ((OperateViewHolder) holder).text_three);
                        Intent mIntent = new Intent();
                        // The action string, including its leading space, must match the
                        // receiver's filter exactly for the broadcast to be delivered.
                        mIntent.setAction(" BROADCAST_TODAY_DETAIL_ITEM_PROPERTY");
                        //发送广播
                        mActivity.sendBroadcast(mIntent);
                    } else {
                        LogUtil.myD(myTag + ",已经在当前栏目了");
                    }
                }
            });
            ((OperateViewHolder) holder).text_two.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (HistoryDetailActivity.commentFlag != 1) {
                        HistoryDetailActivity.setBackground(1, ((OperateViewHolder) holder).image_one,
                                ((OperateViewHolder) holder).image_two, ((OperateViewHolder) holder).image_three, ((OperateViewHolder) holder).text_one,
                                ((OperateViewHolder) holder).text_two, ((OperateViewHolder) holder).text_three);
                        Intent mIntent = new Intent();
                        mIntent.setAction(" BROADCAST_TODAY_DETAIL_ITEM_NOTE");
                        //发送广播
                        mActivity.sendBroadcast(mIntent);
                    } else {
                        LogUtil.myD(myTag + ",已经在当前栏目了");
                    }
                }
            });
            ((OperateViewHolder) holder).text_three.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (HistoryDetailActivity.commentFlag != 2) {
                        HistoryDetailActivity.setBackground(2, ((OperateViewHolder) holder).image_one,
                                ((OperateViewHolder) holder).image_two, ((OperateViewHolder) holder).image_three, ((OperateViewHolder) holder).text_one,
                                ((OperateViewHolder) holder).text_two, ((OperateViewHolder) holder).text_three);
                        Intent mIntent = new Intent();
                        mIntent.setAction(" BROADCAST_TODAY_DETAIL_ITEM_COMMENT");
                        //发送广播
                        mActivity.sendBroadcast(mIntent);
                    } else {
                        LogUtil.myD(myTag + ",已经在当前栏目了");
                    }
                }
            });
            // The comment count label is written both to this row's tab and to the activity's
            // static text_three so the two show the same text; for example 5 comments give
            // "评论（5）".
            if (paiPinCommentInfoList != null) {
                String commentCount = "评论（" + paiPinCommentInfoList.size() + "）";
                ((OperateViewHolder) holder).text_three.setText(commentCount);
                HistoryDetailActivity.text_three.setText(commentCount);
            }

        } else if (holder instanceof PropertyViewHolder) {
            //设置属性
            if (paiPinInfo != null) {
                // Role 1 shows a fixed shop-name text; for other roles the shop row shows the
                // item's shop name or is hidden when that name is null or empty.
                if (paiPinInfo.getRoleUse() == 1) {
                    ((PropertyViewHolder) holder).tr_shopName.setVisibility(View.VISIBLE);
                    ((PropertyViewHolder) holder).tv_shopName.setText("启拍自营");
                } else {
                    String paipinShopName = paiPinInfo.getShopName();
                    if (TextUtils.isEmpty(paipinShopName)) {
                        ((PropertyViewHolder) holder).tr_shopName.setVisibility(View.GONE);
                    } else {
                        ((PropertyViewHolder) holder).tr_shopName.setVisibility(View.VISIBLE);
                        ((PropertyViewHolder) holder).tv_shopName.setText(paipinShopName);
                    }
                }


                // Each property row below follows one rule: TextUtils.isEmpty treats null and ""
                // alike, hiding the row, and otherwise the row is shown with the value.
                String paipinPP = paiPinInfo.getBrand();
                if (TextUtils.isEmpty(paipinPP)) {
                    ((PropertyViewHolder) holder).tr_paipinPP.setVisibility(View.GONE);
                } else {
                    ((PropertyViewHolder) holder).tr_paipinPP.setVisibility(View.VISIBLE);
                    ((PropertyViewHolder) holder).tv_paipinPP.setText(paipinPP);
                }

                String kuanshi = paiPinInfo.getPieces();
                if (TextUtils.isEmpty(kuanshi)) {
                    ((PropertyViewHolder) holder).tr_kuanshi.setVisibility(View.GONE);
                } else {
                    ((PropertyViewHolder) holder).tr_kuanshi.setVisibility(View.VISIBLE);
                    ((PropertyViewHolder) holder).tv_kuanshi.setText(kuanshi);
                }

                String caizhi = paiPinInfo.getMaterial();
                if (TextUtils.isEmpty(caizhi)) {
                    ((PropertyViewHolder) holder).tr_caizhi.setVisibility(View.GONE);
                } else {
                    ((PropertyViewHolder) holder).tr_caizhi.setVisibility(View.VISIBLE);
                    ((PropertyViewHolder) holder).tv_caizhi.setText(caizhi);
                }
                String pinzhong = paiPinInfo.getPinzhong();
                if (TextUtils.isEmpty(pinzhong)) {
                    ((PropertyViewHolder) holder).tr_pinzhong.setVisibility(View.GONE);
                } else {
                    ((PropertyViewHolder) holder).tr_pinzhong.setVisibility(View.VISIBLE);
                    ((PropertyViewHolder) holder).tv_pinzhong.setText(pinzhong);
                }

                String size = paiPinInfo.getSize();
                if (TextUtils.isEmpty(size)) {
                    ((PropertyViewHolder) holder).tr_size.setVisibility(View.GONE);
                } else {
                    ((PropertyViewHolder) holder).tr_size.setVisibility(View.VISIBLE);
                    ((PropertyViewHolder) holder).tv_size.setText(size);
                }
                String weights = paiPinInfo.getWeights();
                if (TextUtils.isEmpty(weights)) {
                    ((PropertyViewHolder) holder).tr_weights.setVisibility(View.GONE);
                } else {
                    ((PropertyViewHolder) holder).tr_weights.setVisibility(View.VISIBLE);
                    ((PropertyViewHolder) holder).tv_weights.setText(weights);
                }

                String canDi = paiPinInfo.getProduction();
                if (TextUtils.isEmpty(canDi)) {
                    ((PropertyViewHolder) holder).tr_canDi.setVisibility(View.GONE);
                } else {
                    ((PropertyViewHolder) holder).tr_canDi.setVisibility(View.VISIBLE);
                    ((PropertyViewHolder) holder).tv_canDi.setText(canDi);
                }

                String describle = paiPinInfo.getDescrible();
                if (TextUtils.isEmpty(describle)) {
                    ((PropertyViewHolder) holder).tr_describle.setVisibility(View.GONE);
                } else {
                    ((PropertyViewHolder) holder).tr_describle.setVisibility(View.VISIBLE);
                    ((PropertyViewHolder) holder).tv_describle.setText(describle);
                }

                // The video block is shown only when the item has a video URL; the URL is final so
                // the click listener can capture it.
                final String videoUrl = paiPinInfo.getVideo();
                if (TextUtils.isEmpty(videoUrl)) {
                    ((PropertyViewHolder) holder).rl_video.setVisibility(View.GONE);
                } else {
                    ((PropertyViewHolder) holder).rl_video.setVisibility(View.VISIBLE);
                    Uri uri = Uri.parse(videoUrl);
                    // A thumbnail is made from the video URI during binding and shown in an image
                    // view sized by getHeightByScale.
                    Bitmap bmp = VideoUtil.getThumbnail(mActivity, 5, uri);
                    int height = MyAndroidUtils.getHeightByScale(mActivity, 0, 10, 10, 4, 3);
                    ViewGroup.LayoutParams layoutParams = ((PropertyViewHolder) holder).iv_video.getLayoutParams();
                    layoutParams.height = height;
                    ((PropertyViewHolder) holder).iv_video.setLayoutParams(layoutParams);
                    ((PropertyViewHolder) holder).iv_video.setImageBitmap(bmp);

                    ((PropertyViewHolder) holder).iv_video.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // On Wi-Fi the video always plays; off Wi-Fi it plays unless
                            // SettingActivity.isPlay is true, in which case a toast asks for Wi-Fi
                            // instead.
                            if (Network.isWIFIConnected(mActivity)) {
                                videoPlay(videoUrl);
                            } else {
                                if (SettingActivity.isPlay) {
                                    MyAndroidUtils.showLongToast(mActivity, "请在WiFi网络下观看视频");
                                } else {
                                    videoPlay(videoUrl);
                                }
                            }
                        }
                    });
                }
            }

            // The layout manager and adapter are attached only once per holder, so a recycled
            // holder keeps the ones it already has.
            if (((PropertyViewHolder) holder).lv_image.getAdapter() == null) {
                ((PropertyViewHolder) holder).lv_image.setLayoutManager(new LinearLayoutManager(mActivity));
                ((PropertyViewHolder) holder).lv_image.setAdapter(detailImageAdapter);
            }
            // When detail images exist the image list is shown and the divider hidden; otherwise
            // the reverse, with an empty or null list counting as no images.
            if (detailPicInfoList != null && detailPicInfoList.size() > 0) {
                ((PropertyViewHolder) holder).lv_image.setVisibility(View.VISIBLE);
                ((PropertyViewHolder) holder).line.setVisibility(View.GONE);
                // Pushes the current list into the child adapter, since setDetailPicInfoList only
                // changed this adapter's reference.
                detailImageAdapter.setPicInfoList(detailPicInfoList);
                Log.d(myTag, "有详情图片----");
            } else {
                ((PropertyViewHolder) holder).lv_image.setVisibility(View.GONE);
                ((PropertyViewHolder) holder).line.setVisibility(View.VISIBLE);
                Log.d(myTag, "没有详情图片");
            }
        } else if (holder instanceof NoteViewHolder) {
            // The notice text comes from the static HistoryDetailActivity.notice; null or empty
            // hides the whole notice block.
            if (TextUtils.isEmpty(HistoryDetailActivity.notice)) {
                ((NoteViewHolder) holder).ll_auction_notice.setVisibility(View.GONE);
            } else {
                ((NoteViewHolder) holder).ll_auction_notice.setVisibility(View.VISIBLE);
                ((NoteViewHolder) holder).tv_auction_notice.setText(HistoryDetailActivity.notice);
            }


        } else if (holder instanceof CommentViewHolder) {
            // The comment adapter is attached only once per holder.
            if (((CommentViewHolder) holder).lv_comment.getAdapter() == null) {
                ((CommentViewHolder) holder).lv_comment.setAdapter(detailCommentAdapter);
            }
            // On each bind the current comment list is handed to the child adapter and the list
            // view is refreshed; a null list leaves the old data in place and only logs.
            if (paiPinCommentInfoList != null) {
                detailCommentAdapter.setPaiPinCommentInfoList(paiPinCommentInfoList);
                detailCommentAdapter.notifyDataSetChanged();
            } else {
                LogUtil.myD(myTag + ",-----------------------------");
            }

        }


    }

    /**
     * Fixed count: header, tab bar and one content row.
     */
    @Override
    public int getItemCount() {
        // Always 3, whatever data is set.
        return 3;
    }

    /**
     * Position 0 gives 0 (header), 1 gives 1 (tab bar); position 2 gives 2, 3 or 4 for commentFlag
     * 0, 1 or any other value.
     */
    @Override
    public int getItemViewType(int position) {
        // Since position 2 depends on a static flag, the row is rebuilt with a new type only when
        // the adapter is notified of a change.
        return position == 0 ? ITEM_TYPE.ITEM_TYPE_AD.ordinal() : position == 1 ? ITEM_TYPE.ITEM_TYPE_OPERATE.ordinal() :
                (HistoryDetailActivity.commentFlag == 0 ? ITEM_TYPE.ITEM_TYPE_PROPERTY.ordinal() : (HistoryDetailActivity.commentFlag == 1 ? ITEM_TYPE.ITEM_TYPE_NOTE.ordinal() :
                        ITEM_TYPE.ITEM_TYPE_COMMENT.ordinal()));
    }

    /**
     * Holds the header row's views, looked up once in the constructor so binding never searches
     * the view tree.
     */
    public class ADViewHolder extends RecyclerView.ViewHolder {
        LinearLayout container;

        BannerViewNoLink bannerView;
        RelativeLayout rl_want_join;
        TextView tv_one_price;
        TextView tv_lowst_price;
        TextView tv_fudu;
        TextView tv_title;
        TextView tv_count_down = null;
        LinearLayout ll_label;
        TextView list_label_title1;
        TextView list_label_title3;

        /**
         * Views are found by id inside the inflated history_detail_item_ad layout; an id missing
         * from that layout leaves its field null.
         */
        public ADViewHolder(View itemView) {
            super(itemView);
            container = (LinearLayout) itemView.findViewById(R.id.ll_container);
            bannerView = (BannerViewNoLink) itemView.findViewById(R.id.slideshowView);

            rl_want_join = (RelativeLayout) itemView.findViewById(R.id.rl_want_join);
            tv_one_price = (TextView) itemView.findViewById(R.id.tv_one_price);
            tv_lowst_price = (TextView) itemView.findViewById(R.id.tv_lowst_price);
            tv_fudu = (TextView) itemView.findViewById(R.id.tv_fudu);
            tv_title = (TextView) itemView.findViewById(R.id.tv_title);
            tv_count_down = (TextView) itemView.findViewById(R.id.tv_count_down);

            ll_label = (LinearLayout) itemView.findViewById(R.id.ll_label);
            list_label_title1 = (TextView) itemView.findViewById(R.id.list_label_title1);
            list_label_title3 = (TextView) itemView.findViewById(R.id.list_label_title3);

        }
    }


    /**
     * Holds the three tab labels and their matching images, which
     * HistoryDetailActivity.setBackground repaints together.
     */
    public class OperateViewHolder extends RecyclerView.ViewHolder {
        TextView text_one;
        TextView text_two;
        TextView text_three;

        ImageView image_one;
        ImageView image_two;
        ImageView image_three;

        /**
         * Fields one, two and three map to tab indexes 0, 1 and 2 in setBackground and in the
         * click handlers.
         */
        public OperateViewHolder(View itemView) {
            super(itemView);
            text_one = (TextView) itemView.findViewById(R.id.text_one);
            text_two = (TextView) itemView.findViewById(R.id.text_two);
            text_three = (TextView) itemView.findViewById(R.id.text_three);
            image_one = (ImageView) itemView.findViewById(R.id.image_one);
            image_two = (ImageView) itemView.findViewById(R.id.image_two);
            image_three = (ImageView) itemView.findViewById(R.id.image_three);
        }
    }

    /**
     * Holds each property as a row container, whose visibility is toggled, plus the text view
     * inside it, alongside the image list, video block and divider line.
     */
    public class PropertyViewHolder extends RecyclerView.ViewHolder {

        RecyclerView lv_image;

        LinearLayout tr_shopName;
        TextView tv_shopName;

        LinearLayout tr_paipinPP;
        TextView tv_paipinPP;

        LinearLayout tr_kuanshi;
        TextView tv_kuanshi;

        LinearLayout tr_caizhi;
        TextView tv_caizhi;

        LinearLayout tr_pinzhong;
        TextView tv_pinzhong;

        LinearLayout tr_size;
        TextView tv_size;

        LinearLayout tr_weights;
        TextView tv_weights;

        LinearLayout tr_canDi;
        TextView tv_canDi;

        LinearLayout tr_describle;
        TextView tv_describle;

        RelativeLayout rl_video;
        ImageView iv_video;
        View line;

        /**
         * Each pair of ids is found in the today_detail_item_property2 layout; binding relies on
         * every lookup being non-null.
         */
        public PropertyViewHolder(View itemView) {
            super(itemView);
            lv_image = (RecyclerView) itemView.findViewById(R.id.lv_image);

            tr_paipinPP = (LinearLayout) itemView.findViewById(R.id.tr_paipinPP);
            tv_paipinPP = (TextView) itemView.findViewById(R.id.tv_paipinPP);

            tr_shopName = (LinearLayout) itemView.findViewById(R.id.tr_shopName);
            tv_shopName = (TextView) itemView.findViewById(R.id.tv_shopName);

            tr_kuanshi = (LinearLayout) itemView.findViewById(R.id.tr_kuanshi);
            tv_kuanshi = (TextView) itemView.findViewById(R.id.tv_kuanshi);

            tr_caizhi = (LinearLayout) itemView.findViewById(R.id.tr_caizhi);
            tv_caizhi = (TextView) itemView.findViewById(R.id.tv_caizhi);

            tr_pinzhong = (LinearLayout) itemView.findViewById(R.id.tr_pinzhong);
            tv_pinzhong = (TextView) itemView.findViewById(R.id.tv_pinzhong);

            tr_size = (LinearLayout) itemView.findViewById(R.id.tr_size);
            tv_size = (TextView) itemView.findViewById(R.id.tv_size);

            tr_weights = (LinearLayout) itemView.findViewById(R.id.tr_weights);
            tv_weights = (TextView) itemView.findViewById(R.id.tv_weights);

            tr_canDi = (LinearLayout) itemView.findViewById(R.id.tr_canDi);
            tv_canDi = (TextView) itemView.findViewById(R.id.tv_canDi);

            tr_describle = (LinearLayout) itemView.findViewById(R.id.tr_describle);
            tv_describle = (TextView) itemView.findViewById(R.id.tv_describle);

            rl_video = (RelativeLayout) itemView.findViewById(R.id.rl_video);
            iv_video = (ImageView) itemView.findViewById(R.id.iv_video);
            line = (View) itemView.findViewById(R.id.line);

        }
    }

    /**
     * Holds the notice block and its text for the notice tab.
     */
    public class NoteViewHolder extends RecyclerView.ViewHolder {
        LinearLayout ll_auction_notice;
        TextView tv_auction_notice;

        /**
         * Views come from the today_detail_item_note layout.
         */
        public NoteViewHolder(View itemView) {
            super(itemView);
            ll_auction_notice = (LinearLayout) itemView.findViewById(R.id.ll_auction_notice);
            tv_auction_notice = (TextView) itemView.findViewById(R.id.tv_auction_notice);
        }
    }

    /**
     * Holds the comment list for the comment tab; it uses a ListView-style adapter rather than a
     * RecyclerView.
     */
    public class CommentViewHolder extends RecyclerView.ViewHolder {
        MyListView lv_comment;

        /**
         * The list is found in the today_detail_item_comment layout.
         */
        public CommentViewHolder(View itemView) {
            super(itemView);
            lv_comment = (MyListView) itemView.findViewById(R.id.lv_comment);
        }
    }

    /**
     * Plays a video only when its URL ends in .avi, .mp4 or .3gp, case-insensitively; any other
     * suffix is named in a toast.
     */
    private void videoPlay(String videoUrl) {
        // The suffix runs from the last dot to the end; for example "clip.MP4" gives ".MP4", which
        // matches ".mp4" and starts the player.
        int index = videoUrl.lastIndexOf(".");
        String surffix = videoUrl.substring(index);
        if (surffix != null && (surffix.equalsIgnoreCase(".avi") || surffix.equalsIgnoreCase(".mp4") || surffix.equalsIgnoreCase(".3gp"))) {
            Intent intent = new Intent(mActivity, VideoPlayActivity.class);
            // VideoPlayActivity receives the full URL under the "BUNDLE_OBJECT" extra.
            intent.putExtra("BUNDLE_OBJECT", videoUrl);
            intent.setFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS | Intent.FLAG_ACTIVITY_NEW_TASK);
            mActivity.startActivity(intent);
        } else {
            // For "clip.flv" the toast names ".flv" as the format.
            MyAndroidUtils.showLongToast(mActivity, "不支持" + surffix + "的视频格式");
        }
    }


    /**
     * Teardown entry point: unregisters each non-null receiver in receiverList, then releases data
     * and child adapters.
     */
    public void unregisterMyReceiver() {

        if (receiverList != null) {
            for (BroadcastReceiver receiver : receiverList) {
                if (receiver != null) {
                    mActivity.unregisterReceiver(receiver);
                }
            }
            // Nulling the list makes a second call skip the loop instead of unregistering the same
            // receivers twice.
            receiverList = null;
        }
        // Runs after the receivers are unregistered, so no receiver is left pointing at released
        // adapters.
        memoryRecovery();
    }


    /**
     * Drops references so the activity-bound data can be collected; every step is null-guarded, so
     * repeated calls do nothing more.
     */
    private void memoryRecovery() {

        if (picInfoList != null) {
            // clear() empties the caller's own list as well, since setPicInfoList stores it
            // without copying.
            picInfoList.clear();
            picInfoList = null;
        }

        if (todayInfoService != null) {
            todayInfoService = null;
        }

        if (detailImageAdapter != null) {
            // Each child adapter releases its own resources before its reference is dropped.
            detailImageAdapter.memoryRecovery();
            detailImageAdapter = null;
        }
        if (detailCommentAdapter != null) {
            // The comment adapter's own receivers are unregistered before it is dropped.
            detailCommentAdapter.unregisterMyReceiver();
            detailCommentAdapter = null;
        }

    }
}
