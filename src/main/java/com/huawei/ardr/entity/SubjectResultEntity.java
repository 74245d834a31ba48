/*
 * BaseEntity response whose content field holds a list of SubjectInfo items.
 */
package com.huawei.ardr.entity;

import java.util.List;

public class SubjectResultEntity extends BaseEntity {
    private List<SubjectInfo> content;

    public List<SubjectInfo> getContent() {
        return content;
    }

    public void setContent(List<SubjectInfo> content) {
        this.content = content;
    }

}
