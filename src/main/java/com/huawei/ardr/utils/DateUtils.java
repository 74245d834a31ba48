/*
 * Static date helpers that parse and format with the device's default locale.
 */
package com.huawei.ardr.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 日期工具
 */
public class DateUtils {

    private DateUtils() {
    }

    // 活动开始时间 "yyyy-MM-dd HH:mm:ss" 已到时返回 true；为空或无法解析时返回 false
    public static boolean huaBiisStart(String startTime) {
        if (startTime == null) {
            return false;
        }
        try {
            Date start = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()).parse(startTime);
            // A start equal to the current instant counts as started, because only a current time
            // strictly before the start returns false.
            return !new Date().before(start);
        } catch (ParseException e) {
            return false;
        }
    }

    // 以当前时间命名，如 20190301153045
    public static String getFilename() {
        // The name has second precision, so two names made within the same second are equal.
        return new SimpleDateFormat("yyyyMMddHHmmss", Locale.getDefault()).format(new Date());
    }
}
