/*
 * Backs a list of auction items whose first row is an image carousel when indexId is 0. getView
 * builds or reuses one of two row layouts and fills in the item's fields. It then asks
 * AuctionRecordService and TodayInfoService for the highest price and the reminder state, and
 * those answers come back as broadcasts. Each content row view keeps three receivers in view tags:
 * reminder, price and countdown. Every receiver gets every broadcast of its kind and ignores those
 * for other items. receiverList collects them all so unregisterMyReceiver can unregister them and
 * stop the carousel, which makes it the last call on the adapter.
 */
package com.lorneno.qipai.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Resources;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lorneno.qipai.R;
import com.lorneno.qipai.activity.login.LoginActivity;
import com.lorneno.qipai.activity.today.TodayDetailActivity;
import com.lorneno.qipai.dao.SharedPreferencesLogin;
import com.lorneno.qipai.data.PaiPinInfo;
import com.lorneno.qipai.fragment.TodayItemFragment;
import com.lorneno.qipai.myService.AuctionRecordService;
import com.lorneno.qipai.myService.CommonService;
import com.lorneno.qipai.myService.TodayInfoService;
import com.lorneno.qipai.service.MyBroadcastReceiver;
import com.lorneno.qipai.service.SystemDateTimeService;
import com.lorneno.qipai.tools.DensityUtil;
import com.lorneno.qipai.tools.FeiliyAlert;
import com.lorneno.qipai.tools.ImageLoaderUtil;
import com.lorneno.qipai.tools.StringTool;
import com.lorneno.qipai.tools.business.MyAndroidUtils;
import com.lorneno.qipai.ui.ADView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

@SuppressLint({ "SimpleDateFormat", "InflateParams" })
public class TodayItemAdapter extends BaseAdapter {

	// Log tag built from the runtime class's simple name, used by the log calls in getView and the
	// receivers.
	public final String myTag = getClass().getSimpleName();

	/** 用两个常量来表示列表项的类型 */
	private static final int TYPE_PICTURE_CAROUSEL = 1;
	// These values must stay in the range 0 to TYPE_COUNT - 1, because ListView uses
	// getItemViewType as an index into its recycle pools sized by getViewTypeCount.
	private static final int TYPE_CONTENT_LIST = 0;
	private static final int TYPE_COUNT = 2;// 列表项类型的总数为2
	// Written at the start of every getView call and read only within that same call.
	private int currentType; // 当前条目的类型

	private Context mContext;
	private Activity mActivity;//用于Loading
	private List<PaiPinInfo> paiPinInfoList; // 展示数据列表,不包括轮播图

	// Only the value 0 turns on the carousel row; it also shifts content rows down by one (see
	// getCount and getView).
	private int indexId;

	private Resources resources;
	private LayoutInflater mInflater;
	private AuctionRecordService auctionRecordService;
	private TodayInfoService todayInfoService;

	// Overwritten by each content row as it is bound, just before its highest-price request is
	// sent.
	private long s_price; // 起拍价

	private List<BroadcastReceiver> receiverList; // 广播接收器列表
	// Holds the ll_container of whichever content row getView bound last; the share click handler
	// reads this field when it is clicked, not when it is created.
	private View parentView = null;
	// Kept so unregisterMyReceiver can stop the slideshow; it points at the carousel view found or
	// inflated most recently.
	private ADView adView = null;
	// Loading dialog shown by a reminder click, then dismissed and cleared by the next
	// BROADCAST_REMIND that any reminder receiver handles.
	private AlertDialog alert;

