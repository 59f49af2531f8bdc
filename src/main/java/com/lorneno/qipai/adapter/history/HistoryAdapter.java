/*
 * Feeds a RecyclerView one flat list made of three sections laid end to end: special sessions,
 * then recommended items, then past auction items, with a single placeholder row when all three
 * are empty. getItemCount sums the section sizes, and getItemViewType maps a flat position to a
 * section through the isHistory* range checks. onCreateViewHolder inflates the matching layout,
 * and onBindViewHolder subtracts the sizes of earlier sections to find the index inside that
 * section's own list. Tapping a row opens SpecialPerformanceActivity or HistoryDetailActivity with
 * the row's data in a Bundle. Every one of these methods reads the three lists, and the setters do
 * not notify, so callers must tell the adapter when they swap a list.
 */
package com.lorneno.qipai.adapter.history;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorneno.qipai.R;
import com.lorneno.qipai.activity.today.HistoryDetailActivity;
import com.lorneno.qipai.activity.today.SpecialPerformanceActivity;
import com.lorneno.qipai.constants.Constants;
import com.lorneno.qipai.dao.SharedPreferencesRole;
import com.lorneno.qipai.data.HistoryPaiPinInfo;
import com.lorneno.qipai.data.PaiPinInfo;
import com.lorneno.qipai.data.SpecialInfo;
import com.lorneno.qipai.tools.Glide.GlideUtils;
import com.lorneno.qipai.tools.alimmdn.AlimmdnUtil;
import com.lorneno.qipai.tools.business.MyAndroidUtils;
import com.lorneno.qipai.tools.common.StringTool;

import java.util.ArrayList;
import java.util.List;

