/*
 * ListView adapter for orders awaiting payment, with one row per entry of the list it was given.
 * getView reuses rows through a holder stored as the row's tag and fills in the picture, order
 * number, shortened name and rounded total. It rebinds three click handlers on each call: the row
 * and the pay button both open the payment detail screen with the order parcel. The cancel button,
 * shown only when a status is 4, asks for confirmation in cancelDialog before passing the order
 * number to OrderInfoService.SysOrderCancel. The context starts screens and the activity hosts the
 * dialog.
 */
package com.lorneno.qipai.adapter.order;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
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
import com.lorneno.qipai.constants.Constants;
import com.lorneno.qipai.data.OrderInfo;
import com.lorneno.qipai.myService.OrderInfoService;
import com.lorneno.qipai.tools.Glide.GlideUtils;
import com.lorneno.qipai.tools.alimmdn.AlimmdnUtil;
import com.lorneno.qipai.tools.common.StringTool;

import java.util.List;

/**
 * 订单--待付款
 */
public class OrderPaymentAdapter extends BaseAdapter {
    public final String myTag = getClass().getSimpleName();

    private Context mContext;
    private Activity mActivity;
    private OrderInfoService orderInfoService;
    private List<OrderInfo> orderInfoList;
    private LayoutInflater mInflater;

    /**
     * Kept as a field but reassigned at the start of every getView, so it always refers to the row
     * currently being filled.
     */
    private ViewHolder viewHolder = null;

    public OrderPaymentAdapter(Context context, Activity activity, List<OrderInfo> orderInfoList) {
        this.mContext = context;
        this.mActivity = activity;
        // Stored as given; a null list makes getCount fail, so callers pass a non-null one.
        this.orderInfoList = orderInfoList;
        this.orderInfoService = OrderInfoService.getInstance(mContext);
        this.mInflater = LayoutInflater.from(mContext);
    }

    public List<OrderInfo> getOrderInfoList() {
        return orderInfoList;
    }

    public void setOrderInfoList(List<OrderInfo> orderInfoList) {
        // Does not notify the list view; the caller must call notifyDataSetChanged for the rows to
        // redraw.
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
        // Ids are just positions, so an id does not stay with an order when the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        // New rows are inflated once and their views looked up once; recycled rows reuse the
        // holder stored as their tag.
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.fragment_order_payment, null);
            viewHolder = new ViewHolder();

            viewHolder.iv_good = (ImageView) convertView.findViewById(R.id.iv_good);
            viewHolder.tv_orderNum = (TextView) convertView.findViewById(R.id.tv_orderNum);
            viewHolder.tv_paipinName = (TextView) convertView.findViewById(R.id.tv_paipinName);
            viewHolder.btn_payment = (Button) convertView.findViewById(R.id.btn_payment);//确认付款
            viewHolder.btn_order_cancle = (Button) convertView.findViewById(R.id.btn_order_cancle); //取消订单
            viewHolder.tv_total_fee = (TextView) convertView.findViewById(R.id.tv_total_fee);//总支付的金额

            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        final OrderInfo orderInfo = orderInfoList.get(position);

        // A null entry skips all binding for that row.
        if (null != orderInfo) {
            // The YKJ picture is preferred and the main picture is the fallback; both are
            // requested at 123 by 123.
            if (!TextUtils.isEmpty(orderInfo.getYKJ_pic())) {
                GlideUtils.loadStringRes(viewHolder.iv_good, AlimmdnUtil.modifyImagePath(orderInfo.getYKJ_pic(),123,123), null, null); //拍品图片
            } else {
                GlideUtils.loadStringRes(viewHolder.iv_good, AlimmdnUtil.modifyImagePath(orderInfo.getPicMain(),123,123), null, null); //拍品图片
            }
            // Captured as finals so the click handlers set below use this row's order. Setting
            // them on every call also replaces the handlers left from a recycled row.
            final String orderNum = orderInfo.getOrderNum();
            viewHolder.tv_orderNum.setText(orderInfo.getOrderNum());
            viewHolder.tv_paipinName.setText(StringTool.sub(orderInfo.getPaipinName(), 20));

            //商品+运费+快递费用
            double heji = orderInfo.getTotal_fee() + orderInfo.getYunfeixian() + orderInfo.getKuaidiMoney();
            // Fees are added as doubles, rounded to cents and printed with Java's default
            // formatting. For example, 100 + 10 + 5 shows as RMBTag followed by "115.0".
            viewHolder.tv_total_fee.setText(Constants.RMBTag + Math.round(heji * 100) / 100.0);

            //任一状态为4时显示取消订单按钮
            int isshenhe = orderInfo.getIsshenhe();
            int shenheAfter = orderInfo.getShenheAfter();
            // The else branch matters, because a recycled row could otherwise keep a visible
            // cancel button from an earlier order.
            if (isshenhe == 4 || shenheAfter == 4) {
                viewHolder.btn_order_cancle.setVisibility(View.VISIBLE);
            } else {
                viewHolder.btn_order_cancle.setVisibility(View.GONE);
            }

            //点击 各订单跳转界面
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(mContext, OrderPaymentDetailActivity.class);
                    // NEW_TASK is required when mContext is not an Activity, since starting an
                    // activity from any other context needs this flag.
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
                    Bundle myBundle = new Bundle();
                    myBundle.putParcelable("BUNDLE_ORDER_INFO", orderInfo);
                    intent.putExtras(myBundle);
                    mContext.startActivity(intent);
                }
            });

            //确认付款
            viewHolder.btn_payment.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(mContext, OrderPaymentDetailActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
                    Bundle myBundle = new Bundle();
                    myBundle.putParcelable("BUNDLE_ORDER_INFO", orderInfo);
                    intent.putExtras(myBundle);
                    mContext.startActivity(intent);
                }
            });

            //取消订单
            viewHolder.btn_order_cancle.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    cancelDialog(orderNum);
                }
            });
        }
        return convertView;
    }

    class ViewHolder {
        ImageView iv_good;
        TextView tv_orderNum;
        TextView tv_paipinName;
        Button btn_payment;
        Button btn_order_cancle;
        TextView tv_total_fee;
    }

    /**
     * Builds a confirmation dialog from dialog_exit. Back and outside taps cannot dismiss it, so
     * one of its two buttons closes it.
     */
    protected void cancelDialog(final String orderNum) {

        // Uses mActivity rather than mContext, because an AlertDialog needs an activity window to
        // show in.
        View pop = LayoutInflater.from(mActivity).inflate(R.layout.dialog_exit, null);

        AlertDialog.Builder bd = new AlertDialog.Builder(mActivity);
        bd.setView(pop);
        bd.setCancelable(false);
        // show() both creates and displays the dialog; the buttons are then looked up in the
        // already-inflated pop view.
        final AlertDialog alert = bd.show();

        final Button btn_ok = (Button) pop.findViewById(R.id.btn_ok);
        final Button btn_cancel = (Button) pop.findViewById(R.id.btn_cancel);
        TextView tv_title = (TextView) pop.findViewById(R.id.tv_title);
        TextView tv_content = (TextView) pop.findViewById(R.id.tv_content);
        tv_title.setText("取消订单");
        tv_content.setText("客官，您确定要取消订单吗？");

        btn_cancel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                alert.cancel();
            }
        });

        btn_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                alert.cancel();
                // The dialog closes before the cancel request is sent; this adapter does not
                // remove the order from its list.
                orderInfoService.SysOrderCancel(orderNum);
            }
        });

    }
}
