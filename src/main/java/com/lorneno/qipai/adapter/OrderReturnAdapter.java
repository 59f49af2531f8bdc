/*
 * Binds a list of OrderInfo objects to rows of the order-return list, each row showing a product
 * image, order number, shortened name, total fee, and either a return button or an in-progress
 * label. getView inflates a row only once, caches its child views in a ViewHolder stored as the
 * row's tag, and reuses them when the list recycles rows. Tapping a row opens
 * OrderReturnDetailActivity and tapping the return button opens RequestReturnGoodActivity; both
 * receive the row's OrderInfo as a parcelable under "BUNDLE_ORDER_INFO". The contact button opens
 * a chat link only when a given app package is installed.
 */
package com.lorneno.qipai.adapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.lorneno.qipai.R;
import com.lorneno.qipai.activity.mine.order.OrderReturnDetailActivity;
import com.lorneno.qipai.activity.mine.order.RequestReturnGoodActivity;
import com.lorneno.qipai.data.OrderInfo;
import com.lorneno.qipai.tools.ImageLoaderUtil;
import com.lorneno.qipai.tools.StringTool;

import java.util.List;

public class OrderReturnAdapter extends BaseAdapter {
	public final String myTag = getClass().getSimpleName();
	private Context mContext;
	private LayoutInflater mInflater;
	private List<OrderInfo> orderInfoList;

	/**
	 * Holds the holder of the row currently being bound. getView overwrites it at the start of
	 * every call, so it is only meaningful within a single getView call.
	 */
	private ViewHolder viewHolder = null;

	/**
	 * 构造函数
	 * 
	 * @param ctx
	 * @param list
	 */
	public OrderReturnAdapter(Context ctx, List<OrderInfo> list) {
		mContext = ctx;
		orderInfoList = list;
		mInflater = LayoutInflater.from(mContext);
	}

	/**
	 * 获取当前托管的List<OrderInfo>集合
	 * 
	 * @return List<OrderInfo> 返回当前托管的List<OrderInfo>集合
	 */
	public List<OrderInfo> getOrderInfoList() {
		return orderInfoList;
	}

	/**
	 * 设置新的List集合，设置好之后需要调用notifyDataSetChanged方法通知适配器数据已经更新
	 * 
	 * @param orderInfoList
	 *            传入新的List集合
	 */
	public void setOrderInfoList(List<OrderInfo> orderInfoList) {
		this.orderInfoList = orderInfoList;
	}

	@Override
	public int getCount() {
		return orderInfoList.size();
	}

	@Override
	public Object getItem(int position) {
		return orderInfoList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id, so an id follows the row's place in the list, not the
		// order it shows.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A null convertView means no recycled row is available, so a new row is inflated and its
		// children are looked up once. Otherwise the holder saved in the tag is reused, which
		// avoids repeating the findViewById calls.
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.fragment_order_return,
					null);

			viewHolder = new ViewHolder();
			viewHolder.iv_good = (ImageView) convertView
					.findViewById(R.id.iv_good);
			viewHolder.tv_orderNum = (TextView) convertView
					.findViewById(R.id.tv_orderNum);
			viewHolder.tv_paipinName = (TextView) convertView
					.findViewById(R.id.tv_paipinName);

			viewHolder.btn_contact_customer = (Button) convertView
					.findViewById(R.id.btn_contact_customer);
			viewHolder.btn_receipt = (Button) convertView
					.findViewById(R.id.btn_receipt);

