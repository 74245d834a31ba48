/*
 * Gives every list item 10 dp of empty space on its left and right, and none above or below.
 */
package com.huawei.ardr.widget;

import android.content.res.Resources;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.View;

/**
 * Gaps between the history cards of the horizontal list.
 */
public class ExamHistoryItemDecoration extends RecyclerView.ItemDecoration {

    private final int mSpace;

    public ExamHistoryItemDecoration(Resources res) {
        // Converted to pixels once from the display density and truncated, e.g. 30 px at density
        // 3. Adjacent items therefore end up 20 dp apart.
        mSpace = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10, res.getDisplayMetrics());
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        outRect.set(mSpace, 0, mSpace, 0);
    }
}
