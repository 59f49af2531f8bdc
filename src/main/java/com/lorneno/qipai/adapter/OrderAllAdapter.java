/*
 * Shows orders of any state as rows with a picture, order number, name, state label and total fee.
 * Tapping a row opens the detail screen that matches the order's payment state. getView reuses
 * rows via ViewHolder tags and makes sure the shared image loader exists. It then binds the fields
 * and attaches a click listener that captures the row's OrderInfo and ispay. The label comes from
 * OrderAllFragment.getOrderState using ispay and the Flat7 value, but the screen chosen on tap
 * depends on ispay alone. Every target activity receives the order as a Parcelable under
 * BUNDLE_ORDER_INFO.
 */
package com.lorneno.qipai.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorneno.qipai.R;
import com.lorneno.qipai.activity.mine.order.OrderDetailActivity;
import com.lorneno.qipai.activity.mine.order.OrderPaymentDetailActivity;
import com.lorneno.qipai.activity.mine.order.OrderReceiptDetailActivity;
import com.lorneno.qipai.activity.mine.order.OrderReturnDetailActivity;
import com.lorneno.qipai.data.OrderInfo;
import com.lorneno.qipai.fragment.order.OrderAllFragment;
import com.lorneno.qipai.tools.ImageLoaderUtil;
import com.lorneno.qipai.tools.StringTool;

import java.util.List;

public class OrderAllAdapter extends BaseAdapter {
    public final String myTag = getClass().getSimpleName();
    /**
     * Holds the holder of the row getView is binding; every call assigns it before use, so nothing
     * carries over between calls.
     */
    private ViewHolder viewHolder = null;
    private Context mContext;
    private List<OrderInfo> orderInfoList;
    private LayoutInflater mInflater;

    /**
     * The list must not be null, because getCount calls size() on it directly.
     */
    public OrderAllAdapter(Context context, List<OrderInfo> list) {
        this.mContext = context;
        this.orderInfoList = list;
        mInflater = LayoutInflater.from(mContext);
    }

    public List<OrderInfo> getOrderInfoList() {
        return orderInfoList;
    }

    /**
     * Swaps the backing list by reference; call notifyDataSetChanged afterwards so the list view
     * rebinds.
     */
    public void setOrderInfoList(List<OrderInfo> orderInfoList) {
        this.orderInfoList = orderInfoList;
    }

    /*
     * (non-Javadoc)
     * @see android.widget.Adapter#getCount()
     */
    @Override
    public int getCount() {
        return orderInfoList.size();
    }

    /*
     * (non-Javadoc)
     * @see android.widget.Adapter#getItem(int)
     */
    @Override
    public Object getItem(int position) {
        return orderInfoList.get(position);
    }

