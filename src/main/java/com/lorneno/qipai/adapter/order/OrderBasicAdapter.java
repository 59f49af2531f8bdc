/*
 * Base RecyclerView adapter for an order list screen that shows either the subclass's order rows
 * or, when there are no orders, a fallback layout. With orders, every position has view type 9,
 * and creating and binding those rows is handed to the two abstract hooks. Without orders,
 * position 0 is a go-to-auction prompt, followed by a title row (only when suggestions exist) and
 * a two-column grid of suggested items from the second list. onCreateViewHolder stores the parent
 * group that getLayoutInflater then inflates against, so subclasses inflate from inside
 * onCreateOrderViewHolder. onDestroyOrder empties and drops all shared state.
 */
package com.lorneno.qipai.adapter.order;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.lorneno.qipai.R;
import com.lorneno.qipai.activity.fixedprice.FixedPriceDetailActivity_ptr;
import com.lorneno.qipai.constants.Constants;
import com.lorneno.qipai.data.OrderInfo;
import com.lorneno.qipai.data.PaiPinInfo;
import com.lorneno.qipai.myService.OrderInfoService;
import com.lorneno.qipai.tools.Glide.GlideUtils;
import com.lorneno.qipai.tools.alimmdn.AlimmdnUtil;
import com.lorneno.qipai.tools.business.MyAndroidUtils;
import com.lorneno.qipai.tools.common.JudgmentDataUtil;
import com.lorneno.qipai.tools.common.LogUtil;
import com.lorneno.qipai.tools.common.StringTool;
import com.lorneno.qipai.tools.common.TitleUtil;
import com.lorneno.qipai.viewholder.auction.today.Today;
import com.lorneno.qipai.viewholder.guess.Guess;
import com.lorneno.qipai.viewholder.other.ToAuction;

import java.util.ArrayList;
import java.util.List;

