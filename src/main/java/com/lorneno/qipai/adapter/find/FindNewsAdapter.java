/*
 * Binds FindNewsInfo items to RecyclerView cards, each showing a photo and a title, and tapping a
 * card opens the item's URL in a web view. Every photo is loaded as a bitmap at a fixed width, and
 * the card height is then derived from the bitmap's aspect ratio. A fresh token stored on the
 * holder lets a late load callback see that the holder was rebound and drop its bitmap. A null
 * list is swapped for an empty one, and after memoryRecovery the adapter reports zero items.
 */
package com.lorneno.qipai.adapter.find;

import android.app.Activity;
import android.graphics.Bitmap;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lorneno.qipai.R;
import com.lorneno.qipai.data.FindNewsInfo;
import com.lorneno.qipai.myInterface.BitmapLoadingListener;
import com.lorneno.qipai.tools.Glide.GlideUtils;
import com.lorneno.qipai.tools.alimmdn.AlimmdnUtil;
import com.lorneno.qipai.tools.business.MyAndroidUtils;
import com.lorneno.qipai.tools.common.LogUtil;

import java.util.ArrayList;

/**
 * 类说明--发现-拍古最新
 */
public class FindNewsAdapter extends RecyclerView.Adapter<FindNewsAdapter.FindColumnViewHolder> {
    private final String myTag = getClass().getSimpleName() + ",";
    private ArrayList<FindNewsInfo> columnInfoList;
    private Activity mActivity;
    private LayoutInflater inflater;
    /**
     * Target photo width in pixels, fixed at construction as (screenW - 30) / 2, e.g. 525 on a
     * 1080px screen.
     */
    private int imgReqW;

    public FindNewsAdapter(Activity mActivity, ArrayList<FindNewsInfo> columnInfoList) {
        this.mActivity = mActivity;
        this.inflater = LayoutInflater.from(mActivity);
        if (columnInfoList != null) {
            this.columnInfoList = columnInfoList;
        } else {
            this.columnInfoList = new ArrayList<>();
        }
        int screenW = MyAndroidUtils.getScreenWidth(mActivity);
        imgReqW = (screenW - 30) / 2;
    }

    public void setColumnInfoList(ArrayList<FindNewsInfo> columnInfoList) {
        // A null list becomes empty rather than null, and notifyDataSetChanged makes the
        // RecyclerView rebind.
        this.columnInfoList = columnInfoList;
        if (this.columnInfoList == null) {
            this.columnInfoList = new ArrayList<>();
        }
        notifyDataSetChanged();
    }

    @Override
    public FindColumnViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new FindColumnViewHolder(inflater.inflate(R.layout.fragment_find_news, parent, false));
    }

    @Override
    public void onBindViewHolder(final FindColumnViewHolder holder, int position) {
        final FindNewsInfo adInfo = columnInfoList.get(position);
        if (adInfo != null) {
            String debugF = "";
            final String imgUrl = adInfo.getPhoto();
            // Each bind gets a unique token; if the holder is rebound before this load finishes,
            // the tokens no longer match and the stale bitmap is ignored instead of overwriting
            // the newer item.
            final Object loadToken = new Object();
            holder.loadToken = loadToken;
            // The placeholder stays visible until the bitmap arrives.
            holder.iv_news.setImageResource(R.drawable.img_loading);

            GlideUtils.loadBitmap(mActivity, AlimmdnUtil.modifyImagePath(imgUrl, imgReqW, imgReqW), new BitmapLoadingListener() {
                @Override
                public void onSuccess(Bitmap mBitmap) {
                    if (holder.loadToken != loadToken) {
                        return;
                    }
                    int imgW = mBitmap.getWidth();
                    int imgH = mBitmap.getHeight();
                    // Height keeps the bitmap's aspect ratio at the fixed width, e.g. an 800x600
                    // bitmap with imgReqW 525 gives 525 * 600 / 800 = 393 after integer division.
                    int imgReqH = imgReqW * imgH / imgW;

                    ViewGroup.LayoutParams mLp = holder.iv_news.getLayoutParams();
                    mLp.height = imgReqH;
                    mLp.width = imgReqW;
                    holder.iv_news.setLayoutParams(mLp);

                    holder.iv_news.setImageBitmap(mBitmap);
                }

                @Override
                public void onError() {
                    LogUtil.myD(myTag + "onError,title:" + adInfo.getTitle());
                }
            });
            holder.tv_title.setText(adInfo.getTitle() + debugF);
            holder.rl_news.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    MyAndroidUtils.goToWebView(mActivity, adInfo.getURL());
                }
            });
        } else {
            // Null items are logged and the recycled holder is cleared.
            holder.loadToken = null;
            // Together with the nulled token, the placeholder, empty title and removed listener
            // stop a recycled card from showing or opening the previous item.
            holder.iv_news.setImageResource(R.drawable.img_loading);
            holder.tv_title.setText("");
            holder.rl_news.setOnClickListener(null);
            LogUtil.myD(myTag  + "，暂无活动");
        }
    }

    @Override
    public int getItemCount() {
        // The null check keeps the count at 0 once memoryRecovery has dropped the list.
        return columnInfoList != null ? columnInfoList.size() : 0;
    }

    public void memoryRecovery() {
        if (columnInfoList != null) {
            columnInfoList.clear();
            columnInfoList = null;
        }
    }

    @Override
    public void onViewRecycled(FindColumnViewHolder holder) {
        super.onViewRecycled(holder);
    }

    public class FindColumnViewHolder extends RecyclerView.ViewHolder {
        RelativeLayout rl_news;
        ImageView iv_news;
        TextView tv_title;
        /**
         * Identity of the load started by the latest bind, compared by reference only.
         */
        Object loadToken;
        public FindColumnViewHolder(View itemView) {
            super(itemView);
            rl_news = (RelativeLayout) itemView.findViewById(R.id.rl_news);
            iv_news = (ImageView) itemView.findViewById(R.id.iv_news);
            tv_title = (TextView) itemView.findViewById(R.id.tv_title);
        }
    }

}
