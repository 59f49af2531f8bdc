/*
 * Shows a post's pictures either as one large image or as a grid sized from the screen width, and
 * stores each post's picture strings in a local table through FriendImageDao.
 * showFriendCircleImage picks the mode from the list size. For grids it feeds the width helpers
 * into the height helper and sets the layout params before attaching the adapter. For one picture
 * it passes the URL through AlimmdnUtil.modifyImagePath, loads it with Glide and opens the pager
 * activity on tap. setLocalFriendImage and getLocalFriendImage share the IMAGE_CACHE_FRIEND
 * category key.
 */
package com.lorneno.qipai.tools.business;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.lorneno.qipai.R;
import com.lorneno.qipai.activity.common.ImageViewPagerActivity;
import com.lorneno.qipai.adapter.friendCircle.common.FriendCircleImageAdapter;
import com.lorneno.qipai.dao.FriendImageDao;
import com.lorneno.qipai.data.SysPicInfo;
import com.lorneno.qipai.tools.Glide.GlideUtils;
import com.lorneno.qipai.tools.alimmdn.AlimmdnUtil;
import com.lorneno.qipai.tools.common.DensityUtil;
import com.lorneno.qipai.tools.common.LogUtil;
import com.lorneno.qipai.ui.MyGridView;

import java.util.ArrayList;

public class FriendCircleUtils {
	private static final String myTag = "FriendCircleUtils~~~";
	
	public static void showFriendCircleSingleImage(Context mActivity, final ImageView imageView, String bigImgUrl) {		
		// Glide decodes the URL into a centre-cropped bitmap, caches the source on disk and skips
		// animation. img_loading is given as both the placeholder and the error drawable.
		Glide.with(mActivity)
			.load(bigImgUrl)
			.asBitmap()
			.centerCrop()
			.diskCacheStrategy(DiskCacheStrategy.SOURCE)
			.dontAnimate()
			.placeholder(R.drawable.img_loading)	//加载过程中显示的图片效果
			.error(R.drawable.img_loading)
			.into(new SimpleTarget<Bitmap>() {
				@Override
				public void onResourceReady(Bitmap bitmapResource,
						GlideAnimation<? super Bitmap> glideAnimation) {
					// A null bitmap is only logged, and the view is left unchanged.
					if (bitmapResource != null) {
						imageView.setImageBitmap(bitmapResource);
					}else{
						LogUtil.myD("TMD，拍友圈原图和缩略图都加载失败");
					}
				}
			});
	}
	
	
	//朋友圈多图调用
	public static void showFriendCircleMultipleImage(ImageView imageView, String bigImgUrl) {
		GlideUtils.loadStringRes(imageView, bigImgUrl, null, null);
	}
	
	/**
	 * 获取朋友圈多图时每张图片的宽度
	 * @param mContext
	 * @return
	 */
	public static int getFriendMoreImgWidth(Context mContext) {
		MyAndroidUtils.getScreenWidth(mContext);
		// Three 6dp gaps are taken from the grid width before it is split into three columns. With
		// dip2px scaling by 3, a 1080px screen gives a grid of 1080-45-180=855 and an image width
		// of (855-54)/3=267px.
		int perWidth = (getFriendMoreImgGVWidth(mContext)-DensityUtil.dip2px(mContext, 6)*3)/3;
		return perWidth;
	}
	
