/*
 * Shows one category of tomorrow's auction items in a pull-to-refresh list that
 * TomorrowInfoService fills through a broadcast. onCreateView builds the list and wires pull-down
 * to reload page 1 and pull-up to request the next page, and every view build requests the current
 * page. The receiver registered in onActivityCreated merges results into paiPinInfoList only while
 * pageIndex is 1; a reply received at a higher page just redraws the existing rows. onDestroy
 * unregisters the receiver and adapter and drops the list and list view references.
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
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lorneno.qipai.R;
import com.lorneno.qipai.adapter.TomorrowItemAdapter;
import com.lorneno.qipai.constants.Constants;
import com.lorneno.qipai.data.PaiPinInfo;
import com.lorneno.qipai.myService.TomorrowInfoService;
import com.lorneno.qipai.tools.business.MyAndroidUtils;

import java.util.ArrayList;

public class TomorrowItemFragment extends BaseFragment {
	private FragmentActivity fActivity;
	private PullToRefreshListView mPullRefreshListView;
	private ListView actualListView;
	private Resources resources;
	private TomorrowItemAdapter tomorrowItemAdapter;
	private BroadcastReceiver tomorrowInfoReceiver;
	
	private int typeId;
	/**
	 * Page last requested; the receiver reads it to choose between merging the result and only
	 * redrawing.
	 */
	private int pageIndex = 1;
	private Context mContext;
	private TomorrowInfoService tomorrowInfoService;
	
	private ArrayList<PaiPinInfo> paiPinInfoList = new ArrayList<PaiPinInfo>();
	
	public TomorrowItemFragment(){}
	public TomorrowItemFragment(int arg) {
		typeId = arg;
		Bundle args = new Bundle();//系统重建fragment时用空构造器，typeId从arguments恢复
		args.putInt("typeId", arg);
		setArguments(args);
	}
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		if(getArguments()!=null)
			typeId = getArguments().getInt("typeId");
		// The application context outlives this fragment, so the receiver registered on it stays
		// active until it is unregistered in onActivityCreated or onDestroy.
		mContext = getActivity().getApplicationContext();
		resources= mContext.getResources();//得到主程序资源文件
		tomorrowInfoService = TomorrowInfoService.getInstance(mContext);//获取实例
		View rootView = inflater.inflate(R.layout.fragment_listview, container, false);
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
				// Resetting to 1 makes the receiver clear the old items and merge the fresh first
				// page.
				pageIndex = 1;
				tomorrowInfoService.getTomorrowData(typeId, Constants.PAGESIZE, pageIndex);						
			}
			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				if(paiPinInfoList!=null&&paiPinInfoList.size()>0){
					// With a page size of 10, 20 items gives 20 % 10 = 0, so page 20 / 10 + 1 = 3;
					// 25 items gives remainder 5, so page 25 / 10 + 2 = 4. A null or empty list
					// requests page 1.
					int pageCount = paiPinInfoList.size()%Constants.PAGESIZE;
					if(pageCount == 0){//正好是等于pagesize的倍数
						pageIndex = paiPinInfoList.size()/Constants.PAGESIZE + 1;
					}else{
						pageIndex = paiPinInfoList.size()/Constants.PAGESIZE + 2;
					}
				}else{
					pageIndex = 1;
				}
				tomorrowInfoService.getTomorrowData(typeId, Constants.PAGESIZE, pageIndex);
			}						
		});
		
		// When the view is rebuilt, the old adapter's own registration is released before it is
		// replaced.
		if(tomorrowItemAdapter!=null)
			tomorrowItemAdapter.unregisterMyReceiver();
		tomorrowItemAdapter = new TomorrowItemAdapter(mContext,fActivity,paiPinInfoList);
		actualListView.setAdapter(tomorrowItemAdapter);
		// There is no preloaded data here, so each view build requests pageIndex, which keeps its
		// value across view rebuilds.
		tomorrowInfoService.getTomorrowData(typeId, Constants.PAGESIZE, pageIndex);											
		
		return rootView;
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		fActivity = this.getActivity();
	}
		
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		if(tomorrowInfoReceiver!=null)//视图重建时先注销上一次注册的广播
			mContext.unregisterReceiver(tomorrowInfoReceiver);
		//接收明日拍品service返回的广播
		tomorrowInfoReceiver = new BroadcastReceiver(){
			@Override
			public void onReceive(Context context, Intent intent) {
				// Results are merged only for page 1; for later pages nothing is added and the
				// adapter just redraws the rows it already has.
				if(pageIndex==1){//只处理第一页的数据
					Bundle myBundle = intent.getExtras();
					// The flag decides the outcome: 1001 replaces the list with the received
					// items, 1002 clears it, and any other value or a missing flag shows an error
					// toast.
					String code = myBundle.getString("BUNDLE_EXCEPTION_FLAG");
					if(code!=null&&code.equals("1001")){
						if(pageIndex == 1&&paiPinInfoList!=null){//加载第一页时先清空list
							paiPinInfoList.clear();
						}
						ArrayList<PaiPinInfo> newPaiPinInfoList = new ArrayList<PaiPinInfo>();
						newPaiPinInfoList = myBundle.getParcelableArrayList("BUNDLE_PAIPIN_CONTENT");
						if(newPaiPinInfoList!=null&&newPaiPinInfoList.size()>0){
							for(PaiPinInfo pl:newPaiPinInfoList){
								paiPinInfoList.add(pl);
							}					
							tomorrowItemAdapter.setPaiPinInfoList(paiPinInfoList);
							tomorrowItemAdapter.notifyDataSetChanged();
					    }										
					}else if(code!=null&&code.equals("1002")){//无数据
						if(pageIndex == 1&&paiPinInfoList!=null){//加载第一页时先清空list
							paiPinInfoList.clear();
						}
						tomorrowItemAdapter.notifyDataSetChanged();
					}else{
						errorToast("获取拍品失败",code);
					}
				}else{
					tomorrowItemAdapter.notifyDataSetChanged();
				}
				// Runs on every branch so the pull indicator stops whichever direction started it.
				mPullRefreshListView.onRefreshComplete();//标记重画完成
			}	
		};
		
		MyAndroidUtils.registerAppReceiver(mContext, tomorrowInfoReceiver, new IntentFilter("BROADCAST_TOMORROW_INFO"));	
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		mContext.unregisterReceiver(tomorrowInfoReceiver);
		if(tomorrowItemAdapter!=null){
			tomorrowItemAdapter.unregisterMyReceiver();
			tomorrowItemAdapter = null;
		}
		// Clearing and nulling the list and detaching the adapter drop references to the items and
		// views once the fragment is destroyed.
		if(paiPinInfoList!=null){
			paiPinInfoList.clear();
			paiPinInfoList = null;
		}
		if(actualListView!=null){
			actualListView.setAdapter(null);
			actualListView = null;
		}
				
	}
}
