package com.huawei.ardr.utils;

import com.huawei.ardr.R;

/**
 * Level ("LV1".."LV8") to its badge image.
 */
public class RankUtils {

    private static final int[] BADGES = {R.mipmap.rank_lv1, R.mipmap.rank_lv2, R.mipmap.rank_lv3,
            R.mipmap.rank_lv4, R.mipmap.rank_lv5, R.mipmap.rank_lv6, R.mipmap.rank_lv7, R.mipmap.rank_lv8};

    /** The badge id, or 0 for an empty or unknown level. */
    public static int getImgIdByRank(String level) {
        if (level != null && level.matches("LV[1-8]")) {
            return BADGES[level.charAt(2) - '1'];
        }
        return 0;
    }
}
