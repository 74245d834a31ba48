// Stand-in for the HMS SDK's sign-in result: a status and, on success, the account.
package com.huawei.hms.support.api.hwid;

import android.content.Intent;

import com.huawei.hms.support.api.client.Result;
import com.huawei.hms.support.api.client.Status;

public class SignInResult extends Result {
    private SignInHuaweiId signInHuaweiId;
    private Intent data;

    public SignInResult(Status status) {
        setStatus(status);
    }

    public SignInHuaweiId getSignInHuaweiId() {
        return signInHuaweiId;
    }

    public void setSignInHuaweiId(SignInHuaweiId signInHuaweiId) {
        this.signInHuaweiId = signInHuaweiId;
    }

    public void setData(Intent data) {
        this.data = data;
    }
}
