/*
 * Drives the detail screen for one auction item as a four-row RecyclerView adapter. The rows are a
 * header with banner, countdown and prices; a list of recent bids; a three-tab bar; and a fourth
 * row whose type follows TodayDetailActivity_ptr.commentFlag (properties, auction notice or
 * comments). The constructor registers broadcast receivers and asks the record service for bids.
 * Replies arrive as broadcasts keyed by BUNDLE_EXCEPTION_FLAG and update the last bound holders
 * and the shared fields currentPrice, fudu, input_money, proxyFlag and isOver. The bid, proxy and
 * seckill dialogs send requests through the services and read the outcomes from those same
 * receivers. The host calls unregisterMyReceiver when done, which unregisters every tracked
 * receiver and stops the polling timer.
 */
package com.lorneno.qipai.adapter;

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
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lorneno.qipai.R;
import com.lorneno.qipai.activity.basic.VideoPlayActivity;
import com.lorneno.qipai.activity.login.LoginActivity;
import com.lorneno.qipai.activity.mine.join.JoinBusinessActivity;
import com.lorneno.qipai.activity.mine.setting.SettingActivity;
import com.lorneno.qipai.activity.today.AllRecordActivity;
import com.lorneno.qipai.activity.today.SeckillPayActivity;
import com.lorneno.qipai.activity.today.TodayDetailActivity_ptr;
import com.lorneno.qipai.constants.Constants;
import com.lorneno.qipai.dao.SharedPreferencesLogin;
import com.lorneno.qipai.dao.SharedPreferencesRole;
import com.lorneno.qipai.data.AuctionRecord;
import com.lorneno.qipai.data.PaiPinCommentInfo;
import com.lorneno.qipai.data.PaiPinInfo;
import com.lorneno.qipai.data.ProxyRecordInfo;
import com.lorneno.qipai.data.SysPicInfo;
import com.lorneno.qipai.myService.AuctionRecordService;
import com.lorneno.qipai.myService.ProxyRecordService;
import com.lorneno.qipai.myService.TodayInfoService;
import com.lorneno.qipai.service.MyBroadcastReceiver;
import com.lorneno.qipai.service.SystemDateTimeService;
import com.lorneno.qipai.tools.business.MyAndroidUtils;
import com.lorneno.qipai.tools.common.DensityUtil;
import com.lorneno.qipai.tools.common.LogUtil;
import com.lorneno.qipai.tools.common.Network;
import com.lorneno.qipai.tools.common.StringTool;
import com.lorneno.qipai.tools.common.TimeUtil;
import com.lorneno.qipai.tools.common.VideoUtil;
import com.lorneno.qipai.ui.BannerView.BannerViewNoLink;
import com.lorneno.qipai.ui.MyListView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Rows are fixed by position. Apart from the fourth row, binding reads fields that the broadcast
 * receivers below also write, so the receivers and binding share state through this instance.
 */
