package com.lorneno.qipai.fragment.fixedPrice;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.lorneno.qipai.R;
import com.lorneno.qipai.constants.Constants;
import com.lorneno.qipai.data.NavigationInfo;
import com.lorneno.qipai.data.SortFilterInfo;
import com.lorneno.qipai.fragment.BaseFragment;
import com.lorneno.qipai.myService.FixedPriceInfoService;
import com.lorneno.qipai.myService.HeadInfoService;
import com.lorneno.qipai.tools.business.MyAndroidUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 一口价：顶部分类标签、排序与价格筛选，下方为所选分类的拍品列表(FixedPriceItemFragment_ptr)
 */
public class HeadFragmentFixedPrice extends BaseFragment implements View.OnClickListener {
	// 广播前缀
	private final String BROCASTFLAG = myTag + "BROADCAST_HEAD_TITLE";

	private Activity mContext;
	private RadioGroup rg_nav_content;
	private RadioGroup rg_sort;
	private EditText et_start_price;
	private EditText et_end_price;

	// 分类标题列表
	private List<NavigationInfo> typeList = new ArrayList<NavigationInfo>();
	// 当前分类id
	private int typeId;

	private BroadcastReceiver headInfoReceiver;
	private BroadcastReceiver allPaipinReceiver;
	private BroadcastReceiver openFinalPriceReceiver;
	private BroadcastReceiver noMatchReceiver;

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		mContext = activity;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_head_fixed_price, container, false);
		// 每次进入清空排序与筛选条件
		Constants.sortFilterInfo = new SortFilterInfo();
		rg_nav_content = (RadioGroup) view.findViewById(R.id.rg_nav_content);
		rg_sort = (RadioGroup) view.findViewById(R.id.rg_sort);
		et_start_price = (EditText) view.findViewById(R.id.et_start_price);
		et_end_price = (EditText) view.findViewById(R.id.et_end_price);
		view.findViewById(R.id.btn_filter).setOnClickListener(this);
		rg_sort.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				if (group.findViewById(checkedId) == null || !((RadioButton) group.findViewById(checkedId)).isChecked())
					return;
				SortFilterInfo info = Constants.sortFilterInfo;
				info.setIsDate(checkedId == R.id.rb_sort_new ? 1 : 0);
				info.setSortType(checkedId == R.id.rb_sort_price_up ? 1 : checkedId == R.id.rb_sort_price_down ? 2 : 0);
				Constants.isIntegratedSorting = true;
				loadSortedList();
			}
		});
		HeadInfoService.getInstance(mContext).getTitleData(Constants.TYPE_FLAG_FIXEDPRICE, BROCASTFLAG);
		return view;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		headInfoReceiver = new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				Bundle myBundle = intent.getExtras();
				String code = myBundle.getString("BUNDLE_EXCEPTION_FLAG");
				if (code != null && code.equals("1001")) {
					typeList = myBundle.getParcelableArrayList("BUNDLE_PAIPIN_TITLE");
				} else {
					// 取不到分类时用本地保存的分类
					typeList = HeadInfoService.getInstance(mContext).getLocalTitleList(Constants.TYPE_FLAG_FIXEDPRICE);
					errorToast("获取分类失败", code);
				}
				initNavigation();
				gotoListByCateid();
			}
		};
		allPaipinReceiver = new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				gotoPoint(0);
			}
		};
		openFinalPriceReceiver = new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				gotoListByCateid();
			}
		};
		noMatchReceiver = new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				// 没有符合筛选条件的拍品：清空条件，重新显示该分类的全部拍品
				Constants.sortFilterInfo = new SortFilterInfo();
				et_start_price.setText("");
				et_end_price.setText("");
				if (rg_sort.getCheckedRadioButtonId() == R.id.rb_sort_default) {
					loadSortedList();
				} else {
					rg_sort.check(R.id.rb_sort_default);
				}
			}
		};
		MyAndroidUtils.registerAppReceiver(mContext, headInfoReceiver, new IntentFilter(BROCASTFLAG));
		MyAndroidUtils.registerAppReceiver(mContext, allPaipinReceiver, new IntentFilter("BROADCAST_GOTO_ALL_PAIPIN"));
		MyAndroidUtils.registerAppReceiver(mContext, openFinalPriceReceiver, new IntentFilter("BROADCAST_OUT_LINK_OPEN_FINALPRICE"));
		MyAndroidUtils.registerAppReceiver(mContext, noMatchReceiver, new IntentFilter("BROADCAST_NO_PAIPIN_MATCH_FILTER"));
	}

	/**
	 * 添加分类标签
	 */
	private void initNavigation() {
		rg_nav_content.setOnCheckedChangeListener(null);
		rg_nav_content.removeAllViews();
		if (typeList == null)
			return;
		for (int i = 0; i < typeList.size(); i++) {
			RadioButton rb = new RadioButton(mContext);
			// 按钮id即typeList下标
			rb.setId(i);
			rb.setText(typeList.get(i).getTitle());
			rb.setPadding(15, 0, 15, 0);
			rg_nav_content.addView(rb);
		}
		rg_nav_content.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				if (checkedId >= 0 && ((RadioButton) group.getChildAt(checkedId)).isChecked())
					gotoPoint(checkedId);
			}
		});
	}

	/**
	 * 外部链接指定的分类，没有则第一个
	 */
	private void gotoListByCateid() {
		int index = 0;
		if (typeList != null && !TextUtils.isEmpty(Constants.outLink_cateid)) {
			for (int i = 0; i < typeList.size(); i++) {
				if (Constants.outLink_cateid.equals("" + typeList.get(i).getId()))
					index = i;
			}
		}
		// 使用完置空
		Constants.outLink_cateid = "";
		gotoPoint(index);
	}

	private void gotoPoint(int position) {
		if (typeList == null || position >= typeList.size())
			return;
		RadioButton rb = (RadioButton) rg_nav_content.getChildAt(position);
		if (!rb.isChecked()) {
			// 选中后由监听切换列表
			rb.setChecked(true);
			return;
		}
		typeId = typeList.get(position).getId();
		checkedFragment(typeId);
	}

	/**
	 * 加载对应分类的列表
	 */
	private void checkedFragment(int typeId) {
		FixedPriceItemFragment_ptr.pageIndex = 1;
		getChildFragmentManager().beginTransaction()
				.replace(R.id.fl_fixed_content, new FixedPriceItemFragment_ptr(typeId))
				.commitAllowingStateLoss();
	}

	/**
	 * 按当前排序与筛选条件重新取第一页，结果由列表页接收
	 */
	private void loadSortedList() {
		SortFilterInfo info = Constants.sortFilterInfo;
		FixedPriceItemFragment_ptr.pageIndex = 1;
		FixedPriceInfoService.getInstance(mContext).GetListPaipinyikoujia_Order(typeId, Constants.PAGESIZE, 1,
				info.getIsDate(), info.getStartPrice(), info.getEndPrice(), info.getSortType());
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.btn_filter) {
			String start = et_start_price.getText().toString().trim();
			String end = et_end_price.getText().toString().trim();
			Constants.sortFilterInfo.setStartPrice(TextUtils.isEmpty(start) ? 0 : Integer.parseInt(start));
			Constants.sortFilterInfo.setEndPrice(TextUtils.isEmpty(end) ? 0 : Integer.parseInt(end));
			Constants.isFilter = true;
			loadSortedList();
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		mContext.unregisterReceiver(headInfoReceiver);
		mContext.unregisterReceiver(allPaipinReceiver);
		mContext.unregisterReceiver(openFinalPriceReceiver);
		mContext.unregisterReceiver(noMatchReceiver);
		if (typeList != null) {
			typeList.clear();
			typeList = null;
		}
		mContext = null;
	}
}
