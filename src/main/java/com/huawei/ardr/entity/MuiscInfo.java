/*
 * An int id, a name and a songImg string, all read-only.
 */
package com.huawei.ardr.entity;

/**
 * 儿歌
 */
public class MuiscInfo {
    private int id;
    private String name;
    private String songImg;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getSongImg() {
        return songImg;
    }
}
