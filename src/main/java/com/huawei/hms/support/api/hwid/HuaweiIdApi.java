package com.huawei.hms.support.api.hwid;

import android.content.Intent;

import com.huawei.hms.api.HuaweiApiClient;
import com.huawei.hms.support.api.client.PendingResult;

/**
 * Sign-in, backend sign-in and sign-out for a client, each returning a pending result, plus
 * reading a sign-in result back from an intent.
 */
public interface HuaweiIdApi {
    /**
     * @param client the client this request working for
     * @return the pendingResult of the signIn.
     */
    PendingResult<SignInResult> signIn(HuaweiApiClient client);

    /**
     * @param client the client this request working for
     * @return the pendingResult of the signInBackend.
     */
    PendingResult<SignInResult> signInBackend(HuaweiApiClient client);

    /**
     * @param client the client this request working for
     * @return the pendingResult of the logout.
     */
    PendingResult<SignOutResult> signOut(HuaweiApiClient client);

    /**
     * @param intent extract a SignInResult data from the intent
     * @return the SignInResult data
     */
    SignInResult getSignInResultFromIntent(Intent intent);
}
