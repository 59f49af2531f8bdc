/*
 * Lists orders with a pay action, showing a picture, order number, name and total fee. Both the
 * row and its pay button send the user to the payment detail screen. getView reuses rows through
 * ViewHolder tags, prepares the shared image loader and binds the order's fields. It then sets
 * both listeners, which launch the same activity with the order under BUNDLE_ORDER_INFO. Unlike
 * the all-orders list, there is no state label and no branching on payment state.
 */
package com.lorneno.qipai.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorneno.qipai.R;
import com.lorneno.qipai.activity.mine.order.OrderPaymentDetailActivity;
import com.lorneno.qipai.data.OrderInfo;
import com.lorneno.qipai.tools.ImageLoaderUtil;
import com.lorneno.qipai.tools.StringTool;

import java.util.List;

public class OrderPaymentAdapter extends BaseAdapter {
    public final String myTag = getClass().getSimpleName();
    /**
     * Assigned at the start of every getView call, so it only refers to the row being bound.
     */
    private ViewHolder viewHolder = null;
    private Context mContext;
    private List<OrderInfo> orderInfoList;
    private LayoutInflater mInflater;

    /**
     * The list must not be null, because getCount calls size() on it directly.
     */
    public OrderPaymentAdapter(Context context, List<OrderInfo> list) {
        this.mContext = context;
        this.orderInfoList = list;
        mInflater = LayoutInflater.from(mContext);
    }

    public List<OrderInfo> getOrderInfoList() {
        return orderInfoList;
    }

    /**
     * Swaps the backing list by reference; call notifyDataSetChanged afterwards so rows rebind.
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
        // The position doubles as the id, so ids shift when the list changes.
        return position;
    }

    /*
     * (non-Javadoc)
     * @see android.widget.Adapter#getView(int, android.view.View,
     * android.view.ViewGroup)
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // New rows are inflated and their child views cached in the tag; recycled rows take the
        // holder back from getTag.
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.fragment_order_payment, null);
            viewHolder = new ViewHolder();
            viewHolder.iv_good = (ImageView)convertView.findViewById(R.id.iv_good);// 图片
            viewHolder.tv_orderNum = (TextView)convertView.findViewById(R.id.tv_orderNum);// 订单号
            viewHolder.tv_paipinName = (TextView)convertView.findViewById(R.id.tv_paipinName);// 名称
            viewHolder.btn_payment = (Button)convertView.findViewById(R.id.btn_payment);// 付款
            viewHolder.tv_total_fee = (TextView)convertView.findViewById(R.id.tv_total_fee);// 价格
            convertView.setTag(viewHolder);
        }
        else {
            viewHolder = (ViewHolder)convertView.getTag();
        }
        final OrderInfo orderInfo = orderInfoList.get(position);
        if (orderInfo != null) {
            if (ImageLoaderUtil.imageLoader == null) {
                ImageLoaderUtil.initImageLoader(mContext);
            }

            // YKJ_pic wins when non-empty; otherwise PicMain is shown, both with the fade options.
            if (!TextUtils.isEmpty(orderInfo.getYKJ_pic())) {
                ImageLoaderUtil.getImageLoader().displayImage(orderInfo.getYKJ_pic(), viewHolder.iv_good, ImageLoaderUtil.getFadeOptions());
            }
            else {
                ImageLoaderUtil.getImageLoader().displayImage(orderInfo.getPicMain(), viewHolder.iv_good, ImageLoaderUtil.getFadeOptions());
            }
            viewHolder.tv_orderNum.setText(orderInfo.getOrderNum());
            // The name goes through StringTool.sub with the argument 20 before display.
            viewHolder.tv_paipinName.setText(StringTool.sub(orderInfo.getPaipinName(), 20));
            viewHolder.tv_total_fee.setText("¥" + orderInfo.getTotal_fee());
        }
        // Both listeners are replaced on each bind, so they capture this position's orderInfo
        // rather than the one a recycled row showed before; the row and the button open the same
        // screen.
        convertView.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Intent intent = new Intent(mContext, OrderPaymentDetailActivity.class);
                // NEW_TASK allows starting from a non-Activity context, and EXCLUDE_FROM_RECENTS
                // hides the detail screen from recent apps.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
                Bundle myBundle = new Bundle();
                myBundle.putParcelable("BUNDLE_ORDER_INFO", orderInfo);
                intent.putExtras(myBundle);
                mContext.startActivity(intent);
            }

        });
        viewHolder.btn_payment.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Intent intent = new Intent(mContext, OrderPaymentDetailActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
                Bundle myBundle = new Bundle();
                myBundle.putParcelable("BUNDLE_ORDER_INFO", orderInfo);
                intent.putExtras(myBundle);
                mContext.startActivity(intent);
            }
        });
        return convertView;
    }

    class ViewHolder {
        ImageView iv_good;// 图片
        TextView tv_orderNum;// 订单号
        TextView tv_paipinName;// 订单名称
        Button btn_payment;// 付款按钮
        TextView tv_total_fee;// 总价
    }
}
