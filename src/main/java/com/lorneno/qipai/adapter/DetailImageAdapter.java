/*
 * Builds the rows of a vertical image list on demand, sizing each image view to the screen width
 * while keeping the bitmap's aspect ratio. getView takes a row's image from a local file when one
 * exists. Otherwise it loads the image through Glide and saves it. Every branch, including rows
 * with no picture and failed loads, calls countImage, either at once or from each listener
 * callback. countImage sums the row heights across those calls and sends the total by broadcast
 * once every row is counted. Bitmaps are cached by position so recyclerBitmap can recycle them,
 * and unregisterMyReceiver drops the adapter's references.
 */
package com.lorneno.qipai.adapter;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.lorneno.qipai.R;
import com.lorneno.qipai.activity.common.ImageViewPagerActivity;
import com.lorneno.qipai.constants.Constants;
import com.lorneno.qipai.data.SysPicInfo;
import com.lorneno.qipai.myInterface.BitmapLoadingListener;
import com.lorneno.qipai.tools.Glide.GlideUtils;
import com.lorneno.qipai.tools.alimmdn.AlimmdnUtil;
import com.lorneno.qipai.tools.business.MyAndroidUtils;
import com.lorneno.qipai.tools.common.DensityUtil;
import com.lorneno.qipai.tools.common.ImageUtil;
import com.lorneno.qipai.tools.common.LogUtil;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;

/**
 * Vertical list of product images, each scaled to the screen width. Reports the total height of
 * the images once, by broadcast, so the host can size the list.
 */
public class DetailImageAdapter extends BaseAdapter {
    public final String myTag = this.getClass().getSimpleName();

    /**
     * Held as an Activity rather than a plain Context because the click handler calls
     * startActivity and overridePendingTransition on it.
     */
    private Activity mContext;
    private LayoutInflater mInflater;
    /**
     * This is the same list object the caller passed in, not a copy, so when unregisterMyReceiver
     * clears it the caller's list is emptied too.
     */
    private ArrayList<SysPicInfo> picInfoList;
    /**
     * Running sum, in pixels, of counted row heights plus gaps; it is reset to 0 right after the
     * broadcast.
     */
    private int listHeight;
    /**
     * True from construction until the height broadcast is sent; after that countImage only counts
     * rows and never broadcasts again.
     */
    private boolean intentFlag = false;
    /**
     * Number of distinct positions counted so far; countImage compares it with the list size to
     * decide when every row is in.
     */
    private int imgCount = 0;

    /**
     * Bitmaps keyed by row position, kept only so recyclerBitmap can recycle them later.
     */
    private HashMap<Integer, Bitmap> bitmaps = new HashMap<>();

    /**
     * Positions whose height (0 for a row without an image) has already been added to listHeight.
     */
    private HashSet<Integer> countedPositions = new HashSet<>();

    /**
     * Setting intentFlag here arms the one-time height broadcast for this adapter.
     */
    public DetailImageAdapter(Activity act, ArrayList<SysPicInfo> list) {
        mContext = act;
        picInfoList = list;
        intentFlag = true;
        mInflater = LayoutInflater.from(mContext);

        recyclerBitmap(); // 回收缓存中的bitmap
    }


    /**
     * Swaps the list without calling notifyDataSetChanged and without resetting the height
     * counters, so positions already counted stay counted.
     */
    public void setPicInfoList(ArrayList<SysPicInfo> picInfoList) {
        this.picInfoList = picInfoList;
    }


    @Override
    public int getCount() {
        return picInfoList.size();
    }

