/*
 * Fills each row of a ListView with one order awaiting receipt, taken from the list given to the
 * constructor, and sets up what each tap on the row does. getView reuses a recycled row through
 * the ViewHolder stored as its tag. It then binds the image, order number, shortened item name,
 * summed total and a shipped label from the OrderInfo at that position. A tap on the row opens the
 * detail screen; the buttons open an external chat app, open the logistics screen, or show a
 * confirm dialog. That dialog's OK button passes the order id and a PaiPinInfo built from the
 * order to OrderInfoService.confirmReceipt.
 */
package com.lorneno.qipai.adapter.order;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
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
import android.widget.Toast;

import com.lorneno.qipai.R;
import com.lorneno.qipai.activity.logistics.LogisticsActivity;
import com.lorneno.qipai.activity.mine.order.OrderReceiptDetailActivity;
import com.lorneno.qipai.constants.Constants;
import com.lorneno.qipai.data.OrderInfo;
import com.lorneno.qipai.data.PaiPinInfo;
import com.lorneno.qipai.myService.OrderInfoService;
import com.lorneno.qipai.tools.Glide.GlideUtils;
import com.lorneno.qipai.tools.alimmdn.AlimmdnUtil;
import com.lorneno.qipai.tools.business.MyAndroidUtils;
import com.lorneno.qipai.tools.common.StringTool;

import java.util.List;

/**
 * A BaseAdapter over orderInfoList, where positions 0 to size-1 index straight into that list.
 */
public class OrderReceiptAdapter extends BaseAdapter {
    /**
     * Resolved at runtime through getClass, so a subclass instance gets its own simple name here.
     */
    public final String myTag = this.getClass().getSimpleName();

    private Context mContext;
    /**
     * The confirm dialog and the logistics screen are built from this Activity, while row
     * inflation, the detail screen and the chat link use mContext.
     */
    private Activity mActivity;
    private LayoutInflater mInflater;

    /**
     * Held by reference and read live by getCount, getItem and getView, so it must not be null,
     * and changes to it only show after the view is refreshed.
     */
    private List<OrderInfo> orderInfoList;
    /**
     * Obtained once per adapter through getInstance; only the dialog's OK handler uses it.
     */
    private OrderInfoService orderInfoService;

    public OrderReceiptAdapter(Context context, Activity activity, List<OrderInfo> orderInfoListRef) {
        this.mContext = context;
        this.orderInfoList = orderInfoListRef;
        this.mActivity = activity;
        this.mInflater = LayoutInflater.from(mContext);
        orderInfoService = OrderInfoService.getInstance(context);
    }

    public List<OrderInfo> getOrderInfoList() {
        return orderInfoList;
    }

