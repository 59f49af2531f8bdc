/*
 * Shows the detail page for one auction item as a three-row RecyclerView: a banner row with title,
 * prices and a remind toggle, a row of three tab buttons, and a third row whose layout depends on
 * the static TomorrowDetailActivity_ptr.commentFlag (0 properties, 1 notice, anything else
 * comments). The activity fills the data through the setters and rebinds, and the adapter reads
 * further shared state straight from static fields of that activity. The remind button sends a
 * request through TodayInfoService and shows a loading dialog; a registered MyBroadcastReceiver
 * later closes that dialog and updates the icon. Every receiver created here is collected so that
 * unregisterMyReceiver can unregister them and then release the lists and child adapters.
 */
package com.lorneno.qipai.adapter.tomorrow;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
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
import android.widget.Toast;

import com.lorneno.qipai.R;
import com.lorneno.qipai.activity.login.LoginActivity;
import com.lorneno.qipai.activity.mine.join.JoinBusinessActivity;
import com.lorneno.qipai.activity.mine.setting.SettingActivity;
import com.lorneno.qipai.activity.tomorrow.TomorrowDetailActivity_ptr;
import com.lorneno.qipai.adapter.DetailCommentAdapter;
import com.lorneno.qipai.adapter.DetailImageAdapter3;
import com.lorneno.qipai.constants.Constants;
import com.lorneno.qipai.dao.SharedPreferencesLogin;
import com.lorneno.qipai.data.PaiPinCommentInfo;
import com.lorneno.qipai.data.PaiPinInfo;
import com.lorneno.qipai.data.SysPicInfo;
import com.lorneno.qipai.myService.TodayInfoService;
import com.lorneno.qipai.service.MyBroadcastReceiver;
import com.lorneno.qipai.tools.DetailUtils;
import com.lorneno.qipai.tools.business.MyAndroidUtils;
import com.lorneno.qipai.tools.common.AlertDialogUtil;
import com.lorneno.qipai.tools.common.DensityUtil;
import com.lorneno.qipai.tools.common.LogUtil;
import com.lorneno.qipai.tools.common.Network;
import com.lorneno.qipai.tools.common.StringTool;
import com.lorneno.qipai.tools.common.VideoUtil;
import com.lorneno.qipai.ui.BannerView.BannerViewNoLink;
import com.lorneno.qipai.ui.MyListView;

import java.util.ArrayList;
import java.util.List;

/**
 * 明日预展详情RecyclerView的适配器
 */

public class TomorrowDetailAdapter_ptr extends RecyclerView.Adapter<RecyclerView.ViewHolder>{
    /**
     * Prefix for log messages; it resolves to the runtime class name.
     */
    private final String myTag = getClass().getSimpleName();
    private final int bottomHeight=55;

    //视图有关
    private final LayoutInflater mLayoutInflater;
    /**
     * Used by the remind receiver to load strings and colors, and set to null by memoryRecovery.
     */
    private Resources resources;

    //拍品数据有关
    private PaiPinInfo paiPinInfo;
    /**
     * Banner image entries; only getShopingPic of each is read, to build the banner URL array.
     */
    private ArrayList<SysPicInfo> picInfoList = new ArrayList<>();
    /**
     * Detail image entries, passed to detailImageAdapter each time the property row is bound with
     * a non-empty list.
     */
    private ArrayList<SysPicInfo> detailPicInfoList = new ArrayList<>();
    /**
     * Comments for the item; their count labels the third tab and they feed detailCommentAdapter.
     */
    private ArrayList<PaiPinCommentInfo> paiPinCommentInfoList = new ArrayList<>();

    //网络请求类服务
    private TodayInfoService todayInfoService;

    //广播接收者
    private BroadcastReceiver imgListReceiver;
    /**
     * The last remind receiver created. Each holder keeps its own receiver in the ll_praise tag,
     * so this field only points at the most recent one.
     */
    private MyBroadcastReceiver remindReceiver;           //设置一个广播接收器,用于接收点击提醒图片按钮的广播
    private List<BroadcastReceiver> receiverList;         //详情页所有的自定义广播集合  用于统一反注册

    //上下文指针
    private final Activity mActivity;
    /**
     * Application context, used for the login preference and for starting LoginActivity from the
     * remind click; that start sets FLAG_ACTIVITY_NEW_TASK because it is not launched from an
     * Activity.
     */
    private Context context;

    //对话框
    private AlertDialog alert;

    //轮播图
    private ADViewHolder adViewHolder;      //banner广告的ViewHolder

    //adapter
    private DetailImageAdapter3 detailImageAdapter;
    /**
     * Both child adapters are built with the initial empty lists. The setters below replace the
     * fields but not the lists these adapters hold; the new lists reach them only when the
     * matching row is bound.
     */
    private DetailCommentAdapter detailCommentAdapter;

    /**
     * 条目类型
     */
    public enum ITEM_TYPE {
        /**
         * The ordinals of these constants are the view type ints passed between getItemViewType
         * and onCreateViewHolder, so reordering the constants changes the numbers on both sides
         * together.
         */
        ITEM_TYPE_AD,
        ITEM_TYPE_OPERATE,
        ITEM_TYPE_PROPERTY,
        ITEM_TYPE_NOTE,
        ITEM_TYPE_COMMENT,
    }

