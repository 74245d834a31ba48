/*
 * Three read-only strings; itemId is text here, unlike the int ids of the book and song classes.
 */
package com.huawei.ardr.entity;

/**
 * AR 页推荐商品
 */
public class CommendationInfo {
    private String icon;
    private String itemId;
    private String link;

    public String getIcon() {
        return icon;
    }

    public String getItemId() {
        return itemId;
    }

    public String getLink() {
        return link;
    }
}
