/*
 * BaseEntity response whose content field holds a list of ProductInfo items.
 */
package com.huawei.ardr.entity;

import java.util.List;

public class ProductResultEntity extends BaseEntity {
    private List<ProductInfo> content;

    public List<ProductInfo> getContent() {
        return content;
    }

    public void setContent(List<ProductInfo> content) {
        this.content = content;
    }
}
