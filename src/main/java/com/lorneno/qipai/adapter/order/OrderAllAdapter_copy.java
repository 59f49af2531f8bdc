/*
 * Shows a user's orders as swipeable rows, or, when there are none, hands every call to an
 * embedded OrderBasicAdapter that draws its go-to-auction and guess-you-like rows. getItemCount,
 * getItemViewType, onCreateViewHolder and onBindViewHolder each check for order data first and
 * delegate otherwise. An order row shows the image, number, name, state text and total. Tapping it
 * opens a detail screen chosen by the order's ispay value, and its swipe menu sends a delete
 * request through OrderInfoService. removeItem then drops the row and rebinds the rows after it.
 */
package com.lorneno.qipai.adapter.order;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.daimajia.swipe.SwipeLayout;
import com.daimajia.swipe.adapters.RecyclerSwipeAdapter;
import com.lorneno.qipai.R;
import com.lorneno.qipai.activity.mine.order.OrderDetailActivity;
import com.lorneno.qipai.activity.mine.order.OrderPaymentDetailActivity;
import com.lorneno.qipai.activity.mine.order.OrderReceiptDetailActivity;
import com.lorneno.qipai.activity.mine.order.OrderReturnDetailActivity;
import com.lorneno.qipai.constants.Constants;
import com.lorneno.qipai.data.OrderInfo;
import com.lorneno.qipai.data.PaiPinInfo;
import com.lorneno.qipai.myService.OrderInfoService;
import com.lorneno.qipai.tools.Glide.GlideUtils;
import com.lorneno.qipai.tools.alimmdn.AlimmdnUtil;
import com.lorneno.qipai.tools.common.JudgmentDataUtil;
import com.lorneno.qipai.tools.common.LogUtil;
import com.lorneno.qipai.tools.common.MemoryRecoveryUtil;
import com.lorneno.qipai.tools.common.StringTool;

import java.util.ArrayList;
import java.util.List;

/**
 * Binds each order to a swipeable row whose hidden menu deletes the order. Rows are recycled, so
 * every per-row setting is reapplied on each bind. Without orders it shows the go-to-auction row
 * and the guess-you-like rows as OrderBasicAdapter does for the other tabs.
 */
public class OrderAllAdapter_copy extends RecyclerSwipeAdapter<RecyclerView.ViewHolder> {

    /**
     * Simple class name, used as the log tag and also passed along with each delete request.
     */
    public final String myTag = this.getClass().getSimpleName();

    private Context mContext;
    /**
     * Held by reference, so a caller's later changes to the list show up here after a notify call.
     */
    private List<OrderInfo> orderInfoList;
    /**
     * Stored here, but only guessAdapter draws these items.
     */
    private List<PaiPinInfo> auctionList;
    private OrderInfoService orderInfoService;
    /** 无订单时的去拍卖、猜你喜欢行 */
    private OrderBasicAdapter guessAdapter;

    /**
     * The guess adapter gets an empty order list so it only ever produces its no-order rows; its
     * order hooks stay empty because order rows are built by this class.
     */
    public OrderAllAdapter_copy(Activity activity, List<OrderInfo> orderInfoList, List<PaiPinInfo> auctionList) {
        this.mContext = activity;
        this.orderInfoList = orderInfoList;
        this.auctionList = auctionList;
        orderInfoService = OrderInfoService.getInstance(mContext);
        guessAdapter = new OrderBasicAdapter(activity, new ArrayList<OrderInfo>(), auctionList) {
            @Override
            protected RecyclerView.ViewHolder onCreateOrderViewHolder() {
                return null;
            }

            @Override
            protected void onBindOrderViewHolder(RecyclerView.ViewHolder holder, int position) {
            }
        };
    }

    /**
     * Swaps the reference and refreshes the rows.
     */
    public void setOrderInfoList(List<OrderInfo> orderInfoList) {
        // A null or empty list, as judged by JudgmentDataUtil.hasCollectionData, switches every
        // row over to the guess adapter.
        this.orderInfoList = orderInfoList;
        notifyDataSetChanged();
    }

    /**
     * Keeps the guess-you-like list and refreshes the rows.
     */
    public void setAuctionList(List<PaiPinInfo> auctionList) {
        this.auctionList = auctionList;
        // The guess adapter must get the same list, since it builds the no-order rows.
        guessAdapter.setAuctionList(auctionList);
        notifyDataSetChanged();
    }

