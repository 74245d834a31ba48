/*
 * Maps a score to one of three star tiers. Each public method indexes its own table with that tier
 * minus one, so all four answers stay consistent for one score.
 */
package com.huawei.ardr.utils;

import com.huawei.ardr.R;

/**
 * Exam score (0..10 correct answers) to stars: 0-3 one star, 4-6 two, 7-10 three.
 */
public class ScoreUtil {

    private static final int[] BIG_STARS = {
            R.mipmap.score_star_big_1, R.mipmap.score_star_big_2, R.mipmap.score_star_big_3};
    private static final int[] SMALL_STARS = {
            R.mipmap.score_star_small_1, R.mipmap.score_star_small_2, R.mipmap.score_star_small_3};
    private static final String[] DESCRIBES = {"继续加油哦！", "表现不错！", "太棒了！"};

    /** Star count 1..3 for the score. */
    private static int stars(int score) {
        // Negative scores also land in tier 1 and scores above 10 in tier 3, so the tables are
        // never indexed out of range.
        if (score <= 3) {
            return 1;
        } else if (score <= 6) {
            return 2;
        }
        return 3;
    }

    public static int getBigStarByScore(int score) {
        return BIG_STARS[stars(score) - 1];
    }

    public static int getSmallStarByScore(int score) {
        return SMALL_STARS[stars(score) - 1];
    }

    public static String getDescribeByScore(int score) {
        // For a score of 5 the tier is 2, so the text is the prefix, the count 5, and then the
        // second phrase.
        return "答对" + score + "题，" + DESCRIBES[stars(score) - 1];
    }

    public static String getStarsByScore(int score) {
        return String.valueOf(stars(score));
    }
}
