/*
 * Answers two questions from system services. It reports whether an active network is connected,
 * and it reads this package's version code and name. Both version reads go through one lookup that
 * yields null when the package is not found.
 */
package com.huawei.ardr.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * 网络状态与应用版本
 */
public class SysUtil {

    private SysUtil() {
    }

    public static boolean isNetAvailable(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing connectivity service is treated the same as having no network.
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        // Having an active network is not enough; it must also report itself connected.
        return info != null && info.isConnected();
    }

    // versionCode 的字符串形式，取不到时为 "0"
    public static String getAppVersionCode(Context context) {
        PackageInfo info = getPackageInfo(context);
        // versionCode is an int, so a code of 12 becomes "12".
        return info == null ? "0" : String.valueOf(info.versionCode);
    }

    public static String getAppVersionName(Context context) {
        PackageInfo info = getPackageInfo(context);
        // A missing package and a null version name both give the empty string.
        return info == null || info.versionName == null ? "" : info.versionName;
    }

    private static PackageInfo getPackageInfo(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }
}
