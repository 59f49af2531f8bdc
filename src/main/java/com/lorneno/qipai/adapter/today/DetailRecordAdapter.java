package com.lorneno.qipai.adapter.today;

import android.app.Activity;
import android.content.res.Resources;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorneno.qipai.R;
import com.lorneno.qipai.constants.Constants;
import com.lorneno.qipai.dao.SharedPreferencesLogin;
import com.lorneno.qipai.data.AuctionRecord;
import com.lorneno.qipai.tools.business.MyAndroidUtils;
import com.lorneno.qipai.ui.ImageView.CircleImageView;

import java.util.ArrayList;
import java.util.List;

/**
 * 拍品详情页最近出价记录（横向 RecyclerView）：头像、昵称、出价，第一条显示领先标志，
 * 最后一条是当前用户时高亮
 */
public class DetailRecordAdapter extends RecyclerView.Adapter<DetailRecordAdapter.RecordViewHolder> {

    private Activity mActivity;
    private Resources resources;
    private List<AuctionRecord> auctionRecordList;

    public DetailRecordAdapter(Activity activity, List<AuctionRecord> list) {
        mActivity = activity;
        resources = activity.getResources();
        auctionRecordList = list == null ? new ArrayList<AuctionRecord>() : list;
    }

    public void setAuctionRecordList(List<AuctionRecord> auctionRecordList) {
        this.auctionRecordList = auctionRecordList == null ? new ArrayList<AuctionRecord>() : auctionRecordList;
    }

    @Override
    public RecordViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new RecordViewHolder(LayoutInflater.from(mActivity).inflate(R.layout.activity_today_all_record_item, parent, false));
    }

    @Override
    public void onBindViewHolder(RecordViewHolder holder, int position) {
        AuctionRecord auctionRecord = auctionRecordList.get(position);
        if (auctionRecord == null) {
            return;
        }
        holder.tv_nickName.setText(auctionRecord.getNickName());
        holder.tv_price.setText(Constants.RMBTag + auctionRecord.getMoney());
        holder.iv_first_logo.setVisibility(position == 0 ? View.VISIBLE : View.GONE);
        int color = resources.getColor(R.color.tv_checked_nor);
        // 判断当前竞拍者ID是否和用户ID相等
        if (auctionRecord.getUserId() == SharedPreferencesLogin.getInstance(mActivity).getId() && position == auctionRecordList.size() - 1) {
            color = resources.getColor(R.color.tv_checked_bg);
        }
        holder.tv_nickName.setTextColor(color);
        holder.tv_price.setTextColor(color);
        MyAndroidUtils.showUserPhoto(auctionRecord.getUserPhoto(), holder.circleimg_mine_picture);
    }

    @Override
    public int getItemCount() {
        return auctionRecordList == null ? 0 : auctionRecordList.size();
    }

    /**
     * 内存回收
     */
    public void memoryRecovery() {
        auctionRecordList = null;
        mActivity = null;
        resources = null;
    }

    static class RecordViewHolder extends RecyclerView.ViewHolder {
        CircleImageView circleimg_mine_picture;
        TextView tv_nickName;
        TextView tv_price;
        ImageView iv_first_logo;

        RecordViewHolder(View itemView) {
            super(itemView);
            circleimg_mine_picture = (CircleImageView) itemView.findViewById(R.id.circleimg_mine_picture);
            tv_nickName = (TextView) itemView.findViewById(R.id.tv_nickName);
            tv_price = (TextView) itemView.findViewById(R.id.tv_price);
            iv_first_logo = (ImageView) itemView.findViewById(R.id.iv_first_logo);
        }
    }
}
