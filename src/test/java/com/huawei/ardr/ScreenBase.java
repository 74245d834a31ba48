package com.huawei.ardr;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;


import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/** Helpers of the home, list and web page tests. */
public abstract class ScreenBase extends AppTestBase {

    static void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /** Screens drop a second tap within a second (real time). */
    static void pause() throws InterruptedException {
        Thread.sleep(1050);
        idle(0);
    }

    /** Splash, then the home screen with its four grids and the banner loaded. */
    static MainActivityNew home() throws Exception {
        WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        idle(2000);
        assertTrue(welcome.isFinishing());
        final MainActivityNew home = start(MainActivityNew.class, opened(welcome, MainActivityNew.class));
        final int[] grids = {R.id.rv_ar, R.id.rv_book, R.id.rv_class, R.id.rv_muisc};
        waitUntil(() -> {
            for (int id : grids) {
                if (items((RecyclerView) home.findViewById(id)) == 0) {
                    return false;
                }
            }
            // the version check has answered too (it asks for storage)
            return ((android.widget.ImageView) home.findViewById(R.id.iv_banner)).getDrawable() != null
                    && shadowOf(home).getLastRequestedPermission() != null;
        });
        return home;
    }

    /** The stand-in server's book or song page. */
    static String pageUrl(String kind, int id) {
        return "http://127.0.0.1:" + server.port() + "/pages/" + kind + "?id=" + id;
    }

    static int items(RecyclerView rv) {
        return rv.getAdapter() == null ? 0 : rv.getAdapter().getItemCount();
    }

    /** The next activity that a started, skipping the system's permission screen; it must be of class c. */
    static Intent opened(Activity a, Class<?> c) {
        Intent i;
        do {
            i = shadowOf(a).getNextStartedActivity();
            assertNotNull("nothing opened", i);
        } while ("android.content.pm.action.REQUEST_PERMISSIONS".equals(i.getAction()));
        if (!i.getComponent().getClassName().equals(c.getName())) {
            fail("opened " + i.getComponent().getClassName());
        }
        return i;
    }

    /** Nothing opened apart from the system's permission screen. */
    static boolean nothingOpened(Activity a) {
        Intent i;
        while ((i = shadowOf(a).getNextStartedActivity()) != null) {
            if (!"android.content.pm.action.REQUEST_PERMISSIONS".equals(i.getAction())) {
                return false;
            }
        }
        return true;
    }

    /** Taps the view imageId of the item at pos. */
    static void tap(RecyclerView rv, int pos, int imageId) {
        rv.findViewHolderForAdapterPosition(pos).itemView.findViewById(imageId).performClick();
        idle(0);
    }

    static Dialog loginDialog() {
        Dialog d = ShadowDialog.getLatestDialog();
        assertTrue(d != null && d.isShowing() && d.findViewById(R.id.login_huawei_btn) != null);
        return d;
    }

    static String text(Activity a, int id) {
        View v = a.findViewById(id);
        return v == null || !v.isShown() ? null : ((TextView) v).getText().toString();
    }
}
