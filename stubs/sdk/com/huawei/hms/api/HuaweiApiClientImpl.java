// Stand-in for the HMS SDK's client implementation; it asks for no scopes or permissions.
package com.huawei.hms.api;

import com.huawei.hms.support.api.entity.auth.PermissionInfo;
import com.huawei.hms.support.api.entity.auth.Scope;

import java.util.ArrayList;
import java.util.List;

public class HuaweiApiClientImpl extends HuaweiApiClient {
    private final List<Scope> scopes = new ArrayList<>();
    private final List<PermissionInfo> permissionInfos = new ArrayList<>();

    public List<Scope> getScopes() {
        return scopes;
    }

    public List<PermissionInfo> getPermissionInfos() {
        return permissionInfos;
    }
}
