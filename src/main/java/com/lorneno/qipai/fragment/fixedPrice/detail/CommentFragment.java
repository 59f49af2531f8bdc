package com.lorneno.qipai.fragment.fixedPrice.detail;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lorneno.qipai.R;
import com.lorneno.qipai.data.PaiPinCommentInfo;
import com.lorneno.qipai.fragment.BaseFragment;
import com.lorneno.qipai.tools.business.MyAndroidUtils;
import com.lorneno.qipai.tools.common.TimeUtil;
import com.lorneno.qipai.ui.ImageView.CircleImageView;

import java.util.ArrayList;
import java.util.List;

/**
 * 一口价详情：最近评论
 */
public class CommentFragment extends BaseFragment {
    private RecyclerView recyclerView;
    private CommentAdapter adapter;
    private List<PaiPinCommentInfo> list = new ArrayList<>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fixed_comment_fragment_layout, container, false);
        recyclerView = (RecyclerView) view.findViewById(R.id.rv_list);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        adapter = new CommentAdapter(getActivity());
        recyclerView.setAdapter(adapter);
        return view;
    }

    public RecyclerView getRecyclerView() {
        return recyclerView;
    }

    /**
     * 评论数据（详情页刷新、加载更多后传入）
     */
    public void setPaiPinCommentInfoList(List<PaiPinCommentInfo> paiPinCommentInfoList) {
        list = new ArrayList<>(paiPinCommentInfoList);
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    private class CommentAdapter extends RecyclerView.Adapter<CommentHolder> {
        private LayoutInflater inflater;

        CommentAdapter(Context context) {
            inflater = LayoutInflater.from(context);
        }

        @Override
        public CommentHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new CommentHolder(inflater.inflate(R.layout.detail_item_comment, parent, false));
        }

        @Override
        public void onBindViewHolder(CommentHolder holder, int position) {
            // 无评论时显示一项占位
            boolean none = list.isEmpty();
            holder.rlInfo.setVisibility(none ? View.GONE : View.VISIBLE);
            holder.tvNoComment.setVisibility(none ? View.VISIBLE : View.GONE);
            if (none)
                return;
            PaiPinCommentInfo info = list.get(position);
            MyAndroidUtils.showUserPhoto(info.getUserPhoto(), holder.ivPhoto);
            holder.tvTitle.setText(info.getFromNickName());
            holder.tvTime.setText(TimeUtil.Timestamp2Str(info.getTimeAdd(), "yyyy-MM-dd HH:mm"));
            holder.tvContent.setText(info.getCommentContent());
            String reply = info.getReplyContent();
            holder.rlReply.setVisibility(reply == null || reply.isEmpty() ? View.GONE : View.VISIBLE);
            holder.tvReply.setText("启拍回复：" + reply);
        }

        @Override
        public int getItemCount() {
            return list.isEmpty() ? 1 : list.size();
        }
    }

    private static class CommentHolder extends RecyclerView.ViewHolder {
        View rlInfo, rlReply;
        CircleImageView ivPhoto;
        TextView tvTitle, tvTime, tvContent, tvReply, tvNoComment;

        CommentHolder(View v) {
            super(v);
            rlInfo = v.findViewById(R.id.rl_mine_info_comment);
            rlReply = v.findViewById(R.id.rl_reply);
            ivPhoto = (CircleImageView) v.findViewById(R.id.iv_photo);
            tvTitle = (TextView) v.findViewById(R.id.tv_item_title);
            tvTime = (TextView) v.findViewById(R.id.tv_item_time);
            tvContent = (TextView) v.findViewById(R.id.tv_item_content);
            tvReply = (TextView) v.findViewById(R.id.tv_item_reply);
            tvNoComment = (TextView) v.findViewById(R.id.tv_no_comment);
        }
    }
}
