/*
 * Caches an item layout's child views by id: the constructor looks up each id in the given array
 * once and stores it in a SparseArray, so getViewById avoids repeated findViewById searches.
 */
package com.lorneno.qipai.viewholder.basic;

import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.View;

/**
 * 自定义ViewHolder基础类
 */
public abstract class BasicViewHolder extends RecyclerView.ViewHolder {

	private View itemView;
	private int[] ids;
	private SparseArray<View> array = new SparseArray<>();

	public BasicViewHolder(View itemView, int[] ids) {
		super(itemView);
		this.itemView = itemView;
		this.ids = ids;
		initViews();
	}

	private void initViews() {
		int length = ids.length;
		for (int i = 0; i < length; i++) {
			array.put(ids[i], onBindViewById(ids[i]));
		}
	}

	private View onBindViewById(int id) {
		return itemView.findViewById(id);
	}

	/**
	 * 取得view
	 */
	public View getViewById(int id) {
		// Returns null for an id not passed to the constructor or not found in the layout.
		return array.get(id);
	}
}
