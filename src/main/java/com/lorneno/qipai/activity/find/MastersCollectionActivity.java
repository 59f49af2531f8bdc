/*
 * Shows a list of find items of one type, either as a two-column grid inside a pull-to-refresh
 * frame or as a paged gallery, with a header button switching between them. The type number is
 * read from the launching Intent's type. Both views are fed from the single data list. Requests go
 * through FindService by type, page size and page index, and replies arrive later as a broadcast,
 * which the receiver registered in onCreate merges into data and passes to the active adapter.
 * pageIndex is shared between request and receiver: when it is 1 the reply replaces the list,
 * otherwise it is appended.
 */
package com.lorneno.qipai.activity.find;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorneno.qipai.R;
import com.lorneno.qipai.activity.basic.BasicActivity;
import com.lorneno.qipai.adapter.BaseAdapterHelper;
import com.lorneno.qipai.adapter.find.FindMasterGalleryAdapter;
import com.lorneno.qipai.adapter.find.FindMasterGridViewAdapter;
import com.lorneno.qipai.constants.Constants;
import com.lorneno.qipai.data.FindMoudleDetailInfo;
import com.lorneno.qipai.myService.FindService;
import com.lorneno.qipai.tools.alimmdn.AlimmdnUtil;
import com.lorneno.qipai.tools.business.MyAndroidUtils;
import com.lorneno.qipai.tools.common.DensityUtil;
import com.lorneno.qipai.tools.common.LogUtil;
import com.lorneno.qipai.tools.common.StringTool;
import com.lorneno.qipai.ui.MyGallery;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler2;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler2;

import java.util.ArrayList;
import java.util.List;