	/** 构造器	 */
	public TodayItemAdapter(Context context,Activity activity, List<PaiPinInfo> paipinInfolist, int indexId) {
		this.mContext = context;
		this.mActivity = activity;
		// A null list becomes an empty list here, so a freshly built adapter never indexes null;
		// setPaiPinInfoList can still store null afterwards.
		if (paipinInfolist != null) {
			this.paiPinInfoList = paipinInfolist;
		} else {
			this.paiPinInfoList = new ArrayList<PaiPinInfo>();
		}

		this.indexId = indexId;

		// Cached for the reminder texts and colours set in getView and in the reminder receivers.
		this.resources = this.mContext.getResources();
		this.mInflater = LayoutInflater.from(this.mContext);

		this.auctionRecordService = AuctionRecordService.getInstance(this.mContext);
		this.todayInfoService = TodayInfoService.getInstance(this.mContext);

		// Filled by the three register methods, each registered receiver added once, and emptied
		// only by unregisterMyReceiver.
		this.receiverList = new ArrayList<BroadcastReceiver>();
	}

	public List<PaiPinInfo> getPaiPinInfoList() {
		return paiPinInfoList;
	}

	// Stores the reference as given, with no null check; getCount then returns 0 for a null list.
	public void setPaiPinInfoList(List<PaiPinInfo> paiPinInfoList) {
		this.paiPinInfoList = paiPinInfoList;
	}

	@Override
	public int getCount() {
		// For example, five items give a count of 6 when indexId is 0 and 5 otherwise; a null list
		// gives 0, so the carousel is dropped too.
		int count = 0;
		if (this.paiPinInfoList != null) {
			count = this.paiPinInfoList.size();

			/** 返回加一个轮播图的位置(相对于本地数据来说的),轮播图信息暂时用全局变量	 */
			if (indexId == 0) {
				count += 1;
			}
		}
		return count;
	}

