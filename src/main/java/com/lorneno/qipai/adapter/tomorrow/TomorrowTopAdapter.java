/*
 * Builds the two-row header of an auction item detail page from one PaiPinInfo and its picture
 * list. getItemCount decides how many rows exist: none without a PaiPinInfo, only the property
 * table when the picture list is null, and otherwise a slideshow card plus the property table.
 * getItemViewType maps positions onto the ITEM_TYPE ordinals that onCreateViewHolder inflates. The
 * slideshow card shows the pictures plus the name, prices, start time and description, and the
 * property card shows only the attributes that have text. The setters don't notify the adapter, so
 * callers must refresh it after changing data.
 */
package com.lorneno.qipai.adapter.tomorrow;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.lorneno.qipai.R;
import com.lorneno.qipai.constants.Constants;
import com.lorneno.qipai.data.PaiPinInfo;
import com.lorneno.qipai.data.SysPicInfo;
import com.lorneno.qipai.tools.business.MyAndroidUtils;
import com.lorneno.qipai.tools.common.LogUtil;
import com.lorneno.qipai.tools.common.MemoryRecoveryUtil;
import com.lorneno.qipai.tools.common.TimeUtil;
import com.lorneno.qipai.tools.common.TitleUtil;
import com.lorneno.qipai.viewholder.auction.tomorrow.TomorrowDetailVH;

import java.util.ArrayList;

