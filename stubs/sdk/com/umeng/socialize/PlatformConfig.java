// Stand-in for the Umeng share platform keys: only logs.
package com.umeng.socialize;

import android.util.Log;

public class PlatformConfig {
    private static final String TAG = "PlatformConfig";

    public static void setWeixin(String appId, String secret) {
        Log.d(TAG, "setWeixin " + appId);
    }

    public static void setQQZone(String appId, String appKey) {
        Log.d(TAG, "setQQZone " + appId);
    }
}
