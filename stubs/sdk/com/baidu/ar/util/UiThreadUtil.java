// Stand-in for the AR SDK (camera, renderer and speech services are not available here).
package com.baidu.ar.util;

import android.os.Handler;
import android.os.Looper;

public class UiThreadUtil {
    private static final Handler HANDLER = new Handler(Looper.getMainLooper());

    /**
     * Runs at once on the main thread, otherwise posts to it.
     */
    public static void runOnUiThread(Runnable runnable) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            HANDLER.post(runnable);
        }
    }
}
