/*
 * Shows tomorrow's auction lots as a scrolling row of category radio buttons, with an indicator
 * under the checked one and a child fragment listing that category. Category titles come from
 * HeadInfoService, either from its local list or from a fetch whose result arrives as a broadcast
 * on BROCASTFLAG, which headInfoReceiver turns into buttons. Once every new button's posted
 * runnable has run, gotoListByCateid clicks the button for Constants.outLink_cateid, or the first
 * one, and the RadioGroup listener then drives gotoPoint. Further broadcasts and a popup grid
 * opened from the arrow icon select categories the same way; onDestroy unregisters the four
 * receivers and drops references.
 */
package com.lorneno.qipai.fragment.auction;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.lorneno.qipai.R;
import com.lorneno.qipai.constants.Constants;
import com.lorneno.qipai.dao.SharedPreferencesRole;
import com.lorneno.qipai.data.NavigationInfo;
import com.lorneno.qipai.data.SortFilterInfo;
import com.lorneno.qipai.fragment.BaseFragment;
import com.lorneno.qipai.myService.HeadInfoService;
import com.lorneno.qipai.tools.business.MyAndroidUtils;
import com.lorneno.qipai.tools.common.ImageUtil;
import com.lorneno.qipai.tools.common.LogUtil;
import com.lorneno.qipai.ui.MyPopupWindow.ActionWindow;
import com.lorneno.qipai.ui.SyncHorizontalScrollView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 明天拍品
 * 
 */
public class TomorrowFragment extends BaseFragment implements View.OnClickListener {
	public static final String FRAGMENT_TAG = "TomorrowFragment";

	/**
	 * Child fragment manager, so the category list fragment lives inside this fragment's own view;
	 * ft keeps only the latest transaction.
	 */
	private FragmentManager fm;
	private FragmentTransaction ft;
	// 公告
	private RelativeLayout rv_horn;
	private TextView tv_horn_close;
	private TextView tv_horn;
	// 广播
	// 头部标题列表
	private BroadcastReceiver headInfoReceiver;
	/**
	 * Jumps to the first category when "BROADCAST_GOTO_ALL_PAIPIN" arrives.
	 */
	private BroadcastReceiver allPaipinReceiver;
	/**
	 * Relays the tomorrow link broadcast to the category-list broadcast that
	 * paipinOthercateReceiver handles.
	 */
	private BroadcastReceiver openTommorrowReceiver;
	
	private BroadcastReceiver paipinOthercateReceiver;
	// 上下文变量
	private Activity mContext;
	// 广播前缀
	private final String BROCASTFLAG = myTag + "BROADCAST_HEAD_TITLE";
	private LayoutInflater mInflater;
	// 导航viewgroup
	private RelativeLayout rl_nav;
	
	int checkColor;
	int unCheckColor;
	
	// 可横向滚动的view
	private SyncHorizontalScrollView mHsv;
	// 导航标题
	private RadioGroup rg_nav_content;
	// 标题下面的游标图标
	private ImageView iv_nav_indicator;
	// 右侧用于下拉列表的箭头图标
	private ImageView iv_nav_right;
	// 拍品分类id
	private int typeId;
	// 拍品分类位置
	private String position = Constants.TYPE_FLAG_TOMORROW;
	// 上一个指示器的位置
	private int currentIndicatorLeft = 0;
	// 头部标识标题列表
	private List<NavigationInfo> typeList = new ArrayList<NavigationInfo>();
	/**
	 * Category ids as strings, in the same order as typeList and the button ids, so indexOf on an
	 * id gives a button index; null until the first initNavigationHSV.
	 */
	private List<String> cateList = null;
	private static final int bg = R.color.auction_title_selected_bg;
	/**
	 * Counts the posted button runnables that have run since the last rebuild; checkChildren
	 * compares it with typeList.size().
	 */
	private int loadingCount = 0;

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		mContext = activity;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Created again with each view, together with a fresh SortFilterInfo, so sort and filter
		// choices reset whenever the view is rebuilt.
		fm = getChildFragmentManager();
		mInflater = LayoutInflater.from(getActivity());
		View newsLayout = inflater.inflate(R.layout.fragment_head_tomorrow, container, false);
		Constants.sortFilterInfo = new SortFilterInfo();
		findViewById(newsLayout);
		initView();
		initNavigationView();
		// The first open always fetches titles, and the result arrives later through
		// headInfoReceiver. Later opens reuse the local list, but a list with one entry or none
		// counts as not loaded and is fetched again.
		if (Constants.FIRST_OPEN_TOMORROW) {
			Constants.FIRST_OPEN_TOMORROW = false;
			HeadInfoService.getInstance(mContext).getTitleData(position, BROCASTFLAG);
		} else {
			typeList = HeadInfoService.getInstance(mContext).getLocalTitleList(position);
			if (typeList != null && typeList.size() > 1) {
				initNavigationHSV();
				// setListener must be attached before the buttons' posted runnables run on the
				// main thread, because their final performClick only reaches gotoPoint through
				// this listener.
				setListener();
			} else {
				HeadInfoService.getInstance(mContext).getTitleData(position, BROCASTFLAG);
			}
		}
		return newsLayout;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// If this runs again for the same instance, the old receivers are unregistered before the
		// fields are replaced, so no receiver is left registered twice.
		if (headInfoReceiver != null) {
			mContext.unregisterReceiver(headInfoReceiver);
			mContext.unregisterReceiver(allPaipinReceiver);
			mContext.unregisterReceiver(openTommorrowReceiver);
			mContext.unregisterReceiver(paipinOthercateReceiver);
		}
		
