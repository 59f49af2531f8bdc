/*
 * Shows the pictures passed in the launching Intent as a swipeable, zoomable gallery that opens on
 * the tapped picture. onCreate reads the list and start position and gives them to the inner pager
 * adapter. The adapter builds one PhotoView per page and loads each picture through showImage. A
 * tap closes the screen through finish. A long press opens longClickDialog, whose first item
 * downloads the bitmap and saves it with a watermark under Constants.APP_SHOW_IMG_URL.
 */
package com.lorneno.qipai.activity.common;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorneno.qipai.R;
import com.lorneno.qipai.activity.basic.BasicActivity;
import com.lorneno.qipai.constants.Constants;
import com.lorneno.qipai.data.SysPicInfo;
import com.lorneno.qipai.myInterface.BitmapLoadingListener;
import com.lorneno.qipai.tools.Glide.GlideLoadConfig;
import com.lorneno.qipai.tools.Glide.GlideUtils;
import com.lorneno.qipai.tools.alimmdn.AlimmdnUtil;
import com.lorneno.qipai.tools.business.MyAndroidUtils;
import com.lorneno.qipai.tools.common.ImageUtil;
import com.lorneno.qipai.tools.common.LogUtil;

import java.io.IOException;
import java.util.ArrayList;

import me.relex.circleindicator.CircleIndicator;

import uk.co.senab.photoview.PhotoView;
import uk.co.senab.photoview.PhotoViewAttacher;

public class ImageViewPagerActivity extends BasicActivity {

	private ViewPager mViewPager;
	private CircleIndicator indicator;

