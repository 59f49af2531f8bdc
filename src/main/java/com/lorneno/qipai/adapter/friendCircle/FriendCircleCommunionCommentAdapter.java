/*
 * Renders one friend-circle post's comments as at most six rows: up to five comment rows, then one
 * "more" row once the post has more than five comments. A comment row shows the author, the
 * optional reply target and the text, with both names coloured. A tap from a logged-in user opens
 * a popup to reply to that comment. The "more" row opens FriendDetailActivity for the post. Both
 * actions read the shared fId field, which every comment-row bind sets to that comment's COFID.
 * unregisterMyReceiver must be called manually to release the list and references.
 */
package com.lorneno.qipai.adapter.friendCircle;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.lorneno.qipai.R;
import com.lorneno.qipai.activity.basic.BasicActivity;
import com.lorneno.qipai.activity.mine.friend.FriendDetailActivity;
import com.lorneno.qipai.dao.SharedPreferencesLogin;
import com.lorneno.qipai.data.FriendCommentInfo;
import com.lorneno.qipai.data.ItemDeleteInfo;
import com.lorneno.qipai.myService.FriendCircleService;
import com.lorneno.qipai.tools.business.MyAndroidUtils;
import com.lorneno.qipai.tools.common.LogUtil;
import com.lorneno.qipai.tools.common.MemoryRecoveryUtil;
import com.lorneno.qipai.tools.common.StringTool;
import com.lorneno.qipai.ui.MyPopupWindow.CommentWindow;

import java.util.ArrayList;
import java.util.List;

/**
 * <p>类描述：拍友圈评论适配器</p>
 */

public class FriendCircleCommunionCommentAdapter extends BaseAdapter {
    public final String myTag = getClass().getSimpleName();
    private final String commentFlag = ": ";

    private List<FriendCommentInfo> allPaiPinCommentInfoList;
    private Resources resources;
    private Activity mActivity;
    private FriendCircleService friendCircleService;
    /**
     * Post id shared by all rows; it stays -1 until a comment row is bound, and the "more" row
     * will not navigate while it is not positive.
     */
    private int fId = -1;
    private LayoutInflater mInflater;
    private ItemDeleteInfo itemDeleteInfo;

    public FriendCircleCommunionCommentAdapter(Activity activity, List<FriendCommentInfo> infoList, ItemDeleteInfo info) {
        mActivity = activity;
        resources = mActivity.getResources();
        this.allPaiPinCommentInfoList = infoList;
        this.itemDeleteInfo = info;
        if (allPaiPinCommentInfoList == null) {
            allPaiPinCommentInfoList = new ArrayList<>();
        }
        friendCircleService = FriendCircleService.getInstance(mActivity);
        mInflater = LayoutInflater.from(mActivity);
    }

    @Override
    public int getCount() {
        int count = 0;
        if (allPaiPinCommentInfoList != null) {
            count = allPaiPinCommentInfoList.size();
            // Caps the row count at 6: 3 comments give 3 rows, while 8 comments give 6, with
            // positions 0-4 showing comments and position 5 as the "more" row; with exactly 6
            // comments the sixth is also replaced by that row.
            if (count > 5) {
                count = 6;
            }
        }
        return count;
    }

