/*
 * Feeds an AdapterView with one row per OrderInfo for the return screen. getView reuses a row's
 * ViewHolder through the view tag, fills the image, order number, name and a rounded total, then
 * picks whether the return button or the status text shows from getOrderNature and getFlat7. Each
 * bind reattaches three click listeners that capture that row's order: the row opens
 * OrderReturnDetailActivity, the receipt button opens RequestReturnGoodActivity, both with the
 * order as a parcelable extra, and the contact control opens a chat URL if a given package is
 * installed. The list is held by reference and read on every call.
 */
package com.lorneno.qipai.adapter.order;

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
import com.lorneno.qipai.constants.Constants;
import com.lorneno.qipai.data.OrderInfo;
import com.lorneno.qipai.tools.Glide.GlideUtils;
import com.lorneno.qipai.tools.alimmdn.AlimmdnUtil;
import com.lorneno.qipai.tools.business.MyAndroidUtils;
import com.lorneno.qipai.tools.common.StringTool;

import java.util.List;

public class OrderReturnAdapter extends BaseAdapter {
    /**
     * Log tag taken from the runtime class, so a subclass logs under its own name.
     */
    public final String myTag = getClass().getSimpleName();
    private Context mContext;
    private LayoutInflater mInflater;

    private List<OrderInfo> orderInfoList;
    /**
     * Holds the holder of the row most recently bound; getView overwrites it on each call before
     * using it, so it carries no state between rows.
     */
    private ViewHolder viewHolder = null;

    /**
     * The context is used for inflating rows, starting activities and showing toasts; the list is
     * kept by reference, not copied.
     */
    public OrderReturnAdapter(Context context, List<OrderInfo> orderInfoList) {
        mContext=context;
        this.orderInfoList = orderInfoList;
        mInflater = LayoutInflater.from(mContext);
    }

    public List<OrderInfo> getOrderInfoList() {
        return orderInfoList;
    }

    /**
     * Swaps the backing list only; nothing here notifies the attached view, so a caller must
     * trigger a refresh for the rows to change.
     */
    public void setOrderInfoList(List<OrderInfo> orderInfoList) {
        this.orderInfoList = orderInfoList;
    }


    @Override
    public int getCount() {
        // The list must be non-null, since a null list makes this throw; an empty list yields no
        // rows.
        return orderInfoList.size();
    }

    @Override
    public Object getItem(int position) {
        return orderInfoList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so an id names a slot rather than a particular order,
        // and it shifts when the list changes.
        return position;
    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A null convertView means no row can be recycled, so a fresh one is inflated and its
        // child lookups are done once and stored in the tag; a recycled row reuses those lookups.
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.fragment_order_return, null);
            viewHolder = new ViewHolder();
            viewHolder.iv_good = (ImageView) convertView.findViewById(R.id.iv_good);
            viewHolder.tv_orderNum = (TextView) convertView.findViewById(R.id.tv_orderNum);
            viewHolder.tv_paipinName = (TextView) convertView.findViewById(R.id.tv_paipinName);

            viewHolder.btn_contact_customer = (TextView) convertView.findViewById(R.id.btn_contact_customer);
            viewHolder.btn_receipt = (Button) convertView.findViewById(R.id.btn_receipt);

