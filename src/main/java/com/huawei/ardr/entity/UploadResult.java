/*
 * Here content is a plain string, not ContentEntity's typed payload.
 */
package com.huawei.ardr.entity;

/**
 * 上传结果
 */
public class UploadResult extends BaseEntity {
    private String content;

    public String getContent() {
        return content;
    }
}
