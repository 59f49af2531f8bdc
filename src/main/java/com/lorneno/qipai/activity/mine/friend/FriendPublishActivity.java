package com.lorneno.qipai.activity.mine.friend;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lorneno.qipai.R;
import com.lorneno.qipai.activity.basic.BasicActivity;
import com.lorneno.qipai.activity.mine.join.AlbumActivity;
import com.lorneno.qipai.constants.Constants;
import com.lorneno.qipai.dao.SharedPreferencesLogin;
import com.lorneno.qipai.data.ImageItem;
import com.lorneno.qipai.data.PaiPinInfo;
import com.lorneno.qipai.myService.FriendCircleService;
import com.lorneno.qipai.photoSelect.ImagePreviewActivity;
import com.lorneno.qipai.tools.Glide.GlideUtils;
import com.lorneno.qipai.tools.alimmdn.AlimmdnUtil;
import com.lorneno.qipai.tools.business.MyAndroidUtils;
import com.lorneno.qipai.tools.common.AlertDialogUtil;
import com.lorneno.qipai.tools.common.DensityUtil;
import com.lorneno.qipai.tools.common.ImageUtil;
import com.lorneno.qipai.tools.common.MemoryRecoveryUtil;
import com.lorneno.qipai.tools.common.StringTool;

import java.util.ArrayList;

/**
 * 发布拍友圈：文字加图片（相册选取，点图预览、删除），或分享已购拍品（BUNDLE_PAIPIN_CONTENT）
 * 发布成功返回RESULT_OK
 */
public class FriendPublishActivity extends BasicActivity implements View.OnClickListener {
    private static final int MAX_IMAGE = 9;
    private static final int REQUEST_ALBUM = 1;
    private static final int REQUEST_PREVIEW = 2;

    private EditText et_content;
    private LinearLayout ll_photos;
    private ImageView iv_add_photo;
    private PaiPinInfo paiPinInfo;// 分享的拍品
    private ArrayList<String> imagePaths = new ArrayList<>();// 选中的图片
    private FriendCircleService friendCircleService;
    private BroadcastReceiver publishReceiver;
    private AlertDialog alert;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_friend_publish);
        friendCircleService = FriendCircleService.getInstance(this);
        et_content = (EditText) findViewById(R.id.et_content);
        ll_photos = (LinearLayout) findViewById(R.id.ll_photos);
        iv_add_photo = (ImageView) findViewById(R.id.iv_add_photo);
        findViewById(R.id.iv_back).setOnClickListener(this);
        findViewById(R.id.tv_operate).setOnClickListener(this);
        iv_add_photo.setOnClickListener(this);

        paiPinInfo = getIntent().getParcelableExtra("BUNDLE_PAIPIN_CONTENT");
        if (paiPinInfo != null) {
            // 分享拍品时不带图片
            RelativeLayout rl_share = (RelativeLayout) findViewById(R.id.rl_share);
            rl_share.setVisibility(View.VISIBLE);
            ((TextView) findViewById(R.id.tv_share)).setText(paiPinInfo.getPaipinName());
            GlideUtils.loadStringRes((ImageView) findViewById(R.id.iv_share),
                    AlimmdnUtil.modifyImagePath(paiPinInfo.getPicMain(), 50, 50));
            findViewById(R.id.ll_photo_area).setVisibility(View.GONE);
        }

        publishReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                AlertDialogUtil.LoadingDismis(alert);
                alert = null;
                Bundle myBundle = intent.getExtras();
                String code = myBundle.getString("BUNDLE_EXCEPTION_FLAG");
                if (code != null && code.equals("1001")) {
                    showShortToast("发布成功");
                    FriendPublishActivity.this.setResult(RESULT_OK);
                    finish();
                } else if (code != null && code.equals("1002")) {
                    showShortToast("拍友圈已冻结，暂不能发布");
                } else {
                    returnCodePrompt(code, myBundle);
                }
            }
        };
        MyAndroidUtils.registerAppReceiver(this, publishReceiver, new IntentFilter("BROADCAST_FRIEND_PUBLISH"));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.iv_add_photo:
                Constants.tempSelectMap.clear();
                Intent intent = new Intent(this, AlbumActivity.class);
                intent.putExtra("BUNDLE_MAX_IMAGE", MAX_IMAGE - imagePaths.size());
                startActivityForResult(intent, REQUEST_ALBUM);
                break;
            case R.id.tv_operate:
                if (!StringTool.isFastClick()) {
                    publish();
                }
                break;
            default:
                break;
        }
    }

    /**
     * 发布：文字、图片、拍品至少要有一样
     */
    private void publish() {
        String content = et_content.getText().toString().trim();
        if (TextUtils.isEmpty(content) && imagePaths.isEmpty() && paiPinInfo == null) {
            showShortToast("请输入要发布的内容");
            return;
        }
        if (!MyAndroidUtils.pleaseLogin(this)) {
            return;
        }
        StringBuilder images = new StringBuilder();
        for (String path : imagePaths) {
            if (images.length() > 0) {
                images.append(",");
            }
            images.append(ImageUtil.bitmapToString(path));
        }
        if (paiPinInfo != null) {
            friendCircleService.AddCircleOfFriends(SharedPreferencesLogin.getInstance(this).getId(), content, "",
                    paiPinInfo.getId(), paiPinInfo.getPaipinName(), paiPinInfo.getPicMain());
        } else {
            friendCircleService.AddCircleOfFriends(SharedPreferencesLogin.getInstance(this).getId(), content,
                    images.toString(), 0, "", "");
        }
        alert = AlertDialogUtil.LoadingDefault(this, "请稍后···");
        alert.show();
    }

    /**
     * 显示选中的图片，点击进入预览
     */
    private void showPhotos() {
        ll_photos.removeAllViews();
        int size = DensityUtil.dip2px(this, 60);
        for (int i = 0; i < imagePaths.size(); i++) {
            final int position = i;
            ImageView imageView = new ImageView(this);
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            imageView.setImageBitmap(ImageUtil.getSmallBitmap(imagePaths.get(i)));
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    startActivityForResult(ImagePreviewActivity.newIntent(FriendPublishActivity.this,
                            new ArrayList<>(imagePaths), position), REQUEST_PREVIEW);
                }
            });
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(size, size);
            lp.rightMargin = DensityUtil.dip2px(this, 4);
            ll_photos.addView(imageView, lp);
        }
        iv_add_photo.setVisibility(imagePaths.size() < MAX_IMAGE ? View.VISIBLE : View.GONE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_ALBUM && resultCode == RESULT_OK) {
            // 相册的选择放在Constants.tempSelectMap里
            for (ImageItem item : Constants.tempSelectMap.values()) {
                imagePaths.add(item.getImagePath());
            }
            Constants.tempSelectMap.clear();
            showPhotos();
        } else if (requestCode == REQUEST_PREVIEW && data != null) {
            // 预览里删过的图片不再发布
            ArrayList<String> left = data.getStringArrayListExtra(ImagePreviewActivity.EXTRA_SELECTED_IMAGES);
            if (left != null) {
                imagePaths = left;
                showPhotos();
            }
        }
    }

    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(R.anim.h_scenecloseenter, R.anim.h_scenecloseexit);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        AlertDialogUtil.LoadingDismis(alert);
        MemoryRecoveryUtil.unregisterMyReceiver(this, publishReceiver);
        MemoryRecoveryUtil.clearList(imagePaths);
    }
}