public class TomorrowTopAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Prefix for the log messages written from this adapter.
     */
    private final String myTag=getClass().getSimpleName();
    private final Activity mActivity;
    private final LayoutInflater mLayoutInflater;
    /**
     * Starts empty, so getItemCount returns 2 as soon as a PaiPinInfo is set, even with no
     * pictures. The slideshow card then logs and skips only the slideshow.
     */
    private ArrayList<SysPicInfo> picInfoList =new ArrayList<>();
    private PaiPinInfo paiPinInfo;

    /**
     * The last slideshow holder bound, kept so memoryRecovery can stop its slideshow. It is
     * overwritten on every bind of row 0.
     */
    private TomorrowDetailVH.ADViewHolder adViewHolder;

    /**
     * Only assigns and makes no notify call, so the RecyclerView shows the new list after the
     * caller refreshes it. Passing null drops the slideshow row.
     */
    public void setPicInfoList(ArrayList<SysPicInfo> picInfoList) {
        this.picInfoList = picInfoList;
    }

    public void setPaiPinInfo(PaiPinInfo paiPinInfo) {
        this.paiPinInfo = paiPinInfo;
    }

    //    切换的两种ViewType
    public enum ITEM_TYPE{
        /**
         * The ordinals 0 and 1 serve as the view-type ints, so reordering these constants changes
         * which layout each position gets.
         */
        ITEM_TYPE_AD,   //广告位
        ITEM_TYPE_OPERATE,    //拍品参数

    }

    public TomorrowTopAdapter(Activity mActivity, PaiPinInfo paiPinInfo) {
        this.mActivity = mActivity;
        this.paiPinInfo = paiPinInfo;
        this.mLayoutInflater =LayoutInflater.from(this.mActivity);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder;
        if (viewType==ITEM_TYPE.ITEM_TYPE_AD.ordinal()){
            holder=new TomorrowDetailVH.ADViewHolder(mLayoutInflater.inflate(R.layout.tomorrow_detail_item_ad_new, parent,false));
        }else if (viewType==ITEM_TYPE.ITEM_TYPE_OPERATE.ordinal()){
            holder=new TomorrowDetailVH.PropertyViewHolder(mLayoutInflater.inflate(R.layout.today_detail_item_property, parent,false));
        }else {
            // Unknown types are logged and fall back to the property layout, so creation never
            // returns null.
            LogUtil.myE(myTag+",未知的ViewType="+viewType);
            holder=new TomorrowDetailVH.PropertyViewHolder(mLayoutInflater.inflate(R.layout.today_detail_item_property, parent,false));

        }
        return holder;
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof TomorrowDetailVH.ADViewHolder){
            adViewHolder= (TomorrowDetailVH.ADViewHolder) holder;
            if (paiPinInfo!=null){
                // Without pictures the card still shows its text fields; only the slideshow is
                // skipped.
                if (picInfoList!=null&&picInfoList.size()>0){
                    int size=picInfoList.size();
                    String[] imageUrls=new String[size];
                    for (int i = 0; i < picInfoList.size(); i++) {
                        String imageUrl=picInfoList.get(i).getShopingPic();
                        imageUrls[i]=imageUrl;
                    }
                    int height=MyAndroidUtils.getHeightByScale(mActivity,0,0,0,4,3);
                    ViewGroup.LayoutParams params =adViewHolder.slideshowView.getLayoutParams();
                    params.height=height;
                    adViewHolder.slideshowView.setLayoutParams(params);
                    // The second argument is true only when there are two or more images.
                    adViewHolder.slideshowView.setADInfo(imageUrls,(imageUrls.length>1),4000);
                }else {
                    Log.d(myTag, "没有轮播图片");
                }
                //拍品名
                adViewHolder.tvTitle.setText(paiPinInfo.getPaipinName());
                //起拍价
                long s_price=paiPinInfo.getS_price();
                // Prices are whole longs prefixed with Constants.RMBTag, with no decimal
                // formatting.
                adViewHolder.tvOnePrice.setText(Constants.RMBTag+s_price);
                //拍品幅度
                long fudu=paiPinInfo.getMarkup();
                adViewHolder.tvFudu.setText(Constants.RMBTag+fudu);
                //开始时间
                adViewHolder.tvStartTime.setText(TimeUtil.Timestamp2Str(paiPinInfo.getTimeS()).substring(11));
                //描述
                if (TextUtils.isEmpty(paiPinInfo.getDescrible())){
                    // Visibility is set in both branches because holders are reused across binds.
                    adViewHolder.tvDescrible.setVisibility(View.GONE);
                }else {
                    adViewHolder.tvDescrible.setVisibility(View.VISIBLE);
                    adViewHolder.tvDescrible.setText(paiPinInfo.getDescrible());
                }
            }else {
                LogUtil.myD(myTag+",paiPinInfo is null");
            }
        }else if (holder instanceof TomorrowDetailVH.PropertyViewHolder) {
            //经营店铺
            TomorrowDetailVH.PropertyViewHolder propertyViewHolder = (TomorrowDetailVH.PropertyViewHolder) holder;
            if (paiPinInfo != null) {
                // A RoleUse of 1 replaces the shop name with a fixed label. Other values show
                // getShopName and hide the row when it is empty.
                if (paiPinInfo.getRoleUse() == 1) {
                    ((TomorrowDetailVH.PropertyViewHolder) holder).tv_shopName.setText("启拍自营");
                } else {
                    String paipinShopName = paiPinInfo.getShopName();
                    if (TextUtils.isEmpty(paipinShopName)) {
                        propertyViewHolder.tr_shopName.setVisibility(View.GONE);
                    } else {
                        propertyViewHolder.tr_shopName.setVisibility(View.VISIBLE);
                        propertyViewHolder.tv_shopName.setText(paipinShopName);
                    }
                }
                // 品牌
                String paipinPP = paiPinInfo.getBrand();
                // Each attribute below follows the same rule: empty text hides its table row,
                // otherwise the row is made visible and filled. Setting visibility both ways keeps
                // a reused holder from showing a stale row.
                if (TextUtils.isEmpty(paipinPP)) {
                    propertyViewHolder.tr_paipinPP.setVisibility(View.GONE);
                } else {
                    propertyViewHolder.tr_paipinPP.setVisibility(View.VISIBLE);
                    propertyViewHolder.tv_paipinPP.setText(paipinPP);
                }
                //款式
                String kuanshi = paiPinInfo.getPieces();
                if (TextUtils.isEmpty(kuanshi)) {
                    propertyViewHolder.tr_kuanshi.setVisibility(View.GONE);
                } else {
                    propertyViewHolder.tr_kuanshi.setVisibility(View.VISIBLE);
                    propertyViewHolder.tv_kuanshi.setText(kuanshi);


                }
                //材质
                String caizhi = paiPinInfo.getMaterial();
                if (TextUtils.isEmpty(caizhi)) {
                    propertyViewHolder.tr_caizhi.setVisibility(View.GONE);

                } else {
                    propertyViewHolder.tr_caizhi.setVisibility(View.VISIBLE);
                    propertyViewHolder.tv_caizhi.setText(caizhi);

                }
                //品种
                String pinzhong = paiPinInfo.getPinzhong();
                if (TextUtils.isEmpty(pinzhong)) {
                    propertyViewHolder.tr_pinzhong.setVisibility(View.GONE);
                } else {
                    propertyViewHolder.tr_pinzhong.setVisibility(View.VISIBLE);
                    propertyViewHolder.tv_pinzhong.setText(pinzhong);
                }
                //尺寸
                String size = paiPinInfo.getSize();
                if (TextUtils.isEmpty(size)) {
                    propertyViewHolder.tr_size.setVisibility(View.GONE);
                } else {
                    propertyViewHolder.tr_size.setVisibility(View.VISIBLE);
                    propertyViewHolder.tv_size.setText(size);
                }
                //重量
                String weights = paiPinInfo.getWeights();
                if (TextUtils.isEmpty(weights)) {
                    propertyViewHolder.tr_weights.setVisibility(View.GONE);
                } else {
                    propertyViewHolder.tr_weights.setVisibility(View.VISIBLE);
                    propertyViewHolder.tv_weights.setText(weights);
                }
                //产地
                String canDi = paiPinInfo.getProduction();
                if (TextUtils.isEmpty(canDi)) {
                    propertyViewHolder.tr_canDi.setVisibility(View.GONE);

                } else {
                    propertyViewHolder.tr_canDi.setVisibility(View.VISIBLE);
                    propertyViewHolder.tv_canDi.setText(canDi);
                }
                // Sizes iv_load_more through TitleUtil with 750 and 224. This runs only when
                // paiPinInfo is present.
                TitleUtil.setTitleWidthAndHeight(mActivity, 750, 224, propertyViewHolder.iv_load_more);
            }
        }
    }

    @Override
    public int getItemCount() {
        // No PaiPinInfo gives 0 rows. A PaiPinInfo with a null list gives 1, and a PaiPinInfo with
        // any non-null list, an empty one included, gives 2.
        int itemCount=0;
        if (paiPinInfo!=null){
            if (picInfoList!=null){
                itemCount=2;
            }else {
                itemCount=1;
            }
        }else {
            LogUtil.myD(myTag+"无拍品信息。");
        }
        return itemCount;
    }
    @Override
    public int getItemViewType(int position) {
        int viewType=0;
        // With two rows, position 0 is the slideshow and position 1 the properties. A single row
        // is always the property card, so the case with a null list never inflates the slideshow
        // layout.
        if (getItemCount()>1){
            viewType=(position==0?ITEM_TYPE.ITEM_TYPE_AD.ordinal():ITEM_TYPE.ITEM_TYPE_OPERATE.ordinal());
        }else {
            viewType=ITEM_TYPE.ITEM_TYPE_OPERATE.ordinal();
        }
        return viewType;
    }
    public void memoryRecovery(){
        MemoryRecoveryUtil.clearList(picInfoList);
        MemoryRecoveryUtil.setObjectNull(mActivity);
        MemoryRecoveryUtil.setObjectNull(mLayoutInflater);
        MemoryRecoveryUtil.setObjectNull(paiPinInfo);
        // The holder is null until row 0 has been bound, so the slideshow is stopped only if it
        // was shown.
        if(adViewHolder!=null&&adViewHolder.slideshowView!=null){
            adViewHolder.slideshowView.stopPlay();
        }
    }
}
