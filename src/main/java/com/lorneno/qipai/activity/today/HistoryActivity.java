/*
 * Shows two history pages in a ViewPager, one built from HistoryPaiPinFragment_ptr and one from
 * HistorySpecialFragment_ptr, each with a tab made of a text label and an indicator image. The
 * starting page comes from the intent, and tapping a label moves the pager. Each page change
 * reported by the adapter calls setBackground, which recolours the tabs so only the selected one
 * is highlighted. Every finish() plays the same closing animation.
 */
package com.lorneno.qipai.activity.today;

import android.content.res.Resources;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorneno.qipai.R;
import com.lorneno.qipai.activity.basic.BasicActivity;
import com.lorneno.qipai.adapter.FragmentViewPagerAdapter;
import com.lorneno.qipai.fragment.history.HistoryPaiPinFragment_ptr;
import com.lorneno.qipai.fragment.history.HistorySpecialFragment_ptr;

import java.util.ArrayList;

public class HistoryActivity extends BasicActivity implements View.OnClickListener {
	private ImageView iv_back;

	private ViewPager mPager = null;
	private ArrayList<Fragment> fragmentList;
	private int orderIndex;//初始显示的页面索引

	@SuppressWarnings("deprecation")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_history);
		// Defaults to page 0 when the extra is absent.
		orderIndex=getIntent().getIntExtra("BUNDLE_OBJECT", 0);
		// The colours must be loaded before initData, because it calls setBackground, which reads
		// default_color and checked_color.
		resources=getResources();
		default_color=resources.getColor(R.color.tv_grey);
		checked_color=resources.getColor(R.color.tv_checked_bg);
		
		initView();
		initData();
	}

	private void initView() {
		iv_back=(ImageView)findViewById(R.id.iv_back);
		text_one=(TextView)findViewById(R.id.text_one);
		text_two=(TextView)findViewById(R.id.text_two);
		image_one=(ImageView)findViewById(R.id.image_one);
		image_two=(ImageView)findViewById(R.id.image_two);
		
		mPager = (ViewPager) findViewById(R.id.vPager_myapps);
		
		text_one.setOnClickListener(this);
		text_two.setOnClickListener(this);
		iv_back.setOnClickListener(this);
		
	}

	private void initData() {		
		fragmentList = new ArrayList<Fragment>();

		HistoryPaiPinFragment_ptr oneFragment = new HistoryPaiPinFragment_ptr();
		HistorySpecialFragment_ptr twoFragment = new HistorySpecialFragment_ptr();

		// List positions 0 and 1 are the pager positions that setBackground and the text_one and
		// text_two clicks refer to.
		fragmentList.add(0, oneFragment);
		fragmentList.add(1, twoFragment);
		
		// Highlights the starting tab directly, so the initial colours do not depend on a
		// page-change callback firing.
		setBackground(orderIndex);
		
		// The adapter is given the pager itself and reports selections back through
		// OnExtraPageChangeListener.
		FragmentViewPagerAdapter adapter = new FragmentViewPagerAdapter(getSupportFragmentManager(), mPager, fragmentList);
		
		adapter.setOnExtraPageChangeListener(new FragmentViewPagerAdapter.OnExtraPageChangeListener() {			
			@Override
			public void onExtraPageSelected(int i) {
				setBackground(i);
			}
		});

		mPager.setAdapter(adapter);
		// ViewPager clamps an out-of-range index to 0..1, but setBackground(orderIndex) above
		// would then have left both tabs grey.
		mPager.setCurrentItem(orderIndex);		
	}
		
	private Resources resources;
	private int default_color,checked_color;//默认颜色
	TextView text_one,text_two;
	ImageView image_one,image_two;
	/**
	 * Resets both tabs to transparent and grey, then highlights only the tab at position. Any
	 * position other than 0 or 1 leaves nothing highlighted.
	 */
	private void setBackground(int position){
		image_one.setBackgroundColor(Color.parseColor("#00000000"));
		image_two.setBackgroundColor(Color.parseColor("#00000000"));
		text_one.setTextColor(default_color);
		text_two.setTextColor(default_color);
		
		switch (position) {
		case 0:
			image_one.setBackgroundColor(checked_color);
			text_one.setTextColor(checked_color);
			break;
		case 1:
			image_two.setBackgroundColor(checked_color);
			text_two.setTextColor(checked_color);
			break;
		default:
			break;
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_back:
			finish();
			overridePendingTransition(R.anim.h_scenecloseenter,R.anim.h_scenecloseexit);
			break;		
		case R.id.text_one:
			mPager.setCurrentItem(0);
			break;
		case R.id.text_two:
			mPager.setCurrentItem(1);
			break;
		default:
			break;
		}
	}

	@Override
	public void finish() {
		super.finish();
		overridePendingTransition(R.anim.h_scenecloseenter,R.anim.h_scenecloseexit);
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (resources != null) {
			resources = null;
		}
		if (iv_back != null) {
			iv_back.setOnClickListener(null);
			iv_back = null;
		}
		if (mPager != null) {
			mPager.setAdapter(null);
			mPager = null;
		}
		if (fragmentList != null) {
			fragmentList.clear();
			fragmentList = null;
		}
		if (text_one != null) {
			text_one.setOnClickListener(null);
			text_one = null;
		}
		if (text_two != null) {
			text_two.setOnClickListener(null);
			text_two = null;
		}
		if (image_one != null) {
			image_one = null;
		}
		if (image_two != null) {
			image_two = null;
		}
	}	
}
