/*
 * Response wrapper extending BaseEntity whose content field holds a list of ArClassesInfo items.
 */
package com.huawei.ardr.entity;

import java.util.List;

public class ArClassesResultEntity extends BaseEntity{
    private List<ArClassesInfo> content;

    public List<ArClassesInfo> getContent() {
        return content;
    }

    public void setContent(List<ArClassesInfo> content) {
        this.content = content;
    }
}
