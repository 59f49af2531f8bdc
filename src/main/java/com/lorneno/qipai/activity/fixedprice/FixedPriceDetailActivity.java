/*
 * Shows a fixed-price item's detail page and lets a logged-in user pick a quantity and go to
 * payment. onCreate finds the views, registers five broadcast receivers, reads the item from the
 * launching Intent and starts a Timer that asks TodayInfoService for the item every 3000 ms.
 * refreshPaiPinReceiver reads each result and updates stock and the buy button. Pictures are
 * requested through SysPicService and arrive on imageRecordReceiver, which fills the banner or the
 * detail list. The stock in number and the chosen quantity in selectNum are shared by the click
 * handler, the refresh receiver and the TextWatcher, and each of them clamps selectNum against
 * number.
 */
package com.lorneno.qipai.activity.fixedprice;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.lorneno.qipai.R;
import com.lorneno.qipai.activity.basic.BasicActivity;
import com.lorneno.qipai.activity.basic.VideoPlayActivity;
import com.lorneno.qipai.activity.login.LoginActivity;
import com.lorneno.qipai.activity.mine.join.JoinBusinessActivity;
import com.lorneno.qipai.activity.mine.setting.SettingActivity;
import com.lorneno.qipai.adapter.DetailImageAdapter;
import com.lorneno.qipai.constants.Constants;
import com.lorneno.qipai.dao.SharedPreferencesLogin;
import com.lorneno.qipai.dao.SharedPreferencesRole;
import com.lorneno.qipai.data.OrderInfo;
import com.lorneno.qipai.data.PaiPinInfo;
import com.lorneno.qipai.data.SysPicInfo;
import com.lorneno.qipai.myService.CommonService;
import com.lorneno.qipai.myService.SysPicService;
import com.lorneno.qipai.myService.TodayInfoService;
import com.lorneno.qipai.myService.TomorrowInfoService;
import com.lorneno.qipai.tools.ServiceUtils;
import com.lorneno.qipai.tools.business.MyAndroidUtils;
import com.lorneno.qipai.tools.common.Network;
import com.lorneno.qipai.tools.common.StringTool;
import com.lorneno.qipai.tools.common.VideoUtil;
import com.lorneno.qipai.ui.BannerView.BannerViewNoLink;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 拍品详情
 */
public class FixedPriceDetailActivity extends BasicActivity implements View.OnClickListener {
	/**
	 * Log tag taken from the runtime class name, so a subclass would log under its own name.
	 */
	public final String myTag = getClass().getSimpleName();
	private ScrollView myScrollView;
	private PaiPinInfo paiPinInfo;
	private ArrayList<SysPicInfo> picInfoList;
	/**
	 * Static, so it is shared by every instance of this screen; onDestroy sets it back to null
	 * when it holds text.
	 */
	public static String orderNum;
	private OrderInfo orderInfo;
	private Bundle myBundle;
	/**
	 * Id used by every server query. It is set from the Intent extras for the fixedPrice flag and
	 * overwritten by showDetail with the id of the shown item; it stays 0 if neither runs.
	 */
	private int paiPinId;
	/**
	 * Becomes true once showDetail has rendered the page, so refreshPaiPinReceiver renders it only
	 * on the first successful refresh, not on every timer tick.
	 */
	protected boolean flag2 = false;
	/** 视频 顶部需要放图片来触发 */
	private RelativeLayout rl_video;
	private ImageView iv_video;
	private LinearLayout ll_auction_notice;
	private TextView tv_auction_notice;

