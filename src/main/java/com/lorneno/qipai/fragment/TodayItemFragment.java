/*
 * Shows one category of today's auction items in a pull-to-refresh list and keeps it in step with
 * TodayInfoService through broadcasts. onCreateView builds the list and wires pull-down to reload
 * page 1 and pull-up to request the next page, then either shows preloaded items or asks the
 * service for the first page. onActivityCreated registers three receivers on the application
 * context: one merges item results into paiPinInfoList, one reloads page 1 on request, and one
 * stores carousel images in the static adInfoList. pageIndex is shared between the request side
 * and the receivers, which use it to decide whether to clear the list first; onDestroy unregisters
 * everything.
 */
package com.lorneno.qipai.fragment;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lorneno.qipai.R;
import com.lorneno.qipai.activity.IndexActivity;
import com.lorneno.qipai.adapter.TodayItemAdapter;
import com.lorneno.qipai.constants.Constants;
import com.lorneno.qipai.data.ADInfo;
import com.lorneno.qipai.data.PaiPinInfo;
import com.lorneno.qipai.myService.TodayInfoService;
import com.lorneno.qipai.tools.business.MyAndroidUtils;

import java.util.ArrayList;

public class TodayItemFragment extends BaseFragment {
	private FragmentActivity fActivity;
	private PullToRefreshListView mPullRefreshListView;
	private ListView actualListView;
	private Resources resources;
	private TodayItemAdapter todayItemAdapter;
	private BroadcastReceiver todayInfoReceiver;
	private BroadcastReceiver refreshTodayReceiver;
	private BroadcastReceiver adImgReceiver;
	
	/**
	 * Category sent with every service request; 0 is the only value that also takes preloaded data
	 * and refreshes the carousel images on pull-down.
	 */
	private int typeId;
	/**
	 * Page last requested; the item receiver clears the list before appending only while this is
	 * 1, so it must be set before each request is sent.
	 */
	private int pageIndex = 1;
	private Context mContext;
	private View rootView;
	private TodayInfoService todayInfoService;
	
	private ArrayList<PaiPinInfo> paiPinInfoList = new ArrayList<PaiPinInfo>();
	/**
	 * Static, so the carousel list is shared by every instance and outlives any one fragment; it
	 * is filled from IndexActivity or by adImgReceiver.
	 */
	public static ArrayList<ADInfo> adInfoList;
	
	public TodayItemFragment(){}
	/**
	 * For typeId 0 only the first instance built while the static Constants.ISUSED flag is false
	 * takes the preloaded list from myBundle; later instances start empty and load from the
	 * service. The preloaded list replaces the field and is null if the key is absent, which the
	 * later null checks allow for.
	 */
	public TodayItemFragment(int arg,Bundle myBundle) {
		typeId = arg;
		Bundle args = new Bundle();//系统重建fragment时用空构造器，typeId从arguments恢复
		args.putInt("typeId", arg);
		setArguments(args);
		if(typeId == 0){
			if(!Constants.ISUSED){//预加载数据只使用一次
				Constants.ISUSED = true;
				paiPinInfoList = myBundle.getParcelableArrayList("BUNDLE_PAIPIN_FIRST_CONTENT");
				Log.d(myTag, "为了提高用户体验，使用预加载数据，快速显示");
			}else{
				Log.d(myTag, "为了保证显示【最新】的数据，预加载的数据使用一次就放弃");
			}
		}
		
	}
	
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// Kept for the adapter built in onCreateView, which the fragment lifecycle runs after
		// onAttach.
		fActivity = this.getActivity();
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
		setUserVisibleHint(true);
		if(getArguments()!=null)
			typeId = getArguments().getInt("typeId");
		
		// The application context outlives this fragment, so receivers registered on it stay
		// active until they are unregistered in onActivityCreated or onDestroy.
		mContext = getActivity().getApplicationContext();
		resources= mContext.getResources();//得到主程序资源文件
		todayInfoService = TodayInfoService.getInstance(mContext);//获取实例
		
