/*
 * Six read-only fields with getters and no setters, so a plain new instance holds 0 and nulls;
 * startTime stays a string and is never parsed here.
 */
package com.huawei.ardr.entity;

/**
 * 首页 banner；bannerId 3 为新用户花币活动，status 1 为进行中
 */
public class BannerInfo {
    private int bannerId;
    private String bannerName;
    private String activityUrl;
    private String imgUrl;
    private int status;
    private String startTime;

    public int getBannerId() {
        return bannerId;
    }

    public String getBannerName() {
        return bannerName;
    }

    public String getActivityUrl() {
        return activityUrl;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public int getStatus() {
        return status;
    }

    public String getStartTime() {
        return startTime;
    }
}
