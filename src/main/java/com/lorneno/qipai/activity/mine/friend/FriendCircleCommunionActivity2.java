/*
 * Shows a three-tab feed: everyone's friend-circle posts (currentIndex 0), industry news (1) and
 * the logged-in user's own posts (2), with pull-to-refresh and pull-up paging in one RecyclerView.
 * Each request goes through a service singleton together with a broadcast action, and the reply
 * comes back to one of the receivers set up in initReceiver. Each reply carries a code under
 * "BUNDLE_EXCEPTION_FLAG": "1001" carries data, "1002" means nothing more, and any other code is
 * an error. The tabs, popups and receivers share one set of state: pageIndex, canLoadMore,
 * currentIndex and the filters hotChecked, timeChecked and typechecked. friendAllAdapter,
 * activityInfoList, checkedMap and thawTime are public static, so other classes can reach them.
 */
package com.lorneno.qipai.activity.mine.friend;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.lorneno.qipai.R;
import com.lorneno.qipai.activity.basic.BasicActivity;
import com.lorneno.qipai.activity.basic.SearchActivity;
import com.lorneno.qipai.activity.login.LoginActivity;
import com.lorneno.qipai.adapter.find.FindNewsAdapter;
import com.lorneno.qipai.adapter.friendCircle.FriendCircleCommunionAdapter2;
import com.lorneno.qipai.adapter.friendCircle.FriendHotAdapter;
import com.lorneno.qipai.adapter.friendCircle.FriendTypeAdapter;
import com.lorneno.qipai.constants.Constants;
import com.lorneno.qipai.dao.SharedPreferencesLogin;
import com.lorneno.qipai.data.ADInfo;
import com.lorneno.qipai.data.FindNewsInfo;
import com.lorneno.qipai.data.FriendCircleInfo;
import com.lorneno.qipai.data.ItemDeleteInfo;
import com.lorneno.qipai.data.NavigationInfo;
import com.lorneno.qipai.data.PaiPinInfo;
import com.lorneno.qipai.data.UserInfo;
import com.lorneno.qipai.myService.FindService;
import com.lorneno.qipai.myService.FriendCircleService;
import com.lorneno.qipai.myService.HeadInfoService;
import com.lorneno.qipai.myService.MineInfoService;
import com.lorneno.qipai.tools.Glide.GlideUtils;
import com.lorneno.qipai.tools.business.MyAndroidUtils;
import com.lorneno.qipai.tools.common.LogUtil;
import com.lorneno.qipai.tools.common.MemoryRecoveryUtil;
import com.lorneno.qipai.tools.common.TimeUtil;
import com.lorneno.qipai.ui.MyPopupWindow.ActionWindow;
import com.lorneno.qipai.ui.MyPopupWindow.RightPopupWindow;
import com.lorneno.qipai.ui.RefreshView;

