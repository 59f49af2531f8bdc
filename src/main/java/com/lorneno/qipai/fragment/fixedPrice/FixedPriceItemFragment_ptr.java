/*
 * A pull-to-refresh grid fragment that shows fixed-price items for one tag, with an ad banner as a
 * grid header on tag 0. onCreateView builds the views, installs a PtrHandler2 that requests page 1
 * on pull-down and a computed next page on pull-up, and starts the first load. Results do not come
 * back from the service calls; they arrive as broadcasts handled by the three receivers registered
 * in onActivityCreated, which fill the list, update the banner or reload page 1. The static
 * pageIndex links requests to results, because the list receiver reads it to decide whether to
 * clear the list. onDestroy unregisters the receivers and drops the view, adapter and data
 * references.
 */
package com.lorneno.qipai.fragment.fixedPrice;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v7.app.AlertDialog;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lorneno.qipai.R;
import com.lorneno.qipai.adapter.FixedPriceItemAdapter;
import com.lorneno.qipai.constants.Constants;
import com.lorneno.qipai.data.ADInfo;
import com.lorneno.qipai.data.PaiPinInfo;
import com.lorneno.qipai.fragment.BaseFragment;
import com.lorneno.qipai.myService.FixedPriceInfoService;
import com.lorneno.qipai.myService.TodayInfoService;
import com.lorneno.qipai.tools.CommonTools;
import com.lorneno.qipai.tools.business.MyAndroidUtils;
import com.lorneno.qipai.tools.common.AlertDialogUtil;
import com.lorneno.qipai.tools.common.LogUtil;
import com.lorneno.qipai.tools.common.StringTool;
import com.lorneno.qipai.ui.BannerView.BannerView;
import com.lorneno.qipai.ui.GridViewWithHeaderAndFooter;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler2;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler2;

import java.util.ArrayList;

public class FixedPriceItemFragment_ptr extends BaseFragment {

	/**
	 * 固定价格标签ID,0为全部
	 */
	private int typeId;
	/**
	 * 页码
	 */
	public static int pageIndex = 1;
	
	/**
	 * 拍品列表
	 */
	private ArrayList<PaiPinInfo> paiPinInfoList = new ArrayList<PaiPinInfo>();
	/**
	 * Static banner data, replaced by adImgReceiver and cleared and nulled in onDestroy.
	 */
	public static ArrayList<ADInfo> fixedAdInfoList;
	private Context mContext;
	/**
	 * Set in onAttach; used for the adapter and for building the no-match dialog.
	 */
	private FragmentActivity fActivity;
	
	private FixedPriceItemAdapter fixedPriceItemAdapter;
	private FixedPriceInfoService fixedPriceInfoService;
	private TodayInfoService todayInfoService;
	
	private BroadcastReceiver fixedPriceReceiver;
	private BroadcastReceiver refreshFixedPriceReceiver;
	private BroadcastReceiver adImgReceiver;
	
	private GridViewWithHeaderAndFooter mGridView;
	private PtrClassicFrameLayout mPtrFrame;
	private LinearLayout ll_no_order2;
	private Button btn_goto_all;
	
	//等待框
	public static AlertDialog watingDialog = null;
	
	private BannerView ad_view;

	/**
	 * The no-arg constructor below leaves typeId at 0, so that instance shows the banner header,
	 * loads ads and leaves the go-to-all button inert.
	 */
	@SuppressLint("ValidFragment")
	public FixedPriceItemFragment_ptr(int typeId) {
		this.typeId = typeId;
	}
	
	public FixedPriceItemFragment_ptr(){
		
	}
	
	@SuppressLint("WrongViewCast")
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The application context is used both to register and to unregister the receivers, so the
		// same object must be used in both places.
		mContext = getActivity().getApplicationContext();
		fixedPriceInfoService = FixedPriceInfoService.getInstance(mContext);
		todayInfoService = TodayInfoService.getInstance(mContext);
		View rootView = inflater.inflate(R.layout.fragment_fixed_price_ultra, container, false);

