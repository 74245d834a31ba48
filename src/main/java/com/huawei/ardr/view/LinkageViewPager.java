package com.huawei.ardr.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

/**
 * A ViewPager that moves a linked pager along with it: while it scrolls, the other scrolls by the
 * same share of a page, and they settle on the same item. Link both ways for a two-way linkage.
 */
public class LinkageViewPager extends ViewPager {
    private ViewPager mOther;
    /** Set while the linked pager is moving this one, so this one does not move it back. */
    private boolean mFollowing;

    public LinkageViewPager(Context context) {
        super(context);
    }

    public LinkageViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setViewPager(ViewPager other) {
        mOther = other;
    }

    @Override
    public void setCurrentItem(int item) {
        super.setCurrentItem(item);
        follow(item, false);
    }

    @Override
    public void setCurrentItem(int item, boolean smoothScroll) {
        super.setCurrentItem(item, smoothScroll);
        follow(item, smoothScroll);
    }

    @Override
    protected void onPageScrolled(int position, float offset, int offsetPixels) {
        super.onPageScrolled(position, offset, offsetPixels);
        if (mOther == null || mFollowing || mOther.getAdapter() == null) {
            return;
        }
        if (offset == 0 && mOther.getCurrentItem() != position) {
            follow(position, false);
        } else {
            int x = (int) ((position + offset) * (mOther.getWidth() + mOther.getPageMargin()));
            mOther.scrollTo(x, mOther.getScrollY());
        }
    }

    private void follow(int item, boolean smoothScroll) {
        if (mOther == null || mFollowing || mOther.getAdapter() == null) {
            return;
        }
        LinkageViewPager linked = mOther instanceof LinkageViewPager ? (LinkageViewPager) mOther : null;
        if (linked != null) {
            linked.mFollowing = true;
        }
        mOther.setCurrentItem(item, smoothScroll);
        if (linked != null) {
            linked.mFollowing = false;
        }
    }
}
