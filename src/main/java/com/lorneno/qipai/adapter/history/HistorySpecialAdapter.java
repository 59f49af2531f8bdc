/*
 * Feeds a RecyclerView with one row per SpecialInfo, or with a single placeholder row when the
 * list is empty. getItemCount and getItemViewType both look at the list size, so they agree on
 * which of the two row kinds appears; onCreateViewHolder inflates the matching layout and
 * onBindViewHolder fills it. Tapping a filled row opens SpecialPerformanceActivity with that row's
 * SpecialInfo. The placeholder's button asks PaiPinCommentInfoService for a special list using the
 * fragment's shared page index. setList swaps the data and redraws, and unregister empties the
 * list.
 */
package com.lorneno.qipai.adapter.history;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorneno.qipai.R;
import com.lorneno.qipai.activity.today.SpecialPerformanceActivity;
import com.lorneno.qipai.data.SpecialInfo;
import com.lorneno.qipai.fragment.history.HistorySpecialFragment_ptr;
import com.lorneno.qipai.myService.PaiPinCommentInfoService;
import com.lorneno.qipai.tools.Glide.GlideUtils;
import com.lorneno.qipai.tools.alimmdn.AlimmdnUtil;
import com.lorneno.qipai.tools.business.MyAndroidUtils;
import com.lorneno.qipai.tools.common.StringTool;

import java.util.ArrayList;

/**
 * 历史专场适配器
 */
