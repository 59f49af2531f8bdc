/*
 * Shows search results as rows with a product name and a square thumbnail. getView recycles rows
 * through Holder, takes a width from MyAndroidUtils.getWidthOrHeightByScale, asks
 * AlimmdnUtil.modifyImagePath for a picture path at width by width, and hands it to GlideUtils to
 * load into the row's image. The fixed-price picture is preferred, and the other picture is used
 * when it is empty. Tapping a row passes its PaiPinInfo to SearchActivity.gotoDetail.
 */
package com.lorneno.qipai.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorneno.qipai.R;
import com.lorneno.qipai.activity.basic.SearchActivity;
import com.lorneno.qipai.data.PaiPinInfo;
import com.lorneno.qipai.tools.Glide.GlideUtils;
import com.lorneno.qipai.tools.alimmdn.AlimmdnUtil;
import com.lorneno.qipai.tools.business.MyAndroidUtils;

import java.util.ArrayList;

public class SearchResultAdapter extends BaseAdapter {
	public final String myTag = this.getClass().getSimpleName();

	private Context mContext;
	private LayoutInflater mInflater;
	private ArrayList<PaiPinInfo> searchResultList;

	public SearchResultAdapter(Context context, ArrayList<PaiPinInfo> data) {
		searchResultList = data;
		mContext = context;
		mInflater = LayoutInflater.from(context);
	}

	public ArrayList<PaiPinInfo> getSearchResultList() {
		return searchResultList;
	}

	/**
	 * Swaps the list reference without notifying observers; call notifyDataSetChanged to redraw.
	 */
	public void setSearchResultList(ArrayList<PaiPinInfo> searchResultList) {
		this.searchResultList = searchResultList;
	}

	@Override
	public int getCount() {
		return searchResultList.size();
	}

	@Override
	public Object getItem(int position) {
		return searchResultList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Holder mHolder = null;
		if (convertView == null) {
			mHolder = new Holder();
			convertView = mInflater.inflate(
					R.layout.activity_search_result_item, null);
			mHolder.tv = (TextView) convertView
					.findViewById(R.id.recordlist_item_title);
			mHolder.recordlist_item_image = (ImageView) convertView
					.findViewById(R.id.recordlist_item_image);
			convertView.setTag(mHolder);
		} else {
			mHolder = (Holder) convertView.getTag();
		}

		// Final so the click listener below captures this row's item.
		final PaiPinInfo paiPinInfo = searchResultList.get(position);
		mHolder.tv.setText(paiPinInfo.getPaipinName());
		// 设置图片宽度根据屏幕调整
		int width = MyAndroidUtils.getWidthOrHeightByScale(mContext, 50, 1, 2,
				1);

		// 设置图片为正方形
		int height_firstImg = width;
		// Only the width is written to the layout params; the equal height goes into the image
		// path request, while the view's own height comes from its layout.
		ViewGroup.LayoutParams linearParams_imageView = mHolder.recordlist_item_image
				.getLayoutParams(); // 取图片控件当前的布局参数
		linearParams_imageView.width = width;
		mHolder.recordlist_item_image.setLayoutParams(linearParams_imageView);
		// 加载定价图片
		if (!TextUtils.isEmpty(paiPinInfo.getPicFixedPrice())) {
			// TextUtils.isEmpty treats null and "" alike, so either one falls through to the other
			// picture, whether or not that one is empty.
			GlideUtils.loadStringRes(
					mHolder.recordlist_item_image,
					AlimmdnUtil.modifyImagePath(paiPinInfo.getPicFixedPrice(),
							width, height_firstImg), null, null);
		} else {
			GlideUtils.loadStringRes(
					mHolder.recordlist_item_image,
					AlimmdnUtil.modifyImagePath(paiPinInfo.getPicMainTomorrow(),
							width, height_firstImg), null, null);
		}

		// Set on every bind, so a recycled row opens the item it currently shows.
		convertView.setOnClickListener(new View.OnClickListener() {		
			@Override
			public void onClick(View v) {
				if (paiPinInfo != null) {
					SearchActivity.gotoDetail(paiPinInfo,mContext);
				}
			}
		});
		return convertView;
	}

	class Holder {
		ImageView recordlist_item_image;
		TextView tv;
	}
}
