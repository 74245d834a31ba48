/*
 * resultCode is text, so success is tested by comparing strings; ContentEntity and UploadResult
 * extend this class.
 */
package com.huawei.ardr.entity;

/**
 * 服务器返回的公共部分；resultCode "200" 为成功
 */
public class BaseEntity {
    private String resultCode;
    private String resultMessage;

    public String getResultCode() {
        return resultCode;
    }

    public String getResultMessage() {
        return resultMessage;
    }
}
