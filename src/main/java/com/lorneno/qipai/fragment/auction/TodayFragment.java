/*
 * Builds the auction home screen: a two-column RecyclerView inside a pull-to-refresh frame, filled
 * from TodayInfoService requests whose results come back as broadcasts. onActivityCreated runs
 * initView, initReceiver and initData in that order, so the views and receivers exist before the
 * first requests go out. Each receiver reads a status under "BUNDLE_EXCEPTION_FLAG". On "1001" it
 * replaces or appends to one shared field list, on "1002" it usually empties that list, and on
 * other codes it reports an error. It then hands the list to TodayAdapter and, for most sections,
 * ends the refresh animation. A worker thread also downloads banner JSON and passes the result to
 * the UI thread.
 */
package com.lorneno.qipai.fragment.auction;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.lorneno.qipai.R;
import com.lorneno.qipai.adapter.TodayAdapter;
import com.lorneno.qipai.constants.Constants;
import com.lorneno.qipai.data.ADInfo;
import com.lorneno.qipai.data.Banner;
import com.lorneno.qipai.data.PaiPinInfo;
import com.lorneno.qipai.data.SpecialInfo;
import com.lorneno.qipai.data.Topic;
import com.lorneno.qipai.fragment.BaseFragment;
import com.lorneno.qipai.myService.TodayInfoService;
import com.lorneno.qipai.tools.business.MyAndroidUtils;
import com.lorneno.qipai.tools.common.JudgmentDataUtil;
import com.lorneno.qipai.tools.common.LogUtil;
import com.lorneno.qipai.tools.common.StringTool;
import com.lorneno.qipai.tools.common.ThreadPoolManager;
import com.lorneno.qipai.tools.common.TimeUtil;
import com.lorneno.qipai.tools.json.JsonUtils;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler2;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler2;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 功能描述：拍卖的列表碎片
 */
public class TodayFragment extends BaseFragment {

	/**
	 * Set in onAttach and used for the service, the adapter, receiver registration and
	 * runOnUiThread, so it must be set before onActivityCreated.
	 */
	private Activity mContext;
	/**
	 * Inflated in onCreateView; initView looks up its views here, so initView only works after
	 * onCreateView has run.
	 */
	private View rootView;// 缓存Fragment view
	private RecyclerView mRecyclerView;
	private PtrClassicFrameLayout mPtrFrame;
	private TodayAdapter todayItemAdapter;
	private TodayInfoService todayInfoService;

	/**
	 * Passed as the type argument to both getTodayData and getSpecialList.
	 */
	private static final int typeId = 0;//首页当前拍卖码为0
	/**
	 * Page requested for the item list; todayInfoReceiver reads it when the response arrives, and
	 * the value 1 means the old list is replaced rather than appended to.
	 */
	private int pageIndex = 1;
	/**
	 * Same role for the recommended list; load-more increments it, and refresh and the refresh
	 * broadcast reset it to 1.
	 */
	private int qiPaiRecommendPageIndex = 1;
	/**
	 * Cleared by qiPaiRecommendReceiver when a page comes back empty or with "1002"; while false,
	 * load-more stops asking for further recommended pages.
	 */
	boolean hasQiPaiRecommend = true;
	boolean hasAuction = true;

	/**
	 * All list fields are passed by reference to the TodayAdapter constructor; receivers clear and
	 * refill them in place, so the adapter and fragment keep sharing the same instances.
	 */
	private List<ADInfo> adInfoList = new ArrayList<ADInfo>();
	private List<Banner> bannerList = new ArrayList<Banner>();
	private List<SpecialInfo> specialLists = new ArrayList<SpecialInfo>();
	private List<PaiPinInfo> recommmedLists = new ArrayList<PaiPinInfo>();
	private List<PaiPinInfo> paiPinInfoList = new ArrayList<PaiPinInfo>();
	private List<PaiPinInfo> qiPaiRecommendInfoList = new ArrayList<PaiPinInfo>();//启拍推荐
	private List<String> partnerLists = new ArrayList<String>();
	private List<Topic> topicList = new ArrayList<Topic>();
	private List<Topic> topicSecondList = new ArrayList<Topic>();

