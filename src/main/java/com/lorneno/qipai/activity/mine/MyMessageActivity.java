/*
 * Hosts two message tabs in a ViewPager, MyMessageFragment at position 0 and AppMessageFragment at
 * position 1, with text labels and indicator images that setBackground highlights for the selected
 * page. The starting tab comes from the "BUNDLE_OBJECT" int extra, defaulting to 0. The read-all
 * label calls SysNewsService.NesReadAll only while the shared Constants.UNREAD_SYSNEWS count is
 * positive; the result arrives on "BROADCAST_NEWS_READALL", where flag "1001" zeroes that count
 * and reloads the first page of system news, and "1013" shows a user-not-found toast. finish is
 * overridden so that every exit plays the close animation.
 */
package com.lorneno.qipai.activity.mine;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.lorneno.qipai.R;
import com.lorneno.qipai.activity.basic.BasicActivity;
import com.lorneno.qipai.adapter.FragmentViewPagerAdapter;
import com.lorneno.qipai.constants.Constants;
import com.lorneno.qipai.dao.SharedPreferencesLogin;
import com.lorneno.qipai.fragment.message.AppMessageFragment;
import com.lorneno.qipai.fragment.message.MyMessageFragment;
import com.lorneno.qipai.myService.SysNewsService;
import com.lorneno.qipai.tools.business.MyAndroidUtils;
import com.lorneno.qipai.tools.common.StringTool;

import java.util.ArrayList;

/**
 * Description 消息界面.
 */
public class MyMessageActivity extends BasicActivity implements
		View.OnClickListener {
	private ViewPager mPager = null;
	private ArrayList<Fragment> fragmentList;
	private ImageView iv_back;
	/**
	 * Tab label and indicator colours, read in onCreate before initData, because setBackground is
	 * first called from initData and needs them.
	 */
	private int default_color, checked_color;
	private Resources resources;
	private BroadcastReceiver readNewsReceiver;
	private SysNewsService sysNewsService;
	/**
	 * Logged-in user id from login preferences, used both for read-all and for the reload after it
	 * succeeds.
	 */
	private int userId;
	/**
	 * Tab to open first; setBackground and setCurrentItem both use it.
	 */
	private  int orderIndex;


	TextView text_one;
	TextView text_two;
	ImageView image_one;
	ImageView image_two;
	private TextView tv_readAll;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_message);
		orderIndex = getIntent().getIntExtra("BUNDLE_OBJECT", 0);
		resources = getResources();
		default_color = resources.getColor(R.color.tv_grey);
		checked_color = resources.getColor(R.color.tv_checked_bg);
		initView();
		initData();
	}

	private void initView() {
		iv_back = (ImageView)findViewById(R.id.iv_back);
		text_one = (TextView) findViewById(R.id.text_one);
		text_two = (TextView) findViewById(R.id.text_two);
		image_one = (ImageView) findViewById(R.id.image_one);
		image_two = (ImageView) findViewById(R.id.image_two);
		mPager = (ViewPager) findViewById(R.id.vPager_myapps);
		tv_readAll = (TextView) findViewById(R.id.tv_readAll);

		text_one.setOnClickListener(this);
		text_two.setOnClickListener(this);
		iv_back.setOnClickListener(this);
		tv_readAll.setOnClickListener(this);
	}


	private void initData() {
		sysNewsService = SysNewsService.getInstance(this);
		userId = SharedPreferencesLogin.getInstance(this).getId();
		fragmentList = new ArrayList<Fragment>();
		Fragment oneFragment = new MyMessageFragment();
		Fragment twoFragment = new AppMessageFragment();

		// Positions are fixed at 0 and 1 because setBackground and the tab labels in onClick
		// assume exactly this order.
		fragmentList.add(0,oneFragment);
		fragmentList.add(1,twoFragment);

		// The initial highlight is applied directly from orderIndex; later highlights follow page
		// changes through the callback below.
		setBackground(orderIndex);
		FragmentViewPagerAdapter adapter =new FragmentViewPagerAdapter(  getSupportFragmentManager(), mPager, fragmentList);
		adapter.setOnExtraPageChangeListener(new FragmentViewPagerAdapter.OnExtraPageChangeListener() {
			@Override
			public void onExtraPageSelected(int i) {
				setBackground(i);
			}
		});
		mPager.setCurrentItem(orderIndex);


		readNewsReceiver = new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				String code = intent.getExtras().getString(
						"BUNDLE_EXCEPTION_FLAG");
				if (code != null && code.equals("1001")) {
					// Zeroing the shared unread count also makes later read-all taps skip the
					// request until the count rises again.
					Constants.UNREAD_SYSNEWS = 0;
					// Reloads page 1 with the standard page size so the list reflects the messages
					// now marked read.
					sysNewsService.getAllSysNews(userId,
							Constants.PAGESIZE, 1);

				} else if (code != null && code.equals("1013")){
					Toast.makeText(MyMessageActivity.this, "用户不存在", Toast.LENGTH_SHORT).show();
				}else {
					Log.d(myTag, "code:" + code);
				}
			}
		};
		MyAndroidUtils.registerAppReceiver(this, readNewsReceiver, new IntentFilter(
				"BROADCAST_NEWS_READALL"));
	}

	private  void setBackground(int position){
		// Both tabs are reset to transparent and grey before one is highlighted, so any position
		// other than 0 or 1 leaves neither tab highlighted.
		image_one.setBackgroundColor(Color.parseColor("#00000000"));
		image_two.setBackgroundColor(Color.parseColor("#00000000"));
		text_one.setTextColor(default_color);
		text_two.setTextColor(default_color);

		switch (position){
			case 0:
				image_one.setBackgroundColor(checked_color);
				text_one.setTextColor(checked_color); break;
			case 1:
				image_two.setBackgroundColor(checked_color);
				text_two.setTextColor(checked_color); break;
		}
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()){
			case R.id.iv_back:
				finish();
				overridePendingTransition(R.anim.h_scenecloseenter, R.anim.h_scenecloseexit);
				break;
			case R.id.text_one:
				mPager.setCurrentItem(0);
				break;
			case R.id.text_two:
				mPager.setCurrentItem(1);
				break;
			case R.id.tv_readAll:
				// The request is made only when StringTool.isFastClick returns false, which limits
				// repeated taps.
				if (!StringTool.isFastClick()){
					// With no unread messages the server is not called at all.
					if (Constants.UNREAD_SYSNEWS > 0){
						sysNewsService.NesReadAll(userId);
					}else{
						Log.d(myTag, "没有未读消息，无须请求服务端");
					}
				}
				break;

		}
	}

	@Override
	public void finish() {
		super.finish();
		// Putting the animation in finish applies it to every way the screen closes, including the
		// system back key.
		overridePendingTransition(R.anim.h_scenecloseenter, R.anim.h_scenecloseexit);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The receiver is unregistered so read-all results no longer arrive at this destroyed
		// activity.
		unregisterReceiver(readNewsReceiver);
		if (resources != null){
			resources = null;
		}
		if (iv_back != null){
			iv_back.setOnClickListener(null);
			iv_back = null;
		}
		if (mPager != null){
			mPager = null;
		}
		if (fragmentList != null){
			fragmentList.clear();
			fragmentList = null;
		}
		if (text_one != null){
			text_one.setOnClickListener(null);
			text_one = null;
		}
		if (text_two != null){
			text_two.setOnClickListener(null);
			text_two = null;
		}
	}

}
