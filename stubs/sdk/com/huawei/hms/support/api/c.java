// Stand-in for the HMS SDK's request that the account service answers; it answers in process.
package com.huawei.hms.support.api;

import android.content.Intent;

import com.huawei.hms.core.aidl.IMessageEntity;
import com.huawei.hms.support.api.client.ApiClient;
import com.huawei.hms.support.api.client.PendingResult;
import com.huawei.hms.support.api.client.Result;
import com.huawei.hms.support.api.entity.hwid.SignInResp;
import com.huawei.hms.support.api.entity.hwid.SignOutResp;

public abstract class c<R extends Result, T extends IMessageEntity> implements PendingResult<R> {
    /** Code of a silent sign-in while no account is signed in. */
    public static final int NOT_SIGNED_IN = 2001;

    /** Whether the stand-in account is signed in, for the life of the process. */
    private static boolean signedIn;

    private final String requestName;

    public c(ApiClient client, String requestName, IMessageEntity request) {
        this.requestName = requestName;
    }

    public abstract R onComplete(T response);

    @Override
    @SuppressWarnings("unchecked")
    public R await() {
        return onComplete((T) answer(requestName));
    }

    /** The account service: an interactive sign-in signs the stand-in account in. */
    private static synchronized IMessageEntity answer(String requestName) {
        if ("hwid.signout".equals(requestName)) {
            signedIn = false;
            return new SignOutResp();
        }
        if ("hwid.signin".equals(requestName)) {
            signedIn = true;
        }
        if (!signedIn) {
            return new SignInResp(NOT_SIGNED_IN, new Intent());
        }
        Intent data = new Intent();
        data.putExtra("OPEN_ID", "stub-openid-0001");
        data.putExtra("USER_ID", "stub-uid-0001");
        data.putExtra("DISPLAY_NAME", "Demo Child");
        data.putExtra("PHOTO_URL", "");
        data.putExtra("ACCESSTOKEN", "stub-token-0001");
        data.putExtra("STATUS", "0");
        data.putExtra("GENDER", "-1");
        return new SignInResp(0, data);
    }
}