public abstract class OrderBasicAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Log tag taken from the runtime class, so each subclass logs under its own name.
     */
    public final String TAG = getClass().getSimpleName();

    /**
     * Public so subclasses can start screens and build dialogs from it; onDestroyOrder sets it to
     * null.
     */
    public Activity activity;
    /**
     * Shared with subclasses for order actions such as cancelling; obtained once in the
     * constructor.
     */
    public OrderInfoService orderInfoService;

    /**
     * Held by reference, not copied, so the clear() in onDestroyOrder also empties the list the
     * caller passed in.
     */
    private List<OrderInfo> orderInfoList;
    private List<PaiPinInfo> guessAuctionList;

    private LayoutInflater layoutInflater;
    /**
     * Last parent handed to onCreateViewHolder; getLayoutInflater needs it set before it is
     * called.
     */
    private ViewGroup parent;

    public OrderBasicAdapter(Activity activity, List<OrderInfo> orderInfos, List<PaiPinInfo> guessAuctions) {
        this.activity = activity;
        // Null inputs become empty lists, so getItemCount and the view-type checks can call size()
        // right after construction.
        this.orderInfoList = orderInfos == null ? new ArrayList<OrderInfo>() : orderInfos;
        this.guessAuctionList = guessAuctions == null ? new ArrayList<PaiPinInfo>() : guessAuctions;

        this.layoutInflater = LayoutInflater.from(this.activity);
        this.orderInfoService = OrderInfoService.getInstance(this.activity);
    }

    //提供给子类使用，更新数据
    public void setOrderInfoList(List<OrderInfo> orderInfoList) {
        // Unlike the constructor, this has no null guard; pass a non-null list, because
        // getItemCount calls size() on it before any check.
        this.orderInfoList = orderInfoList;
        notifyDataSetChanged();
    }

    public void setAuctionList(List<PaiPinInfo> guessAuctionList) {
        this.guessAuctionList = guessAuctionList;
        // Refreshes every row, because the row count can change with the new list.
        // guessAuctionList must be non-null here.
        notifyDataSetChanged();
    }

    //提供给子类使用，获取数据
    public List<OrderInfo> getOrderInfoList() {
        return orderInfoList;
    }

    @Override
    public int getItemCount() {
        // Example: with no orders, a title value of 1 from showTypeTitleView and 6 suggestions,
        // the count is 1 + 1 + 6 = 8; with 3 orders it is just 3 and the suggestions are ignored.
        int count = orderInfoList.size();
        if (!JudgmentDataUtil.hasCollectionData(orderInfoList)) {
            count = 1 + JudgmentDataUtil.showTypeTitleView(guessAuctionList) + guessAuctionList.size();
        }
        return count;
    }

    @Override
    public int getItemViewType(int position) {
        // The tests run in order: having order data wins at every position, then position 0 is the
        // auction prompt, and the title test runs before the grid-range test, so it takes
        // precedence at any position both accept.
        return JudgmentDataUtil.hasCollectionData(orderInfoList) ? 9 :
                isToAuctionView(position) ? 10 :
                        isGuessTitleView(position) ? 11 :
                                isGuessAuctionView(position) ? 12 : -1;
    }

    private boolean isToAuctionView(int position) {
        return JudgmentDataUtil.isCurrentItem(position, 0);
    }

    private boolean isGuessTitleView(int position) {
        // Without suggestions there is no title row, even at position 1.
        return JudgmentDataUtil.hasCollectionData(guessAuctionList) ? JudgmentDataUtil.isCurrentItem(position, 1) : false;
    }

    private boolean isGuessAuctionView(int position) {
        // Both range bounds shift by what showTypeTitleView reports, so the grid follows the title
        // row when one is shown.
        return JudgmentDataUtil.isCurrentRangeItem(position, JudgmentDataUtil.showTypeTitleView(guessAuctionList),
                JudgmentDataUtil.showTypeTitleView(guessAuctionList) + guessAuctionList.size());
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Saved before any inflation, so getLayoutInflater, including calls from
        // onCreateOrderViewHolder, inflates against this RecyclerView.
        this.parent = parent;
        RecyclerView.ViewHolder viewHolder = null;
        switch (viewType) {
            case 9:       //订单项的viewholder
                // The subclass supplies the holder for order rows.
                viewHolder = onCreateOrderViewHolder();
                break;
            case 10:  //去拍卖
                viewHolder = new ToAuction(getLayoutInflater(R.layout.fragment_no_order));
                break;
            case 11: //猜你喜欢的标题
                viewHolder = new Guess.TitleViewHolder(getLayoutInflater(R.layout.sold_out_guess_title_item_layout));
                break;
            case 12:
                viewHolder = new Today.QiPaiRecommendViewHolder(getLayoutInflater(R.layout.today_item_qipai_recommend_layout));
                break;
        }

        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        if (holder instanceof ToAuction) {
            ((ToAuction) holder).btn_goto_auction.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Broadcasts the BROADCAST_GOTO_AUCTION action and then finishes this
                    // activity; the adapter does no other navigation here.
                    Intent intent = new Intent();
                    intent.setAction("BROADCAST_GOTO_AUCTION");
                    activity.sendBroadcast(intent);
                    activity.finish();
                }
            });
        } else if (holder instanceof Guess.TitleViewHolder) {
            //初始化数据，并显示
            TitleUtil.setTitleWidthAndHeight(activity, 750, 48, ((Guess.TitleViewHolder) holder).imageView);
            // The cast assumes the title image sits in a LinearLayout; the margin adds 35 below
            // the image.
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) ((Guess.TitleViewHolder) holder).imageView.getLayoutParams();
            layoutParams.setMargins(0, 0, 0, 35);
            ((Guess.TitleViewHolder) holder).imageView.setLayoutParams(layoutParams);
        } else if (holder instanceof Today.QiPaiRecommendViewHolder) {
            //初始化数据，并显示
            if (JudgmentDataUtil.hasCollectionData(guessAuctionList)) {
                // Position 0 is the auction prompt and the next showTypeTitleView positions are
                // the title, so both are subtracted. With a title value of 1, position 2 maps to
                // index 0 and position 5 maps to index 3.
                final int index = position - 1 - JudgmentDataUtil.showTypeTitleView(guessAuctionList);
                final PaiPinInfo paiPinInfo = guessAuctionList.get(index);

                //商品图片
                String imgUrl = AlimmdnUtil.modifyImagePath(paiPinInfo.getPicFixedPrice());

                //设置商品width和height
                int width = (MyAndroidUtils.getScreenWidth(activity) - 10) / 2;
                // The two columns share the screen width minus a 10 gutter. For example, a
                // 1080-wide screen gives (1080 - 10) / 2 = 535 wide and 535 * 3 / 4 = 401 high by
                // integer division, a 4:3 image.
                int height = (width * 3) / 4;

                ViewGroup.LayoutParams iv_good_recommend_params = ((Today.QiPaiRecommendViewHolder) holder).iv_recommend.getLayoutParams();
                iv_good_recommend_params.width = width;
                iv_good_recommend_params.height = height;
                ((Today.QiPaiRecommendViewHolder) holder).iv_recommend.setLayoutParams(iv_good_recommend_params);

                // The cast expects GridLayoutManager params. These come from inflating against the
                // saved parent, which lets the RecyclerView generate the view's layout params.
                GridLayoutManager.LayoutParams layoutParams = (GridLayoutManager.LayoutParams) holder.itemView.getLayoutParams();
                layoutParams.width = width;
                // Even indexes sit in the left column with no left margin; odd indexes get a 10
                // left margin as the gutter, and every cell gets 20 below.
                layoutParams.setMargins(index % 2 == 0 ? 0 : 10, 0, 0, 20);
                holder.itemView.setLayoutParams(layoutParams);
                LogUtil.d(TAG, "今日启拍推荐商品图地址：" + imgUrl);

                GlideUtils.loadStringRes(((Today.QiPaiRecommendViewHolder) holder).iv_recommend, imgUrl, null, null);

                //商品标题
                String title = paiPinInfo.getPaipinName();
                ((Today.QiPaiRecommendViewHolder) holder).tv_title.setText(StringTool.sub(title, 15));

                //设置商品价格
                String price = Constants.RMBTag + paiPinInfo.getY_price();
                ((Today.QiPaiRecommendViewHolder) holder).tv_price.setText(price);

                //点击跳转拍品详情页面
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Sends the item captured at bind time as a parcel, together with its id
                        // and the fixedPrice flag.
                        Intent detailIntent = new Intent(activity, FixedPriceDetailActivity_ptr.class);
                        Bundle myBundle = new Bundle();
                        myBundle.putParcelable("BUNDLE_PAIPIN_CONTENT", paiPinInfo);
                        myBundle.putInt("BUNDLE_PAIPIN_ID", paiPinInfo.getId());
                        myBundle.putString("BUNDLE_DETAIL_FLAG", "fixedPrice");
                        detailIntent.putExtras(myBundle);
                        // The detail screen starts with the new-task flag and is kept out of the
                        // recent-tasks list.
                        detailIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
                        activity.startActivity(detailIntent);
                    }
                });
            } else {
                LogUtil.d(TAG, "暂无猜你喜欢的商品");
            }
        } else {
            // Any other holder here is an order row, because type 9 is the only other type this
            // adapter creates.
            onBindOrderViewHolder(holder, position);
        }
    }

    public View getLayoutInflater(int ResId) {
        // attachToRoot is false because RecyclerView adds the view itself; the parent only
        // supplies layout params. This is valid only after onCreateViewHolder has stored parent.
        return layoutInflater.inflate(ResId, parent, false);
    }

    public void onDestroyOrder() {
        // Call this only once the adapter will no longer be counted or bound, because getItemCount
        // and binding then read null fields. The clear() calls also empty the lists the caller
        // handed in.
        LogUtil.d(TAG, "内存回收");

        if (orderInfoList != null) {
            orderInfoList.clear();
            orderInfoList = null;
        }
        if (guessAuctionList != null) {
            guessAuctionList.clear();
            guessAuctionList = null;
        }
        if (orderInfoService != null) {
            orderInfoService = null;
        }
        if (layoutInflater != null) {
            layoutInflater = null;
        }
        if (activity != null) {
            activity = null;
        }
        if (parent != null) {
            parent = null;
        }
    }

    /**
     * 提供给调用者扩展，返回各自的订单ViewHolder
     */
    protected abstract RecyclerView.ViewHolder onCreateOrderViewHolder();

    /**
     * 绑定订单项的ViewHolder
     */
    protected abstract void onBindOrderViewHolder(RecyclerView.ViewHolder holder, int position);

}