    /** 订单状态文字 */
    public static String getOrderState(int orderType, int refundFlag) {
        String orderStateStr = "";
        switch (orderType) {
            case 0:
                orderStateStr = "待付款";
                break;
            case 1:
                orderStateStr = "待发货";
                break;
            case 2:
                orderStateStr = "待收货";
                break;
            case 3:
                if (refundFlag == 1) {
                    orderStateStr = "退货中";
                } else {
                    orderStateStr = "已收货";
                }
                break;
            case 4:
                orderStateStr = "已退货";
                break;
            case 5:
                orderStateStr = "已完成";
                break;
            case 6:
                orderStateStr = "已取消";
                break;
            case 7:
                orderStateStr = "已失效";
                break;
            default:
                orderStateStr = "其他状态";
        }
        return orderStateStr;
    }

    /**
     * Looks up views inside fragment_order_all; the swipe id must match getSwipeLayoutResourceId.
     */
    class ViewHolder extends RecyclerView.ViewHolder {

        ImageView iv_good;
        TextView tv_orderNum;
        TextView tv_paipinName;
        TextView tv_state;
        TextView tv_total_fee;
        SwipeLayout swipeLayout;

        public ViewHolder(View convertView) {
            super(convertView);
            iv_good = (ImageView) convertView.findViewById(R.id.iv_good);
            tv_orderNum = (TextView) convertView.findViewById(R.id.tv_orderNum);
            tv_paipinName = (TextView) convertView.findViewById(R.id.tv_paipinName);
            tv_state = (TextView) convertView.findViewById(R.id.tv_state);
            tv_total_fee = (TextView) convertView.findViewById(R.id.tv_total_fee);
            swipeLayout = (SwipeLayout) convertView.findViewById(R.id.swipe);
        }
    }

    @Override
    public int getSwipeLayoutResourceId(int position) {
        return R.id.swipe;
    }

