/*
 * Binds return-list rows for a RecyclerView through the OrderBasicAdapter hooks:
 * onCreateOrderViewHolder inflates fragment_order_return into a ReturnViewHolder, and
 * onBindOrderViewHolder fills it from the OrderInfo at the given position. Binding shows a rounded
 * total, chooses between the return button and the status text from getOrderNature and getFlat7,
 * and attaches three listeners. Each listener captures the bound order and opens the detail
 * screen, the return request screen, or a chat URL. The order list, the activity and TAG are
 * inherited from the base class.
 */
package com.lorneno.qipai.adapter.order;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.lorneno.qipai.R;
import com.lorneno.qipai.activity.mine.order.OrderReturnDetailActivity;
import com.lorneno.qipai.activity.mine.order.RequestReturnGoodActivity;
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

public class OrderReturnAdapter_new extends OrderBasicAdapter {

    /**
     * Both lists go straight to the base constructor; this class reads only getOrderInfoList.
     */
    public OrderReturnAdapter_new(Activity activity, List<OrderInfo> orderInfoList,List<PaiPinInfo> guessAuctionList) {
        super(activity,orderInfoList,guessAuctionList);
    }

    @Override
    protected RecyclerView.ViewHolder onCreateOrderViewHolder() {
        // Every holder built here wraps the same row layout, with its child views looked up once
        // in ReturnViewHolder.
        return new ReturnViewHolder(getLayoutInflater(R.layout.fragment_order_return));
    }

