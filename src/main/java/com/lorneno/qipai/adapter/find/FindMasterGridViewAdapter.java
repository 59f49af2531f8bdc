/*
 * Binds a two-column grid of master works, where each cell shows a title, an author and a cover
 * sized from the screen width, and opens an article page in the web view when tapped. The list
 * comes in through the constructor or setList and is emptied by memoryRecovery, after which the
 * grid reports zero items.
 */
package com.lorneno.qipai.adapter.find;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lorneno.qipai.R;
import com.lorneno.qipai.data.FindMoudleDetailInfo;
import com.lorneno.qipai.tools.Glide.GlideUtils;
import com.lorneno.qipai.tools.alimmdn.AlimmdnUtil;
import com.lorneno.qipai.tools.business.MyAndroidUtils;
import com.lorneno.qipai.tools.common.DensityUtil;
import com.lorneno.qipai.tools.common.StringTool;

import java.util.ArrayList;

/**
 * @Description 大师作品界面GridView适配器
 */
public class FindMasterGridViewAdapter extends RecyclerView.Adapter<FindMasterGridViewAdapter.FindModuleViewHolder> {

    private Activity mActivity;
    private LayoutInflater inflater;
    /**
     * Last position passed to onBindViewHolder, exposed through getCurrentItem; it follows binding
     * order, which RecyclerView drives as it scrolls.
     */
    private int currentItem;
    private ArrayList<FindMoudleDetailInfo> list;

    public FindMasterGridViewAdapter(Activity mActivity, ArrayList<FindMoudleDetailInfo> list) {

        this.mActivity = mActivity;
        inflater = LayoutInflater.from(mActivity);
        if (list != null) {
            this.list = list;
        } else {
            this.list = new ArrayList<>();
        }
    }

    /**
     * Takes a raw ArrayList and stores it as given; null becomes an empty list.
     */
    public void setList(ArrayList list) {
        this.list = list;
        if (this.list == null) {
            this.list = new ArrayList<>();
        }
        notifyDataSetChanged();
    }

    public int getCurrentItem() {
        return currentItem;
    }

    @Override
    public FindModuleViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        return new FindModuleViewHolder(inflater.inflate(R.layout.master_item_gridview, parent, false));
    }

    @Override
    public void onBindViewHolder(final FindModuleViewHolder holder, int position) {

        // Overwritten on every bind, so it tracks the most recently bound cell.
        currentItem = position;
        final FindMoudleDetailInfo findMoudleDetailInfo = list.get(position);

        if (findMoudleDetailInfo != null) {

            holder.tv_title.setText(findMoudleDetailInfo.getTitle());
            holder.tv_author.setText(findMoudleDetailInfo.getAuthor());

            ViewGroup.LayoutParams lp = holder.imageView.getLayoutParams();
            // Two cells with three 15 dp gaps. On a 1080 px screen where 15 dp is 45 px, imgW =
            // (1080 - 135) / 2 = 472 and imgH = 472 * 5 / 4 = 590.
            int imgW = (MyAndroidUtils.getScreenWidth(mActivity) - 3 * DensityUtil.dip2px(mActivity, 15)) / 2;
            int imgH = imgW * 5 / 4;

            lp.height = imgH;
            lp.width = imgW;

            GlideUtils.loadStringRes(holder.imageView, AlimmdnUtil.modifyImagePath(findMoudleDetailInfo.getCoverImg(), imgW, imgH), null, null);

            //点击item
            holder.rl_item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // isFastClick drops rapid repeat taps; the article id is appended to the page
                    // address as its query parameter.
                    if (!StringTool.isFastClick()) {

                        MyAndroidUtils.goToWebView(mActivity, "http://webapp.site.example/Game/article/index.html?id=" + findMoudleDetailInfo.getID());
                    }
                }
            });
        }
    }

    @Override
    public int getItemCount() {

        return list != null ? list.size() : 0;
    }

    public class FindModuleViewHolder extends RecyclerView.ViewHolder {

        RelativeLayout rl_item;
        ImageView imageView;
        TextView tv_title, tv_author;

        public FindModuleViewHolder(View itemView) {
            super(itemView);

            rl_item = (RelativeLayout) itemView.findViewById(R.id.rl_item);
            imageView = (ImageView) itemView.findViewById(R.id.imageview);
            tv_title = (TextView) itemView.findViewById(R.id.tv_title);
            tv_author = (TextView) itemView.findViewById(R.id.tv_author);
        }
    }

    /*********************************************************************************
     * 清理内存
     *********************************************************************************/
    public void memoryRecovery() {

        // Also clears the caller's list object, since it is stored by reference; afterwards
        // getItemCount returns 0.
        if (list != null) {
            list.clear();
            list = null;
        }
    }
}