    /**
     * Ids follow the position, so after a removal a row's id shifts down along with it.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getItemCount() {
        // With orders present the guess rows never appear; the two row sets are never mixed.
        return JudgmentDataUtil.hasCollectionData(orderInfoList) ? orderInfoList.size() : guessAdapter.getItemCount();
    }

    @Override
    public int getItemViewType(int position) {
        // 有订单时每行都是订单项，与 OrderBasicAdapter 相同
        return JudgmentDataUtil.hasCollectionData(orderInfoList) ? 9 : guessAdapter.getItemViewType(position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // View type 9 is returned only when orders exist, so any other type belongs to the guess
        // adapter.
        if (viewType != 9) {
            return guessAdapter.onCreateViewHolder(parent, viewType);
        }
        // Inflated with a null parent, so the root's own layout params from the XML are not
        // applied.
        View v = LayoutInflater.from(mContext).inflate(R.layout.fragment_order_all, null);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        // Tests the holder class rather than the list, so a guess-adapter holder is never cast.
        if (!(holder instanceof ViewHolder)) {
            guessAdapter.onBindViewHolder(holder, position);
            return;
        }
        final ViewHolder viewHolder = (ViewHolder) holder;
        final OrderInfo orderInfo = orderInfoList.get(position);
        if (orderInfo != null) {
            // Prefers the YKJ_pic image when it is non-empty and falls back to picMain, with both
            // resized to 125 by 125.
            if (!TextUtils.isEmpty(orderInfo.getYKJ_pic())) {
                GlideUtils.loadStringRes(viewHolder.iv_good,
                        AlimmdnUtil.modifyImagePath(orderInfo.getYKJ_pic(),
                                125, 125), null, null);
            } else {
                GlideUtils.loadStringRes(viewHolder.iv_good,
                        AlimmdnUtil.modifyImagePath(orderInfo.getPicMain(),
                                125, 125), null, null);
            }
            viewHolder.tv_orderNum.setText(orderInfo.getOrderNum());
            viewHolder.tv_paipinName.setText(StringTool.sub(orderInfo.getPaipinName(), 20));
            final int ispay = orderInfo.getIspay();
            final int flat7 = orderInfo.getFlat7();
            viewHolder.tv_state.setText(getOrderState(ispay, flat7));
            // The total is fee plus yunfeixian plus kuaidiMoney, rounded to two decimals: 88 +
            // 12.5 + 0 becomes Math.round(10050) / 100.0 = 100.5, shown as RMBTag followed by
            // "100.5" with no trailing zero.
            final double heji = orderInfo.getTotal_fee() + orderInfo.getYunfeixian() + orderInfo.getKuaidiMoney();
            viewHolder.tv_total_fee.setText(Constants.RMBTag + Math.round(heji * 100) / 100.0);

            //item屏幕向左滑动
            mItemManger.bindView(viewHolder.itemView, position);
            viewHolder.swipeLayout.setShowMode(SwipeLayout.ShowMode.PullOut);
            viewHolder.swipeLayout.setClickToClose(true);
            //只向左滑动，状态0、1、2不可滑动
            if (ispay == 0 || ispay == 1 || ispay == 2) {
                viewHolder.swipeLayout.setLeftSwipeEnabled(false);
                viewHolder.swipeLayout.setRightSwipeEnabled(false);
            } else {
                viewHolder.swipeLayout.setLeftSwipeEnabled(false);
                viewHolder.swipeLayout.setRightSwipeEnabled(true);
            }
            //屏幕点击,按订单状态打开对应的详情界面，其他状态只记录日志
            viewHolder.swipeLayout.getSurfaceView().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // 0 opens payment detail, 1 and 2 open receipt detail, 3 and 4 open return
                    // detail, and 5 and 7 open the general detail. 6 and every unknown value only
                    // log.
                    switch (ispay) {
                        case 0://待付款
                            Intent intent = new Intent(mContext, OrderPaymentDetailActivity.class);
                            // Each branch sends the whole parcelable order under the key
                            // BUNDLE_ORDER_INFO.
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                                    | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
                            Bundle myBundle = new Bundle();
                            myBundle.putParcelable("BUNDLE_ORDER_INFO", orderInfo);
                            intent.putExtras(myBundle);
                            mContext.startActivity(intent);
                            break;
                        case 1://待收货
                            intent = new Intent(mContext, OrderReceiptDetailActivity.class);
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                                    | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
                            myBundle = new Bundle();
                            myBundle.putParcelable("BUNDLE_ORDER_INFO", orderInfo);
                            intent.putExtras(myBundle);
                            mContext.startActivity(intent);
                            break;
                        case 2://已签收
                            intent = new Intent(mContext, OrderReceiptDetailActivity.class);//共享同一个界面
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                                    | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
                            myBundle = new Bundle();
                            myBundle.putParcelable("BUNDLE_ORDER_INFO", orderInfo);
                            intent.putExtras(myBundle);
                            mContext.startActivity(intent);
                            break;
                        case 3://已退货
                            intent = new Intent(mContext, OrderReturnDetailActivity.class);
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                                    | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
                            myBundle = new Bundle();
                            myBundle.putParcelable("BUNDLE_ORDER_INFO", orderInfo);
                            intent.putExtras(myBundle);
                            mContext.startActivity(intent);
                            break;
                        case 4://已退钱
                            intent = new Intent(mContext, OrderReturnDetailActivity.class);//共享同一个界面
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                                    | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
                            myBundle = new Bundle();
                            myBundle.putParcelable("BUNDLE_ORDER_INFO", orderInfo);
                            intent.putExtras(myBundle);
                            mContext.startActivity(intent);
                            break;
                        case 5:
                            intent = new Intent(mContext, OrderDetailActivity.class);
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                                    | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
                            myBundle = new Bundle();
                            myBundle.putParcelable("BUNDLE_ORDER_INFO", orderInfo);
                            intent.putExtras(myBundle);
                            mContext.startActivity(intent);
                            break;
                        case 7:
                            intent = new Intent(mContext, OrderDetailActivity.class);
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                                    | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
                            myBundle = new Bundle();
                            myBundle.putParcelable("BUNDLE_ORDER_INFO", orderInfo);
                            intent.putExtras(myBundle);
                            mContext.startActivity(intent);
                            break;
                        default:
                            // Logs the raw value with its state text so an unhandled state can be
                            // identified.
                            Log.e(myTag+"订单状态：", (ispay+"---"+getOrderState(ispay, flat7)));
                            break;
                    }
                }
            });
            // 右边的删除菜单需要的点击事件
            viewHolder.swipeLayout.findViewById(R.id.iv_swipe_3).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    viewHolder.swipeLayout.close();
                    // position was captured at bind time, so it is only correct if later rows were
                    // rebound after any earlier removal, which removeItem does.
                    orderInfoService.SysOrderDel(orderInfo.getOrderNum(), position, myTag);
                    LogUtil.myD("orderNum:" + orderInfo.getOrderNum()+","+position+","+getItemId(position));
                }
            });
        }
    }

    /**
     * Removing index 2 of 5 leaves size 4, so rows 2 and 3 are rebound to refresh their captured
     * positions. Removing index 4 leaves size 4, so there is nothing after it to rebind.
     */
    public void removeItem(int position) {
        orderInfoList.remove(position);
        notifyItemRemoved(position);
        if (position != orderInfoList.size()) {
            notifyItemRangeChanged(position, orderInfoList.size() - position);
        }
    }

    /**
     * Hands the order list, the service and the context to MemoryRecoveryUtil. The list is the
     * caller's own instance, not a copy.
     */
    public void MemoryRecovery(){
        MemoryRecoveryUtil.clearList(orderInfoList);
        MemoryRecoveryUtil.setObjectNull(orderInfoService);
        MemoryRecoveryUtil.setObjectNull(mContext);
    }
}