public class HistoryAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * The ordinals of these constants are the view-type ints passed from getItemViewType to
     * onCreateViewHolder; both sides use ordinal(), so they stay consistent if the order changes.
     */
    private enum TYPE {
        TYPE_SPECIAL,
        TYPE_RECOMMEND,
        TYPE_PAIPIN,
        TYPE_NULL
    }

    private Context context;
    private LayoutInflater inflater;
    /**
     * The section order on screen is specialList, then recommendList, then paiPinList, and the
     * position arithmetic in the bind and type methods depends on that order.
     */
    private List<SpecialInfo> specialList;
    private List<PaiPinInfo> recommendList;
    private List<HistoryPaiPinInfo> paiPinList;
    /**
     * Holds the section headings, which are read by key each time a special or recommend row is
     * bound.
     */
    private SharedPreferencesRole sharedPreferencesRole;

    /**
     * Null lists become empty ArrayLists so the size checks work from the start. Non-null lists
     * are kept by reference, not copied, so later changes and destory's clear() act on the
     * caller's lists.
     */
    public HistoryAdapter(Context context, List<SpecialInfo> specialList, List<PaiPinInfo> recommendList, List<HistoryPaiPinInfo> paiPinList) {
        this.context = context;
        inflater = LayoutInflater.from(this.context);
        this.specialList = specialList == null ? new ArrayList<SpecialInfo>() : specialList;
        this.recommendList = recommendList == null ? new ArrayList<PaiPinInfo>() : recommendList;
        this.paiPinList = paiPinList == null ? new ArrayList<HistoryPaiPinInfo>() : paiPinList;
        sharedPreferencesRole = SharedPreferencesRole.getInstance(this.context);
    }

    /**
     * The setters only swap the reference, with no null guard and no notify call. The caller
     * passes a non-null list and notifies the adapter afterwards for the rows to change.
     */
    public void setSpecialList(List<SpecialInfo> specialList) {
        this.specialList = specialList;
    }

    public void setRecommendList(List<PaiPinInfo> recommendList) {
        this.recommendList = recommendList;
    }

    public void setPaiPinList(List<HistoryPaiPinInfo> paiPinList) {
        this.paiPinList = paiPinList;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Any view type other than the three item types falls through to the placeholder layout,
        // which is what TYPE_NULL produces.
        return viewType == TYPE.TYPE_SPECIAL.ordinal() ? new HistorySpecialView(inflater.inflate(R.layout.history_item_special, parent, false)) :
                viewType == TYPE.TYPE_RECOMMEND.ordinal() ? new HistoryRecommendView(inflater.inflate(R.layout.history_item_recommend, parent, false)) :
                        viewType == TYPE.TYPE_PAIPIN.ordinal() ? new HistoryPaiPinView(inflater.inflate(R.layout.history_item_paipin, parent, false)) :
                                new NoInfoView(inflater.inflate(R.layout.history_no_info_tips, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        if (holder instanceof HistorySpecialView) {
            // The divider is hidden only on the first row of the whole list, not on the first row
            // of each section.
            if (position == 0) {
                ((HistorySpecialView) holder).line_show.setVisibility(View.GONE);
            } else {
                ((HistorySpecialView) holder).line_show.setVisibility(View.VISIBLE);
            }
            // Special rows come first, so the flat position is already the index into specialList.
            final SpecialInfo specialInfo = specialList.get(position);
            // The section heading comes from the stored TITLE_SPECIAL preference, which is empty
            // when unset, and passes through StringTool.sub with 15 like the item title.
            String role = sharedPreferencesRole.getString("TITLE_SPECIAL", "");
            ((HistorySpecialView) holder).typeName.setText(StringTool.sub(role, 15));

            ((HistorySpecialView) holder).history_special_title.setText(StringTool.sub(specialInfo.getName(), 15));
            ((HistorySpecialView) holder).history_special_count.setText("共计" + specialInfo.getProductCount() + "件拍品");

            // The image height is computed by MyAndroidUtils.getHeightByScale and set on the
            // layout params before the load, so the slot has that height whatever the picture's
            // own size.
            int height = MyAndroidUtils.getHeightByScale(context, 0, 10, 10, 2, 1);
            ViewGroup.LayoutParams params = ((HistorySpecialView) holder).history_special_pic.getLayoutParams();
            params.height = height;
            ((HistorySpecialView) holder).history_special_pic.setLayoutParams(params);

            // AlimmdnUtil.modifyImagePath rewrites the image path before GlideUtils loads it into
            // the view.
            GlideUtils.loadStringRes(((HistorySpecialView) holder).history_special_pic,
                    AlimmdnUtil.modifyImagePath(specialInfo.getPic()));
            ((HistorySpecialView) holder).container.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A tap goes through only when StringTool.isFastClick returns false.
                    if (!StringTool.isFastClick()) {
                        Intent detailIntent = new Intent(context, SpecialPerformanceActivity.class);
                        Bundle myBundle = new Bundle();
                        // The whole SpecialInfo travels as a Parcelable, with the int 1 under
                        // BUNDLE_OBJECT. The recommend and paipin branches put a long price under
                        // that same key instead.
                        myBundle.putParcelable("BUNDLE_PAIPIN_CONTENT", specialInfo);
                        myBundle.putInt("BUNDLE_OBJECT", 1);
                        detailIntent.putExtras(myBundle);
                        // FLAG_ACTIVITY_NEW_TASK lets startActivity work when context is not an
                        // Activity, which Android otherwise rejects. The started screen is also
                        // kept out of the recents list.
                        detailIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
                        context.startActivity(detailIntent);
                    }
                }
            });
        } else if (holder instanceof HistoryRecommendView) {
            if (position == 0) {
                ((HistoryRecommendView) holder).line_show.setVisibility(View.GONE);
            } else {
                ((HistoryRecommendView) holder).line_show.setVisibility(View.VISIBLE);
            }
            // This row's heading comes from the TITLE_RECOMMEND preference in the same way as the
            // special heading.
            String role = sharedPreferencesRole.getString("TITLE_RECOMMEND", "");

            // Recommend rows follow the specials, so their index is position minus
            // specialList.size(). For example, with 2 specials, position 4 reads
            // recommendList.get(2).
            int p = position;
            if(specialList.size()>0) {
                //说明是今日专场
                p = position - specialList.size();
            }
            final PaiPinInfo paiPinInfo = recommendList.get(p);
            ((HistoryRecommendView) holder).typeName.setText(StringTool.sub(role, 15));
            ((HistoryRecommendView) holder).history_recommend_title.setText(StringTool.sub(paiPinInfo.getPaipinName(), 15));

            int height = MyAndroidUtils.getHeightByScale(context, 0, 10, 10, 2, 1);
            ViewGroup.LayoutParams params = ((HistoryRecommendView) holder).history_recommend_pic.getLayoutParams();
            params.height = height;
            ((HistoryRecommendView) holder).history_recommend_pic.setLayoutParams(params);

            paiPinInfo.getPosition();
            // The price is turned into a string by concatenation and shown after Constants.RMBTag.
            String price = "" + paiPinInfo.getMaxPrice();
            String ImageUrl = paiPinInfo.getPicMainTomorrow();
            GlideUtils.loadStringRes(((HistoryRecommendView) holder).history_recommend_pic,
                    AlimmdnUtil.modifyImagePath(ImageUrl));
            ((HistoryRecommendView) holder).history_recommend_price.setText("成交价：" + Constants.RMBTag + price);
            ((HistoryRecommendView) holder).container.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!StringTool.isFastClick()) {
                        Bundle bundle = new Bundle();
                        Intent intent = new Intent(context, HistoryDetailActivity.class);
                        bundle.putString("BUNDLE_DETAIL_FLAG", "today");
                        // Recommend items send getId() as the product id and getMaxPrice() as the
                        // price, while paipin rows send getProductID() and getPrice().
                        bundle.putInt("BUNDLE_PAIPIN_ID", paiPinInfo.getId());
                        bundle.putLong("BUNDLE_OBJECT", paiPinInfo.getMaxPrice());
                        intent.putExtras(bundle);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
                        context.startActivity(intent);
                    }
                }
            });
        } else if (holder instanceof HistoryPaiPinView) {
            if (position == 0) {
                ((HistoryPaiPinView) holder).line_show.setVisibility(View.GONE);
            } else {
                ((HistoryPaiPinView) holder).line_show.setVisibility(View.VISIBLE);
            }
            // Paipin rows come after both other sections, so both sizes are subtracted. For
            // example, with 2 specials and 3 recommends, position 5 reads paiPinList.get(0) and
            // position 8 reads get(3).
            int p = position;
            if(specialList.size()>0) {
                //说明是今日专场
                p = p - specialList.size();
            }
            if(recommendList.size()>0) {
                //说明是今日推荐等
                p = p - recommendList.size();
            }
            final HistoryPaiPinInfo paiPinInfo = paiPinList.get(p);
            ((HistoryPaiPinView) holder).history_paipin_title.setText(StringTool.sub(paiPinInfo.getPaipinName(), 15));
            ((HistoryPaiPinView) holder).history_paipin_price.setText("成交价：" + Constants.RMBTag + paiPinInfo.getPrice());

            int height = MyAndroidUtils.getHeightByScale(context, 0, 10, 10, 2, 1);
            ViewGroup.LayoutParams params = ((HistoryPaiPinView) holder).history_paipin_pic.getLayoutParams();
            params.height = height;
            ((HistoryPaiPinView) holder).history_paipin_pic.setLayoutParams(params);

            GlideUtils.loadStringRes(((HistoryPaiPinView) holder).history_paipin_pic,
                    AlimmdnUtil.modifyImagePath(paiPinInfo.getPicMainTomorrow()));
            ((HistoryPaiPinView) holder).container.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!StringTool.isFastClick()) {
                        Bundle bundle = new Bundle();
                        Intent intent = new Intent(context, HistoryDetailActivity.class);
                        bundle.putString("BUNDLE_DETAIL_FLAG", "today");
                        bundle.putInt("BUNDLE_PAIPIN_ID", paiPinInfo.getProductID());
                        bundle.putLong("BUNDLE_OBJECT", paiPinInfo.getPrice());
                        intent.putExtras(bundle);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
                        context.startActivity(intent);
                    }
                }
            });
        } else if (holder instanceof NoInfoView) {

        }
    }

    @Override
    public int getItemCount() {
        // This is the total of the three section sizes. When it is 0, one row is still reported so
        // the NoInfoView placeholder shows.
        int size = specialList.size() + recommendList.size() + paiPinList.size();
        if (size == 0) size = 1;
        return size;
    }

    @Override
    public int getItemViewType(int position) {
        // The checks run in section order. TYPE_NULL is reached only when all three lists are
        // empty, because the three ranges together cover every position below the total.
        return isHistorySpecial(position) ? TYPE.TYPE_SPECIAL.ordinal() : isHistoryRecommend(position) ? TYPE.TYPE_RECOMMEND.ordinal() :
                isHistoryPaiPin(position) ? TYPE.TYPE_PAIPIN.ordinal() : TYPE.TYPE_NULL.ordinal();
    }

    /**
     * Specials occupy positions 0 to specialList.size()-1, and an empty specialList gives false
     * everywhere.
     */
    private boolean isHistorySpecial(int position) {
        //今日专场
        return specialList.size() > 0 && (position > -1 && position < specialList.size());
    }

    /**
     * The recommend range starts after the specials if there are any, else at 0, and spans
     * recommendList.size(); an empty recommendList gives false. For example, with 2 specials and 3
     * recommends, it is true for positions 2, 3 and 4.
     */
    private boolean isHistoryRecommend(int position) {
        //今日推荐
        boolean isRecommend = true;
        if (specialList.size() > 0) {
            if (recommendList.size() > 0) {
                if (position >= specialList.size() && position < (specialList.size() + recommendList.size())) {
                    isRecommend = true;
                } else {
                    isRecommend = false;
                }
            } else {
                isRecommend = false;
            }
        } else {
            if (recommendList.size() > 0) {
                if (position > -1 && position < recommendList.size()) {
                    isRecommend = true;
                } else {
                    isRecommend = false;
                }
            } else {
                isRecommend = false;
            }
        }
        return isRecommend;
    }

    /**
     * The paipin range starts after whichever earlier sections are non-empty and spans
     * paiPinList.size(). When both earlier sections have items, the end is taken from
     * getItemCount(), which is the same total. An empty paiPinList gives false.
     */
    private boolean isHistoryPaiPin(int position) {
        //历史拍品
        boolean isPaiPin = true;
        if (specialList.size() > 0 && recommendList.size() > 0) {
            if (paiPinList.size() > 0) {
                if (position >= (specialList.size() + recommendList.size()) && position < getItemCount()) {
                    isPaiPin = true;
                } else {
                    isPaiPin = false;
                }
            } else {
                //这是同时有两个的情况
                isPaiPin = false;
            }
        } else if (specialList.size() > 0) {
            //自有今日专场时
            if (paiPinList.size() > 0) {
                if (position >= specialList.size() && position < (specialList.size() + paiPinList.size())) {
                    isPaiPin = true;
                } else {
                    isPaiPin = false;
                }
            } else {
                isPaiPin = false;
            }
        } else if (recommendList.size() > 0) {
            //自有今日推荐时
            if (paiPinList.size() > 0) {
                if (position >= recommendList.size() && position < (recommendList.size() + paiPinList.size())) {
                    isPaiPin = true;
                } else {
                    isPaiPin = false;
                }
            } else {
                isPaiPin = false;
            }
        } else {
            if (paiPinList.size() > 0) {
                if (position > -1 && position < paiPinList.size()) {
                    isPaiPin = true;
                } else {
                    isPaiPin = false;
                }
            } else {
                isPaiPin = false;
            }
        }
        return isPaiPin;
    }

    /**
     * Empties and drops all three lists. clear() also empties the lists the caller handed in.
     * Every other method dereferences these fields, so this call belongs after the RecyclerView
     * stops using the adapter.
     */
    public void destory() {
        if (specialList != null) {
            specialList.clear();
            specialList = null;
        }
        if (recommendList != null) {
            recommendList.clear();
            recommendList = null;
        }
        if (paiPinList != null) {
            paiPinList.clear();
            paiPinList = null;
        }
    }

    /**
     * Each holder looks up its views once at creation, so binding only sets their content.
     */
    private class HistorySpecialView extends RecyclerView.ViewHolder {
        LinearLayout container;
        View line_show;
        ImageView history_special_pic;
        TextView typeName;
        TextView history_special_title;
        TextView history_special_count;

        public HistorySpecialView(View itemView) {
            super(itemView);
            container = (LinearLayout) itemView.findViewById(R.id.container);
            line_show = itemView.findViewById(R.id.line_show);
            history_special_pic = (ImageView) itemView.findViewById(R.id.history_special_pic);
            typeName = (TextView) itemView.findViewById(R.id.typeName);
            history_special_title = (TextView) itemView.findViewById(R.id.history_special_title);
            history_special_count = (TextView) itemView.findViewById(R.id.history_special_count);
        }
    }

    private class HistoryRecommendView extends RecyclerView.ViewHolder {
        LinearLayout container;
        View line_show;
        ImageView history_recommend_pic;
        TextView typeName;
        TextView history_recommend_title;
        TextView history_recommend_price;

        public HistoryRecommendView(View itemView) {
            super(itemView);
            container = (LinearLayout) itemView.findViewById(R.id.container);
            line_show = itemView.findViewById(R.id.line_show);
            history_recommend_pic = (ImageView) itemView.findViewById(R.id.history_recommend_pic);
            typeName = (TextView) itemView.findViewById(R.id.typeName);
            history_recommend_title = (TextView) itemView.findViewById(R.id.history_recommend_title);
            history_recommend_price = (TextView) itemView.findViewById(R.id.history_recommend_price);
        }
    }

    private class HistoryPaiPinView extends RecyclerView.ViewHolder {
        LinearLayout container;
        View line_show;
        ImageView history_paipin_pic;
        TextView history_paipin_title;
        TextView history_paipin_price;

        public HistoryPaiPinView(View itemView) {
            super(itemView);
            container = (LinearLayout) itemView.findViewById(R.id.container);
            line_show = itemView.findViewById(R.id.line_show);
            history_paipin_pic = (ImageView) itemView.findViewById(R.id.history_paipin_pic);
            history_paipin_title = (TextView) itemView.findViewById(R.id.history_paipin_title);
            history_paipin_price = (TextView) itemView.findViewById(R.id.history_paipin_price);
        }
    }

    /**
     * This is the placeholder holder. onBindViewHolder sets nothing on it, so the inflated layout
     * shows as is.
     */
    private class NoInfoView extends RecyclerView.ViewHolder {
        TextView textView;

        public NoInfoView(View itemView) {
            super(itemView);
            textView = (TextView) itemView.findViewById(R.id.history_no_info_tips);
        }
    }
}
