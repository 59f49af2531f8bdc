/*
 * Shows a sold-out item's detail page: a carousel banner with title, price and a freight flag,
 * above a two-column grid of other fixed-price items that supports pull-to-refresh and paging. The
 * item comes from the launching Intent's Parcelable extra. initData reads it, sets up the grid and
 * refresh view, then fires the first carousel and item requests. Results come back as broadcasts
 * to the receivers built in initReceiver, which are registered last in onCreate. They refill
 * picInfoList and guessList in place and stop the refresh animation; onDestroy unregisters them
 * and drops the views, adapter and lists.
 */
package com.lorneno.qipai.activity.fixedprice;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.lorneno.qipai.R;
import com.lorneno.qipai.activity.basic.BasicActivity;
import com.lorneno.qipai.adapter.SoldOutDetailAdapter;
import com.lorneno.qipai.constants.Constants;
import com.lorneno.qipai.dao.SharedPreferencesLogin;
import com.lorneno.qipai.data.PaiPinInfo;
import com.lorneno.qipai.data.SysPicInfo;
import com.lorneno.qipai.myService.CommonService;
import com.lorneno.qipai.myService.FixedPriceInfoService;
import com.lorneno.qipai.myService.SysPicService;
import com.lorneno.qipai.tools.business.MyAndroidUtils;
import com.lorneno.qipai.tools.common.LogUtil;
import com.lorneno.qipai.tools.common.TitleUtil;
import com.lorneno.qipai.ui.RefreshView;

import in.srain.cube.views.ptr.PtrFrameLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * 已经售出的拍品详情页面
 *
 */
public class SoldOutDetailActivity extends BasicActivity {

	@BindView(R.id.iv_back) ImageView mBack;
	@BindView(R.id.iv_share) ImageView mShare;
    @BindView(R.id.iv_sold_out_flag) ImageView iv_sold_out_flag; // 售罄标志
    @BindView(R.id.rv_list) RecyclerView recyclerview;
	@BindView(R.id.rv_refresh) RefreshView rv_refresh;

	private Bundle bundle;
	private BroadcastReceiver fixedPriceReceiver;

	private SysPicService sysPicService;
	private FixedPriceInfoService fixedPriceInfoService;

	private String pic;

	private int typeId;
	private String title;
	private String price;
	/**
	 * View.GONE when the item has a positive freight, otherwise View.VISIBLE; sent to the adapter
	 * with each banner update.
	 */
	private int visibility;

	/**
	 * Both lists are passed to the adapter and read by the span lookup, so the receivers clear and
	 * refill them in place and never replace them.
	 */
	private List<PaiPinInfo> guessList = new ArrayList<>();
	private List<SysPicInfo> picInfoList = new ArrayList<>();

	/**
	 * Set false when a page comes back empty, after which load-more only stops the animation and
	 * sends no request.
	 */
	private boolean hasData = true;
	/**
	 * Page of the item list last requested; the item receiver clears guessList only when this is
	 * 1.
	 */
	private int pageIndex = 1;

