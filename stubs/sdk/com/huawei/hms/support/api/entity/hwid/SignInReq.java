// Stand-in for the HMS SDK's sign-in request: the scope URIs and permissions asked for.
package com.huawei.hms.support.api.entity.hwid;

import com.huawei.hms.core.aidl.IMessageEntity;

import java.util.Set;

public class SignInReq implements IMessageEntity {
    private final Set scopes;
    private final Set permissions;

    public SignInReq(Set scopes, Set permissions) {
        this.scopes = scopes;
        this.permissions = permissions;
    }
}