		ll_no_order2 = (LinearLayout) rootView.findViewById(R.id.ll_no_order2);
		btn_goto_all = (Button) rootView.findViewById(R.id.btn_goto_all);
		mPtrFrame = (PtrClassicFrameLayout) rootView.findViewById(R.id.list_view_with_empty_view_fragment_ptr_frame);
		mGridView = (GridViewWithHeaderAndFooter) rootView.findViewById(R.id.list_view_with_empty_view_fragment_list_view);
		
		
		// The banner is created once per fragment instance and detached from its inflated parent
		// so it can become a grid header; when the view is rebuilt, it is first detached from the
		// old grid, since a view can have only one parent.
		if(ad_view==null){
			RelativeLayout adView = (RelativeLayout) inflater
					.inflate(R.layout.fragment_adview, container, false);
			ad_view = (BannerView) adView.findViewById(R.id.ad_view);
			adView.removeView(ad_view);
		}else if(ad_view.getParent()!=null){
			((ViewGroup) ad_view.getParent()).removeView(ad_view);
		}
		if(typeId == 0)
			mGridView.addHeaderView(ad_view);
		
		ll_no_order2.setVisibility(View.GONE);
		mPtrFrame.setVisibility(View.VISIBLE);
		
		
		mPtrFrame.disableWhenHorizontalMove(true);
		
		mPtrFrame.setPtrHandler(new PtrHandler2() {
			
			@Override
			public void onRefreshBegin(PtrFrameLayout frame) {
				// Pull-down always restarts at page 1, so the result receiver clears the list
				// before adding items.
				pageIndex = 1;
				if(fixedPriceInfoService!=null){
					// When a sort/filter is active, the ordered query gets its date flag, price
					// range and sort type; otherwise the plain query is used.
					if(Constants.sortFilterInfo!=null){
						fixedPriceInfoService.GetListPaipinyikoujia_Order(typeId, Constants.PAGESIZE, pageIndex, Constants.sortFilterInfo.getIsDate(), Constants.sortFilterInfo.getStartPrice(), Constants.sortFilterInfo.getEndPrice(), Constants.sortFilterInfo.getSortType());
					}else{
						fixedPriceInfoService.getFixedPriceData(typeId, Constants.PAGESIZE, pageIndex, false);
					}
				}
				if(typeId == 0){
					if(ad_view != null)
						ad_view.setVisibility(View.VISIBLE);
					if(todayInfoService!=null){
						todayInfoService.getAdListByyikoujia();
					}
				}
			}
			
			@Override
			public boolean checkCanDoRefresh(PtrFrameLayout frame, View content,
					View header) {
				// The grid itself is checked, not the passed content view, so refresh starts only
				// when the grid is scrolled to its top.
				return PtrDefaultHandler2.checkContentCanBePulledDown(frame, mGridView, header);
			}
			
			@Override
			public void onLoadMoreBegin(PtrFrameLayout frame) {
				if(paiPinInfoList!=null && paiPinInfoList.size()>0){
					// The next page comes from the item count: with a page size of 20, 40 items
					// give 40/20+1 = 3, while 45 items give 45/20+2 = 4; a null or empty list
					// restarts at page 1.
					int nowPage = paiPinInfoList.size() % Constants.PAGESIZE;
					if(nowPage == 0){
						pageIndex = paiPinInfoList.size() / Constants.PAGESIZE + 1;
					}else{
						pageIndex = paiPinInfoList.size() / Constants.PAGESIZE + 2;
					}
				}else{
					pageIndex = 1;
				}
				
				if(Constants.sortFilterInfo!=null){
					fixedPriceInfoService.GetListPaipinyikoujia_Order(typeId, Constants.PAGESIZE, pageIndex, Constants.sortFilterInfo.getIsDate(), Constants.sortFilterInfo.getStartPrice(), Constants.sortFilterInfo.getEndPrice(), Constants.sortFilterInfo.getSortType());
				}else{
					fixedPriceInfoService.getFixedPriceData(typeId, Constants.PAGESIZE, pageIndex, false);
				}
				
				LogUtil.myD("pageIndex:"+pageIndex);
			}

			@Override
			public boolean checkCanDoLoadMore(PtrFrameLayout frame, View content,
					View footer) {
				// Load-more is allowed only when the grid is scrolled to its bottom.
				return PtrDefaultHandler2.checkContentCanBePulledUp(frame, mGridView, footer);
			}
		});
		
