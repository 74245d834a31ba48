// Stand-in for the HMS agent: connects a client and signs in through the in-tree HuaweiIdApiImpl.
package com.huawei.android.hms.agent;

import android.app.Activity;
import android.app.Application;
import android.os.Handler;
import android.os.Looper;

import com.huawei.android.hms.agent.common.handler.ConnectHandler;
import com.huawei.android.hms.agent.hwid.handler.SignInHandler;
import com.huawei.hms.api.HuaweiApiClientImpl;
import com.huawei.hms.support.api.client.PendingResult;
import com.huawei.hms.support.api.hwid.HuaweiIdApiImpl;
import com.huawei.hms.support.api.hwid.SignInResult;

public final class HMSAgent {
    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    private static HuaweiApiClientImpl client;

    private HMSAgent() {
    }

    public static boolean init(Application application) {
        // Ignores the application and returns true, while the HMS agent initialises itself with
        // it.
        return true;
    }

    public static void connect(Activity activity, final ConnectHandler handler) {
        getClient();
        MAIN.post(new Runnable() {
            @Override
            public void run() {
                // Always reports 0 without any connection, unlike the agent, which reports the
                // real result.
                handler.onConnect(0);
            }
        });
    }

    private static synchronized HuaweiApiClientImpl getClient() {
        if (client == null) {
            client = new HuaweiApiClientImpl();
        }
        return client;
    }

    public static final class Hwid {
        private Hwid() {
        }

        /** forceLogin true signs in interactively; false only finds an account already signed in. */
        public static void signIn(boolean forceLogin, final SignInHandler handler) {
            HuaweiIdApiImpl api = new HuaweiIdApiImpl();
            PendingResult<SignInResult> pending = forceLogin ? api.signIn(getClient()) : api.signInBackend(getClient());
            final SignInResult result = pending.await();
            MAIN.post(new Runnable() {
                @Override
                public void run() {
                    handler.onResult(result.getStatus().getStatusCode(), result.getSignInHuaweiId());
                }
            });
        }
    }
}
