package com.lorneno.qipai.photoSelect;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewCompat;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPropertyAnimatorListenerAdapter;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

import com.brisanor.bgaphotopicker.photoView.PhotoViewAttacher;
import com.brisanor.bgaphotopicker.photopicker.activity.BGAPPToolbarActivity;
import com.lorneno.qipai.R;
import com.lorneno.qipai.activity.common.HackyViewPager;
import com.lorneno.qipai.tools.common.AlertDialogUtil;
import com.lorneno.qipai.tools.common.LogUtil;

import java.util.ArrayList;

/**
 * 图片预览
 */
public class ImagePreviewActivity extends BGAPPToolbarActivity implements PhotoViewAttacher.OnViewTapListener {

    /**
     * The same key names the incoming image list and the list handed back in the result intent, so
     * callers read the result with this constant.
     */
    public static final String EXTRA_SELECTED_IMAGES = "EXTRA_SELECTED_IMAGES";
    private static final String EXTRA_CURRENT_POSITION = "EXTRA_CURRENT_POSITION";

    private HackyViewPager mContentHvp;

    private ArrayList<String> mSelectedImages;   //选择的图片集合
    private long mLastShowHiddenTime;
    private TextView mTitleTv;
    private ImagePreviewAdapter mPhotoPageAdapter;
    private boolean mIsHidden = false;
    private ImageView iv_delete;

    /**
     * 构建启动该界面的intent
     *
     * @param context           上下文
     * @param selectedImages    当前选中的图片集合
     * @param currentPosition   当前预览的图片位置
     * @return intent
     */
    public static Intent newIntent(Context context, ArrayList<String> selectedImages, int currentPosition) {
        Intent intent = new Intent(context, ImagePreviewActivity.class);
        intent.putStringArrayListExtra(EXTRA_SELECTED_IMAGES, selectedImages);
        intent.putExtra(EXTRA_CURRENT_POSITION, currentPosition);
        return intent;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        setNoLinearContentView(R.layout.activity_preview_image);
        mContentHvp = getViewById(R.id.hvp_photo_picker_preview_content);
    }

    @Override
    protected void setListener() {
        mContentHvp.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                handlePageSelectedStatus();
            }
        });
    }

    @Override
    protected void processLogic(Bundle savedInstanceState) {
        mSelectedImages = getIntent().getStringArrayListExtra(EXTRA_SELECTED_IMAGES);
        int currentPosition = getIntent().getIntExtra(EXTRA_CURRENT_POSITION, 0);

        if (mSelectedImages==null) {
            LogUtil.myW(TAG+"mSelectedImages is null");
        } else {
            // Only the first entry is checked: an empty path at index 0 is dropped before the
            // adapter sees the list.
            if(TextUtils.isEmpty(mSelectedImages.get(0))){
                mSelectedImages.remove(0);
            }

            // The adapter gets this same list instance, so removals in the delete dialog show up
            // after notifyDataSetChanged.
            mPhotoPageAdapter = new ImagePreviewAdapter(this,this,mSelectedImages);
            mContentHvp.setAdapter(mPhotoPageAdapter);
            mContentHvp.setCurrentItem(currentPosition);
            // The toolbar hides itself 2000 ms after the preview opens. The same method handles a
            // tap-to-hide.
            mToolbar.postDelayed(new Runnable() {
                @Override
                public void run() {
                    hiddenToolbarAndChoosebar();
                }
            }, 2000);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_photo_picker_preview, menu);
        MenuItem titleItem = menu.findItem(R.id.item_photo_picker_preview_title);
        View customView = titleItem.getActionView();
        mTitleTv = (TextView) customView.findViewById(R.id.tv_photo_picker_preview_title);
        iv_delete = (ImageView) customView.findViewById(R.id.iv_delete);
        iv_delete.setOnClickListener(this);
        // The title view may be created before or after the adapter exists.
        // handlePageSelectedStatus skips while either is null, so it runs from here and from page
        // changes.
        handlePageSelectedStatus();
        return true;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.iv_delete) {
            deleteImageDialog();
        }
    }

    @Override
    public void onBackPressed() {
        Intent intent = new Intent();
        intent.putStringArrayListExtra(EXTRA_SELECTED_IMAGES, mSelectedImages);
        // Result code 0 is the value of RESULT_CANCELED. The back path still returns the current
        // list, which may have had images deleted.
        setResult(0, intent);
        finish();
    }

    private void handlePageSelectedStatus() {
        if (mTitleTv != null && mPhotoPageAdapter != null) {
            // Shows the 1-based position over the total, e.g. the second of five pages reads
            // "2/5".
            mTitleTv.setText(mContentHvp.getCurrentItem() + 1 + "/" + mPhotoPageAdapter.getCount());
        }

    }

    @Override
    public void onViewTap(View view, float x, float y) {
        // Taps within 500 ms of the last toggle are ignored. mIsHidden changes only when an
        // animation ends, so a quick second tap could otherwise read a stale state.
        if (System.currentTimeMillis() - mLastShowHiddenTime > 500) {
            mLastShowHiddenTime = System.currentTimeMillis();
            if (mIsHidden) {
                showTitlebarAndChoosebar();
            } else {
                hiddenToolbarAndChoosebar();
            }
        }
    }

    @Override
    protected void onDestroy() {
        mTitleTv = null;
        iv_delete = null;
        mContentHvp = null;
        mSelectedImages = null;
        mPhotoPageAdapter = null;
        super.onDestroy();
    }

    private void showTitlebarAndChoosebar() {
        if (mToolbar != null) {
            ViewCompat.animate(mToolbar).translationY(0).setInterpolator(new DecelerateInterpolator(2)).setListener(new ViewPropertyAnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(View view) {
                    // The state changes only when the slide-in finishes, not when it starts.
                    mIsHidden = false;
                }
            }).start();
        }
    }

    private void hiddenToolbarAndChoosebar() {
        if (mToolbar != null) {
            // Moves the toolbar up by its full height, so it ends just off the top edge.
            ViewCompat.animate(mToolbar).translationY(-mToolbar.getHeight()).setInterpolator(new DecelerateInterpolator(2)).setListener(new ViewPropertyAnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(View view) {
                    mIsHidden = true;
                }
            }).start();
        }
    }

    /**
     * 删除照片之前显示确认dialog
     */
    private void deleteImageDialog() {
        AlertDialogUtil.showDialog(this, false, "提示", "要删除这张照片吗？", "取消",
                "确定", null, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (mContentHvp==null){
                            LogUtil.myD("图片预览：mContentHvp is null");

                        } else {
                            int currentPosition = mContentHvp.getCurrentItem();
                            // The list can be empty or shorter than the pager thinks. An
                            // out-of-range index is only logged and nothing is removed.
                            if (currentPosition<0 || currentPosition>=mSelectedImages.size()){
                                LogUtil.myD("图片预览：currentPosition:"+currentPosition);

                            } else {
                                mSelectedImages.remove(currentPosition);
                                mPhotoPageAdapter.notifyDataSetChanged();
                            }

                            // The title is refreshed here because onPageSelected may not fire when
                            // the current index stays the same after a removal.
                            handlePageSelectedStatus();

                            Intent intent = new Intent();
                            intent.putStringArrayListExtra(EXTRA_SELECTED_IMAGES, mSelectedImages);
                            // The result is set after every confirmed delete, so any later exit
                            // carries the shortened list unless onBackPressed replaces it.
                            setResult(RESULT_OK, intent);

                            // Deleting the last image closes the preview with the RESULT_OK result
                            // set just above.
                            if (mSelectedImages.size()==0){
                                finish();
                            }
                        }
                    }
                });
    }
}