public class TodayDetailAdapter_ptr extends
		RecyclerView.Adapter<RecyclerView.ViewHolder> {

	/**
	 * Prefix for every log line this adapter writes.
	 */
	private final String myTag = this.getClass().getSimpleName();
	private final Activity mActivity;
	private final LayoutInflater mLayoutInflater;

	/**
	 * The item being shown. Binding reads it, and so do the dialogs and the record requests. Only
	 * the constructor and setPaiPinInfo replace it; fresh polled data goes to the countdown
	 * receiver's own copy instead.
	 */
	private PaiPinInfo paiPinInfo;
	private ArrayList<PaiPinCommentInfo> paiPinCommentInfoList;
	private ArrayList<SysPicInfo> picInfoList;
	/**
	 * Each receiver registered by this adapter is added here so that unregisterMyReceiver can
	 * unregister them together. Receivers unregistered earlier are removed from it first.
	 */
	private List<BroadcastReceiver> receiverList;
	/**
	 * The countdown receiver created on the first header bind. It carries its own PaiPinInfo,
	 * which newestPaiPinReceiver and showState replace, and it is set to null once the item is
	 * over.
	 */
	private MyBroadcastReceiver timeReceiver;
	private BroadcastReceiver priceChangeReceiver;
	private BroadcastReceiver cancelProxyReceiver;
	private BroadcastReceiver seckillOrderReceiver;
	private BroadcastReceiver isSetProxyReceiver;
	private BroadcastReceiver addProxyReceiver;
	private BroadcastReceiver newestPaiPinReceiver;
	private BroadcastReceiver auctionRecordReceiver;
	private BroadcastReceiver addReceiver;
	/**
	 * The full bid list from the last successful record broadcast; getRecordList reduces it to the
	 * rows shown.
	 */
	private ArrayList<AuctionRecord> totalRecordList;
	/**
	 * The dialog currently on screen. Each dialog method overwrites it, and the reply receivers
	 * cancel whichever dialog it holds on success.
	 */
	private AlertDialog alert;
	private TodayInfoService todayInfoService;
	private ProxyRecordService proxyRecordService;
	private AuctionRecordService auctionRecordService;
	/**
	 * Confirm button of the bid dialog. The proxy and bid reply receivers re-enable it after each
	 * reply.
	 */
	private Button btn_ok_price;
	/**
	 * Proxy check box of the bid dialog, created by raisePriceDialog; isSetProxyReceiver sets it
	 * from the server's proxy state.
	 */
	private CheckBox cb_daili;
	private TextView tv_chargeHint;
	/**
	 * Amount field of the bid dialog. The plus, minus and confirm handlers parse it as a whole
	 * number.
	 */
	private EditText et_money;
	/**
	 * Rows handed to detailRecordAdapter: up to the five first records, then the current user's
	 * first record found in the full list.
	 */
	private ArrayList<AuctionRecord> auctionRecordList;
	/**
	 * Last list pushed to detailRecordAdapter. A new list is pushed only when
	 * StringTool.isListEquals reports a difference.
	 */
	private ArrayList<AuctionRecord> oldAuctionRecordList;
	private DetailRecordAdapter detailRecordAdapter;
	/**
	 * Last header holder bound. Receivers write the current-price label through it outside of
	 * binding, so they check it for null first.
	 */
	private ADViewHolder adViewHolder;
	/**
	 * Last record holder bound. The record receiver uses it to toggle the empty view and resize
	 * the ListView.
	 */
	private RecordViewHolder recordViewHolder;
	private DetailImageAdapter3 detailImageAdapter;
	private DetailCommentAdapter detailCommentAdapter;
	private ArrayList<SysPicInfo> detailPicInfoList;
	/**
	 * Set by the ADViewHolder constructor, so it always refers to the banner of the most recently
	 * created header holder.
	 */
	private BannerViewNoLink bannerView;//轮播图View
	private Resources resources;
	/**
	 * Size of totalRecordList. getRecordList reads it to cap the top rows, so it must be set
	 * before that call.
	 */
	private int totalCount;//出价记录的总数量
	/**
	 * Highest bid taken from the first record, or the start price when there is none. It is the
	 * floor for dialog bids and the base for step rounding.
	 */
	private long currentPrice;//当前最高价格
	/**
	 * Bid step, read from paiPinInfo.getMarkup() when the header row binds. Until then it is 0,
	 * and the dialog arithmetic divides by it.
	 */
	private long fudu;
	/**
	 * Reserve price cached on header bind. addReceiver compares the accepted bid against it to
	 * choose the toast.
	 */
	private long retain_price;//保留价
	/**
	 * Seckill price cached on header bind. When it is positive it caps dialog bids, and a bid
	 * equal to it opens the seckill prompt.
	 */
	private long m_price;//秒杀价
	/**
	 * Amount parsed from the dialog on the last confirm. It is shown in the header when a bid or
	 * proxy request succeeds.
	 */
	private long input_money;
	private final int bottomHeight=55;//最底部底部按钮栏的高度
	
	/**
	 * Polling timer, started at most once by showState when the remaining time enters the delay
	 * window. It is cancelled by memoryRecovery or by its own task once isOver is set.
	 */
	Timer refreshPaipinTimer = new Timer();
	private int paiPinId=0;
	/**
	 * Read from the role preferences as the string "DELAYED_TIME", default "0". showState
	 * multiplies it by 60 and compares it with the remaining time value.
	 */
	private float delayedTime=0;
	/**
	 * Guards the single call to refreshPaipinTimer.schedule. Scheduling the same TimerTask twice
	 * makes java.util.Timer throw IllegalStateException.
	 */
	private boolean isStart = false;
	/**
	 * Set when the item ends, when its state is 6 or 7, or after a seckill. From then on the
	 * buttons stay disabled, the countdown receiver unregisters itself, polling stops and
	 * price-change broadcasts are ignored.
	 */
	private boolean isOver = false;
	/**
	 * True when the server reports a proxy bid owned by the current user. It decides whether the
	 * dialog's confirm button sets, keeps or cancels a proxy.
	 */
	private boolean proxyFlag = false;

	/**
	 * The ordinals serve as RecyclerView view types: getItemViewType returns them and
	 * onCreateViewHolder matches them back to layouts.
	 */
	public enum ITEM_TYPE {
		ITEM_TYPE_AD,//赶紧参加的tab条
		ITEM_TYPE_RECORD,//出价记录
		ITEM_TYPE_OPERATE,//中间操作栏
		ITEM_TYPE_PROPERTY,//拍品属性
		ITEM_TYPE_NOTE,//拍卖提醒
		ITEM_TYPE_COMMENT//评论
	}

	/**
	 * 创建一个新的实例 TodayDetailAdapter.
	 *
	 * @param context
	 */
	public TodayDetailAdapter_ptr(Activity context, PaiPinInfo initPaiPinInfo) {
		// Construction order matters: the lists and services must exist before registerReceiver,
		// because the receivers it creates use them.
		super();
		this.mActivity = context;
		this.paiPinInfo = initPaiPinInfo;
		receiverList = new ArrayList<BroadcastReceiver>();
		mLayoutInflater = LayoutInflater.from(mActivity);
		picInfoList = new ArrayList<>();
		paiPinCommentInfoList = new ArrayList<>();
		detailPicInfoList = new ArrayList<>();
		resources = context.getResources();
		todayInfoService = TodayInfoService.getInstance(mActivity);
		auctionRecordService = AuctionRecordService.getInstance(mActivity);
		proxyRecordService = ProxyRecordService.getInstance(mActivity);
		// auctionRecordList is still null here. The record adapter receives real rows later
		// through setAuctionRecordList.
		detailRecordAdapter = new DetailRecordAdapter(mActivity,
				auctionRecordList);
		detailImageAdapter = new DetailImageAdapter3(mActivity,
				detailPicInfoList);
		detailCommentAdapter = new DetailCommentAdapter(mActivity,paiPinCommentInfoList);

		SharedPreferencesRole sp = SharedPreferencesRole.getInstance(mActivity);
		// The delay is stored as text and converted with Float.parseFloat, so a stored value such
		// as "5" gives 5.0.
		String time = sp.getString("DELAYED_TIME", "0");
		delayedTime = Float.parseFloat(time);

		/**
		 * 注册广播接收器
		 */
		registerReceiver();

		// Bids are requested only when an item was supplied. auctionRecordReceiver applies the
		// records from BROADCAST_GET_AUCTIONRECORD broadcasts.
		if(paiPinInfo!=null){
			paiPinId = paiPinInfo.getId();
			auctionRecordService.getAuctionRecord(paiPinInfo.getId(), 10000,1);
		}else{
			LogUtil.myD(myTag+",paiPinInfo is null");
		}
	}

	/**
	 * Only replaces the field. detailImageAdapter receives the list the next time the property row
	 * binds, so the caller has to trigger a rebind.
	 */
	public void setDetailPicInfoList(ArrayList<SysPicInfo> detailPicInfoList) {
		this.detailPicInfoList = detailPicInfoList;
	}

	/**
	 * Only replaces the field. The comment row and the comment-count label on the tab bar pick it
	 * up at their next bind.
	 */
	public void setPaiPinCommentInfoList(ArrayList<PaiPinCommentInfo> paiPinCommentInfoList){
		this.paiPinCommentInfoList = paiPinCommentInfoList;
	}

	/**
	 * Replaces the item used by binding. On the next header bind, the cached countdown receiver is
	 * handed this object through setPaiPinInfo.
	 */
	public void setPaiPinInfo(PaiPinInfo paiPinInfo) {
		this.paiPinInfo = paiPinInfo;
	}

	/**
	 * Banner image list, read only when the header row binds.
	 */
	public void setPicInfoList(ArrayList<SysPicInfo> picInfoList) {
		this.picInfoList = picInfoList;
	}

	/**
	 *
	 * 重写父类方法
	 */

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent,
										 int viewType) {

		// Maps each view-type ordinal to its holder and layout. An unknown type is logged and null
		// is returned.
		RecyclerView.ViewHolder holder = null;

		if(viewType==ITEM_TYPE.ITEM_TYPE_AD.ordinal()){
			holder = new ADViewHolder(mLayoutInflater.inflate(R.layout.today_detail_item_ad,parent,false));
		}else if(viewType==ITEM_TYPE.ITEM_TYPE_RECORD.ordinal()){
			holder = new RecordViewHolder(mLayoutInflater.inflate(R.layout.today_detail_item_record,parent,false));
		}else if(viewType==ITEM_TYPE.ITEM_TYPE_OPERATE.ordinal()){
			holder = new OperateViewHolder(mLayoutInflater.inflate(R.layout.today_detail_item_operate,parent,false));
		}else if(viewType==ITEM_TYPE.ITEM_TYPE_PROPERTY.ordinal()){
			holder = new PropertyViewHolder(mLayoutInflater.inflate(R.layout.today_detail_item_property2,parent,false));
		}else if(viewType==ITEM_TYPE.ITEM_TYPE_NOTE.ordinal()){
			holder = new NoteViewHolder(mLayoutInflater.inflate(R.layout.today_detail_item_note,parent,false));
		}else if(viewType==ITEM_TYPE.ITEM_TYPE_COMMENT.ordinal()){
			holder = new CommentViewHolder(mLayoutInflater.inflate(R.layout.today_detail_item_comment,parent,false));
		}else{
			LogUtil.myE(myTag+",未知的ViewType="+viewType);
		}
		return holder;
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
		// Header row. The holder is kept in adViewHolder so that later broadcasts can update the
		// current-price label without a rebind.
		if(holder instanceof ADViewHolder){
			adViewHolder = (ADViewHolder) holder;
			if(paiPinInfo!=null){
				//显示图片轮播
				if(picInfoList!=null && picInfoList.size()>0){
					// Collects the getShopingPic URL of each banner entry, in list order.
					final int size = picInfoList.size();
					final String[] imageUrls = new String[size];
					for (int i = 0; i < picInfoList.size(); i++) {
						String imageUrl = picInfoList.get(i).getShopingPic();
						imageUrls[i] =imageUrl;
					}
					// Banner height comes from MyAndroidUtils.getHeightByScale and is applied
					// before setADInfo, so the banner lays out at that height.
					int height = MyAndroidUtils.getHeightByScale(mActivity,0,0,0,4,3);
					ViewGroup.LayoutParams params = bannerView.getLayoutParams();
					params.height= height;
					bannerView.setLayoutParams(params);

					boolean isAuto=false;
					// Auto-play with a 4000 interval is enabled only when there is more than one
					// image.
					if(imageUrls.length>1){
						isAuto = true;
					}
					bannerView.setADInfo(imageUrls,isAuto,4000);//是否自动轮播、轮播间隔
					// Pins the label row 21dp above the banner's bottom edge. Example: a height of
					// 600px at 2x density gives a top margin of 600 - 42 = 558px.
					int ll_top = height-DensityUtil.dip2px(mActivity,21);
					RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
					lp.setMargins(0, ll_top, DensityUtil.dip2px(mActivity, 20), 0);
					((ADViewHolder)holder).ll_label.setLayoutParams(lp);
				}else{
					Log.d(myTag,"没有轮播图片");
				}

				// The countdown receiver is cached as the tag of ll_count_down. The first bind
				// registers one; later binds only hand it the current paiPinInfo, so rebinding
				// never adds more receivers.
				MyBroadcastReceiver commentTag = (MyBroadcastReceiver) (((ADViewHolder)holder).ll_count_down.getTag());
				if(commentTag==null) {
					commentTag = registerTimeReceiver(paiPinInfo, ((ADViewHolder) holder).list_item_time, ((ADViewHolder) holder).ll_count_down,
							((ADViewHolder) holder).tv_count_down, ((ADViewHolder) holder).list_label_title1,
							((ADViewHolder) holder).list_label_title2, ((ADViewHolder) holder).tv_hour_1,
							((ADViewHolder) holder).tv_minute_1, ((ADViewHolder) holder).tv_second_1);
					(((ADViewHolder) holder).ll_count_down).setTag(commentTag);
				} else{
					commentTag.setPaiPinInfo(paiPinInfo);
				}
				((ADViewHolder)holder).tv_title.setText(paiPinInfo.getPaipinName());

				// Cached here for the dialogs and addReceiver, which run outside binding.
				retain_price = paiPinInfo.getRetain_price();
				m_price = paiPinInfo.getM_price();

				//将数据回显在对应的位置并设置相应的状态值
				int state = paiPinInfo.getState();
				// States 6 and 7 grey out both the seckill and the offer button, just as showState
				// does for an ended item.
				if(state==6 || state==7){//状态值为6或者7
					TodayDetailActivity_ptr.btn_miaosha.setEnabled(false);
					TodayDetailActivity_ptr.btn_miaosha.setBackgroundColor(resources.getColor(R.color.tv_grey));
					TodayDetailActivity_ptr.btn_offer.setEnabled(false);
					TodayDetailActivity_ptr.btn_offer.setBackgroundColor(resources.getColor(R.color.tv_grey));

					//秒杀价显示逻辑
					if(m_price<=0){
						((ADViewHolder)holder).tv_one_price.setText("--");
					}else {
						((ADViewHolder) holder).tv_one_price.setText(Constants.RMBTag + m_price);//秒杀价
					}

				}else{//不为6或7的状态值
					//秒杀价显示逻辑
					if(m_price<=0){
						((ADViewHolder)holder).tv_one_price.setText("--");
						// Outside states 6 and 7, the seckill button depends only on a positive
						// seckill price. The offer button is left to showState, which also enables
						// or disables it.
						TodayDetailActivity_ptr.btn_miaosha.setEnabled(false);
						TodayDetailActivity_ptr.btn_miaosha.setBackgroundColor(resources.getColor(R.color.tv_grey));
					}else{
						((ADViewHolder)holder).tv_one_price.setText(Constants.RMBTag+m_price);//秒杀价
						TodayDetailActivity_ptr.btn_miaosha.setEnabled(true);
						TodayDetailActivity_ptr.btn_miaosha.setBackgroundColor(resources.getColor(R.color.btn_cancel_bg));
					}
				}
				((ADViewHolder)holder).tv_lowst_price.setText(Constants.RMBTag+paiPinInfo.getS_price());//起拍价
				// The step is known only after this line runs, so the bid dialog relies on the
				// header having been bound at least once.
				fudu = paiPinInfo.getMarkup();//加价幅度
				((ADViewHolder)holder).tv_fudu.setText(Constants.RMBTag+fudu);

				//"我也想举拍"点击事件
				((ADViewHolder)holder).rl_want_join.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// Users who are not logged in go to LoginActivity with type 1; others go
						// to JoinBusinessActivity. Both use the same flag constant.
						if(!SharedPreferencesLogin
								.getInstance(mActivity)
								.alreadLogin()){
							Intent intent = new Intent(mActivity,
									LoginActivity.class);
							intent.putExtra("type", 1);
							intent.setFlags(276824064);
							mActivity.startActivity(intent);
						}else{
							Intent intent = new Intent(mActivity,
									JoinBusinessActivity.class);
							intent.setFlags(276824064);
							mActivity.startActivity(intent);
						}
					}
				});
			}else{
				LogUtil.myD(myTag+",paiPinInfo is null");
			}
		}else if(holder instanceof RecordViewHolder){
			// Record row. The holder is cached so auctionRecordReceiver can update it later.
			recordViewHolder =(TodayDetailAdapter_ptr.RecordViewHolder) holder;
			if(auctionRecordList!=null && auctionRecordList.size()>0){
				// This local shadows the currentPrice field. Binding updates only the label; the
				// field is changed only by the receivers.
				long currentPrice = auctionRecordList.get(0).getMoney();
				// The header may not be bound yet, in which case the price label is skipped.
				if(adViewHolder!=null){
					if(currentPrice>0) {
						adViewHolder.list_label_title3.setText(String
								.valueOf(currentPrice));
					}else{
						currentPrice = paiPinInfo.getS_price();
						adViewHolder.list_label_title3.setText(String
								.valueOf(currentPrice));
					}
				}
				((RecordViewHolder) holder).tv_totalCount
						.setText("出价记录（" + auctionRecordList.size() + "）");
				((RecordViewHolder) holder).ll_no_record.setVisibility(View.GONE);
				((RecordViewHolder) holder).lv_bid_record.setVisibility(View.VISIBLE);
				((RecordViewHolder) holder).lv_bid_record.setAdapter(detailRecordAdapter);
				// After new rows are set, the ListView is resized to fit all of them, because it
				// sits inside the RecyclerView.
				detailRecordAdapter.setAuctionRecordList(auctionRecordList);
				detailRecordAdapter.notifyDataSetChanged();
				setListViewHeightBasedOnChildren(((RecordViewHolder) holder).lv_bid_record);
			}else{
				((RecordViewHolder) holder).ll_no_record.setVisibility(View.VISIBLE);
				((RecordViewHolder) holder).lv_bid_record.setVisibility(View.GONE);
				// With no records, the label shows the start price.
				long currentPrice = paiPinInfo.getS_price();
				if(adViewHolder!=null){
					adViewHolder.list_label_title3.setText(String
							.valueOf(currentPrice));
				}
			}
			// "更多竞拍记录"点击事件
			((RecordViewHolder) holder).tv_show_all_record
					.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							// Opens AllRecordActivity with the item id under
							// BUNDLE_AUCTION_RECORD.
							Intent intent = new Intent(mActivity,
									AllRecordActivity.class);

							Bundle myBundle = new Bundle();
							myBundle.putInt("BUNDLE_AUCTION_RECORD",
									paiPinInfo.getId());
							intent.putExtras(myBundle);
							intent.setFlags(276824064);
							mActivity.startActivity(intent);
						}
					});
		}else if(holder instanceof OperateViewHolder){

			//控制点击后控件的背景图片颜色的改变
			switch (TodayDetailActivity_ptr.commentFlag){
				case 0:
					TodayDetailActivity_ptr.setBackground(0,((OperateViewHolder)holder).image_one, ((OperateViewHolder)holder).image_two,
							((OperateViewHolder)holder).image_three,((OperateViewHolder)holder).text_one,
							((OperateViewHolder)holder).text_two, ((OperateViewHolder)holder).text_three);
					break;
				case 1:
					TodayDetailActivity_ptr.setBackground(1,((OperateViewHolder)holder).image_one, ((OperateViewHolder)holder).image_two,
							((OperateViewHolder)holder).image_three,((OperateViewHolder)holder).text_one,
							((OperateViewHolder)holder).text_two, ((OperateViewHolder)holder).text_three);
					break;
				case 2:
					TodayDetailActivity_ptr.setBackground(2,((OperateViewHolder)holder).image_one, ((OperateViewHolder)holder).image_two,
							((OperateViewHolder)holder).image_three,((OperateViewHolder)holder).text_one,
							((OperateViewHolder)holder).text_two, ((OperateViewHolder)holder).text_three);
					break;
				default:
					break;
			}

			((OperateViewHolder)holder).text_one.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					//判断当前的背景颜色,如果不是当前的拍品属性,做出改变
					if(!(TodayDetailActivity_ptr.commentFlag ==0)){
						TodayDetailActivity_ptr.setBackground(0, ((OperateViewHolder) holder).image_one, ((OperateViewHolder) holder).image_two,
								((OperateViewHolder) holder).image_three, ((OperateViewHolder) holder).text_one,
								((OperateViewHolder) holder).text_two, ((OperateViewHolder) holder).text_three);

					Intent mIntent = new Intent();
					mIntent.setAction(" BROADCAST_TODAY_DETAIL_ITEM_PROPERTY");
					mActivity.sendBroadcast(mIntent);
					}else {
						LogUtil.myD(myTag+",已经在当前栏目了");
					}
				}
			});
			((OperateViewHolder)holder).text_two.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if(!(TodayDetailActivity_ptr.commentFlag ==1)){
						TodayDetailActivity_ptr.setBackground(1, ((TodayDetailAdapter_ptr.OperateViewHolder)holder).image_one, ((OperateViewHolder)holder).image_two,
								((OperateViewHolder)holder).image_three,((OperateViewHolder)holder).text_one,
								((OperateViewHolder)holder).text_two, ((OperateViewHolder)holder).text_three);

						Intent mIntent = new Intent();
						mIntent.setAction(" BROADCAST_TODAY_DETAIL_ITEM_NOTE");
						mActivity.sendBroadcast(mIntent);
					}else {
						LogUtil.myD(myTag+",已经在当前栏目了");
					}
				}
			});
			((TodayDetailAdapter_ptr.OperateViewHolder)holder).text_three.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if(!(TodayDetailActivity_ptr.commentFlag ==2)){
						TodayDetailActivity_ptr.setBackground(2,((OperateViewHolder)holder).image_one, ((OperateViewHolder)holder).image_two,
								((OperateViewHolder)holder).image_three,((OperateViewHolder)holder).text_one,
								((OperateViewHolder)holder).text_two, ((OperateViewHolder)holder).text_three);

						Intent mIntent = new Intent();
						mIntent.setAction(" BROADCAST_TODAY_DETAIL_ITEM_COMMENT");
						mActivity.sendBroadcast(mIntent);
					}else {
						LogUtil.myD(myTag+",已经在当前栏目了");
					}
				}
			});

			// The count text is written both to this row's tab and to the activity's static
			// text_three, so both labels show the same number.
			if (paiPinCommentInfoList != null) {

				String commentCount = "评论（" + paiPinCommentInfoList.size() + "）";

				((OperateViewHolder)holder).text_three.setText(commentCount);
				TodayDetailActivity_ptr.text_three.setText(commentCount);
			}
		}else if(holder instanceof PropertyViewHolder){
			// Property row. Each optional attribute row is hidden when its text is empty and shown
			// with that text otherwise.
			if(paiPinInfo!=null){
				int roleUse = paiPinInfo.getRoleUse();
				// When roleUse is 1, a fixed shop label is shown; otherwise the item's shop name
				// is shown, or the row is hidden when the name is empty.
				if(roleUse==1){
					((PropertyViewHolder)holder).tr_shopName.setVisibility(View.VISIBLE);
					((PropertyViewHolder)holder).tv_shopName.setText("启拍自营");
				}else{
					String paipinShopName = paiPinInfo.getShopName();
					if(TextUtils.isEmpty(paipinShopName)){
						((PropertyViewHolder)holder).tr_shopName.setVisibility(View.GONE);
					}else{
						((PropertyViewHolder)holder).tr_shopName.setVisibility(View.VISIBLE);
						((PropertyViewHolder)holder).tv_shopName.setText(paipinShopName);
					}
				}
				String paipinPP = paiPinInfo.getBrand();
				if(TextUtils.isEmpty(paipinPP)){
					((PropertyViewHolder)holder).tr_paipinPP.setVisibility(View.GONE);
				}else{
					((PropertyViewHolder)holder).tr_paipinPP.setVisibility(View.VISIBLE);
					((PropertyViewHolder)holder).tv_paipinPP.setText(paipinPP);
				}
				String kuanshi = paiPinInfo.getPieces();
				if(TextUtils.isEmpty(kuanshi)){
					((PropertyViewHolder)holder).tr_kuanshi.setVisibility(View.GONE);
				}else{
					((PropertyViewHolder)holder).tr_kuanshi.setVisibility(View.VISIBLE);
					((PropertyViewHolder)holder).tv_kuanshi.setText(kuanshi);
				}
				String caizhi = paiPinInfo.getMaterial();
				if(TextUtils.isEmpty(caizhi)){
					((PropertyViewHolder)holder).tr_caizhi.setVisibility(View.GONE);
				}else{
					((PropertyViewHolder)holder).tr_caizhi.setVisibility(View.VISIBLE);
					((PropertyViewHolder)holder).tv_caizhi.setText(caizhi);
				}
				String pinzhong = paiPinInfo.getPinzhong();
				if(TextUtils.isEmpty(pinzhong)){
					((PropertyViewHolder)holder).tr_pinzhong.setVisibility(View.GONE);
				}else{
					((PropertyViewHolder)holder).tr_pinzhong.setVisibility(View.VISIBLE);
					((PropertyViewHolder)holder).tv_pinzhong.setText(pinzhong);
				}
				String size = paiPinInfo.getSize();
				if(TextUtils.isEmpty(size)){
					((PropertyViewHolder)holder).tr_size.setVisibility(View.GONE);
				}else{
					((PropertyViewHolder)holder).tr_size.setVisibility(View.VISIBLE);
					((PropertyViewHolder)holder).tv_size.setText(size);
				}
				String weights = paiPinInfo.getWeights();
				if(TextUtils.isEmpty(weights)){
					((PropertyViewHolder)holder).tr_weights.setVisibility(View.GONE);
				}else{
					((PropertyViewHolder)holder).tr_weights.setVisibility(View.VISIBLE);
					((PropertyViewHolder)holder).tv_weights.setText(weights);
				}
				String canDi = paiPinInfo.getProduction();
				if(TextUtils.isEmpty(canDi)){
					((PropertyViewHolder)holder).tr_canDi.setVisibility(View.GONE);
				}else{
					((PropertyViewHolder)holder).tr_canDi.setVisibility(View.VISIBLE);
					((PropertyViewHolder)holder).tv_canDi.setText(canDi);
				}
				String describle = paiPinInfo.getDescrible();
				if(TextUtils.isEmpty(describle)){
					((PropertyViewHolder)holder).tr_describle.setVisibility(View.GONE);
				}else{
					((PropertyViewHolder)holder).tr_describle.setVisibility(View.VISIBLE);
					((PropertyViewHolder)holder).tv_describle.setText(describle);
				}
				// The video preview is drawn from VideoUtil.getThumbnail with 5L and sized with
				// getHeightByScale; the row is hidden when there is no URL.
				final String videoUrl = paiPinInfo.getVideo();
				if(TextUtils.isEmpty(videoUrl)){
					((PropertyViewHolder)holder).rl_video.setVisibility(View.GONE);
				}else{
					((PropertyViewHolder)holder).rl_video.setVisibility(View.VISIBLE);
					Uri uri = Uri.parse(videoUrl);
					Bitmap bmp = VideoUtil.getThumbnail(mActivity, 5L, uri);
					int height = MyAndroidUtils.getHeightByScale(mActivity,0,10,10,4,3);
					ViewGroup.LayoutParams params = ((PropertyViewHolder)holder).iv_video.getLayoutParams();
					params.height= height;
					((PropertyViewHolder)holder).iv_video.setLayoutParams(params);
					((PropertyViewHolder)holder).iv_video.setImageBitmap(bmp);

					((PropertyViewHolder)holder).iv_video.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							// Plays at once on WiFi. Off WiFi, playback is refused with a toast
							// when SettingActivity.isPlay is true and allowed otherwise.
							if(Network.isWIFIConnected(mActivity)){
								videoPlay(videoUrl);
							}else{
								if(SettingActivity.isPlay){
									MyAndroidUtils.showLongToast(mActivity, "请在WiFi网络下观看视频");
								}else{
									videoPlay(videoUrl);
								}
							}
						}
					});
				}
			}

			// The nested image list gets its layout manager and adapter once; later binds reuse
			// them.
			if (((PropertyViewHolder) holder).lv_image.getAdapter() == null) {

				((PropertyViewHolder) holder).lv_image.setLayoutManager(new LinearLayoutManager(mActivity));

				((PropertyViewHolder) holder).lv_image
						.setAdapter(detailImageAdapter);
			}
			// The current detail-image list is handed to the adapter on every bind. A divider line
			// replaces the list when there are no images.
			if(detailPicInfoList!=null && detailPicInfoList.size()>0){
				((PropertyViewHolder) holder).lv_image.setVisibility(View.VISIBLE);
				((PropertyViewHolder) holder).line.setVisibility(View.GONE);
				detailImageAdapter.setPicInfoList(detailPicInfoList);
				Log.d(myTag,"有详情图片----");
			}else{
				((PropertyViewHolder) holder).lv_image.setVisibility(View.GONE);
				((PropertyViewHolder) holder).line.setVisibility(View.VISIBLE);
				Log.d(myTag,"没有详情图片");
			}
		}else if(holder instanceof NoteViewHolder){
			// The notice text comes from the activity's static field; the block is hidden when it
			// is empty.
			if(TextUtils.isEmpty(TodayDetailActivity_ptr.notice)){
				((NoteViewHolder)holder).ll_auction_notice.setVisibility(View.GONE);
			}else{
				((NoteViewHolder)holder).ll_auction_notice.setVisibility(View.VISIBLE);
				((NoteViewHolder)holder).tv_auction_notice.setText(TodayDetailActivity_ptr.notice);
			}
		}else if(holder instanceof CommentViewHolder){
			// The comment adapter is attached once. It receives the list and a change notification
			// whenever there are comments.
			if (((CommentViewHolder) holder).lv_comment.getAdapter() == null) {
				((CommentViewHolder) holder).lv_comment.setAdapter(detailCommentAdapter);
			}
			if(paiPinCommentInfoList!=null&&paiPinCommentInfoList.size()>0){
				detailCommentAdapter.setPaiPinCommentInfoList(paiPinCommentInfoList);
				detailCommentAdapter.notifyDataSetChanged();
				((CommentViewHolder) holder).lv_comment.setVisibility(View.VISIBLE);
				((CommentViewHolder) holder).tv_no_comment.setVisibility(View.GONE);
			}else{
				((CommentViewHolder) holder).lv_comment.setVisibility(View.GONE);
				((CommentViewHolder) holder).tv_no_comment.setVisibility(View.VISIBLE);
			}
		}
	}

	/**
	 * Header holder. Besides its own views, its constructor also assigns the adapter's bannerView
	 * field.
	 */
	public class ADViewHolder extends RecyclerView.ViewHolder{
		LinearLayout container;//轮播图容器
		RelativeLayout rl_want_join;//我也想举拍：赶紧参加
		TextView tv_one_price;//一口价
		TextView tv_lowst_price;//起拍价
		TextView tv_fudu;//加价幅度
		TextView tv_title;//拍品标题
		/** 商品倒计时控件 */
		TextView list_item_time = null;
		/**
		 * Shows a single text such as the start time or an ended message. It is the alternative to
		 * the hour/minute/second block.
		 */
		TextView tv_count_down = null;
		/**
		 * Container of the hour/minute/second countdown. Its tag also stores the countdown
		 * receiver for reuse.
		 */
		LinearLayout ll_count_down = null;

		TextView tv_hour_1 = null;
		TextView tv_minute_1 = null;
		TextView tv_second_1 = null;
		/** 图片上面的倒计时标签部分*/
		LinearLayout ll_label;//图片上面的标签
		private TextView list_label_title1;//拍卖中、未开始
		private TextView list_label_title2;//时间
		/**
		 * Current-price label. Binding and the bid, proxy and record receivers all write it.
		 */
		private TextView list_label_title3;//当前出价

		public ADViewHolder(View itemView) {
			super(itemView);
			container = (LinearLayout) itemView.findViewById(R.id.ll_container);
			bannerView = (BannerViewNoLink) itemView.findViewById(R.id.slideshowView);
			rl_want_join = (RelativeLayout) itemView.findViewById(R.id.rl_want_join);
			tv_one_price = (TextView) itemView.findViewById(R.id.tv_one_price);
			tv_lowst_price = (TextView) itemView.findViewById(R.id.tv_lowst_price);
			tv_fudu = (TextView) itemView.findViewById(R.id.tv_fudu);
			tv_title = (TextView) itemView.findViewById(R.id.tv_title);
			list_item_time = (TextView) itemView.findViewById(R.id.list_item_time);
			list_item_time = (TextView) itemView.findViewById(R.id.list_item_time);
			tv_count_down = (TextView) itemView.findViewById(R.id.tv_count_down);
			ll_count_down = (LinearLayout) itemView.findViewById(R.id.ll_count_down);
			tv_hour_1 = (TextView) itemView.findViewById(R.id.tv_hour_1);
			tv_minute_1 = (TextView) itemView.findViewById(R.id.tv_minute_1);
			tv_second_1 = (TextView) itemView.findViewById(R.id.tv_second_1);

			ll_label = (LinearLayout)itemView.findViewById(R.id.ll_label);

			list_label_title1 = (TextView) itemView.findViewById(R.id.list_label_title1);
			list_label_title2 = (TextView) itemView.findViewById(R.id.list_label_title2);
			list_label_title3 = (TextView) itemView.findViewById(R.id.list_label_title3);
		}
	}
	/**
	 * Holds the bid list, its empty-state layout, the count label and the link to all records.
	 */
	public class RecordViewHolder extends RecyclerView.ViewHolder{
		ListView lv_bid_record;//出价记录列表
		LinearLayout ll_no_record;//没有出价记录时显示的布局
		TextView tv_totalCount;//总出价记录数量
		TextView tv_show_all_record;//"更多竞拍记录" 点击后查看更多竞拍记录

		public RecordViewHolder(View itemView) {
			super(itemView);
			lv_bid_record = (ListView) itemView.findViewById(R.id.lv_bid_record);
			ll_no_record = (LinearLayout) itemView.findViewById(R.id.ll_no_record);
			tv_totalCount = (TextView) itemView.findViewById(R.id.tv_totalCount);
			tv_show_all_record = (TextView) itemView.findViewById(R.id.tv_show_all_record);
		}
	}
	/**
	 * Three tabs, each made of a text and an image, passed together to
	 * TodayDetailActivity_ptr.setBackground to show the selection.
	 */
	public class OperateViewHolder extends RecyclerView.ViewHolder{
		TextView text_one;
		TextView text_two;
		TextView text_three;
		ImageView image_one;
		ImageView image_two;
		ImageView image_three;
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
	 * Each tr_ container wraps one attribute and is hidden when the matching tv_ value is empty.
	 * lv_image is the nested detail-image list.
	 */
	public class PropertyViewHolder extends RecyclerView.ViewHolder{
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
			line = itemView.findViewById(R.id.line);
		}
	}

	/**
	 * Notice block, hidden when the activity's notice text is empty.
	 */
	public class NoteViewHolder extends RecyclerView.ViewHolder{
		LinearLayout ll_auction_notice;//拍卖提醒
		TextView tv_auction_notice;//拍卖提醒内容
		public NoteViewHolder(View itemView) {
			super(itemView);
			ll_auction_notice = (LinearLayout) itemView.findViewById(R.id.ll_auction_notice);
			tv_auction_notice = (TextView) itemView.findViewById(R.id.tv_auction_notice);
		}
	}

	/**
	 * Comment list, with a placeholder text shown when there are no comments.
	 */
	public class CommentViewHolder extends RecyclerView.ViewHolder{
		MyListView lv_comment;
		TextView tv_no_comment;

		public CommentViewHolder(View itemView) {
			super(itemView);
			lv_comment = (MyListView) itemView.findViewById(R.id.lv_comment);
			tv_no_comment = (TextView) itemView.findViewById(R.id.tv_no_comment);
		}
	}

	/**
	 * Always four rows: the header, records, tab bar and one content row whose type changes.
	 */
	@Override
	public int getItemCount() {
		return 4;
	}

	@Override//用于确定条目item的类型会回调的方法
	public int getItemViewType(int position) {
		// Positions 0 to 2 are fixed. Position 3 follows commentFlag: 0 gives PROPERTY, 1 gives
		// NOTE, and any other value gives COMMENT (ordinal 5 when the flag is 2). Changing the
		// flag requires a notify so RecyclerView recreates that row with the new type.
		return position==0?ITEM_TYPE.ITEM_TYPE_AD.ordinal():
				position==1?ITEM_TYPE.ITEM_TYPE_RECORD.ordinal():
				position==2?ITEM_TYPE.ITEM_TYPE_OPERATE.ordinal():
				(TodayDetailActivity_ptr.commentFlag==0?ITEM_TYPE.ITEM_TYPE_PROPERTY.ordinal():
				TodayDetailActivity_ptr.commentFlag==1?
				ITEM_TYPE.ITEM_TYPE_NOTE.ordinal():
				ITEM_TYPE.ITEM_TYPE_COMMENT.ordinal());
	}

	/**
	 * 用于计算二级ListView（ListView）的高度。
	 *
	 * @param listView
	 *            二级ListView（ListView）对象。
	 */
	public void setListViewHeightBasedOnChildren(ListView listView) {
		// 获取ListView对应的Adapter
		DetailRecordAdapter listAdapter = (DetailRecordAdapter) listView
				.getAdapter();
		// The cast assumes the ListView holds a DetailRecordAdapter. A null adapter just logs and
		// returns.
		if (listAdapter == null) {
			LogUtil.myD("listAdapter is null");
			return;
		}

		int totalHeight = 0;
		for (int i = 0; i < listAdapter.getCount(); i++) { // listAdapter.getCount()返回数据项的数目
			// Builds each row fresh, measures it with unspecified specs (0, 0) and sums the
			// measured heights.
			View listItem = listAdapter.getView(i, null, listView);
			listItem.measure(0,0); // 计算子项View 的宽高
			totalHeight += listItem.getMeasuredHeight(); // 统计所有子项的总高度
		}

		ViewGroup.LayoutParams params = listView.getLayoutParams();
		// Adds one divider between each pair of rows. Example: three rows of 100px with a 2px
		// divider give 300 + 2 * 2 = 304px.
		params.height = totalHeight
				+ (listView.getDividerHeight() * (listAdapter.getCount() - 1));
		// listView.getDividerHeight()获取子项间分隔符占用的高度
		// params.height最后得到整个ListView完整显示需要的高度
		listView.setLayoutParams(params);
	}


	private void videoPlay(String videoUrl){
		// The suffix is taken from the last dot and includes the dot, then compared
		// case-insensitively. "clip.MP4" gives ".MP4", which is accepted. A URL with no dot gives
		// "", which is shown as unsupported.
		int index=videoUrl.lastIndexOf(".");
		// 没有扩展名时按不支持的格式处理
		String surffix=index>=0 ? videoUrl.substring(index) : "";
		if(surffix!=null && (surffix.equalsIgnoreCase(".avi")||surffix.equalsIgnoreCase(".mp4")
				||surffix.equalsIgnoreCase(".3gp"))) {
			Intent intent = new Intent(mActivity, VideoPlayActivity.class);
			intent.putExtra("BUNDLE_OBJECT", videoUrl);
			intent.setFlags(276824064);
			mActivity.startActivity(intent);
		}else{
			MyAndroidUtils.showLongToast(mActivity,"不支持"+surffix+"的视频格式");
		}
	}

	/**
	 * 注册倒计时广播接收器
	 *
	 * @param initPaiPinInfo
	 */
	private MyBroadcastReceiver registerTimeReceiver(
			final PaiPinInfo initPaiPinInfo,
			final TextView list_item_time, final LinearLayout ll_count_down,
			final TextView tv_count_down, final TextView list_label_title1,
			final TextView list_label_title2,final TextView tv_hour_1,
			final TextView  tv_minute_1,final TextView tv_second_1) {

		// Each BROADCAST_COUNTDOWN tick reruns showState with the receiver's own PaiPinInfo, so
		// updates pushed through setPaiPinInfo show up on the next tick.
		timeReceiver = new MyBroadcastReceiver(initPaiPinInfo) {

			@Override
			public void onReceive(Context context, Intent intent) {

				PaiPinInfo info = getPaiPinInfo();

				// Once the item is over, the receiver unregisters itself and leaves receiverList,
				// so unregisterMyReceiver will not unregister it again. It still renders the
				// current tick.
				if(isOver){
					if (timeReceiver != null) {
						mActivity.unregisterReceiver(timeReceiver);
						receiverList.remove(timeReceiver);
						timeReceiver = null;
					} else {
						LogUtil.myD(myTag + "Receiver not registered: null");
					}
				}

				if (info != null) {
					showState(info, list_item_time, ll_count_down,
							tv_count_down, list_label_title1, list_label_title2,
							tv_hour_1,tv_minute_1,tv_second_1);
				}
			}
		};

		// Registered through MyAndroidUtils.registerAppReceiver and tracked for bulk
		// unregistering.
		MyAndroidUtils.registerAppReceiver(mActivity, timeReceiver, new IntentFilter(
				"BROADCAST_COUNTDOWN"));
		receiverList.add(timeReceiver);
		return timeReceiver;
	}

	/**
	 * 注册出价记录广播接收器
	 */
	public void  myReceiver(){
		/**
		 * 注册接收器，获取竞拍记录并刷新页面
		 */
		auctionRecordReceiver = new BroadcastReceiver() {

			@Override
			public void onReceive(Context context, Intent intent) {
				// Handles bid-record replies. Code "1001" applies the list, "1002" falls back to
				// the start price, and any other code is only logged.
				Bundle recordBundle = intent.getExtras();
				String code = recordBundle.getString("BUNDLE_EXCEPTION_FLAG");
				if (code != null && code.equals("1001")) {
					totalRecordList = new ArrayList<AuctionRecord>();
					// The empty list created on the line before is replaced at once by the list
					// from the bundle, which may be null.
					totalRecordList = recordBundle
							.getParcelableArrayList("BUNDLE_AUCTION_RECORD");
					if (totalRecordList != null) {
						totalCount = totalRecordList.size();
						// The first record is treated as the highest bid. A non-positive amount
						// falls back to the start price, and the field currentPrice is updated
						// either way.
						currentPrice = totalRecordList.get(0).getMoney();

						if(adViewHolder!=null){
							if (currentPrice > 0) {
								adViewHolder.list_label_title3.setText(String.valueOf(currentPrice));
							} else {
								currentPrice = paiPinInfo.getS_price();
								adViewHolder.list_label_title3.setText(String.valueOf(currentPrice));
							}
						}
						//刷新出价记录界面
						getRecordList(totalRecordList);

						// The count label shows the full total, not the number of rows kept. The
						// adapter is attached here if the row bound while the list was empty.
						if(recordViewHolder!=null){
							recordViewHolder.tv_totalCount.setText("出价记录（" + totalCount+ "）");
							if(recordViewHolder.lv_bid_record.getAdapter()==null){
								recordViewHolder.lv_bid_record.setAdapter(detailRecordAdapter);
							}
						}
						// Pushes rows and toggles the empty view only when the new rows differ
						// from the last ones pushed, which avoids redundant refreshes on repeated
						// broadcasts.
						if (!StringTool.isListEquals(oldAuctionRecordList, auctionRecordList)) {//只有数据前后不一样时才去做一些操作
							oldAuctionRecordList = auctionRecordList;
							if (auctionRecordList != null
									&& auctionRecordList.size() > 0) {
								if(recordViewHolder!=null) {
									recordViewHolder.ll_no_record.setVisibility(View.GONE);
									recordViewHolder.lv_bid_record.setVisibility(View.VISIBLE);
								}
								detailRecordAdapter
										.setAuctionRecordList(auctionRecordList);
								detailRecordAdapter.notifyDataSetChanged();
							} else {
								if(recordViewHolder!=null) {
									recordViewHolder.ll_no_record.setVisibility(View.VISIBLE);
									recordViewHolder.lv_bid_record.setVisibility(View.GONE);
								}
							}
						}
						if(recordViewHolder!=null){
							// Recomputes the ListView height after every successful reply, whether
							// or not the rows changed.
							setListViewHeightBasedOnChildren(recordViewHolder.lv_bid_record);
						}
					} else {
						//如果没有出价记录，则显示起拍价
						currentPrice = paiPinInfo.getS_price();
						if(adViewHolder!=null){
							adViewHolder.list_label_title3.setText(String
									.valueOf(currentPrice));
						}
						if(recordViewHolder!=null) {
							recordViewHolder.ll_no_record.setVisibility(View.VISIBLE);
							recordViewHolder.lv_bid_record.setVisibility(View.GONE);
						}
					}
					/**
					 * 数据未获取到
					 */
				} else if (code != null && code.equals("1002")) {
					currentPrice = paiPinInfo.getS_price();
					if(adViewHolder!=null){
						adViewHolder.list_label_title3.setText(String
								.valueOf(currentPrice));
					}
					if(recordViewHolder!=null) {
						recordViewHolder.ll_no_record.setVisibility(View.VISIBLE);
						recordViewHolder.lv_bid_record.setVisibility(View.GONE);
					}
				} else {
					Log.d(myTag, "code:" + code);
				}
			}
		};
		/**
		 * 出价之后的广播接收器
		 */
		addReceiver = new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				// Reply to AddAuctionRecord, which raisePriceDialog calls with this broadcast
				// action.
				Bundle b = intent.getExtras();
				String code = b.getString("BUNDLE_EXCEPTION_FLAG");
				/**
				 * 数据获取成功
				 */
				if (code != null && code.equals("1001")) {
					// On "1001": closes the dialog, shows the new amount and compares it with the
					// reserve. Example: a reserve of 500 and a bid of 450 gives the below-reserve
					// toast. The records are then fetched again.
					alert.cancel();
					if(adViewHolder!=null){
						adViewHolder.list_label_title3.setText(String
								.valueOf(input_money));
					}
					if (input_money < retain_price) {
						MyAndroidUtils.showLongToast(mActivity,
								"出价成功，未达到保留价");
					} else {
						MyAndroidUtils.showShortToast(mActivity, "出价成功");
					}
					//处理出价逻辑
					auctionRecordService.getAuctionRecord(paiPinInfo.getId(),
							10000, 1);
				} else if (code != null && code.equals("1011")) {
					// Every other code only shows a toast and keeps the dialog open so the user
					// can change the amount.
					MyAndroidUtils.showShortToast(mActivity, "您已经是最高出价者");

				} else if (code != null && code.equals("1027")) {
					MyAndroidUtils.showShortToast(mActivity, "不能低于当前最高价格");

				} else if (code != null && code.equals("1028")) {
					MyAndroidUtils.showShortToast(mActivity, "竞拍已结束");

				} else if (code != null && code.equals("1029")) {
					MyAndroidUtils.showShortToast(mActivity, "竞拍未开始");

				} else if (code != null && code.equals("1041")) {
					MyAndroidUtils.showShortToast(mActivity, "您的出价与其他代理价相同，请重新出价");

				} else {
					Log.d(myTag, "code:" + code);
				}
				// Every reply re-enables the confirm button, which the confirm handler disabled
				// after sending the request.
				if(btn_ok_price!=null){
					btn_ok_price.setEnabled(true);
				}
			}
		};
		// Both receivers are registered and tracked. The seckill dialogs unregister exactly these
		// two before leaving for payment.
		MyAndroidUtils.registerAppReceiver(mActivity, auctionRecordReceiver, new IntentFilter(
				"BROADCAST_GET_AUCTIONRECORD"));
		MyAndroidUtils.registerAppReceiver(mActivity, addReceiver, new IntentFilter(
				"BROADCAST_ADD_AUCTIONRECORD"));

		receiverList.add(auctionRecordReceiver);
		receiverList.add(addReceiver);
	}

	private void showState(PaiPinInfo info, TextView list_item_time,
						   LinearLayout ll_count_down, TextView tv_count_down,
						   TextView list_label_title1, TextView list_label_title2,
						   TextView tv_hour_1, TextView  tv_minute_1,TextView tv_second_1) {
		// Chooses one of three displays (not started, bidding, ended) and enables or greys both
		// activity buttons to match.
		int state = info.getState();
		long m_price = info.getM_price();
		// States 6 and 7 end the item regardless of its times, and the info is stored back into
		// the countdown receiver.
		if(state==6 || state==7){//状态值为6或者7
			isOver = true;
			list_item_time.setVisibility(View.GONE);
			ll_count_down.setVisibility(View.GONE);
			tv_count_down.setVisibility(View.VISIBLE);
			tv_count_down.setText("本拍品已结束");

			list_label_title1.setText("已结束");
			list_label_title2.setText(resources.getString(R.string.detail_price_flag3));
			TodayDetailActivity_ptr.btn_miaosha.setEnabled(false);
			TodayDetailActivity_ptr.btn_miaosha.setBackgroundColor(resources.getColor(R.color.tv_grey));
			TodayDetailActivity_ptr.btn_offer.setEnabled(false);
			TodayDetailActivity_ptr.btn_offer.setBackgroundColor(resources.getColor(R.color.tv_grey));
			if (timeReceiver != null) {
				timeReceiver.setPaiPinInfo(info);
			}
		}else {
			SimpleDateFormat dateformat = new SimpleDateFormat(
					"yyyy-MM-dd HH:mm:ss");
			long startL=info.getTimeS();
			long endL=info.getActualEndTim();
			// Now is read from SystemDateTimeService.CurrentSystemDateTime rather than
			// System.currentTimeMillis, so the countdown follows that service's value.
			long currentL=SystemDateTimeService.CurrentSystemDateTime;

			// Inverted times are only logged; the branches below still run.
			if(startL>=endL) {
				LogUtil.myD("错误数据，开始时间大于结束时间。paipInId="+paiPinInfo.getId());
			}
			/**
			 * 未开始状态：
			 */
			if (currentL < startL) {
				list_item_time.setVisibility(View.VISIBLE);
				list_item_time.setText("开始时间：");
				list_label_title1.setText("未开始");
				list_label_title2.setText(resources
						.getString(R.string.detail_price_flag1));

				ll_count_down.setVisibility(View.GONE);
				tv_count_down.setVisibility(View.VISIBLE);
				tv_count_down.setText(TimeUtil.Timestamp2Str(startL).substring(11));
				TodayDetailActivity_ptr.btn_miaosha.setEnabled(false);
				TodayDetailActivity_ptr.btn_miaosha.setBackgroundColor(resources.getColor(R.color.tv_grey));
				TodayDetailActivity_ptr.btn_offer.setEnabled(false);
				TodayDetailActivity_ptr.btn_offer.setBackgroundColor(resources.getColor(R.color.tv_grey));

				/**
				 * 拍卖中状态：
				 */
			} else if ((currentL >= startL) && (currentL < endL)) {
				// While bidding, tT is the time left. dateDiffDToSecond returns comma-separated
				// fields, and fields 1 to 3 fill hour, minute and second; field 0 is not shown.
				long tT = endL - currentL;
				String times = TimeUtil.dateDiffDToSecond(tT);
				if (times != null) {

					// Starts polling once the remaining time drops to delayedTime * 60. Example: a
					// delay of 5 gives a threshold of 300. The task then runs at once and every
					// 2000 ms; isStart prevents a second schedule.
					if (tT <= delayedTime * 60 && !isStart) {
						Log.d(myTag,"开始触发刷新了");
						refreshPaipinTimer.schedule(refreshPaipinTask, 0, 2000L);
						isStart = true;
					}

					// During bidding, the offer button is always enabled, while seckill needs a
					// positive seckill price.
					if (m_price > 0) {
						TodayDetailActivity_ptr.btn_miaosha.setEnabled(true);
						TodayDetailActivity_ptr.btn_miaosha.setBackgroundColor(resources.getColor(R.color.btn_cancel_bg));
					}
					TodayDetailActivity_ptr.btn_offer.setEnabled(true);
					TodayDetailActivity_ptr.btn_offer.setBackgroundColor(resources.getColor(R.color.tv_checked_bg));

					list_item_time.setVisibility(View.VISIBLE);
					tv_count_down.setVisibility(View.GONE);
					ll_count_down.setVisibility(View.VISIBLE);
					list_item_time.setText("距结束：");//竞拍中
					list_label_title1.setText("竞拍中");
					list_label_title2.setText(resources
							.getString(R.string.detail_price_flag2));

					String[] strs = times.split(",");

					tv_hour_1.setText("" + strs[1]);
					tv_minute_1.setText("" + strs[2]);
					tv_second_1.setText("" + strs[3]);
				}
				/**
				 * 已结束状态：
				 */
			} else if (currentL >= endL) {
				// Once now reaches the end time, the item is marked over and its ended state is
				// shown.
				isOver = true;
				list_item_time.setVisibility(View.GONE);
				ll_count_down.setVisibility(View.GONE);
				tv_count_down.setVisibility(View.VISIBLE);
				tv_count_down.setText("本拍品已结束");

				list_label_title1.setText("已结束");
				list_label_title2.setText(resources
						.getString(R.string.detail_price_flag3));
				TodayDetailActivity_ptr.btn_miaosha.setEnabled(false);
				TodayDetailActivity_ptr.btn_miaosha.setBackgroundColor(resources.getColor(R.color.tv_grey));
				TodayDetailActivity_ptr.btn_offer.setEnabled(false);
				TodayDetailActivity_ptr.btn_offer.setBackgroundColor(resources.getColor(R.color.tv_grey));
			}else{
				Log.d(myTag, "未知错误");
			}
		}

		// A final guard: after isOver was set, for example by a seckill broadcast, both buttons
		// stay disabled even if the times still say bidding.
		if(isOver){
			TodayDetailActivity_ptr.btn_miaosha.setEnabled(false);
			TodayDetailActivity_ptr.btn_miaosha.setBackgroundColor(resources.getColor(R.color.tv_grey));
			TodayDetailActivity_ptr.btn_offer.setEnabled(false);
			TodayDetailActivity_ptr.btn_offer.setBackgroundColor(resources.getColor(R.color.tv_grey));
		}
	}

	/**
	 * 数据处理方法
	 *
	 * @param result
	 *            全部出价记录
	 */
	private void getRecordList(ArrayList<AuctionRecord> result) {
		// Builds a new list each call, so the reference compared in auctionRecordReceiver changes
		// every time.
		auctionRecordList = new ArrayList<AuctionRecord>();
		// 获取出价记录里面的前五条
		int userId = SharedPreferencesLogin.getInstance(mActivity).getId();
		// Caps the top rows at five. Example: with 8 records, indices 0 to 4 are copied and null
		// entries are skipped.
		int size = totalCount <= 5 ? totalCount : 5;
		for (int i = 0; i < size; i++) {
			AuctionRecord auctionRecord = result.get(i);
			if (auctionRecord != null) {
				auctionRecordList.add(auctionRecord);
			} else {
				Log.d(myTag, "空出价记录");
			}
		}

		// 获取自己的出价
		for (int i = 0; i < result.size(); i++) {
			AuctionRecord auctionRecord = result.get(i);
			if (auctionRecord != null) {
				if (auctionRecord.getUserId() == userId) {
					auctionRecordList.add(auctionRecord);
					break;
				}
			} else {
				Log.d(myTag, "空出价记录");
			}
		}
	}

	private void registerReceiver() {

		// Registers the record and bid receivers first, then the item, proxy, seckill and
		// price-change receivers below.
		myReceiver();
		/**
		 * 注册接收器
		 */
		newestPaiPinReceiver = new BroadcastReceiver() {

			@Override
			public void onReceive(Context context, Intent intent) {

				// On "1001", the polled item goes only to the countdown receiver, which shows it
				// on its next tick. The adapter's paiPinInfo field is left as it is.
				Bundle myBundle = intent.getExtras();
				String code = myBundle
						.getString("BUNDLE_EXCEPTION_FLAG");
				if (code != null && code.equals("1001")) {

					PaiPinInfo newestPaiPinInfo = myBundle
							.getParcelable("BUNDLE_OBJECT");
					if(newestPaiPinInfo!=null && timeReceiver!=null){
						timeReceiver.setPaiPinInfo(newestPaiPinInfo);
					}

				} else if (code != null && code.equals("1002")) {
					Log.d(myTag, "刷新拍品信息：1002");
				} else {
					LogUtil.myE(myTag + ",刷新拍品信息失败,code:" + code);
				}
			}
		};

		/**
		 * 添加代理出价的广播接收器
		 */
		addProxyReceiver = new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				// Proxy-add reply. "1001" confirms, closes the dialog, shows the amount and
				// reloads the records. "1031" only closes the dialog. Other codes show a toast or
				// are logged.
				String code = intent.getExtras().getString(
						"BUNDLE_EXCEPTION_FLAG");
				// 添加代理成功
				if (code != null && code.equals("1001")) {
					MyAndroidUtils.showShortToast(mActivity, "代理出价成功");
					alert.cancel();

					if(adViewHolder!=null){
						adViewHolder.list_label_title3.setText(String
							.valueOf(input_money));
					}
					//处理出价逻辑
					auctionRecordService.getAuctionRecord(paiPinInfo.getId(),
							10000, 1);
				} else if (code != null && code.equals("1015")) {
					MyAndroidUtils.showShortToast(mActivity, "价格低于当前拍品价格");
				} else if (code != null && code.equals("1031")) {
					MyAndroidUtils.showShortToast(mActivity, "出价成功，但被其他代理价超越");
					alert.cancel();
				} else if (code != null && code.equals("1041")) {
					MyAndroidUtils.showShortToast(mActivity, "与其他代理价相同，请重新出价");
				} else {
					Log.d(myTag, "code:" + code);
				}
				if(btn_ok_price!=null){
					btn_ok_price.setEnabled(true);
				}
			}
		};
		/**
		 * 取消代理的广播接收器
		 */
		cancelProxyReceiver = new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				// Proxy-cancel reply. Only "1001" clears proxyFlag and closes the dialog.
				String code = intent.getExtras().getString(
						"BUNDLE_EXCEPTION_FLAG");
				// 取消代理成功
				if (code != null && code.equals("1001")) {
					MyAndroidUtils.showShortToast(mActivity, "取消代理出价成功");
					proxyFlag = false;
					alert.cancel();
				} else {
					Log.d(myTag, "code:" + code);
				}
				if(btn_ok_price!=null){
					btn_ok_price.setEnabled(true);
				}
			}
		};
		//是否设置了代理的广播接收器
		isSetProxyReceiver = new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				// Handles BROADCAST_IS_PROXY; raisePriceDialog requests the proxy price when it
				// opens. If no dialog was built yet, a detached layout is inflated just to get a
				// button, while cb_daili and et_money stay as they are.
				if(btn_ok_price==null){
					View pop = LayoutInflater.from(mActivity).inflate(
							R.layout.dialog_raise_price, null);
					btn_ok_price = (Button) pop.findViewById(R.id.btn_ok);//确定
				}

				Bundle myBundle = intent.getExtras();
				String code = myBundle.getString("BUNDLE_EXCEPTION_FLAG");
				// 被代理
				if (code != null && code.equals("1001")) {
					// When the proxy belongs to this user, the box is checked, the field is filled
					// with the proxy price and confirm is greyed until the box changes. Another
					// user's proxy only clears proxyFlag.
					ProxyRecordInfo info = myBundle.getParcelable("BUNDLE_DETAIL_FLAG");
					if(info!=null){
						int proxy_userId = info.getUserId();
						int myUserId = SharedPreferencesLogin.getInstance(mActivity).getId();
						if(proxy_userId==myUserId){
							proxyFlag = true;
							cb_daili.setChecked(true);
							long proxyPrice = info.getPrice();
							et_money.setText(String.valueOf(proxyPrice));
							MyAndroidUtils.setEditTextCursorEnd(et_money);
							btn_ok_price.setText("确定出价");
							btn_ok_price.setEnabled(false);
							btn_ok_price.setBackgroundResource(R.drawable.btn_bg_grey);
						}else{
							proxyFlag = false;
							Log.d(myTag, "被别人代理了，代理人ID：" + proxy_userId);
						}
					}else{
						Log.d(myTag, "错误信息");
					}
					//未被代理
				} else if (code != null && code.equals("1002")) {
					// No proxy: the field gets the next valid bid. Example: a current price of
					// 1000 and a step of 50 give 1050.
					proxyFlag = false;
					cb_daili.setChecked(false);
					et_money.setText(String.valueOf(currentPrice + fudu));
					MyAndroidUtils.setEditTextCursorEnd(et_money);
				} else {
					// Any other code greys the confirm button and logs the code.
					proxyFlag = false;
					btn_ok_price.setText("确定出价");
					btn_ok_price.setEnabled(false);
					btn_ok_price.setBackgroundResource(R.drawable.btn_bg_grey);
					Log.d(myTag, "code:" + code);
				}
			}
		};
		//秒杀的广播接收器
		seckillOrderReceiver = new BroadcastReceiver() {

			@Override
			public void onReceive(Context context, Intent intent) {
				// After a seckill, the item is treated as over at once, and the item info is
				// requested again by id.
				isOver = true;
				TodayDetailActivity_ptr.btn_miaosha.setEnabled(false);
				TodayDetailActivity_ptr.btn_miaosha.setBackgroundColor(resources.getColor(R.color.tv_grey));
				TodayDetailActivity_ptr.btn_offer.setEnabled(false);
				TodayDetailActivity_ptr.btn_offer.setBackgroundColor(resources.getColor(R.color.tv_grey));
				todayInfoService.getPaiPinInfo(paiPinId);
			}
		};

		//接收广播，拍品价格发生了变动
		priceChangeReceiver = new BroadcastReceiver() {

			@Override
			public void onReceive(Context context, Intent intent) {
				// After the item is over, price pushes are ignored; otherwise the bid records are
				// reloaded.
				if(isOver){
					LogUtil.myE(myTag+",我已经结束，价格变动关我鸟事呀。"+paiPinId);
				}else{
					LogUtil.myE(myTag+",收到价格变动广播，开始刷新出价记录。"+paiPinId);
					auctionRecordService.getAuctionRecord(paiPinInfo.getId(),
							10000, 1);
				}
			}
		};
		// Each receiver is registered for its own action and tracked in receiverList.
		MyAndroidUtils.registerAppReceiver(mActivity, priceChangeReceiver, new IntentFilter(
				"BROADCAST_SOCKET_PRICE_CHANGE"));
		MyAndroidUtils.registerAppReceiver(mActivity, cancelProxyReceiver, new IntentFilter(
				"BROADCAST_PROXY_CANCEL"));
		MyAndroidUtils.registerAppReceiver(mActivity, seckillOrderReceiver, new IntentFilter(
				"BROADCAST_SECKILLED"));
		MyAndroidUtils.registerAppReceiver(mActivity, isSetProxyReceiver, new IntentFilter(
				"BROADCAST_IS_PROXY"));
		MyAndroidUtils.registerAppReceiver(mActivity, addProxyReceiver, new IntentFilter(
				"BROADCAST_PROXY_ADD"));
		MyAndroidUtils.registerAppReceiver(mActivity, newestPaiPinReceiver, new IntentFilter(
				"BROADCAST_NEWEST_PAIPININFO"));

		receiverList.add(priceChangeReceiver);
		receiverList.add(cancelProxyReceiver);
		receiverList.add(seckillOrderReceiver);
		receiverList.add(isSetProxyReceiver);
		receiverList.add(addProxyReceiver);
		receiverList.add(newestPaiPinReceiver);
	}

	/**
	 * 弹出立即秒杀，并创建“立即秒杀”订单
	 */
	public void seckillDialog() {

		// Seckill confirmation, which cannot be dismissed by tapping outside. OK opens
		// SeckillPayActivity with the item, stops listening for bid broadcasts and sets the
		// activity's lockFlag.
		View pop = LayoutInflater.from(mActivity).inflate(R.layout.dialog_exit,
				null);
		AlertDialog.Builder bd = new AlertDialog.Builder(mActivity);
		bd.setView(pop);
		bd.setCancelable(false);
		alert = bd.show();
		Button btn_ok = (Button) pop.findViewById(R.id.btn_ok);
		Button btn_cancel = (Button) pop.findViewById(R.id.btn_cancel);
		TextView tv_title = (TextView) pop.findViewById(R.id.tv_title);
		TextView tv_content = (TextView) pop.findViewById(R.id.tv_content);
		tv_title.setText("立即秒杀");
		tv_content.setText("客官，您确定立即秒杀吗？\n秒杀的宝贝将不给予退货哦。");
		btn_cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				alert.cancel();
			}
		});
		btn_ok.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {

				Intent intent = new Intent(mActivity,
						SeckillPayActivity.class);
				Bundle myBundle = new Bundle();
				myBundle.putParcelable("BUNDLE_PAIPIN_CONTENT", paiPinInfo);
				intent.putExtras(myBundle);
				intent.setFlags(276824064);
				mActivity.startActivity(intent);

				// 取消注册出价相关的广播接收器
				mActivity.unregisterReceiver(auctionRecordReceiver);
				mActivity.unregisterReceiver(addReceiver);
				receiverList.remove(auctionRecordReceiver);
				receiverList.remove(addReceiver);

				TodayDetailActivity_ptr.lockFlag = true;

				alert.cancel();
			}
		});
	}

	/**
	 * 弹出立即秒杀，并创建“立即秒杀”订单
	 */
	private void seckillNowDialog() {

		// The same flow as seckillDialog, opened from the bid dialog when the entered amount
		// equals the seckill price.
		View pop = LayoutInflater.from(mActivity).inflate(R.layout.dialog_exit,
				null);
		AlertDialog.Builder bd = new AlertDialog.Builder(mActivity);
		bd.setView(pop);
		bd.setCancelable(false);
		alert = bd.show();
		Button btn_ok = (Button) pop.findViewById(R.id.btn_ok);
		Button btn_cancel = (Button) pop.findViewById(R.id.btn_cancel);
		TextView tv_title = (TextView) pop.findViewById(R.id.tv_title);
		TextView tv_content = (TextView) pop.findViewById(R.id.tv_content);

		tv_title.setText("出价提示");
		tv_content.setText("您已达到秒杀价，是否立即秒杀？");
		btn_cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				alert.cancel();
			}
		});
		btn_ok.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {

				Intent intent = new Intent(mActivity, SeckillPayActivity.class);
				Bundle myBundle = new Bundle();
				myBundle.putParcelable("BUNDLE_PAIPIN_CONTENT", paiPinInfo);
				intent.putExtras(myBundle);
				intent.setFlags(276824064);
				mActivity.startActivity(intent);

				// 取消注册出价相关的广播接收器
				mActivity.unregisterReceiver(auctionRecordReceiver);
				mActivity.unregisterReceiver(addReceiver);
				receiverList.remove(auctionRecordReceiver);
				receiverList.remove(addReceiver);

				TodayDetailActivity_ptr.lockFlag = true;

				alert.cancel();
			}
		});
	}

	/**
	 * 显示对话框
	 */
	public void raisePriceDialog() {
		// Builds the bid dialog, prefills currentPrice + fudu and asks the server whether the user
		// already has a proxy on this item.
		View pop = LayoutInflater.from(mActivity).inflate(
				R.layout.dialog_raise_price, null);

		AlertDialog.Builder bd = new AlertDialog.Builder(mActivity);
		bd.setView(pop);
		bd.setCancelable(false);
		alert = bd.show();

		btn_ok_price = (Button) pop.findViewById(R.id.btn_ok);//确定
		Button btn_cancel = (Button) pop.findViewById(R.id.btn_cancel);//取消
		Button btn_minus = (Button) pop.findViewById(R.id.btn_minus);//减号
		Button btn_plus_sign = (Button) pop
				.findViewById(R.id.btn_plus_sign);//加号
		cb_daili = (CheckBox) pop.findViewById(R.id.cb_daili);

		tv_chargeHint = (TextView) pop.findViewById(R.id.tv_chargeHint);
		et_money = (EditText) pop.findViewById(R.id.et_money);
		et_money.setText(String.valueOf(currentPrice + fudu));
		MyAndroidUtils.setEditTextCursorEnd(et_money);

		// The answer updates proxyFlag, cb_daili and et_money through isSetProxyReceiver.
		todayInfoService.getProxyPrice(SharedPreferencesLogin.getInstance(
				mActivity).getId(), paiPinId);

		cb_daili.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				// Checked: shows the hint and offers to set a proxy, or greys confirm if one
				// already exists. Unchecked: offers to cancel an existing proxy, or to bid
				// normally.
				if (isChecked) {
					tv_chargeHint.setText("客官，请填写您最高心理价位值，系统小二会自动帮您加价哦！");
					tv_chargeHint.setVisibility(View.VISIBLE);
					if (proxyFlag) {// 已经设置过代理
						btn_ok_price.setText("确定出价");
						btn_ok_price.setEnabled(false);
						btn_ok_price.setBackgroundResource(R.drawable.btn_bg_grey);
					} else {// 没有代理过
						btn_ok_price.setText("设置代理出价");
						btn_ok_price.setEnabled(true);
						btn_ok_price
								.setBackgroundColor(resources
										.getColor(R.color.tv_checked_bg));
					}
				} else {
					tv_chargeHint.setText("");
					tv_chargeHint.setVisibility(View.VISIBLE);
					if (proxyFlag) {
						btn_ok_price.setText("取消代理出价");
						btn_ok_price.setEnabled(true);
						btn_ok_price
								.setBackgroundColor(resources
										.getColor(R.color.tv_checked_bg));
					} else {
						btn_ok_price.setText("确定出价");
						btn_ok_price.setEnabled(true);
						btn_ok_price
								.setBackgroundColor(resources
										.getColor(R.color.tv_checked_bg));
					}
				}
			}
		});

		btn_cancel.setOnClickListener(new android.view.View.OnClickListener() {

			@Override
			public void onClick(View v) {
				alert.cancel();
			}
		});

		btn_ok_price.setOnClickListener(new android.view.View.OnClickListener() {

			@Override
			public void onClick(View v) {
				/**
				 * 取消代理出价
				 */
				if(!StringTool.isFastClick()) {
					// Unchecking the box while a proxy exists sends a cancel request without
					// reading the amount.
					if (proxyFlag && !cb_daili.isChecked()) {

						proxyRecordService.proxyCancel(
								SharedPreferencesLogin.getInstance(mActivity)
										.getId(), paiPinId);

					} else {// 正常出价&代理出价
						boolean flag = true;

						String inputText = et_money.getText().toString();
						// An empty field counts as 0, which the next check rejects.
						input_money = TextUtils.isEmpty(inputText) ? 0 : Long.parseLong(inputText);
						// Amounts below currentPrice, or 0, are reset to currentPrice with a hint
						// and no request is sent.
						if (input_money >= currentPrice && input_money != 0) {

							// With a positive seckill price, a higher amount is clamped down to
							// it. Example: a seckill price of 2000 and input of 2100 give 2000 in
							// the field, and nothing is sent.
							if(input_money > m_price && m_price>0) {
								tv_chargeHint
										.setText("加价幅度为" + Constants.RMBTag + fudu + "，系统已为您设置了最接近的出价");
								tv_chargeHint.setVisibility(View.VISIBLE);
								et_money.setText(String.valueOf(m_price));
								MyAndroidUtils.setEditTextCursorEnd(et_money);
								//符合秒杀
							}else if (input_money == m_price && m_price>0) {
								alert.cancel();
								// 弹出立即秒杀对话框
								seckillNowDialog();

								// 正常出价
							} else {

								// 出价与当前价之间的差额
								long difference = input_money - currentPrice;
								// The raise must be a multiple of the step. Example: current 1000,
								// step 50, input 1080: 80 % 50 = 30, so the field becomes 1100 via
								// getProximalPrice.
								if (difference % fudu != 0) {
									tv_chargeHint.setText("加价幅度为"
											+ Constants.RMBTag + fudu
											+ "，系统已为您设置了最接近的出价");
									tv_chargeHint.setVisibility(View.VISIBLE);

									et_money.setText(String
											.valueOf(getProximalPrice(input_money)));
									MyAndroidUtils.setEditTextCursorEnd(et_money);

								} else {// 符合加价幅度
									// 设置代理出价
									if (cb_daili.isChecked()) {
										proxyRecordService
												.proxyAdd(
														SharedPreferencesLogin
																.getInstance(
																		mActivity)
																.getId(),
														paiPinId, input_money
																+ "");
										// 取消代理出价
									} else if (proxyFlag) {
										proxyRecordService
												.proxyCancel(
														SharedPreferencesLogin
																.getInstance(
																		mActivity)
																.getId(),
														paiPinId);
										// 正常出价
									} else {
										auctionRecordService
												.AddAuctionRecord(
														paiPinId,
														SharedPreferencesLogin
																.getInstance(
																		mActivity)
																.getId(),
														input_money + "", 0,
														"BROADCAST_ADD_AUCTIONRECORD");
									}
									// A request went out, so confirm stays disabled until a reply
									// receiver re-enables it.
									flag = false;
								}
							}
						} else {
							et_money.setText(String.valueOf(currentPrice));
							MyAndroidUtils.setEditTextCursorEnd(et_money);
							tv_chargeHint.setText("客官，您的出价小于或等于当前价，请加价。");
							tv_chargeHint.setVisibility(View.VISIBLE);
						}
						btn_ok_price.setEnabled(flag);
					}
				}

			}
		});

		btn_minus.setOnClickListener(new android.view.View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// 减
				String mon = et_money.getText().toString();
				// An empty field counts as 0 before the step is subtracted.
				long value = 0;
				if(!TextUtils.isEmpty(mon)){
					value = Long.parseLong(mon);
				}

				long newValue = value - fudu;
				// The result never drops below currentPrice. Example: current 1000, step 50, field
				// 1030 gives 980, which is reset to 1000.
				if (newValue > currentPrice) {
					et_money.setText(String.valueOf(newValue));
					MyAndroidUtils.setEditTextCursorEnd(et_money);
				} else {
					et_money.setText(String.valueOf(currentPrice));
					MyAndroidUtils.setEditTextCursorEnd(et_money);
				}
			}
		});

		btn_plus_sign.setOnClickListener(new android.view.View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// 加
				String mon = et_money.getText().toString();
				long value = 0;
				if(!TextUtils.isEmpty(mon)){
					value = Long.parseLong(mon);
				}
				// No upper limit here; the seckill cap is applied only when confirm is pressed.
				long newValue = value + fudu;
				et_money.setText(String.valueOf(newValue));
				MyAndroidUtils.setEditTextCursorEnd(et_money);
			}
		});
	}

	/**
	 * 获取符合加价幅度的出价金额
	 *
	 * @param inputMoney
	 * @return
	 */
	private long getProximalPrice(long inputMoney) {
		// 出价与当前价之间的差额
		long difference = inputMoney - currentPrice;

		// 加价幅度的倍数
		int beishu = (int) Math.floor(difference / fudu);

		// 余数
		long yushu = difference % fudu;

		// Rounds to the nearest step, with a half step rounding up. Example: current 1000, step
		// 50: input 1080 gives remainder 30 ≥ 25, so 1100; input 1060 gives remainder 10, so 1050.
		// The division is integer division before Math.floor.
		if (yushu >= fudu / 2) {
			return currentPrice + fudu * (beishu + 1);
			// 采用四舍五入
		} else {
			return currentPrice + fudu * beishu;
		}
	}

	/**
	 * 取消注册接收器
	 */
	public void unregisterMyReceiver() {
		// Unregisters every tracked receiver and then sets the list to null, so a second call
		// skips this part. memoryRecovery then runs.
		if (receiverList != null) {
			for (BroadcastReceiver receiver : receiverList) {
				if (receiver != null) {
					mActivity.unregisterReceiver(receiver);
				}
			}
			receiverList = null;
		}
		memoryRecovery();
	}

	/**
	 * 释放内存
	 */
	private void memoryRecovery(){
		// Stops polling, clears the cached lists, lets the child adapters unregister their own
		// receivers and stops the banner. The fields it sets to null are read again by binding and
		// by the receivers.
		if(refreshPaipinTask!=null){
			refreshPaipinTask.cancel();
			refreshPaipinTask = null;
		}
		if(refreshPaipinTimer!=null){
			refreshPaipinTimer.cancel();
			refreshPaipinTimer=null;
		}

		if(oldAuctionRecordList!=null){
			oldAuctionRecordList.clear();
			oldAuctionRecordList = null;
		}
		if(detailImageAdapter!=null){
			detailImageAdapter.memoryRecovery();
			detailImageAdapter = null;
		}
		if(picInfoList!=null){
			picInfoList.clear();
			picInfoList = null;
		}
		if(totalRecordList!=null){
			totalRecordList.clear();
			totalRecordList = null;
		}
		if(auctionRecordList!=null){
			auctionRecordList.clear();
			auctionRecordList = null;
		}
		if(auctionRecordService!=null){
			auctionRecordService = null;
		}
		if(proxyRecordService!=null){
			proxyRecordService = null;
		}
		if(todayInfoService!=null){
			todayInfoService = null;
		}
		if(detailCommentAdapter!=null){
			detailCommentAdapter.unregisterMyReceiver();
			detailCommentAdapter = null;
		}
		if(detailRecordAdapter!=null){
			detailRecordAdapter.unregisterMyReceiver();
			detailRecordAdapter = null;
		}

		if(bannerView!=null){
			bannerView.stopPlay();
			bannerView = null;
		}

	}

	/**
	 * 描述：轮询方法
	 */
	TimerTask refreshPaipinTask = new TimerTask() {
		@Override
		public void run() {
			// Runs on the Timer's background thread and only issues the poll request, naming
			// BROADCAST_NEWEST_PAIPININFO so that newestPaiPinReceiver handles the reply.
			if(todayInfoService!=null){
				todayInfoService.pollPaiPinInfo(paiPinInfo.getId(),"BROADCAST_NEWEST_PAIPININFO");
			}
			// Once the item is over, the task cancels itself and its timer after this last poll.
			if(isOver){
				if(refreshPaipinTask!=null){
					refreshPaipinTask.cancel();
					refreshPaipinTask=null;
					if(refreshPaipinTimer!=null){
						refreshPaipinTimer.cancel();
					}
					refreshPaipinTimer=null;
				}
			}
		}
	};
}
