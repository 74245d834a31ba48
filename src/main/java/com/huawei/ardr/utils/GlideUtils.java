/*
 * Wraps Glide calls that load a URL, a resource id or an animated GIF resource into an ImageView.
 * The URL and resource loaders are instance methods on a lazily created singleton, while the GIF
 * loader is static.
 */
package com.huawei.ardr.utils;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

/**
 * Image loading through Glide 3.
 */
public class GlideUtils {

    private static GlideUtils instance;

    private GlideUtils() {
    }

    /**
     * Synchronized so that concurrent first calls still create only one instance.
     */
    public static synchronized GlideUtils getInstance() {
        if (instance == null) {
            instance = new GlideUtils();
        }
        return instance;
    }

    public void glideUrlToImage(Context context, ImageView imageView, String url) {
        Glide.with(context).load(url).into(imageView);
    }

    public void glideResourceToImage(Context context, ImageView imageView, int resId) {
        Glide.with(context).load(resId).into(imageView);
    }

    /** Plays an animated GIF resource. */
    public static void glideGifResourceToImage(Context context, ImageView imageView, int resId) {
        // asGif makes Glide decode the resource as an animated GIF rather than as a still image.
        Glide.with(context).load(resId).asGif().into(imageView);
    }
}
