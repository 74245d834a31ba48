/*
 * Thin static wrappers over android.util.Log, one per level from verbose to error, that all log
 * under one fixed tag.
 */
package com.huawei.ardr.utils;

import android.util.Log;

/**
 * 日志，统一使用 tag "ardr"
 */
public class LogUtil {
    private static final String TAG = "ardr";

    private LogUtil() {
    }

    public static void v(String msg) {
        Log.v(TAG, msg);
    }

    public static void d(String msg) {
        Log.d(TAG, msg);
    }

    public static void i(String msg) {
        Log.i(TAG, msg);
    }

    public static void w(String msg) {
        Log.w(TAG, msg);
    }

    public static void e(String msg) {
        Log.e(TAG, msg);
    }
}
