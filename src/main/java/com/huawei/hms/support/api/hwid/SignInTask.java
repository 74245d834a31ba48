/*
 * Turns the reply to a sign-in request into a SignInResult. It stores the response's return code
 * as RET_CODE in the response Intent, then passes that Intent to the owning HuaweiIdApiImpl.
 */
package com.huawei.hms.support.api.hwid;

import android.content.Intent;

import com.huawei.hms.core.aidl.IMessageEntity;
import com.huawei.hms.support.api.client.ApiClient;
import com.huawei.hms.support.api.client.Result;
import com.huawei.hms.support.api.entity.hwid.SignInResp;

class SignInTask extends com.huawei.hms.support.api.c {

    /**
     * Held only to reach getSignInResultFromIntent, where all the field decoding takes place.
     */
    final HuaweiIdApiImpl apiImpl;

    /**
     * 构造方法
     */
    SignInTask(HuaweiIdApiImpl huaweiIdApiImpl, ApiClient client, String requestName, IMessageEntity iMessageEntity) {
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
        // The return code must be in place before decoding, because it chooses between the account
        // branch and the error branch.
        signinData.putExtra("RET_CODE", signInResp.getRetCode());
        return this.apiImpl.getSignInResultFromIntent(signinData);
    }
}