    @Override
    public Object getItem(int position) {
        return picInfoList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }


    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        ViewHolder viewHolder;
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.activity_today_all_image_item, null);
            viewHolder = new ViewHolder();
            viewHolder.iv_good = (ImageView) convertView.findViewById(R.id.iv_good);// 初始化商品图
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        // Stores this row's position on the image view under the R.id.iv_good key. The Glide
        // callback checks it because a recycled convertView may by then show another position.
        viewHolder.iv_good.setTag(R.id.iv_good, position);
        final SysPicInfo picInfo = picInfoList.get(position);
        if (picInfo != null) {
            final String imageUrl = picInfo.getShopingPic();  // 获取图片的网络路径
            if (TextUtils.isEmpty(imageUrl)) {
                //没有图片路径
                Log.d(myTag, "没有图片路径");
                countImage(position, 0);
            } else {
                final ViewHolder holder = viewHolder;
                // 检查本地有无同名文件
                String localImgUrl = ImageUtil.localImageUrl(imageUrl, Constants.APP_PAIPIN_IMG_URL) + ".cwj";
                // Target width in pixels: the screen width less dip2px(mContext, 0) on each side.
                final int width = MyAndroidUtils.getScreenWidth(mContext) - (DensityUtil.dip2px(mContext, 0) * 2);

                File f = new File(localImgUrl);
                if (f.exists()) {
                    Bitmap bm = ImageUtil.getSmallBitmap(localImgUrl);
                    if (bm != null) {
                        int wid = bm.getWidth();
                        int hei = bm.getHeight();
                        // Height that keeps the aspect ratio at the target width, computed in
                        // float and truncated. For example, a 540 x 720 bitmap on a 1080-pixel
                        // width gives 1080 / 540 * 720 = 1440.
                        int height = (int) ((float) width / wid * hei);
                        viewHolder.iv_good.setLayoutParams(new android.widget.LinearLayout.LayoutParams(width, height));
                        viewHolder.iv_good.setImageBitmap(bm);
                        // 放入缓存
                        bitmaps.put(position, bm);
                        countImage(position, height);
                    } else {
                        LogUtil.myD("加载本地图片失败，" + f.getPath());
                        countImage(position, 0);
                    }
                } else {
                    // 加载网络图片
                    GlideUtils.loadBitmap(mContext, AlimmdnUtil.modifyImagePath(imageUrl), new BitmapLoadingListener() {
                        @Override
                        public void onSuccess(Bitmap bmp) {
                            // A null bitmap is handled like a failure: the view, if it still
                            // belongs to this row, collapses to zero height, and the row counts as
                            // 0.
                            if (bmp != null) {
                                // Saving is best effort: an IOException is only logged, and the
                                // row is still shown and counted.
                                try {
                                    // 保存网络图片到本地
                                    ImageUtil.saveImageBitmap(bmp, Constants.APP_PAIPIN_IMG_URL, ImageUtil.getSelfImageNameByUrl(imageUrl));
                                } catch (IOException e) {
                                    e.printStackTrace();
                                    LogUtil.myD(myTag + ",保存图片失败");
                                }

                                int wid = bmp.getWidth();
                                int hei = bmp.getHeight();
                                int height = (int) ((float) width / wid * hei);
                                LogUtil.myD("a--height:" + height);
                                // Only touch the view if it still belongs to this position. The
                                // height is counted and the bitmap cached either way, so the total
                                // does not depend on scrolling.
                                if (Integer.valueOf(position).equals(holder.iv_good.getTag(R.id.iv_good))) {
                                    holder.iv_good.setLayoutParams(new android.widget.LinearLayout.LayoutParams(width, height));
                                    holder.iv_good.setImageBitmap(bmp);
                                }
                                countImage(position, height);
                                // 放入缓存
                                bitmaps.put(position, bmp);
                            } else {
                                LogUtil.myD(myTag + ",获取图像失败, bmp is null");
                                if (Integer.valueOf(position).equals(holder.iv_good.getTag(R.id.iv_good))) {
                                    holder.iv_good.setLayoutParams(new android.widget.LinearLayout.LayoutParams(width, 0));
                                }
                                countImage(position, 0);
                            }
                        }

                        @Override
                        public void onError() {
                            // A failed load counts the row as height 0 and leaves the view's size
                            // as it was.
                            LogUtil.myD(myTag + ",onError(),获取图像失败");
                            countImage(position, 0);
                        }
                    });
                }
            }

            //设置点击事件
            viewHolder.iv_good.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Opens the pager on the whole list, starting at the tapped position, with the
                    // zoom enter animation and no exit animation.
                    Intent intent = new Intent(mContext, ImageViewPagerActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putParcelableArrayList("picInfoList", picInfoList);
                    bundle.putInt("clickPosition", position);
                    intent.putExtras(bundle);
                    mContext.startActivity(intent);
                    mContext.overridePendingTransition(R.anim.activity_zoom_enter, 0);
                }
            });
        } else {
            // A null entry still counts as a zero-height row so the total can complete.
            LogUtil.myD("picInfo is null,position:" + position);
            countImage(position, 0);
        }

        // Sent each time the last row's view is built, not only once, whether or not its image has
        // loaded yet.
        if (position == picInfoList.size() - 1) {
            Intent scrollIntent = new Intent();
            scrollIntent.setAction("BROADCAST_SCROLL_TO");
            mContext.sendBroadcast(scrollIntent);
        }
        return convertView;
    }


    /**
     * Counts a row once, whether its image came from the local file, from the network or not at
     * all (height 0), and sends the height broadcast once every row is counted.
     */
    private void countImage(int position, int height) {
        // Each row adds its scaled height plus a 5 dp gap. For example, heights 600 and 800 give
        // 1400 plus two gaps.
        if (countedPositions.add(position)) {
            listHeight = listHeight + height + DensityUtil.dip2px(mContext, 5);
            imgCount++;
        }
        // Fires only when the number of counted positions equals the current list size and the
        // broadcast is still pending.
        if (imgCount == picInfoList.size() && intentFlag) {
            // Takes 10 dp off the sum. For example, with rows of 600 and 800 px and 5 dp equal to
            // 15 px, the sum 1430 becomes 1400, the image heights alone.
            listHeight = listHeight - DensityUtil.dip2px(mContext, 10);
            LogUtil.myD("发送高度广播:" + (picInfoList.size() - 1) + ",高度：" + listHeight);
            Intent intent = new Intent();
            intent.setAction("BROADCAST_IMAGE_LIST_HEIGHT");
            // The total in pixels travels as the int extra BUNDLE_OBJECT.
            intent.putExtra("BUNDLE_OBJECT", listHeight);
            mContext.sendBroadcast(intent);
            // The counters reset and intentFlag is cleared, but countedPositions is kept, so rows
            // already counted are never added again.
            listHeight = 0;
            intentFlag = false;
            imgCount = 0;
        } else {
            LogUtil.myD("imgCount:" + imgCount + ",size:" + picInfoList.size() + ",intentFlag:" + intentFlag);
        }
    }

    /**
     * Stored in the row view's tag so a recycled convertView skips the findViewById lookup.
     */
    class ViewHolder {
        ImageView iv_good;
    }

    /**
     * 内存回收
     */
    public void unregisterMyReceiver() {

        // Call this only after the list view stops using this adapter, because getCount and
        // getView dereference picInfoList and mContext, which are nulled here.
        if (picInfoList != null) {
            picInfoList.clear();
            picInfoList = null;
        }

        if (mContext != null) {
            mContext = null;
        }

        if (mInflater != null) {
            mInflater = null;
        }

        // recyclerBitmap uses only the bitmap map, so it can run after mContext and mInflater are
        // nulled.
        recyclerBitmap();
    }


    /**
     * 回收bitmap
     */
    public void recyclerBitmap() {
        // Recycles each cached bitmap not already recycled, while the map keeps its entries. An
        // ImageView still showing one of these bitmaps can no longer draw it, so call this only
        // once those views are gone.
        if (bitmaps != null) {
            Iterator<Map.Entry<Integer, Bitmap>> iter = bitmaps.entrySet().iterator();
            while (iter.hasNext()) {
                Map.Entry<Integer, Bitmap> entry = iter.next();
                Bitmap bitmap = entry.getValue();
                if (bitmap != null && !bitmap.isRecycled()) {
                    bitmap.recycle();
                } else {
                    LogUtil.myD("回收bitmap失败，bitmap is null");
                }
            }
        }

    }

}