	/**
	 * The order matters: views must exist before initData writes to them, and receivers must be
	 * registered before initData starts the fetch and the timer. initVideo needs the paiPinInfo
	 * that initData reads, and visitorVolume uses whatever paiPinId initData left.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_fixed_price_detail);
		initView();
		registerReceiver();
		initData();
		initVideo();
		tomorrowInfoService.visitorVolume(paiPinId);
	}

	/**
	 * 初始化视频相关显示的内容
	 */
	private void initVideo() {
		// With no item yet nothing is set here; refreshPaiPinReceiver calls initVideo again once
		// the first refresh delivers one.
		if (paiPinInfo != null) {
			final String videoUrl = paiPinInfo.getVideo();
			if (TextUtils.isEmpty(videoUrl)) {
				rl_video.setVisibility(View.GONE);
			} else {
				rl_video.setVisibility(View.VISIBLE);
				Uri uri = Uri.parse(videoUrl);
				// The returned frame is shown as a clickable cover sized by getHeightByScale;
				// playback itself happens in VideoPlayActivity.
				Bitmap bmp = VideoUtil.getThumbnail(this, 5L, uri);
				int height = MyAndroidUtils.getHeightByScale(this, 0, 10, 10, 4, 3);
				ViewGroup.LayoutParams params = iv_video.getLayoutParams();
				params.height = height;
				iv_video.setLayoutParams(params);
				iv_video.setImageBitmap(bmp);
				iv_video.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						// 播放
						if (Network.isWIFIConnected(FixedPriceDetailActivity.this)) {
							videoPlay(videoUrl);
						} else {
							// 判断是否设置了仅在WiFi下播放
							if (SettingActivity.isPlay) {
								// 当前网络不是WiFi，不播放
								showLongToast("请在WiFi网络下观看视频");
							} else {
								videoPlay(videoUrl);
							}
						}
					}
				});
			}
		}
	}

	/**
	 * 播放视频
	 * @param videoUrl
	 */
	private void videoPlay(String videoUrl) {
		// 视频格式
		int index = videoUrl.lastIndexOf(".");
		// 文件扩展名
		String surffix = videoUrl.substring(index);
		// The extension is everything from the last dot, compared ignoring case. So clip.MP4 gives
		// .MP4 and is accepted, while clip.mkv gives .mkv and is refused with a toast naming it.
		if (surffix != null
				&& (surffix.equalsIgnoreCase(".avi") || surffix.equalsIgnoreCase(".mp4") || surffix.equalsIgnoreCase(".3gp"))) {
			Intent intent = new Intent(FixedPriceDetailActivity.this, VideoPlayActivity.class);
			// The player reads the URL back from the BUNDLE_OBJECT extra.
			intent.putExtra("BUNDLE_OBJECT", videoUrl);
			startActivity(intent);
		} else {
			showLongToast("不支持" + surffix + "的视频格式");
		}
	}

	/**
	 * Binds each view field and wires six of them to onClick, which dispatches on the view id.
	 * Detail rows come in pairs: a container that showDetail hides when the value is empty, and
	 * the TextView holding the value.
	 */
	private void initView() {
		iv_back = (ImageView) findViewById(R.id.iv_back);
		iv_share = (ImageView) findViewById(R.id.iv_share);
		// 购买
		btn_offer = (TextView) findViewById(R.id.btn_offer);
		myScrollView = (ScrollView) findViewById(R.id.myScrollView);
		rl_want_join = (RelativeLayout) findViewById(R.id.rl_want_join);
		slideShowView = (BannerViewNoLink) findViewById(R.id.slideshowView);
		// 价格
		tv_one_price = (TextView) findViewById(R.id.tv_one_price);
		tv_title = (TextView) findViewById(R.id.tv_title);
		// 详情图片
		lv_image = (ListView) findViewById(R.id.lv_image);

		// 店铺名称
		tr_shopName = (LinearLayout) findViewById(R.id.tr_shopName);
		tv_shopName = (TextView) findViewById(R.id.tv_shopName);
		// 品牌
		tr_paipinPP = (LinearLayout) findViewById(R.id.tr_paipinPP);
		tv_paipinPP = (TextView) findViewById(R.id.tv_paipinPP);
		// 款式
		tr_kuanshi = (LinearLayout) findViewById(R.id.tr_kuanshi);
		tv_kuanshi = (TextView) findViewById(R.id.tv_kuanshi);
		// 材质
		tr_caizhi = (LinearLayout) findViewById(R.id.tr_caizhi);
		tv_caizhi = (TextView) findViewById(R.id.tv_caizhi);
		// 品种
		tr_pinzhong = (LinearLayout) findViewById(R.id.tr_pinzhong);
		tv_pinzhong = (TextView) findViewById(R.id.tv_pinzhong);
		// 规格
		tr_size = (LinearLayout) findViewById(R.id.tr_size);
		tv_size = (TextView) findViewById(R.id.tv_size);
		// 重量
		tr_weights = (LinearLayout) findViewById(R.id.tr_weights);
		tv_weights = (TextView) findViewById(R.id.tv_weights);
		// 产地
		tr_canDi = (LinearLayout) findViewById(R.id.tr_canDi);
		tv_canDi = (TextView) findViewById(R.id.tv_canDi);
		// 描述
		tr_describle = (LinearLayout) findViewById(R.id.tr_describle);
		tv_describle = (TextView) findViewById(R.id.tv_describle);
		// 拍卖须知
		ll_auction_notice = (LinearLayout) findViewById(R.id.ll_auction_notice);
		tv_auction_notice = (TextView) findViewById(R.id.tv_auction_notice);
		
		// 视频
		rl_video = (RelativeLayout) findViewById(R.id.rl_video);
		iv_video = (ImageView) findViewById(R.id.iv_video);

		// 减少按钮
		btn_minus = (Button) findViewById(R.id.btn_minus);
		// 加键
		btn_plus_sign = (Button) findViewById(R.id.btn_plus_sign);
		// 输入框
		et_number = (EditText) findViewById(R.id.et_number);
		// 展示剩余数量
		tv_number = (TextView) findViewById(R.id.tv_number);

		iv_share.setOnClickListener(this);
		rl_want_join.setOnClickListener(this);
		iv_back.setOnClickListener(this);
		btn_offer.setOnClickListener(this);
		btn_minus.setOnClickListener(this);
		btn_plus_sign.setOnClickListener(this);
	}

	private void initData() {
		// The three services must be assigned before anything below calls them, including the
		// timer task, which skips its call while todayInfoService is null.
		sysPicService = SysPicService.getInstance(this);
		tomorrowInfoService = TomorrowInfoService.getInstance(this);
		todayInfoService = TodayInfoService.getInstance(this);

		myBundle = this.getIntent().getExtras();
		// The item may already arrive with the Intent. If it does the page renders at once;
		// otherwise the page waits for the first refresh broadcast.
		paiPinInfo = myBundle.getParcelable("BUNDLE_PAIPIN_CONTENT");
		String flag = myBundle.getString("BUNDLE_DETAIL_FLAG");
		// For the fixedPrice flag the id comes in its own extra, and a fresh copy of the item is
		// requested right away.
		if ("fixedPrice".equals(flag)) {
			// 定价拍品
			paiPinId =  myBundle.getInt("BUNDLE_PAIPIN_ID");
			todayInfoService.getPaiPinInfo(paiPinId);
		}

		if (paiPinInfo != null) {
			Log.d(myTag, "id:" + paiPinInfo.getId());
			flag2 = true;
			showDetail();
		} else {
			Log.e(myTag, "paiPinInfo为空");
		}
		// The watcher is added after showDetail, so the text showDetail writes into et_number does
		// not pass through it.
		et_number.addTextChangedListener(number_TextChanged);
		// The first run is immediate and then every 3000 ms; each run re-requests the item so
		// stock and withdrawal state stay current.
		timer.schedule(task, 0, 3000);// 每3秒刷新一次
	}

	/**
	 * 拍品详情信息
	 */
	private void showDetail() {
		// Renders the current paiPinInfo. Rows hidden here for empty values are not made visible
		// again anywhere in this class, which holds because flag2 stops later refreshes from
		// calling this.
		myScrollView.smoothScrollTo(0, 0);
		String pic = paiPinInfo.getPicCarousel();
		String remark1 = paiPinInfo.getPicDetails();
		// Replaces any id taken from the extras with the id of the item actually shown, so later
		// polls and queries follow this item.
		paiPinId = paiPinInfo.getId();

		tv_title.setText(paiPinInfo.getPaipinName());
		long y_price = paiPinInfo.getY_price();
		tv_one_price.setText(Constants.RMBTag + y_price);
		number = paiPinInfo.getNumber();
		tv_number.setText("" + number);
		et_number.setText("" + selectNum);
		setEditTextCursorEnd(et_number);

		//平台自营
		int flat7 = paiPinInfo.getRoleUse();
		// roleUse 1 gets the platform's own-store label and keeps the row shown. Other values show
		// the shop name, or hide the row when the name is empty.
		if (flat7 == 1) {
			tv_shopName.setText("启拍自营");
		} else {
			String paipinShopName = paiPinInfo.getShopName();
			if (TextUtils.isEmpty(paipinShopName)) {
				tr_shopName.setVisibility(View.GONE);
			} else {
				tv_shopName.setText(paipinShopName);
			}
		}

		// A withdrawn item (isDel 1) gets a disabled grey button with the withdrawn label;
		// otherwise the button is enabled with the buy label.
		if (paiPinInfo.getIsDel() == 1) {
			{
				btn_offer.setEnabled(false);
				btn_offer.setText(getResources().getString(R.string.goods_withdrawed));
				btn_offer.setBackgroundResource(R.drawable.btn_bg_grey);
			}
		} else {
				btn_offer.setEnabled(true);
				btn_offer.setText(getResources().getString(R.string.buy));
				btn_offer.setBackgroundResource(R.color.tv_checked_bg);
		}
		
		// 品牌
		String paipinPP = paiPinInfo.getBrand();
		if (TextUtils.isEmpty(paipinPP)) {
			tr_paipinPP.setVisibility(View.GONE);
		} else {
			tv_paipinPP.setText(paipinPP);
		}
		// 款式
		String kuanshi = paiPinInfo.getPieces();
		if (TextUtils.isEmpty(kuanshi)) {
			tr_kuanshi.setVisibility(View.GONE);
		} else {
			tv_kuanshi.setText(kuanshi);
		}
		// 材质
		String caizhi = paiPinInfo.getMaterial();
		if (TextUtils.isEmpty(caizhi)) {
			tr_caizhi.setVisibility(View.GONE);
		} else {
			tv_caizhi.setText(caizhi);
		}
		// 品种
		String pinzhong = paiPinInfo.getPinzhong();
		if (TextUtils.isEmpty(pinzhong)) {
			tr_pinzhong.setVisibility(View.GONE);
		} else {
			tv_pinzhong.setText(pinzhong);
		}
		// 规格
		String size = paiPinInfo.getSize();
		if (TextUtils.isEmpty(size)) {
			tr_size.setVisibility(View.GONE);
		} else {
			tv_size.setText(size);
		}
		// 重量
		String weights = paiPinInfo.getWeights();
		if (TextUtils.isEmpty(weights)) {
			tr_weights.setVisibility(View.GONE);
		} else {
			tv_weights.setText(weights);
		}
		// 产地
		String canDi = paiPinInfo.getProduction();
		if (TextUtils.isEmpty(canDi)) {
			tr_canDi.setVisibility(View.GONE);
		} else {
			tv_canDi.setText(canDi);
		}
		// 描述
		String describle = paiPinInfo.getDescrible();
		if (TextUtils.isEmpty(describle)) {
			tr_describle.setVisibility(View.GONE);
		} else {
			tv_describle.setText(describle);
		}

		// 显示轮播图
		if (!TextUtils.isEmpty(pic)) {
			sysPicService.getSysPic(pic, "IMG_RECEIVER_FLAG_CAROUSEL", 0);
		}
		// 显示详情图片
		if (!TextUtils.isEmpty(remark1)) {
			sysPicService.getSysPic(remark1, "IMG_RECEIVER_FLAG_DETAIL", 0);
		} else {
			lv_image.setVisibility(View.GONE);
		}

		// 是否设置提醒或者收藏
		if (SharedPreferencesLogin.getInstance(FixedPriceDetailActivity.this).alreadLogin()) {
			todayInfoService.remindOrNot(SharedPreferencesLogin.getInstance(FixedPriceDetailActivity.this).getId(), paiPinId);
			tomorrowInfoService.loveOrNot(SharedPreferencesLogin.getInstance(FixedPriceDetailActivity.this).getId(), paiPinId);
		}
		
		// 拍卖须知
		String notice = SharedPreferencesRole.getInstance(this).getString("PAIPIN_NOTICE", "");
		if (TextUtils.isEmpty(notice)) {
			ll_auction_notice.setVisibility(View.GONE);
		} else {
			ll_auction_notice.setVisibility(View.VISIBLE);
			tv_auction_notice.setText(notice);
		}
	}

	private void registerReceiver() {
		// Code 1001 means success; any other code, including null, shows errorToast with the code.
		// In every case the view scrolls back to the top after any layout change made here.
		imageRecordReceiver = new BroadcastReceiver() {

			@Override
			public void onReceive(Context context, Intent intent) {
				Bundle myBundle = intent.getExtras();
				String code = myBundle.getString("BUNDLE_EXCEPTION_FLAG");

				if (code != null && code.equals("1001")) {
					String flag = myBundle.getString("BUNDLE_OBJECT");
					picInfoList = new ArrayList<SysPicInfo>();
					picInfoList = myBundle.getParcelableArrayList("BUNDLE_SYSPIC_INFO2");
					if (flag != null && flag.equals("IMG_RECEIVER_FLAG_CAROUSEL")) {
						if (picInfoList != null) {
							int size = picInfoList.size();
							String[] imageUrls = new String[size];
							for (int i = 0; i < picInfoList.size(); i++) {
								String imageUrl = picInfoList.get(i).getShopingPic();
								imageUrls[i] = imageUrl;
							}
							// The banner height is set from getHeightByScale before setADInfo,
							// which gets a slide interval of 4000.
							int height = MyAndroidUtils.getHeightByScale(FixedPriceDetailActivity.this, 0, 0, 0, 4, 3);
							ViewGroup.LayoutParams params = slideShowView.getLayoutParams();
							params.height = height;
							slideShowView.setLayoutParams(params);

							// Auto-play runs only with more than one image: three URLs give isAuto
							// true, a single URL gives false.
							boolean isAuto = false;
							if (imageUrls.length > 1) {
								isAuto = true;
							}
							slideShowView.setADInfo(imageUrls, isAuto, 4000);
						} else {
							Log.d(myTag, "没有轮播图片");
						}
					} else if (flag != null && flag.equals("IMG_RECEIVER_FLAG_DETAIL")) {
						if (picInfoList != null) {
							detailImageAdapter = new DetailImageAdapter(FixedPriceDetailActivity.this, picInfoList);
							lv_image.setAdapter(detailImageAdapter);
							// A ListView inside a ScrollView does not size itself to all its rows,
							// so the height is computed from its children.
							setImageListViewHeightBasedOnChildren(lv_image);
						} else {
							lv_image.setVisibility(View.GONE);
							Log.d(myTag, "没有详情图片");
						}
					} else {
						Log.d(myTag, "未知图片广播标记：" + flag);
					}
				} else {
					FixedPriceDetailActivity.this.errorToast("获取图片失败", code);
					Log.d(myTag, "code:" + code);
				}
				myScrollView.smoothScrollTo(0, 0);
			}
		};

		refreshMineReceiver = new BroadcastReceiver() {

			@Override
			public void onReceive(Context context, Intent intent) {
				// Fires after a login elsewhere and re-runs the remind and favourite queries for
				// the new user id.
				int userId = SharedPreferencesLogin.getInstance(FixedPriceDetailActivity.this).getId();
				todayInfoService.remindOrNot(userId, paiPinId);
				tomorrowInfoService.loveOrNot(userId, paiPinId);
			}
		};

		imgListReceiver = new BroadcastReceiver() {

			@Override
			public void onReceive(Context context, Intent intent) {
				// Height arrives as an int extra, defaults to 0 when the extra is missing, and
				// replaces the height set by setImageListViewHeightBasedOnChildren.
				int hei = intent.getIntExtra("BUNDLE_OBJECT", 0);
				ViewGroup.LayoutParams params = lv_image.getLayoutParams();
				params.height = hei;
				Log.d(myTag, "图片列表高度：" + params.height + "---");
				lv_image.setLayoutParams(params);
			}
		};

		scrollToReceiver = new BroadcastReceiver() {

			@Override
			public void onReceive(Context context, Intent intent) {
				// Guarded because onDestroy sets myScrollView to null.
				if (myScrollView != null) {
					myScrollView.scrollTo(0, 0);
				}
			}
		};

		refreshPaiPinReceiver = new BroadcastReceiver() {

			@Override
			public void onReceive(Context context, Intent intent) {
				Bundle myBundle = intent.getExtras();
				String code = myBundle.getString("BUNDLE_EXCEPTION_FLAG");

				if (code != null && code.equals("1001")) {
					// Each successful poll replaces paiPinInfo, which share and buy then use.
					paiPinInfo = myBundle.getParcelable("BUNDLE_OBJECT");
					if (paiPinInfo != null) {
						// The first successful reply renders the page when the Intent carried no
						// item.
						if (!flag2) {
							initVideo();
							showDetail();
							flag2 = true;
						}
						
						int new_number = paiPinInfo.getNumber();
						// Stock below 1 means sold out: the selection drops to 0 and the buy
						// button is disabled and greyed. The field number follows the new stock.
						number = new_number;
						// With stock 3 and selectNum 5, the text becomes 3 and the TextWatcher
						// then sets selectNum to 3. After a sell-out selectNum is 0, so when stock
						// returns the text goes back to 1.
						if (new_number >= 1) {
							tv_number.setText("" + paiPinInfo.getNumber());
							if (selectNum < 1) {
								et_number.setText("1");
							} else if (selectNum > new_number) {
								et_number.setText("" + new_number);
							}
							// The button is re-enabled only for an item that is not withdrawn, so
							// a poll cannot undo the withdrawn state set in showDetail.
							if (paiPinInfo.getIsDel() != 1) {
								btn_offer.setEnabled(true);
								btn_offer.setBackgroundResource(R.color.tv_checked_bg);
							}
						} else {
							Log.d(myTag, "本拍品已售罄：" + paiPinInfo.getPaipinName());
							selectNum = 0;
							// The remaining-stock label shows 0 here through selectNum.
							tv_number.setText("" + selectNum);
							// 不能购买
							btn_offer.setEnabled(false);
							btn_offer.setBackgroundResource(R.drawable.btn_bg_grey);
						}
					}
				} else if (code != null && code.equals("1002")) {
					Log.d(myTag, "");
				} else {
					// 其他异常
					errorToast("刷新拍品信息失败", code);
				}
			}
		};

		// Registered through MyAndroidUtils.registerAppReceiver and unregistered one by one in
		// onDestroy, so a receiver added here needs a matching line there.
		MyAndroidUtils.registerAppReceiver(this, refreshPaiPinReceiver, new IntentFilter("BROADCAST_GET_PAIPININFO"));
		MyAndroidUtils.registerAppReceiver(this, scrollToReceiver, new IntentFilter("BROADCAST_SCROLL_TO"));
		MyAndroidUtils.registerAppReceiver(this, imgListReceiver, new IntentFilter("BROADCAST_IMAGE_LIST_HEIGHT"));
		MyAndroidUtils.registerAppReceiver(this, refreshMineReceiver, new IntentFilter("BROADCAST_LOGIN_SUCCESSED"));
		MyAndroidUtils.registerAppReceiver(this, imageRecordReceiver, new IntentFilter("BROADCAST_SYSPIC"));
	}

	/**
	 * 设置详情图片的listview
	 * */
	public void setImageListViewHeightBasedOnChildren(ListView listView) {
		// Sets the list's height to the sum of its rows. Each row is built with getView and
		// measured with measure(0, 0), an unspecified spec that yields its natural height.
		DetailImageAdapter listAdapter = (DetailImageAdapter) listView.getAdapter();
		if (listAdapter == null) {
			return;
		}
		int totalHeight = 0;
		for (int i = 0; i < listAdapter.getCount(); i++) {
			View listItem = listAdapter.getView(i, null, listView);
			listItem.measure(0, 0);
			totalHeight += listItem.getMeasuredHeight();
		}

		ViewGroup.LayoutParams params = listView.getLayoutParams();
		// Dividers sit only between rows, hence count minus one: three rows of 200 px with a 2 px
		// divider give 600 + 4 = 604.
		params.height = totalHeight + (listView.getDividerHeight() * (listAdapter.getCount() - 1));
		listView.setLayoutParams(params);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_back:
			this.finish();
			// Applies the close animation pair after finish.
			overridePendingTransition(R.anim.h_scenecloseenter, R.anim.h_scenecloseexit);
			break;
		case R.id.iv_share:
			//分享
			View parentView = findViewById(R.id.ll_container);
			CommonService.getInstance(this, this).shareTo(SharedPreferencesLogin.getInstance(FixedPriceDetailActivity.this).getId(), parentView, 0, paiPinInfo, null);
			break;
		case R.id.rl_want_join:
			// 点击入驻
			if (!SharedPreferencesLogin.getInstance(FixedPriceDetailActivity.this).alreadLogin()) {
				Intent intent = new Intent(FixedPriceDetailActivity.this, LoginActivity.class);
				intent.putExtra("type", 1);
				startActivity(intent);
			} else {
				Intent intent = new Intent(FixedPriceDetailActivity.this, JoinBusinessActivity.class);
				startActivity(intent);
			}
			break;
		case R.id.btn_minus:// 点击减
			// Minus stops at 1 and plus stops at the stock number. The text each one writes passes
			// through number_TextChanged, which keeps selectNum in step with it.
			if (selectNum > 1) {
				selectNum--;
				et_number.setText("" + selectNum);
				setEditTextCursorEnd(et_number);
			}
			break;
		case R.id.btn_plus_sign:// 点击加
			if (selectNum < number) {
				selectNum++;
				et_number.setText("" + selectNum);
				setEditTextCursorEnd(et_number);
			}
			break;
		case R.id.btn_offer:// 点击购买
			// When StringTool.isFastClick returns true the click is ignored.
			if (!StringTool.isFastClick()) {
				if (!SharedPreferencesLogin.getInstance(FixedPriceDetailActivity.this).alreadLogin()) {
					Intent intent = new Intent(FixedPriceDetailActivity.this, LoginActivity.class);
					intent.putExtra("type", 1);
					startActivity(intent);
				} else {
					Intent intent = new Intent(FixedPriceDetailActivity.this, FixedPricePayActivity.class);
					// A fresh Bundle replaces myBundle, carrying the current item and selectNum as
					// the quantity.
					this.myBundle = new Bundle();
					// 传递paiPinInfo
					this.myBundle.putParcelable("BUNDLE_PAIPIN_CONTENT", paiPinInfo);
					// 购买个数
					this.myBundle.putInt("BUNDLE_OBJECT", selectNum);
					intent.putExtras(this.myBundle);
					startActivity(intent);
				}
			}
			break;
		default:
			break;
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Polling restarts only when timer is null. onPause leaves the timer running, so it keeps
		// polling while the screen is paused.
		if (timer == null) {
			timer = new Timer();
			timer.schedule(task, 0, 3000);
		}
		
		// Refreshes the stock label from number, which polls may have changed while the screen was
		// away.
		tv_number.setText("" + number);
		// Paired with ServiceUtils.unBindService in onPause.
		ServiceUtils.bindService(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		ServiceUtils.unBindService(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Receivers are unregistered first, so no broadcast reaches the views released below.
		unregisterReceiver(scrollToReceiver);
		unregisterReceiver(imageRecordReceiver);
		unregisterReceiver(refreshMineReceiver);
		unregisterReceiver(imgListReceiver);
		unregisterReceiver(refreshPaiPinReceiver);

		// Clears the static orderNum so the next instance of this screen does not see it.
		if (!TextUtils.isEmpty(orderNum)) {
			orderNum = null;
		}

		if (slideShowView != null) {
			slideShowView.stopPlay();
			slideShowView = null;
		}
		
		if (iv_share != null) {
			iv_share.setOnClickListener(null);
			iv_share = null;
		}
		
		if (rl_want_join != null) {
			rl_want_join.setOnClickListener(null);
			rl_want_join = null;
		}

		if (iv_back != null) {
			iv_back.setOnClickListener(null);
			iv_back = null;
		}

		if (btn_offer != null) {
			btn_offer.setOnClickListener(null);
			btn_offer = null;
		}

		if (myScrollView != null) {
			myScrollView = null;
		}

		if (picInfoList != null) {
			picInfoList.clear();
			picInfoList = null;
		}

		if (paiPinInfo != null) {
			paiPinInfo = null;
		}
		
		if (orderInfo != null) {
			orderInfo = null;
		}
		
		if (myBundle != null) {
			myBundle = null;
		}
		
		if (sysPicService != null) {
			sysPicService = null;
		}

		if (todayInfoService != null) {
			todayInfoService = null;
		}
		
		if (tomorrowInfoService != null) {
			tomorrowInfoService = null;
		}

		if (lv_image != null) {
			lv_image.setAdapter(null);
			lv_image = null;
		}

		if (detailImageAdapter != null) {
			detailImageAdapter = null;
		}

		if (et_number != null) {
			et_number.addTextChangedListener(null);
			et_number = null;
		}

		if (btn_plus_sign != null) {
			btn_plus_sign.setOnClickListener(null);
			btn_plus_sign = null;
		}

		if (btn_minus != null) {
			btn_minus.setOnClickListener(null);
			btn_minus = null;
		}

		// Cancelling stops the polling; otherwise the Timer thread would keep requesting the item
		// after the screen is gone.
		if (timer != null) {
			// 关闭timer
			timer.cancel();
			timer = null;
		}
		selectNum = 1;
	}

	/**
	 * Runs on the Timer's own thread, not the UI thread. It only starts a request, whose result
	 * this screen reads in refreshPaiPinReceiver.
	 */
	TimerTask task = new TimerTask() { // 定义一个任务
		@Override
		public void run() {
			// 定时刷新拍品信息
			TodayInfoService service = todayInfoService;
			if (service != null) {
				service.getPaiPinInfo(paiPinId);
			}
		}
	};
	/**
	 * Created with the instance and first scheduled in initData.
	 */
	Timer timer = new Timer();

	private BroadcastReceiver scrollToReceiver;// 返回顶部监听
	private BroadcastReceiver imageRecordReceiver;// 图片广告监听
	private BroadcastReceiver refreshMineReceiver;// 登录成功后刷新该页面
	private BroadcastReceiver imgListReceiver;// 修改图片列表高度
	private BroadcastReceiver refreshPaiPinReceiver;// 根据id刷新拍品信息

	private BannerViewNoLink slideShowView;
	private ImageView iv_share;
	private ImageView iv_back;
	private RelativeLayout rl_want_join;
	private TextView btn_offer;

	private TextView tv_one_price;
	private TextView tv_title;
	private ListView lv_image;

	private LinearLayout tr_shopName;
	private TextView tv_shopName;
	private LinearLayout tr_pinzhong;
	private TextView tv_pinzhong;
	private LinearLayout tr_caizhi;
	private TextView tv_caizhi;
	private LinearLayout tr_kuanshi;
	private TextView tv_kuanshi;
	private LinearLayout tr_paipinPP;
	private TextView tv_paipinPP;
	private LinearLayout tr_describle;
	private TextView tv_describle;
	private LinearLayout tr_canDi;
	private TextView tv_canDi;
	private LinearLayout tr_weights;
	private TextView tv_weights;
	private LinearLayout tr_size;
	private TextView tv_size;

	private SysPicService sysPicService;
	private TodayInfoService todayInfoService;
	private TomorrowInfoService tomorrowInfoService;

	private DetailImageAdapter detailImageAdapter;

	private int number; // 记录当前库存数量
	private EditText et_number;// 记录购买数量
	private int selectNum = 1;// 记录选择的数量
	/** 加 */
	private Button btn_plus_sign;
	/** 减 */
	private Button btn_minus;
	/** 总量 */
	private TextView tv_number;

	/**
	 * 输入框监听
	 */
	private TextWatcher number_TextChanged = new TextWatcher() {

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {
		}

		// Clamps typed input to the range 1 to number. With stock 5, typing 8 writes 5 back and
		// selectNum becomes 5; typing 0 writes 1; clearing the field writes 1. Each rewrite calls
		// this method again, and the second pass writes nothing because the value is then in
		// range.
		@Override
		public void afterTextChanged(Editable s) {
			if (!TextUtils.isEmpty(s)) {
				int inputNum = Integer.parseInt(s.toString());
				// When stock is 0 and the input is 0, no branch matches, so selectNum keeps its
				// value.
				if (inputNum < 1 && number >= 1) {
					selectNum = 1;
					et_number.setText(selectNum + "");
				} else if (inputNum >= 1 && inputNum <= number) {
					selectNum = inputNum;
				} else if (inputNum > number) {
					selectNum = number;
					et_number.setText(selectNum + "");
				}
				setEditTextCursorEnd(et_number);
			} else {
				selectNum = 1;
				et_number.setText("1");
				setEditTextCursorEnd(et_number);
			}
		}
	};
}
