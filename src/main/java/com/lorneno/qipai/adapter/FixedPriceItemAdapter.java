/*
 * Feeds a ListView with fixed-price item rows. Each row shows a sized cover image, a shortened
 * name, a price and either the shop name or the self-operated label, and a tap opens the detail
 * screen. getView reuses rows through a ViewHolder kept in the row tag. The first time a row is
 * built, it also registers a broadcast receiver that follows the row's item id and updates the
 * row's praise count when a matching "BROADCAST_LOVE" broadcast arrives. Every receiver goes into
 * receiverList so unregisterMyReceiver can unregister them all and then drop the item list.
 */
package com.lorneno.qipai.adapter;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lorneno.qipai.R;
import com.lorneno.qipai.activity.fixedprice.FixedPriceDetailActivity_ptr;
import com.lorneno.qipai.constants.Constants;
import com.lorneno.qipai.dao.SharedPreferencesLogin;
import com.lorneno.qipai.data.PaiPinInfo;
import com.lorneno.qipai.myService.CommonService;
import com.lorneno.qipai.myService.TomorrowInfoService;
import com.lorneno.qipai.service.MyBroadcastReceiver;
import com.lorneno.qipai.tools.Glide.GlideUtils;
import com.lorneno.qipai.tools.alimmdn.AlimmdnUtil;
import com.lorneno.qipai.tools.business.MyAndroidUtils;
import com.lorneno.qipai.tools.common.LogUtil;
import com.lorneno.qipai.tools.common.StringTool;

import java.util.ArrayList;
import java.util.List;

public class FixedPriceItemAdapter extends BaseAdapter {
    /**
     * Log tag built from the runtime class name, used by the rows' log lines and by the receivers.
     */
    public final String myTag = getClass().getSimpleName();
    private Context mContext;
    private Activity mActivity;

    /**
     * The list passed in is stored as given, not copied, so memoryRecovery's clear empties the
     * caller's list as well.
     */
    private List<PaiPinInfo> paiPinInfoList;
    private LayoutInflater mInflater;
    private TomorrowInfoService tomorrowInfoService;

    /**
     * Holds one receiver per inflated row, not per item, because a recycled row keeps its
     * receiver; unregisterMyReceiver reads it.
     */
    private List<BroadcastReceiver> receiverList;


    public FixedPriceItemAdapter(Context context, Activity activity, List<PaiPinInfo> paiPinInfos) {
        mContext = context;
        mActivity = activity;
        paiPinInfoList = paiPinInfos;
        // A null list becomes empty so getCount returns 0 instead of failing.
        if(paiPinInfoList == null){
            paiPinInfoList = new ArrayList<>();
        }
        mInflater = LayoutInflater.from(mContext);
        tomorrowInfoService = TomorrowInfoService.getInstance(mContext);

        receiverList = new ArrayList<>();
    }

    public List<PaiPinInfo> getPaiPinInfoList() {
        return paiPinInfoList;
    }

    /**
     * No notifyDataSetChanged is made here, so the caller must request a redraw after swapping the
     * list.
     */
    public void setPaiPinInfoList(List<PaiPinInfo> paiPinInfoList) {
        this.paiPinInfoList = paiPinInfoList;
    }

    @Override
    public int getCount() {
        return paiPinInfoList.size();
    }

