/*
 * Adds vertical space around every row, and none at the sides.
 */
package com.huawei.ardr.widget;

import android.content.res.Resources;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.View;

/**
 * Gaps between the rows of the vertical question list.
 */
public class QuestionItemDecoration extends RecyclerView.ItemDecoration {

    private final int mSpace;

    public QuestionItemDecoration(Resources res) {
        mSpace = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8, res.getDisplayMetrics());
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // Half the gap goes above each row and half below. Adjacent rows are then 8 dp apart, and
        // the first and last rows keep 4 dp to the edges. At density 2 that is 16 px, split 8 and
        // 8.
        outRect.set(0, mSpace / 2, 0, mSpace / 2);
    }
}
