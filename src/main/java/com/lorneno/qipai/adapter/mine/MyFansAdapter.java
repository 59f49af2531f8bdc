package com.lorneno.qipai.adapter.mine;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lorneno.qipai.R;
import com.lorneno.qipai.data.FollowInfo;
import com.lorneno.qipai.tools.business.MyAndroidUtils;
import com.lorneno.qipai.tools.common.StringTool;
import com.lorneno.qipai.ui.ImageView.CircleImageView;

import java.util.ArrayList;

/**
 * 我的粉丝列表：头像、昵称
 */
public class MyFansAdapter extends RecyclerView.Adapter<MyFansAdapter.FansViewHolder> {
    private Activity mActivity;
    private ArrayList<FollowInfo> followInfoArrayList;

    public MyFansAdapter(Activity activity, ArrayList<FollowInfo> followInfoArrayList) {
        mActivity = activity;
        setFollowInfoArrayList(followInfoArrayList);
    }

    public void setFollowInfoArrayList(ArrayList<FollowInfo> followInfoArrayList) {
        this.followInfoArrayList = followInfoArrayList == null ? new ArrayList<FollowInfo>() : followInfoArrayList;
        notifyDataSetChanged();
    }

    @Override
    public FansViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new FansViewHolder(LayoutInflater.from(mActivity).inflate(R.layout.item_follow, parent, false));
    }

    @Override
    public void onBindViewHolder(FansViewHolder holder, int position) {
        FollowInfo info = followInfoArrayList.get(position);
        MyAndroidUtils.showUserPhoto(info.getUserPhoto(), holder.iv_photo);
        holder.tv_name.setText(StringTool.avoidNull(info.getNickName()));
        holder.tv_follow.setVisibility(View.GONE);
    }

    @Override
    public int getItemCount() {
        return followInfoArrayList == null ? 0 : followInfoArrayList.size();
    }

    public void memoryRecovery() {
        if (followInfoArrayList != null) {
            followInfoArrayList.clear();
            followInfoArrayList = null;
        }
        mActivity = null;
    }

    static class FansViewHolder extends RecyclerView.ViewHolder {
        CircleImageView iv_photo;
        TextView tv_name, tv_follow;

        FansViewHolder(View itemView) {
            super(itemView);
            iv_photo = (CircleImageView) itemView.findViewById(R.id.iv_photo);
            tv_name = (TextView) itemView.findViewById(R.id.tv_name);
            tv_follow = (TextView) itemView.findViewById(R.id.tv_follow);
        }
    }
}
