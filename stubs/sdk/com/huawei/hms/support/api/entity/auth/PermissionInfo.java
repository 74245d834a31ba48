// Stand-in for the HMS SDK's permission entry.
package com.huawei.hms.support.api.entity.auth;

public class PermissionInfo {
    private String permission;

    public String getPermission() {
        return permission;
    }
}