	private SoldOutDetailAdapter adapter;
	private BroadcastReceiver picPriceReceiver;
	private PaiPinInfo paiPinInfo;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.sold_out_detail_activity_layout);
		ButterKnife.bind(this);
		initData();
		initReceiver();
	}

	private void initData() {
	    TitleUtil.setTitleWidthAndHeight(this,750,112,iv_sold_out_flag);
		bundle = getIntent().getExtras();
		if (bundle != null) {
			paiPinInfo = bundle.getParcelable("BUNDLE_PAIPIN_CONTENT");
			if (paiPinInfo != null) {
				typeId = paiPinInfo.getPaipinCate();
				title = paiPinInfo.getPaipinName();
				price = Constants.RMBTag + paiPinInfo.getY_price();
				pic = paiPinInfo.getPicCarousel();
				// Example: freight 0 makes the flag VISIBLE; freight 5 hides it.
				visibility = paiPinInfo.getFreight() > 0 ? View.GONE : View.VISIBLE;
			} else {
				LogUtil.d(myTag, "paiPinInfo = null");
			}
		} else {
			LogUtil.d(myTag, "bundle = null");
		}
		
		sysPicService = SysPicService.getInstance(this);
		fixedPriceInfoService = FixedPriceInfoService.getInstance(this);

		GridLayoutManager layoutManager = new GridLayoutManager(this, 2);
		layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
			@Override
			public int getSpanSize(int position) {
				// In the two-column grid a span of 2 fills a row, so items with span 1 sit in
				// pairs.
				int result = 1;
				switch (position) {
					case 0:
						// 下标为0 独占一行
						result = 2;
						break;
					case 1:
						// Position 1 is the carousel only once pictures have arrived. Example:
						// with pictures, positions 0 and 1 each fill a row and positions 2 and 3
						// share the next row; without them, position 1 pairs with position 2.
						if (picInfoList != null && !picInfoList.isEmpty()) {
							// 有轮播图 独占一行
							result = 2;
						}
						break;
				}
				return result;
			}
		});
		recyclerview.setLayoutManager(layoutManager);

		// 设置适配器
		adapter = new SoldOutDetailAdapter(this,picInfoList,guessList);
		recyclerview.setAdapter(adapter);

		// 设置下拉刷新view的回调监听事件
		rv_refresh.setOnRefreshListener(recyclerview, new RefreshView.OnRefreshListener() {
			// 下拉刷新
			@Override
			public void onRefreshBegin(PtrFrameLayout frame) {
				if (picInfoList != null) {
					// The carousel is fetched again only if no pictures have loaded yet and the
					// item has a picture key.
					if (picInfoList.isEmpty() && !TextUtils.isEmpty(pic)) {
						sysPicService.getSysPic(pic, "IMG_RECEIVER_FLAG_CAROUSEL", 0);
					}
				}
				// Resetting to page 1 makes the item receiver drop the old list before adding the
				// fresh page.
				pageIndex = 1;
				fixedPriceInfoService.getFixedPriceData(typeId, Constants.PAGESIZE, pageIndex, true);
			}
			// 加载更多
			@Override
			public void onLoadMoreBegin(PtrFrameLayout frame) {
				if (hasData) {
					++pageIndex;
					fixedPriceInfoService.getFixedPriceData(typeId, Constants.PAGESIZE, pageIndex, true);
				} else {
					// With no more pages, the animation must still be stopped here because no
					// broadcast will arrive to stop it.
					rv_refresh.refreshComplete();
				}
			}
		});
		// First load; pageIndex is still 1 from its initializer, so the first response replaces
		// the list.
		if (!TextUtils.isEmpty(pic)) {
			sysPicService.getSysPic(pic, "IMG_RECEIVER_FLAG_CAROUSEL", 0);
		}
		fixedPriceInfoService.getFixedPriceData(typeId, Constants.PAGESIZE, pageIndex, true);
	}
	
	private void initReceiver() {
		picPriceReceiver = new BroadcastReceiver(){
			@Override
			public void onReceive(Context context, Intent intent) {
				Bundle picPriceBundle = intent.getExtras();
				// Code "1001" marks success; any other code, including null, shows an error toast.
				String code = picPriceBundle.getString("BUNDLE_EXCEPTION_FLAG");
				if (code != null && code.equals("1001")) {
					String flag = picPriceBundle.getString("BUNDLE_OBJECT");
					List<SysPicInfo> sysPicInfos = picPriceBundle.getParcelableArrayList("BUNDLE_SYSPIC_INFO2");
					if (flag != null && flag.equals("IMG_RECEIVER_FLAG_CAROUSEL")) {
						if (sysPicInfos != null && !sysPicInfos.isEmpty()) {
                            // On success with pictures, the list is replaced, which also switches
                            // position 1 to full width.
                            picInfoList.clear();
                            picInfoList.addAll(sysPicInfos);
                        } else {
							Log.d(myTag, "没有轮播图片");
						}
					} else {
						// Whatever the outcome, the lines below still push the title, price and
						// freight flag to the adapter and end the refresh animation.
						Log.d(myTag, "未知图片广播标记：" + flag);
					}
				} else {
					errorToast("获取图片失败", code);
					Log.d(myTag, "code:" + code);
				}
				// 重新设置适配器的图片数据
				adapter.setBannerData(picInfoList,title,price,visibility);
				// 拿到图片数据之后 关闭动画
				rv_refresh.refreshComplete();
			}
		};
		fixedPriceReceiver = new BroadcastReceiver(){

			@Override
			public void onReceive(Context context, Intent intent) {
				Bundle fixedPriceBundle = intent.getExtras();
				String code = fixedPriceBundle.getString("BUNDLE_EXCEPTION_FLAG");

				if (code != null && code.equals("1001")) {
					// Page 1 means an initial load or a pull-to-refresh, so old items are dropped
					// before the new page is added.
					if (pageIndex == 1) {
						if (guessList != null) {
							guessList.clear();
						}
					}

					List<PaiPinInfo> newPaiPinInfoList = fixedPriceBundle.getParcelableArrayList("BUNDLE_PAIPIN_CONTENT");
					// An empty page ends paging by clearing hasData.
					if (newPaiPinInfoList != null && newPaiPinInfoList.size() > 0) {
						guessList.addAll(newPaiPinInfoList);
						hasData = true;
					} else {
						hasData = false;
					}
				} else if (code != null && code.equals("1002")) {
					// "1002" means no items. On page 1 the list is emptied and paging stops; on
					// later pages the list, hasData and pageIndex are left as they are.
					LogUtil.d(myTag, "猜你喜欢的暂无数据");
					if (pageIndex == 1) {
						if (guessList != null) {
							guessList.clear();
						}
						hasData = false;
					}
				} else {
					errorToast("获取拍品失败", code);
					// A failed later page is requested again on the next load-more.
					if (pageIndex > 1) {
						--pageIndex;
					}
				}

				// 重新设置数据
				adapter.setGuessList(guessList);
				// 拿到数据之后 关闭动画
				rv_refresh.refreshComplete();
			}
		};
		// Carousel results arrive on "BROADCAST_SYSPIC" and item pages on
		// "BROADCAST_GUESS_FIXED_PRICE_INFO".
		MyAndroidUtils.registerAppReceiver(this, picPriceReceiver, new IntentFilter("BROADCAST_SYSPIC"));
		MyAndroidUtils.registerAppReceiver(this, fixedPriceReceiver, new IntentFilter("BROADCAST_GUESS_FIXED_PRICE_INFO"));
	}

	@OnClick({R.id.iv_back, R.id.iv_share})
	public void onClick(View view) {
		switch (view.getId()){
			case R.id.iv_back:
				finish();
				overridePendingTransition(R.anim.h_scenecloseenter, R.anim.h_scenecloseexit);
				break;
			case R.id.iv_share:
				// The container view is passed to the share call as its parent view.
				View parentView = findViewById(R.id.ll_container);
				/* 调用分享 */
				CommonService myCommonService = CommonService.getInstance(this,this);
				// paiPinInfo is null if the Intent carried no item.
				myCommonService.shareTo(SharedPreferencesLogin.getInstance(this).getId(),parentView, 0, this.paiPinInfo, null);
				break;
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Unregistering first stops late broadcasts from reaching an adapter and lists that are
		// cleared and nulled below.
		if (fixedPriceReceiver != null) {
			unregisterReceiver(fixedPriceReceiver);
			fixedPriceReceiver = null;
		}
		if (picPriceReceiver != null) {
			unregisterReceiver(picPriceReceiver);
			picPriceReceiver = null;
		}
        if (recyclerview != null) {
            recyclerview = null;
        }
        if (adapter != null) {
            // The adapter's onClean runs before its reference is dropped.
            adapter.onClean();
            adapter = null;
        }
        if (mBack != null) {
            mBack = null;
        }
        if (mShare != null) {
            mShare = null;
        }
        if (picInfoList != null) {
            picInfoList.clear();
            picInfoList = null;
        }
        if (guessList != null) {
            guessList.clear();
            guessList = null;
        }
        if (paiPinInfo != null) {
            paiPinInfo = null;
        }
		if (bundle != null) {
			bundle = null;
		}

        if (rv_refresh != null) {
            rv_refresh = null;
        }
	}
}
