/*
 * Draws the ImageView's usual content into an offscreen layer, then clears every pixel outside a
 * circle, so any drawable ends up clipped round. The circle path is rebuilt on each size change.
 * Its inverse fill type makes it cover the area outside the circle.
 */
package com.huawei.ardr.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;

/**
 * An ImageView whose content is shown inside a circle, whatever drawable it holds.
 */
public class RoundImageView extends AppCompatImageView {

    private final Paint mMaskPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path mOutside = new Path();

    public RoundImageView(Context context) {
        this(context, null);
    }

    public RoundImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // CLEAR mode makes the pixels it draws over transparent in the layer instead of painting a
        // colour.
        mMaskPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
        mOutside.setFillType(Path.FillType.INVERSE_WINDING);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        int cw = w - getPaddingLeft() - getPaddingRight();
        int ch = h - getPaddingTop() - getPaddingBottom();
        mOutside.reset();
        // The circle is centred in the padded content box, with the smaller side as its diameter.
        // A 100x80 view with 10 px padding has an 80x60 box, so the radius is 30 and the centre is
        // (50, 40).
        mOutside.addCircle(getPaddingLeft() + cw / 2f, getPaddingTop() + ch / 2f, Math.min(cw, ch) / 2f,
                Path.Direction.CW);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Draw the image into a layer, then clear everything outside the circle.
        int count = canvas.saveLayer(0, 0, getWidth(), getHeight(), null, Canvas.ALL_SAVE_FLAG);
        super.onDraw(canvas);
        canvas.drawPath(mOutside, mMaskPaint);
        // Restoring the layer composites it onto the view, and the cleared corners show whatever
        // lies behind.
        canvas.restoreToCount(count);
    }
}
