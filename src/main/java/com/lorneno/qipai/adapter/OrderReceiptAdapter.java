/*
 * Lists orders with a receipt action. Each row shows a picture, order number, name and total fee,
 * plus a shipped label when ispay is 2. Buttons let the user message customer service or confirm
 * receipt, and tapping the row opens the receipt detail screen with the order under
 * BUNDLE_ORDER_INFO. The confirm button opens a non-cancelable dialog built on the Activity passed
 * to the constructor. Its OK button hands the order id to the OrderInfoService singleton. Rows are
 * reused through ViewHolder tags, so the label, the button state and the listeners are set again
 * on each bind.
 */
package com.lorneno.qipai.adapter;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.lorneno.qipai.R;
import com.lorneno.qipai.activity.mine.order.OrderReceiptDetailActivity;
import com.lorneno.qipai.data.OrderInfo;
import com.lorneno.qipai.myService.OrderInfoService;
import com.lorneno.qipai.tools.ImageLoaderUtil;
import com.lorneno.qipai.tools.StringTool;

import java.util.List;

public class OrderReceiptAdapter extends BaseAdapter {
    public final String myTag = getClass().getSimpleName();
    private Context mContext;
    private List<OrderInfo> orderInfoList;
    private LayoutInflater mInflater;
    /**
     * Kept apart from mContext because receiptDialog builds its AlertDialog on it, and a dialog
     * needs an Activity window.
     */
    private Activity mActivity;
    /**
     * Fetched once from OrderInfoService.getInstance and reused for every receipt confirmation.
     */
    private OrderInfoService orderInfoService;

    /**
     * context inflates rows and starts activities, and activity hosts the dialog; the list must
     * not be null, because getCount uses it directly.
     */
    public OrderReceiptAdapter(Context context, Activity activity, List<OrderInfo> list) {
        this.mContext = context;
        this.orderInfoList = list;
        this.mActivity = activity;
        mInflater = LayoutInflater.from(mContext);
        orderInfoService = OrderInfoService.getInstance(mContext);
    }