		openTommorrowReceiver = new BroadcastReceiver() {

			@Override
			public void onReceive(Context context, Intent intent) {
				Intent mIntent = new Intent();
				mIntent.setAction("BROADCAST_OUT_LINK_GOTO_TOMORROW_LIST");
				mContext.sendBroadcast(mIntent);
			}
		};
		
		// Replaces typeList with the fetched titles, rebuilds the buttons and attaches the checked
		// listener, the same steps as the local-list path in onCreateView.
		headInfoReceiver = new BroadcastReceiver() {

			@Override
			public void onReceive(Context context, Intent intent) {
				Bundle myBundle = intent.getExtras();
				typeList = myBundle.getParcelableArrayList("BUNDLE_PAIPIN_TITLE");
				initNavigationHSV();
				setListener();
			}
		};
		allPaipinReceiver = new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				gotoPoint(0);
			}
		};
		paipinOthercateReceiver = new BroadcastReceiver() {
			
			@Override
			public void onReceive(Context context, Intent intent) {
				gotoListByCateid();
			}
		};
		// 注册头部分类广播
		MyAndroidUtils.registerAppReceiver(mContext, headInfoReceiver, new IntentFilter(BROCASTFLAG));
		// 注册全部拍品广播
		MyAndroidUtils.registerAppReceiver(mContext, allPaipinReceiver, new IntentFilter("BROADCAST_GOTO_ALL_PAIPIN"));
		// 注册外部链接（明天拍品）
		MyAndroidUtils.registerAppReceiver(mContext, openTommorrowReceiver, new IntentFilter("BROADCAST_OUT_LINK_GOTO_TOMORROW"));
		// 注册外部链接（明天拍品分类列表）
		MyAndroidUtils.registerAppReceiver(mContext, paipinOthercateReceiver, new IntentFilter("BROADCAST_OUT_LINK_GOTO_TOMORROW_LIST"));
	}

	/**
	 * Must run before initView and initNavigationView, which use the views bound here.
	 */
	private void findViewById(View view) {
		// 导航view
		rl_nav = (RelativeLayout) view.findViewById(R.id.rl_nav);
		// 可横向滚动的view
		mHsv = (SyncHorizontalScrollView) view.findViewById(R.id.mHsv);
		// 导航标题
		rg_nav_content = (RadioGroup) view.findViewById(R.id.rg_nav_content);
		// 标题下面的游标图标
		iv_nav_indicator = (ImageView) view.findViewById(R.id.iv_nav_indicator);
		// 右侧用于下拉列表的箭头图标
		iv_nav_right = (ImageView) view.findViewById(R.id.iv_showAllType);
		
		// 公告
		rv_horn = (RelativeLayout) view.findViewById(R.id.rl_horn);
		tv_horn_close = (TextView) view.findViewById(R.id.tv_horn_close);
		tv_horn = (TextView) view.findViewById(R.id.tv_horn);
		
		// 选中的颜色
		checkColor = mContext.getResources().getColor(R.color.tv_checked_bg);
		// 未选中的颜色
		unCheckColor = mContext.getResources().getColor(R.color.tv_checked_nor_two);
	}

	private void initView() {
		rv_horn.setVisibility(View.VISIBLE);
		tv_horn_close.setOnClickListener(this);
		// The notice text comes from shared preferences, with an empty string when nothing is
		// stored.
		String horn_text = SharedPreferencesRole.getInstance(mContext).getString("TOMORROW_NOTIFICATION", "");
		tv_horn.setText(horn_text);
	}

	/**
	 * 顶部导航数据加载
	 */
	private void initNavigationView() {
		// 屏幕密度
		DisplayMetrics dm = new DisplayMetrics();
		getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
		// 设置HSV
		mHsv.setSomeParam(rl_nav, getActivity());
		// 箭头点击操作
		iv_nav_right.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				final long uid = 123;
				// Opens the category grid anchored on the scroll view; uid is passed through and
				// returned to both callbacks.
				ActionWindow.popup(mContext, mHsv, R.layout.popup_type_view, uid, new ActionWindow.OnActionListener() {

					@Override
					public void onDismiss(PopupWindow pop, long uid, View content) {
						Log.d("TomorrowFragment", "dismiss");
						((GridView) content.findViewById(R.id.gv_type)).setOnItemClickListener(null);
						// Clears the item listener and restores the downward arrow whenever the
						// popup closes.
						Bitmap oldBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.arrow_down);
						iv_nav_right.setImageBitmap(oldBitmap);
					}

					@Override
					public void onShow(final PopupWindow pop, long uid, View content) {
						// 旋转图片
						Bitmap oldBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.arrow_down);
						// Shows the turned arrow while the popup is open.
						Bitmap bm = ImageUtil.toturn(oldBitmap);
						iv_nav_right.setImageBitmap(bm);
						
						GridView gridView = (GridView) content.findViewById(R.id.gv_type);
						ArrayList<HashMap<String, Object>> imagelist = new ArrayList<HashMap<String, Object>>();
						// Grid items follow typeList order, so a grid position is also a typeList
						// index and a button id. With an empty or null list no adapter is set.
						if (typeList != null && typeList.size() > 0) {
							for (int i = 0; i < typeList.size(); i++) {
								HashMap<String, Object> map = new HashMap<String, Object>();
								map.put("itemText", typeList.get(i).getTitle());
								imagelist.add(map);
							}
							SimpleAdapter adpter = new SimpleAdapter(mContext, imagelist,
									R.layout.popup_type_view_item, new String[] { "itemText" },
									new int[] { R.id.textView_ItemText });
							gridView.setAdapter(adpter);
						}
						
						gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

							@Override
							public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

								// Checks the matching button and loads its category, then closes
								// the popup.
								gotoPoint(position);
								pop.dismiss();
								Bitmap oldBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.arrow_down);
								iv_nav_right.setImageBitmap(oldBitmap);
							}

						});

					}
				});

			}
		});

	}
	
	/**
	 * 添加分类条目
	 */
	private void initNavigationHSV() {
		//重新加载数据时需要置空
		loadingCount = 0;
		// Old buttons are removed because headInfoReceiver can rebuild the row while the view is
		// alive.
		rg_nav_content.removeAllViews();
		if (typeList != null) {
			cateList = new ArrayList<String>();
			for (int i = 0; i < typeList.size(); i++) {
				RadioButton rb = (RadioButton) mInflater.inflate(R.layout.nav_radiogroup_item, null);
				rb.setChecked(false);
				NavigationInfo info = typeList.get(i);
				cateList.add(""+info.getId());
				// The button id equals its index, so the checkedId the RadioGroup reports is
				// directly an index into typeList.
				rb.setId(i);
				rb.setText(info.getTitle());
				rb.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
				rb.setPadding(15, 0, 15, 0);
				rb.setBackgroundColor(getResources().getColor(R.color.auction_title_selected_bg));
				rg_nav_content.addView(rb);
				// Each runnable runs after the current main-thread work. Only the last one finds
				// loadingCount equal to the list size and opens a category; for example, with 5
				// buttons the fifth runnable sees 5 == 5.
				rb.post(new Runnable() {
					@Override
					public void run() {
						loadingCount ++;
						if(checkChildren()){
							gotoListByCateid();
						}
					}
				});
			}
		}
	}
	
	//全部分类按钮点击后 会重新加载数据  这里说明添加完毕
	private boolean checkChildren(){
		// The count is reset to 0 on each rebuild, so a rebuild has to finish all of its own
		// runnables before this is true.
		return typeList != null &&  loadingCount == typeList.size();
	}
	
	//外部分类点击
	private void gotoListByCateid(){
		//拿到cate的id
		if(cateList != null){
			// Finds the linked category's button index; for example, cateList ["3","7","9"] with
			// id "7" gives 1. An empty or unknown id gives -1, which falls back to button 0.
			int cateIndex = cateList.indexOf(Constants.outLink_cateid);
			// Cleared so that later rebuilds open the first category instead of the old link.
			Constants.outLink_cateid = ""; // 使用完置空
			if(cateIndex < 0){
				cateIndex = 0;
			}
			RadioButton rb = (RadioButton) rg_nav_content.getChildAt(cateIndex);
			if (rb != null) {
				// Clicking an unchecked radio button checks it, and the RadioGroup listener then
				// calls gotoPoint. Clicking a button that is already checked changes nothing and
				// fires no callback.
				rb.performClick();
			}
		}else{
			LogUtil.myD("cateList is null");
		}
	}

	private void setListener() {

		rg_nav_content.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				gotoPoint(checkedId);
			}
		});

	}

	private void gotoPoint(int position) {
		// An index past the end, such as a grid position left from an older list, is ignored.
		if (typeList == null || position >= typeList.size()) {
			return;
		}
		smoothScroll(position);
		// 切换显示的fragment
		typeId = typeList.get(position).getId();
		checkedFragment(typeId);
	}

	/**
	 * 点击导航
	 * 
	 * @param position
	 */
	private void smoothScroll(int position) {
		RadioButton rb_type = (RadioButton) rg_nav_content.getChildAt(position);
		if (rb_type != null) {
			rb_type.setChecked(true);
			// Animates from the last indicator position to the new button's left edge. fillAfter
			// keeps the indicator drawn at the end point, which is also where the next animation
			// starts from currentIndicatorLeft.
			TranslateAnimation animation = new TranslateAnimation(currentIndicatorLeft, rb_type.getLeft(), 0f, 0f);
			animation.setInterpolator(new LinearInterpolator());
			animation.setDuration(300);
			animation.setFillAfter(true);
			// 执行位移动画
			iv_nav_indicator.startAnimation(animation);
			ViewGroup.LayoutParams cursor_Params = iv_nav_indicator.getLayoutParams();
			// A button that has not been laid out yet reports width 0, so a width of 80 px is used
			// instead.
			if (rb_type.getWidth() > 0) {
				cursor_Params.width = rb_type.getWidth();
			} else {
				cursor_Params.width = 80;
			}
			cursor_Params.height = 5;
			iv_nav_indicator.setLayoutParams(cursor_Params);
			//中心化
			currentIndicatorLeft = rb_type.getLeft();
			int smoothPosition = position > 1 ? currentIndicatorLeft : 0;
			// Scrolls so the chosen button lines up with the left edge of the third button. For
			// example, with the third button at left 200 and the chosen one at 500, it scrolls to
			// 300. Positions 0 and 1 use 0, which gives a negative target. With fewer than three
			// buttons there is no third button, and the scroll goes to 0.
			RadioButton rb_third = (RadioButton) rg_nav_content.getChildAt(2);
			int moveX = rb_third != null ? smoothPosition - rb_third.getLeft() : 0;
			mHsv.smoothScrollTo(moveX, 0);
		}
	}

	/**
	 * 加载对应的fragment
	 * 
	 * @param checkedId
	 */
	private void checkedFragment(int checkedId) {
		// The value passed here is the category id taken from typeList, not a list position.
		getTomorrowItemFragment(checkedId);
	}

	/**
	 * 加载明天拍品分类列表
	 */
	private void getTomorrowItemFragment(int position) {
		// Each selection replaces the child in mNoScrollViewPager with a new instance.
		// commitAllowingStateLoss commits even after the state has been saved, at the risk that
		// this change is not restored.
		ft = fm.beginTransaction();
		ft.replace(R.id.mNoScrollViewPager, TomorrowItemFragment.newInstance(position));
		ft.commitAllowingStateLoss();

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Hides the notice and records the closed state in the shared Constants.SHOW_HORN flag.
		case R.id.tv_horn_close:
			rv_horn.setVisibility(View.GONE);
			Constants.SHOW_HORN = false;
			break;

		}
	}

	@Override
	public void onDestroy() {
		LogUtil.myD("切换时销毁了2");
		super.onDestroy();
		// Undoes the four registrations made in onActivityCreated.
		mContext.unregisterReceiver(headInfoReceiver);
		mContext.unregisterReceiver(allPaipinReceiver);
		mContext.unregisterReceiver(paipinOthercateReceiver);
		mContext.unregisterReceiver(openTommorrowReceiver);
		// Drops the context, the views and the listeners so this destroyed instance no longer
		// holds them.
		if (fm != null) {
			fm = null;
		}
		if (ft != null) {
			ft = null;
		}
		if (mContext != null) {
			mContext = null;
		}
		if (rv_horn != null) {
			rv_horn = null;
		}
		if (tv_horn_close != null) {
			tv_horn_close.setOnClickListener(null);
			tv_horn_close = null;
		}
		if (mHsv != null) {
			mHsv = null;
		}
		if (rg_nav_content != null) {
			rg_nav_content.setOnCheckedChangeListener(null);
			rg_nav_content = null;
		}
		if (mInflater != null) {
			mInflater = null;
		}
		if (iv_nav_indicator != null) {
			iv_nav_indicator = null;
		}
		if (iv_nav_right != null) {
			iv_nav_right = null;
		}
		// With typeList null, gotoPoint and checkChildren treat it as having no categories.
		if (typeList != null) {
			typeList.clear();
			typeList = null;
		}
		if (cateList != null) {
			cateList.clear();
			cateList = null;
		}
	}
}
