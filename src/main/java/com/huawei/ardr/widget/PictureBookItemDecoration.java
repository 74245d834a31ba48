/*
 * Surrounds every list item with 6 dp of space on all four sides.
 */
package com.huawei.ardr.widget;

import android.content.res.Resources;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.View;

/**
 * Even spacing around each item of the two-row grids (classes, picture books, songs).
 */
public class PictureBookItemDecoration extends RecyclerView.ItemDecoration {

    private final int mSpace;

    public PictureBookItemDecoration(Resources res) {
        // The 6 dp is converted to pixels once and truncated; at density 1.5 it is 9 px.
        mSpace = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 6, res.getDisplayMetrics());
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // Neighbouring items sit 12 dp apart, while items at the edges keep only 6 dp to the list
        // border.
        outRect.set(mSpace, mSpace, mSpace, mSpace);
    }
}
