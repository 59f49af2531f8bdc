/*
 * Groups an ImageView with a Bitmap, a URL and layout parameters in public fields; the constructor
 * stores the given references exactly as passed, with no checks.
 */
package com.lorneno.qipai.data;

import android.graphics.Bitmap;
import android.view.ViewGroup;
import android.widget.ImageView;

public class FriendSingleImage {
    public ImageView imageView;
    public Bitmap bitmap;
    public String url;
    public ViewGroup.LayoutParams lp;

    public FriendSingleImage(ImageView iv, Bitmap bm, String url, ViewGroup.LayoutParams lp) {
            imageView = iv;
            bitmap = bm;
            this.url = url;
            this.lp = lp;
    }
}