    /*
     * (non-Javadoc)
     * @see android.widget.Adapter#getItemId(int)
     */
    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids are not stable across list changes.
        return position;
    }

    /*
     * (non-Javadoc)
     * @see android.widget.Adapter#getView(int, android.view.View,
     * android.view.ViewGroup)
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Only a new row is inflated and has its child views cached in the tag; recycled rows
        // recover their holder from getTag.
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.fragment_order_all, null);
            viewHolder = new ViewHolder();
            viewHolder.iv_good = (ImageView)convertView.findViewById(R.id.iv_good);// 图片
            viewHolder.tv_orderNum = (TextView)convertView.findViewById(R.id.tv_orderNum);// 订单号
            viewHolder.tv_paipinName = (TextView)convertView.findViewById(R.id.tv_paipinName);// 名称
            viewHolder.tv_state = (TextView)convertView.findViewById(R.id.tv_state);// 状态
            viewHolder.tv_total_fee = (TextView)convertView.findViewById(R.id.tv_total_fee);// 价格
            convertView.setTag(viewHolder);
        }
        else {
            viewHolder = (ViewHolder)convertView.getTag();
        }
        final OrderInfo orderInfo = orderInfoList.get(position);
        if (orderInfo != null) {
            // The static loader is created lazily on the first non-null order, before displayImage
            // needs it.
            if (ImageLoaderUtil.imageLoader == null) {
                ImageLoaderUtil.initImageLoader(mContext);
            }

            // YKJ_pic takes precedence, and PicMain is used only when YKJ_pic is null or empty;
            // both use the fade options. For example, an order with an empty YKJ_pic and a set
            // PicMain shows PicMain.
            if (!TextUtils.isEmpty(orderInfo.getYKJ_pic())) {
                ImageLoaderUtil.getImageLoader().displayImage(orderInfo.getYKJ_pic(), viewHolder.iv_good, ImageLoaderUtil.getFadeOptions());
            }
            else {
                ImageLoaderUtil.getImageLoader().displayImage(orderInfo.getPicMain(), viewHolder.iv_good, ImageLoaderUtil.getFadeOptions());
            }
            viewHolder.tv_orderNum.setText(orderInfo.getOrderNum());
            // The name goes through StringTool.sub with the argument 20 before display.
            viewHolder.tv_paipinName.setText(StringTool.sub(orderInfo.getPaipinName(), 20));
            // ispay and flag are copied into final locals so the anonymous listener can read them.
            // Their values are fixed at bind time, so a tap acts on the state the row was showing.
            final int ispay = orderInfo.getIspay();
            final int flag = orderInfo.getFlat7();
            viewHolder.tv_state.setText(OrderAllFragment.getOrderState(ispay, flag));
            viewHolder.tv_total_fee.setText("¥" + orderInfo.getTotal_fee());
            // A new listener is set on each bind of a non-null order, replacing the one left by
            // the row's previous item.
            convertView.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    // Routing by ispay: 0 opens the payment detail, 1 and 2 open the receipt
                    // detail, 3 and 4 open the return detail, and 5 and 7 open the general order
                    // detail. For example, ispay 2 starts OrderReceiptDetailActivity with the
                    // order in its bundle.
                    switch (ispay) {
                        case 0:
                        {
                            Intent intent = new Intent(mContext, OrderPaymentDetailActivity.class);
                            // NEW_TASK lets startActivity work when mContext is not an Activity,
                            // and EXCLUDE_FROM_RECENTS keeps the detail screen out of the
                            // recent-apps list; every branch uses the same flags.
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
                            Bundle myBundle = new Bundle();
                            myBundle.putParcelable("BUNDLE_ORDER_INFO", orderInfo);
                            intent.putExtras(myBundle);
                            mContext.startActivity(intent);
                        }
                            break;
                        case 1:
                        {
                            Intent intent = new Intent(mContext, OrderReceiptDetailActivity.class);
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
                            Bundle myBundle = new Bundle();
                            myBundle.putParcelable("BUNDLE_ORDER_INFO", orderInfo);
                            intent.putExtras(myBundle);
                            mContext.startActivity(intent);
                        }
                            break;
                        case 2:
                        {
                            Intent intent = new Intent(mContext, OrderReceiptDetailActivity.class);
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
                            Bundle myBundle = new Bundle();
                            myBundle.putParcelable("BUNDLE_ORDER_INFO", orderInfo);
                            intent.putExtras(myBundle);
                            mContext.startActivity(intent);
                        }
                            break;
                        case 3:
                        {
                            Intent intent = new Intent(mContext, OrderReturnDetailActivity.class);
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
                            Bundle myBundle = new Bundle();
                            myBundle.putParcelable("BUNDLE_ORDER_INFO", orderInfo);
                            intent.putExtras(myBundle);
                            mContext.startActivity(intent);
                        }
                            break;
                        case 4:
                        {
                            Intent intent = new Intent(mContext, OrderReturnDetailActivity.class);
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
                            Bundle myBundle = new Bundle();
                            myBundle.putParcelable("BUNDLE_ORDER_INFO", orderInfo);
                            intent.putExtras(myBundle);
                            mContext.startActivity(intent);
                        }
                            break;
                        case 5:
                        {
                            Intent intent = new Intent(mContext, OrderDetailActivity.class);
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
                            Bundle myBundle = new Bundle();
                            myBundle.putParcelable("BUNDLE_ORDER_INFO", orderInfo);
                            intent.putExtras(myBundle);
                            mContext.startActivity(intent);
                        }
                            break;
                        case 7:
                        {
                            Intent intent = new Intent(mContext, OrderDetailActivity.class);
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
                            Bundle myBundle = new Bundle();
                            myBundle.putParcelable("BUNDLE_ORDER_INFO", orderInfo);
                            intent.putExtras(myBundle);
                            mContext.startActivity(intent);
                        }
                            break;
                        // Any other ispay, such as 6, opens nothing and only logs the value
                        // together with its state label.
                        default:
                            Log.e(myTag + "订单状态：", String.valueOf(ispay) + "---" + OrderAllFragment.getOrderState(ispay, flag));
                    }
                }
            });
        }
        return convertView;
    }

    /**
     * Caches a row's child views so a recycled row skips findViewById.
     */
    class ViewHolder {
        ImageView iv_good;// 图片
        TextView tv_orderNum;// 订单号
        TextView tv_paipinName;// 订单名称
        TextView tv_state;// 状态
        TextView tv_total_fee;// 总价
    }
}
