/*
 * Shows the detail screen for one auction item: it reads the item from the launching Intent's
 * extras, places a top and a bottom fragment, and asks service singletons for data whose results
 * come back as broadcasts. initReceiver sets up four receivers that route those results. Item info
 * rebuilds the fragments, and picture lists go to the top or bottom fragment by flag. Like results
 * update the like icon and count, and comment results trigger a reload of the first comment page.
 * The pull-to-refresh frame requests comment pages through the static paging fields, and onDestroy
 * unregisters every receiver.
 */
package com.lorneno.qipai.activity.tomorrow;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.lorneno.qipai.R;
import com.lorneno.qipai.activity.basic.BasicActivity;
import com.lorneno.qipai.constants.Constants;
import com.lorneno.qipai.dao.SharedPreferencesLogin;
import com.lorneno.qipai.data.PaiPinCommentInfo;
import com.lorneno.qipai.data.PaiPinInfo;
import com.lorneno.qipai.data.SysPicInfo;
import com.lorneno.qipai.fragment.auction.tomorrow.TomorrowBottomFragment;
import com.lorneno.qipai.fragment.auction.tomorrow.TomorrowTopFragment;
import com.lorneno.qipai.myService.CommonService;
import com.lorneno.qipai.myService.PaiPinCommentInfoService;
import com.lorneno.qipai.myService.SysPicService;
import com.lorneno.qipai.myService.TodayInfoService;
import com.lorneno.qipai.myService.TomorrowInfoService;
import com.lorneno.qipai.service.MyBroadcastReceiver;
import com.lorneno.qipai.tools.DetailUtils;
import com.lorneno.qipai.tools.ServiceUtils;
import com.lorneno.qipai.tools.business.MyAndroidUtils;
import com.lorneno.qipai.tools.common.LogUtil;
import com.lorneno.qipai.tools.common.MemoryRecoveryUtil;
import com.lorneno.qipai.tools.common.StringTool;
import com.lorneno.qipai.ui.MyPopupWindow.CommentWindow;
import com.lzy.widget.VerticalSlide;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler2;

import java.util.ArrayList;

public class TomorrowDetailActivity extends BasicActivity {
	// ptr下拉刷新
	public static int pageIndex = 1;
	/**
	 * Static, like pageIndex, so all instances of this activity share the paging state; while this
	 * is false, a pull-up only closes the gesture and requests no page.
	 */
	public static boolean canLoadMore = false;


	@BindView(R.id.vertical_slide)
	VerticalSlide verticalSlide;
	@BindView(R.id.ptr_frame)
	PtrClassicFrameLayout mPtrFrame;
	@BindView(R.id.mToolbar)
	Toolbar mToolbar;
	@BindView(R.id.tv_title)
	TextView tvTitle;
	@BindView(R.id.iv_share)
	ImageView ivShare;
	@BindView(R.id.iv_like)
	ImageView ivLike;
	@BindView(R.id.tv_like_num)
	TextView tvLikeNum;
	@BindView(R.id.rl_like)
	RelativeLayout rlLike;
	@BindView(R.id.ll_comment)
	LinearLayout llComment;

	private BroadcastReceiver imageRecordReceiver;// 竞拍轮播图、竞拍详情图广播接收器
	private BroadcastReceiver refreshPaiPinReceiver;// 获取竞拍信息广播接收器
	private MyBroadcastReceiver loveReceiver;// 点赞广播接收器
	private BroadcastReceiver AddCommentReceiver;// 添加评论广播接收器
	/**
	 * Extras of the launching Intent; initData reads from it directly, so the activity must be
	 * started with extras.
	 */
	private Bundle myBundle;
	private Activity mActivity;
	private Resources resources;
	private PaiPinInfo paiPinInfo;
	/**
	 * Set from the extras in the "tomorrow" flow, then overwritten by showFragment with the id of
	 * the shown item; every service request on this screen sends it.
	 */
	private int paiPinId;
	private TodayInfoService todayInfoService;
	private TomorrowInfoService tomorrowInfoService;
	private SysPicService sysPicService;
	private PaiPinCommentInfoService paiPinCommentInfoService;
	TomorrowTopFragment topFragment;// 顶部（图片）碎片
	TomorrowBottomFragment bottomFragment;// 底部（文字评论）碎片
	private ArrayList<PaiPinCommentInfo> paiPinCommentInfoList = new ArrayList<>();
	/**
	 * Replaced by each picture broadcast, so it holds whichever carousel or detail list arrived
	 * last.
	 */
	private ArrayList<SysPicInfo> picInfoList;// 竞拍轮播图List 和 详情图List