	/**
	 * Each of the ten receivers is created in initReceiver, registered for one action string, and
	 * unregistered in onDestroy.
	 */
	private BroadcastReceiver todayInfoReceiver;// 获取所有拍品
	private BroadcastReceiver refreshTodayReceiver;// 刷新首页广播接收器
	private BroadcastReceiver adImgReceiver;// 获取轮播图广播接收器
	private BroadcastReceiver todayRecommendReceiver;// 掌柜推荐广播接收器
	private BroadcastReceiver todaySpecialReceiver;// 获取今日专场广播接收器
	private BroadcastReceiver partnerReceiver;// 获取合作机构广播接收器
	private BroadcastReceiver qiPaiRecommendReceiver;// 启拍推荐广播接收器
	private BroadcastReceiver topicReceiver;// 获取话题广播接收器
	private BroadcastReceiver setTopicCountReceiver;// 设置话题的点击量广播接收器
	private BroadcastReceiver topicSecondReceiver;// 首页的第2个广告位

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// Keeps the activity as the context for every later call; nothing else assigns it.
		mContext = activity;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		setUserVisibleHint(true);
		// attachToRoot is false because the fragment manager attaches the returned view itself.
		rootView = inflater.inflate(R.layout.fragment_listview_today_ptr,
				container, false);
		return rootView;
	}

	private void initView() {
		mPtrFrame = (PtrClassicFrameLayout) rootView.findViewById(R.id.list_view_with_empty_view_fragment_ptr_frame);
		mRecyclerView = (RecyclerView) rootView.findViewById(R.id.rv_list);
		mPtrFrame.setVisibility(View.VISIBLE);
		// Horizontal drags inside the list do not start a pull.
		mPtrFrame.disableWhenHorizontalMove(true);
		mPtrFrame.setPtrHandler(new PtrHandler2() {
			@Override
			public boolean checkCanDoLoadMore(PtrFrameLayout frame, View content, View footer) {
				// The pull-up check is run against the RecyclerView itself, so load-more starts
				// only when the list cannot scroll further down.
				return PtrDefaultHandler2.checkContentCanBePulledUp(frame, mRecyclerView, footer);
			}

			@Override
			public void onLoadMoreBegin(PtrFrameLayout frame) {
				if (paiPinInfoList != null&& paiPinInfoList.size() > 0) {
					// Derives the next page from how many items are loaded. With a page size of
					// 10, 20 items leave remainder 0, giving page 20/10+1 = 3; 25 items give
					// 25/10+2 = 4.
					int nowPage = paiPinInfoList.size() % Constants.PAGESIZE;
					if (nowPage == 0) {
						pageIndex = paiPinInfoList.size() / Constants.PAGESIZE+ 1;
					} else {
						pageIndex = paiPinInfoList.size() / Constants.PAGESIZE+ 2;
					}
				} else {
					// An empty list restarts from page 1, which also makes todayInfoReceiver clear
					// the list on response.
					pageIndex = 1;
				}
				//加载拍品
				todayInfoService.getTodayData(typeId, Constants.PAGESIZE,pageIndex);
				//启拍推荐
				if(hasQiPaiRecommend){
					qiPaiRecommendPageIndex ++;
					todayInfoService.getListTuiJian(Constants.PAGESIZE, qiPaiRecommendPageIndex);
				}else{
					LogUtil.d(myTag,"启拍推荐商品是否可加载状态:"+hasQiPaiRecommend+"当前页："+qiPaiRecommendPageIndex);
				}
				// The second ad slot is requested again on every load-more; its receiver replaces
				// the slot, so this does not duplicate entries.
				todayInfoService.getShouyeTwoList();
			}

			@Override
			public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
				return PtrDefaultHandler2.checkContentCanBePulledDown(frame, mRecyclerView, header);
			}

			@Override
			public void onRefreshBegin(PtrFrameLayout frame) {
				// The indexes are reset before the requests, because receivers read them at
				// response time to decide whether to clear their lists.
				pageIndex = 1;
				todayInfoService.getTodayData(typeId,
						Constants.PAGESIZE, pageIndex);
				qiPaiRecommendPageIndex = 1;
				todayInfoService.getListTuiJian(Constants.PAGESIZE,
						qiPaiRecommendPageIndex);
				// Pull-to-refresh reloads every section except the partner icons, which only
				// initData and the refresh broadcast request.
				todayInfoService.gethuatiList();
				todayInfoService.getAllImg();
				todayInfoService.getSpecialList(typeId);// 获取今日专场
				todayInfoService.getRecommendProcdot();// 获取掌柜推荐
				todayInfoService.getShouyeTwoList();// 获取首页第2号广告位
			}
		});
		// With pull-to-refresh off, the refresh starts when the finger is released. With
		// keep-header on, the header stays visible until a receiver calls refreshComplete. A drag
		// must reach 1.2 times the header height to count.
		mPtrFrame.setResistance(1.7f);
		mPtrFrame.setRatioOfHeaderHeightToRefresh(1.2f);
		mPtrFrame.setDurationToClose(200);
		mPtrFrame.setDurationToCloseHeader(1000);
		mPtrFrame.setPullToRefresh(false);
		mPtrFrame.setKeepHeaderWhenRefresh(true);
	}

	private void initData() {
		// Needs mContext from onAttach and mRecyclerView and mPtrFrame from initView. The adapter
		// is built over the field lists, which are still empty on first creation.
		todayInfoService = TodayInfoService.getInstance(mContext);
		todayItemAdapter = new TodayAdapter(mContext,topicSecondList,adInfoList,bannerList, specialLists,recommmedLists, paiPinInfoList,topicList,qiPaiRecommendInfoList,partnerLists);

		// The span lookup asks the adapter for each position's view type during layout, so it
		// depends on todayItemAdapter being non-null.
		final GridLayoutManager layoutManager = new GridLayoutManager(mContext, 2);
		layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
			@Override
			public int getSpanSize(int position) {
				// 类型8占一列，其余占满整行
				return todayItemAdapter.getItemViewType(position) == 8 ? 1 : layoutManager.getSpanCount();
			}
		});
		mRecyclerView.setLayoutManager(layoutManager);
		mRecyclerView.setAdapter(todayItemAdapter);
		todayInfoService.getAllImg();// 获取今日首页轮播图数据
		todayInfoService.getSpecialList(typeId);// 获取今日专场
		todayInfoService.getRecommendProcdot();// 掌柜推荐
		// If the item list already has entries, they are shown without a request. Otherwise the
		// page at pageIndex, initially 1, is fetched.
		if (JudgmentDataUtil.hasCollectionData(paiPinInfoList)) 
		{
			todayItemAdapter.setPaiPinInfoList(paiPinInfoList);
			mPtrFrame.refreshComplete();
		} else 
		{
			// 每日上新
			todayInfoService.getTodayData(typeId, Constants.PAGESIZE, pageIndex);
		}
		// 启拍推荐
		todayInfoService.getListTuiJian(Constants.PAGESIZE,qiPaiRecommendPageIndex);
		// Partner icons are requested here and in refreshTodayReceiver, but not on
		// pull-to-refresh.
		todayInfoService.getCooperativeOrganizationIcon();// 合作机构
		// 话题
		todayInfoService.gethuatiList();
		//首页推荐第2位
		todayInfoService.getShouyeTwoList();
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// initView must run before initData, which sets the layout manager on mRecyclerView and
		// calls refreshComplete on mPtrFrame.
		initView();
		// Receivers are registered before initData sends requests, so every response broadcast has
		// a listener.
		initReceiver();
		initData();
		// The banner download runs on the pool thread because network access and stream reads
		// block.
		ThreadPoolManager.getInstance().addTask(new Runnable() {
			@Override
			public void run() {
				// URL中获取文件字节流
				URL httpUrl = null;
				HttpURLConnection conn = null;
				InputStream is = null;
				try{
					// The system property "qipai.ad.url" overrides the default address when set.
					httpUrl = new URL(System.getProperty("qipai.ad.url",
							"http://admin.auction.example/json/guanggao.json"));
					conn = (HttpURLConnection) httpUrl.openConnection();
					conn.setRequestMethod("GET");
					// 开始连接
					conn.connect();
					// 获取字节输入流
					is = conn.getInputStream();

					// 字节流转换成字符流
					BufferedReader reader = new BufferedReader(
							new InputStreamReader(is, "UTF-8"));
					StringBuffer sbf = new StringBuffer();
					String strRead = null;
					// Each line is rejoined with "\r\n"; that whitespace between tokens does not
					// affect JSON parsing.
					while ((strRead = reader.readLine()) != null) {
						sbf.append(strRead);
						sbf.append("\r\n");
					}

					reader.close();
					String result = sbf.toString();
					// The banner entries are read from the array under the key "position".
					JSONArray jsonArr = JsonUtils.getJSONArray(result,
							"position");
					String title, img, url;
					JSONObject jsonObj;
					// Banners are collected in a local list off the main thread; the shared
					// bannerList is only changed inside the runOnUiThread block.
					final List<Banner> banners = new ArrayList<Banner>();
					// getString throws JSONException when "title", "img" or "url" is missing, and
					// the catch sits outside the loop, so one bad entry drops the whole banner
					// list.
					for (int i = 0; i < jsonArr.length(); i++) {
						jsonObj = jsonArr.getJSONObject(i);
						title = StringTool.avoidNull(jsonObj
								.getString("title"));
						img = StringTool
								.avoidNull(jsonObj.getString("img"));
						url = StringTool.avoidNull(jsonObj.getString("url"));

						Banner banner = new Banner();
						banner.setTitle(title);
						banner.setImg(img);
						banner.setUrl(url);
						banners.add(banner);
						LogUtil.myD(myTag + "img:" + img + ";url:" + url);
					}

					// 刷新：在主线程交给适配器
					mContext.runOnUiThread(new Runnable() {
						@Override
						public void run() {
							// onDestroy sets the adapter to null, so a download finishing after
							// destruction changes nothing.
							if (todayItemAdapter == null) {
								return;
							}
							bannerList.clear();
							bannerList.addAll(banners);
							todayItemAdapter.setBannerList(bannerList);
						}
					});

				}catch(MalformedURLException e){
					e.printStackTrace();
				}catch (IOException e) {
					e.printStackTrace();
				} catch (JSONException e) {
					e.printStackTrace();
				}
				finally {
					// The finally block closes the stream and disconnects whether parsing
					// succeeded or threw.
					if (is != null) {
						try {
							// 完成后关掉流
							is.close();
						} catch (IOException e) {
							e.printStackTrace();
						}
					}
					if (conn != null) {
						// 完成后关闭http连接
						conn.disconnect();
					}
				}
			}
		});
	}

	/** 初始化广播接收器 */
	private void initReceiver() {
		// A non-null todayInfoReceiver means an earlier call registered all ten. They are
		// unregistered first so that a second call leaves each action with only one listener.
		if (todayInfoReceiver != null) {
			mContext.unregisterReceiver(todayInfoReceiver);
			mContext.unregisterReceiver(refreshTodayReceiver);
			mContext.unregisterReceiver(adImgReceiver);
			mContext.unregisterReceiver(todayRecommendReceiver);
			mContext.unregisterReceiver(todaySpecialReceiver);
			mContext.unregisterReceiver(partnerReceiver);
			mContext.unregisterReceiver(qiPaiRecommendReceiver);
			mContext.unregisterReceiver(topicReceiver);
			mContext.unregisterReceiver(setTopicCountReceiver);
			mContext.unregisterReceiver(topicSecondReceiver);
		}
		// 首页第2号广告位
		topicSecondReceiver = new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				// getExtras is dereferenced without a check, so every broadcast on this action is
				// expected to carry the status bundle.
				Bundle myBundle = intent.getExtras();
				String code = myBundle.getString("BUNDLE_EXCEPTION_FLAG");
				if (code != null && code.equals("1001")) {
					List<Topic> mTopicList = myBundle.getParcelableArrayList("BUNDLE_PAIPIN_CONTENT");
					// Clearing before adding makes the slot show exactly the latest response; a
					// null or empty result leaves it empty.
					if(JudgmentDataUtil.hasCollectionData(topicSecondList)){
						topicSecondList.clear();
					}
					if(JudgmentDataUtil.hasCollectionData(mTopicList)){
						topicSecondList.addAll(mTopicList);
					}
				} else if (code != null && code.equals("1002")) {
					if(JudgmentDataUtil.hasCollectionData(topicSecondList)){
						topicSecondList.clear();
					}
					LogUtil.d(myTag,  "首页2号广告位code:"+code);
				} else {
					errorToast("获取首页2号广告位失败", code);
					LogUtil.d(myTag,  "首页2号广告位code:"+code);
				}
				
				LogUtil.d(myTag, "首页2号广告位:" + topicSecondList.size());
				// The adapter is notified and the refresh animation closed on every outcome,
				// including errors, so a failed request does not leave the header spinning.
				todayItemAdapter.setTopicSecondList(topicSecondList);
				mPtrFrame.refreshComplete();
			}
		};

		// 设置话题点击量
		setTopicCountReceiver = new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				Bundle bundle = intent.getExtras();
				String code = bundle.getString("BUNDLE_EXCEPTION_FLAG");
				// A missing "ID" is logged as -1. This receiver only logs and never touches the
				// list or the adapter.
				int id = bundle.getInt("ID", -1);
				if (code != null && code.equals("1001")) {
					LogUtil.d(myTag, "ID:" + id + "\t访问成功已生成访问量");
				} else
					LogUtil.d(myTag, "ID:" + id + "\t访问量失败code:" + code);
			}
		};

		// 接收获取话题广播
		topicReceiver = new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				Bundle myBundle = intent.getExtras();
				String code = myBundle.getString("BUNDLE_EXCEPTION_FLAG");
				// Same replace rule as the second ad slot: "1001" swaps in the new topics, "1002"
				// empties the list, and other codes show a toast but keep the old topics.
				if (code != null && code.equals("1001")) {
					List<Topic> mTopicList = myBundle.getParcelableArrayList("BUNDLE_PAIPIN_CONTENT");
					if(JudgmentDataUtil.hasCollectionData(topicList)){
						topicList.clear();
					}
					if(JudgmentDataUtil.hasCollectionData(mTopicList)){
						topicList.addAll(mTopicList);
					}
				} else if (code != null && code.equals("1002")) {
					if(JudgmentDataUtil.hasCollectionData(topicList)){
						topicList.clear();
					}
					LogUtil.d(myTag,  "暂无话题数据");
				} else {
					errorToast("获取话题数据失败", code);
				}
				
				LogUtil.d(myTag, "话题数据:" + topicList.size());
				// 刷新话题
				todayItemAdapter.setTopicList(topicList);
				mPtrFrame.refreshComplete();
			}
		};

		// 接收今日专场接收器
		todaySpecialReceiver = new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				Bundle myBundle = intent.getExtras();
				String code = myBundle.getString("BUNDLE_EXCEPTION_FLAG");
				// On "1001" the list is cleared first, because setSortSpecialList only appends.
				if (code != null && code.equals("1001")) {
					List<SpecialInfo> mList = myBundle.getParcelableArrayList("BUNDLE_PAIPIN_CONTENT");
					if(JudgmentDataUtil.hasCollectionData(specialLists)){
						specialLists.clear();
					}
					if(JudgmentDataUtil.hasCollectionData(mList)){
						//筛选出今日之前的列表
						setSortSpecialList(mList, specialLists);
					}
				} else if (code != null && code.equals("1002")) {
					Log.d(myTag, "暂无专场数据");
					specialLists.clear();
				} else {
					// On an unknown code the previous special entries stay on screen.
					errorToast("获取苏工专场失败", code);
				}
				
				LogUtil.d(myTag, "专场数据有：" + specialLists.size());
				// 刷新专场
				todayItemAdapter.setSpecialList(specialLists);
				mPtrFrame.refreshComplete();
			}
		};
		
		//启拍推荐广播接收器
		qiPaiRecommendReceiver = new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				Bundle myBundle = intent.getExtras();
				String code = myBundle.getString("BUNDLE_EXCEPTION_FLAG");
				if (code != null && "1001".equals(code)) {
					List<PaiPinInfo> mQiPaiRecommendList = myBundle.getParcelableArrayList("BUNDLE_PAIPIN_CONTENT");
					// Page 1 replaces the list; later pages append. With a page size of 10, two
					// successful pages leave 20 entries.
					if(qiPaiRecommendPageIndex == 1 && qiPaiRecommendInfoList != null){
						qiPaiRecommendInfoList.clear();
					}
					if(JudgmentDataUtil.hasCollectionData(mQiPaiRecommendList)){
						qiPaiRecommendInfoList.addAll(mQiPaiRecommendList);
						hasQiPaiRecommend = true;
					}else{
						//已加载完
						hasQiPaiRecommend = false;
					}
				} else if (code != null && "1002".equals(code)) {
					if(qiPaiRecommendPageIndex == 1 && qiPaiRecommendInfoList != null){
						qiPaiRecommendInfoList.clear();
					}
					hasQiPaiRecommend = false;
					LogUtil.d(myTag, "暂无启拍推荐数据");
				} else {
					// A failure keeps the flag true, so the next load-more still tries to fetch
					// recommended items.
					hasQiPaiRecommend = true;
					errorToast("获取启拍推荐拍品失败", code);
				}
				
				LogUtil.d(myTag, "启拍推荐数据有：" + qiPaiRecommendInfoList.size());
				todayItemAdapter.setQiPaiRecommendInfoList(qiPaiRecommendInfoList);
				mPtrFrame.refreshComplete();
			}
		};

		// 接收今日所有商品广播
		todayInfoReceiver = new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				Bundle myBundle = intent.getExtras();
				String code = myBundle.getString("BUNDLE_EXCEPTION_FLAG");
				
				List<PaiPinInfo> newPaiPinInfoList = null;
				if (code != null && code.equals("1001")) {
					newPaiPinInfoList = myBundle.getParcelableArrayList("BUNDLE_PAIPIN_CONTENT");
					// The page number is read at response time. A load-more that runs before an
					// earlier response arrives changes which rule that response follows.
					if(pageIndex == 1 && paiPinInfoList != null){
						//第一页时清空列表
						paiPinInfoList.clear();
					}
					if(JudgmentDataUtil.hasCollectionData(newPaiPinInfoList)){
						paiPinInfoList.addAll(newPaiPinInfoList);
					}
				} else if (code != null && code.equals("1002")) {
					// "1002" on page 1 empties the list, but on later pages it leaves the loaded
					// items as they are.
					if(pageIndex == 1 && paiPinInfoList != null){
						//第一页时清空列表
						paiPinInfoList.clear();
					}
					LogUtil.d(myTag, "暂无拍品数据");
				} else {
					// On other codes the existing items are kept and passed to the adapter again.
					errorToast("获取拍品失败", code);
				}
				
				LogUtil.d(myTag, "启拍数据有：" + paiPinInfoList.size());
				todayItemAdapter.setPaiPinInfoList(paiPinInfoList);
				mPtrFrame.refreshComplete();
			}
		};
		
		// 刷新首页广播
		refreshTodayReceiver = new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				// 重新获取数据
				if (!JudgmentDataUtil.hasCollectionData(adInfoList)){
					todayInfoService.getAllImg();
				}
				if (!JudgmentDataUtil.hasCollectionData(specialLists)){
					todayInfoService.getSpecialList(typeId);
				}
				if (!JudgmentDataUtil.hasCollectionData(recommmedLists)){
					todayInfoService.getRecommendProcdot();
				}
				if (!JudgmentDataUtil.hasCollectionData(paiPinInfoList)) {
					// The page is reset to 1 before the request, so the response replaces rather
					// than appends.
					pageIndex = 1;
					todayInfoService.getTodayData(typeId, Constants.PAGESIZE, pageIndex);
				}
				if(!JudgmentDataUtil.hasCollectionData(qiPaiRecommendInfoList)){
					qiPaiRecommendPageIndex = 1;
					todayInfoService.getListTuiJian(Constants.PAGESIZE, qiPaiRecommendPageIndex);
				}
				if (!JudgmentDataUtil.hasCollectionData(partnerLists)){
					todayInfoService.getCooperativeOrganizationIcon();// 合作机构
				}
				if (!JudgmentDataUtil.hasCollectionData(topicList)){
					todayInfoService.gethuatiList();// 获取话题
				}
			}
		};

		// 接收轮播图广播
		adImgReceiver = new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				Bundle myBundle = intent.getExtras();
				String code = myBundle.getString("BUNDLE_EXCEPTION_FLAG");

				// There is no separate "1002" branch: every status other than "1001" is only
				// logged, and the current images are kept.
				if (code != null && code.equals("1001")) {
					List<ADInfo> mADInfo = myBundle.getParcelableArrayList("BUNDLE_PAIPIN_CONTENT");
					if(JudgmentDataUtil.hasCollectionData(adInfoList)){
						adInfoList.clear();
					}
					// A successful but empty response leaves adInfoList empty, which makes
					// refreshTodayReceiver request images again.
					if(JudgmentDataUtil.hasCollectionData(mADInfo)){
						adInfoList.addAll(mADInfo);
					}
				} else {
					Log.d(myTag, "获取轮播图片失败,code：" + code);
				}
				
				LogUtil.d(myTag, "轮播图数据有：" + adInfoList.size());
				// 刷新广告
				todayItemAdapter.setAdInfoList(adInfoList);
				mPtrFrame.refreshComplete();
			}
		};

		// 掌柜推荐广播接收器
		todayRecommendReceiver = new BroadcastReceiver() {

			@Override
			public void onReceive(Context context, Intent intent) {
				Bundle myBundle = intent.getExtras();
				String code = myBundle.getString("BUNDLE_EXCEPTION_FLAG");
				if (code != null && code.equals("1001")) {
					List<PaiPinInfo> newPaiPinInfoList = myBundle.getParcelableArrayList("BUNDLE_PAIPIN_CONTENT");
					if(JudgmentDataUtil.hasCollectionData(recommmedLists)){
						recommmedLists.clear();
					}
					if(JudgmentDataUtil.hasCollectionData(newPaiPinInfoList)){
						recommmedLists.addAll(newPaiPinInfoList);
					}
				} else if (code != null && code.equals("1002")) {
					recommmedLists.clear();
					LogUtil.d(myTag, "暂无掌柜推荐数据");
				} else {
					// This uses the same message as the item list, so a toast alone does not show
					// which section failed.
					errorToast("获取拍品失败", code);
				}
				LogUtil.d(myTag, "掌柜推荐数据有：" + recommmedLists.size());
				// 刷新掌柜推荐
				todayItemAdapter.setRecommendList(recommmedLists);
				mPtrFrame.refreshComplete();
			}
		};

		// 合作机构广播接收器
		partnerReceiver = new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				Bundle bundle = intent.getExtras();
				String code = bundle.getString("BUNDLE_EXCEPTION_FLAG");
				if (code != null && "1001".equals(code)) {
					// Partner data comes as plain strings through getStringArrayList instead of
					// parcelables.
					List<String> arrayList = bundle.getStringArrayList("BUNDLE_PAIPIN_CONTENT");
					if(JudgmentDataUtil.hasCollectionData(partnerLists)){
						partnerLists.clear();
					}
					if(JudgmentDataUtil.hasCollectionData(arrayList)){
						partnerLists.addAll(arrayList);
						
					}
					LogUtil.d(myTag, "图片张数:"+(arrayList == null ? 0 : arrayList.size()));
				} else if (code != null && "1002".equals(code)) 
				{
					if(JudgmentDataUtil.hasCollectionData(partnerLists)){
						partnerLists.clear();
					}
					LogUtil.d(myTag, "合作机构的Icon为空"+"code："+code);
				}else {
					LogUtil.d(myTag, "合作机构的Icon数据获取失败："+code);
				}
				LogUtil.d(myTag, "合作机构数据有：" + partnerLists.size());
				// Unlike the other data receivers, this one does not call refreshComplete.
				todayItemAdapter.setPartnerList(partnerLists);
			}
		};

		// Each action string must match the action TodayInfoService broadcasts exactly. The two
		// filters whose actions begin with a space match only broadcasts with that same leading
		// space.
		MyAndroidUtils.registerAppReceiver(mContext, todayInfoReceiver, new IntentFilter("BROADCAST_TODAY_TODAYINFO"));
		MyAndroidUtils.registerAppReceiver(mContext, refreshTodayReceiver, new IntentFilter("BROADCAST_REFRESH_TODAY"));
		MyAndroidUtils.registerAppReceiver(mContext, adImgReceiver, new IntentFilter("BROADCAST_TODAY_ALL_IMAGE"));
		MyAndroidUtils.registerAppReceiver(mContext, todayRecommendReceiver, new IntentFilter(" BROADCAST_TODAY_RECOMMEND"));
		MyAndroidUtils.registerAppReceiver(mContext, todaySpecialReceiver, new IntentFilter(" BROADCAST_TODAY_SUGONG_SPECIAL"));
		MyAndroidUtils.registerAppReceiver(mContext, partnerReceiver, new IntentFilter("BROADCAST_GET_PARTNER_ICON"));
		MyAndroidUtils.registerAppReceiver(mContext, qiPaiRecommendReceiver, new IntentFilter("BROADCAST_TODAY_GET_LIST_QIPAI_RECOMMDED"));
		MyAndroidUtils.registerAppReceiver(mContext, topicReceiver, new IntentFilter("BROADCAST_TODAY_GET_TOPIC"));
		MyAndroidUtils.registerAppReceiver(mContext, setTopicCountReceiver, new IntentFilter("BROADCAST_TODAY_SET_TOPIC_COUNT"));
		MyAndroidUtils.registerAppReceiver(mContext, topicSecondReceiver, new IntentFilter("BROADCAST_TODAY_GET_TOPIC_SECOND"));
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// All ten receivers are unregistered here, which assumes initReceiver has run for this
		// attachment.
		if(mContext != null){
			mContext.unregisterReceiver(todayInfoReceiver);
			mContext.unregisterReceiver(refreshTodayReceiver);
			mContext.unregisterReceiver(adImgReceiver);
			mContext.unregisterReceiver(todayRecommendReceiver);
			mContext.unregisterReceiver(todaySpecialReceiver);
			mContext.unregisterReceiver(partnerReceiver);
			mContext.unregisterReceiver(qiPaiRecommendReceiver);
			mContext.unregisterReceiver(topicReceiver);
			mContext.unregisterReceiver(setTopicCountReceiver);
			mContext.unregisterReceiver(topicSecondReceiver);
		}
		
		if(todayItemAdapter != null){
			// The adapter removes its own receivers and is then set to null. A banner task that
			// finishes later sees null and returns.
			todayItemAdapter.unregisterMyReceiver();
			todayItemAdapter = null;
		}
		
		// Each shared list is emptied and set to null after the receivers are gone, so no later
		// broadcast can reach these fields through them.
		if(paiPinInfoList != null){
			paiPinInfoList.clear();
			paiPinInfoList = null;
		}
		
		if(specialLists != null){
			specialLists.clear();
			specialLists = null;
		}
		if(recommmedLists != null){
			recommmedLists.clear();
			recommmedLists = null;
		}
		if(adInfoList != null)
		{
			adInfoList.clear();
			adInfoList = null;
		}
		
		if(topicList != null)
		{
			topicList.clear();
			topicList = null;
		}
		
		if(topicSecondList != null)
		{
			topicSecondList.clear();
			topicSecondList = null;
		}
		
		if(partnerLists != null)
		{
			partnerLists.clear();
			partnerLists = null;
		}
		
		if(qiPaiRecommendInfoList != null)
		{
			qiPaiRecommendInfoList.clear();
			qiPaiRecommendInfoList = null;
		}
	}
	
	/**
	 * 功能描述：筛选出今日之前的列表
	 * */
	public void setSortSpecialList(List<SpecialInfo> mList,List<SpecialInfo> sortList){
		// Appends to sortList each entry of mList whose time value is before the end of the
		// current day, keeping the input order. It never clears sortList, so the caller empties it
		// first.
		try{
			// 今天的结束时间
			String currentDate = TimeUtil.getToday();// 当前日期
			// The concatenated text must fit the "yyyy-MM-dd HH:mm:ss" pattern. Otherwise
			// ParseException is caught, nothing is added, and the specials section stays empty.
			String startTimeStr = currentDate + "24:00:00";
			SimpleDateFormat inputFormat = new SimpleDateFormat(
					"yyyy-MM-dd HH:mm:ss");
			// SimpleDateFormat is lenient by default, so hour 24 rolls over to 00:00 of the next
			// day, and that midnight becomes the cutoff.
			Date startDate = inputFormat.parse(startTimeStr);
			// The cutoff is turned into epoch seconds, and each entry's getTimeStr value is
			// compared against it in the same unit.
			long end = startDate.getTime() / 1000;
			long timeStr = -1;
			if (mList != null && mList.size() > 0) 
			{
				SpecialInfo specialInfo = null;
				for (int i = 0; i < mList.size(); i++) 
				{
					specialInfo = mList.get(i);
					timeStr = specialInfo.getTimeStr();
					// The comparison is strict: an entry whose value equals the cutoff is left
					// out.
					if(timeStr < end  && sortList != null)
					{
						sortList.add(specialInfo);
					}
				}
			}
		}
		catch(ParseException e){
			e.printStackTrace();
		}
	}
}