    @Override
    public Object getItem(int position) {
        Object obj = null;
        if (allPaiPinCommentInfoList != null) {
            obj = allPaiPinCommentInfoList.get(position);
        }
        return obj;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // Because getViewTypeCount returns 2 and getItemViewType splits at position 5, the
        // ListView only recycles a view into a row of the same type, which keeps the tag casts
        // below matching.
        int currentType = getItemViewType(position);

        if (currentType == ITEM_TYPE.ITEM_TYPE_TEXT.ordinal()) {
            final MyViewHolder viewHolder;
            if (convertView == null) {

                convertView = mInflater.inflate(R.layout.master_item_comment, null);

                viewHolder = new MyViewHolder();
                viewHolder.tv_item_comment = ((TextView) convertView.findViewById(R.id.tv_item_comment));

                convertView.setTag(viewHolder);
            } else {
                viewHolder = (MyViewHolder) convertView.getTag();
            }
            final FriendCommentInfo friendCommentInfo = allPaiPinCommentInfoList.get(position);
            if (friendCommentInfo != null) {
                // Overwrites the shared post id on every bind, so the "more" row and replies use
                // whichever comment row was bound last.
                fId = friendCommentInfo.getCOFID();
                viewHolder.tv_item_comment.setText(getCommentSpanStr(friendCommentInfo));
                viewHolder.tv_item_comment.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (StringTool.isFastClick()) {
                            return;
                        }
                        // The reply popup opens only when MyAndroidUtils.pleaseLogin returns true.
                        if (MyAndroidUtils.pleaseLogin(mActivity)) {
                            comment(viewHolder, friendCommentInfo);
                        }
                    }
                });
            }
        } else {
            final MoreViewHolder viewHolder;
            if (convertView == null) {
                convertView = mInflater.inflate(R.layout.master_item_comment_more, null);
                viewHolder = new MoreViewHolder();
                viewHolder.tv_item_comment = ((TextView) convertView.findViewById(R.id.tv_item_comment));
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (MoreViewHolder) convertView.getTag();
            }
            viewHolder.tv_item_comment.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // fId is read at tap time, not at bind time, so it holds whatever the latest
                    // comment-row bind left.
                    if (fId > 0) {
                        Intent intent = new Intent();
                        intent.setClass(mActivity, FriendDetailActivity.class);
                        Bundle myBundle = new Bundle();
                        myBundle.putParcelable("BUNDLE_DETAIL_FLAG", itemDeleteInfo);
                        myBundle.putInt("BUNDLE_OBJECT", fId);
                        intent.putExtras(myBundle);
                        mActivity.startActivity(intent);
                    }else {
                        LogUtil.myW(myTag+",错误的拍友圈Id："+fId);
                    }

                }
            });
        }
        return convertView;
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        // Positions 0-4 are comment rows and any later position is the "more" row; the enum
        // ordinals 0 and 1 serve as the view type values.
        return (position < 5 ? ITEM_TYPE.ITEM_TYPE_TEXT.ordinal() : ITEM_TYPE.ITEM_TYPE_MORE.ordinal());
    }

    class MyViewHolder {
        TextView tv_item_comment;
    }

    class MoreViewHolder {
        TextView tv_item_comment;
    }

    public enum ITEM_TYPE
    {
        ITEM_TYPE_TEXT,
        ITEM_TYPE_MORE;
    }

    /**
     * 评论
     */
    private void comment(MyViewHolder holder, final FriendCommentInfo friendCommentInfo) {
        // The popup is anchored to the tapped comment's text view, and its layout must contain
        // et_comment and btn_publish, which onShow wires up.
        CommentWindow.popup(mActivity, holder.tv_item_comment, R.layout.comment_popupwindows, 123L, 60, new CommentWindow.OnActionListener() {
            @Override
            public void onShow(final PopupWindow pop, long uid, View content) {
                final EditText et_comment = (EditText) content.findViewById(R.id.et_comment);
                Button btn_publish = (Button) content.findViewById(R.id.btn_publish);
                et_comment.setFocusable(true);

                InputMethodManager imm = (InputMethodManager) mActivity.getSystemService(Activity.INPUT_METHOD_SERVICE);
                // Toggles the soft keyboard so the reply box can be typed into as soon as the
                // popup appears.
                imm.toggleSoftInput(InputMethodManager.RESULT_UNCHANGED_SHOWN, InputMethodManager.HIDE_NOT_ALWAYS);

                // The login id is read once when the popup opens and reused by the publish click.
                final int loginId = SharedPreferencesLogin.getInstance(mActivity).getId();
                String textHint = " 回复 " + friendCommentInfo.getNickName();
                et_comment.setHint(textHint);

                BasicActivity.setEditTextCursorEnd(et_comment);

                btn_publish.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        String commentStr = et_comment.getText().toString().trim();
                        // Empty or whitespace-only text sends nothing, but the popup is dismissed
                        // either way; a reply carries fId, the current user id, the target
                        // comment's user id and the target comment's id.
                        if (!TextUtils.isEmpty(commentStr)) {
                            friendCircleService.AddPF_Comment(fId, loginId, friendCommentInfo.getUserID(), friendCommentInfo.getId(), commentStr);
                        }
                        pop.dismiss();
                    }
                });
            }

            @Override
            public void onDismiss(PopupWindow pop, long uid, View content) {

            }
        });
    }

    /**
     * 返回Comment的  SpannableStringBuilder
     */
    private SpannableStringBuilder getCommentSpanStr(FriendCommentInfo friendCommentInfo) {
        if (friendCommentInfo == null) {
            return null;
        }
        SpannableStringBuilder paiPinCommentBuilder = new SpannableStringBuilder();

        String nickName = friendCommentInfo.getNickName();
        String replyName = friendCommentInfo.getReplyUserName();
        String commentStr = friendCommentInfo.getContent();

        // Two span instances are needed because one span object covers only a single range in a
        // Spannable; reusing one would leave only the last appended name coloured once both are
        // copied into the builder.
        ForegroundColorSpan span = new ForegroundColorSpan(resources.getColor(R.color.friend_checked));
        ForegroundColorSpan span2 = new ForegroundColorSpan(resources.getColor(R.color.friend_checked));

        SpannableString spanFirst = new SpannableString(nickName);
        spanFirst.setSpan(span, 0, nickName.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

        SpannableString spanSecond = new SpannableString(replyName);
        spanSecond.setSpan(span2, 0, replyName.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

        SharedPreferencesLogin.getInstance(mActivity).getId();
        // A CommentID of 0 marks a top-level comment rendered as "nick：text"; any other value is a
        // reply rendered as "nick 回复 replyName：text".
        if (friendCommentInfo.getCommentID() == 0) {
            paiPinCommentBuilder.append(spanFirst);
            paiPinCommentBuilder.append("：");
            paiPinCommentBuilder.append(commentStr);
        } else {
            paiPinCommentBuilder.append(spanFirst);
            paiPinCommentBuilder.append(" 回复 ");
            paiPinCommentBuilder.append(spanSecond);
            paiPinCommentBuilder.append("：" + commentStr);
        }

        return paiPinCommentBuilder;
    }





    /**
     * 释放该类持有的列表和引用，必须手动调用
     */
    public void unregisterMyReceiver() {
        // clear() empties the caller's list, since the adapter keeps that same reference; getCount
        // then returns 0 because of its null check.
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

        // itemDeleteInfo is handed to MemoryRecoveryUtil.setObjectNull instead of being assigned
        // null here.
        MemoryRecoveryUtil.setObjectNull(itemDeleteInfo);
    }
}
