/*
 * Builds sign-in, background sign-in and sign-out requests for a HuaweiApiClient and turns the
 * replies into result objects. signIn and signInBackend collect the scope URIs and permission
 * strings held by the client into sets, wrap them in a SignInReq and hand it to SignInTask or
 * SignInBackendTask under a request name. When a reply arrives, those tasks call back into
 * getSignInResultFromIntent, which reads the account fields from the reply Intent's extras and
 * fills in defaults for absent values. signOut sends an empty SignOutReq through the nested
 * SignOutTask.
 */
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
     * The SignOutResp content is never read: every sign-out reply is mapped to a result with
     * status 0.
     */
    static class SignOutTask extends com.huawei.hms.support.api.c {
        @Override
        public Result onComplete(IMessageEntity iMessageEntity) {
            return toSignOutResult((SignOutResp) iMessageEntity);
        }

        public SignOutTask(ApiClient apiClient, String requestName, IMessageEntity iMessageEntity) {
            super(apiClient, requestName, iMessageEntity);
        }

        public SignOutResult toSignOutResult(SignOutResp signOutResp) {
            SignOutResult signOutResult = new SignOutResult();
            signOutResult.setStatus(new Status(0));
            return signOutResult;
        }
    }

    public PendingResult<SignInResult> signIn(HuaweiApiClient huaweiApiClient) {
        // Both helpers cast the client to HuaweiApiClientImpl, so passing any other
        // HuaweiApiClient implementation throws ClassCastException here.
        List scopesFrom = getScopesFrom(huaweiApiClient);
        List permissionInfosFrom = getPermissionInfosFrom(huaweiApiClient);
        // HashSets drop duplicates, so two scopes with the same URI, or two identical permissions,
        // become a single entry in the request.
        Set scopeUris = new HashSet();
        Iterator it = scopesFrom.iterator();
        while (it.hasNext()) {
            Scope scope = (Scope) it.next();
            scopeUris.add(scope.getScopeUri());
        }
        Set permissions = new HashSet();
        it = permissionInfosFrom.iterator();
        while (it.hasNext()) {
            PermissionInfo permissionInfo = (PermissionInfo) it.next();
            permissions.add(permissionInfo.getPermission());
        }
        return new SignInTask(this, huaweiApiClient, "hwid.signin", new SignInReq(scopeUris, permissions));
    }

    static List<Scope> getScopesFrom(HuaweiApiClient huaweiApiClient) {
        return ((HuaweiApiClientImpl) huaweiApiClient).getScopes();
    }

    static List<PermissionInfo> getPermissionInfosFrom(HuaweiApiClient huaweiApiClient) {
        return ((HuaweiApiClientImpl) huaweiApiClient).getPermissionInfos();
    }

    /**
     * Builds the same SignInReq as signIn; only the task class and the request name differ.
     */
    public PendingResult<SignInResult> signInBackend(HuaweiApiClient huaweiApiClient) {
        List scopesFrom = getScopesFrom(huaweiApiClient);
        List permissionInfosFrom = getPermissionInfosFrom(huaweiApiClient);
        Set scopeUris = new HashSet();
        Iterator it = scopesFrom.iterator();
        while (it.hasNext()) {
            Scope scope = (Scope) it.next();
            scopeUris.add(scope.getScopeUri());
        }
        Set permissions = new HashSet();
        it = permissionInfosFrom.iterator();
        while (it.hasNext()) {
            PermissionInfo permissionInfo = (PermissionInfo) it.next();
            permissions.add(permissionInfo.getPermission());
        }
        return new SignInBackendTask(this, huaweiApiClient, "hwid.signinbackend", new SignInReq(scopeUris, permissions));
    }

    public PendingResult<SignOutResult> signOut(HuaweiApiClient huaweiApiClient) {
        return new SignOutTask(huaweiApiClient, "hwid.signout", new SignOutReq());
    }

    /**
     * A null Intent or an Intent without extras yields status 2003 and no account. A missing
     * RET_CODE defaults to 0, which takes the branch that builds the account from the extras.
     */
    public SignInResult getSignInResultFromIntent(Intent intent) {
        SignInResult signInResult;
        if (intent != null) {
            Bundle extras = intent.getExtras();
            if (extras != null) {
                int retCode = extras.getInt("RET_CODE", 0);
                Status status = new Status(retCode);
                signInResult = new SignInResult(status);
                signInResult.setStatus(status);
                if (retCode == 0) {
                    String accessToken = extras.getString("ACCESSTOKEN", "");
                    String serviceAuthCode = extras.getString("SERVICE_AUTH_CODE", "");
                    String displayName = extras.getString("DISPLAY_NAME", "");
                    String genderString = extras.getString("GENDER");
                    // A missing or empty GENDER becomes -1, and non-numeric text also ends as -1
                    // through the catch; for example "1" gives 1 and "abc" gives -1.
                    if (TextUtils.isEmpty(genderString)) {
                        genderString = "-1";
                    }
                    int gender;
                    try {
                        gender = Integer.parseInt(genderString);
                    } catch (NumberFormatException e) {
                        gender = -1;
                    }
                    String uid = extras.getString("USER_ID", "");
                    String openId = extras.getString("OPEN_ID", "");
                    String photoUrl = extras.getString("PHOTO_URL");
                    String statusString = extras.getString("STATUS");
                    String serviceCountryCode = extras.getString("SERVICE_COUNTRY_CODE", "");
                    // Unlike GENDER, STATUS has no catch: an empty value becomes 0, but
                    // non-numeric text makes Integer.parseInt throw NumberFormatException out of
                    // this method.
                    if (TextUtils.isEmpty(statusString)) {
                        statusString = "0";
                    }
                    int accountStatus = Integer.parseInt(statusString);
                    String scopeString = extras.getString("SCOPE");
                    Set scopes = new HashSet();
                    // SCOPE holds space-separated URIs; "a b" yields two Scope entries. A missing
                    // SCOPE leaves the set empty rather than null.
                    if (scopeString != null) {
                        String[] split = scopeString.split(" ");
                        for (String scope : split) {
                            scopes.add(new Scope(scope));
                        }
                    }
                    signInResult.setSignInHuaweiId(SignInHuaweiId.build(openId, uid, displayName, photoUrl, accessToken, serviceCountryCode, accountStatus, gender, scopes, serviceAuthCode));
                } else {
                    // On a non-zero return code no account is built; the whole Intent is kept as
                    // the result's data so the caller can still read it.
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