/** 
* @Description: 名家合集、自然笔记列表
*/
public class MastersCollectionActivity extends BasicActivity implements View.OnClickListener {
	/**
	 * True while the grid is the active layout, false for the gallery; onClick flips it only after
	 * building the new layout, and the receiver reads it to pick which adapter to update.
	 */
	private boolean layoutFlag = true;
	private RecyclerView mRecyclerView;
	private MyGallery mGallery;
	private ImageView iv_layout,iv_back;
	private TextView tv_title;
	private FindService findService;
	private ArrayList<FindMoudleDetailInfo> data;
	private FindMasterGalleryAdapter<FindMoudleDetailInfo> mFindMasterGalleryAdapter;
	private FindMasterGridViewAdapter findMasterGridViewAdapter;
	private PtrClassicFrameLayout mPtrFrame;
	private BroadcastReceiver newDataReceiver;
	/**
	 * pageIndex is the page most recently requested; the receiver treats 1 as a fresh load.
	 */
	private int typeId,pageIndex = 1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_masters_collection);
		// initView must run before initData, which writes the title into tv_title; initReclerView
		// must run before the layout setup below, which reads the RecyclerView's adapter.
		initView();
		// 先注册接收器再请求数据，免得回复先到而收不到
		initReceiver();
		initData();
		initReclerView();
		
		// layoutFlag starts true, so the grid is always built first and the gallery is only
		// created on the first toggle.
		if(layoutFlag){
			iv_layout.setImageResource(R.drawable.icon_matster_gridview);
			initLayoutGridView();
		} else {
			iv_layout.setImageResource(R.drawable.icon_matster_gallery);
			initLayoutGallery();
		}
	}
	private void initReclerView() {
		mRecyclerView = (RecyclerView) findViewById(R.id.rv_list);
		mRecyclerView.setLayoutManager(new GridLayoutManager(this, 2));
	}
	private void initView() {
		iv_back = (ImageView) findViewById(R.id.iv_back);
		iv_layout = (ImageView) findViewById(R.id.iv_layout);
		tv_title = (TextView) findViewById(R.id.tv_title);
		
		iv_back.setOnClickListener(this);
		iv_layout.setOnClickListener(this);
	}

	private void initData() {
		findService = FindService.getInstance(this);
		data = new ArrayList<FindMoudleDetailInfo>();
		// The type number arrives as the Intent's type string; a missing or non-numeric value
		// makes parseInt throw.
		typeId = Integer.parseInt(getIntent().getType());	
		// Only 2 and 3 set a title; any other value is logged and the request still goes out with
		// it.
		if(typeId == 2){
			tv_title.setText(getResources().getString(R.string.find_masters_collection));
		} else if(typeId == 3){
			tv_title.setText(getResources().getString(R.string.find_nature_notes));
		} else {
			LogUtil.myD(myTag + "未知的typeId");
		}	
		// First page request; its result arrives later through the receiver registered just
		// before.
		findService.GetFindeListByTypeID(typeId,Constants.PAGESIZE,pageIndex);
	}
	
	// gallery左右间距的处理
	private int getGalleryMargin() {
		int screenW = MyAndroidUtils.getScreenWidth(this);
		// For example, a 1080-pixel-wide screen gives 135 pixels of padding on each side.
		return screenW / 8;
	}
	
	/**
	* 使用gallery的布局模式
	*/
	private void initLayoutGallery() {	
		// Built only on the first switch to gallery mode; later switches just refresh the existing
		// adapter against the current data.
		if(mGallery == null){
			mGallery = (MyGallery) findViewById(R.id.gallery);
			
			int paddingTop = DensityUtil.dip2px(this, 60f);
			// The gallery is one cover image tall plus an extra 90dp, converted to pixels.
			mGallery.setHeight(getGalleryImageH(this) + DensityUtil.dip2px(this, 90f));
			mGallery.setGalleryPaddingLeft(getGalleryMargin());
			mGallery.setGalleryPaddingRight(getGalleryMargin());
			mGallery.setGalleryPaddingTop(paddingTop);
			mFindMasterGalleryAdapter = new FindMasterGalleryAdapter<FindMoudleDetailInfo>(this,R.layout.master_item_gallery,data){
				@Override
				protected void convertView(BaseAdapterHelper helper,final FindMoudleDetailInfo item) {					
					helper.setImageResource(R.id.imageview, AlimmdnUtil.modifyImagePath(item.getCoverImg()),
							getGalleryImageH(MastersCollectionActivity.this),getGalleryW(MastersCollectionActivity.this));
					helper.setText(R.id.tv_title, item.getTitle());
					helper.setText(R.id.tv_author, item.getAuthor());
					helper.setImageOnClickListener(R.id.imageview, new View.OnClickListener() {				
						@Override
						public void onClick(View v) {
							// isFastClick filters repeated taps so a quick double tap opens a
							// single web view.
							if(!StringTool.isFastClick()){
								MyAndroidUtils.goToWebView(MastersCollectionActivity.this,"http://webapp.example/Game/article/index.html?id="+item.getID());
							}
						}
					});				
					
				}
			};
			
			mGallery.setAdapter(mFindMasterGalleryAdapter);
			// Reaching the gallery's end asks for the next page through the same loadMore the grid
			// uses.
			mGallery.addOnPageChangeListener(new MyGallery.MyGalleryCallBack() {
				@Override
				public void onLoadMore() {
					loadMore();
				}
			});
		} else {
			mFindMasterGalleryAdapter.notifyDataSetChanged();
		}
		mGallery.setVisibility(View.VISIBLE);
		
		// gallery布局，这边把下拉刷新框隐藏
		if(mPtrFrame != null){
			mPtrFrame.setVisibility(View.GONE);
		}
	}
	
	/**
	* 使用网格的布局模式
	*/
	private void initLayoutGridView() {
		// The frame and its handler are set up once; later switches only make the frame visible
		// again.
		if(mPtrFrame == null){
			mPtrFrame = (PtrClassicFrameLayout) findViewById(R.id.list_view_with_empty_view_fragment_ptr_frame);
			// Keeps horizontal swipes from starting a pull.
			mPtrFrame.disableWhenHorizontalMove(true);		
			mPtrFrame.setPtrHandler(new PtrHandler2() {
				@Override
				public boolean checkCanDoLoadMore(PtrFrameLayout frame, View content, View footer) {
					// Both pull checks test the RecyclerView itself rather than the content view
					// the frame passes in.
					return PtrDefaultHandler2.checkContentCanBePulledUp(frame, mRecyclerView, footer);
				}

				@Override
				public void onLoadMoreBegin(PtrFrameLayout frame) {
					loadMore();
				}

				@Override
				public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
					return PtrDefaultHandler2.checkContentCanBePulledDown(frame, mRecyclerView, header);
				}

				@Override
				public void onRefreshBegin(PtrFrameLayout frame) {
					// Resetting to 1 makes the receiver clear data before adding the reply, so a
					// refresh replaces the list.
					pageIndex = 1;
					findService.GetFindeListByTypeID(typeId,Constants.PAGESIZE,pageIndex);
				}
			});
		}   
		mPtrFrame.setVisibility(View.VISIBLE);
		// The adapter is created on the first grid setup; afterwards notifying is enough, since it
		// was given this same data list.
		if(mRecyclerView.getAdapter() == null){
			mRecyclerView.setItemAnimator(new DefaultItemAnimator());
			findMasterGridViewAdapter = new FindMasterGridViewAdapter(this,data);
			mRecyclerView.setAdapter(findMasterGridViewAdapter);
		} else {
			findMasterGridViewAdapter.notifyDataSetChanged();
		}
		// 网格布局，这边把gallery隐藏
		if(mGallery != null){
			mGallery.setVisibility(View.GONE);
		}
	}

	private void loadMore() {
		if(data != null && data.size() > 0){
			// The next page is derived from how many items are held. With a PAGESIZE of 10 and 20
			// items, the remainder is 0 and page 3 is requested; any remainder adds 2 instead of 1
			// to the quotient. With no items held it starts again at page 1.
			int nowPage = data.size()%Constants.PAGESIZE;
			if(nowPage == 0){
				pageIndex = data.size()/Constants.PAGESIZE + 1;
			} else {
				pageIndex = data.size()/Constants.PAGESIZE + 2;
			}
		} else {
			pageIndex = 1;
		}
		findService.GetFindeListByTypeID(typeId,Constants.PAGESIZE,pageIndex);
	}

	private void initReceiver() {
		newDataReceiver = new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				Bundle myBundle = intent.getExtras();	
				// The reply carries a status string: 1001 brings a list, 1002 brings none, and
				// anything else is passed to returnCodePrompt with the bundle.
				String code = myBundle.getString("BUNDLE_EXCEPTION_FLAG");
				if (code != null && code.equals("1001")) {
					// A first-page reply replaces the current items instead of appending to them.
					if(pageIndex == 1 && data != null){
						data.clear();
					}
					List<FindMoudleDetailInfo> newList = myBundle.getParcelableArrayList("BUNDLE_OBJECT");
					data.addAll(newList);
					
					// In gallery mode the new items are also added to the gallery adapter; in grid
					// mode the grid adapter is told the data changed.
					if(mFindMasterGalleryAdapter != null && !layoutFlag){
						mFindMasterGalleryAdapter.addAll(newList);
					} else {
						findMasterGridViewAdapter.notifyDataSetChanged();
					}
				} else if(code != null && code.equals("1002")){
					if(pageIndex == 1 && data != null){
						data.clear();
					}
					if(mFindMasterGalleryAdapter != null && !layoutFlag){
						mFindMasterGalleryAdapter.notifyDataSetChanged();
					} else {
						findMasterGridViewAdapter.notifyDataSetChanged();
					}
				} else {
					LogUtil.myD(myTag+",获取百工邦数据失败");
					MyAndroidUtils.returnCodePrompt(MastersCollectionActivity.this, code, myBundle);
				}
				// Ends the pull animation for every outcome, failures included, so the frame does
				// not stay in the refreshing state.
				if (mPtrFrame != null) {
					mPtrFrame.refreshComplete();
				}
			}
		};
		MyAndroidUtils.registerAppReceiver(this, newDataReceiver, new IntentFilter("BROADCAST_FIND_GET_LIST_BY_ID"));
	}
	
	//activity销毁的时候，将其对象设置为null
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Unregistered first, so no later reply reaches data after it is set to null below.
		unregisterReceiver(newDataReceiver);
		if(data != null){
			data.clear();
			data = null;
		}
		typeId = 0;
		pageIndex = 0;
		layoutFlag = false;
		
		if(mFindMasterGalleryAdapter != null){
			mFindMasterGalleryAdapter.memoryRecovery();
			mFindMasterGalleryAdapter = null;
		}	
		if(findMasterGridViewAdapter != null){
			findMasterGridViewAdapter.memoryRecovery();
			findMasterGridViewAdapter = null;
		}	
		
		if(iv_layout != null){
			iv_layout = null;
		}
		if(iv_back != null){
			iv_back = null;
		}
		if(mPtrFrame != null){
			mPtrFrame = null;
		}
		if(mRecyclerView != null){
			mRecyclerView = null;
		}
		if(mGallery != null){
			mGallery = null;
		}
		
		if(findService != null){
			findService = null;
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_back:		
			this.finish();
			// Plays the closing transition instead of the default one.
			overridePendingTransition(R.anim.h_scenecloseenter, R.anim.h_scenecloseexit);
			break;
		case R.id.iv_layout:		
			// The icon is switched together with the layout, so it always matches the mode now
			// shown.
			if(layoutFlag){
				iv_layout.setImageResource(R.drawable.icon_matster_gallery);
				initLayoutGallery();
				layoutFlag = false;
			} else {
				iv_layout.setImageResource(R.drawable.icon_matster_gridview);
				initLayoutGridView();
				layoutFlag= true;
			}
			break;
		default:
			break;
		}
	}
	
	/**
	* @param mContext
	* @return 获取gallery布局矩形内图片宽度
	*/
	private int getGalleryW(Context mContext) {
		int screenWidth = MyAndroidUtils.getScreenWidth(mContext);
		// On a 1080-pixel screen the image is 810 wide, and the 270 left over equals the two
		// 135-pixel margins from getGalleryMargin.
		return screenWidth * 3 / 4;
	}
	/**
	* @param mContext
	* @return 获取gallery布局矩形内图片高度
	*/
	private int getGalleryImageH(Context mContext) {
		int galleryW = getGalleryW(mContext);
		// Height is 5/4 of the width: 810 wide gives 1012 high, with integer division dropping the
		// half.
		return galleryW * 5 / 4;
	}
	
}