			viewHolder.tv_total_fee = (TextView) convertView
					.findViewById(R.id.tv_total_fee);
			viewHolder.tv_state = (TextView) convertView
					.findViewById(R.id.tv_state);

			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		final OrderInfo orderInfo = orderInfoList.get(position);
		if (orderInfo != null) {
			// Sets up the shared image loader lazily, so it exists before the first displayImage
			// call.
			if (ImageLoaderUtil.imageLoader == null) {
				ImageLoaderUtil.initImageLoader(mContext);
			}
			// The YKJ picture takes priority, and picMain is used only when YKJ_pic is null or
			// empty.
			if (!TextUtils.isEmpty(orderInfo.getYKJ_pic())) {// 有YKJ图片
				ImageLoaderUtil.getImageLoader().displayImage(
						orderInfo.getYKJ_pic(), viewHolder.iv_good,
						ImageLoaderUtil.getFadeOptions());
			} else {// 没有YKJ图片,使用普通图片
				ImageLoaderUtil.getImageLoader().displayImage(
						orderInfo.getPicMain(), viewHolder.iv_good,
						ImageLoaderUtil.getFadeOptions());
			}
			viewHolder.tv_orderNum.setText(orderInfo.getOrderNum());
			
			//裁剪过长字符串
			viewHolder.tv_paipinName.setText(StringTool.sub(
					orderInfo.getPaipinName(), 20));
		
			viewHolder.tv_total_fee.setText("¥" + orderInfo.getTotal_fee());

			// 状态栏,按钮处理
			if (orderInfo.getOrderNature() == 1) {// orderNature为1时不显示"我要退货"按钮
				viewHolder.btn_receipt.setVisibility(View.GONE);
				viewHolder.tv_state.setVisibility(View.GONE);
			} else {
				int flat7 = orderInfo.getFlat7();
				if (flat7 == 0) {// 0表示还没有申请过退货申请,所以显示"我要退货"按钮
					viewHolder.btn_receipt.setVisibility(View.VISIBLE);
					viewHolder.tv_state.setVisibility(View.GONE);
					viewHolder.btn_receipt.setText("我要退货");
				} else if (flat7 == 1) {// 1表示已经申请过退货
					viewHolder.btn_receipt.setVisibility(View.GONE);
					viewHolder.tv_state.setVisibility(View.VISIBLE);
					viewHolder.tv_state.setText("退货中");
				} else {
					viewHolder.btn_receipt.setVisibility(View.VISIBLE);
					viewHolder.tv_state.setVisibility(View.GONE);
					Log.d(myTag, "错误的状态,flat7:" + flat7);
				}
			}
		}

		// Listeners are reattached on every bind so that each handler captures this position's
		// orderInfo rather than the item the recycled row showed before.
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(mContext,
						OrderReturnDetailActivity.class);
				// FLAG_ACTIVITY_NEW_TASK is needed because mContext may not be an Activity, and
				// starting an activity from a non-Activity context requires it.
				// EXCLUDE_FROM_RECENTS keeps the new task out of the recent-apps list.
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
						| Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);

				// 将订单对象传递给订单详情页
				Bundle myBundle = new Bundle();
				myBundle.putParcelable("BUNDLE_ORDER_INFO", orderInfo);
				intent.putExtras(myBundle);

				mContext.startActivity(intent);
			}
		});
		viewHolder.btn_contact_customer
				.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// 判断是否安装了qq
						String packageName = "com.tencent.mobileqq";
						// The custom-scheme chat link is launched only when the package is
						// installed, since otherwise no app may handle it. If the package is
						// missing, a long toast tells the user instead.
						if (StringTool.isApkInstalled(mContext, packageName)) {
							String url = "mqqwpa://im/chat?chat_type=wpa&uin=123456789";
							Intent intent = new Intent(Intent.ACTION_VIEW,
									Uri.parse(url));
							intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
									| Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
							mContext.startActivity(intent);
						} else {
							Toast.makeText(mContext, "您还未安装QQ",
									Toast.LENGTH_LONG).show();
						}
					}
				});
		viewHolder.btn_receipt.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// 跳转到申请退货页面
				Intent intent = new Intent(mContext,
						RequestReturnGoodActivity.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
						| Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);

				// 将订单信息传递给申请退货页
				Bundle myBundle = new Bundle();
				myBundle.putParcelable("BUNDLE_ORDER_INFO", orderInfo);
				intent.putExtras(myBundle);

				mContext.startActivity(intent);
			}
		});

		return convertView;
	}

	/**
	 * Caches one row's child views; a single instance is created per inflated row and kept in that
	 * row's tag.
	 */
	class ViewHolder {
		ImageView iv_good;// 商品图片
		TextView tv_orderNum;// 订单号
		TextView tv_paipinName;// 拍品名字

		Button btn_contact_customer;// 联系客服
		Button btn_receipt;// 我要退货

		TextView tv_total_fee;// 订单总金额
		TextView tv_state;// 显示退货中
	}
}