@SuppressWarnings("all")
public class HistorySpecialAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Obtained once in the constructor through getInstance(context) and used only by the
     * placeholder row's button.
     */
    private PaiPinCommentInfoService paiPinCommentInfoService;
    private Context context;
    private LayoutInflater inflater;
    private ArrayList<SpecialInfo> list;

    public HistorySpecialAdapter(Context context, ArrayList<SpecialInfo> list) {
        this.context = context;
        inflater = LayoutInflater.from(this.context);
        // A null argument becomes an empty list, so the placeholder row shows. A non-null list is
        // kept by reference, not copied.
        this.list = (list == null ? new ArrayList<SpecialInfo>() : list);
        paiPinCommentInfoService = PaiPinCommentInfoService.getInstance(this.context);
    }


    public enum TYPE {
        TYPE_SPECIAL,
        TYPE_NULL;
    }


    @Override
    public int getItemViewType(int position) {

        // The null check matters after unregister sets list to null: the adapter then still
        // reports one TYPE_NULL row, and binding that row never reads the list.
        if (list != null && list.size() > 0) {
            return TYPE.TYPE_SPECIAL.ordinal();
        } else {
            return TYPE.TYPE_NULL.ordinal();
        }
    }

    @Override
    public int getItemCount() {

        if (list != null && list.size() > 0) {
            return list.size();
        } else {
            // An empty list still yields exactly one row, the placeholder, so the empty-state
            // layout with its button is shown.
            return 1;
        }

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        if (viewType == TYPE.TYPE_SPECIAL.ordinal()) {
            return new SpecialViewHolder(inflater.inflate(R.layout.today_history_item_special, parent, false));
        } else if (viewType == TYPE.TYPE_NULL.ordinal()) {
            return new NoPaiPinViewHolder(inflater.inflate(R.layout.fragment_no_paipin, parent, false));
        } else {
            // Not reached while getItemViewType returns only the two ordinals above.
            return null;
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof SpecialViewHolder) {
            // position indexes the list directly because filled rows exist only when the list is
            // non-empty, one per element; a null element skips all binding for that row.
            final SpecialInfo paiPinInfo = list.get(position);
            if (paiPinInfo != null) {
                // The height is recomputed on every bind from the context and written into the
                // view's existing LayoutParams before the image load starts.
                int height = MyAndroidUtils.getHeightByScale(context, 0, 10, 10, 2, 1);

                ViewGroup.LayoutParams params = ((SpecialViewHolder) holder).iv_history_good.getLayoutParams();
                // 先简单的按统一高度处理
                params.height = height;
                ((SpecialViewHolder) holder).iv_history_good.setLayoutParams(params);

                // The pic path is rewritten by AlimmdnUtil.modifyImagePath before GlideUtils loads
                // it into the resized image view.
                GlideUtils.loadStringRes(((SpecialViewHolder) holder).iv_history_good, AlimmdnUtil.modifyImagePath(paiPinInfo.getPic()), null, null);


                ((SpecialViewHolder) holder).tv_history_name.setText(paiPinInfo.getName());
                ((SpecialViewHolder) holder).tv_history_total.setText("共计" + paiPinInfo.getProductCount() + "件拍品");
                ((SpecialViewHolder) holder).container.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The tap does nothing whenever StringTool.isFastClick() returns true.
                        if (!StringTool.isFastClick()) {
                            // 跳转到专场详情页面
                            Intent detailIntent = new Intent(context, SpecialPerformanceActivity.class);
                            Bundle myBundle = new Bundle();
                            // The SpecialInfo captured for this row travels as a Parcelable under
                            // BUNDLE_PAIPIN_CONTENT, with the integer 1 under BUNDLE_OBJECT, for
                            // the detail screen to read.
                            myBundle.putParcelable("BUNDLE_PAIPIN_CONTENT", paiPinInfo);
                            myBundle.putInt("BUNDLE_OBJECT", 1);
                            detailIntent.putExtras(myBundle);
                            // FLAG_ACTIVITY_NEW_TASK lets startActivity succeed when context is
                            // not an Activity; EXCLUDE_FROM_RECENTS keeps the started task out of
                            // the recent-apps list.
                            detailIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                                    | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
                            context.startActivity(detailIntent);
                        }
                    }
                });
            }
        } else if (holder instanceof NoPaiPinViewHolder) {
            ((NoPaiPinViewHolder) holder).btn_goto_all.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!StringTool.isFastClick()) {
                        // pageIndex is read from a static field of HistorySpecialFragment_ptr at
                        // tap time, so it is whatever value that field holds then; nothing in this
                        // adapter handles the response.
                        paiPinCommentInfoService.GetSpecialTypeList(5, HistorySpecialFragment_ptr.pageIndex);
                    }
                }
            });
        }
    }


    /**
     * Holds the four views of today_history_item_special, looked up once per inflated row so each
     * bind avoids repeated findViewById calls.
     */
    class SpecialViewHolder extends RecyclerView.ViewHolder {
        LinearLayout container;
        ImageView iv_history_good;
        TextView tv_history_name;
        TextView tv_history_total;

        public SpecialViewHolder(View itemView) {
            super(itemView);
            container = (LinearLayout) itemView.findViewById(R.id.container);
            iv_history_good = (ImageView) itemView.findViewById(R.id.iv_history_good);
            tv_history_name = (TextView) itemView.findViewById(R.id.tv_history_name);
            tv_history_total = (TextView) itemView.findViewById(R.id.tv_history_total);
        }
    }

    // 当没有历史拍品列表的时候，现实
    public class NoPaiPinViewHolder extends RecyclerView.ViewHolder {

        Button btn_goto_all = null;
        LinearLayout ll_no_paipin = null;

        public NoPaiPinViewHolder(View itemView) {
            super(itemView);
            btn_goto_all = (Button) itemView.findViewById(R.id.btn_goto_all);
            ll_no_paipin = (LinearLayout) itemView.findViewById(R.id.ll_no_paipin);
        }
    }

    /**
     * A null argument becomes an empty list, and notifyDataSetChanged rebinds every row, which
     * also switches between the placeholder and the filled rows.
     */
    public void setList(ArrayList<SpecialInfo> list) {
        this.list = list;
        if (this.list == null) {
            this.list = new ArrayList<>();
        }
        notifyDataSetChanged();
    }

    /**
     * clear() empties the very object the caller passed in, then the reference is dropped;
     * afterwards the adapter reports a single placeholder row until setList is called.
     */
    public void unregister() {
        if (list != null) {
            list.clear();
            list = null;
        }
    }
}
