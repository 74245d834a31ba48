// Stand-in for the Umeng share image: a bitmap.
package com.umeng.socialize.media;

import android.content.Context;
import android.graphics.Bitmap;

public class UMImage {
    private final Bitmap bitmap;

    public UMImage(Context context, Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    @Override
    public String toString() {
        return "UMImage " + (bitmap == null ? "no bitmap" : bitmap.getWidth() + "x" + bitmap.getHeight());
    }
}
