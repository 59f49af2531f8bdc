/*
 * Shows the signed-in user's full order list in a pull-to-refresh RecyclerView, and swaps it for
 * an empty-state panel whose button sends a broadcast and closes the activity. Orders never come
 * back from a direct call. OrderInfoService.getAllOrder is fired on create, on pull-down, on
 * pull-up and on a refresh broadcast, and each reply arrives as a "BROADCAST_ALL_ORDER" broadcast
 * handled by allOrderReceiver. The request side and that receiver share pageIndex, which decides
 * whether a reply replaces or extends the list, so it must be set before each request. Delete
 * results arrive on a broadcast named by the adapter's tag and remove that row.
 */
package com.lorneno.qipai.fragment.order;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import com.daimajia.swipe.util.Attributes;
import com.lorneno.qipai.R;
import com.lorneno.qipai.adapter.order.OrderAllAdapter;
import com.lorneno.qipai.constants.Constants;
import com.lorneno.qipai.dao.SharedPreferencesLogin;
import com.lorneno.qipai.data.OrderInfo;
import com.lorneno.qipai.fragment.BaseFragment;
import com.lorneno.qipai.myInterface.BroadcastCallback;
import com.lorneno.qipai.myService.OrderInfoService;
import com.lorneno.qipai.tools.business.MyAndroidUtils;
import com.lorneno.qipai.tools.common.DensityUtil;
import com.lorneno.qipai.tools.common.MemoryRecoveryUtil;
import com.lorneno.qipai.ui.MyRecyclerView.SpaceItemDecoration;
import com.lorneno.qipai.ui.RefreshView;

import in.srain.cube.views.ptr.PtrFrameLayout;

import java.util.ArrayList;

public class OrderAllFragment  extends BaseFragment implements View.OnClickListener{

