/*
 * Builds a horizontally scrolling row of fixed-size title TextViews, with an underline image
 * (thumb) that slides under the selected title. setList appends one TextView per string and colors
 * the first as selected. A click recolors the titles, records the selected index, notifies the
 * OnTitleClickListener, then animates the thumb and scrolls the row. The size setters affect only
 * titles created by later setList calls, and destory detaches the children and nulls the
 * references.
 */
package com.lorneno.qipai.ui;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.TranslateAnimation;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorneno.qipai.R;
import com.lorneno.qipai.tools.common.DensityUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * HorizontalScrollView水平导航条
 */

public class NavigationView extends HorizontalScrollView implements View.OnClickListener {
	private View rootView;
	private Context context;
	private LayoutInflater inflater;
	private LinearLayout ll_navigation;
	private OnTitleClickListener onTitleClickListener;
	private List<String> list;
	private List<TextView> textViews;
	/**
	 * Index 0 is the normal title color and index 1 the selected one; Color.parseColor parses them
	 * again on each use.
	 */
	private String[] textColor = new String[]{"#212121", "#A40000"};
	/**
	 * Title width and height start as dip values and initData converts them to pixels once; moveTo
	 * stays in dip as the thumb's step per title, so 80 matches the default 80-dip width.
	 */
	private int titleWidth = 80;
	private int titleHeight = 40;
	private int titleSize = 15;
	private ImageView thumb;
	/**
	 * index is the selected position; moveStart is the thumb's current offset in dip, used as the
	 * start of the next animation.
	 */
	private int index;
	private int moveStart;
	private int moveTo = 80;

	public NavigationView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		initData(context);
		initView();
	}

	public NavigationView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public NavigationView(Context context) {
		this(context, null);
	}

	/**
	 * 设置标题高度
	 *
	 * @param titleHeight
	 */
	public void setTitleHeight(int titleHeight) {
		// Used as a pixel height, and only for titles that setList creates afterwards.
		this.titleHeight = titleHeight;
	}

	/**
	 * 设置标题宽度
	 *
	 * @param titleWidth
	 */
	public void setTitleWidth(int titleWidth) {
		this.titleWidth = titleWidth;
		// titleWidth here is in pixels; moveTo is converted back to dip so one animation step
		// still equals one title, and the thumb is resized to the same pixel width.
		this.moveTo = DensityUtil.px2dip(context, this.titleWidth);
		ViewGroup.LayoutParams lp = thumb.getLayoutParams();
		lp.width = titleWidth;//设置当前控件布局的宽度
		thumb.setLayoutParams(lp);
	}

	/**
	 * 设置标题文字大小
	 *
	 * @param titleSize
	 */
	public void setTitleSize(int titleSize) {
		this.titleSize = titleSize;
	}

	private void initData(Context context) {
		this.context = context;
		this.titleWidth = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, (float) this.titleWidth,
				context.getResources().getDisplayMetrics());
		this.titleHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, (float) this.titleHeight,
				context.getResources().getDisplayMetrics());
		inflater = LayoutInflater.from(this.context);
		textViews = new ArrayList<>();
	}

	private void initView() {
		rootView = inflater.inflate(R.layout.navigation_layout, null);
		ll_navigation = (LinearLayout) rootView.findViewById(R.id.ll_navigation);
		thumb = (ImageView) rootView.findViewById(R.id.iv_thumb);
		int count = ll_navigation.getChildCount();
		// The thumb stays hidden until setList adds titles.
		if (count == 0) {
			thumb.setVisibility(View.GONE);
		}
		addView(rootView);
	}

	/**
	 * 设置标题列表
	 *
	 * @param list
	 */
	public void setList(List<String> list) {
		if (list != null && list.size() > 0) {
			this.list = list;
			thumb.setVisibility(View.VISIBLE);
			for (int i = 0; i < this.list.size(); i++) {
				TextView textView = new TextView(context);
				textView.setGravity(Gravity.CENTER);
				LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(titleWidth, titleHeight);
				textView.setLayoutParams(params);
				textView.setTextSize(titleSize);
				textView.setText(list.get(i));
				textView.setClickable(true);
				// The id equals the position in textViews, and onClick matches on it. Ids keep
				// counting across repeated setList calls, so each title has its own id.
				textView.setId(textViews.size());
				textView.setOnClickListener(this);
				textView.setTextColor(Color.parseColor(textColor[0]));
				textViews.add(textView);
				ll_navigation.addView(textView);
			}
			// The first title in textViews gets the selected color.
			textViews.get(0).setTextColor(Color.parseColor(textColor[1]));
		}
	}

	@Override
	public void onClick(View v) {
		// Every title is recolored so only the clicked one is highlighted; if no id matches, index
		// keeps its previous value.
		for (int i = 0; i < textViews.size(); i++) {
			if (v.getId() == textViews.get(i).getId()) {
				textViews.get(i).setTextColor(Color.parseColor(textColor[1]));
				index = i;
			} else {
				textViews.get(i).setTextColor(Color.parseColor(textColor[0]));
			}
		}
		if (onTitleClickListener != null) {
			onTitleClickListener.onTitleClick(v, index);

		}
		setImageViewAnimator();
	}

	/**
	 * 设置下划线动画
	 */
	private void setImageViewAnimator() {
		// With moveTo 80, clicking position 2 after position 0 animates from 0 to 160 dip,
		// converted to pixels; fill-after keeps the thumb at the end, and moveStart becomes 160
		// for the next click.
		TranslateAnimation animation = new TranslateAnimation(DensityUtil.dip2px(context, moveStart),
				DensityUtil.dip2px(context, index * moveTo), 0, 0);
		animation.setDuration(500);
		animation.setFillAfter(true);
		thumb.startAnimation(animation);
		moveStart = index * moveTo;
		// Puts the title before the selected one at the left edge, for example 160 - 80 = 80 dip
		// for position 2.
		smoothScrollTo(DensityUtil.dip2px(context, moveStart - moveTo), 0);

	}

	/**
	 * 对外暴露一个接口
	 *
	 * @param onTitleClickListener
	 */
	public void setOnTitleClickListener(OnTitleClickListener onTitleClickListener) {
		this.onTitleClickListener = onTitleClickListener;
	}

	/**
	 * 销毁数据
	 */
	public void destory() {
		if (ll_navigation != null) {
			if (textViews != null) {
				for (int i = 0; i < textViews.size(); i++) {
					textViews.get(i).setOnClickListener(null);
					ll_navigation.removeView(textViews.get(i));
				}
				textViews.clear();
				textViews = null;
			}
			ll_navigation = null;
		}
		if (thumb != null) {
			thumb.setAnimation(null);
			thumb = null;
		}

		if (rootView != null) {
			removeView(rootView);
			rootView = null;
		}

		if (inflater != null) {
			inflater = null;
		}

		if (list != null) {
			list.clear();
			list = null;
		}

	}

	/**
	 * 接口
	 */
	public interface OnTitleClickListener {
		void onTitleClick(View v, int position);
	}

}
