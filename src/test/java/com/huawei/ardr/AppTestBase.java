package com.huawei.ardr;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import android.app.Dialog;

import com.bumptech.glide.Glide;
import com.huawei.ardr.entity.ContentEntity;
import com.huawei.ardr.entity.UserInfo;
import com.huawei.ardr.interfaces.DefaultInterface;
import com.huawei.ardr.manager.SettingManager;
import com.huawei.ardr.manager.UserInfoManager;
import com.huawei.ardr.utils.PreferenceUtil;
import com.huawei.hms.api.HuaweiApiClientImpl;
import com.huawei.hms.support.api.hwid.HuaweiIdApiImpl;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.lang.reflect.Method;
import java.util.concurrent.Callable;

import stub.server.ContentServer;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * Base of the tests: starts the stand-in content server on a free port of this machine and points
 * the app's server setting at it, then offers waiting for the app's HTTP callbacks.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
    protected static ContentServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = ContentServer.start(0, new File("stubs/server/data.json"));
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    @Before
    public void pointAtServer() throws Exception {
        // Robolectric drops the main looper's messages between tests, so an image job of an earlier
        // test would never finish and later loads of the same image would wait on it: start Glide anew.
        Method tearDown = Glide.class.getDeclaredMethod("tearDown");
        tearDown.setAccessible(true);
        tearDown.invoke(null);
        PreferenceUtil.saveValue(RuntimeEnvironment.getApplication(), "ardrConfig", "serverAddress",
                "http://127.0.0.1:" + server.port() + "/");
    }

    /** Nobody signed in: the account stand-in signed out and the stored account cleared. */
    @Before
    public void signedOut() {
        new HuaweiIdApiImpl().signOut(new HuaweiApiClientImpl()).await();
        SettingManager s = SettingManager.getInstance();
        s.setUserId("");
        s.setHwUid("");
        s.setmAccount("");
        s.setmPhotoAddress("");
    }

    /** Signs in through the login dialog that is showing, with its Huawei button, as a user does. */
    protected static void signInByDialog() throws Exception {
        Dialog d = ShadowDialog.getLatestDialog();
        assertTrue(d != null && d.isShowing());
        d.findViewById(R.id.login_huawei_btn).performClick();
        assertFalse(d.isShowing());
        waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return SettingManager.getInstance().isLogin();
            }
        });
    }

    /** Runs the main looper until the condition holds, for at most ten seconds. */
    protected static void waitUntil(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) {
                return;
            }
            Thread.sleep(20);
        }
        fail("condition not reached");
    }

    protected static <T extends Activity> T start(Class<T> cls, Intent intent) {
        ActivityController<T> c = Robolectric.buildActivity(cls, intent);
        return c.setup().get();
    }

    /** The activity that the given one started last, as an Intent; fails when there is none. */
    protected static Intent next(Activity a) {
        Intent i = shadowOf(a).getNextStartedActivity();
        assertNotNull("no activity started", i);
        return i;
    }

    /** Measures and lays the view out at w x h, as a screen would. */
    protected static void layout(View v, int w, int h) {
        v.measure(View.MeasureSpec.makeMeasureSpec(w, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(h, View.MeasureSpec.EXACTLY));
        v.layout(0, 0, w, h);
    }

    protected static void click(Activity a, int id) {
        View v = a.findViewById(id);
        assertNotNull(v);
        v.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The signed-in user's points as the server counts them, read as the app reads them. */
    protected static int points() throws Exception {
        final int[] p = {-1};
        UserInfoManager.getUserInfo(new DefaultInterface<ContentEntity<UserInfo>>() {
            public void showLoading() {
            }

            public void hideLoading() {
            }

            public void onError() {
            }

            public void fetchedData(ContentEntity<UserInfo> result) {
                p[0] = result.getContent().getTotalIntegrals();
            }
        });
        waitUntil(() -> p[0] >= 0);
        return p[0];
    }
}