		// The header must be pulled to 1.2 times its height. With setPullToRefresh(false), refresh
		// fires on release. The header stays visible until refreshComplete is called.
		mPtrFrame.setResistance(1.7f);
		mPtrFrame.setRatioOfHeaderHeightToRefresh(1.2f);
		mPtrFrame.setDurationToClose(200);
		mPtrFrame.setDurationToCloseHeader(1000);
		mPtrFrame.setPullToRefresh(false);
		mPtrFrame.setKeepHeaderWhenRefresh(true);
		
		
		//初始化拍品list
		fixedPriceItemAdapter = new FixedPriceItemAdapter(mContext, fActivity, paiPinInfoList);
		
		mGridView.setAdapter(fixedPriceItemAdapter);

		// The first load always uses the plain query, whatever Constants.sortFilterInfo holds.
		pageIndex = 1;
		fixedPriceInfoService.getFixedPriceData(typeId, Constants.PAGESIZE, pageIndex, false);
		if(typeId == 0){
			todayInfoService.getAdListByyikoujia();
		}
		
		btn_goto_all.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Repeated fast taps are dropped.
				if(StringTool.isFastClick())
					return;
				// On the all tab the tap does nothing; other tabs broadcast
				// BROADCAST_GOTO_ALL_PAIPIN for a listener to act on.
				if(typeId!=0){
					Intent intent = new Intent();
					intent.setAction("BROADCAST_GOTO_ALL_PAIPIN");
					mContext.sendBroadcast(intent);
				}
			}
		});
		return rootView;
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		fActivity = getActivity();
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// If onActivityCreated runs again on this instance, the old receivers are unregistered
		// first so each action has only one receiver from this fragment.
		if(fixedPriceReceiver!=null){
			mContext.unregisterReceiver(fixedPriceReceiver);
			mContext.unregisterReceiver(refreshFixedPriceReceiver);
			mContext.unregisterReceiver(adImgReceiver);
		}
		fixedPriceReceiver = new BroadcastReceiver() {

			@Override
			public void onReceive(Context context, Intent intent) {
				//关闭加载中
				AlertDialogUtil.LoadingDismis(watingDialog);
				// The dialog is static, so clearing it here affects every instance.
				watingDialog = null;
				
				Bundle myBundle = intent.getExtras();
				 String code = myBundle.getString("BUNDLE_EXCEPTION_FLAG");
				 
				 // With "1001", page 1 clears the list before appending. An empty result shows the
				 // no-match dialog when a filter is set, and otherwise the empty view.
				 if(code!=null && code.equals("1001")){
					 if(pageIndex == 1 && paiPinInfoList!=null)
						 paiPinInfoList.clear();
					 ArrayList<PaiPinInfo> newPaiPinInfoList = myBundle.getParcelableArrayList("BUNDLE_PAIPIN_CONTENT");
					 if(newPaiPinInfoList!=null && newPaiPinInfoList.size()>0){
						 for(PaiPinInfo pii:newPaiPinInfoList){
							paiPinInfoList.add(pii); 
						 }
						 mPtrFrame.setVisibility(View.VISIBLE);
						 ll_no_order2.setVisibility(View.GONE);
						 fixedPriceItemAdapter.setPaiPinInfoList(paiPinInfoList);
						 fixedPriceItemAdapter.notifyDataSetChanged();
					 }else{
						 
						if(CommonTools.setFilterOrNot()){
							noPaipinMatchFilter();
						}else{
							mPtrFrame.setVisibility(View.GONE);
							ll_no_order2.setVisibility(View.VISIBLE);
						}
						 
					 }
					 
				 }else if (code!=null && code.equals("1002")) {
					 // With "1002", only a page-1 request clears the list and shows the empty
					 // state; on later pages the list is left as it was.
					 if(pageIndex == 1 && paiPinInfoList!=null){
						 paiPinInfoList.clear();
						 if(CommonTools.setFilterOrNot()){
							noPaipinMatchFilter();
						 }else{
							mPtrFrame.setVisibility(View.GONE);
							ll_no_order2.setVisibility(View.VISIBLE);
						 }
					 }
				 }else{
					 errorToast("获取拍品失败", code);
				 }
				 // After a sort or filter request, the grid scrolls to the top and both flags are
				 // reset, so later loads do not scroll.
				 if(Constants.isIntegratedSorting || Constants.isFilter){
					 if(!paiPinInfoList.isEmpty()){
						  mGridView.smoothScrollToPosition(0);
					 }
					 if(Constants.isIntegratedSorting){
						 Constants.isIntegratedSorting = false;
					 }
					 if(Constants.isFilter){
						 Constants.isFilter = false;
					 }
				 }
				 // Reached on every code, so the refresh header or load-more footer always closes.
				 mPtrFrame.refreshComplete();
			}
		};
		
		refreshFixedPriceReceiver = new BroadcastReceiver() {
			
			@Override
			public void onReceive(Context context, Intent intent) {
				// Reloads page 1 with the plain query; the result arrives through
				// fixedPriceReceiver, which clears the list because pageIndex is 1.
				pageIndex = 1;
				fixedPriceInfoService.getFixedPriceData(typeId, Constants.PAGESIZE, pageIndex, false);
			}
		};
		
		adImgReceiver = new BroadcastReceiver() {
			
			@Override
			public void onReceive(Context context, Intent intent) {
				Bundle myBundle = intent.getExtras();
				 String code = myBundle.getString("BUNDLE_EXCEPTION_FLAG");
				 
				 if (code!=null && code.equals("1001")) {
					 fixedAdInfoList = new ArrayList<ADInfo>();
					 fixedAdInfoList = myBundle.getParcelableArrayList("BUNDLE_PAIPIN_CONTENT");
					 ad_view.setVisibility(View.VISIBLE);
					 // The banner spans the screen width, with a height computed by
					 // MyAndroidUtils.getHeightByScale.
					 int height = MyAndroidUtils.getHeightByScale(mContext, 0, 0, 0, 16, 7);
					 ViewGroup.LayoutParams params = ad_view.getLayoutParams();
					 params.height = height;
					 params.width = MyAndroidUtils.getScreenWidth(mContext);
					 ad_view.setLayoutParams(params);
					 // Autoplay is enabled only when there is more than one ad.
					 boolean isAuto = false;
					 if(fixedAdInfoList!=null && fixedAdInfoList.size()>1){
						 isAuto = true;
					 }
					 ad_view.setADInfo(fixedAdInfoList,isAuto,4000);
				 }else if(code!=null && code.equals("1002")) {
					 // With "1002", the banner is hidden and removed from the grid header.
					 ad_view.setVisibility(View.GONE);
					 mGridView.removeHeaderView(ad_view);
				 }else{
					 Log.d(myTag, "获取轮播图片失败,code："+code);
				 }
			}
		};
		// All three receivers are registered on the application context and unregistered in
		// onDestroy.
		MyAndroidUtils.registerAppReceiver(mContext, adImgReceiver,new IntentFilter("BROADCAST_FIXED_ALL_IMAGE"));
		MyAndroidUtils.registerAppReceiver(mContext, fixedPriceReceiver,new IntentFilter("BROADCAST_FIXED_PRICE_INFO"));
		MyAndroidUtils.registerAppReceiver(mContext, refreshFixedPriceReceiver,new IntentFilter("BROADCAST_REFRESH_FIXEDPRICE"));
	}
	
	/**
	 * 重置GridView高度
	 * @param gridView
	 * @param columnNum
	 */
	public void setGridViewHeightBasedOnChildren(GridView gridView,int columnNum) {
        // The cast requires the grid's adapter to be a FixedPriceItemAdapter; a null adapter
        // leaves the height unchanged.
        FixedPriceItemAdapter listAdapter = (FixedPriceItemAdapter) gridView.getAdapter();
        if (listAdapter == null) {
            return;
        }
        int totalHeight = 0;
        int row;
		// Rows are the ceiling of count/columnNum: 7 items in 3 columns give 7/3+1 = 3. A
		// columnNum of 0 throws ArithmeticException.
		if (listAdapter.getCount() % columnNum == 0) {
			row = listAdapter.getCount() / columnNum;
		}else{
			row = listAdapter.getCount() / columnNum + 1;
		}
		Log.d(myTag, "row:"+row);
        // For each row index i, the item at adapter position i is measured with unspecified
        // constraints, and the grid height is set to the sum of these heights.
        for (int i = 0; i < row; i++) {
            View listItem = listAdapter.getView(i, null, gridView);
            listItem.measure(0, 0);
            Log.d(myTag, "getMeasuredHeight:"+listItem.getMeasuredHeight()+",i:"+i);
            totalHeight += listItem.getMeasuredHeight(); 
        }
        Log.d(myTag, "totalHeight:"+totalHeight);
        ViewGroup.LayoutParams params = gridView.getLayoutParams();
        params.height = totalHeight;
        Log.d(myTag, params.height+"---");
        gridView.setLayoutParams(params);
	}
	
	/**
	 * 筛选后无符合条件拍品
	 */
	private void noPaipinMatchFilter(){
		
		// The dialog is built on the activity, not mContext, because dialogs need an activity
		// window. It is not cancelable, so it closes only through OK.
		View pop = LayoutInflater.from(fActivity).inflate(R.layout.dialog_frozen, null);
		AlertDialog.Builder bd = new AlertDialog.Builder(fActivity);
		bd.setView(pop);
		bd.setCancelable(false);
		final AlertDialog dialog = bd.create();
		dialog.show();
		
		Button btn_ok = (Button) pop.findViewById(R.id.btn_ok);
		TextView tv_title = (TextView) pop.findViewById(R.id.tv_title);
		TextView tv_content = (TextView) pop.findViewById(R.id.tv_content);
		tv_title.setText("提示");
		tv_content.setText("没有符合筛选条件的拍品");
		
		btn_ok.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Closing is followed by a broadcast so another component can react to the empty
				// filter result.
				dialog.cancel();
				Intent intent = new Intent();
				intent.setAction("BROADCAST_NO_PAIPIN_MATCH_FILTER");
				mContext.sendBroadcast(intent);
			}
		});
	}
	
	@Override
	public void onResume() {
		super.onResume();
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		// The receivers are unregistered before the list and views are nulled.
		if(mContext!=null){
			mContext.unregisterReceiver(fixedPriceReceiver);
			mContext.unregisterReceiver(refreshFixedPriceReceiver);
			mContext.unregisterReceiver(adImgReceiver);
		}
		if(mPtrFrame!=null){
			mPtrFrame = null;
		}
		if(ad_view!=null){
			// Playback is stopped before the reference is dropped.
			ad_view.stopPlay();
			ad_view = null;
		}
		if(fixedPriceItemAdapter!=null){
			// The adapter's own receiver is unregistered before the adapter is released.
			fixedPriceItemAdapter.unregisterMyReceiver();
			fixedPriceItemAdapter = null;
		}
		if(mGridView!=null){
			mGridView.setAdapter(null);
			mGridView = null;
		}
		if(fixedPriceInfoService!=null){
			fixedPriceInfoService = null;
		}
		if(todayInfoService!=null){
			todayInfoService = null;
		}
		if(fixedAdInfoList!=null){
			// The list is static, so clearing it also empties the banner data that other instances
			// read.
			fixedAdInfoList.clear();
			fixedAdInfoList = null;
		}
		if(paiPinInfoList!=null){
			paiPinInfoList.clear();
			paiPinInfoList = null;
		}
		if(ll_no_order2!=null){
			ll_no_order2 = null;
		}
		if(btn_goto_all!=null){
			btn_goto_all.setOnClickListener(null);
			btn_goto_all = null;
		}
	}
}