    @Override
    public Object getItem(int position) {
        return paiPinInfoList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids change when items are inserted or removed.
        return position;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {

        ViewHolder viewHolder;

        // Views are inflated and looked up only for a new row; a recycled row brings its holder
        // back from its tag.
        if (view == null) {
            view = mInflater.inflate(R.layout.fixed_price_listview_item, null);
            viewHolder = new ViewHolder();

            viewHolder.fixed_price_item_img = (ImageView)view.findViewById(R.id.fixed_price_item_img);
            viewHolder.fixed_price_item_title = (TextView) view.findViewById(R.id.fixed_price_item_title);
            viewHolder.fixed_price_item_price = (TextView) view.findViewById(R.id.fixed_price_item_price);
            viewHolder.list_item_self = (LinearLayout)view.findViewById(R.id.list_item_self);
            viewHolder.tv_shopName = (TextView) view.findViewById(R.id.tv_shopName);
            viewHolder.list_item_praise = (LinearLayout)view.findViewById(R.id.list_item_praise);
            viewHolder.iv_praise = (ImageView)view.findViewById(R.id.iv_praise);
            viewHolder.tv_praise = (TextView) view.findViewById(R.id.tv_praise);
            viewHolder.list_item_share = (LinearLayout)view.findViewById(R.id.list_item_share);
            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }

        if(paiPinInfoList!=null){
            final PaiPinInfo paipinInfo = paiPinInfoList.get(i);
            int paipinId = paipinInfo.getId();
            /**调整图片大小----start----*/
            int picWidth = 20;
            int picHeight = 20;
            int widthRatio=10;
            int heightRatio=4;
            int absBaseResult=3;
            // The helper's result for these constants is halved, so a result of 300 gives an image
            // height of 150 pixels.
            int heightWithBtn=MyAndroidUtils.getHeightByScale(mContext,widthRatio,picWidth,picHeight,heightRatio,absBaseResult)/2;

            ViewGroup.LayoutParams  llParams = viewHolder.fixed_price_item_img.getLayoutParams();
            llParams.height = heightWithBtn;
            viewHolder.fixed_price_item_img.setLayoutParams(llParams);
            /**调整图片大小----end----*/
            String urlStr = AlimmdnUtil.modifyImagePath(paipinInfo.getPicFixedPrice());
            LogUtil.d(myTag,"商品名称:"+paipinInfo.getPaipinName()+"\t一口价封面图url："+urlStr);
            GlideUtils.loadStringRes(viewHolder.fixed_price_item_img,AlimmdnUtil.modifyImagePath(paipinInfo.getPicFixedPrice()),null,null);
            String paipinName = paipinInfo.getPaipinName();
            // The name goes through StringTool.sub with 18, and the price gets the
            // Constants.RMBTag prefix.
            viewHolder.fixed_price_item_title.setText(StringTool.sub(paipinName,18));
            viewHolder.fixed_price_item_price.setText(Constants.RMBTag+paipinInfo.getY_price());

            /**0为用户商品，显示店铺名；其余为启拍自营*/
            if (paipinInfo.getRoleUse()==0) {
                viewHolder.list_item_self.setVisibility(View.VISIBLE);
                viewHolder.list_item_praise.setVisibility(View.GONE);
                String shopName = paipinInfo.getShopName();
                // Only names longer than six characters go through StringTool.sub with 6; a null
                // name is passed to setText unchanged.
                if(shopName!=null && shopName.length()>6){
                    shopName = StringTool.sub(shopName,6);
                }
                viewHolder.tv_shopName.setText("");
                viewHolder.tv_shopName.setText(shopName);
            } else {
                viewHolder.list_item_self.setVisibility(View.VISIBLE);
                viewHolder.list_item_praise.setVisibility(View.GONE);
                viewHolder.tv_shopName.setText("启拍自营");
            }

            // The praise layout's tag holds the row's receiver. A new row registers one tied to
            // this row's iv_praise and tv_praise. A recycled row keeps its receiver and only
            // switches the id it answers to, so count updates land on the item the row now shows.
            MyBroadcastReceiver loveBroadcastReceiver = (MyBroadcastReceiver) viewHolder.list_item_praise.getTag();
            if(loveBroadcastReceiver ==null){
                loveBroadcastReceiver = registerLoveReceiver(paipinId, viewHolder.iv_praise,viewHolder.tv_praise);
                viewHolder.list_item_praise.setTag(loveBroadcastReceiver);
            }else{
                loveBroadcastReceiver.setPaiPinId(paipinId);
            }

            //点击进入一口价详情
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent detailIntent = new Intent(mContext, FixedPriceDetailActivity_ptr.class);
                    Bundle myBundle = new Bundle();
                    // The detail screen gets the whole item as a parcelable, its id, and the
                    // "fixedPrice" flag.
                    myBundle.putParcelable("BUNDLE_PAIPIN_CONTENT", paipinInfo);
                    myBundle.putInt("BUNDLE_PAIPIN_ID", paipinInfo.getId());
                    myBundle.putString("BUNDLE_DETAIL_FLAG", "fixedPrice");
                    detailIntent.putExtras(myBundle);
                    // NEW_TASK lets the start work from a Context that is not an Activity;
                    // EXCLUDE_FROM_RECENTS keeps the new task out of the recent-apps list.
                    detailIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
                    mContext.startActivity(detailIntent);
                }
            });
            viewHolder.list_item_share.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    CommonService commonService = CommonService.getInstance(mContext,mActivity);
                    // The share uses the logged-in user id read from SharedPreferencesLogin
                    // together with this row's item.
                    commonService.shareTo(SharedPreferencesLogin.getInstance(mContext).getId(), viewHolder.list_item_share, 0, paipinInfo, null);
                }
            });
        }
        return view;
    }

    /**
     * Creates a receiver for "BROADCAST_LOVE" that starts bound to paipinId and writes into the
     * given views. It registers the receiver through MyAndroidUtils.registerAppReceiver and
     * records it in receiverList for later unregistering.
     */
    private MyBroadcastReceiver registerLoveReceiver(int paipinId, ImageView remindImage, TextView remindText) {

        MyBroadcastReceiver loveReceiver = new MyBroadcastReceiver(paipinId) {
            @Override
            public void onReceive(Context context, final Intent intent) {
                // The id is read at delivery time because setPaiPinId may have changed it after
                // the row was recycled.
                int currentPaiPinId = this.getPaiPinId();
                Bundle myBundle = intent.getExtras();
                String receiverTag = myBundle.getString("BUNDLE_REMIND_REMIND_RECEIVER_TAG");
                int loveCount = myBundle.getInt("BUNDLE_LOVE_COUNT");
                // Only broadcasts tagged "0" are handled; any other tag, null included, is just
                // logged.
                if (receiverTag != null && receiverTag.equals("0")) {
                    String isCode = myBundle.getString("BUNDLE_REMIND_ORNOT_FLAG");
                    // A missing id gives -1, which matches no row unless the row's own id is -1.
                    int myPaipinId = myBundle.getInt("BUNDLE_REMIND_PAIPINID", -1);
                    // Every row's receiver gets every broadcast, so broadcasts for other items are
                    // ignored here without output.
                    if (currentPaiPinId == myPaipinId) {
                        // Both accepted codes show the broadcast's count; any other code, null
                        // included, is logged and shows a failure toast.
                        if (isCode != null && isCode.equals("1001")) {
                            remindText.setText(String.valueOf(loveCount));
                        } else if (isCode != null && isCode.equals("1002")) {
                            remindText.setText(String.valueOf(loveCount));
                        } else {
                            Log.d(myTag, "点赞失败0：" + isCode);
                            Toast.makeText(mContext, "是否点赞失败", Toast.LENGTH_SHORT).show();
                        }
                    }
                } else {
                    Log.d(myTag, "未知的点赞广播类型,receiverTag=" + receiverTag);
                }
            }
        };
        MyAndroidUtils.registerAppReceiver(mContext, loveReceiver,new IntentFilter("BROADCAST_LOVE"));
        receiverList.add(loveReceiver);
        return loveReceiver;
    }

    /**
     * Unregisters each recorded receiver with mContext, then nulls receiverList so a second call
     * skips the loop, then drops the item list and the service reference. Afterwards getCount has
     * no list to read, so the adapter must not be displayed again.
     */
    public void unregisterMyReceiver(){
        if(receiverList!=null){
            for(BroadcastReceiver receiver : receiverList){
                if(receiver!=null){
                    mContext.unregisterReceiver(receiver);
                }
            }
            receiverList = null;
        }
        memoryRecovery();
    }

    /**
     * Clears the list in place before dropping the reference, which also empties the list the
     * caller passed in.
     */
    private void memoryRecovery(){
        if(paiPinInfoList!=null){
            paiPinInfoList.clear();
            paiPinInfoList=null;
        }
        if(tomorrowInfoService!=null){
            tomorrowInfoService=null;
        }
    }

    /**
     * Caches the row's view references in the row tag so recycled rows skip findViewById.
     */
    class ViewHolder {
        ImageView fixed_price_item_img;
        TextView fixed_price_item_title;
        TextView fixed_price_item_price;
        LinearLayout list_item_self;
        TextView tv_shopName;
        LinearLayout list_item_praise;
        ImageView iv_praise;
        TextView tv_praise;
        LinearLayout list_item_share;
    }
}