    public List<OrderInfo> getOrderInfoList() {
        return orderInfoList;
    }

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
        // The position doubles as the id, so ids shift when orders are added or removed.
        return position;
    }

    /*
     * (non-Javadoc)
     * @see android.widget.Adapter#getView(int, android.view.View,
     * android.view.ViewGroup)
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A local holder, filled for a new row or taken from the tag of a recycled one.
        ViewHolder viewHolder = null;
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.fragment_order_receipt, null);
            viewHolder = new ViewHolder();
            viewHolder.iv_good = (ImageView)convertView.findViewById(R.id.iv_good);// 图片
            viewHolder.tv_orderNum = (TextView)convertView.findViewById(R.id.tv_orderNum);// 订单号
            viewHolder.tv_state = (TextView)convertView.findViewById(R.id.tv_state);// 状态
            viewHolder.tv_paipinName = (TextView)convertView.findViewById(R.id.tv_paipinName);// 名称
            viewHolder.btn_contact_customer = (Button)convertView.findViewById(R.id.btn_contact_customer);// QQ
            viewHolder.btn_receipt = (Button)convertView.findViewById(R.id.btn_receipt);// 确定收货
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
            // The id is captured at bind time, so the confirm button acts on this row's order; a
            // later rebind replaces the listener along with the id.
            final int orderId = orderInfo.getId();
            if (!TextUtils.isEmpty(orderInfo.getYKJ_pic())) {
                ImageLoaderUtil.getImageLoader().displayImage(orderInfo.getYKJ_pic(), viewHolder.iv_good, ImageLoaderUtil.getFadeOptions());
            }
            else {
                ImageLoaderUtil.getImageLoader().displayImage(orderInfo.getPicMain(), viewHolder.iv_good, ImageLoaderUtil.getFadeOptions());
            }
            viewHolder.tv_orderNum.setText(orderInfo.getOrderNum());
            viewHolder.tv_paipinName.setText(StringTool.sub(orderInfo.getPaipinName(), 20));
            viewHolder.tv_total_fee.setText("¥" + orderInfo.getTotal_fee());
            // Only ispay 2 shows the shipped label; any other value hides the view with GONE, so a
            // recycled row from a shipped order does not keep it. For example, ispay 1 hides it
            // and ispay 2 shows it.
            if (orderInfo.getIspay() == 2) {
                viewHolder.tv_state.setVisibility(View.VISIBLE);
                viewHolder.tv_state.setText("已发货");
            }
            else {
                viewHolder.tv_state.setVisibility(View.GONE);
            }
            // The button text and enabled state are set on each bind, giving recycled rows the
            // same starting state.
            viewHolder.btn_receipt.setText("确定收货");
            viewHolder.btn_receipt.setEnabled(true);
            convertView.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {

                    Intent intent = new Intent(mContext, OrderReceiptDetailActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
                    Bundle myBundle = new Bundle();
                    myBundle.putParcelable("BUNDLE_ORDER_INFO", orderInfo);
                    intent.putExtras(myBundle);
                    mContext.startActivity(intent);
                }
            });
            viewHolder.btn_contact_customer.setOnClickListener(new View.OnClickListener() {

                public void onClick(View v) {

                    // The chat intent is sent only when StringTool.isApkInstalled reports this
                    // package as present. Otherwise a long toast tells the user the app is
                    // missing, and no ACTION_VIEW is started that nothing could handle.
                    String packageName = "com.tencent.mobileqq";
                    if (StringTool.isApkInstalled(mContext, packageName)) {
                        String url = "mqqwpa://im/chat?chat_type=wpa&uin=100000001";
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
                        mContext.startActivity(intent);
                    }
                    else {
                        Toast.makeText(mContext, "您还未安装QQ", Toast.LENGTH_LONG).show();
                    }
                }

            });
            viewHolder.btn_receipt.setOnClickListener(new View.OnClickListener() {

                public void onClick(View v) {
                    // Each tap opens a fresh confirmation dialog for this row's orderId.
                    receiptDialog(orderId);
                }
            });
        }
        return convertView;
    }

    /**
     * 是否确定收货
     */
    private void receiptDialog(final int orderId) {
        // Reuses the dialog_exit layout and overwrites its title and content, so the buttons come
        // from that layout's ids.
        View pop = LayoutInflater.from(mActivity).inflate(R.layout.dialog_exit, null);
        AlertDialog.Builder bd = new AlertDialog.Builder(mActivity);
        bd.setView(pop);
        // Not cancelable, so a back press or an outside tap leaves it open; only btn_cancel or
        // btn_ok close it.
        bd.setCancelable(false);
        // show() creates and displays the dialog, and the returned reference lets both button
        // handlers close it.
        final AlertDialog alert = bd.show();
        Button btn_ok = (Button)pop.findViewById(R.id.btn_ok);
        Button btn_cancel = (Button)pop.findViewById(R.id.btn_cancel);
        TextView tv_title = (TextView)pop.findViewById(R.id.tv_title);
        TextView tv_content = (TextView)pop.findViewById(R.id.tv_content);
        tv_title.setText("确认收货");
        tv_content.setText("客官，您要确定收货吗？");
        btn_cancel.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                alert.cancel();
            }
        });
        btn_ok.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                /** 关闭对话框 */
                alert.cancel();
                // The dialog closes before the request, and confirmReceipt receives only the id;
                // this method neither changes orderInfoList nor calls notifyDataSetChanged.
                orderInfoService.confirmReceipt(orderId);
            }
        });

    }

    class ViewHolder {
        ImageView iv_good;// 图片
        TextView tv_orderNum;// 订单号
        TextView tv_paipinName;// 订单名称
        TextView tv_state;// 状态
        Button btn_contact_customer;// QQ
        Button btn_receipt;// 确定收货
        TextView tv_total_fee;// 总价
    }
}
