/*
 * Creates the AR engine lazily on the first request and hands the same instance to every later
 * caller.
 */
package com.huawei.ardr.ar.pro.view;

import android.content.Context;

import com.baidu.ar.ARController;

/**
 * Holds the one AR engine of the app.
 */
public class ARControllerManager {
    private static ARControllerManager sInstance;
    private final ARController mARController;

    private ARControllerManager(Context context) {
        // The application context is kept, so the engine never holds on to the activity that first
        // asked for it.
        mARController = new ARController(context.getApplicationContext());
    }

    public static synchronized ARControllerManager getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new ARControllerManager(context);
        }
        return sInstance;
    }

    public ARController getArController() {
        return mARController;
    }
}
