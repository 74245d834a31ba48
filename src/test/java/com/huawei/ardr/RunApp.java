/*
 * Runs the app from its splash screen to the home screen under Robolectric, then prints the
 * visible texts and list sizes of that screen. If the ardr.server property is set, its value is
 * saved as the server address before any activity starts, so requests go to that server. After the
 * splash's delay, the run opens the activity the splash started. It waits until the music list has
 * items, then walks the home screen's view tree with print.
 */
package com.huawei.ardr;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.huawei.ardr.utils.PreferenceUtil;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.concurrent.Callable;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the app under Robolectric from its launcher, WelcomeActivity, goes on to the home screen and
 * prints what that screen shows. Not a test (surefire skips the name); run it with
 * mvn test -Dtest=RunApp -Dsurefire.failIfNoSpecifiedTests=false
 * With -Dardr.server=http://host:port/ it uses a server started by hand instead of its own.
 */
public class RunApp extends AppTestBase {

    @Test
    public void run() throws Exception {
        String address = System.getProperty("ardr.server");
        if (address != null) {
            PreferenceUtil.saveValue(RuntimeEnvironment.getApplication(), "ardrConfig", "serverAddress", address);
        }
        WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        System.out.println("Started " + welcome.getLocalClassName());
        // Advances the main looper's clock by two seconds, so the splash's delayed step runs and
        // starts the next screen.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000));
        Intent intent = next(welcome);
        final MainActivityNew home = start(MainActivityNew.class, intent);
        System.out.println("Opened " + home.getLocalClassName());
        waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                RecyclerView songs = home.findViewById(R.id.rv_muisc);
                return songs.getAdapter() != null && songs.getAdapter().getItemCount() > 0;
            }
        });
        // Gives background work real time to post its results, then runs everything queued on the
        // main looper.
        SystemClock.sleep(500);
        shadowOf(Looper.getMainLooper()).idle();
        print(home.getWindow().getDecorView(), "");
    }

    private static void print(View v, String indent) {
        // An invisible view is skipped together with its whole subtree.
        if (v.getVisibility() != View.VISIBLE) {
            return;
        }
        // A view without an id prints with an empty name.
        String name = v.getId() > 0 ? v.getResources().getResourceEntryName(v.getId()) : "";
        if (v instanceof RecyclerView) {
            RecyclerView rv = (RecyclerView) v;
            layout(rv, 4000, 600);
            System.out.println(indent + "list " + name + ": " + (rv.getAdapter() == null ? 0 : rv.getAdapter().getItemCount()) + " items");
        } else if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
            System.out.println(indent + name + ": " + ((TextView) v).getText());
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                // Rows of a list are indented two spaces more than the list; children of other
                // groups keep the same indent.
                print(g.getChildAt(i), v instanceof RecyclerView ? indent + "  " : indent);
            }
        }
    }
}