	/**
	 * 朋友圈多图 父容器宽度
	 * @param mContext
	 * @return
	 */
	public static int getFriendMoreImgGVWidth(Context mContext) {
		// 屏幕宽度去掉15dp和60dp
		int screeWid = MyAndroidUtils.getScreenWidth(mContext);
		int gridViewWid = screeWid-DensityUtil.dip2px(mContext, 15)- DensityUtil.dip2px(mContext, 60);
		return gridViewWid;
	}
	/**
	 * 朋友圈多图 父容器高度，根据图片高度受影响
	 * @param mContext
	 * @param picWei 图片宽度dp
	 * @param rows 图片行数
	 * @return
	 */
	public static int getFriendMoreImgGVHeight(Context mContext, int picWei, int rows) {
		int height = 0;
		int picHei = DensityUtil.dip2px(mContext, picWei);
		// The height is rows of picWei dp plus one 6dp gap between each pair of rows. At density
		// 3, picWei 89 with 2 rows gives 267*2+18=552px.
		height = picHei*rows + (rows-1)*DensityUtil.dip2px(mContext, 6);
		return height;
	}
	
	
	public static void showFriendCircleImage(final Activity mActivity,
			ImageView imageView, MyGridView gridView, final ArrayList<SysPicInfo> picInfoList) {
		// A null or empty list is only logged, and both views keep their current visibility.
		if (picInfoList == null || picInfoList.isEmpty()) {
			LogUtil.myW(myTag +"picInfoList is null or empty");
		}else{
			if (picInfoList.size() > 1) {
				imageView.setVisibility(View.GONE);
				gridView.setVisibility(View.VISIBLE);
				//重新设置gridView高度
				int rows = picInfoList.size()%3==0?picInfoList.size()/3:picInfoList.size()/3 + 1;
				ViewGroup.LayoutParams lp = gridView.getLayoutParams();
				int wei = FriendCircleUtils.getFriendMoreImgWidth(mActivity);
				// The pixel width is turned back into dp because the height helper expects dp and
				// converts it to pixels again.
				wei = DensityUtil.px2dip(mActivity, wei);
				int height = FriendCircleUtils.getFriendMoreImgGVHeight(mActivity, wei, rows);
				lp.height = height;
				lp.width = FriendCircleUtils.getFriendMoreImgGVWidth(mActivity);
				gridView.setLayoutParams(lp);
				gridView.setAdapter(new FriendCircleImageAdapter(mActivity, picInfoList));
				gridView.setOnTouchInvalidPositionListener(new MyGridView.OnTouchInvalidPositionListener() {
					@Override
					public boolean onTouchInvalidPosition(int motionEvent) {
						// 当滑动到 gridiew 没有覆盖的位置、滑动到有数据的 item 的间隙位置之时触发此事件
						return false;
					}
				});
			}else{
				imageView.setVisibility(View.VISIBLE);
				gridView.setVisibility(View.GONE);
				int position = 0;
				// Only index 0 is shown, while the whole list is passed to the pager on tap.
				String bigImg = picInfoList.get(position).getShopingPic();
				LogUtil.myD("拍友圈单张图片："+bigImg);
				showFriendCircleSingleImage(mActivity, imageView, AlimmdnUtil.modifyImagePath(bigImg, 500));
				imageView.setOnClickListener(new View.OnClickListener() {			
					@Override
					public void onClick(View v) {
						//跳转到  ImageViewPagerActivity 浏览 图片
						Intent imgIntent = new Intent(mActivity, ImageViewPagerActivity.class);
						Bundle imgBundle = new Bundle();
						imgBundle.putParcelableArrayList("picInfoList", picInfoList);
						// The pager opens at position 0, the only picture, with a zoom enter
						// animation and no exit animation for this screen.
						imgBundle.putInt("clickPosition", 0);
						imgIntent.putExtras(imgBundle);
						mActivity.startActivity(imgIntent);
						mActivity.overridePendingTransition(R.anim.activity_zoom_enter, 0);
					}
				});
			}
		}
	}
	
	
	/**
	 * 将朋友圈图片的信息插入到本地数据库
	 * @param mContext
	 * @param pId
	 * @param sysPicInfos
	 */
	public static void setLocalFriendImage(Context mContext, int pId, ArrayList<SysPicInfo> sysPicInfos) {
		FriendImageDao friendImageDao = new FriendImageDao(mContext);
		//先删除
		friendImageDao.deleteById(pId, FriendImageDao.IMAGE_CACHE_FRIEND);
		for(SysPicInfo sysPicInfo : sysPicInfos){
			friendImageDao.insert(pId, FriendImageDao.IMAGE_CACHE_FRIEND, sysPicInfo.getShopingPic());
		}
	}
	
	/**
	 * 取朋友圈本地图片数据
	 * @param mContext
	 * @param id
	 * @return
	 */
	public static ArrayList<SysPicInfo> getLocalFriendImage(Context mContext, int id) {
		FriendImageDao friendImageDao = new FriendImageDao(mContext);
		// Returns whatever the DAO reads for this id under the friend category.
		return friendImageDao.getLocalImage(id, FriendImageDao.IMAGE_CACHE_FRIEND);
	}
}