		rootView = inflater.inflate(R.layout.fragment_listview_today, container, false);
		mPullRefreshListView = (PullToRefreshListView) rootView.findViewById(R.id.content_listview);
		actualListView = mPullRefreshListView.getRefreshableView();	
		
		// BOTH enables pull-down and pull-up; the header proxy (true, false) gets the pull-down
		// labels and the footer proxy (false, true) gets the pull-up labels.
		mPullRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);
		mPullRefreshListView.getLoadingLayoutProxy(true, false).setPullLabel(resources.getString(R.string.PullToRefresh_header_pull_label));
		mPullRefreshListView.getLoadingLayoutProxy(true, false).setRefreshingLabel(resources.getString(R.string.PullToRefresh_header_refreshing_label)); 
		mPullRefreshListView.getLoadingLayoutProxy(true, false).setReleaseLabel(resources.getString(R.string.PullToRefresh_header_release_label));
		
		mPullRefreshListView.getLoadingLayoutProxy(false, true).setPullLabel(resources.getString(R.string.PullToRefresh_footer_pull_label));
		mPullRefreshListView.getLoadingLayoutProxy(false, true).setRefreshingLabel(resources.getString(R.string.PullToRefresh_footer_refreshing_label)); 
		mPullRefreshListView.getLoadingLayoutProxy(false, true).setReleaseLabel(resources.getString(R.string.PullToRefresh_footer_release_label));			
		
		mPullRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				// Resetting to 1 makes the receiver clear the old items before adding the fresh
				// first page.
				pageIndex = 1;
				todayInfoService.getTodayData(typeId, Constants.PAGESIZE, pageIndex);
				if(typeId==0)//typeId为0时同时刷新轮播图
					todayInfoService.getAllImg();
				
			}
			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				if(paiPinInfoList!=null&&paiPinInfoList.size()>0){
					// Derives the next page from how many items are held. With a page size of 10,
					// 20 items gives 20 % 10 = 0, so page 20 / 10 + 1 = 3; 25 items gives
					// remainder 5, so page 25 / 10 + 2 = 4. A null or empty list starts again at
					// page 1, which also makes the receiver clear the list.
					int pageCount = paiPinInfoList.size()%Constants.PAGESIZE;
					if(pageCount == 0){//正好是等于pagesize的倍数
						pageIndex = paiPinInfoList.size()/Constants.PAGESIZE + 1;
					}else{
						pageIndex = paiPinInfoList.size()/Constants.PAGESIZE + 2;
					}
				}else{
					pageIndex = 1;
				}
				Log.d("brisanor", "pageIndex:"+pageIndex);
				todayInfoService.getTodayData(typeId, Constants.PAGESIZE, pageIndex);
			}						
		});
		
		// Reuses carousel data already held by IndexActivity; otherwise asks the service, whose
		// reply reaches adImgReceiver.
		if(IndexActivity.adInfoList!=null){
			adInfoList = IndexActivity.adInfoList;
		}else{
			todayInfoService.getAllImg();
		}
		// When the view is rebuilt, the old adapter's own registration is released before it is
		// replaced.
		if(todayItemAdapter!=null)
			todayItemAdapter.unregisterMyReceiver();
		todayItemAdapter = new TodayItemAdapter(mContext,fActivity,paiPinInfoList,typeId);		
		actualListView.setAdapter(todayItemAdapter);
				
		//若有预加载的可以直接显示
		if(paiPinInfoList!=null&&paiPinInfoList.size()>0){
			todayItemAdapter.setPaiPinInfoList(paiPinInfoList);
			todayItemAdapter.notifyDataSetChanged();
			mPullRefreshListView.onRefreshComplete();
		}else{
			todayInfoService.getTodayData(typeId, Constants.PAGESIZE, pageIndex);//没有预加载数据，直接自己加载										
		}
		
		return rootView;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		if(todayInfoReceiver!=null){//视图重建时先注销上一次注册的广播
			mContext.unregisterReceiver(todayInfoReceiver);
			mContext.unregisterReceiver(refreshTodayReceiver);
			mContext.unregisterReceiver(adImgReceiver);
		}
		//接收拍品信息service返回的广播
		todayInfoReceiver = new BroadcastReceiver(){
			@Override
			public void onReceive(Context context, Intent intent) {
				
				Bundle myBundle = intent.getExtras();
				// The flag decides the outcome: 1001 appends the received items, 1002 only clears
				// on page 1, and any other value or a missing flag shows an error toast.
				String code = myBundle.getString("BUNDLE_EXCEPTION_FLAG");
				if(code!=null&&code.equals("1001")){
					if(pageIndex == 1&&paiPinInfoList!=null){//加载第一页时先清空list
						paiPinInfoList.clear();
					}
					ArrayList<PaiPinInfo> newPaiPinInfoList = new ArrayList<PaiPinInfo>();
					newPaiPinInfoList = myBundle.getParcelableArrayList("BUNDLE_PAIPIN_CONTENT");
					if(newPaiPinInfoList!=null&&newPaiPinInfoList.size()>0){
						for(PaiPinInfo pl:newPaiPinInfoList){
							if(paiPinInfoList!=null)
								paiPinInfoList.add(pl);
						}					
						todayItemAdapter.setPaiPinInfoList(paiPinInfoList);
						todayItemAdapter.notifyDataSetChanged();
				    }										
				}else if(code!=null&&code.equals("1002")){//无数据
					if(pageIndex == 1&&paiPinInfoList!=null){//加载第一页时先清空list
						paiPinInfoList.clear();
					}
					todayItemAdapter.notifyDataSetChanged();
				}else{
					errorToast("获取拍品失败",code);
				}
				// Runs for every outcome so the pull-down or pull-up indicator stops.
				mPullRefreshListView.onRefreshComplete();//标记重画完成
			}	
		};
		
		//接收刷新当前fragment重新加载第一页数据的广播
		refreshTodayReceiver = new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				// Same reload as a pull-down, but without refreshing the carousel images.
				pageIndex = 1;
				todayInfoService.getTodayData(typeId, Constants.PAGESIZE, pageIndex);
			}
		};
		
		//接收轮播图图片广播
		adImgReceiver = new BroadcastReceiver(){
			@Override
			public void onReceive(Context context, Intent intent) {
				
				Bundle myBundle = intent.getExtras();
				String code = myBundle.getString("BUNDLE_EXCEPTION_FLAG");
				if(code!=null&&code.equals("1001")){
					adInfoList = new ArrayList<ADInfo>();
					// Replaces the static list shared by all instances; on failure the previous
					// list is kept.
					adInfoList = myBundle.getParcelableArrayList("BUNDLE_PAIPIN_CONTENT");
				}else{
					Log.d(myTag, "获取轮播图片失败,code："+code);
				}
				
			}
		};
		
		// Registration happens here, after onCreateView has already sent its first requests.
		MyAndroidUtils.registerAppReceiver(mContext, todayInfoReceiver, new IntentFilter("BROADCAST_TODAY_TODAYINFO"));	
		MyAndroidUtils.registerAppReceiver(mContext, refreshTodayReceiver, new IntentFilter("BROADCAST_REFRESH_TODAY"));
		MyAndroidUtils.registerAppReceiver(mContext, adImgReceiver, new IntentFilter("BROADCAST_TODAY_ALL_IMAGE"));
		
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// mContext stays null if onCreateView never ran, and in that case no receivers were
		// registered.
		if(mContext!=null){
			mContext.unregisterReceiver(todayInfoReceiver);
			mContext.unregisterReceiver(refreshTodayReceiver);
			mContext.unregisterReceiver(adImgReceiver);
		}	
		if(todayItemAdapter!=null){
			todayItemAdapter.unregisterMyReceiver();
			todayItemAdapter = null;
		}
	}

		
}