    /**
     * Swaps the backing list without calling notifyDataSetChanged, so the caller has to trigger
     * the redraw.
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
        // The position doubles as the id, so an id follows the slot, not the order.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;

        // A null convertView means there is no recycled row: the row is inflated once and its
        // child lookups are cached in a ViewHolder set as the tag, so later reuse skips
        // findViewById.
        if (convertView == null) {

            convertView = mInflater.inflate(R.layout.fragment_order_receipt, null);
            viewHolder = new ViewHolder();
            viewHolder.iv_good = (ImageView) convertView.findViewById(R.id.iv_good);
            viewHolder.tv_orderNum = (TextView) convertView.findViewById(R.id.tv_orderNum);
            viewHolder.tv_state = (TextView) convertView.findViewById(R.id.tv_state);
            viewHolder.tv_paipinName = (TextView) convertView.findViewById(R.id.tv_paipinName);
            viewHolder.btn_contact_customer = (TextView) convertView.findViewById(R.id.btn_contact_customer);

            viewHolder.btn_receipt = (Button) convertView.findViewById(R.id.btn_receipt);
            viewHolder.btn_order_logistics =  (Button) convertView.findViewById(R.id.btn_order_logistics);

            viewHolder.tv_total_fee = (TextView) convertView.findViewById(R.id.tv_total_fee);

            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        // Every listener below captures this final reference, so a tap acts on the order bound at
        // that moment, and rebinding a recycled row replaces all four listeners.
        final OrderInfo orderInfo = orderInfoList.get(position);

        if (orderInfo != null) {
            // 订单id
            final int orderId = orderInfo.getId();

            // 拍品信息
            final PaiPinInfo paiPinInfo = new PaiPinInfo();
            // The PaiPinInfo id comes from the product id, not the order id; this object is used
            // only as the second argument of confirmReceipt.
            paiPinInfo.setId(orderInfo.getProductId());
            paiPinInfo.setPaipinName(orderInfo.getPaipinName());
            paiPinInfo.setPaipinCate(orderInfo.getPaipinCate());

            // 优先使用一口价图片，否则使用主图
            if (!TextUtils.isEmpty(orderInfo.getYKJ_pic())) {
                paiPinInfo.setImg(orderInfo.getYKJ_pic());
                // Both branches load the image resized through AlimmdnUtil to 123 by 123, but
                // store the unresized path on paiPinInfo.
                GlideUtils.loadStringRes(viewHolder.iv_good, AlimmdnUtil.modifyImagePath(orderInfo.getYKJ_pic(), 123, 123), null, null);
            } else {
                paiPinInfo.setImg(orderInfo.getPicMain());
                GlideUtils.loadStringRes(viewHolder.iv_good, AlimmdnUtil.modifyImagePath(orderInfo.getPicMain(), 123, 123), null, null);
            }

            viewHolder.tv_orderNum.setText(orderInfo.getOrderNum());
            // StringTool.sub with 20 shortens only the displayed name; paiPinInfo keeps the full
            // name.
            viewHolder.tv_paipinName.setText(StringTool.sub(orderInfo.getPaipinName(), 20));

            // The shown total adds getTotal_fee, getYunfeixian and getKuaidiMoney. For example,
            // 100.0 + 10.0 + 12.0 = 122.0 is shown as the currency tag followed by "122.0",
            // because the double, rounded to cents, is concatenated directly.
            double heji = orderInfo.getTotal_fee() + orderInfo.getYunfeixian() + orderInfo.getKuaidiMoney();
            viewHolder.tv_total_fee.setText(Constants.RMBTag + Math.round(heji * 100) / 100.0);

            // Only an ispay value of 2 shows the shipped label; any other value sets it to GONE,
            // so a recycled row can't keep the label of an earlier order.
            if (orderInfo.getIspay() == 2) {
                viewHolder.tv_state.setVisibility(View.VISIBLE);
                viewHolder.tv_state.setText("已发货");
            } else {
                viewHolder.tv_state.setVisibility(View.GONE);
            }

            // 待收货状态
            viewHolder.btn_receipt.setText("确定收货");

            // Set on every bind, so a recycled row always starts with an enabled receipt button.
            viewHolder.btn_receipt.setEnabled(true);

            // 查看订单详情
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(mContext, OrderReceiptDetailActivity.class);
                    // FLAG_ACTIVITY_NEW_TASK lets startActivity work even when mContext is not an
                    // Activity; the second flag keeps the detail screen out of recents.
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
                    Bundle myBundle = new Bundle();
                    // The detail screen gets the whole order as a Parcelable under the key
                    // BUNDLE_ORDER_INFO.
                    myBundle.putParcelable("BUNDLE_ORDER_INFO", orderInfo);
                    intent.putExtras(myBundle);
                    mContext.startActivity(intent);
                }
            });

            // 联系客服
            viewHolder.btn_contact_customer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String packageName = "com.tencent.mobileqq";
                    // The chat link is launched only when that package is installed; otherwise a
                    // long toast is shown and nothing else happens.
                    if (MyAndroidUtils.isApkInstalled(mContext, packageName)) {
                        String url = "mqqwpa://im/chat?chat_type=wpa&uin=123456789&version=1";
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
                        mContext.startActivity(intent);
                    } else {
                        Toast.makeText(mContext, "您还未安装QQ", Toast.LENGTH_LONG).show();
                    }
                }
            });

            //确认收货
            viewHolder.btn_receipt.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Nothing is sent here; the service call waits for the OK button in the
                    // dialog.
                    receiptDialog(orderId, paiPinInfo);
                }
            });

            //查看物流
            viewHolder.btn_order_logistics.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // The carrier value falls back to getKdName when getKdNum is empty, and both
                    // it and getKdMailNum must be non-empty. For example, number "" with name "X"
                    // and mail number "123" goes on, while an empty mail number shows a short
                    // toast and returns.
                    String kdNum = orderInfo.getKdNum();
                    if (TextUtils.isEmpty(kdNum)) {
                        kdNum = orderInfo.getKdName();
                    }
                    String kdMailNum = orderInfo.getKdMailNum(); // 快递号
                    if (TextUtils.isEmpty(kdNum) || TextUtils.isEmpty(kdMailNum)) {
                        Toast.makeText(mActivity, "暂无物流信息", Toast.LENGTH_SHORT).show();
                        return ;
                    }

                    Intent intent = new Intent(mActivity, LogisticsActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putParcelable("BUNDLE_ORDER_INFO", orderInfo);
                    intent.putExtras(bundle);
                    // Unlike the detail screen, this launch uses mActivity with no extra flags, so
                    // it opens in the current task.
                    mActivity.startActivity(intent);
                }
            });
        }

        return convertView;
    }

    /**
     * Builds a confirm dialog from the dialog_exit layout with its own title and message text.
     * setCancelable(false) stops the back key from closing it, so only its two buttons close it.
     */
    private void receiptDialog(final int orderId, final PaiPinInfo paiPinInfo) {
        View pop = LayoutInflater.from(mActivity).inflate(R.layout.dialog_exit, null);
        AlertDialog.Builder bd = new AlertDialog.Builder(mActivity);// 弹出框
        bd.setView(pop);
        bd.setCancelable(false);
        // show() creates and displays the dialog; the buttons and texts are then found on pop, the
        // view inflated above.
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
                // The dialog closes before confirmReceipt runs, so it is already gone by the time
                // the service call starts.
                alert.cancel();
                orderInfoService.confirmReceipt(orderId, paiPinInfo);
            }
        });
    }

    /**
     * Holds the child views found once per inflated row and is kept as that row's tag; being an
     * inner class, each instance also refers to the adapter.
     */
    class ViewHolder {
        ImageView iv_good;
        TextView tv_orderNum;
        TextView tv_state;
        TextView tv_paipinName;
        TextView tv_total_fee;

        TextView btn_contact_customer;
        Button btn_receipt;
        Button btn_order_logistics;
    }
}
