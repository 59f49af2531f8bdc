package com.lorneno.qipai.adapter.mine;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lorneno.qipai.R;
import com.lorneno.qipai.dao.SharedPreferencesLogin;
import com.lorneno.qipai.data.FollowInfo;
import com.lorneno.qipai.fragment.fans.FocusFragment;
import com.lorneno.qipai.myService.MasterInfoService;
import com.lorneno.qipai.tools.business.MyAndroidUtils;
import com.lorneno.qipai.tools.common.AlertDialogUtil;
import com.lorneno.qipai.tools.common.StringTool;
import com.lorneno.qipai.ui.ImageView.CircleImageView;

import java.util.ArrayList;

/**
 * 我的关注列表：头像、昵称、取消关注
 * 取消关注的结果由FocusFragment接收（广播FocusFragment2，BUNDLE_PAIPIN_CONTENT带回position）
 */
public class MyFocusAdapter extends RecyclerView.Adapter<MyFocusAdapter.FollowViewHolder> {
    private Activity mActivity;
    private ArrayList<FollowInfo> followInfoArrayList;

    public MyFocusAdapter(Activity activity, ArrayList<FollowInfo> followInfoArrayList) {
        mActivity = activity;
        setFollowInfoArrayList(followInfoArrayList);
    }

    public void setFollowInfoArrayList(ArrayList<FollowInfo> followInfoArrayList) {
        this.followInfoArrayList = followInfoArrayList == null ? new ArrayList<FollowInfo>() : followInfoArrayList;
        notifyDataSetChanged();
    }

    @Override
    public FollowViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new FollowViewHolder(LayoutInflater.from(mActivity).inflate(R.layout.item_follow, parent, false));
    }

    @Override
    public void onBindViewHolder(final FollowViewHolder holder, int position) {
        final FollowInfo info = followInfoArrayList.get(position);
        MyAndroidUtils.showUserPhoto(info.getUserPhoto(), holder.iv_photo);
        holder.tv_name.setText(StringTool.avoidNull(info.getNickName()));
        holder.tv_follow.setText("取消关注");
        holder.tv_follow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!StringTool.isFastClick()) {
                    FocusFragment.alert = AlertDialogUtil.LoadingDefault(mActivity, "取消中···");
                    FocusFragment.alert.show();
                    MasterInfoService.getInstance(mActivity).SetAttrRecord(
                            SharedPreferencesLogin.getInstance(mActivity).getId(), info.getUserId(),
                            FocusFragment.class.getSimpleName() + "2", holder.getAdapterPosition());
                }
            }
        });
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

    static class FollowViewHolder extends RecyclerView.ViewHolder {
        CircleImageView iv_photo;
        TextView tv_name, tv_follow;

        FollowViewHolder(View itemView) {
            super(itemView);
            iv_photo = (CircleImageView) itemView.findViewById(R.id.iv_photo);
            tv_name = (TextView) itemView.findViewById(R.id.tv_name);
            tv_follow = (TextView) itemView.findViewById(R.id.tv_follow);
        }
    }
}