	// 点击的位置
	private int clickPosition;
	private ArrayList<SysPicInfo> picInfoList;//图片信息集合

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_image_view_pager);

		mViewPager = (HackyViewPager) findViewById(R.id.view_pager);
		indicator = (CircleIndicator)findViewById(R.id.indicator);
		Intent intent = getIntent();
		picInfoList = intent.getParcelableArrayListExtra("picInfoList");
		// When the extra is absent, clickPosition falls back to 0, the first picture.
		clickPosition = intent.getIntExtra("clickPosition", 0);

		mViewPager.setAdapter(new SamplePagerAdapter());
		// The start page is selected only after setAdapter, because a pager with no adapter has no
		// pages to move to.
		mViewPager.setCurrentItem(clickPosition);
		// The indicator is bound last so it sees the adapter's page count and the already selected
		// start page.
		indicator.setViewPager(mViewPager);
	}

	/**
	 * 长按保存图片
	 *
	 * @param img
	 *            图片地址
	 */
	private void longClickDialog(String img) {
		final String imageUrl = img;
		View pop = LayoutInflater.from(this).inflate(
				R.layout.dialog_friend_exit, null);
		AlertDialog.Builder bd = new AlertDialog.Builder(this);
		bd.setView(pop);
		bd.setCancelable(true);
		// show() builds and displays the dialog in one step; the returned instance is kept so the
		// item click can dismiss it before the download begins.
		final AlertDialog alert = bd.show();

		TextView tv_item_1 = (TextView) pop.findViewById(R.id.tv_item_1);
		// The watermark is decoded as soon as the dialog opens, whether or not the user picks
		// save, and the success callback reuses it.
		final Bitmap waterBitmap = BitmapFactory.decodeResource(getResources(),
				R.drawable.img_watermark);

		tv_item_1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				alert.cancel();

				GlideUtils.loadBitmap(ImageViewPagerActivity.this, imageUrl,
						new BitmapLoadingListener() {

							@Override
							public void onSuccess(Bitmap bmp) {

								if (bmp != null) {
									try {

										// The file name is the text after the last slash: for
										// "a/b/c.jpg" the index is 3 and the name is "c.jpg". With
										// no slash the index is -1, so the whole URL becomes the
										// name.
										int index = imageUrl.lastIndexOf("/");
										String imageName = imageUrl.substring(index + 1);

										// Only an IOException thrown from here reaches the failure
										// toast below.
										ImageUtil
												.saveImageBitmapAndWaterMarkAndRefresh(
														ImageViewPagerActivity.this,
														bmp, waterBitmap,
														imageName,
														Constants.APP_SHOW_IMG_URL);

										MyAndroidUtils.showLongToast(
												ImageViewPagerActivity.this,
												"图片已保存至"
														+ Constants.APP_SHOW_IMG_URL + "文件夹");

									} catch (IOException e) {
										e.printStackTrace();
										MyAndroidUtils.showLongToast(
												ImageViewPagerActivity.this,
												"图片保存失败");
									}
								} else {

									// A load that succeeds but delivers no bitmap is reported to
									// the user the same way as a load error.
									MyAndroidUtils.showLongToast(
											ImageViewPagerActivity.this, "图片保存失败");
									LogUtil.myD(myTag
											+ ",获取图像失败, bmp is null");

								}
							}

							@Override
							public void onError() {
								MyAndroidUtils.showLongToast(
										ImageViewPagerActivity.this, "图片保存失败");
								LogUtil.myD(myTag
										+ ",onError(),获取图像失败");
							}
						});

			}
		});

	}

	/**
	 * 展示图片
	 */
	private void showImage(ImageView imageView, String imageUrl) {
		// With no path, the page stays empty and only a log line is written.
		if (TextUtils.isEmpty(imageUrl)) {
			LogUtil.myD("没有图片路径");
		} else {

			// Placeholder and error both use img_loading, so a failed load looks the same as one
			// still in progress.
			GlideLoadConfig defConfig = new GlideLoadConfig.Builder()
					.setCropType(1)
					.setAsBitmap(true)
					.setPlaceHolderResId(R.drawable.img_loading).setErrorResId(R.drawable.img_loading)
					.setDiskCacheStrategy(GlideLoadConfig.DiskCache.SOURCE)
					.setPrioriy(GlideLoadConfig.LoadPriority.HIGH)
					.build();

			LogUtil.d(myTag,"当前宝贝详情图预览本地："+imageUrl + "\t使用阿里解析地址："+ AlimmdnUtil.modifyImagePath(imageUrl));
			// The display URL goes through AlimmdnUtil.modifyImagePath, while longClickDialog
			// downloads from the raw path.
			GlideUtils.loadStringRes(imageView,AlimmdnUtil.modifyImagePath(imageUrl), defConfig, null);
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		GlideUtils.cleanAll(this);
	}

	@Override
	public void finish() {
		super.finish();
		// Every close, including the tap handlers in the adapter, goes through here, so the
		// gallery leaves with the zoom exit and no enter animation.
		overridePendingTransition(0,R.anim.activity_zoom_exit);
	}

	class SamplePagerAdapter extends PagerAdapter {

		@Override
		public int getCount() {
			return picInfoList.size();
		}

		@Override
		public View instantiateItem(ViewGroup container, int position) {
			PhotoView photoView = new PhotoView(container.getContext());
			final String imgUrl = picInfoList.get(position).getShopingPic();

			showImage(photoView, imgUrl);

			photoView.setOnPhotoTapListener(new PhotoViewAttacher.OnPhotoTapListener() {

				@Override
				public void onPhotoTap(View view, float x, float y) {
					finish();
				}

				@Override
				public void onOutsidePhotoTap() {
					finish();
				}
			});

			photoView.setOnLongClickListener(new View.OnLongClickListener() {
				@Override
				public boolean onLongClick(View v) {
					longClickDialog(imgUrl);

					// Returning true marks the long press as handled, so the view does not also
					// treat it as a click.
					return true;
				}
			});

			// Now just add PhotoView to ViewPager and return it
			container.addView(photoView, ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.MATCH_PARENT);

			// The PhotoView itself is the page key, which is why isViewFromObject compares by
			// identity and destroyItem casts the key straight back to a View.
			return photoView;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView((View) object);
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}
	}

}
