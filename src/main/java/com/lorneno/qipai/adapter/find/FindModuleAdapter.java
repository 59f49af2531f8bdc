/*
 * Feeds a two-column grid of cover images for the discovery section, where each FindModuleInfo
 * becomes one half-screen-wide image and tapping it opens a screen chosen by the item's ID. The
 * constructor and setPicInfoList both pad the list to an even length with a null entry, and
 * getView draws that null as an empty cell that does nothing when tapped. The padding goes into
 * the caller's own list, because makeSureDouble returns the same reference it was given.
 * unregisterMyReceiver must be called manually to clear that list and drop the inflater.
 */
package com.lorneno.qipai.adapter.find;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.lorneno.qipai.R;
import com.lorneno.qipai.activity.find.FindActivitys;
import com.lorneno.qipai.activity.find.FindNewsActivity;
import com.lorneno.qipai.activity.find.MastersCollectionActivity;
import com.lorneno.qipai.activity.mine.friend.FriendCircleCommunionActivity2;
import com.lorneno.qipai.data.FindModuleInfo;
import com.lorneno.qipai.tools.Glide.GlideUtils;
import com.lorneno.qipai.tools.alimmdn.AlimmdnUtil;
import com.lorneno.qipai.tools.business.MyAndroidUtils;
import com.lorneno.qipai.tools.common.DensityUtil;
import com.lorneno.qipai.tools.common.StringTool;

import java.util.ArrayList;

public class FindModuleAdapter extends BaseAdapter {

    private ArrayList<FindModuleInfo> picInfoList;

    private Activity mActivity;
    /**
     * Scratch reference to the holder of the row currently being bound; getView reassigns it on
     * every call, so it carries no per-row state.
     */
    private FindModuleAdapter.ViewHolder viewHolder = null;
    private LayoutInflater mInflater;

    public FindModuleAdapter(Activity activity, ArrayList<FindModuleInfo> picInfoList) {
        this.mActivity = activity;
        mInflater = LayoutInflater.from(mActivity);
        this.picInfoList = makeSureDouble(picInfoList);
    }

    public ArrayList<FindModuleInfo> getPicInfoList() {
        return picInfoList;
    }

    public void setPicInfoList(ArrayList<FindModuleInfo> picInfoList) {
        // Only swaps and pads the list; notifyDataSetChanged is not called here, so the caller
        // must refresh the view.
        this.picInfoList = makeSureDouble(picInfoList);
    }

    @Override
    public int getCount() {
        return this.picInfoList.size();
    }

    @Override
    public Object getItem(int position) {
        return this.picInfoList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // The holder is built once per inflated row and stored as the view's tag, so recycled
            // views skip the findViewById lookup.
            convertView = mInflater.inflate(R.layout.find_module_item, null);
            viewHolder = new FindModuleAdapter.ViewHolder();
            viewHolder.iv_img_single = (ImageView) convertView.findViewById(R.id.iv_img_single);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (FindModuleAdapter.ViewHolder) convertView.getTag();
        }
        final FindModuleInfo findModuleInfo = picInfoList.get(position);
        //图片大小
        int imgW = (MyAndroidUtils.getScreenWidth(mActivity) - DensityUtil.dip2px(mActivity, 2)) / 2;
        // Each cell is half of the screen width minus a 2dp gap, and its height is half its width;
        // if 2dp is 6px on a 1080px screen, imgW = (1080 - 6) / 2 = 537 and imgH = 268 after
        // integer division.
        int imgH = imgW / 2;

        // The existing layout params object is resized in place, so every cell gets the computed
        // size, including the padding null; the same size is passed to modifyImagePath for the
        // image request.
        ViewGroup.LayoutParams lp = viewHolder.iv_img_single.getLayoutParams();
        lp.width = imgW;
        lp.height = imgH;
        if (findModuleInfo != null) {
            GlideUtils.loadStringRes(viewHolder.iv_img_single, AlimmdnUtil.modifyImagePath(findModuleInfo.getCoverImg(), imgW, imgH), null, null);

            // The ID is copied into a final local so the anonymous listener keeps this row's
            // value.
            final int fId = findModuleInfo.getID();
            viewHolder.iv_img_single.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (StringTool.isFastClick()) {
                        return;
                    }
                    // Routing: 1 opens FriendCircleCommunionActivity2; 2 and 3 both open
                    // MastersCollectionActivity with the ID as the intent type, e.g. "3"; 4 opens
                    // FindActivitys; 5 opens FindNewsActivity. Any other ID ignores the tap, and
                    // taps that StringTool.isFastClick flags are dropped first.
                    switch (fId) {
                        //拍古圈id 1
                        case 1:
                            Intent mIntent = new Intent();
                            mIntent.setClass(mActivity, FriendCircleCommunionActivity2.class);
                            mIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
                            mActivity.startActivity(mIntent);
                            break;
                        //Masters 大师区id 2
                        case 2:
                            Intent mIntent2 = new Intent();
                            mIntent2.setClass(mActivity, MastersCollectionActivity.class);
                            mIntent2.setType(fId + "");
                            mIntent2.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
                            mActivity.startActivity(mIntent2);
                            break;
                        //大师区id 3
                        case 3:
                            Intent mIntent3 = new Intent();
                            mIntent3.setClass(mActivity, MastersCollectionActivity.class);
                            mIntent3.setType(fId + "");
                            mIntent3.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
                            mActivity.startActivity(mIntent3);
                            break;
                        //活动id
                        case 4:
                            Intent mIntent4 = new Intent();
                            mIntent4.setClass(mActivity, FindActivitys.class);
                            mIntent4.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
                            mActivity.startActivity(mIntent4);
                            break;
                        //拍古最新id
                        case 5:
                            Intent mIntent5 = new Intent();
                            mIntent5.setClass(mActivity, FindNewsActivity.class);
                            mIntent5.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
                            mActivity.startActivity(mIntent5);
                            break;
                        default:
                            break;
                    }
                }
            });
        } else {
            // The padding cell clears any recycled image and replaces the old listener, so a
            // reused view can no longer open the previous item's screen.
            viewHolder.iv_img_single.setImageDrawable(null);
            viewHolder.iv_img_single.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (StringTool.isFastClick()) {
                        return;
                    }
                }
            });
        }
        return convertView;
    }


    /**
     * 释放列表和布局加载器，必须手动调用
     */
    public void unregisterMyReceiver() {
        // clear() empties the list the caller passed in, because the adapter holds that same
        // reference; afterwards picInfoList is null and the adapter must not be used again.
        if (this.picInfoList != null) {
            this.picInfoList.clear();
            this.picInfoList = null;
        }
        if (mInflater != null) {
            mInflater = null;
        }
    }


    private ArrayList<FindModuleInfo> makeSureDouble(ArrayList<FindModuleInfo> examCategoryInfoList) {
        // A null or empty list is returned unchanged; an odd-sized list gets one trailing null,
        // e.g. 5 items become 6 so the last grid row has two cells.
        if (examCategoryInfoList != null && examCategoryInfoList.size() > 0) {
            if (examCategoryInfoList.size() % 2 != 0) {
                examCategoryInfoList.add(null);
            }
        }
        return examCategoryInfoList;
    }

    class ViewHolder {
        ImageView iv_img_single;
    }
}
