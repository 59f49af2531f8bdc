/*
 * RecyclerView version of the awaiting-receipt list, implementing the create and bind hooks
 * declared by OrderBasicAdapter. The activity, orderInfoService, TAG and getOrderInfoList used
 * here come from that base class. onCreateOrderViewHolder inflates the receipt row into a
 * ReceiptViewHolder, whose constructor looks up the child views once. onBindOrderViewHolder fills
 * the row from the order at its position and sets listeners for details, chat support, logistics
 * and a confirm dialog that calls confirmReceipt. A holder of another type, or a list the data
 * check reports as empty, is only logged.
 */
package com.lorneno.qipai.adapter.order;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.lorneno.qipai.R;
import com.lorneno.qipai.activity.logistics.LogisticsActivity;
import com.lorneno.qipai.activity.mine.order.OrderReceiptDetailActivity;
import com.lorneno.qipai.constants.Constants;
import com.lorneno.qipai.data.OrderInfo;
import com.lorneno.qipai.data.PaiPinInfo;
import com.lorneno.qipai.tools.Glide.GlideUtils;
import com.lorneno.qipai.tools.alimmdn.AlimmdnUtil;
import com.lorneno.qipai.tools.business.MyAndroidUtils;
import com.lorneno.qipai.tools.common.JudgmentDataUtil;
import com.lorneno.qipai.tools.common.LogUtil;
import com.lorneno.qipai.tools.common.StringTool;

import java.util.List;

/**
 * 待收货
 */

public class OrderReceiptAdapter_new extends OrderBasicAdapter {

    /**
     * Passes the activity and both lists unchanged to OrderBasicAdapter.
     */
    public OrderReceiptAdapter_new(Activity activityContext, List<OrderInfo> dataList, List<PaiPinInfo> otherList) {
        super(activityContext, dataList, otherList);
    }

    @Override
    protected RecyclerView.ViewHolder onCreateOrderViewHolder() {
        // Every row uses fragment_order_receipt, so its view ids must match the lookups in
        // ReceiptViewHolder.
        return new ReceiptViewHolder(getLayoutInflater(R.layout.fragment_order_receipt));
    }

