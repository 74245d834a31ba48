/*
 * Completes a background sign-in request. When the reply arrives, it copies the response's return
 * code into the response Intent as RET_CODE and lets the owning HuaweiIdApiImpl decode that Intent
 * into a SignInResult.
 */
package com.huawei.hms.support.api.hwid;

import android.content.Intent;

import com.huawei.hms.core.aidl.IMessageEntity;
import com.huawei.hms.support.api.client.ApiClient;
import com.huawei.hms.support.api.client.Result;
import com.huawei.hms.support.api.entity.hwid.SignInResp;

class SignInBackendTask extends com.huawei.hms.support.api.c {

    final HuaweiIdApiImpl apiImpl;

    /**
     * 构造方法
     */
    SignInBackendTask(HuaweiIdApiImpl huaweiIdApiImpl, ApiClient client, String requestName, IMessageEntity iMessageEntity) {
        super(client, requestName, iMessageEntity);
        this.apiImpl = huaweiIdApiImpl;
    }

    /**
     * 回调
     */
    @Override
    public Result onComplete(IMessageEntity iMessageEntity) {
        return toSignInResult((SignInResp) iMessageEntity);
    }

    public SignInResult toSignInResult(SignInResp signInResp) {
        Intent signinData = signInResp.getData();
        // The decoder branches on RET_CODE, so this value decides whether an account is built or
        // the Intent is returned as data.
        signinData.putExtra("RET_CODE", signInResp.getRetCode());
        return this.apiImpl.getSignInResultFromIntent(signinData);
    }
}
