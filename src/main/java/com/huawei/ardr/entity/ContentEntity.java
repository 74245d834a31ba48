/*
 * T is the payload's type; the code and message come from BaseEntity.
 */
package com.huawei.ardr.entity;

/**
 * 带内容的返回
 */
public class ContentEntity<T> extends BaseEntity {
    private T content;

    public T getContent() {
        return content;
    }
}
