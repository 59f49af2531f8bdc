package com.lorneno.qipai.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ToggleButton;

import com.lorneno.qipai.R;
import com.lorneno.qipai.data.ImageItem;
import com.lorneno.qipai.tools.Glide.GlideUtils;

import java.util.ArrayList;

/**
 * 本地相册的图片网格：点击图片切换选中，选中的图片显示勾选按钮
 */
public class AlbumGridViewAdapter extends BaseAdapter {

    private Activity mActivity;
    private ArrayList<ImageItem> dataList;
    /** 已选图片的id */
    private ArrayList<String> selectedIds;
    private OnItemClickListener mOnItemClickListener;

    public AlbumGridViewAdapter(Activity activity, ArrayList<ImageItem> dataList, ArrayList<String> selectedIds) {
        mActivity = activity;
        this.dataList = dataList;
        this.selectedIds = selectedIds;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        mOnItemClickListener = listener;
    }

    @Override
    public int getCount() {
        return dataList == null ? 0 : dataList.size();
    }

    @Override
    public Object getItem(int position) {
        return dataList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final ViewHolder viewHolder;
        if (convertView == null) {
            convertView = LayoutInflater.from(mActivity).inflate(R.layout.item_album_grid, parent, false);
            viewHolder = new ViewHolder();
            viewHolder.imageView = (ImageView) convertView.findViewById(R.id.image_view);
            viewHolder.toggleButton = (ToggleButton) convertView.findViewById(R.id.toggle_button);
            viewHolder.chooseBt = (Button) convertView.findViewById(R.id.choosedbt);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        final ImageItem item = dataList.get(position);
        String path = item.getThumbnailPath() != null ? item.getThumbnailPath() : item.getImagePath();
        GlideUtils.loadStringRes(viewHolder.imageView, path);
        boolean selected = selectedIds.contains(item.getImageId());
        viewHolder.toggleButton.setChecked(selected);
        viewHolder.chooseBt.setVisibility(selected ? View.VISIBLE : View.GONE);
        viewHolder.toggleButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnItemClickListener != null) {
                    mOnItemClickListener.onItemClick(viewHolder.toggleButton, position,
                            viewHolder.toggleButton.isChecked(), viewHolder.chooseBt);
                }
                // 回调可能取消选中，按最终状态记录
                selectedIds.remove(item.getImageId());
                if (viewHolder.toggleButton.isChecked()) {
                    selectedIds.add(item.getImageId());
                }
            }
        });
        return convertView;
    }

    private static class ViewHolder {
        ImageView imageView;
        ToggleButton toggleButton;
        Button chooseBt;
    }

    public interface OnItemClickListener {
        void onItemClick(ToggleButton view, int position, boolean isChecked, Button chooseBt);
    }
}
