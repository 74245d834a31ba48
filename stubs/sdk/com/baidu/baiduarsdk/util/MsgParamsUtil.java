// Stand-in for the AR SDK (camera, renderer and speech services are not available here).
package com.baidu.baiduarsdk.util;

/**
 * Reads values out of the engine's message maps.
 */
public class MsgParamsUtil {
    public static int obj2Int(Object value, int defaultValue) {
        if (value instanceof Number) {
            return ((Number) value).intValue();
        }
        if (value instanceof String) {
            try {
                return Integer.parseInt((String) value);
            } catch (NumberFormatException e) {
                return defaultValue;
            }
        }
        return defaultValue;
    }
}
