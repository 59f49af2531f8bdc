package com.lorneno.qipai.clipImage;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;

import com.githang.clipimage.ClipImageView;
import com.lorneno.qipai.R;
import com.lorneno.qipai.activity.basic.BasicActivity;
import com.lorneno.qipai.tools.common.ImageUtil;
import com.lorneno.qipai.tools.common.LogUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 描述：裁剪图片（我的背景）
 * 传入："11" 原图路径，"22" 输出图片的最大宽度；
 * 返回：RESULT_OK，裁剪后图片的文件路径放在 Intent 的 type 里
 */
public class ClipImageActivity extends BasicActivity implements View.OnClickListener {
    private ClipImageView clipImageView;
    private int outputWidth;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_clip_image);
        clipImageView = (ClipImageView) findViewById(R.id.clip_image_view);
        findViewById(R.id.btn_cancel).setOnClickListener(this);
        findViewById(R.id.btn_ok).setOnClickListener(this);

        String path = getIntent().getStringExtra("11");
        outputWidth = getIntent().getIntExtra("22", 0);
        Bitmap bitmap = path == null ? null : ImageUtil.getSmallBitmap(path);
        if (bitmap == null) {
            showShortToast("图片读取失败");
            finish();
            return;
        }
        clipImageView.setImageBitmap(bitmap);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_cancel:
                finish();
                break;
            case R.id.btn_ok:
                Bitmap clip = clipImageView.clip();
                if (outputWidth > 0 && clip.getWidth() > outputWidth) {
                    clip = Bitmap.createScaledBitmap(clip, outputWidth, clip.getHeight() * outputWidth / clip.getWidth(), true);
                }
                File file = new File(getCacheDir(), "clip_" + System.currentTimeMillis() + ".jpg");
                try (FileOutputStream out = new FileOutputStream(file)) {
                    clip.compress(Bitmap.CompressFormat.JPEG, 90, out);
                } catch (IOException e) {
                    LogUtil.myD("保存裁剪图片失败:" + e.getMessage());
                    showShortToast("保存图片失败");
                    return;
                }
                Intent result = new Intent();
                result.setType(file.getAbsolutePath());
                setResult(RESULT_OK, result);
                finish();
                break;
            default:
                break;
        }
    }
}