    @Override
    protected void onBindOrderViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Only ReceiptViewHolder rows are bound; any other holder type leaves the row untouched
        // and logs a debug line.
        if (holder instanceof ReceiptViewHolder) {
            //has order data ?
            if (JudgmentDataUtil.hasCollectionData(getOrderInfoList())) {
                // get(position) relies on the position being inside the list; the check above only
                // asks whether the list has data.
                final OrderInfo orderInfo = getOrderInfoList().get(position);
                final int orderId = orderInfo.getId();

                // 拍品信息
                final PaiPinInfo paiPinInfo = new PaiPinInfo();
                // The product id, not the order id, becomes the PaiPinInfo id; orderId travels
                // separately to confirmReceipt.
                paiPinInfo.setId(orderInfo.getProductId());
                paiPinInfo.setPaipinName(orderInfo.getPaipinName());
                paiPinInfo.setPaipinCate(orderInfo.getPaipinCate());

                // 优先使用一口价图片，否则使用主图
                if (!TextUtils.isEmpty(orderInfo.getYKJ_pic())) {
                    paiPinInfo.setImg(orderInfo.getYKJ_pic());
                    // Both branches request a 123 by 123 version of the image through AlimmdnUtil,
                    // while paiPinInfo keeps the original path.
                    GlideUtils.loadStringRes(((ReceiptViewHolder)holder).iv_good, AlimmdnUtil.modifyImagePath(orderInfo.getYKJ_pic(), 123, 123), null, null);
                } else {
                    paiPinInfo.setImg(orderInfo.getPicMain());
                    GlideUtils.loadStringRes(((ReceiptViewHolder)holder).iv_good, AlimmdnUtil.modifyImagePath(orderInfo.getPicMain(), 123, 123), null, null);
                }

                ((ReceiptViewHolder)holder).tv_orderNum.setText(orderInfo.getOrderNum());
                ((ReceiptViewHolder)holder).tv_paipinName.setText(StringTool.sub(orderInfo.getPaipinName(), 20));

                // Math.round(heji * 100) / 100.0 trims floating-point noise to two decimals. For
                // example, 0.1 + 0.2 gives 0.30000000000000004, which rounds to 30 and is shown as
                // 0.3, not 0.30.
                double heji = orderInfo.getTotal_fee() + orderInfo.getYunfeixian() + orderInfo.getKuaidiMoney();
                ((ReceiptViewHolder)holder).tv_total_fee.setText(Constants.RMBTag + Math.round(heji * 100) / 100.0);

                // Any value other than 2 sets the label to GONE, which clears a label left over
                // from a previously bound order.
                if (orderInfo.getIspay() == 2) {
                    ((ReceiptViewHolder)holder).tv_state.setVisibility(View.VISIBLE);
                    ((ReceiptViewHolder)holder).tv_state.setText("已发货");
                } else {
                    ((ReceiptViewHolder)holder).tv_state.setVisibility(View.GONE);
                }

                // 待收货状态
                ((ReceiptViewHolder)holder).btn_receipt.setText("确定收货");

                ((ReceiptViewHolder)holder).btn_receipt.setEnabled(true);

                // 查看订单详情
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // itemView is the whole row, so a tap outside the buttons opens the detail
                        // screen with this order.
                        Intent intent = new Intent(activity, OrderReceiptDetailActivity.class);
                        // The flags start the detail screen as a new task and keep it out of
                        // recents.
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
                        Bundle myBundle = new Bundle();
                        myBundle.putParcelable("BUNDLE_ORDER_INFO", orderInfo);
                        intent.putExtras(myBundle);
                        activity.startActivity(intent);
                    }
                });

                // 联系客服
                ((ReceiptViewHolder)holder).btn_contact_customer.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        String packageName = "com.tencent.mobileqq";
                        // The chat link is launched only if the package is found; otherwise a long
                        // toast is shown instead.
                        if (MyAndroidUtils.isApkInstalled(activity, packageName)) {
                            String url = "mqqwpa://im/chat?chat_type=wpa&uin=123456789&version=1";
                            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
                            activity.startActivity(intent);
                        } else {
                            Toast.makeText(activity, "您还未安装QQ", Toast.LENGTH_LONG).show();
                        }
                    }
                });

                //确认收货
                ((ReceiptViewHolder)holder).btn_receipt.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The tap only opens the confirm dialog; confirmReceipt runs only after
                        // OK.
                        receiptDialog(orderId, paiPinInfo);
                    }
                });

                //查看物流
                ((ReceiptViewHolder)holder).btn_order_logistics.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        // getKdName stands in when getKdNum is empty; if either the carrier value
                        // or getKdMailNum is still empty, a short toast is shown and no screen
                        // opens.
                        String kdNum = orderInfo.getKdNum();
                        if (TextUtils.isEmpty(kdNum)) {
                            kdNum = orderInfo.getKdName();
                        }
                        String kdMailNum = orderInfo.getKdMailNum(); // 快递号
                        if (TextUtils.isEmpty(kdNum) || TextUtils.isEmpty(kdMailNum)) {
                            Toast.makeText(activity, "暂无物流信息", Toast.LENGTH_SHORT).show();
                            return ;
                        }

                        // Opens the logistics screen in the current task, passing the whole order
                        // under BUNDLE_ORDER_INFO.
                        Intent intent = new Intent(activity, LogisticsActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putParcelable("BUNDLE_ORDER_INFO", orderInfo);
                        intent.putExtras(bundle);
                        activity.startActivity(intent);
                    }
                });
            } else {
                // Reached when the data check finds no orders; the row keeps whatever it last
                // showed.
                LogUtil.d(TAG, "暂无待收货订单");
            }
        } else {
            LogUtil.d(TAG, "未知的viewHolder类型");
        }
    }

    /**
     * Same confirm flow as in OrderReceiptAdapter, but built on the inherited activity.
     */
    private void receiptDialog(final int orderId, final PaiPinInfo paiPinInfo) {
        View pop = LayoutInflater.from(activity).inflate(R.layout.dialog_exit, null);
        AlertDialog.Builder bd = new AlertDialog.Builder(activity);// 弹出框
        bd.setView(pop);
        // With cancel disabled, the back key can't close it; only btn_ok and btn_cancel close it.
        bd.setCancelable(false);
        final AlertDialog alert = bd.show();
        Button btn_ok = (Button) pop.findViewById(R.id.btn_ok);
        Button btn_cancel = (Button) pop.findViewById(R.id.btn_cancel);
        TextView tv_title = (TextView) pop.findViewById(R.id.tv_title);
        TextView tv_content = (TextView) pop.findViewById(R.id.tv_content);

        tv_title.setText("确认收货");
        tv_content.setText("客官，您要确定收货吗？");

        btn_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alert.cancel();
            }
        });
        btn_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alert.cancel();
                // The dialog is already closed here, so it doesn't stay on screen while the
                // inherited orderInfoService handles the confirmation.
                orderInfoService.confirmReceipt(orderId, paiPinInfo);
            }
        });
    }

    /**
     * Its constructor finds every child view once, so binding only sets values and listeners.
     */
    private class ReceiptViewHolder extends RecyclerView.ViewHolder {

        ImageView iv_good;
        TextView tv_orderNum;
        TextView tv_state;
        TextView tv_paipinName;
        TextView tv_total_fee;

        TextView btn_contact_customer;
        Button btn_receipt;
        Button btn_order_logistics;

        public ReceiptViewHolder(View convertView) {
            super(convertView);
            iv_good = (ImageView) convertView.findViewById(R.id.iv_good);
            tv_orderNum = (TextView) convertView.findViewById(R.id.tv_orderNum);
            tv_state = (TextView) convertView.findViewById(R.id.tv_state);
            tv_paipinName = (TextView) convertView.findViewById(R.id.tv_paipinName);
            btn_contact_customer = (TextView) convertView.findViewById(R.id.btn_contact_customer);

            btn_receipt = (Button) convertView.findViewById(R.id.btn_receipt);
            btn_order_logistics =  (Button) convertView.findViewById(R.id.btn_order_logistics);

            tv_total_fee = (TextView) convertView.findViewById(R.id.tv_total_fee);
        }
    }
}
