/*
 * Builds new bitmaps from existing ones. One method rotates a bitmap through a matrix. The other
 * draws a photo above a white caption band that shows the app name string.
 */
package com.huawei.ardr.utils;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;

import com.huawei.ardr.R;

public class BitmapUtils {

    /**
     * Returns src turned clockwise by degrees.
     */
    public static Bitmap rotaingImageView(int degrees, Bitmap src) {
        Matrix matrix = new Matrix();
        matrix.postRotate(degrees);
        // A rotation matrix makes createBitmap size the output to the rotated bounds, so 90
        // degrees swaps width and height. The true flag filters the resampling.
        return Bitmap.createBitmap(src, 0, 0, src.getWidth(), src.getHeight(), matrix, true);
    }

    /**
     * The picture to share: the photo above a white band with the app's name.
     */
    public static Bitmap composePhoto(Resources res, Bitmap photo) {
        int width = photo.getWidth();
        // The band is a sixth of the photo height, but at least 40 px. A 600 px photo gets 100 px,
        // and a 180 px photo gets 40 px rather than 30.
        int band = Math.max(40, photo.getHeight() / 6);
        Bitmap result = Bitmap.createBitmap(width, photo.getHeight() + band, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(result);
        canvas.drawColor(Color.WHITE);
        canvas.drawBitmap(photo, 0, 0, null);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(0xFF333333);
        paint.setTextSize(band * 0.45f);
        paint.setTextAlign(Paint.Align.CENTER);
        // The text is centred across the width, at 45% of the band height, with its baseline 65%
        // down the band. A 100 px band gives 45 px text with its baseline 65 px below the photo.
        canvas.drawText(res.getString(R.string.app_name), width / 2f, photo.getHeight() + band * 0.65f, paint);
        return result;
    }
}
