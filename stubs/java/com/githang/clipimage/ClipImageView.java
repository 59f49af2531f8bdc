package com.githang.clipimage;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

/**
 * Stands in for the clip-image library's ClipImageView (com.githang:clip-image, not served): shows a
 * picture under a clip frame of civWidth:civHeight, the user drags and pinches it, clip() cuts out
 * what lies in the frame at the picture's own resolution.
 */
public class ClipImageView extends ImageView {
    private final Matrix matrix = new Matrix();
    private final RectF frame = new RectF();
    private final Paint maskPaint = new Paint();
    private final ScaleGestureDetector scaleDetector;
    private final int aspectWidth, aspectHeight, clipPadding;
    private float lastX, lastY;

    public ClipImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.ClipImageView);
        aspectWidth = Math.max(1, a.getInteger(R.styleable.ClipImageView_civWidth, 1));
        aspectHeight = Math.max(1, a.getInteger(R.styleable.ClipImageView_civHeight, 1));
        clipPadding = a.getDimensionPixelSize(R.styleable.ClipImageView_civClipPadding, 0);
        maskPaint.setColor(a.getColor(R.styleable.ClipImageView_civMaskColor, 0xB2000000));
        a.recycle();
        setScaleType(ScaleType.MATRIX);
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                matrix.postScale(detector.getScaleFactor(), detector.getScaleFactor(), detector.getFocusX(), detector.getFocusY());
                keepFrameCovered();
                return true;
            }
        });
    }

    @Override
    public void setImageBitmap(Bitmap bm) {
        super.setImageBitmap(bm);
        fit();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        float fw = w - 2 * clipPadding, fh = fw * aspectHeight / aspectWidth;
        if (fh > h - 2 * clipPadding) {
            fh = h - 2 * clipPadding;
            fw = fh * aspectWidth / aspectHeight;
        }
        frame.set((w - fw) / 2, (h - fh) / 2, (w + fw) / 2, (h + fh) / 2);
        fit();
    }

    /** 图片铺满裁剪框并居中 */
    private void fit() {
        Drawable d = getDrawable();
        if (d == null || frame.isEmpty()) {
            return;
        }
        float scale = Math.max(frame.width() / d.getIntrinsicWidth(), frame.height() / d.getIntrinsicHeight());
        matrix.setScale(scale, scale);
        matrix.postTranslate(frame.centerX() - d.getIntrinsicWidth() * scale / 2, frame.centerY() - d.getIntrinsicHeight() * scale / 2);
        setImageMatrix(matrix);
    }

    /** 缩放或拖动后，图片仍须盖住裁剪框 */
    private void keepFrameCovered() {
        Drawable d = getDrawable();
        RectF img = new RectF(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
        matrix.mapRect(img);
        if (img.width() < frame.width() || img.height() < frame.height()) {
            float s = Math.max(frame.width() / img.width(), frame.height() / img.height());
            matrix.postScale(s, s, frame.centerX(), frame.centerY());
            img.set(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
            matrix.mapRect(img);
        }
        float dx = img.left > frame.left ? frame.left - img.left : img.right < frame.right ? frame.right - img.right : 0;
        float dy = img.top > frame.top ? frame.top - img.top : img.bottom < frame.bottom ? frame.bottom - img.bottom : 0;
        matrix.postTranslate(dx, dy);
        setImageMatrix(matrix);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (getDrawable() == null) {
            return false;
        }
        scaleDetector.onTouchEvent(event);
        if (event.getPointerCount() == 1 && !scaleDetector.isInProgress()) {
            if (event.getActionMasked() == MotionEvent.ACTION_MOVE) {
                matrix.postTranslate(event.getX() - lastX, event.getY() - lastY);
                keepFrameCovered();
            }
            lastX = event.getX();
            lastY = event.getY();
        }
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.drawRect(0, 0, getWidth(), frame.top, maskPaint);
        canvas.drawRect(0, frame.bottom, getWidth(), getHeight(), maskPaint);
        canvas.drawRect(0, frame.top, frame.left, frame.bottom, maskPaint);
        canvas.drawRect(frame.right, frame.top, getWidth(), frame.bottom, maskPaint);
    }

    /** 裁出框内的图片，按原图分辨率 */
    public Bitmap clip() {
        Bitmap src = ((BitmapDrawable) getDrawable()).getBitmap();
        Matrix inverse = new Matrix();
        matrix.invert(inverse);
        RectF r = new RectF(frame);
        inverse.mapRect(r);
        float k = (float) src.getWidth() / getDrawable().getIntrinsicWidth();
        r.set(r.left * k, r.top * k, r.right * k, r.bottom * k);
        Rect in = new Rect(Math.max(0, Math.round(r.left)), Math.max(0, Math.round(r.top)),
                Math.min(src.getWidth(), Math.round(r.right)), Math.min(src.getHeight(), Math.round(r.bottom)));
        return Bitmap.createBitmap(src, in.left, in.top, Math.max(1, in.width()), Math.max(1, in.height()));
    }
}
