package com.lorneno.qipai.fragment.fixedPrice.detail;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.lorneno.qipai.R;
import com.lorneno.qipai.adapter.FixedCommentAdapter;
import com.lorneno.qipai.data.PaiPinCommentInfo;
import com.lorneno.qipai.fragment.BaseFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * 一口价详情：最近评论
 */
public class CommentFragment extends BaseFragment {
    private RecyclerView recyclerView;
    private FixedCommentAdapter adapter;
    private List<PaiPinCommentInfo> list = new ArrayList<>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fixed_comment_fragment_layout, container, false);
        recyclerView = (RecyclerView) view.findViewById(R.id.rv_list);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        adapter = new FixedCommentAdapter(getActivity(), list);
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
            adapter.setPaiPinCommentInfoList(list);
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (adapter != null) {
            adapter.unregisterMyReceiver();
            adapter = null;
        }
    }
}