            viewHolder.tv_total_fee = (TextView) convertView.findViewById(R.id.tv_total_fee);
            viewHolder.tv_state = (TextView) convertView.findViewById(R.id.tv_state);
            convertView.setTag(viewHolder);
        } else {
            // 获取ViewHolder实例
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // Made final so the listeners below capture this row's order rather than whatever the
        // holder showed before.
        final OrderInfo orderInfo=orderInfoList.get(position);
        if (orderInfo != null) {
            // A non-empty getYKJ_pic wins over getPicMain; either path goes through
            // modifyImagePath with 123 and 123 before Glide loads it.
            if (!TextUtils.isEmpty(orderInfo.getYKJ_pic())) {
                GlideUtils.loadStringRes(viewHolder.iv_good, AlimmdnUtil.modifyImagePath(orderInfo.getYKJ_pic(), 123, 123),null,null);
            } else {
                GlideUtils.loadStringRes(viewHolder.iv_good, AlimmdnUtil.modifyImagePath(orderInfo.getPicMain(), 123, 123),null,null);
            }
            viewHolder.tv_orderNum.setText(orderInfo.getOrderNum());
            viewHolder.tv_paipinName.setText(StringTool.sub(orderInfo.getPaipinName(),20));
            // The total adds getTotal_fee, getYunfeixian and getKuaidiMoney; for example 12.346 +
            // 0 + 3 = 15.346, times 100 is 1534.6, Math.round gives 1535, and dividing by 100.0
            // shows 15.35. A whole sum such as 15 prints as 15.0, because a double is appended to
            // the string.
            double heji= orderInfo.getTotal_fee()+orderInfo.getYunfeixian()+ orderInfo.getKuaidiMoney();
            viewHolder.tv_total_fee.setText(Constants.RMBTag+Math.round(heji*100)/100.0);
            // Orders whose getOrderNature is 1 show neither the return button nor the status text,
            // whatever getFlat7 holds.
            if (orderInfo.getOrderNature() == 1) {
                viewHolder.btn_receipt.setVisibility(View.GONE);
                viewHolder.tv_state.setVisibility(View.GONE);
            } else {
                // 0.可退货，1.退货中
                int flat7=orderInfo.getFlat7();
                // Each branch sets both visibilities, so a recycled row never keeps the previous
                // order's button or status.
                if (flat7 == 0) {// 可退货
                    viewHolder.btn_receipt.setVisibility(View.VISIBLE);
                    viewHolder.tv_state.setVisibility(View.GONE);
                    viewHolder.btn_receipt.setText("我要退货");
                } else if (flat7 == 1) {// 退货中
                    viewHolder.btn_receipt.setVisibility(View.GONE);
                    viewHolder.tv_state.setVisibility(View.VISIBLE);
                    viewHolder.tv_state.setText("退货中");
                } else {// 错误的状态
                    // Any other value shows the button but leaves its text as the layout or the
                    // last bound row set it, and only logs the value.
                    viewHolder.btn_receipt.setVisibility(View.VISIBLE);
                    viewHolder.tv_state.setVisibility(View.GONE);
                    Log.d(myTag, "错误的状态,flat7:" + flat7);
                }
            }
        }

        // 设置监听器
        convertView.setOnClickListener(new View.OnClickListener() {// 订单详情
            @Override
            public void onClick(View v) {
                // Listeners are set on every bind, replacing those left by the row's earlier
                // order.
                Intent intent = new Intent(mContext, OrderReturnDetailActivity.class);
                // NEW_TASK lets startActivity work from a context that is not an Activity;
                // EXCLUDE_FROM_RECENTS keeps the started task out of the recents list.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
                Bundle myBundle = new Bundle();
                // The detail screen gets the whole order under this key, so OrderInfo has to be
                // Parcelable.
                myBundle.putParcelable("BUNDLE_ORDER_INFO", orderInfo);
                intent.putExtras(myBundle);
                mContext.startActivity(intent);
            }
        });
        viewHolder.btn_contact_customer.setOnClickListener(new View.OnClickListener() {// 联系客服
            @Override
            public void onClick(View v) {
                String packageName="com.tencent.mobileqq";
                // The chat intent is fired only when the package is installed, since otherwise
                // nothing may handle the URL scheme and startActivity would throw; in that case a
                // long toast is shown instead.
                if(MyAndroidUtils.isApkInstalled(mContext,packageName)){
                    String url = "mqqwpa://im/chat?chat_type=wpa&uin=123456789&version=1";
                    Intent intent= new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
                    mContext.startActivity(intent);
                }else{
                    Toast.makeText(mContext,"您还未安装QQ",Toast.LENGTH_LONG).show();
                }

            }
        });
        viewHolder.btn_receipt.setOnClickListener(new View.OnClickListener() {// 退货
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, RequestReturnGoodActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
                Bundle myBundle = new Bundle();
                // Uses the same key as the detail intent, so both screens read the order the same
                // way.
                myBundle.putParcelable("BUNDLE_ORDER_INFO", orderInfo);
                intent.putExtras(myBundle);
                mContext.startActivity(intent);
            }
        });
        return convertView;
    }

    //创建ViewHolder类
    class ViewHolder {
        /**
         * Child views cached once per inflated row, filled by the lookups in getView.
         */
        ImageView iv_good;
        TextView tv_orderNum;
        TextView tv_paipinName;
        TextView tv_total_fee;

        TextView btn_contact_customer;
        Button btn_receipt;
        TextView tv_state;
    }
}
