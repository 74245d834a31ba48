/*
 * Supplies a ViewPager with a fresh ImageView for each page and picks the image by wrapping the
 * page index over the given ids.
 */
package com.huawei.ardr.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

/**
 * Pages of images, repeated without end: page i shows imgs[i % imgs.length].
 */
public class MainImgAdapter extends PagerAdapter {
    private final Context mContext;
    private final int[] mImgs;

    public MainImgAdapter(Context context, int[] imgs) {
        mContext = context;
        mImgs = imgs;
    }

    @Override
    public int getCount() {
        // A count this large makes the pager effectively endless.
        return Integer.MAX_VALUE;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        ImageView imageView = new ImageView(mContext);
        imageView.setScaleType(ImageView.ScaleType.FIT_XY);
        // Example: with three ids, page 7 shows mImgs[1]. The array must not be empty, or the
        // modulo throws ArithmeticException.
        imageView.setImageResource(mImgs[position % mImgs.length]);
        container.addView(imageView);
        return imageView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // instantiateItem returns the view itself as its key, so identity is the whole test.
        return view == object;
    }
}
