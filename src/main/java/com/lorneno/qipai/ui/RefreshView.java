/*
 * Wraps a classic pull-to-refresh frame so that one content view of type T supports both pull-down
 * refresh and pull-up load-more, and hands both events to a single OnRefreshListener. The frame is
 * its own PtrHandler2. Its pull checks use the view passed to setOnRefreshListener, not the
 * content view that the library supplies.
 */
package com.lorneno.qipai.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler2;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler2;

public class RefreshView<T extends View> extends PtrClassicFrameLayout implements PtrHandler2 {
	private T view;
	private OnRefreshListener onRefreshListener;

	public RefreshView(Context context) {
		this(context, null);
	}

	public RefreshView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public RefreshView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initData();
	}

	private void initData() {
		setVisibility(VISIBLE);
		// 设置是否在水平滑动时禁用下拉刷新
		disableWhenHorizontalMove(true);
		setPtrHandler(this);
		// 滑动阻力，数值越大阻力越大。
		setResistance(1.7f);
		// 刷新距离
		setRatioOfHeaderHeightToRefresh(1.2f);
		// 回弹到刷新高度动画持续时间 ms
		setDurationToClose(200);
		// Header 回弹所花费的时间 ms
		setDurationToCloseHeader(1000);
		// 松手后才触发刷新
		setPullToRefresh(false);
		// 在刷新的时候保留Header
		setKeepHeaderWhenRefresh(true);
	}

	/**
	 * 设置下拉刷新监听器
	 *
	 * @param view
	 * @param onRefreshListener
	 */
	public void setOnRefreshListener(T view, OnRefreshListener onRefreshListener) {
		// Call this before the user can pull, because the begin callbacks invoke the listener
		// without a null check.
		this.view = view;
		this.onRefreshListener = onRefreshListener;
	}

	@Override
	public boolean checkCanDoLoadMore(PtrFrameLayout frame, View content, View footer) {
		// 增加上拉加载支持
		return PtrDefaultHandler2.checkContentCanBePulledUp(frame, view, footer);
	}

	@Override
	public void onLoadMoreBegin(PtrFrameLayout frame) {
		onRefreshListener.onLoadMoreBegin(frame);

	}

	@Override
	public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
		// A refresh is allowed only when the library's default check finds that the stored view
		// can be pulled down against the header.
		return PtrDefaultHandler2.checkContentCanBePulledDown(frame, view, header);
	}

	@Override
	public void onRefreshBegin(PtrFrameLayout frame) {
		onRefreshListener.onRefreshBegin(frame);
	}

	public interface OnRefreshListener {
		void onLoadMoreBegin(PtrFrameLayout frame);

		void onRefreshBegin(PtrFrameLayout frame);
	}

}