    /**
     * Only stores references and builds helpers; no views are created or receivers registered
     * until rows are bound.
     */
    public TomorrowDetailAdapter_ptr(Activity mActivity, PaiPinInfo paiPinInfo) {
        this.mActivity = mActivity;
        this.context=mActivity.getApplicationContext();
        this.paiPinInfo = paiPinInfo;
        this.receiverList = new ArrayList<>();
        this.mLayoutInflater = LayoutInflater.from(mActivity);
        this.resources=mActivity.getResources();
        this.todayInfoService= TodayInfoService.getInstance(mActivity);

        this.detailImageAdapter=new DetailImageAdapter3(mActivity,detailPicInfoList);
        this.detailCommentAdapter=new DetailCommentAdapter(mActivity,paiPinCommentInfoList);
    }

    /**
     * Replaces the list reference rather than copying it; call notifyDataSetChanged or
     * notifyItemChanged afterwards so the banner row is rebound with it.
     */
    public void setPicInfoList(ArrayList<SysPicInfo> picInfoList) {
        this.picInfoList = picInfoList;
    }

    /**
     * Takes effect on the next bind of the property row, which hands this list to
     * detailImageAdapter.
     */
    public void setDetailPicInfoList(ArrayList<SysPicInfo> detailPicInfoList) {
        this.detailPicInfoList = detailPicInfoList;
    }

    /**
     * Affects both the comment count in the tab row and the comment row, so both need rebinding to
     * show it.
     */
    public void setPaiPinCommentInfoList(ArrayList<PaiPinCommentInfo> paiPinCommentInfoList) {
        this.paiPinCommentInfoList = paiPinCommentInfoList;
    }