import in.srain.cube.views.ptr.PtrFrameLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class FriendCircleCommunionActivity2 extends BasicActivity implements View.OnClickListener {
	
	/**
	 * These views are injected by ButterKnife.bind in onCreate and are null before that call.
	 */
	@BindView(R.id.mToolbar)
	 Toolbar mToolbar;
	@BindView(R.id.tv_friend_all)
	 TextView tvFriendAll;// 头标栏
	@BindView(R.id.tv_friend_mine)
	 TextView tvFriendMine;
	@BindView(R.id.tv_news)
	 TextView tvNews;
	@BindView(R.id.rl_zonghe)
	 RelativeLayout rlZonghe;
	@BindView(R.id.tv_zonghe)
	 TextView tvZonghe;
	@BindView(R.id.iv_zonghe)
	 ImageView ivZonghe;
	@BindView(R.id.rl_time)
	 RelativeLayout rlTime;
	@BindView(R.id.tv_time)
	 TextView tvTime;
	@BindView(R.id.iv_time)
	 ImageView ivTime;
	@BindView(R.id.rl_type)
	 RelativeLayout rlType;
	@BindView(R.id.tv_type)
	 TextView tvType;
	@BindView(R.id.iv_type)
	 ImageView ivType;
	@BindView(R.id.mRefreshView)
	 RefreshView mRefreshView;
	@BindView(R.id.mRecyclerView)
	 RecyclerView mRecyclerView;
	@BindView(R.id.ll_query_condition)
	LinearLayout llQueryCondition;
	@BindView(R.id.mImageView)
	 ImageView mImageView;// 添加信息
	 
	 private Resources mResources;
	 private Activity mActivity;
	 
	 /**
	  * Static, and replaced each time setLayoutManager switches to tab 0 or 2, then set to null in
	  * onDestroy, so an outside holder of this reference may see a new or null adapter.
	  */
	 public static FriendCircleCommunionAdapter2 friendAllAdapter;
	 /**
	  * Created in initData and refilled by newsListReceiver; FindNewsAdapter wraps this same list
	  * instance.
	  */
	 public static ArrayList<FindNewsInfo> activityInfoList;
	// 发布信息
	 private final int friend_publish_code = 2;

	 private List<NavigationInfo> typeList = new ArrayList<>();
	 /**
	  * getType joins only the keys of this map into the category filter; its values are never read
	  * here. It is cleared on every tab switch and by the popup's cancel button.
	  */
	 public static HashMap<Integer, String> checkedMap;
	 /**
	  * Comma-joined checkedMap keys from getType, or an empty string when no key is present.
	  */
	 private String typechecked = "";//所选类别
	 /**
	  * hotChecked and timeChecked hold a popup position plus one, so 0 means "not chosen";
	  * choosing one sort resets the other to 0.
	  */
	 private int hotChecked = 0;
	 private int timeChecked = 0;
	 /**
	  * One-based page number shared by all three tabs; set back to 1 by refresh, tab switch and
	  * filter changes, raised by pull-up and lowered again when a page fails.
	  */
	 private int pageIndex = 1;
	 private ArrayList<FriendCircleInfo> friendCircleInfoList = new ArrayList<>();
	 /**
	  * Starts false so pull-up does nothing until a page with data has arrived; a "1002" reply
	  * turns it off again.
	  */
	 private boolean canLoadMore = false;
	 
	 /**
	  * Thaw timestamp shown by freezeDialog; getSendFriendsReceiver sets it on "1002" and clears
	  * it to 0 on "1001".
	  */
	 public static long thawTime = 0;
	 
	 /**
	  * Each flag is both the reply action passed to a service request and the IntentFilter action
	  * of the matching receiver; prefixing myTag ties the reply to this screen.
	  */
	 private String getTypeListFlag = myTag + "1";
	 private String getAllFriendCircleFlag = myTag + "2";
	 private String getAdInfoFlag = myTag + "adInfo";
	 private BroadcastReceiver headInfoReceiver,getMineInfoReceiver,refreshFriendReceiver,
	 		allFriendCircleReceiver,getSendFriendsReceiver,getPaipinInfoReceiver,newsListReceiver,friendADReceiver;
	 private HeadInfoService headInfoService;
	 private FriendCircleService friendCircleService;
	 private MineInfoService mineInfoService;
	 private FindService findService;// 行业资讯
	 // 当前显示的内容
	 private int currentIndex;
	 /**
	  * Created lazily the first time the news tab is opened; null until then.
	  */
	 private FindNewsAdapter findAdapter;
	 private ArrayList<ADInfo> adInfoList;
	 
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Order matters: initRefresh creates friendAllAdapter, which the receivers use, and
        // initReceiver registers before initData sends the requests whose replies they handle.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_friend_circle_communion2);
        mActivity = this;
        ButterKnife.bind(this);
        initToolbar();
        initRefresh();
        initReceiver();
        initData();
    }

    private void initToolbar(){
        if (mToolbar != null) {
            mToolbar.setTitle("");
            setSupportActionBar(mToolbar);
            mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    finish();
                    overridePendingTransition(R.anim.h_scenecloseenter, R.anim.h_scenecloseexit);
                }
            });
        }
    }

	// 注册广播接收器
    private void initReceiver(){
    	// 是否屏蔽
        getSendFriendsReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // "1001" shows the publish button and clears the freeze; "1002" stores the thaw
                // time from BUNDLE_OBJECT and hides the button; other codes go to the activity's
                // returnCodePrompt.
                Bundle myBundle = intent.getExtras();
                String code = myBundle.getString("BUNDLE_EXCEPTION_FLAG");
                if(code !=null && code.equals("1001")){
                	mImageView.setVisibility(View.VISIBLE);
                	thawTime = 0;
                }else if(code !=null && code.equals("1002")){
                	thawTime = myBundle.getLong("BUNDLE_OBJECT");
                	mImageView.setVisibility(View.GONE);
                }else{
                	returnCodePrompt(code,myBundle);
                }
            }
        };
        // 我的信息更新
        getMineInfoReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                Bundle mBundle = intent.getExtras();
                // Saves the profile only when one is present; initData asks for it only when no
                // nickname is stored yet.
                UserInfo userInfo = mBundle.getParcelable("BUNDLE_MINE_INFO");
                if(userInfo != null){
                	MyAndroidUtils.saveUserInfo(mActivity,userInfo);
                }
            }
        };
        // 获取标题数据
        headInfoReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
            	Bundle bundle = intent.getExtras();
                // The whole list is replaced by the broadcast one. Only the first entry with id 0
                // is dropped, and the break right after remove is also what keeps the for-each
                // loop from running on over a changed list.
                typeList = bundle.getParcelableArrayList("BUNDLE_PAIPIN_TITLE");
                if(typeList!=null){
                	for(NavigationInfo info:typeList){
                		if(info.getId()==0){
                			typeList.remove(info);
                			break;
                		}
                	}
                }
            }
        };
        // 获取拍友圈信息
        allFriendCircleReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                Bundle mBundle = intent.getExtras();
                String code = mBundle.getString("BUNDLE_EXCEPTION_FLAG");
                // Reply for tabs 0 and 2 alike, since both send getAllFriendCircleFlag. On page 1
                // the old posts are cleared first, so a refresh replaces the list rather than
                // extending it.
                if(code !=null && code.equals("1001")){
                	if(pageIndex == 1){
                		if(friendCircleInfoList != null){// 非第一次初始化
                			friendCircleInfoList.clear();
                			mRecyclerView.scrollToPosition(0);
                		}
                	}
                    // For example, page 1 with 10 posts leaves 10 in the list, and page 2 with 10
                    // more makes 20. An empty "1001" page adds nothing and leaves canLoadMore as
                    // it was.
                    ArrayList<FriendCircleInfo> newFriendCircleInfoList = mBundle.getParcelableArrayList("BUNDLE_FRIEND_CIRCLE_LIST");
                    if(newFriendCircleInfoList != null && newFriendCircleInfoList.size()>0){
			            canLoadMore = true;
			            friendCircleInfoList.addAll(newFriendCircleInfoList);
                    }
                    // The adapter is handed the same list instance each time, then told to redraw.
                    friendAllAdapter.setFriendCircleInfoList(friendCircleInfoList);
                    friendAllAdapter.notifyDataSetChanged();
                }else if(code !=null && code.equals("1002")){
                	// On "1002" on page 1 the list is emptied and shown empty, so a filter with no
                	// matches clears the screen. On a later page the posts already loaded are
                	// kept.
                	canLoadMore = false;
                	// 其他返回码，可以关闭上拉加载更多
                	if(pageIndex == 1){
	                	if(friendCircleInfoList != null){
	                		friendCircleInfoList.clear();
	                		friendAllAdapter.setFriendCircleInfoList(friendCircleInfoList);
	                        friendAllAdapter.notifyDataSetChanged();
	                        mRecyclerView.scrollToPosition(0);
	                	}
                	}
                }else {
                    LogUtil.myD(myTag + ",获取【拍友圈】失败"+code);
                    MyAndroidUtils.returnCodePrompt(mActivity,code,mBundle);
                    // Rolls back the page that failed. If page 3 fails, pageIndex returns to 2 and
                    // the next pull-up asks for 3 again; page 1 stays 1.
                    if(pageIndex > 1){// 失败的页下次加载更多时重新请求
                    	pageIndex --;
                    }
                }
                // Runs for every code so the pull indicator always stops.
                mRefreshView.refreshComplete();
            }
        };
        // 详情页关联操作,要刷新当前列表啊
        refreshFriendReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
            	Bundle mBundle = intent.getExtras();
                // 如果是从拍友圈页跳过来，删除对应的列表项目
                ItemDeleteInfo itemDeleteInfo = mBundle.getParcelable("BUNDLE_DETAIL_FLAG");
                if(itemDeleteInfo!=null){
	                // Acts only when the detail screen was opened from this feed
	                // ("FriendCircleNew"). It removes the first post with the matching id, and
	                // breaks so the for-each loop does not go on after the remove.
	                if("FriendCircleNew".equals(itemDeleteInfo.getComeFlag())){
	                	for(FriendCircleInfo info:friendCircleInfoList){
	                		if(info.getId()==itemDeleteInfo.getId()){
	                			friendCircleInfoList.remove(info);
	                			break;
	                		}
	                	}
	                	// The adapter holds this same list, so a redraw is enough to show the
	                	// removal.
	                	friendAllAdapter.notifyDataSetChanged();
	                }else{
	                	LogUtil.myD(myTag+"详情页入口是："+itemDeleteInfo.getComeFlag());
	                }
                }else{
                	LogUtil.myD(myTag+"关联删除失败， itemDeleteInfo is null");
                }
            }
        };
        // 去查看拍品详情
        getPaipinInfoReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
            	Bundle myBundle = intent.getExtras();
                String code = myBundle.getString("BUNDLE_EXCEPTION_FLAG");
                // Opens the item's detail screen through SearchActivity.gotoDetail only for "1001"
                // with a non-null item; "1002" and errors are only logged.
                if(code !=null && code.equals("1001")){
                	PaiPinInfo newestPaiPinInfo = myBundle.getParcelable("BUNDLE_OBJECT");
                	if(newestPaiPinInfo != null){
	                		SearchActivity.gotoDetail(newestPaiPinInfo,mActivity);
                	}
                }else if(code !=null && code.equals("1002")){
                	LogUtil.myD(myTag+"刷新拍品信息：1002");
                }else{
                	LogUtil.myE(myTag+",刷新拍品信息失败"+",code:"+code);
                }
            }
        };

        // 更新行业动态列表
        newsListReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                Bundle findBundle = intent.getExtras();
                String code = findBundle.getString("BUNDLE_EXCEPTION_FLAG");
                if(code !=null && code.equals("1001")){
                	// Unlike the friend-circle receiver, this turns paging on for any "1001"
                	// reply, even one with no items.
                	canLoadMore = true;
                	// Page 1 clears the old news before appending, so a refresh replaces the list.
                	if(pageIndex == 1){//首次进入
                		if(activityInfoList != null){
                        	activityInfoList.clear();
                        }
                	}
                	ArrayList<FindNewsInfo> newActivityInfoList = findBundle.getParcelableArrayList("BUNDLE_OBJECT");
                	activityInfoList.addAll(newActivityInfoList);
                	// setColumnInfoList is given the shared static list after the new items are
                	// appended to it.
                	findAdapter.setColumnInfoList(activityInfoList);
                }else if(code !=null && code.equals("1002")){
            		// 其他返回码，可以关闭上拉加载更多
                	canLoadMore = false;
                	if(pageIndex == 1){//首次进入
                		if(activityInfoList != null){
                        	activityInfoList.clear();
                        }
                	}
                	findAdapter.notifyDataSetChanged();
                }else {
                	LogUtil.myD(myTag + ",获取行业动态失败,code："+code);
                	MyAndroidUtils.returnCodePrompt(mActivity,code,findBundle);
                	// Same rollback as for posts: a failed page is asked for again on the next
                	// pull-up.
                	if(pageIndex > 1){// 失败的页下次加载更多时重新请求
                		pageIndex --;
                	}
                }
                mRefreshView.refreshComplete();
            }
        };
        // 获取拍友圈这边的广告
        friendADReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                Bundle findBundle = intent.getExtras();
                String code = findBundle.getString("BUNDLE_EXCEPTION_FLAG");
                // Ads are applied only when the list is non-empty; "1002" and errors are just
                // logged, so the adapter keeps whatever ads it already had.
                if(code !=null && code.equals("1001")){
                	adInfoList = new ArrayList<ADInfo>();
                	adInfoList = findBundle.getParcelableArrayList("BUNDLE_PAIPIN_CONTENT");
					if(adInfoList != null && adInfoList.size()>0){
						friendAllAdapter.setAdInfoList(adInfoList);
						friendAllAdapter.notifyDataSetChanged();
					}else{
						LogUtil.myD(myTag+"adInfoList is null");
					}
                }else if(code !=null && code.equals("1002")){
					LogUtil.myD(myTag+"暂无轮播图,code:"+code);
                }else {
                	LogUtil.myD(myTag + ",获取轮播图片失败,code："+code);
                }
            }
        };

        // Every receiver is registered here and unregistered in onDestroy. The first receiver and
        // the two after the fixed "BROADCAST_" receivers in the middle of this block listen on
        // myTag-based actions; the other five listen on fixed actions.
        MyAndroidUtils.registerAppReceiver(this, friendADReceiver, new IntentFilter(getAdInfoFlag));
        MyAndroidUtils.registerAppReceiver(this, newsListReceiver, new IntentFilter("BROADCAST_FIND_NEWS_LIST"));
        MyAndroidUtils.registerAppReceiver(this, getPaipinInfoReceiver, new IntentFilter("BROADCAST_NEWEST_PAIPININFO2"));
        MyAndroidUtils.registerAppReceiver(this, refreshFriendReceiver, new IntentFilter("BROADCAST_DELETE_FRIEND_CIRCLE_REFRESH"));
        MyAndroidUtils.registerAppReceiver(this, allFriendCircleReceiver, new IntentFilter(getAllFriendCircleFlag));
        MyAndroidUtils.registerAppReceiver(this, headInfoReceiver, new IntentFilter(getTypeListFlag));
        MyAndroidUtils.registerAppReceiver(this, getMineInfoReceiver, new IntentFilter("BROADCAST_GET_MINEINFO_RESULT"));
        MyAndroidUtils.registerAppReceiver(this, getSendFriendsReceiver, new IntentFilter("BROADCAST_FRIEND_IS_SEND"));
     	
    }

    private void initData() {
        // Service singletons are fetched before any request; the title request, the first page
        // (tab 0, page 1, user id 0) and the ad request go out at once.
        friendCircleService = FriendCircleService.getInstance(this);
    	mineInfoService = MineInfoService.getInstance(this);
    	findService = FindService.getInstance(this);
        // Starts empty, so typePopup shows the "no category" toast until headInfoReceiver fills
        // the list.
        typeList = new ArrayList<>();
        headInfoService = HeadInfoService.getInstance(this);
        headInfoService.getTitleData("", getTypeListFlag);
        getFriendList();// 获取所有拍友圈
        friendCircleService.GetAdCarouselList(getAdInfoFlag);
        checkedMap = new HashMap<>();
        activityInfoList = new ArrayList<>();
        mResources = getResources();
        // Only a logged-in user is asked about posting rights, and the profile is fetched only
        // when the stored "NICKNAME" is empty; its reply is saved by getMineInfoReceiver.
        if(SharedPreferencesLogin.getInstance(this).alreadLogin()){
        	int userId = SharedPreferencesLogin.getInstance(this).getId();
        	friendCircleService.GetSendFriends(userId);
        	if(TextUtils.isEmpty(SharedPreferencesLogin.getInstance(this).getString("NICKNAME", ""))) {
				mineInfoService.GetCustomerInfoByUserID(userId);
			}
        }
    }
    
    /**
     * dialog 冻结信息
     * @param activity
     */
    public static void freezeDialog(Activity activity) {
        // Static so other screens can show it; it formats the static thawTime with
        // TimeUtil.Timestamp2Str. The button's listener is empty because an AlertDialog button
        // already dismisses the dialog.
        AlertDialog.Builder ab = new AlertDialog.Builder(activity);
        ab.setTitle("拍友圈冻结提示");
        ab.setMessage("解冻时间为："+TimeUtil.Timestamp2Str(thawTime));
        ab.setNeutralButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
            	
            }

        });
        ab.show();
    }

	private void initRefresh(){
    	// Default set-up for tab 0: a linear list around friendCircleInfoList. setLayoutManager
    	// swaps both the manager and the adapter when the tab changes.
    	mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        friendAllAdapter = new FriendCircleCommunionAdapter2(this,friendCircleInfoList);
        mRecyclerView.setAdapter(friendAllAdapter);

        mRefreshView.setOnRefreshListener(mRecyclerView, new RefreshView.OnRefreshListener() {
            @Override
            public void onLoadMoreBegin(PtrFrameLayout frame) {
            	// Pull-up does nothing while canLoadMore is false. Otherwise the page is raised
            	// first and then requested for the current tab.
            	if(canLoadMore){
	        		pageIndex ++;
	            	if(currentIndex == 0){
	                    // Tab 0 sends user id 0 and tab 2 sends the logged-in id. Both reply on
	                    // the same action, so allFriendCircleReceiver handles both.
	                    friendCircleService.GetCircleOfFriendsNew(hotChecked, timeChecked, typechecked, Constants.PAGESIZE, pageIndex, 0, getAllFriendCircleFlag);
	            	}else if(currentIndex == 1){
	            		findService.GetNewsList(Constants.PAGESIZE, pageIndex, "BROADCAST_FIND_NEWS_LIST");
	            	}else{
	            		friendCircleService.GetCircleOfFriendsNew(hotChecked, timeChecked, typechecked, Constants.PAGESIZE, pageIndex,SharedPreferencesLogin.getInstance(mActivity).getId(), getAllFriendCircleFlag);
	        		}
            	}
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // A refresh always restarts at page 1; only tab 0 also reloads the ads.
                pageIndex = 1;
            	if(currentIndex == 0){
                    friendCircleService.GetCircleOfFriendsNew(hotChecked, timeChecked, typechecked, Constants.PAGESIZE, pageIndex, 0, getAllFriendCircleFlag);
                    friendCircleService.GetAdCarouselList(getAdInfoFlag);
            	}else if(currentIndex == 1){
            		findService.GetNewsList(Constants.PAGESIZE, pageIndex, "BROADCAST_FIND_NEWS_LIST");
            	}else{
            		friendCircleService.GetCircleOfFriendsNew(hotChecked, timeChecked, typechecked, Constants.PAGESIZE, pageIndex,SharedPreferencesLogin.getInstance(mActivity).getId(), getAllFriendCircleFlag);
            	}
            }
        });
    }

    /**
     * Overridden so every way out of the screen, not only the toolbar arrow, plays the close
     * animation.
     */
    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(R.anim.h_scenecloseenter, R.anim.h_scenecloseexit);
    }

    @Override
    @OnClick({R.id.rl_zonghe,R.id.rl_time,R.id.rl_type,R.id.mImageView,
    	R.id.tv_friend_all,R.id.tv_news,R.id.tv_friend_mine})
    public void onClick(View view) {
        switch (view.getId()){
			case R.id.rl_zonghe:
				hotPopup();
				break;
			
			case R.id.rl_time:
				timePopup();
				break;
			
			case R.id.rl_type:
				typePopup();
				break;
			// 发布信息
			case R.id.mImageView:
				// Publishing is opened for a result so onActivityResult can reload the feed; a
				// logged-out user is sent to LoginActivity.
				if(SharedPreferencesLogin.getInstance(this).alreadLogin()){
					Intent intent = new Intent();
					intent.setClass(mActivity, FriendPublishActivity.class);
					startActivityForResult(intent, friend_publish_code);
				}else{
					Intent intent = new Intent();
					intent.setClass(mActivity, LoginActivity.class);
					startActivity(intent);
				}
				break;
				
			// 拍友圈
			case R.id.tv_friend_all:
				// setTitleBg must run before getFriendList: it sets currentIndex, which picks the
				// user id sent, and resets pageIndex to 1. Tab 0 also asks for ads again because
				// the adapter is rebuilt without them.
				if(notRepeatClick(0)){
					setTitleBg(0);
					getFriendList();
					friendCircleService.GetAdCarouselList(getAdInfoFlag);
				}
				break;
			// 行业动态
			case R.id.tv_news:
				if(notRepeatClick(1)){
					setTitleBg(1);
					// pageIndex was just reset to 1 by setTitleBg, so this loads the first news
					// page.
					findService.GetNewsList(Constants.PAGESIZE, pageIndex, "BROADCAST_FIND_NEWS_LIST");
				}
				break;
			// 我的
			case R.id.tv_friend_mine:
				// Tab 2 is entered only when MyAndroidUtils.pleaseLogin returns true, and is then
				// checked against the current tab.
				if(MyAndroidUtils.pleaseLogin(this)){
					if(notRepeatClick(2)){
						setTitleBg(2);
						getFriendList();
					}
				}
				break;
			default:
				break;
		}
    }

    /**
     * 如果到了同一个栏目就不做操作了
     * @param clickIndex
     * @return
     */
    private boolean notRepeatClick(int clickIndex) {
		// Tapping the tab already shown does nothing, so the list is not reloaded or rebuilt.
		if(currentIndex == clickIndex){
			LogUtil.myD(myTag+"已经在本栏目了，点啥。。。");
			return false;
		}
		return true;
	}
    
    /**
     * 设置布局方式
     */
    private void setLayoutManager() {
		// The news tab uses a two-column staggered grid and is built only once while that adapter
		// stays attached; switching from news back to news never happens because notRepeatClick
		// blocks it.
		if(currentIndex == 1){// 行业动态
			if(mRecyclerView.getAdapter() instanceof FindNewsAdapter){
				LogUtil.myD(myTag+"瀑布流adapter设置过了");
			}else{
				adapterRecovery();
				findAdapter = new FindNewsAdapter(mActivity,activityInfoList);
				mRecyclerView.setLayoutManager(new StaggeredGridLayoutManager(2,StaggeredGridLayoutManager.VERTICAL));
				mRecyclerView.setAdapter(findAdapter);;
			}
			
		}else{// 拍友圈
			// Tabs 0 and 2 always get a fresh FriendCircleCommunionAdapter2 over the same
			// friendCircleInfoList. Old posts stay visible until the reply arrives, and ads set on
			// the previous adapter are not copied over.
			adapterRecovery();
	    	mRecyclerView.setLayoutManager(new LinearLayoutManager(mActivity));
			friendAllAdapter = new FriendCircleCommunionAdapter2(mActivity,friendCircleInfoList);
			mRecyclerView.setAdapter(friendAllAdapter);
		}
	}
    /**
     * 回收列表
     */
    private void adapterRecovery(){
    	// Calls memoryRecovery on each adapter that exists before a new one takes its place.
    	if(findAdapter != null){
    		findAdapter.memoryRecovery();
    	}
    	if(friendAllAdapter != null){
    		friendAllAdapter.memoryRecovery();
    	}
    }

	private void setTitleBg(int index){
    	// currentIndex must be set first, because setLayoutManager and setCurrentIndex both read
    	// it.
    	currentIndex = index;
		setLayoutManager();
    	if(friendAllAdapter != null){
    		friendAllAdapter.setCurrentIndex(currentIndex);
    	}
    	pageIndex = 1;
    	// Switching tabs clears the category filter but keeps the hot and time sort choices.
    	if(checkedMap != null){
    		checkedMap.clear();
    		typechecked = "";
    	}
        // setBounds is needed because setCompoundDrawables, unlike the WithIntrinsicBounds
        // variant, draws with the drawable's own bounds.
        Drawable bottomDrawableRed = mResources.getDrawable(R.drawable.indicator_bar_red);
        bottomDrawableRed.setBounds(0, 0,
        		bottomDrawableRed.getMinimumWidth(),
        		bottomDrawableRed.getMinimumHeight());

        Drawable bottomDrawableBlack = mResources.getDrawable(R.drawable.indicator_bar_black);
        bottomDrawableBlack.setBounds(0, 0,
        		bottomDrawableBlack.getMinimumWidth(),
        		bottomDrawableBlack.getMinimumHeight());

        int whiteColor = mResources.getColor(R.color.white);
        int greyColor = mResources.getColor(R.color.tv_friend_title);

        // The chosen tab gets white text and the red bar, the other two get grey text and the
        // black bar. The filter bar and publish button are shown only on tab 0.
        switch (currentIndex) {
		case 0:
			tvFriendAll.setTextColor(whiteColor);
			tvFriendMine.setTextColor(greyColor);
			tvNews.setTextColor(greyColor);
	        tvFriendAll.setCompoundDrawables(null, null, null, bottomDrawableRed);
	        tvFriendMine.setCompoundDrawables(null, null, null, bottomDrawableBlack);
	        tvNews.setCompoundDrawables(null, null, null, bottomDrawableBlack);
	        llQueryCondition.setVisibility(View.VISIBLE);
	        mImageView.setVisibility(View.VISIBLE);
			break;
		case 1:
			tvFriendAll.setTextColor(greyColor);
			tvFriendMine.setTextColor(greyColor);
			tvNews.setTextColor(whiteColor);
	        tvFriendAll.setCompoundDrawables(null, null, null, bottomDrawableBlack);
	        tvFriendMine.setCompoundDrawables(null, null, null, bottomDrawableBlack);
	        tvNews.setCompoundDrawables(null, null, null, bottomDrawableRed);
	        llQueryCondition.setVisibility(View.GONE);
	        mImageView.setVisibility(View.GONE);
			break;
		case 2:
			tvFriendAll.setTextColor(greyColor);
			tvFriendMine.setTextColor(whiteColor);
			tvNews.setTextColor(greyColor);
	        tvFriendAll.setCompoundDrawables(null, null, null, bottomDrawableBlack);
	        tvFriendMine.setCompoundDrawables(null, null, null, bottomDrawableRed);
	        tvNews.setCompoundDrawables(null, null, null, bottomDrawableBlack);
	        llQueryCondition.setVisibility(View.GONE);
	        mImageView.setVisibility(View.GONE);
			break;
		default:
			break;
		}
    }

    // 综合排序下拉菜单
    public void hotPopup() {
      final String[] hotString = mResources.getStringArray(R.array.friend_hot);
        // Opens a list under rlZonghe; the arrow turns up while the popup is open and back down
        // when it is dismissed.
        ActionWindow.popup3(this, rlZonghe, R.layout.popup_type_list, 123, 0, new ActionWindow.OnActionListener() {
            @Override
            public void onShow(final PopupWindow pop, final long uid, View content) {
                ivZonghe.setImageResource(R.drawable.arrow_up_red);
                ListView mListView = (ListView)  content.findViewById(R.id.mListView);
                if(hotString !=null && hotString.length>0){
                    // hotChecked is passed so the adapter can mark the current choice.
                    mListView.setAdapter(new FriendHotAdapter(mActivity, hotString,hotChecked,R.layout.popup_item_friend_hot));
                }
                mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    	pop.dismiss();
                        LogUtil.myD(myTag+"selected:"+hotString[position]);
		                // The position is stored plus one so 0 can keep meaning "none": the second
		                // entry gives hotChecked 2 and resets timeChecked to 0 before page 1 is
		                // reloaded.
		                hotChecked = position+1;
		                timeChecked = 0;
		                pageIndex = 1;
		                getFriendList();
                    }
                });
            }
            @Override
            public void onDismiss(PopupWindow pop, long uid, View content) {
                LogUtil.myD("dismiss");
                ivZonghe.setImageResource(R.drawable.arrow_down_black);
            }
        });
    }

    public void timePopup() {
      final String[] timeString = mResources.getStringArray(R.array.friend_time);
        // Works like hotPopup, with the time options, ivTime as the arrow and timeChecked as the
        // choice; it is anchored on rlZonghe as well.
        ActionWindow.popup3(this, rlZonghe, R.layout.popup_type_list, 123, 0, new ActionWindow.OnActionListener() {
            @Override
            public void onShow(final PopupWindow pop, final long uid, View content) {
                ivTime.setImageResource(R.drawable.arrow_up_red);
                ListView mListView = (ListView)  content.findViewById(R.id.mListView);
                if(timeString !=null && timeString.length>0){
                    mListView.setAdapter(new FriendHotAdapter(mActivity, timeString,timeChecked,R.layout.popup_item_friend_time));
                }
                mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    	pop.dismiss();
		                // For example, the first time entry gives timeChecked 1, and hotChecked
		                // drops to 0.
		                timeChecked = position+1;
		                hotChecked = 0;
		                pageIndex = 1;
		                getFriendList();
                    }
                });
            }
            @Override
            public void onDismiss(PopupWindow pop, long uid, View content) {
                LogUtil.myD("dismiss");
                ivTime.setImageResource(R.drawable.arrow_down_black);
            }
        });
    }

    private void typePopup(){
        // A new adapter is built over the current typeList each time the popup opens, and it is
        // released when the popup is dismissed.
        final FriendTypeAdapter friendTypeAdapter = new FriendTypeAdapter(mActivity,typeList);
        RightPopupWindow.popup(this, rlType, R.layout.popup_friend_type_view, new RightPopupWindow.OnActionListener() {
            @Override
            public void onShow(final PopupWindow pop, final long uid, View content) {
            	GridView gridView = (GridView)  content.findViewById(R.id.gv_type);
            	Button btn_cancel = (Button)content.findViewById(R.id.btn_cancel);
            	Button btn_ok = (Button)content.findViewById(R.id.btn_ok);
            	// With no categories the grid stays empty and only a toast appears; the buttons
            	// still work.
            	if(typeList!=null && typeList.size()>0){
            		gridView.setAdapter(friendTypeAdapter);
            	}else{
            		MyAndroidUtils.showShortToast(mActivity, "暂无分类");
            	}
            	btn_cancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                		// Cancel clears every checked key, so getType returns "" and page 1
                		// reloads without a category filter.
                		if(checkedMap!=null){
                			checkedMap.clear();
                		}else{
                			LogUtil.myD(myTag+"checkedMap is null");
                		}
                		typechecked = getType();
                		pageIndex = 1;
                		getFriendList();
                    	pop.dismiss();
                    }
            	});
            	btn_ok.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                    	// OK applies whatever keys are in checkedMap at that moment as the filter.
                    	typechecked = getType();
                    	pageIndex = 1;
                    	getFriendList();
		                LogUtil.myD(myTag+"typechecked："+typechecked);
                    	pop.dismiss();
                    }
            	});
            }
            @Override
            public void onDismiss(PopupWindow pop, long uid, View content) {
                LogUtil.myD("dismiss");
                GridView gridView = (GridView)  content.findViewById(R.id.gv_type);
                // Detaches the grid before releasing the adapter, so the released adapter is no
                // longer bound to the view.
                gridView.setAdapter(null);
                friendTypeAdapter.memoryRecovery();
            }
        });
    }
    
    // 获取拍友圈列表
    private void getFriendList() {
    	// Tab 0 asks with user id 0; any other tab asks with the logged-in id. The request uses
    	// the current filters and pageIndex, so callers set those first.
    	if(currentIndex == 0){
            friendCircleService.GetCircleOfFriendsNew(hotChecked, timeChecked, typechecked, Constants.PAGESIZE, pageIndex, 0, getAllFriendCircleFlag);
    	}else{
            friendCircleService.GetCircleOfFriendsNew(hotChecked, timeChecked, typechecked, Constants.PAGESIZE, pageIndex,SharedPreferencesLogin.getInstance(mActivity).getId(), getAllFriendCircleFlag);
    	}
	}

    // 拼接分类字符串
	private String getType() {
		 String type = "";
	     String split = ",";
	     if(checkedMap !=null) {
	         // Only the keys are used. Keys 3 and 7 give "3,7," and then "3,7" once the last comma
	         // is cut; the order follows the HashMap's iteration order. An empty map gives "".
	         Iterator<Map.Entry<Integer, String>> iter = checkedMap.entrySet().iterator();
	          while (iter.hasNext()) {
	        	  Map.Entry<Integer, String> entry = iter.next();
		          Object key = entry.getKey();
		          type = type+key+split;
                  }
	          if (type.endsWith(split)) {
	              int s = type.lastIndexOf(split);
	              LogUtil.myD(myTag+"split:"+s);
	              type = type.substring(0, s);
	          }
          }else{
        	  LogUtil.myD(myTag+"checkedMap is null");
          }
		return type;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// After a successful publish, page 1 is reloaded with timeChecked 1, the value the time
		// popup stores for its first entry; hotChecked is left as it was.
		if (requestCode == friend_publish_code && resultCode == RESULT_OK) {
			pageIndex = 1;
			timeChecked = 1;
			getFriendList();
		}else{
			LogUtil.myD(myTag+"requestCode:"+requestCode+",resultCode:"+resultCode);
		}
	}

    @Override
    protected void onDestroy() {
        super.onDestroy();
        typechecked = "";
        // Every receiver registered in initReceiver is unregistered here.
        MemoryRecoveryUtil.unregisterMyReceiver(this, headInfoReceiver);
        MemoryRecoveryUtil.unregisterMyReceiver(this, getMineInfoReceiver);
        MemoryRecoveryUtil.unregisterMyReceiver(this, refreshFriendReceiver);
        MemoryRecoveryUtil.unregisterMyReceiver(this, allFriendCircleReceiver);
        MemoryRecoveryUtil.unregisterMyReceiver(this, getSendFriendsReceiver);
        MemoryRecoveryUtil.unregisterMyReceiver(this, getPaipinInfoReceiver);
        MemoryRecoveryUtil.unregisterMyReceiver(this, newsListReceiver);
        MemoryRecoveryUtil.unregisterMyReceiver(this, friendADReceiver);
        MemoryRecoveryUtil.setObjectNull(headInfoService);
        MemoryRecoveryUtil.setObjectNull(friendCircleService);
        MemoryRecoveryUtil.setObjectNull(mineInfoService);
        MemoryRecoveryUtil.setObjectNull(mineInfoService);
        MemoryRecoveryUtil.setObjectNull(findService);
        MemoryRecoveryUtil.setObjectNull(mResources);
        // The static adapter and checkedMap are released and set to null, so outside code must
        // expect null after this screen is gone; the static activityInfoList is only cleared.
        if(friendAllAdapter !=null){
            friendAllAdapter.memoryRecovery();
            friendAllAdapter = null;
        }
        if(findAdapter != null){
        	findAdapter.memoryRecovery();
        	findAdapter = null;
        }
        if(checkedMap!=null){
            checkedMap.clear();
            checkedMap = null;
        }
        MemoryRecoveryUtil.clearList(friendCircleInfoList);
        MemoryRecoveryUtil.clearList(typeList);
        MemoryRecoveryUtil.clearList(activityInfoList);
        MemoryRecoveryUtil.clearList(adInfoList);
        // Paging and sort state go back to their starting values.
        pageIndex = 1;
        canLoadMore = false;
        hotChecked = 0;
        timeChecked = 0;
        GlideUtils.cleanAll(this);
    }
}
