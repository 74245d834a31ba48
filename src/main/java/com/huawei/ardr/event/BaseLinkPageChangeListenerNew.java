package com.huawei.ardr.event;

import android.support.v4.view.ViewPager;

import com.huawei.ardr.ArListActivity;

/**
 * Tells the AR list which page is showing, so that it changes its background.
 */
public class BaseLinkPageChangeListenerNew implements ViewPager.OnPageChangeListener {
    private final ArListActivity mActivity;

    public BaseLinkPageChangeListenerNew(ArListActivity activity) {
        mActivity = activity;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        mActivity.changeBg(position);
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