	private View rootView;//缓存Fragment view
	private RecyclerView mRecyclerView;
	private RefreshView refreshView;
	/**
	 * A delete reply reads its own local position from the bundle rather than this field.
	 */
	public int mPosition = -1;
	/**
	 * The adapter is built over this same list in initData, and each reply appends to it in place
	 * before handing it back through setOrderInfoList.
	 */
	ArrayList<OrderInfo> orderInfoList = new ArrayList<>();
	private Context mContext;
	private OrderAllAdapter orderAllAdapter;
	private OrderInfoService orderInfoService;
	private int userId;
	private BroadcastReceiver orderDelReceiver;
	private BroadcastReceiver allOrderReceiver;
	private BroadcastReceiver refreshAllOrderListReceiver;
	/**
	 * The page most recently requested, counted from 1; allOrderReceiver reads it to decide
	 * whether a reply replaces or extends orderInfoList.
	 */
	private int pageIndex=1;
	/**
	 *
	 * 这页没数据时前往拍品页面有按钮
	 */
	private Button btn_goto_auction;
	/**
	 * 没有订单时显示
	 */
	private LinearLayout ll_no_order;
	private FragmentActivity fActivity;
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// Kept so onClick can finish the hosting activity.
		fActivity = getActivity();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
							 Bundle savedInstanceState) {
		// Receivers, the service and the preferences are all tied to this application context, so
		// onDestroy unregisters on the same one.
		mContext=getActivity().getApplicationContext();
		rootView = inflater.inflate(R.layout.fragment_my_order2, container,
				false);
		// The views must be found first, because initData attaches the adapter to mRecyclerView
		// and sends the first request.
		inintView();
		initData();

		return rootView;
	}

	/**对订单状态作转换
	 *
	 * @param orderType
	 * @param refundFlag
	 * @return
	 */
	public static String getOrderState(int orderType, int refundFlag){
		// Only state 3 consults refundFlag, and there 1 means a return is under way: (3,1) gives
		// 退货中 and (3,0) gives 已收货. Any value outside 0 to 7 falls to 其他状态.
		String orderStateStr="";

		switch (orderType)
		{
			case 0:
				orderStateStr="待付款";
				break;
			case 1:
				orderStateStr="待发货";
				break;
			case 2:
				orderStateStr="待收货";
				break;
			case 3:
				if(refundFlag == 1){
					orderStateStr="退货中";
				}else{
					orderStateStr="已收货";
				}

				break;
			case 4:
				orderStateStr="已退货";
				break;
			case 5:
				orderStateStr="已完成";
				break;
			case 6:
				orderStateStr="已取消";
				break;
			case 7:
				orderStateStr="已失效";
				break;
			default:
				orderStateStr="其他状态";

		}
		return orderStateStr;
	}

	private void inintView() {
		ll_no_order=(LinearLayout)rootView.findViewById(R.id.ll_no_order);
		btn_goto_auction=(Button)rootView.findViewById(R.id.btn_goto_auction);

		btn_goto_auction.setOnClickListener(this);
		refreshView=(RefreshView) rootView.findViewById(R.id.rv);
		mRecyclerView=(RecyclerView) rootView.findViewById(R.id.mRecyclerView);
		mRecyclerView.setLayoutManager(new LinearLayoutManager(mContext));
		// Adds a 15dp gap under each item, converted to pixels for the screen density.
		mRecyclerView.addItemDecoration(new SpaceItemDecoration(0, 0, 0,
				DensityUtil.dip2px(mContext, 15.0F)));
		refreshView.setOnRefreshListener(mRecyclerView,new RefreshView.OnRefreshListener() {
			//上拉加载更多
			@Override
			public void onLoadMoreBegin(PtrFrameLayout frame) {
				// 到这里时orderInfoList肯定不会为null,可以不判断，为了避免其它情况，判断多一下
				if(orderInfoList !=null && orderInfoList.size()>0){
					// Derives the next page from how many orders are loaded. With PAGESIZE 10 and
					// 20 orders the remainder is 0, so page 20/10+1 = 3 is requested; a non-zero
					// remainder adds 2 to the quotient instead. An empty list restarts at page 1.
					int nowPage=orderInfoList.size()% Constants.PAGESIZE;
					if(nowPage==0){
						pageIndex=orderInfoList.size()/Constants.PAGESIZE+1;
					}else{
						pageIndex=orderInfoList.size()/Constants.PAGESIZE+2;
					}
				}else{
					pageIndex=1;
				}
				Log.d(myTag,"pageIndex:"+pageIndex);
				// Nothing is returned here; the page comes back through allOrderReceiver, which
				// also stops the loading indicator.
				orderInfoService.getAllOrder(userId, Constants.PAGESIZE, pageIndex);
			}
			//下拉刷新
			@Override
			public void onRefreshBegin(PtrFrameLayout frame) {
				// Setting page 1 makes the reply replace the list instead of appending to it.
				pageIndex = 1;
				orderInfoService.getAllOrder(userId, Constants.PAGESIZE,
						pageIndex);
			}
		});
	}

	private void initData() {
		orderInfoService=OrderInfoService.getInstance(mContext);
		userId=SharedPreferencesLogin.getInstance(mContext).getId();
		orderAllAdapter = new OrderAllAdapter(mContext, orderInfoList);
		orderAllAdapter.setMode(Attributes.Mode.Single);
		mRecyclerView.setAdapter(orderAllAdapter);
		// Drops receivers left from an earlier onCreateView of this instance before new ones are
		// made, so a recreated view does not handle each broadcast twice.
		if (allOrderReceiver != null) {
			mContext.unregisterReceiver(allOrderReceiver);
			mContext.unregisterReceiver(refreshAllOrderListReceiver);
			MemoryRecoveryUtil.unregisterMyReceiver(mContext, orderDelReceiver);
		}
		/**
		 * 获取全部订单回来
		 */
		allOrderReceiver=new BroadcastReceiver() {


			@Override
			public void onReceive(Context context, Intent intent) {
				Bundle myBundle = intent.getExtras();
				String code = myBundle
						.getString("BUNDLE_EXCEPTION_FLAG");
				// Code 1001 carries a page of orders. On page 1 the old rows are cleared first, so
				// a refresh replaces them rather than duplicating them.
				if (code != null&&code.equals("1001")){
					if (pageIndex == 1 && orderInfoList != null) {
						orderInfoList.clear();
					}
					ArrayList<OrderInfo> newOrderInfoList=myBundle
							.getParcelableArrayList("BUNDLE_ORDER_INFO");
					if (newOrderInfoList != null && newOrderInfoList.size() > 0) {
						for (OrderInfo info : newOrderInfoList) {
							orderInfoList.add(info);
						}
						orderAllAdapter.setOrderInfoList(orderInfoList);
						orderAllAdapter.notifyDataSetChanged();
					}
					// The empty panel replaces the list only when page 1 comes back empty; any
					// non-empty list brings the list back.
					if(orderInfoList==null||orderInfoList.size()==0)
					{
						// 没有订单时显示
						if(pageIndex==1){
							refreshView.setVisibility(View.GONE);
							ll_no_order.setVisibility(View.VISIBLE);
						}
					}
					else
					{
						refreshView.setVisibility(View.VISIBLE);
						ll_no_order.setVisibility(View.GONE);
					}
				}
				else if(code!=null&&code.equals("1002")){
					// Code 1002 means no orders. On page 1 the list is cleared and the empty panel
					// is shown; on later pages only a log entry is written, and the loaded orders
					// stay in place.
					if (pageIndex == 1) {
						refreshView.setVisibility(View.GONE);
						ll_no_order.setVisibility(View.VISIBLE);
						if(orderInfoList!=null){
							orderInfoList.clear();
							orderAllAdapter.notifyDataSetChanged();
						}
					}
					Log.d(myTag, "code:" + code);
				}
				else{
					// Any other code, including null, is reported to the user through errorToast.
					errorToast("获取订单失败", code);
					Log.d(myTag, "code:" + code);
				}
				// Runs on every outcome so the pull-to-refresh indicator stops whatever the reply.
				refreshView.refreshComplete();
			}
		};
		/**
		 * 刷新当前订单
		 */
		refreshAllOrderListReceiver=new BroadcastReceiver() {

			@Override
			public void onReceive(Context context, Intent intent) {
				// Reloads from page 1, so the reply replaces the list rather than appending to it.
				pageIndex = 1;
				orderInfoService.getAllOrder(userId, Constants.PAGESIZE, pageIndex);
			}
		};
		/**
		 * 删除订单
		 */
		orderDelReceiver=new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				final  Bundle mBundle= intent.getExtras();
				MyAndroidUtils.handleBroadcastReturn(mBundle, new BroadcastCallback() {
                    
					@Override
					public void return1001() {
						// The adapter position to remove comes back in the reply bundle, with -1
						// as the default when it is absent.
						int mPosition=mBundle.getInt("BUNDLE_OBJECT",-1);
						showShortToast("删除成功");
						orderAllAdapter.removeItem(mPosition);
                    	    
					}
				
					@Override
					public void return1002() {
						showShortToast("删除失败");
					}
					@Override
					public void returnOther(String code) {
						MyAndroidUtils.returnCodePrompt(mContext, code, mBundle);
					}
				});
			}
		};
		// Delete replies are matched on the adapter's tag, so the request side must broadcast
		// under that same action.
		MyAndroidUtils.registerAppReceiver(mContext, orderDelReceiver, new IntentFilter(orderAllAdapter.myTag));
		MyAndroidUtils.registerAppReceiver(mContext, refreshAllOrderListReceiver, new IntentFilter("BROADCAST_REFRESH_PAYMENT_ORDER"));
		MyAndroidUtils.registerAppReceiver(mContext, allOrderReceiver, new IntentFilter("BROADCAST_ALL_ORDER"));
		// 进入该页面时请求全部订单,刷新全部订单
		orderInfoService.getAllOrder(userId, Constants.PAGESIZE, pageIndex);
	}


	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			// 无订单时点击按钮进入拍品页面
			case R.id.btn_goto_auction:
				Intent intent= new Intent();
				intent.setAction("BROADCAST_GOTO_AUCTION");
				mContext.sendBroadcast(intent);
				// fActivity is set in onAttach, so it is available once the view exists.
				fActivity.finish();
				break;
			default:
				break;
		}
	}


	@Override
	public void onDestroy() {
		super.onDestroy();
		mContext.unregisterReceiver(allOrderReceiver);
		mContext.unregisterReceiver(refreshAllOrderListReceiver);
		// Nulling the adapter and views lets them be collected even while the fragment object
		// itself is still referenced.
		if(orderAllAdapter!=null){
			orderAllAdapter.MemoryRecovery();
			orderAllAdapter=null;
		}
		if(mRecyclerView != null){
			mRecyclerView.setAdapter(null);
			mRecyclerView = null;
		}
		if(refreshView!=null){
			refreshView=null;
		}
		if(btn_goto_auction!=null){
			btn_goto_auction.setOnClickListener(null);
			btn_goto_auction=null;
		}
		if(ll_no_order!=null){
			ll_no_order=null;
		}
		// 注销删除订单广播接收器
		MemoryRecoveryUtil.unregisterMyReceiver(mContext,orderDelReceiver);
	}
}