	/**
	 * The order matters: views must be bound before initToolbar touches them, and initData needs
	 * the services it creates before showFragment sends requests.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_tomorrow_detail);
		ButterKnife.bind(this);
		initToolbar();
		initData();
		initReceiver();
		initRefresh();// 初始化下拉刷新控件
	}

	/**
	 * Pull-down reloads comments from page 1, and pull-up asks for the next page. Both send a
	 * request to paiPinCommentInfoService and close the header at once, without waiting for the
	 * answer.
	 */
	private void initRefresh() {
		mPtrFrame.setVisibility(View.VISIBLE);
		// 水平滑动时禁用下拉
		mPtrFrame.disableWhenHorizontalMove(true);
		mPtrFrame.setPtrHandler(new PtrHandler2() {
			// 加载更多
			@Override
			public void onLoadMoreBegin(PtrFrameLayout frame) {
				// Example: with pageIndex at 2 and canLoadMore true, the pull-up raises it to 3
				// and requests page 3 of size Constants.PAGESIZE.
				if (canLoadMore) {
					pageIndex++;
					paiPinCommentInfoService.GetProductComment(SharedPreferencesLogin.getInstance(mActivity).getId(),
							paiPinId, Constants.PAGESIZE, pageIndex);
				}
				mPtrFrame.refreshComplete();
			}

			@Override
			public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
				// Pull-down is only allowed while the vertical slide is scrolled to its top, so it
				// does not compete with scrolling the content.
				return DetailUtils.viewIsTop(verticalSlide);
			}

			@Override
			public void onRefreshBegin(PtrFrameLayout frame) {
				// Resetting to 1 makes the next load-more continue from page 2.
				pageIndex = 1;
				paiPinCommentInfoService.GetProductComment(SharedPreferencesLogin.getInstance(mActivity).getId(),
						paiPinId, Constants.PAGESIZE, pageIndex);
				mPtrFrame.refreshComplete();
			}

			@Override
			public boolean checkCanDoLoadMore(PtrFrameLayout frame, View content, View footer) {
				// Load-more is only offered when the vertical slide reports it can be pulled up.
				return verticalSlide.canPullUp();
			}
		});
		mPtrFrame.setResistance(1.7f); // 移动阻力
		mPtrFrame.setRatioOfHeaderHeightToRefresh(1.2f);// 比率 * 头部区域的高度
		mPtrFrame.setDurationToClose(200);// 关闭动画所需要的时间
		mPtrFrame.setDurationToCloseHeader(1000);// 头部区域回到初始位置
		// 释放时刷新
		mPtrFrame.setPullToRefresh(false);
		// Keeps the header visible while refreshing; together with setPullToRefresh(false), a
		// refresh starts only when the finger is released.
		mPtrFrame.setKeepHeaderWhenRefresh(true);
	}

	/**
	 * 初始化一些对象等数据
	 */
	private void initData() {
		mActivity = this;
		resources = getResources();
		todayInfoService = TodayInfoService.getInstance(this);
		tomorrowInfoService = TomorrowInfoService.getInstance(this);
		sysPicService = SysPicService.getInstance(this);
		paiPinCommentInfoService = PaiPinCommentInfoService.getInstance(this);

		myBundle = getIntent().getExtras();
		paiPinInfo = myBundle.getParcelable("BUNDLE_PAIPIN_CONTENT");
		String flag = myBundle.getString("BUNDLE_DETAIL_FLAG");
		// Only the "tomorrow" flow fetches fresh item data. The answer arrives at
		// refreshPaiPinReceiver, which calls showFragment again with the new item.
		if ("tomorrow".equals(flag)) {
			paiPinId = myBundle.getInt("BUNDLE_PAIPIN_ID");
			// 异步获取竞拍信息
			todayInfoService.getPaiPinInfo(paiPinId);
		}
		// The item passed in the extras is shown at once. If it is missing, the screen stays empty
		// unless the "tomorrow" fetch later delivers one.
		if (paiPinInfo != null) {
			showFragment();

		} else {
			Log.e(myTag, "paiPinInfo为空");
		}

	}

	// 显示碎片
	private void showFragment() {
		// Can run twice, once from initData and once from refreshPaiPinReceiver. Each run sends
		// the picture, visit-count and remind/like requests again, but fragments are only created
		// on the first run, so they keep their first arguments.
		paiPinId = paiPinInfo.getId();
		// 竞拍轮播图、竞拍详情图整理
		String pic = paiPinInfo.getPicCarousel();
		String remark1 = paiPinInfo.getPicDetails();
		// The flag string travels back in the picture broadcast, letting imageRecordReceiver send
		// carousel pictures to the top fragment and detail pictures to the bottom one.
		if (!TextUtils.isEmpty(pic)) {
			sysPicService.getSysPic(pic, "IMG_RECEIVER_FLAG_CAROUSEL", 0);
		}
		if (!TextUtils.isEmpty(remark1)) {
			sysPicService.getSysPic(remark1, "IMG_RECEIVER_FLAG_DETAIL", 0);
		}
		// 访问量+1
		tomorrowInfoService.visitorVolume(paiPinId);
		// 提醒、点赞
		if (SharedPreferencesLogin.getInstance(this).alreadLogin()) {
			int userId = SharedPreferencesLogin.getInstance(this).getId();
			// 是否提醒
			todayInfoService.remindOrNot(userId, paiPinId);
			// 是否点赞
			tomorrowInfoService.loveOrNot(userId, paiPinId);
		}
		// 设置碎片的参数
		Bundle bundle = new Bundle();
		bundle.putParcelable("BUNDLE_PAIPIN_CONTENT", paiPinInfo);
		// 设置显示碎片
		if (topFragment == null) {
			topFragment = new TomorrowTopFragment();
			topFragment.setArguments(bundle);
		}
		if (bottomFragment == null) {
			bottomFragment = new TomorrowBottomFragment();
			bottomFragment.setArguments(bundle);
		}
		if (topFragment != null && bottomFragment != null) {
			// replace swaps whatever is in each frame, so a second showFragment call does not
			// stack duplicate fragments.
			FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
			transaction.replace(R.id.top_frame, topFragment);
			transaction.replace(R.id.bottom_frame, bottomFragment);
			transaction.commit();
		}
	}

	private void initReceiver() {
		refreshPaiPinReceiver = new BroadcastReceiver() {

			@Override
			public void onReceive(Context context, Intent intent) {
				Bundle myBundle = intent.getExtras();
				// Only "1001" carries a new item. "1002" is just logged, and any other code, null
				// included, shows an error toast.
				String code = myBundle.getString("BUNDLE_EXCEPTION_FLAG");
				if (code != null && code.equals("1001")) {
					paiPinInfo = myBundle.getParcelable("BUNDLE_OBJECT");
					if (paiPinInfo != null) {
						showFragment();
					}
				} else if (code != null && code.equals("1002")) {
					Log.d(myTag, "");
				} else {
					errorToast("刷新拍品信息失败", code);
				}
			}
		};
		// 接收receiver,取得轮播图、详情图等图片
		imageRecordReceiver = new BroadcastReceiver() {

			@Override
			public void onReceive(Context context, Intent intent) {
				Bundle myBundle = intent.getExtras();
				String code = myBundle.getString("BUNDLE_EXCEPTION_FLAG");
				// Any code other than "1001" skips the picture handling and shows an error toast
				// with the code.
				if (code != null && code.equals("1001")) {
					String flag = myBundle.getString("BUNDLE_OBJECT");
					picInfoList = new ArrayList<>();
					picInfoList = myBundle.getParcelableArrayList("BUNDLE_SYSPIC_INFO2");
					// A carousel list must be non-empty to be passed on, while a detail list is
					// passed even when empty, so the bottom fragment can clear its pictures.
					if (flag != null && flag.equals("IMG_RECEIVER_FLAG_CAROUSEL")) {
						if (picInfoList != null && picInfoList.size() > 0) {
							if (topFragment != null) {
								topFragment.setPicInfoList(picInfoList);
							} else {
								LogUtil.myD(myTag + "topFragment is null");
							}
						} else {
							Log.d(myTag, "没有轮播图片");
						}

					} else if (flag != null && flag.equals("IMG_RECEIVER_FLAG_DETAIL")) {
						if (picInfoList != null) {
							LogUtil.myD(myTag + ",详情图数量：" + picInfoList.size());
							if (bottomFragment != null) {
								bottomFragment.setPicInfoList(picInfoList);
							} else {
								LogUtil.myD(myTag + "topFragment is null");
							}
						} else {
							LogUtil.myD(myTag + "没有详情图片22");
						}
					} else {
						LogUtil.myD(myTag + "未知图片广播标记：" + flag);
					}

				} else {
					errorToast("获取图片失败", code);
					LogUtil.myD(myTag + "code:" + code);
				}

			}
		};

		AddCommentReceiver = new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {

				Bundle myBundle = intent.getExtras();
				String code = myBundle.getString("BUNDLE_EXCEPTION_FLAG");
				// On success the comment list is reloaded from page 1, so paging restarts just as
				// it does on a pull-down refresh.
				if (code != null && code.equals("1001")) { // 评论成功
					showShortToast("评论成功，小二会尽快帮您审核。");
					pageIndex = 1;
					paiPinCommentInfoService.GetProductComment(SharedPreferencesLogin.getInstance(mActivity).getId(),
							paiPinId, Constants.PAGESIZE, pageIndex);
				} else if (code != null && code.equals("1002")) { // 评论失败
					showShortToast("评论失败");
					LogUtil.myD(myTag + "，评论失败：code:" + code);
				} else {
					// 返回信息异常提示
					MyAndroidUtils.returnCodePrompt(mActivity, code, myBundle);

				}

			}

		};
		// 接收点赞广播
		loveReceiver = new MyBroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {

				Bundle myBundle = intent.getExtras();
				// Tag "0" answers the loveOrNot query and "1" answers a love action; each uses its
				// own result key and codes, but both show the count from BUNDLE_LOVE_COUNT.
				String receiverTag = myBundle.getString("BUNDLE_REMIND_REMIND_RECEIVER_TAG");
				// Bundle.getInt returns 0 when the key is absent, so a broadcast without a count
				// shows 0.
				int loveCount = myBundle.getInt("BUNDLE_LOVE_COUNT");
				if (receiverTag != null && receiverTag.equals("0")) { // 是否点赞的广播
					String isCode = myBundle.getString("BUNDLE_REMIND_ORNOT_FLAG");
					if (isCode != null && isCode.equals("1001")) { // （已点赞）
						ivLike.setBackgroundResource(R.drawable.praise_select2);
						tvLikeNum.setText(String.valueOf(loveCount));
					} else if (isCode != null && isCode.equals("1002")) { // （未点赞）
						ivLike.setBackgroundResource(R.drawable.praise_nor2);
						tvLikeNum.setText(String.valueOf(loveCount));
					} else {
						Log.d(myTag, "点赞失败0：" + isCode);
						Toast.makeText(mActivity, "是否点赞失败", Toast.LENGTH_SHORT).show();
					}
				} else if (receiverTag != null && receiverTag.equals("1")) {// 点赞的广播
					String code = myBundle.getString("BUNDLE_REMIND_FLAG");
					if (code != null && code.equals("10002")) { // （已点赞）
						ivLike.setBackgroundResource(R.drawable.praise_select2);
						tvLikeNum.setText(String.valueOf(loveCount));
					} else if (code != null && code.equals("10003")) { // （未点赞）
						ivLike.setBackgroundResource(R.drawable.praise_nor2);
						tvLikeNum.setText(String.valueOf(loveCount));
					} else {
						Log.d(myTag, "点赞失败1：" + code);
						Toast.makeText(mActivity, "点赞操作失败", Toast.LENGTH_SHORT).show();
					}
				} else {
					Log.d(myTag, "未知的点赞广播类型,receiverTag=" + receiverTag);
				}

			}
		};
		// 注册广播
		MyAndroidUtils.registerAppReceiver(this, loveReceiver, new IntentFilter("BROADCAST_LOVE"));
		// All four receivers are registered through MyAndroidUtils and unregistered in onDestroy,
		// so they stay live for the whole life of the activity, even while it is paused.
		MyAndroidUtils.registerAppReceiver(this, AddCommentReceiver, new IntentFilter(" BROADCAST_ADD_COMMENT"));
		MyAndroidUtils.registerAppReceiver(this, imageRecordReceiver, new IntentFilter("BROADCAST_SYSPIC"));
		MyAndroidUtils.registerAppReceiver(this, refreshPaiPinReceiver, new IntentFilter(("BROADCAST_GET_PAIPININFO")));

	}

	private void initToolbar() {
		// The back arrow finishes with a closing animation, and the title text is cleared so that
		// only tvTitle shows a title.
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
		tvTitle.setText(getResources().getString(R.string.auction_detail));// 竞拍详情
		ivShare.setVisibility(View.VISIBLE);
		ivShare.setImageResource(R.drawable.share_logo_grey);// 默认展示

	}






	// 布局点击事件
	@OnClick({R.id.iv_share, R.id.rl_like, R.id.ll_comment})
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.iv_share:
			// 分享
			CommonService.getInstance(this, this).shareTo(SharedPreferencesLogin.getInstance(this).getId(), ivShare,
					0, paiPinInfo, null);
			break;
		case R.id.rl_like:
			// 不允许快速点击
			if (!StringTool.isFastClick()) {
				//判断非游客点赞
				if (MyAndroidUtils.pleaseLogin(mActivity)) {
					tomorrowInfoService.love(SharedPreferencesLogin.getInstance(this).getId(), paiPinId);
				}
			}
			break;
		case R.id.ll_comment:
			//判断非游客评论
			if (MyAndroidUtils.pleaseLogin(mActivity)) {
				// The popup is anchored to the comment bar, and the listener wires up the text
				// field and publish button each time the popup shows.
				CommentWindow.popup(mActivity, llComment, R.layout.comment_popupwindows, 123L, 60,
						new CommentWindow.OnActionListener() {
					@Override
					public void onShow(final PopupWindow pop, long uid, final View content) {
						final EditText et_comment = (EditText) content.findViewById(R.id.et_comment);
						final Button btn_publish = (Button) content.findViewById(R.id.btn_publish);
						et_comment.setFocusable(true);
						InputMethodManager inputManager = (InputMethodManager) mActivity
								.getSystemService(Context.INPUT_METHOD_SERVICE);
						// Toggles the soft keyboard so the user can type right away.
						inputManager.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
						setEditTextCursorEnd(et_comment);
						btn_publish.setOnClickListener(new View.OnClickListener() {

							@Override
							public void onClick(View v) {
								String commentStr = et_comment.getText().toString().trim();
								// An empty or whitespace-only comment is not sent, but the popup
								// still closes. A sent comment's result arrives at
								// AddCommentReceiver.
								if (!TextUtils.isEmpty(commentStr)) {
									paiPinCommentInfoService.AddComment(paiPinId,
											SharedPreferencesLogin.getInstance(mActivity).getId(), 0,
											0, commentStr);
								}
								pop.dismiss();
							}
						});
					}
					@Override
					public void onDismiss(PopupWindow pop, long uid, View content) {
						Button btn_publish = (Button) content.findViewById(R.id.btn_publish);
						// Removing the listener on dismiss keeps the button from holding the
						// closure that references this popup and its text field.
						btn_publish.setOnClickListener(null);
					}
				});

			}
			break;

		default:
			break;
		}

	}




	@Override
	protected void onPause() {
		super.onPause();
		// The service is bound only while the activity is in the foreground, and onResume binds it
		// again.
		ServiceUtils.unBindService(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		ServiceUtils.bindService(this);
	}

	@Override
	protected void onDestroy() {
		// Each receiver must be unregistered here, since onPause leaves them registered; the
		// fields and lists are then released through MemoryRecoveryUtil.
		super.onDestroy();
		// 注销广播
		MemoryRecoveryUtil.unregisterMyReceiver(this, refreshPaiPinReceiver);
		MemoryRecoveryUtil.unregisterMyReceiver(this, imageRecordReceiver);
		MemoryRecoveryUtil.unregisterMyReceiver(this, loveReceiver);
		MemoryRecoveryUtil.unregisterMyReceiver(this, AddCommentReceiver);
		MemoryRecoveryUtil.setObjectNull(mPtrFrame);
		MemoryRecoveryUtil.setObjectNull(topFragment);
		MemoryRecoveryUtil.setObjectNull(bottomFragment);
		MemoryRecoveryUtil.setObjectNull(paiPinInfo);
		MemoryRecoveryUtil.setObjectNull(tomorrowInfoService);
		MemoryRecoveryUtil.setObjectNull(todayInfoService);
		MemoryRecoveryUtil.setObjectNull(sysPicService);
		MemoryRecoveryUtil.setObjectNull(paiPinCommentInfoService);
		MemoryRecoveryUtil.setObjectNull(myBundle);
		MemoryRecoveryUtil.setObjectNull(mActivity);
		MemoryRecoveryUtil.setObjectNull(resources);
		MemoryRecoveryUtil.clearList(picInfoList);
		MemoryRecoveryUtil.clearList(paiPinCommentInfoList);
	}

}
