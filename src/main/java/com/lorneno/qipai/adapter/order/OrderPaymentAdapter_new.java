/*
 * Awaiting-payment order list built on OrderBasicAdapter: the base class handles the empty-state
 * prompt and the suggestions, and this class supplies the order row holder and its binding. Rows
 * show a picture, order number, name and rounded total, plus a cancel button when a status is 4.
 * Tapping the row or the pay button opens the payment detail screen; tapping cancel confirms and
 * then cancels through the shared orderInfoService.
 */
package com.lorneno.qipai.adapter.order;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorneno.qipai.R;
import com.lorneno.qipai.activity.mine.order.OrderPaymentDetailActivity;
import com.lorneno.qipai.constants.Constants;
import com.lorneno.qipai.data.OrderInfo;
import com.lorneno.qipai.data.PaiPinInfo;
import com.lorneno.qipai.tools.Glide.GlideUtils;
import com.lorneno.qipai.tools.alimmdn.AlimmdnUtil;
import com.lorneno.qipai.tools.common.JudgmentDataUtil;
import com.lorneno.qipai.tools.common.LogUtil;
import com.lorneno.qipai.tools.common.StringTool;

import java.util.List;

/**
 * @description 订单--待付款
 */
public class OrderPaymentAdapter_new extends OrderBasicAdapter {

    /**
     * Looks up the row's views once at creation, so binding does not search the view tree again.
     */
    private class PaymentViewHolder extends RecyclerView.ViewHolder {
        ImageView iv_good;
        TextView tv_orderNum;
        TextView tv_paipinName;
        Button btn_payment;
        Button btn_order_cancle;
        TextView tv_total_fee;

        public PaymentViewHolder(View convertView) {
            super(convertView);

            this.iv_good = (ImageView) convertView.findViewById(R.id.iv_good);
            this.tv_orderNum = (TextView) convertView.findViewById(R.id.tv_orderNum);
            this.tv_paipinName = (TextView) convertView.findViewById(R.id.tv_paipinName);
            this.btn_payment = (Button) convertView.findViewById(R.id.btn_payment);//确认付款
            this.btn_order_cancle = (Button) convertView.findViewById(R.id.btn_order_cancle); //取消订单
            this.tv_total_fee = (TextView) convertView.findViewById(R.id.tv_total_fee);//总支付的金额
        }
    }

    public OrderPaymentAdapter_new(Activity activity, List<OrderInfo> orderInfoList, List<PaiPinInfo> guessAuctionList) {
        super(activity, orderInfoList, guessAuctionList);
    }

    @Override
    protected RecyclerView.ViewHolder onCreateOrderViewHolder() {
        // Inflates through the base helper, which relies on the parent stored by the base
        // onCreateViewHolder before it calls this hook.
        return new PaymentViewHolder(getLayoutInflater(R.layout.fragment_order_payment));
    }

    @Override
    protected void onBindOrderViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof PaymentViewHolder) {
            // Type 9 holders exist only when orders exist, and the count then equals the list
            // size, so position is a direct list index.
            if (JudgmentDataUtil.hasCollectionData(getOrderInfoList())) {
                final OrderInfo orderInfo = getOrderInfoList().get(position);
                // The YKJ picture comes first and the main picture is the fallback; both are
                // requested at 123 by 123.
                if (!TextUtils.isEmpty(orderInfo.getYKJ_pic())) {
                    GlideUtils.loadStringRes(((PaymentViewHolder) holder).iv_good, AlimmdnUtil.modifyImagePath(orderInfo.getYKJ_pic(), 123, 123), null, null); //拍品图片
                } else {
                    GlideUtils.loadStringRes(((PaymentViewHolder) holder).iv_good, AlimmdnUtil.modifyImagePath(orderInfo.getPicMain(), 123, 123), null, null); //拍品图片
                }
                final String orderNum = orderInfo.getOrderNum();
                ((PaymentViewHolder) holder).tv_orderNum.setText(orderInfo.getOrderNum());
                ((PaymentViewHolder) holder).tv_paipinName.setText(StringTool.sub(orderInfo.getPaipinName(), 20));

                //商品+运费+快递费用
                double heji = orderInfo.getTotal_fee() + orderInfo.getYunfeixian() + orderInfo.getKuaidiMoney();
                ((PaymentViewHolder) holder).tv_total_fee.setText(Constants.RMBTag + Math.round(heji * 100) / 100.0);

                //任一状态为4时显示取消订单按钮
                int isshenhe = orderInfo.getIsshenhe();
                int shenheAfter = orderInfo.getShenheAfter();
                // Setting GONE explicitly is needed because holders are recycled and could still
                // show the button from a previous order.
                if (isshenhe == 4 || shenheAfter == 4) {
                    ((PaymentViewHolder) holder).btn_order_cancle.setVisibility(View.VISIBLE);
                } else {
                    ((PaymentViewHolder) holder).btn_order_cancle.setVisibility(View.GONE);
                }

                //点击 各订单跳转界面
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Opens the detail screen with the order captured at bind time; the pay
                        // button below does the same.
                        Intent intent = new Intent(activity, OrderPaymentDetailActivity.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
                        Bundle myBundle = new Bundle();
                        myBundle.putParcelable("BUNDLE_ORDER_INFO", orderInfo);
                        intent.putExtras(myBundle);
                        activity.startActivity(intent);
                    }
                });

                //确认付款
                ((PaymentViewHolder) holder).btn_payment.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent intent = new Intent(activity, OrderPaymentDetailActivity.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
                        Bundle myBundle = new Bundle();
                        myBundle.putParcelable("BUNDLE_ORDER_INFO", orderInfo);
                        intent.putExtras(myBundle);
                        activity.startActivity(intent);
                    }
                });

                //取消订单
                ((PaymentViewHolder) holder).btn_order_cancle.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // orderNum is captured at bind time, so the dialog cancels the order this
                        // row showed.
                        cancelDialog(orderNum);
                    }
                });
            } else {
                LogUtil.d(TAG, "暂无待付款订单数据");
            }
        } else {
            LogUtil.d(TAG, "未知的ViewHolder类型");
        }
    }

    /**
     * Builds the same confirmation dialog as the ListView adapter, on the base activity. Back and
     * outside taps are disabled, and OK closes the dialog before asking orderInfoService to cancel
     * the order.
     */
    protected void cancelDialog(final String orderNum) {
        View pop = LayoutInflater.from(activity).inflate(R.layout.dialog_exit, null);

        AlertDialog.Builder bd = new AlertDialog.Builder(activity);
        bd.setView(pop);
        bd.setCancelable(false);
        // show() creates and displays the dialog and returns it, so both button handlers can close
        // it.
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
                // orderInfoService is the base-class instance; this call leaves the adapter's list
                // unchanged.
                orderInfoService.SysOrderCancel(orderNum);
            }
        });

    }
}
