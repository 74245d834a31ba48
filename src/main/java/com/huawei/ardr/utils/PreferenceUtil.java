/*
 * Reads and writes boolean and string values in a named preferences file. The file is looked up
 * afresh on each call through one private helper.
 */
package com.huawei.ardr.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * SharedPreferences 读写；file 为偏好文件名
 */
public class PreferenceUtil {

    private PreferenceUtil() {
    }

    private static SharedPreferences get(Context context, String file) {
        // MODE_PRIVATE keeps the file readable only by this app.
        return context.getSharedPreferences(file, Context.MODE_PRIVATE);
    }

    public static boolean getValue(Context context, String file, String key, boolean defValue) {
        // The default is returned when the key is absent from the file.
        return get(context, file).getBoolean(key, defValue);
    }

    public static String getValue(Context context, String file, String key, String defValue) {
        return get(context, file).getString(key, defValue);
    }

    /**
     * apply updates the in-memory values at once, so reads see them straight away, and writes to
     * disk in the background without reporting failure.
     */
    public static void saveValue(Context context, String file, String key, boolean value) {
        get(context, file).edit().putBoolean(key, value).apply();
    }

    public static void saveValue(Context context, String file, String key, String value) {
        get(context, file).edit().putString(key, value).apply();
    }
}
