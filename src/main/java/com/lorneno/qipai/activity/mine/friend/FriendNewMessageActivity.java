/*
 * Lists new friend-circle messages for the logged-in user in a RecyclerView inside a
 * pull-to-refresh frame. initData sends the first GetMessageUser request, and both pull directions
 * send the same request again. Replies arrive as the broadcast
 * "BROADCAST_FRIEND_GET_FRIEND_MESSAGES". On success with case flag 1, the receiver clears the
 * shared Constants.friendMessageInfoList, marks messages read, and gives the new list to the
 * adapter. onDestroy unregisters this receiver and the adapter's own receiver.
 */
package com.lorneno.qipai.activity.mine.friend;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import com.lorneno.qipai.R;
import com.lorneno.qipai.activity.basic.BasicActivity;
import com.lorneno.qipai.adapter.friendCircle.FriendNewMessageAdapter;
import com.lorneno.qipai.constants.Constants;
import com.lorneno.qipai.dao.SharedPreferencesLogin;
import com.lorneno.qipai.data.FriendMessageInfo;
import com.lorneno.qipai.myService.FriendCircleService;
import com.lorneno.qipai.tools.business.MyAndroidUtils;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler2;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler2;

import java.util.ArrayList;

/**
 * 发现好友，新消息
 */
public class FriendNewMessageActivity extends BasicActivity implements View.OnClickListener{
	/**
	 * Views are looked up by hand in initView, which must run before initData because initData
	 * configures mPtrFrame and mRecyclerView.
	 */
	private ImageView iv_back;
	private FriendCircleService friendCircleService;
	private FriendNewMessageAdapter friendNewMessageAdapter;
	private RecyclerView mRecyclerView;
	private PtrClassicFrameLayout mPtrFrame;
	private BroadcastReceiver getFriendMessageReceiver;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_friend_new_message);
		initView();
		initData();
		initReceiver();
	}


	/**
	 * 初始化广播
	 */
	private void initReceiver() {
		getFriendMessageReceiver = new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				Bundle myBundle = intent.getExtras();
				String code = myBundle.getString("BUNDLE_EXCEPTION_FLAG");
				if(code != null && code.equals("1001")){// 成功刷新
					// Only flag 1 is handled; other flags, and any code other than "1001", leave
					// the list as it is.
					int caseFlag = myBundle.getInt("BUNDLE_OBJECT", -1);
					switch (caseFlag) {
						case 1:
							// The shared static list is emptied before the new page replaces what
							// the adapter shows.
							if(Constants.friendMessageInfoList != null){
								Constants.friendMessageInfoList.clear();
							}
							//设为已读
							friendCircleService.ReadMessage(SharedPreferencesLogin.getInstance(FriendNewMessageActivity.this).getId());
							ArrayList<FriendMessageInfo> friendMessageInfoList = myBundle.getParcelableArrayList("BUNDLE_FRIEND_CIRCLE_LIST");
							// A missing or empty list keeps the adapter's previous items on
							// screen.
							if(friendMessageInfoList != null && friendMessageInfoList.size() > 0 ){
								friendNewMessageAdapter.setFriendMessageInfoArrayList(friendMessageInfoList);
								friendNewMessageAdapter.notifyDataSetChanged();
							}
							break;

						default:
							break;
					}
				}
			}
		};
		MyAndroidUtils.registerAppReceiver(this, getFriendMessageReceiver, new IntentFilter("BROADCAST_FRIEND_GET_FRIEND_MESSAGES"));
	}


	private void initView() {
		iv_back = (ImageView) findViewById(R.id.iv_back);
		mPtrFrame = (PtrClassicFrameLayout) findViewById(R.id.list_view_with_empty_view_fragment_ptr_frame);
		mRecyclerView = (RecyclerView) findViewById(R.id.rv_list);
		iv_back.setOnClickListener(this);
	}
	
	private void initData() {
		friendCircleService = FriendCircleService.getInstance(this);
		// The logged-in user's id comes from SharedPreferencesLogin; refreshNewMessage sends the
		// same request with the same arguments.
		friendCircleService.GetMessageUser(99999999, 1, SharedPreferencesLogin.getInstance(FriendNewMessageActivity.this).getId(), 1);
		// The shared list is also emptied on entry, so items left from an earlier screen are not
		// carried over.
		if(Constants.friendMessageInfoList != null){
			Constants.friendMessageInfoList.clear();
		}
		
		// 设置PtrFrameLayout属性
		mPtrFrame.setVisibility(View.VISIBLE);
		mPtrFrame.disableWhenHorizontalMove(true);
		// Both pull directions test mRecyclerView rather than the frame's content view to decide
		// whether a pull may start.
		mPtrFrame.setPtrHandler(new PtrHandler2() {
			@Override
			public boolean checkCanDoLoadMore(PtrFrameLayout frame, View content,View footer) {
				return PtrDefaultHandler2.checkContentCanBePulledUp(frame,mRecyclerView, footer);
			}
			@Override
			public void onLoadMoreBegin(PtrFrameLayout frame) {
				// The frame is released right after the request is sent; the new data appears
				// later through the receiver.
				refreshNewMessage();
				mPtrFrame.refreshComplete();
			}
			@Override
			public boolean checkCanDoRefresh(PtrFrameLayout frame, View content,View header) {
				return PtrDefaultHandler2.checkContentCanBePulledDown(frame,mRecyclerView, header);
			}
			@Override
			public void onRefreshBegin(PtrFrameLayout frame) {
				refreshNewMessage();
				mPtrFrame.refreshComplete();
			}
		});
		// setPullToRefresh(false) makes a refresh start on release rather than while pulling, and
		// the header stays visible during the refresh.
		mPtrFrame.setResistance(1.7f);// 阻力
		mPtrFrame.setRatioOfHeaderHeightToRefresh(1.2f);// 触发刷新时移动的位置比例
		mPtrFrame.setDurationToClose(200);
		mPtrFrame.setDurationToCloseHeader(1000);// 回弹延时
		mPtrFrame.setPullToRefresh(false);
		mPtrFrame.setKeepHeaderWhenRefresh(true);// 刷新时，保持header
		
		mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
		// The adapter is created here, before onCreate calls initReceiver, so it already exists
		// when the receiver first runs.
		friendNewMessageAdapter = new FriendNewMessageAdapter(this);
		mRecyclerView.setAdapter(friendNewMessageAdapter);
	}

	/**
	 * 刷新
	 */
	private void refreshNewMessage() {
		friendCircleService.GetMessageUser(99999999, 1, SharedPreferencesLogin.getInstance(FriendNewMessageActivity.this).getId(), 1);
	}

	@Override
	protected void onDestroy() {
		// Releases this receiver, the adapter's internal receiver and the back-button listener,
		// then nulls the fields.
		super.onDestroy();
		if (getFriendMessageReceiver != null) {
			unregisterReceiver(getFriendMessageReceiver);
			getFriendMessageReceiver = null;
		}
		if (friendNewMessageAdapter != null) {
			friendNewMessageAdapter.unregisterMyReceiver();
			friendNewMessageAdapter = null;
		}
		if (iv_back != null) {
			iv_back.setOnClickListener(null);
			iv_back = null;
		}
	}


	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.iv_back:
				// The back button closes with the same closing animation the other screens use.
				finish();
				overridePendingTransition(R.anim.h_scenecloseenter, R.anim.h_scenecloseexit);
				break;

			default:
				break;
		}
	}
}
