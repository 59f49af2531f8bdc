/*
 * Shows at most five comments as text rows, each with the commenter's nickname coloured, plus one
 * more row when there are over five. getCount caps the row count at six, and getItemViewType marks
 * positions 0 to 4 as text and 5 as more; getView inflates or recycles the layout for each kind.
 * Binding a text row stores that comment's COFID in the shared field cId, which the more row's
 * click reads to open FriendDetailActivity. unregisterMyReceiver empties and drops the list and
 * other references.
 */
package com.lorneno.qipai.adapter.master;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lorneno.qipai.R;
import com.lorneno.qipai.activity.mine.friend.FriendDetailActivity;
import com.lorneno.qipai.data.FriendCommentInfo;
import com.lorneno.qipai.tools.common.LogUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 大师帖子评论适配器
 */
public class MasterCommentAdapter extends BaseAdapter {

    public final String myTag = this.getClass().getSimpleName();
    private Activity mActivity;

    private Resources resources;
    private LayoutInflater mInflater;
    private List<FriendCommentInfo> allPaiPinCommentInfoList;

    public enum ITEM_TYPE {
        ITEM_TYPE_TEXT,
        ITEM_TYPE_MORE
    }

    private final String commentFlag = ": ";
    /**
     * Starts at -1 and is overwritten on every text-row bind, so at click time it holds the COFID
     * of whichever text row getView bound most recently.
     */
    private int cId = -1;

    public MasterCommentAdapter(Activity activity, List<FriendCommentInfo> allPaiPinCommentInfoList) {
        mActivity = activity;
        resources = mActivity.getResources();
        this.allPaiPinCommentInfoList = allPaiPinCommentInfoList;
        // A null list becomes an empty one, giving zero rows; a non-null list is kept by
        // reference.
        if (this.allPaiPinCommentInfoList == null) {
            this.allPaiPinCommentInfoList = new ArrayList<>();
        }
        mInflater = LayoutInflater.from(mActivity);
    }

    @Override
    public int getCount() {
        //由于Master界面只显示五个评论，当大于5个时候，显示更多控件
        int size = 0;
        // The list is null only after unregisterMyReceiver, giving a count of 0. Example: 3
        // comments give 3 rows; 8 comments give 6 rows, the last being the more row.
        if (allPaiPinCommentInfoList != null) {
            size = allPaiPinCommentInfoList.size();
            if (size > 5)
                size = 6;
        }
        LogUtil.myD(myTag + "size:" + size);
        return size;
    }

    @Override
    public Object getItem(int position) {
        Object obj = null;
        if (allPaiPinCommentInfoList != null) {
            // Positions map straight onto the list, so position 5 returns the sixth comment even
            // though that row shows the more layout.
            obj = allPaiPinCommentInfoList.get(position);
        }
        return obj;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final int currentType = getItemViewType(position);

        // The view type picks both the layout and the holder class stored in the tag; the cast on
        // a recycled view holds because getViewTypeCount reports both kinds and ListView recycles
        // views per type.
        if (currentType == ITEM_TYPE.ITEM_TYPE_TEXT.ordinal()) {
            MyViewHolder holder;
            if (convertView == null) {
                convertView = mInflater.inflate(R.layout.master_item_comment, null);
                holder = new MyViewHolder();
                holder.tv_item_comment = (TextView) convertView.findViewById(R.id.tv_item_comment);
                convertView.setTag(holder);
            } else {
                holder = (MyViewHolder) convertView.getTag();
            }
            FriendCommentInfo friendCommentInfo = allPaiPinCommentInfoList.get(position);
            if (friendCommentInfo != null) {
                cId = friendCommentInfo.getCOFID();
                String nickName = friendCommentInfo.getNickName();
                // The text reads nickname, then ": ", then content, so the nickname fills
                // characters 0 up to its length.
                String str = nickName + commentFlag + friendCommentInfo.getContent();
                SpannableString spannableString = new SpannableString(str);
                //昵称部分（0到昵称长度）着色
                ForegroundColorSpan redSpan = new ForegroundColorSpan(resources.getColor(R.color.friend_checked));
                // INCLUSIVE_EXCLUSIVE colours text later inserted at the span's start but not text
                // inserted at its end; here only the nickname is coloured.
                spannableString.setSpan(redSpan, 0, nickName.length() + 0, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                holder.tv_item_comment.setText(spannableString);

                holder.tv_item_comment.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                    }
                });
            }

        } else {
            MoreViewHolder holder;
            if (convertView == null) {
                convertView = mInflater.inflate(R.layout.master_item_comment_more, null);
                holder = new MoreViewHolder();
                holder.tv_item_comment = (TextView) convertView.findViewById(R.id.tv_item_comment);
                convertView.setTag(holder);
            } else {
                holder = (MoreViewHolder) convertView.getTag();
            }

            // The listener is replaced on every bind and reads cId when tapped, not when bound.
            holder.tv_item_comment.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // 进入到个人拍友圈界面
                    if (cId > 0) {
                        Intent intent = new Intent();
                        intent.setClass(mActivity, FriendDetailActivity.class);
                        Bundle myBundle = new Bundle();
                        myBundle.putInt("BUNDLE_OBJECT", cId);
                        intent.putExtras(myBundle);
                        mActivity.startActivity(intent);
                    } else {
                        LogUtil.myW(myTag + ",错误的拍友圈Id：" + cId);
                    }
                }
            });
        }

        return convertView;
    }

    @Override
    public int getViewTypeCount() {
        // Must stay 2, matching the two ITEM_TYPE ordinals, since ListView keeps one recycle pool
        // per type.
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        // With getCount capped at 6, only position 5 can be the more row.
        if (position < 5) {
            return ITEM_TYPE.ITEM_TYPE_TEXT.ordinal();
        } else {
            return ITEM_TYPE.ITEM_TYPE_MORE.ordinal();
        }
    }

    class MyViewHolder {
        TextView tv_item_comment;
    }

    class MoreViewHolder {
        TextView tv_item_comment;
    }

    /**
     * clear() empties the caller's list object as well, since it was stored by reference; with the
     * list then null, getCount returns 0.
     */
    public void unregisterMyReceiver() {
        if (allPaiPinCommentInfoList != null) {
            allPaiPinCommentInfoList.clear();
            allPaiPinCommentInfoList = null;
        }
        if (resources != null) {
            resources = null;
        }
        if (mInflater != null) {
            mInflater = null;
        }
        if (mActivity != null) {
            mActivity = null;
        }
    }
}