    public void setPaiPinInfo(PaiPinInfo paiPinInfo) {
        this.paiPinInfo = paiPinInfo;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // If the type matches no constant, the method logs it and returns null.
        RecyclerView.ViewHolder holder=null;

        if(viewType== ITEM_TYPE.ITEM_TYPE_AD.ordinal()){
           holder=new ADViewHolder(mLayoutInflater.inflate(R.layout.tomorrow_detail_item_ad, parent, false));
        }else if(viewType== ITEM_TYPE.ITEM_TYPE_OPERATE.ordinal()){
            holder=new OperateViewHolder(mLayoutInflater.inflate(R.layout.today_detail_item_operate, parent, false));
        }else if(viewType== ITEM_TYPE.ITEM_TYPE_PROPERTY.ordinal()){
            holder=new PropertyViewHolder(mLayoutInflater.inflate(R.layout.today_detail_item_property2, parent, false));
        }else if(viewType== ITEM_TYPE.ITEM_TYPE_NOTE.ordinal()){
            holder=new NoteViewHolder(mLayoutInflater.inflate(R.layout.today_detail_item_note, parent, false));
        }else if(viewType==ITEM_TYPE.ITEM_TYPE_COMMENT.ordinal()){
            holder=new CommentViewHolder(mLayoutInflater.inflate(R.layout.today_detail_item_comment, parent, false));
        }else{
            LogUtil.myE(myTag+",未知的ViewType="+viewType);
        }

        return holder;
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        // Dispatch is by holder class, not by position, so the same branch runs wherever
        // onCreateViewHolder placed that holder.
        if(holder instanceof ADViewHolder){
            // Kept in a field, though nothing else in this adapter reads it.
            adViewHolder= (ADViewHolder) holder;

            // With no item data, the whole banner row keeps whatever it showed before, and no
            // click listeners are attached.
            if(paiPinInfo!=null){
                //轮播图
                if (picInfoList!=null&& picInfoList.size()>0){
                    //获得轮播图地址集合
                    int size=picInfoList.size();
                    // Collects one URL per banner entry, in list order, for the banner view.
                    String imgs[]=new String[size];
                    for(int i=0;i<picInfoList.size();i++){
                        String imageUrl= picInfoList.get(i).getShopingPic();
                        imgs[i]=imageUrl;
                    }

                    //根据屏幕宽度为轮播图设置高度,宽:高=4:3
                    int height= MyAndroidUtils.getHeightByScale(mActivity,0,0,0,4,3);
                    // The banner height comes from the screen width at a 4:3 ratio; for example, a
                    // 1080 px wide screen with no margins gives 810 px.
                    ViewGroup.LayoutParams params=((ADViewHolder) holder).slideshowView.getLayoutParams();
                    params.height=height;
                    ((ADViewHolder) holder).slideshowView.setLayoutParams(params);

                    ((ADViewHolder) holder).slideshowView.setADInfo(imgs,imgs.length > 1 ? true : false,4000);


                    //重新设置点赞,价格布局的高度.
                    int ll_top=height-DensityUtil.dip2px(mActivity,21);
                    // Places the praise and price block near the bottom of the banner. With a 810
                    // px banner and 21 dp being 63 px at density 3, the top margin is 747 px, and
                    // the right margin is 20 dp. This only happens when banner images exist;
                    // without them the block keeps its layout position.
                    RelativeLayout.LayoutParams lp=new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT);
                    lp.setMargins(0,ll_top,DensityUtil.dip2px(mActivity,20),0);
                    ((ADViewHolder) holder).ll_praise.setLayoutParams(lp);
                }else{
                    Log.d(myTag,"没有轮播图片");
                }

                //拍品标题
                ((ADViewHolder) holder).tv_title.setText(paiPinInfo.getPaipinName());

                //预展价格
                long s_price=paiPinInfo.getS_price();
                ((ADViewHolder) holder).tv_one_price.setText(Constants.RMBTag+s_price);

                //加价幅度
                long fudu=paiPinInfo.getMarkup();
                ((ADViewHolder) holder).tv_fudu.setText(Constants.RMBTag+fudu);

                //赋数据的时候,尝试给它设置广播接收者(如果有了就不设置)
                MyBroadcastReceiver receiver=(MyBroadcastReceiver) ((ADViewHolder) holder).ll_praise.getTag();
                // The receiver is cached in the ll_praise tag, so a recycled holder registers
                // nothing new and just retargets the existing receiver to the current item id.
                // Each new holder registers one more receiver, and every one is added to
                // receiverList.
                if(receiver==null){
                    receiver= getRemindReceiver(paiPinInfo.getId(),((ADViewHolder) holder).iv_love_image,((ADViewHolder) holder).tv_love_title);
                    ((ADViewHolder) holder).ll_praise.setTag(receiver);
                }else{
                    receiver.setPaiPinId(paiPinInfo.getId());
                }

                //给点赞布局设置点击事件(获取数据-判断是否登录,,,)
                ((ADViewHolder) holder).ll_praise.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Repeated taps that StringTool.isFastClick reports as too fast are
                        // ignored, which keeps a burst of taps from sending several remind
                        // requests.
                        if(!StringTool.isFastClick()){
                            boolean currentLogin= SharedPreferencesLogin.getInstance(context).alreadLogin();
                            if(!currentLogin){
                               Intent loginintent = new Intent(context, LoginActivity.class);
                                loginintent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
                                context.startActivity(loginintent);
                            }else{
                                //发送请求,并设置广播接收者,等待响应
                                todayInfoService.remind(SharedPreferencesLogin.getInstance(context).getId(),paiPinInfo.getId());
                                // The dialog is stored in the shared field so that the remind
                                // receiver can dismiss it once the response broadcast arrives.
                                alert=AlertDialogUtil.LoadingDefault(mActivity,"提交中···");
                                alert.show();
                            }
                        }
                    }
                });

                //我想要参拍点击事件
                ((ADViewHolder) holder).rl_want_join.setOnClickListener(new View.OnClickListener() {
                    // Login is started with extra type 1. A logged-in user goes straight to
                    // JoinBusinessActivity, and nothing is requested here.
                    public void onClick(View v) {
                        //如果当前未登录 (点击登录界面)
                        if (!SharedPreferencesLogin.getInstance(mActivity).alreadLogin()) {
                            Intent intent = new Intent(mActivity, LoginActivity.class);
                            intent.putExtra("type", 1);
                            mActivity.startActivity(intent);
                        } else { // 如果用户已经登录
                            Intent intent = new Intent(mActivity, JoinBusinessActivity.class);
                            mActivity.startActivity(intent);
                        }
                    }
                });
            }else{
                LogUtil.myD(myTag+",paiPinInfo is null");
            }

        }else if(holder instanceof OperateViewHolder){

            // Highlights the tab matching the shared commentFlag each time the row is bound; for
            // any value other than 0, 1 or 2, the row keeps its existing look.
            switch (TomorrowDetailActivity_ptr.commentFlag) {
                case 0:
                    TomorrowDetailActivity_ptr.setBackground(0, ((OperateViewHolder) holder).image_one, ((OperateViewHolder) holder).image_two, ((OperateViewHolder) holder).image_three,((OperateViewHolder) holder).text_one,((OperateViewHolder) holder).text_two,((OperateViewHolder) holder).text_three);
                    break;
                case 1:
                    TomorrowDetailActivity_ptr.setBackground(1, ((OperateViewHolder) holder).image_one, ((OperateViewHolder) holder).image_two, ((OperateViewHolder) holder).image_three,((OperateViewHolder) holder).text_one,((OperateViewHolder) holder).text_two,((OperateViewHolder) holder).text_three);
                    break;
                case 2:
                    TomorrowDetailActivity_ptr.setBackground(2, ((OperateViewHolder) holder).image_one, ((OperateViewHolder) holder).image_two, ((OperateViewHolder) holder).image_three,((OperateViewHolder) holder).text_one,((OperateViewHolder) holder).text_two,((OperateViewHolder) holder).text_three);
                    break;

                default:
                    break;
            }

            //拍品属性点击事件
            ((OperateViewHolder) holder).text_one.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Each tab click repaints the tabs and sends a broadcast only if that tab is
                    // not already current. This adapter itself neither writes commentFlag nor
                    // calls a notify method, so the third row changes layout only when commentFlag
                    // is changed and the adapter is refreshed.
                    if (TomorrowDetailActivity_ptr.commentFlag != 0) {
                        TomorrowDetailActivity_ptr.setBackground(0, ((OperateViewHolder) holder).image_one, ((OperateViewHolder) holder).image_two, ((OperateViewHolder) holder).image_three,((OperateViewHolder) holder).text_one,((OperateViewHolder) holder).text_two,((OperateViewHolder) holder).text_three);

                        Intent mIntent = new Intent();
                        // Receivers must register for this exact action string, character for
                        // character, to see the click.
                        mIntent.setAction(" BROADCAST_TODAY_DETAIL_ITEM_PROPERTY");
                        mActivity.sendBroadcast(mIntent);
                    } else {
                        LogUtil.myD(myTag + ",已经在当前栏目了");
                    }
                }
            });

            //拍前须知点击事件
            ((OperateViewHolder) holder).text_two.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (TomorrowDetailActivity_ptr.commentFlag != 1) {
                        TomorrowDetailActivity_ptr.setBackground(1, ((OperateViewHolder) holder).image_one, ((OperateViewHolder) holder).image_two, ((OperateViewHolder) holder).image_three,((OperateViewHolder) holder).text_one,((OperateViewHolder) holder).text_two,((OperateViewHolder) holder).text_three);

                        Intent mIntent = new Intent();
                        // Sent only when the notice tab is not already the current one.
                        mIntent.setAction(" BROADCAST_TODAY_DETAIL_ITEM_NOTE");
                        mActivity.sendBroadcast(mIntent);
                    } else {
                        LogUtil.myD(myTag + ",已经在当前栏目了");
                    }
                }
            });

            //评论点击事件
            ((OperateViewHolder) holder).text_three.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (TomorrowDetailActivity_ptr.commentFlag != 2) {
                        TomorrowDetailActivity_ptr.setBackground(2, ((OperateViewHolder) holder).image_one, ((OperateViewHolder) holder).image_two, ((OperateViewHolder) holder).image_three,((OperateViewHolder) holder).text_one,((OperateViewHolder) holder).text_two,((OperateViewHolder) holder).text_three);

                        Intent mIntent = new Intent();
                        // Sent only when the comments tab is not already the current one.
                        mIntent.setAction(" BROADCAST_TODAY_DETAIL_ITEM_COMMENT");
                        mActivity.sendBroadcast(mIntent);
                    } else {
                        LogUtil.myD(myTag + ",已经在当前栏目了");
                    }
                }
            });

            //评论数量
            if(paiPinCommentInfoList!=null){
                // For example, 3 comments give the label 评论（3）. It is written both to this row and
                // to the static text_three view on the activity, so the two copies stay the same.
                String commentCount="评论（"+paiPinCommentInfoList.size()+"）";
                ((OperateViewHolder) holder).text_three.setText(commentCount);
                TomorrowDetailActivity_ptr.text_three.setText(commentCount);
            }
        }else if(holder instanceof PropertyViewHolder){

            // Without item data, only the detail image list below is updated, and the text rows
            // keep their previous values.
            if(paiPinInfo!=null){
                //所属行
                if (paiPinInfo.getRoleUse()==1) {
                    ((PropertyViewHolder) holder).tr_shopName.setVisibility(View.VISIBLE);
                    ((PropertyViewHolder) holder).tv_shopName.setText("启拍自营");
                } else {
                    // 所属行
                    String paipinShopName = paiPinInfo.getShopName();
                    // Each optional field follows the same rule: null or empty hides its whole
                    // row, otherwise the row is shown with the text. The explicit VISIBLE is
                    // needed because a recycled holder may have hidden that row for a previous
                    // item.
                    if (TextUtils.isEmpty(paipinShopName)) {
                        ((PropertyViewHolder) holder).tr_shopName.setVisibility(View.GONE);
                    } else {
                        ((PropertyViewHolder) holder).tr_shopName.setVisibility(View.VISIBLE);
                        ((PropertyViewHolder) holder).tv_shopName.setText(paipinShopName);
                    }
                }

                //品牌
                String paipinPP=paiPinInfo.getBrand();
                // Brand row, shown only when the brand text is non-empty.
                if (TextUtils.isEmpty(paipinPP)) {
                    ((PropertyViewHolder) holder).tr_paipinPP.setVisibility(View.GONE);
                }else{
                    ((PropertyViewHolder) holder).tr_paipinPP.setVisibility(View.VISIBLE);
                    ((PropertyViewHolder) holder).tv_paipinPP.setText(paipinPP);
                }

                //款式
                String kuanshi=paiPinInfo.getPieces();
                // Style row, shown only when the style text is non-empty.
                if (TextUtils.isEmpty(kuanshi)) {
                    ((PropertyViewHolder) holder).tr_kuanshi.setVisibility(View.GONE);
                }else{
                    ((PropertyViewHolder) holder).tr_kuanshi.setVisibility(View.VISIBLE);
                    ((PropertyViewHolder) holder).tv_kuanshi.setText(kuanshi);
                }

                //工艺材质
                String caizhi=paiPinInfo.getMaterial();
                // Material row, shown only when the material text is non-empty.
                if (TextUtils.isEmpty(caizhi)) {
                    ((PropertyViewHolder) holder).tr_caizhi.setVisibility(View.GONE);
                }else{
                    ((PropertyViewHolder) holder).tr_caizhi.setVisibility(View.VISIBLE);
                    ((PropertyViewHolder) holder).tv_caizhi.setText(caizhi);
                }

                //品种
                String pinzhong=paiPinInfo.getPinzhong();
                // Variety row, shown only when the variety text is non-empty.
                if (TextUtils.isEmpty(pinzhong)) {
                    ((PropertyViewHolder) holder).tr_pinzhong.setVisibility(View.GONE);
                }else{
                    ((PropertyViewHolder) holder).tr_pinzhong.setVisibility(View.VISIBLE);
                    ((PropertyViewHolder) holder).tv_pinzhong.setText(pinzhong);
                }

                //尺寸规格
                String size=paiPinInfo.getSize();
                // Size row, shown only when the size text is non-empty.
                if (TextUtils.isEmpty(size)) {
                    ((PropertyViewHolder) holder).tr_size.setVisibility(View.GONE);
                }else{
                    ((PropertyViewHolder) holder).tr_size.setVisibility(View.VISIBLE);
                    ((PropertyViewHolder) holder).tv_size.setText(size);
                }

                //重量
                String weights=paiPinInfo.getWeights();
                // Weight row, shown only when the weight text is non-empty.
                if (TextUtils.isEmpty(weights)) {
                    ((PropertyViewHolder) holder).tr_weights.setVisibility(View.GONE);
                }else{
                    ((PropertyViewHolder) holder).tr_weights.setVisibility(View.VISIBLE);
                    ((PropertyViewHolder) holder).tv_weights.setText(weights);
                }

                //产地
                String canDi=paiPinInfo.getProduction();
                // Origin row, shown only when the origin text is non-empty.
                if (TextUtils.isEmpty(canDi)) {
                    ((PropertyViewHolder) holder).tr_canDi.setVisibility(View.GONE);
                }else{
                    ((PropertyViewHolder) holder).tr_canDi.setVisibility(View.VISIBLE);
                    ((PropertyViewHolder) holder).tv_canDi.setText(canDi);
                }

                //描述
                String describle=paiPinInfo.getDescrible();
                // Description row, shown only when the description text is non-empty.
                if (TextUtils.isEmpty(describle)) {
                    ((PropertyViewHolder) holder).tr_describle.setVisibility(View.GONE);
                }else{
                    ((PropertyViewHolder) holder).tr_describle.setVisibility(View.VISIBLE);
                    ((PropertyViewHolder) holder).tv_describle.setText(describle);
                }

                //视频
                final String videoUrl=paiPinInfo.getVideo();
                // The video block is shown only when a video URL exists; its thumbnail and height
                // are computed again on every bind.
                if (TextUtils.isEmpty(videoUrl)) {
                    ((PropertyViewHolder) holder).rl_video.setVisibility(View.GONE);
                } else {
                    ((PropertyViewHolder) holder).rl_video.setVisibility(View.VISIBLE);
                    Uri uri = Uri.parse(videoUrl);
                    // Thumbnail taken through VideoUtil with 5 as its second argument, done on the
                    // binding thread.
                    Bitmap bmp = VideoUtil.getThumbnail(mActivity, 5,uri);
                    //根据屏幕宽度设置imageview高度
                    int height=MyAndroidUtils.getHeightByScale(mActivity,0,10,10,4,3);
                    ViewGroup.LayoutParams params=((PropertyViewHolder) holder).iv_video.getLayoutParams();
                    params.height=height;
                    ((PropertyViewHolder) holder).iv_video.setLayoutParams(params);
                    ((PropertyViewHolder) holder).iv_video.setImageBitmap(bmp);

                    // 判断是否是wifi模式
                    ((PropertyViewHolder) holder).iv_video.setOnClickListener(new View.OnClickListener() {
                        public void onClick(View v) {
                            // Wi-Fi always plays. Off Wi-Fi, the user's SettingActivity.isPlay
                            // switch decides: true shows the Wi-Fi toast instead of playing, and
                            // false plays anyway.
                            if (Network.isWIFIConnected(mActivity)) {
                                DetailUtils.videoPlay(mActivity, videoUrl);
                            } else if (SettingActivity.isPlay) {
                                MyAndroidUtils.showLongToast(mActivity, "请在WiFi网络下观看视频");
                            } else {
                                DetailUtils.videoPlay(mActivity, videoUrl);
                            }
                        }
                    });

                }

            }

            //给详情图片列表适配数据
            if(((PropertyViewHolder) holder).lv_image.getAdapter()==null){
                ((PropertyViewHolder) holder).lv_image.setLayoutManager(new LinearLayoutManager(mActivity));
                ((PropertyViewHolder) holder).lv_image.setAdapter(detailImageAdapter);
            }
            // With images, the list is shown and the divider is hidden; with none, or after the
            // lists were released, the reverse.
            if(detailPicInfoList!=null && detailPicInfoList.size()>0){
                // Hands the current list to the child adapter, which picks up lists given through
                // setDetailPicInfoList.
                detailImageAdapter.setPicInfoList(detailPicInfoList);

                ((PropertyViewHolder) holder).lv_image.setVisibility(View.VISIBLE);
                ((PropertyViewHolder) holder).line.setVisibility(View.GONE);
            }else{
                ((PropertyViewHolder) holder).lv_image.setVisibility(View.GONE);
                ((PropertyViewHolder) holder).line.setVisibility(View.VISIBLE);

                // Only logged; the row itself stays bound and shows the divider line instead.
                Log.d(myTag,"没有详情图片");
            }

        }else if(holder instanceof NoteViewHolder){
            //拍前须知
            if(TextUtils.isEmpty(TomorrowDetailActivity_ptr.notice)){
                ((NoteViewHolder) holder).ll_auction_notice.setVisibility(View.GONE);
            }else{
                ((NoteViewHolder) holder).ll_auction_notice.setVisibility(View.VISIBLE);
                ((NoteViewHolder) holder).tv_auction_notice.setText(TomorrowDetailActivity_ptr.notice);
            }

        }else if(holder instanceof CommentViewHolder){
            //评论
            if(((CommentViewHolder) holder).lv_comment.getAdapter()==null){
                ((CommentViewHolder) holder).lv_comment.setAdapter(detailCommentAdapter);
            }
            // Unlike the image branch, this branch also calls notifyDataSetChanged, so the comment
            // list redraws with the new data.
            if(paiPinCommentInfoList!=null && paiPinCommentInfoList.size()>0){
                detailCommentAdapter.setPaiPinCommentInfoList(paiPinCommentInfoList);
                detailCommentAdapter.notifyDataSetChanged();

                ((CommentViewHolder) holder).lv_comment.setVisibility(View.VISIBLE);
                ((CommentViewHolder) holder).tv_no_comment.setVisibility(View.GONE);
            }else{
                // Empty or released comment list: the list is hidden and the no-comment text is
                // shown.
                LogUtil.myD(myTag + ",-----------------------------");
                ((CommentViewHolder) holder).lv_comment.setVisibility(View.GONE);
                ((CommentViewHolder) holder).tv_no_comment.setVisibility(View.VISIBLE);
            }

        }
    }

    //条目数量
    private static final int count=3;
    /**
     * Always three rows, matching positions 0, 1 and 2 in getItemViewType.
     */
    @Override
    public int getItemCount() {
        return count;
    }

    @Override
    public int getItemViewType(int position) {
        // Position 0 maps to AD (0) and 1 to OPERATE (1). Position 2 reads commentFlag each time:
        // 0 gives PROPERTY (2), 1 gives NOTE (3), and any other value gives COMMENT (4).
        return position==0?ITEM_TYPE.ITEM_TYPE_AD.ordinal():position==1?ITEM_TYPE.ITEM_TYPE_OPERATE.ordinal():
                (TomorrowDetailActivity_ptr.commentFlag==0?ITEM_TYPE.ITEM_TYPE_PROPERTY.ordinal():
                        TomorrowDetailActivity_ptr.commentFlag==1?ITEM_TYPE.ITEM_TYPE_NOTE.ordinal():
                              ITEM_TYPE.ITEM_TYPE_COMMENT.ordinal());
    }

    /**
     * 响应点击提醒按钮
     */
    public MyBroadcastReceiver getRemindReceiver(final int paiPinId, final ImageView imageView, final TextView textView) {
        // The id given to the constructor is only the starting value; onBindViewHolder may change
        // it with setPaiPinId, so onReceive reads it at the time the broadcast arrives.
        remindReceiver = new MyBroadcastReceiver(paiPinId) {
            public void onReceive(Context context, Intent intent) {
                // Read at delivery time, so a recycled holder answers for the item it currently
                // shows.
                int id = this.getPaiPinId();        //把发送广播的时候的Id核对下
                //关闭对话框
                AlertDialogUtil.LoadingDismis(alert);
                alert=null;

                //从intent里面提取数据
                Bundle myBundle = intent.getExtras();
                // The tag selects between two reply formats, each with its own code key. Tag 0
                // uses codes 1001 and 1002; tag 1 uses 10002 and 10003, plus 1024 and 1025 for the
                // two toast messages.
                String receiverTag = myBundle.getString("BUNDLE_REMIND_REMIND_RECEIVER_TAG");
                if (receiverTag!=null && receiverTag.equals("0")) {
                    String isCode = myBundle.getString("BUNDLE_REMIND_ORNOT_FLAG");
                    // The default of -1 means a broadcast without an item id is ignored unless
                    // this receiver's id is also -1.
                    int myPaipinId = myBundle.getInt("BUNDLE_REMIND_PAIPINID",-1);
                    // Every registered receiver gets every remind broadcast, so this check keeps
                    // only the one whose item matches.
                    if(id==myPaipinId){
                        if(isCode!=null && isCode.equals("1001")){
                            // Code 1001 shows the selected icon with the remind_ok text and the
                            // checked color.
                            imageView.setBackgroundResource(R.drawable.remind_select);
                            textView.setText(resources.getString(R.string.remind_ok));
                            textView.setTextColor(resources.getColor(R.color.tv_checked_bg));

                        }else if(isCode!=null && isCode.equals("1002")){
                            // Code 1002 shows the normal icon with the remind_no text and the grey
                            // color.
                            imageView.setBackgroundResource(R.drawable.remind_nor);
                            textView.setText(resources.getString(R.string.remind_no));
                            textView.setTextColor(resources.getColor(R.color.tv_grey));

                        }else{
                            Log.d(myTag, "提醒失败0：" + isCode);

                            //返回码信息提示
                            MyAndroidUtils.returnCodePrompt(mActivity,isCode,myBundle);
                        }
                    }

                } else if (receiverTag!=null && receiverTag.equals("1")){
                    String code = myBundle.getString("BUNDLE_REMIND_FLAG");
                    int myPaipinId = myBundle.getInt("BUNDLE_REMIND_PAIPINID",-1);
                    // Same item id check as for tag 0.
                    if(id==myPaipinId){
                        if(code!=null && code.equals("10002")){
                            // Code 10002 sets the same selected state as 1001 under tag 0.
                            imageView.setBackgroundResource(R.drawable.remind_select);
                            textView.setText(resources.getString(R.string.remind_ok));
                            textView.setTextColor(resources.getColor(R.color.tv_checked_bg));

                        }else if(code!=null && code.equals("10003")){
                            // Code 10003 sets the same normal state as 1002 under tag 0.
                            imageView.setBackgroundResource(R.drawable.remind_nor);
                            textView.setText(resources.getString(R.string.remind_no));
                            textView.setTextColor(resources.getColor(R.color.tv_grey));

                        }else if(code!=null && code.equals("1024")){
                                // Codes 1024 and 1025 leave the icon as it was and only show a
                                // toast.
                                Toast.makeText(mActivity,"预约失败,该拍品已经过期 或者离开拍时间太接近",Toast.LENGTH_SHORT).show();
                        }else if(code!=null && code.equals("1025")){
                            Toast.makeText(mActivity,"该拍品状态无法预约，只针对今日 明日拍品预约",Toast.LENGTH_SHORT).show();
                        }else{
                            Log.d(myTag, "提醒失败1：" + code);
                            // Any other code under tag 1 also leaves the icon unchanged and shows
                            // a generic failure toast.
                            Toast.makeText(mActivity,"提醒操作失败",Toast.LENGTH_SHORT).show();
                        }
                    }
                }else{
                    Log.d(myTag, "未知的提醒广播类型,receiverTag=" + receiverTag);
                }
            }
        };
        // Each call registers a new receiver for BROADCAST_REMIND and records it in receiverList,
        // so every receiver can be removed in unregisterMyReceiver.
        MyAndroidUtils.registerAppReceiver(mActivity, remindReceiver, new IntentFilter("BROADCAST_REMIND"));
        receiverList.add(remindReceiver);
        return remindReceiver;
    }

    /**
     * 反注册广播接受者
     */
    public void unregisterMyReceiver() {
        // After this runs, receiverList is null, so creating another remind receiver would fail;
        // call this only once the page is being torn down.
        if(receiverList!=null){
            for(BroadcastReceiver receiver:receiverList){
                if(receiver!=null) mActivity.unregisterReceiver(receiver);
            }
            receiverList=null;
        }

        if(detailImageAdapter!=null){
            // Because the field is nulled here, the matching step in memoryRecovery is skipped on
            // this path.
            detailImageAdapter.memoryRecovery();
            detailImageAdapter=null;
        }

        // Clears and nulls the data lists. Any later bind sees null lists and falls into the empty
        // branches.
        memoryRecovery();
    }
    private void memoryRecovery() {
        // Clearing before nulling also empties the list objects themselves, including any that the
        // child adapters or the activity still hold.
        if(picInfoList!=null){
            picInfoList.clear();
            picInfoList=null;
        }
        if(detailPicInfoList!=null){
            detailPicInfoList.clear();
            detailPicInfoList=null;
        }
        if(paiPinCommentInfoList!=null){
            paiPinCommentInfoList.clear();
            paiPinCommentInfoList=null;
        }

        if(todayInfoService!=null) todayInfoService=null;
        if(resources!=null) resources=null;

        if(detailImageAdapter!=null){
            detailImageAdapter.memoryRecovery();
            detailImageAdapter=null;
        }

        // The comment adapter is told to unregister its own receivers before being dropped.
        if(detailCommentAdapter!=null){
            detailCommentAdapter.unregisterMyReceiver();
            detailCommentAdapter=null;
        }
    }


    /**
     * ===========================================ViewHolder========================================================
     */
    //轮播图Item的ViewHolder
    public class ADViewHolder extends RecyclerView.ViewHolder {

        RelativeLayout rl_want_join;
        BannerViewNoLink slideshowView;
        LinearLayout ll_praise;
        ImageView iv_love_image;
        TextView tv_love_title;
        TextView tv_title;
        TextView tv_one_price;
        TextView tv_fudu;

        /**
         * Looks up the row's views once; binding then only changes their content and listeners.
         */
        public ADViewHolder(View itemView) {
            super(itemView);

            rl_want_join= (RelativeLayout) itemView.findViewById(R.id.rl_want_join);
            slideshowView= (BannerViewNoLink) itemView.findViewById(R.id.slideshowView);
            ll_praise= (LinearLayout) itemView.findViewById(R.id.ll_praise);
            iv_love_image= (ImageView) itemView.findViewById(R.id.iv_love_image);
            tv_love_title= (TextView) itemView.findViewById(R.id.tv_love_title);
            tv_title= (TextView) itemView.findViewById(R.id.tv_title);
            tv_one_price= (TextView) itemView.findViewById(R.id.tv_one_price);
            tv_fudu= (TextView) itemView.findViewById(R.id.tv_fudu);
        }
    }

    public class OperateViewHolder extends RecyclerView.ViewHolder {

        TextView text_one;
        TextView text_two;
        TextView text_three;
        ImageView image_one;
        ImageView image_two;
        ImageView image_three;

        /**
         * Looks up the three tab labels and their three images; setBackground takes them in image,
         * then text order.
         */
        public OperateViewHolder(View itemView) {
            super(itemView);

            text_one= (TextView) itemView.findViewById(R.id.text_one);
            text_two= (TextView) itemView.findViewById(R.id.text_two);
            text_three= (TextView) itemView.findViewById(R.id.text_three);
            image_one= (ImageView) itemView.findViewById(R.id.image_one);
            image_two= (ImageView) itemView.findViewById(R.id.image_two);
            image_three= (ImageView) itemView.findViewById(R.id.image_three);
        }
    }

    /**
     * Holds the image list, each property row with its label, and the video block; each optional
     * row is a container and text pair toggled together.
     */
    public class PropertyViewHolder extends RecyclerView.ViewHolder {

        RecyclerView lv_image;

        LinearLayout tr_paipinPP;
        TextView tv_paipinPP;
        LinearLayout tr_shopName;
        TextView tv_shopName;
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

        public PropertyViewHolder(View itemView) {
            super(itemView);

            // The nested RecyclerView gets its layout manager and adapter on the first bind only.
            lv_image= (RecyclerView) itemView.findViewById(R.id.lv_image);

            tr_paipinPP= (LinearLayout) itemView.findViewById(R.id.tr_paipinPP);
            tv_paipinPP= (TextView) itemView.findViewById(R.id.tv_paipinPP);
            tr_shopName= (LinearLayout) itemView.findViewById(R.id.tr_shopName);
            tv_shopName= (TextView) itemView.findViewById(R.id.tv_shopName);
            tr_kuanshi= (LinearLayout) itemView.findViewById(R.id.tr_kuanshi);
            tv_kuanshi= (TextView) itemView.findViewById(R.id.tv_kuanshi);
            tr_caizhi= (LinearLayout) itemView.findViewById(R.id.tr_caizhi);
            tv_caizhi= (TextView) itemView.findViewById(R.id.tv_caizhi);
            tr_pinzhong= (LinearLayout) itemView.findViewById(R.id.tr_pinzhong);
            tv_pinzhong= (TextView) itemView.findViewById(R.id.tv_pinzhong);
            tr_size= (LinearLayout) itemView.findViewById(R.id.tr_size);
            tv_size= (TextView) itemView.findViewById(R.id.tv_size);
            tr_weights= (LinearLayout) itemView.findViewById(R.id.tr_weights);
            tv_weights= (TextView) itemView.findViewById(R.id.tv_weights);
            tr_canDi= (LinearLayout) itemView.findViewById(R.id.tr_canDi);
            tv_canDi= (TextView) itemView.findViewById(R.id.tv_canDi);
            tr_describle= (LinearLayout) itemView.findViewById(R.id.tr_describle);
            tv_describle= (TextView) itemView.findViewById(R.id.tv_describle);

            rl_video= (RelativeLayout) itemView.findViewById(R.id.rl_video);
            iv_video= (ImageView) itemView.findViewById(R.id.iv_video);
            // Divider shown in place of the detail image list when there are no images.
            line=itemView.findViewById(R.id.line);
        }
    }

    /**
     * Holds the container and text for the pre-auction notice, which comes from
     * TomorrowDetailActivity_ptr.notice rather than from the item.
     */
    public class NoteViewHolder extends RecyclerView.ViewHolder {

        LinearLayout ll_auction_notice;
        TextView tv_auction_notice;

        public NoteViewHolder(View itemView) {
            super(itemView);

            ll_auction_notice= (LinearLayout) itemView.findViewById(R.id.ll_auction_notice);
            tv_auction_notice= (TextView) itemView.findViewById(R.id.tv_auction_notice);
        }
    }

    /**
     * Holds the comment list and the placeholder shown when there are no comments; they are always
     * shown or hidden together.
     */
    public class CommentViewHolder extends RecyclerView.ViewHolder {

        MyListView lv_comment;
        TextView tv_no_comment;

        public CommentViewHolder(View itemView) {
            super(itemView);

            lv_comment= (MyListView) itemView.findViewById(R.id.lv_comment);
            tv_no_comment= (TextView) itemView.findViewById(R.id.tv_no_comment);

        }
    }
}