	@Override
	public Object getItem(int position) {
		return this.paiPinInfoList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/*** 获取某个位置存放的数据类型	 */
	@Override
	public int getItemViewType(int position) {
		// Only position 0 with indexId 0 is a carousel row, so a list with any other indexId holds
		// content rows only.
		return position == 0 && indexId == 0 ? TYPE_PICTURE_CAROUSEL : TYPE_CONTENT_LIST;
	}

	/*** 列表项类型的总数	 */
	@Override
	public int getViewTypeCount() {
		return TYPE_COUNT;
	}

	/**
	 * 
	 * 指定具体的条目的 条目位置
	 * 
	 * 条目布局的父布局
	 */
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		currentType = getItemViewType(position);
		if (currentType == TYPE_PICTURE_CAROUSEL) // 轮播图
		{
			// 检测合法性
			if (convertView != null) // 有内容
			{
				// A recycled view is reused only if it still contains the slideshow widget;
				// otherwise a new carousel layout is inflated.
				this.adView = (ADView) convertView.findViewById(R.id.slideshowView);
				if (adView == null) {
					convertView = null; // 布局变成null了
				}
			}
			if (convertView == null) // 无内容
			{
				// 新构建视图
				convertView = mInflater.inflate(R.layout.today_ad_image, null);
				adView = (ADView) convertView.findViewById(R.id.slideshowView);
			}
			/** 展示轮播图视图 */
			if (TodayItemFragment.adInfoList != null) // 有图片资源
			{
				// 设置合适的高度
				int imgHeight = StringTool.getHeightByScale(this.mContext, 0, 0, 16, 7);
				// The slide height comes from StringTool.getHeightByScale with the arguments 0, 0,
				// 16, 7 and is applied before initSlideShow runs.
				ViewGroup.LayoutParams lp = adView.getLayoutParams();
				lp.height = imgHeight;
				adView.setLayoutParams(lp);
				// The slides come from the static TodayItemFragment.adInfoList, not from this
				// adapter's list, and initSlideShow runs again each time this row is bound.
				adView.initSlideShow(this.mContext, TodayItemFragment.adInfoList, true, 4);
			} else // 无图片资源，隐藏轮播图广告视图
			{
				adView.setVisibility(View.GONE);
				Log.d(myTag, "没有轮播图片");
			}
		} else if (currentType == TYPE_CONTENT_LIST) // 列表
		{
			/** 相关视图对象 */
			ImageView iv_good = null;
			TextView list_item_title = null;
			TextView tv_praise = null;
			LinearLayout list_item_remind = null;
			ImageView iv_remind = null;
			TextView tv_remind = null;
			LinearLayout list_item_share = null;
			TextView list_item_time = null;
			TextView tv_count_down = null; // 倒计时信息单行
			LinearLayout ll_count_down = null;
			TextView tv_hour_1 = null; // 只取第一行的时间
			TextView tv_hour_2 = null;
			TextView tv_minute_1 = null;
			TextView tv_minute_2 = null;
			TextView tv_second_1 = null;
			TextView tv_second_2 = null;
			LinearLayout ll_label = null;
			TextView list_label_title1 = null;
			TextView list_label_title2 = null;
			TextView list_label_title3 = null;

			// 检测合法性
			if (convertView != null) // 有内容
			{
				// Every child is looked up again on reuse, because the row keeps no holder object;
				// parentView is refreshed from the recycled view as well.
				iv_good = (ImageView) convertView.findViewById(R.id.iv_good);
				list_item_title = (TextView) convertView.findViewById(R.id.list_item_title);
				tv_praise = (TextView) convertView.findViewById(R.id.tv_praise);
				list_item_remind = (LinearLayout) convertView.findViewById(R.id.list_item_remind);
				iv_remind = (ImageView) convertView.findViewById(R.id.iv_remind);
				tv_remind = (TextView) convertView.findViewById(R.id.tv_remind);
				list_item_share = (LinearLayout) convertView.findViewById(R.id.list_item_share);
				list_item_time = (TextView) convertView.findViewById(R.id.list_item_time);
				tv_count_down = (TextView) convertView.findViewById(R.id.tv_count_down);
				ll_count_down = (LinearLayout) convertView.findViewById(R.id.ll_count_down);
				tv_hour_1 = (TextView) convertView.findViewById(R.id.tv_hour_1);
				tv_hour_2 = (TextView) convertView.findViewById(R.id.tv_hour_2);
				tv_minute_1 = (TextView) convertView.findViewById(R.id.tv_minute_1);
				tv_minute_2 = (TextView) convertView.findViewById(R.id.tv_minute_2);
				tv_second_1 = (TextView) convertView.findViewById(R.id.tv_second_1);
				tv_second_2 = (TextView) convertView.findViewById(R.id.tv_second_2);
				ll_label = (LinearLayout) convertView.findViewById(R.id.ll_label);
				list_label_title1 = (TextView) convertView.findViewById(R.id.list_label_title1);
				list_label_title2 = (TextView) convertView.findViewById(R.id.list_label_title2);
				list_label_title3 = (TextView) convertView.findViewById(R.id.list_label_title3);
				parentView = convertView.findViewById(R.id.ll_container);

				// If any expected child is missing, the recycled view is not a today_listview_item
				// row, so it is dropped and a fresh one is inflated below.
				if (iv_good == null || list_item_title == null || tv_praise == null || list_item_remind == null || iv_remind == null || tv_remind == null || list_item_share == null || list_item_time == null || ll_count_down == null || tv_count_down == null // 
						|| tv_hour_1 == null || tv_hour_2 == null
						|| tv_minute_1 == null || tv_minute_2 == null
						|| tv_second_1 == null || tv_second_2 == null
						|| ll_label == null || list_label_title1 == null || list_label_title2 == null || list_label_title3 == null) {
					convertView = null; // 布局变成null了
				}
			}
			if (convertView == null) // 无内容
			{
				// 新构建视图
				convertView = mInflater.inflate(R.layout.today_listview_item, null);
				iv_good = (ImageView) convertView.findViewById(R.id.iv_good);
				list_item_title = (TextView) convertView.findViewById(R.id.list_item_title);
				tv_praise = (TextView) convertView.findViewById(R.id.tv_praise);
				list_item_remind = (LinearLayout) convertView.findViewById(R.id.list_item_remind);
				iv_remind = (ImageView) convertView.findViewById(R.id.iv_remind);
				tv_remind = (TextView) convertView.findViewById(R.id.tv_remind);
				list_item_share = (LinearLayout) convertView.findViewById(R.id.list_item_share);
				list_item_time = (TextView) convertView.findViewById(R.id.list_item_time);
				tv_count_down = (TextView) convertView.findViewById(R.id.tv_count_down);
				ll_count_down = (LinearLayout) convertView.findViewById(R.id.ll_count_down);
				tv_hour_1 = (TextView) convertView.findViewById(R.id.tv_hour_1);
				tv_hour_2 = (TextView) convertView.findViewById(R.id.tv_hour_2);
				tv_minute_1 = (TextView) convertView.findViewById(R.id.tv_minute_1);
				tv_minute_2 = (TextView) convertView.findViewById(R.id.tv_minute_2);
				tv_second_1 = (TextView) convertView.findViewById(R.id.tv_second_1);
				tv_second_2 = (TextView) convertView.findViewById(R.id.tv_second_2);
				ll_label = (LinearLayout) convertView.findViewById(R.id.ll_label);
				list_label_title1 = (TextView) convertView.findViewById(R.id.list_label_title1);
				list_label_title2 = (TextView) convertView.findViewById(R.id.list_label_title2);
				list_label_title3 = (TextView) convertView.findViewById(R.id.list_label_title3);
				parentView = convertView.findViewById(R.id.ll_container);
			}
			/** 获取拍品内容信息 */
			int data_position = this.indexId == 0 ? (position - 1) : position;
			final PaiPinInfo paipinInfo = this.paiPinInfoList.get(data_position);
			// A null entry leaves the row as inflated or recycled, with no data, listeners or
			// receiver targets changed.
			if (paipinInfo != null) {
				final int paipinId = paipinInfo.getId(); // 拍品id
				final String paipinName = paipinInfo.getPaipinName(); // 拍品名称
				
				// 初始化图片加载器
				if (ImageLoaderUtil.imageLoader == null) {
					ImageLoaderUtil.initImageLoader(mContext);
				}
				int imgHeight = StringTool.getHeightByScale(this.mContext, 10, 10, 2, 1);
				// 重设置图片的高度
				ViewGroup.LayoutParams lp = iv_good.getLayoutParams();
				lp.height = imgHeight;
				iv_good.setLayoutParams(lp);
				// 显示图片
				ImageLoaderUtil.getImageLoader().displayImage(paipinInfo.getPicMain(), iv_good);
				// 求标签相对于图片的上边距=图片的上边距+图片自身高度-标签自身高度
				int imgMarginTop = DensityUtil.dip2px(this.mContext, 14);
				// Puts the label row so that its bottom meets the image's bottom edge: 14dp margin
				// plus image height minus 21dp for the label. At 2 px per dp that is 28 + H - 42 =
				// H - 14 px.
				int topMargin = imgMarginTop + imgHeight - DensityUtil.dip2px(this.mContext, 21);
				RelativeLayout.LayoutParams tagParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
				tagParams.setMargins(0, topMargin, DensityUtil.dip2px(this.mContext, 20), 0);
				tagParams.width = RelativeLayout.LayoutParams.MATCH_PARENT;
				ll_label.setLayoutParams(tagParams);

				// 设置标题
				list_item_title.setText(StringTool.sub(paipinName, 18));

				/*********** 点赞 ****************/
				tv_praise.setText(String.valueOf(paipinInfo.getLoveCount()));

				/*********** 最高价 ****************/
				s_price = paipinInfo.getS_price();
				// The answer arrives as BROADCAST_GET_MAXVALUE and is shown in list_label_title3
				// by the price receiver below.
				auctionRecordService.getMaxValue(paipinId, String.valueOf(s_price));

				/** 提醒信息 */
				// 请求接口数据，是否提醒
				int user_id = SharedPreferencesLogin.getInstance(this.mContext).getId();
				// An id of 0 is treated as logged out; when logged in, the reminder state arrives
				// as BROADCAST_REMIND with receiver tag "0".
				if (user_id != 0) {
					todayInfoService.remindOrNot(user_id, paipinId);
				} else {
					// 未登录时设置为未提醒状态
					iv_remind.setBackgroundResource(R.drawable.remind_nor);
					tv_remind.setText(resources.getString(R.string.remind_no));
					tv_remind.setTextColor(resources.getColor(R.color.tv_grey));
				}

				
				// 给当前条目设置监听器 提醒预约监听器，分享监听器
				MyBroadcastReceiver remindReceiver = (MyBroadcastReceiver) list_item_remind.getTag();
				if (remindReceiver == null) {
					remindReceiver = registerRemindReceiver(paipinId, iv_remind, tv_remind);
					list_item_remind.setTag(remindReceiver);
				} else {
					remindReceiver.setPaiPinId(paipinId);
				}
				// 最高价监听
				MyBroadcastReceiver priceReceiver = (MyBroadcastReceiver) list_label_title3.getTag();
				if (priceReceiver == null) {
					priceReceiver = registerPriceReceiver(paipinId, list_label_title3);
					list_label_title3.setTag(priceReceiver);
				} else {
					priceReceiver.setPaiPinId(paipinId);
				}

				/** 设置倒计时 */
				MyBroadcastReceiver timeReceiver = (MyBroadcastReceiver) list_item_time.getTag();
				// The countdown receiver holds the whole PaiPinInfo, not only an id, because each
				// tick reads the status and start and end times from it.
				if (timeReceiver == null) {
					timeReceiver = countdownReceiver(paipinInfo, list_item_time, tv_count_down, ll_count_down, tv_hour_1, tv_minute_1, tv_second_1, list_label_title1, list_item_remind);
					list_item_time.setTag(timeReceiver);
				} else {
					timeReceiver.setPaiPinInfo(paipinInfo);
				}

				// 设置条目事件
				convertView.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						// FLAG_ACTIVITY_NEW_TASK lets mContext be a non-Activity context when
						// starting the detail screen; the item is sent both as a parcelable and by
						// its id.
						Intent detailIntent = new Intent(mContext, TodayDetailActivity.class);
						Bundle bundle = new Bundle();
						bundle.putParcelable("BUNDLE_PAIPIN_CONTENT", paipinInfo);
						bundle.putInt("BUNDLE_PAIPIN_ID", paipinInfo.getId());
						bundle.putString("BUNDLE_DETAIL_FLAG", "today");
						detailIntent.putExtras(bundle);
						detailIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
						mContext.startActivity(detailIntent);
					}
				});

