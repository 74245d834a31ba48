/*
 * BaseEntity response whose content holds a single CheckVersionEntity object rather than a list.
 */
package com.huawei.ardr.entity;

public class CheckVersionResultEnyity extends BaseEntity {
    private CheckVersionEntity content;

    public CheckVersionEntity getContent() {
        return content;
    }

    public void setContent(CheckVersionEntity content) {
        this.content = content;
    }

}
