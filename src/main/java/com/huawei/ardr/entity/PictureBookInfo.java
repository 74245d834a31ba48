/*
 * Same shape as MuiscInfo, with bookImg in place of songImg; all fields are read-only.
 */
package com.huawei.ardr.entity;

/**
 * 绘本
 */
public class PictureBookInfo {
    private int id;
    private String name;
    private String bookImg;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getBookImg() {
        return bookImg;
    }
}