				// 提醒选项监听器
				list_item_remind.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						// StringTool.isFastClick filters rapid repeat taps, so one tap sends at
						// most one request.
						if(!StringTool.isFastClick()){//点击之后快速重复点击控制
							if (!SharedPreferencesLogin.getInstance(mContext).alreadLogin()) { // 没有登陆跳转到登陆界面
								Intent loginintent = new Intent(mContext, LoginActivity.class);
								loginintent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
								mContext.startActivity(loginintent);
							} else { // 登陆了
								// The toggle result arrives as BROADCAST_REMIND with tag "1"; the
								// dialog is stored in the shared alert field so the receiver can
								// dismiss it.
								todayInfoService.remind(SharedPreferencesLogin.getInstance(mContext).getId(), paipinId);
								alert = FeiliyAlert.Loading(mActivity, "提交中···", 300, 300);
								alert.show();
							}
						
						}
					}
				});

				// 分享的监听器
				list_item_share.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						if(!StringTool.isFastClick()){//点击之后快速重复点击控制
							// Passes the stored user id and the parentView field as they stand at
							// click time, together with this row's item.
							CommonService.getInstance(mContext,mActivity).shareTo(SharedPreferencesLogin.getInstance(mContext).getId(), parentView, 0, paipinInfo, null);
						}
						
					}
				});
			}
		}
		return convertView;
	}

	/** ******************** 动态注册接收器 ******************* */
	/***
	 * 提醒选项的接收器
	 */
	private MyBroadcastReceiver registerRemindReceiver(int pid, final ImageView iv_remind, final TextView tv_remind) {
		// Handles both the status answer (tag "0") and the toggle answer (tag "1") for whichever
		// item this row currently shows. Codes 1001 and 10002 show the reminded state, and 1002
		// and 10003 the not-reminded state. 1024 and 1025 and any other code show a toast.
		MyBroadcastReceiver remindReceiver = new MyBroadcastReceiver(pid) {

			@Override
			public void onReceive(Context context, Intent intent) {
				// Runs before the item check, so the first registered receiver to get any reminder
				// broadcast dismisses the shared dialog, whichever item that broadcast is about.
				FeiliyAlert.LoadingDismis(alert);
				alert = null;
				int currentPaiPinId = this.getPaiPinId();
				Bundle myBundle = intent.getExtras();
				String receiverTag = myBundle.getString("BUNDLE_REMIND_REMIND_RECEIVER_TAG");
				if (receiverTag != null && receiverTag.equals("0")) {
					String isCode = myBundle.getString("BUNDLE_REMIND_ORNOT_FLAG");
					int myPaipinId = myBundle.getInt("BUNDLE_REMIND_PAIPINID", -1);
					// Every row's receiver gets every reminder broadcast, and only the row showing
					// that item reacts; a missing id defaults to -1, which matches no row.
					if (currentPaiPinId == myPaipinId) {
						if (isCode != null && isCode.equals("1001")) {
							iv_remind.setBackgroundResource(R.drawable.remind_select);
							tv_remind.setText(resources.getString(R.string.remind_ok));
							tv_remind.setTextColor(resources.getColor(R.color.tv_checked_bg));
						} else if (isCode != null && isCode.equals("1002")) {
							iv_remind.setBackgroundResource(R.drawable.remind_nor);
							tv_remind.setText(resources.getString(R.string.remind_no));
							tv_remind.setTextColor(resources.getColor(R.color.tv_grey));
						} else { // 提醒操作失败了
							Log.d(myTag, "提醒失败0：" + isCode);
							Toast.makeText(mContext, "是否提醒失败", Toast.LENGTH_SHORT).show();
						}
					}
				} else if (receiverTag != null && receiverTag.equals("1")) {
					String code = myBundle.getString("BUNDLE_REMIND_FLAG");
					int myPaipinId = myBundle.getInt("BUNDLE_REMIND_PAIPINID", -1);
					if (currentPaiPinId == myPaipinId) {
						if (code != null && code.equals("10002")) { // 提醒成功
							iv_remind.setBackgroundResource(R.drawable.remind_select);
							tv_remind.setText(resources.getString(R.string.remind_ok));
							tv_remind.setTextColor(resources.getColor(R.color.tv_checked_bg));
						} else if (code != null && code.equals("10003")) { // 取消提醒
							iv_remind.setBackgroundResource(R.drawable.remind_nor);
							tv_remind.setText(resources.getString(R.string.remind_no));
							tv_remind.setTextColor(resources.getColor(R.color.tv_grey));
						} else if (code != null && code.equals("1024")) { // 预约失败
							Toast.makeText(mContext, "预约失败,该拍品已经过期 或者离开拍时间太接近", Toast.LENGTH_SHORT).show();
						} else if (code != null && code.equals("1025")) { // 预约失败
							Toast.makeText(mContext, "该拍品状态无法预约，只针对今日 明日拍品预约", Toast.LENGTH_SHORT).show();
						} else { // 提醒操作失败了
							Log.d(myTag, "提醒失败1：" + code);
							Toast.makeText(mContext, "提醒操作失败", Toast.LENGTH_SHORT).show();
						}
					}
				} else {
					Log.d(myTag, "未知的提醒广播类型,receiverTag=" + receiverTag);
				}
			}
		};

		// Registered through MyAndroidUtils.registerAppReceiver but removed in
		// unregisterMyReceiver with mContext.unregisterReceiver.
		MyAndroidUtils.registerAppReceiver(mContext, remindReceiver, new IntentFilter("BROADCAST_REMIND"));
		receiverList.add(remindReceiver);

		return remindReceiver;
	}

	/** 获取最高价的接收器 */
	private MyBroadcastReceiver registerPriceReceiver(int pid, final TextView tv) {
		// Fills the label with the highest bid when it formats to more than zero, else with the
		// start price from the same broadcast. The local s_price there hides the field of the same
		// name.
		MyBroadcastReceiver priceReceiver = new MyBroadcastReceiver(pid) {

			@Override
			public void onReceive(Context context, Intent intent) {
				int currentPaiPinId = this.getPaiPinId();
				// 接收数据广播
				Bundle myBundle = intent.getExtras();
				String code = myBundle.getString("BUNDLE_EXCEPTION_FLAG");
				if (code != null && code.equals("1001")) {
					int myPaipinId = myBundle.getInt("BUNDLE_REMIND_PAIPINID", -1);
					if (currentPaiPinId == myPaipinId) {
						String currentPrice = myBundle.getString("BUNDLE_MAX_PRICE");
						String s_price = myBundle.getString("BUNDLE_START_PRICE");

						currentPrice = StringTool.formatPrice(currentPrice);
						// The formatted price must parse as a double; for example "0.00" gives 0,
						// so the start price string is shown instead.
						if (Double.parseDouble(currentPrice) > 0) {
							tv.setText(currentPrice);
						} else {
							tv.setText(s_price);
						}
					}
				} else {
					Log.d("最高价", "最高价：" + code + "--currentPaiPinId:" + currentPaiPinId);
				}
			}
		};

		MyAndroidUtils.registerAppReceiver(mContext, priceReceiver, new IntentFilter("BROADCAST_GET_MAXVALUE"));
		receiverList.add(priceReceiver); // 接收器存起来
		return priceReceiver;
	}

	/** 倒计时接收器 */
	private MyBroadcastReceiver countdownReceiver(PaiPinInfo paiPinInfo, final TextView list_item_time, final TextView tv_count_down, final LinearLayout ll_count_down, final TextView tv_hour_1, final TextView tv_minute_1, final TextView tv_second_1, final TextView tagTtitle, final LinearLayout list_item_remind) {
		// Runs on each BROADCAST_COUNTDOWN and moves the row between not started, bidding and
		// ended, based on the shared server clock value.
		MyBroadcastReceiver timeReceiver = new MyBroadcastReceiver(paiPinInfo) {

			@Override
			public void onReceive(Context context, Intent intent) {
				PaiPinInfo info = this.getPaiPinInfo();
				// 流拍和已结束两种状态都认定为结束
				int isshenhe = info.getIsshenhe();
				// Status values 6 and 7 mark the row ended at once, before any time is parsed, and
				// disable the reminder button.
				if (isshenhe == 6 || isshenhe == 7) {
					list_item_time.setVisibility(View.GONE);
					tv_count_down.setVisibility(View.VISIBLE);
					ll_count_down.setVisibility(View.GONE);
					tv_count_down.setText("本拍品已结束");
					tagTtitle.setText("已结束");
					list_item_remind.setEnabled(false);
					return;
				}
				// 设置开始和结束时间
				SimpleDateFormat sd = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
				String startTime = info.getStim();
				String endTime = info.getEtim();
				// 用系统当前日期 + 已经取得的时分秒
				startTime = StringTool.getToday() + startTime.substring(11);
				endTime = StringTool.getToday() + endTime.substring(11);
				try {
					long startL = sd.parse(startTime).getTime();
					long endL = sd.parse(endTime).getTime();
					// Uses the static time held by SystemDateTimeService rather than the device
					// clock, so every row counts down from the same instant.
					long currentL = SystemDateTimeService.CurrentSystemDateTime;
					/**************************** 倒计时逻辑处理 ***************************/
					// 同时更新状态 页面上的状态，未开始，竞拍中，已结束
					if (startL >= endL) // 开始时间比结束时间还大了,单纯数据不合法
					{
						Toast.makeText(mContext, "错误数据，开始时间大于结束时间。paipInId=" + info.getId(), Toast.LENGTH_SHORT).show();
					} else {
						if (currentL < startL) // 未开始
						{
							list_item_time.setVisibility(View.VISIBLE);
							list_item_time.setText("开始时间：");
							tv_count_down.setVisibility(View.VISIBLE); // 文本框显示，小时分钟隐藏
							ll_count_down.setVisibility(View.GONE);
							tv_count_down.setText(startTime.substring(11));
							tagTtitle.setText("未开始");
							list_item_remind.setEnabled(true);
						} else if (currentL >= startL && currentL < endL) // 拍卖中
						{
							String[] times;
							// dateDiffD's result is split on commas into days, hours, minutes and
							// seconds. Indexes 1 to 3 fill the hour, minute and second fields and
							// the day part is not shown. A null result skips this tick entirely.
							String times_str = StringTool.dateDiffD(endL - currentL);
							if (times_str != null) { // 是否为刚好结束呢？
								list_item_time.setVisibility(View.VISIBLE);
								tv_count_down.setVisibility(View.GONE);
								ll_count_down.setVisibility(View.VISIBLE);
								list_item_time.setText("距结束：");
								tagTtitle.setText("竞拍中");
								list_item_remind.setEnabled(true);
								times = times_str.split(",");
								// 保存的数值分别为：天，小时，分钟，秒
								tv_hour_1.setText("" + times[1]);
								tv_minute_1.setText("" + times[2]);
								tv_second_1.setText("" + times[3]);
							}
						} else if (currentL >= endL) // 已结束
						{
							list_item_time.setVisibility(View.GONE);
							tv_count_down.setVisibility(View.VISIBLE);
							ll_count_down.setVisibility(View.GONE);
							tv_count_down.setText("本拍品已结束");
							tagTtitle.setText("已结束");
							list_item_remind.setEnabled(false);
						} else{
							Log.d(myTag, "未知错误");
						}
					}

				} catch (ParseException e) {
				}
			}
		};

		// Each tick is a BROADCAST_COUNTDOWN; every row's countdown receiver recomputes its own
		// item on each one.
		MyAndroidUtils.registerAppReceiver(mContext, timeReceiver, new IntentFilter("BROADCAST_COUNTDOWN"));
		receiverList.add(timeReceiver);
		
		return timeReceiver;
	}

	/** 在外部移除已经注册的接收器,包括释放图片加载器的处理 */
	public void unregisterMyReceiver() {
		// Clears the shared image loader, so the next getView calls initImageLoader again before
		// loading.
		if(ImageLoaderUtil.imageLoader!=null){
			ImageLoaderUtil.imageLoader = null;
		}
		
		if(this.adView != null){
			this.adView.stopPlay();
			this.adView = null;
		}
		
		// Setting the list to null makes a second call skip the receiver loop. Row tags still hold
		// the now unregistered receivers, so the adapter is not meant to bind rows after this
		// call.
		if (receiverList != null) {
			for(BroadcastReceiver receiver: receiverList)
			{
				if(receiver!=null){
					mContext.unregisterReceiver(receiver);
				}
			}
			receiverList = null;
		}
	}
}
