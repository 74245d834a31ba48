// Stand-in for the HMS SDK's signed-in account; only the fields the app reads are kept.
package com.huawei.hms.support.api.hwid;

import java.util.Set;

public class SignInHuaweiId {
    private String openId;
    private String uid;
    private String displayName;
    private String photoUrl;

    public static SignInHuaweiId build(String openId, String uid, String displayName, String photoUrl,
                                       String accessToken, String serviceCountryCode, int status, int gender,
                                       Set scopes, String serviceAuthCode) {
        // The token, country code, status, gender, scopes and auth code are dropped here, while
        // the HMS class keeps them.
        SignInHuaweiId id = new SignInHuaweiId();
        id.openId = openId;
        id.uid = uid;
        id.displayName = displayName;
        id.photoUrl = photoUrl;
        return id;
    }

    public String getOpenId() {
        return openId;
    }

    public String getUid() {
        return uid;
    }

    public String getDisplayName() {
        return displayName;
    }

    public String getPhotoUrl() {
        return photoUrl;
    }
}
