/*
 * Shows orders fetched by getReturnOrder on top of OrderBaseFragment, which supplies the recycler
 * view, refresh view, adapter slot, page state and service. Replies arrive as
 * BROADCAST_RETURN_ORDER and update orderInfoList and the hasOrder flag, which decides whether
 * load-more sends another request. initReceiver runs before initData so the receivers exist when
 * initData sends the first request.
 */
package com.lorneno.qipai.fragment.order;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;

import com.lorneno.qipai.adapter.order.OrderReturnAdapter_new;
import com.lorneno.qipai.constants.Constants;
import com.lorneno.qipai.data.OrderInfo;
import com.lorneno.qipai.tools.business.MyAndroidUtils;
import com.lorneno.qipai.tools.common.JudgmentDataUtil;
import com.lorneno.qipai.tools.common.LogUtil;
import com.lorneno.qipai.ui.RefreshView;

import in.srain.cube.views.ptr.PtrFrameLayout;

import java.util.List;

public class OrderReturnFragment_new extends OrderBaseFragment{
	private BroadcastReceiver returnOrderReceiver;
	private BroadcastReceiver refreshOrderListReceiver;
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		
		initReceiver();
		initData();
	}
	
	private void initReceiver(){
		returnOrderReceiver = new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				Bundle myBundle = intent.getExtras();
				String code = myBundle.getString("BUNDLE_EXCEPTION_FLAG");
				if(code!=null && code.equals("1001")){
					if(pageIndex == 1){
						if(orderInfoList != null){
							orderInfoList.clear();
						}
					}
					
					List<OrderInfo> newOrderInfoList = myBundle.getParcelableArrayList("BUNDLE_ORDER_INFO");
					if(JudgmentDataUtil.hasCollectionData(newOrderInfoList)){
						orderInfoList.addAll(newOrderInfoList);
					} 
					// A 1001 reply keeps load-more enabled even when the page came back empty.
					hasOrder = true;
				}else if(code!=null && code.equals("1002")){
					// On page 1, code 1002 clears the list and sends the request marked 猜你喜欢
					// instead.
					if(pageIndex == 1){
						if(orderInfoList != null){
							orderInfoList.clear();
						}
						//猜你喜欢
						orderInfoService.GetListRandomyikoujia(myTag);
					}
					// With hasOrder false, the next load-more ends at once without a request.
					hasOrder = false;
					LogUtil.d(myTag, "暂无已收货订单数据code:"+code);
				}else{
					hasOrder = true;
					// Undoes the increment from onLoadMoreBegin so the next load-more asks for the
					// same page again; a failed page 3 leaves pageIndex at 2.
					if(pageIndex > 1){
						pageIndex--;
					}
					errorToast("获取已收货订单失败", code);
					
					LogUtil.d(myTag, "获取已收货订单失败code:"+code);
				}
				
				// The adapter gets the list after every reply, including failures and code 1002.
				if(adapter!= null){
					adapter.setOrderInfoList(orderInfoList);
				}else{
					LogUtil.d(myTag, "OrderBaseAdapter没有实例对象");
				}
				
				mRefreshView.refreshComplete();
				
			}
		};
		
		refreshOrderListReceiver = new BroadcastReceiver() {

			@Override
			public void onReceive(Context context, Intent intent) {
				pageIndex = 1;
				orderInfoService.getReturnOrder(userId,Constants.PAGESIZE,pageIndex);
			}
		};
		
		MyAndroidUtils.registerAppReceiver(activity, refreshOrderListReceiver, new IntentFilter("BROADCAST_REFRESH_RETURN_ORDER"));
		MyAndroidUtils.registerAppReceiver(activity, returnOrderReceiver, new IntentFilter("BROADCAST_RETURN_ORDER"));
	}
	
	private void initData(){
		mRefreshView.setOnRefreshListener(mRecyclerView, new RefreshView.OnRefreshListener() {
			@Override
			public void onRefreshBegin(PtrFrameLayout frame) {
				pageIndex = 1;
				
				orderInfoService.getReturnOrder(userId,Constants.PAGESIZE,pageIndex);
			}
			
			@Override
			public void onLoadMoreBegin(PtrFrameLayout frame) { 
				//判断是否有数据
				if(hasOrder){
					// The page advances before the request; the receiver rolls it back on failure.
					pageIndex++;
					orderInfoService.getReturnOrder(userId,Constants.PAGESIZE,pageIndex);
				}else{
					//结束上拉刷新
					mRefreshView.refreshComplete();
				}
				
				LogUtil.d(myTag, "已收货订单是否有数据："+(hasOrder?"有":"没有")+"\t当前页:"+pageIndex);
			}
		});
		adapter = new OrderReturnAdapter_new(activity, orderInfoList,guessAuctionList);
		setRecyclerViewLayoutManager();
		mRecyclerView.setAdapter(adapter);
		// The first request uses whatever pageIndex the base class holds.
		orderInfoService.getReturnOrder(userId,Constants.PAGESIZE,pageIndex);
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		
		// Guarded because activity is nulled here; unregisters from the same activity used for
		// registration.
		if(activity!=null){
			activity.unregisterReceiver(returnOrderReceiver);
			activity.unregisterReceiver(refreshOrderListReceiver);
			
			activity = null;
		}
	}
}