    @Override
    protected void onBindOrderViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Holders of any other type are skipped with a log line, so the casts below cannot fail.
        if(holder instanceof ReturnViewHolder){
            // The order is read only when JudgmentDataUtil.hasCollectionData accepts the list;
            // otherwise the holder keeps whatever it showed before and a message is logged.
            if (JudgmentDataUtil.hasCollectionData(getOrderInfoList())) {
                // The value is final so the listeners below can capture it.
                final OrderInfo orderInfo=getOrderInfoList().get(position);
                // The getYKJ_pic image is preferred when non-empty, else getPicMain; both are
                // passed through modifyImagePath with 123 and 123.
                if (!TextUtils.isEmpty(orderInfo.getYKJ_pic())) {
                    GlideUtils.loadStringRes(((ReturnViewHolder)holder).iv_good, AlimmdnUtil.modifyImagePath(orderInfo.getYKJ_pic(), 123, 123),null,null);
                } else {
                    GlideUtils.loadStringRes(((ReturnViewHolder)holder).iv_good, AlimmdnUtil.modifyImagePath(orderInfo.getPicMain(), 123, 123),null,null);
                }
                ((ReturnViewHolder)holder).tv_orderNum.setText(orderInfo.getOrderNum());
                ((ReturnViewHolder)holder).tv_paipinName.setText(StringTool.sub(orderInfo.getPaipinName(),20));
                // For example 20 + 5.5 + 0.004 = 25.504; times 100 is 2550.4, Math.round gives
                // 2550, and dividing by 100.0 gives 25.5, shown after Constants.RMBTag.
                double heji= orderInfo.getTotal_fee()+orderInfo.getYunfeixian()+ orderInfo.getKuaidiMoney();
                ((ReturnViewHolder)holder).tv_total_fee.setText(Constants.RMBTag+Math.round(heji*100)/100.0);
                // Order nature 1 hides both the button and the status, so getFlat7 is not
                // consulted.
                if (orderInfo.getOrderNature() == 1) {
                    ((ReturnViewHolder)holder).btn_receipt.setVisibility(View.GONE);
                    ((ReturnViewHolder)holder).tv_state.setVisibility(View.GONE);
                } else {
                    // 0.可退货，1.退货中
                    int flat7=orderInfo.getFlat7();
                    // Both views' visibility is set in every branch because RecyclerView reuses
                    // holders across orders.
                    if (flat7 == 0) {// 可退货
                        ((ReturnViewHolder)holder).btn_receipt.setVisibility(View.VISIBLE);
                        ((ReturnViewHolder)holder).tv_state.setVisibility(View.GONE);
                        ((ReturnViewHolder)holder).btn_receipt.setText("我要退货");
                    } else if (flat7 == 1) {// 退货中
                        ((ReturnViewHolder)holder).btn_receipt.setVisibility(View.GONE);
                        ((ReturnViewHolder)holder).tv_state.setVisibility(View.VISIBLE);
                        ((ReturnViewHolder)holder).tv_state.setText("退货中");
                    } else {// 错误的状态
                        ((ReturnViewHolder)holder).btn_receipt.setVisibility(View.VISIBLE);
                        ((ReturnViewHolder)holder).tv_state.setVisibility(View.GONE);
                        // An unknown getFlat7 shows the button without setting its label, so it
                        // keeps the text from the layout or from the holder's last order.
                        LogUtil.d(TAG, "错误的状态,flat7:" + flat7);
                    }
                }

                // 设置监听器
                holder.itemView.setOnClickListener(new View.OnClickListener() {// 订单详情
                    @Override
                    public void onClick(View v) {
                        // The listener reads the order captured at bind time; since it is replaced
                        // on each bind, a reused holder always opens its current order.
                        Intent intent = new Intent(activity, OrderReturnDetailActivity.class);
                        // NEW_TASK and EXCLUDE_FROM_RECENTS are set here as on the other two
                        // intents; the second keeps the started task out of the recents list.
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
                        Bundle myBundle = new Bundle();
                        myBundle.putParcelable("BUNDLE_ORDER_INFO", orderInfo);
                        intent.putExtras(myBundle);
                        activity.startActivity(intent);
                    }
                });
                ((ReturnViewHolder)holder).btn_contact_customer.setOnClickListener(new View.OnClickListener() {// 联系客服
                    @Override
                    public void onClick(View v) {
                        String packageName="com.tencent.mobileqq";
                        // Checking the package first avoids firing a URL that no installed app may
                        // handle; without the package the user sees a long toast instead.
                        if(MyAndroidUtils.isApkInstalled(activity,packageName)){
                            String url = "mqqwpa://im/chat?chat_type=wpa&uin=123456789&version=1";
                            Intent intent= new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
                            activity.startActivity(intent);
                        }else{
                            Toast.makeText(activity,"您还未安装QQ",Toast.LENGTH_LONG).show();
                        }

                    }
                });
                ((ReturnViewHolder)holder).btn_receipt.setOnClickListener(new View.OnClickListener() {// 退货
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(activity, RequestReturnGoodActivity.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
                        Bundle myBundle = new Bundle();
                        // RequestReturnGoodActivity receives the order under the same key the
                        // detail screen uses.
                        myBundle.putParcelable("BUNDLE_ORDER_INFO", orderInfo);
                        intent.putExtras(myBundle);
                        activity.startActivity(intent);
                    }
                });
            } else {
                // Reached when the list check fails; nothing in the holder is reset.
                LogUtil.d(TAG, "暂无已收货数据");
            }
        }else{
            LogUtil.d(TAG,"未知的ViewHolder类型");
        }
    }


    /**
     * Looks up each child view once in the constructor, so binding only sets content on these
     * cached fields.
     */
    private class ReturnViewHolder extends RecyclerView.ViewHolder {
        ImageView iv_good;
        TextView tv_orderNum;
        TextView tv_paipinName;
        TextView tv_total_fee;

        TextView btn_contact_customer;
        Button btn_receipt;
        TextView tv_state;

        public ReturnViewHolder(View convertView) {
            super(convertView);
            iv_good = (ImageView) convertView.findViewById(R.id.iv_good);
            tv_orderNum = (TextView) convertView.findViewById(R.id.tv_orderNum);
            tv_paipinName = (TextView) convertView.findViewById(R.id.tv_paipinName);

            btn_contact_customer = (TextView) convertView.findViewById(R.id.btn_contact_customer);
            btn_receipt = (Button) convertView.findViewById(R.id.btn_receipt);

            tv_total_fee = (TextView) convertView.findViewById(R.id.tv_total_fee);
            tv_state = (TextView) convertView.findViewById(R.id.tv_state);
        }
    }
}
