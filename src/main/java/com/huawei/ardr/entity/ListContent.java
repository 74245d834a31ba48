/*
 * list holds just the items sent, so its length may be below size.
 */
package com.huawei.ardr.entity;

import java.util.List;

/**
 * 分页列表；size 为服务器端的总数
 */
public class ListContent<T> {
    private List<T> list;
    private int size;

    public List<T> getList() {
        return list;
    }

    public int getSize() {
        return size;
    }
}
