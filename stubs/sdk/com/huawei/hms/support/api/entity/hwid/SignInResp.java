// Stand-in for the HMS SDK's sign-in response: a return code and the account in intent extras.
package com.huawei.hms.support.api.entity.hwid;

import android.content.Intent;

import com.huawei.hms.core.aidl.IMessageEntity;

public class SignInResp implements IMessageEntity {
    private final int retCode;
    private final Intent data;

    public SignInResp(int retCode, Intent data) {
        this.retCode = retCode;
        this.data = data;
    }

    public int getRetCode() {
        return retCode;
    }

    public Intent getData() {
        return data;
    }
}
