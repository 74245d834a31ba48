/*
 * Read-only upgrade details. Every field except required is a string, so versionNum and fileSize
 * need parsing before any numeric comparison or formatting, and required is a plain int flag.
 */
package com.huawei.ardr.entity;

/**
 * 新版本信息；fileSize 为字节数字符串
 */
public class CheckVersionEntity {
    private String downloadUrl;
    private String upgradeContent;
    private String versionNum;
    private String fileSize;
    private int required;
    private String versionName;

    public String getDownloadUrl() {
        return downloadUrl;
    }

    public String getUpgradeContent() {
        return upgradeContent;
    }

    public String getVersionNum() {
        return versionNum;
    }

    public String getFileSize() {
        return fileSize;
    }

    public int getRequired() {
        return required;
    }

    public String getVersionName() {
        return versionName;
    }
}
