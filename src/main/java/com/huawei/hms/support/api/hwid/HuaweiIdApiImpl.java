package com.huawei.hms.support.api.hwid;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.huawei.hms.api.HuaweiApiClient;
import com.huawei.hms.api.HuaweiApiClientImpl;
import com.huawei.hms.core.aidl.IMessageEntity;
import com.huawei.hms.support.api.client.ApiClient;
import com.huawei.hms.support.api.client.PendingResult;
import com.huawei.hms.support.api.client.Result;
import com.huawei.hms.support.api.client.Status;
import com.huawei.hms.support.api.entity.auth.PermissionInfo;
import com.huawei.hms.support.api.entity.auth.Scope;
import com.huawei.hms.support.api.entity.hwid.SignInReq;
import com.huawei.hms.support.api.entity.hwid.SignOutReq;
import com.huawei.hms.support.api.entity.hwid.SignOutResp;

import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

public class HuaweiIdApiImpl implements HuaweiIdApi {
    /**
     * The response content is not read; the result always carries status 0.
     */
    static class SignOutTask extends com.huawei.hms.support.api.c {
        @Override
        public Result onComplete(IMessageEntity iMessageEntity) {
            return toSignOutResult((SignOutResp) iMessageEntity);
        }

        public SignOutTask(ApiClient apiClient, String str, IMessageEntity iMessageEntity) {
            super(apiClient, str, iMessageEntity);
        }

        public SignOutResult toSignOutResult(SignOutResp signOutResp) {
            SignOutResult signOutResult = new SignOutResult();
            signOutResult.setStatus(new Status(0));
            return signOutResult;
        }
    }

    /**
     * Scopes are reduced to their URIs and permissions to their permission strings, and the sets
     * drop duplicates. The client must be a HuaweiApiClientImpl, or the cast in the helpers fails.
     */
    public PendingResult<SignInResult> signIn(HuaweiApiClient huaweiApiClient) {
        List scopesFrom = getScopesFrom(huaweiApiClient);
        List permissionInfosFrom = getPermissionInfosFrom(huaweiApiClient);
        Set hashSet2 = new HashSet();
        Iterator it = scopesFrom.iterator();
        while (it.hasNext()) {
            Scope scope = (Scope) it.next();
            hashSet2.add(scope.getScopeUri());
        }
        Set hashSet3 = new HashSet();
        it = permissionInfosFrom.iterator();
        while (it.hasNext()) {
            PermissionInfo permissionInfo = (PermissionInfo) it.next();
            hashSet3.add(permissionInfo.getPermission());
        }
        return new SignInTask(this, huaweiApiClient, "hwid.signin", new SignInReq(hashSet2, hashSet3));
    }

    /**
     * Any other HuaweiApiClient implementation throws ClassCastException here.
     */
    static List<Scope> getScopesFrom(HuaweiApiClient huaweiApiClient) {
        return ((HuaweiApiClientImpl) huaweiApiClient).getScopes();
    }

    static List<PermissionInfo> getPermissionInfosFrom(HuaweiApiClient huaweiApiClient) {
        return ((HuaweiApiClientImpl) huaweiApiClient).getPermissionInfos();
    }

    /**
     * Builds the same request as signIn but sends it under the backend request name.
     */
    public PendingResult<SignInResult> signInBackend(HuaweiApiClient huaweiApiClient) {
        List scopesFrom = getScopesFrom(huaweiApiClient);
        List permissionInfosFrom = getPermissionInfosFrom(huaweiApiClient);
        Set hashSet2 = new HashSet();
        Iterator it = scopesFrom.iterator();
        while (it.hasNext()) {
            Scope scope = (Scope) it.next();
            hashSet2.add(scope.getScopeUri());
        }
        Set hashSet3 = new HashSet();
        it = permissionInfosFrom.iterator();
        while (it.hasNext()) {
            PermissionInfo permissionInfo = (PermissionInfo) it.next();
            hashSet3.add(permissionInfo.getPermission());
        }
        return new SignInBackendTask(this, huaweiApiClient, "hwid.signinbackend", new SignInReq(hashSet2, hashSet3));
    }

    public PendingResult<com.huawei.hms.support.api.hwid.SignOutResult> signOut(HuaweiApiClient huaweiApiClient) {
        return new SignOutTask(huaweiApiClient, "hwid.signout", new SignOutReq());
    }

    /**
     * A null intent or missing extras gives status 2003 and no account. A missing RET_CODE counts
     * as 0. A nonzero code stores the intent as data instead of building an account.
     */
    public SignInResult getSignInResultFromIntent(Intent intent) {
        SignInResult signInResult;
        if (intent != null) {
            Bundle extras = intent.getExtras();
            if (extras != null) {
                String str;
                int i = extras.getInt("RET_CODE", 0);
                Status status = new Status(i);
                signInResult = new SignInResult(status);
                signInResult.setStatus(status);
                if (i == 0) {
                    String string = extras.getString("ACCESSTOKEN", "");
                    String string2 = extras.getString("SERVICE_AUTH_CODE", "");
                    String string3 = extras.getString("DISPLAY_NAME", "");
                    str = "GENDER";
                    String string4 = extras.getString(str);
                    // A missing gender becomes -1, and so does an unparsable one such as "x".
                    if (TextUtils.isEmpty(string4)) {
                        string4 = "-1";
                    }
                    try {
                        // From here i holds the gender. The return code has already been captured
                        // in status.
                        i = Integer.parseInt(string4);
                    } catch (NumberFormatException e) {
                        i = -1;
                    }
                    String string5 = extras.getString("USER_ID", "");
                    str = "OPEN_ID";
                    String string6 = extras.getString(str, "");
                    String string7 = extras.getString("PHOTO_URL");
                    str = "STATUS";
                    string4 = extras.getString(str);
                    str = "SERVICE_COUNTRY_CODE";
                    String string8 = extras.getString(str, "");
                    // A missing STATUS defaults to 0.
                    if (TextUtils.isEmpty(string4)) {
                        string4 = "0";
                    }
                    int parseInt = Integer.parseInt(string4);
                    String string9 = extras.getString("SCOPE");
                    Set hashSet = new HashSet();
                    // SCOPE is space separated, so "a b" yields Scope("a") and Scope("b"). An
                    // absent SCOPE leaves the set empty.
                    if (string9 != null) {
                        String[] split = string9.split(" ");
                        for (String scope : split) {
                            hashSet.add(new Scope(scope));
                        }
                    }
                    // Open id is passed before user id, and status before gender.
                    signInResult.setSignInHuaweiId(SignInHuaweiId.build(string6, string5, string3, string7, string, string8, parseInt, i, hashSet, string2));
                } else {
                    signInResult.setData(intent);
                }
            } else {
                signInResult = new SignInResult(new Status(2003));
            }
        } else {
            signInResult = new SignInResult(new Status(2003));
        }
        return signInResult;
    }
}
