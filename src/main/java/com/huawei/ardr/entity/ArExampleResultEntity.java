/*
 * BaseEntity response whose content is one ArExampleInfoModules object, which in turn holds the
 * item list.
 */
package com.huawei.ardr.entity;

public class ArExampleResultEntity extends BaseEntity{
    private ArExampleInfoModules content;

    public ArExampleInfoModules getContent() {
        return content;
    }

    public void setContent(ArExampleInfoModules content) {
        this.content = content;
    }
}
