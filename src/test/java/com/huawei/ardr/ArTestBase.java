package com.huawei.ardr;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.PagerAdapter;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.huawei.ardr.manager.SettingManager;
import com.huawei.ardr.view.LinkageViewPager;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * Steps of the AR list, AR screen and class screen tests. The app's taps drop a second tap within
 * one second of wall time, so taps on the same list or button are spaced with tapLater.
 */
public abstract class ArTestBase extends AppTestBase {

    static void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    static void tap(View v) {
        assertTrue(v.performClick());
        idle(50);
    }

    static void tapLater(View v) throws InterruptedException {
        Thread.sleep(1100);
        tap(v);
    }

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** The activity of this class that the app started last; earlier ones of other classes are skipped. */
    static Intent started(Class<?> cls) {
        Intent i;
        while ((i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
            if (i.getComponent() != null && i.getComponent().getClassName().equals(cls.getName())) {
                return i;
            }
        }
        fail("not started: " + cls.getSimpleName());
        return null;
    }

    /** The list of the body pager's page, laid out, once it holds items. */
    static RecyclerView page(final LinkageViewPager body, final int position) throws Exception {
        waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return body.getAdapter() != null && list(body, position).getAdapter().getItemCount() > 0;
            }
        });
        RecyclerView rv = list(body, position);
        layout(rv, 2000, 1000);
        return rv;
    }

    private static RecyclerView list(LinkageViewPager body, int position) {
        PagerAdapter adapter = body.getAdapter();
        Fragment f = (Fragment) adapter.instantiateItem(body, position);
        adapter.finishUpdate(body);
        return (RecyclerView) f.getView();
    }

    static List<String> names(RecyclerView rv, int nameId) {
        List<String> names = new ArrayList<>();
        for (int i = 0; i < rv.getChildCount(); i++) {
            names.add(((TextView) rv.getChildAt(i).findViewById(nameId)).getText().toString());
        }
        return names;
    }

    /**
     * Opens the AR list as the home screen does, taps item index of the given page (signing in
     * through the dialog it shows) and starts the AR screen with the intent the list built.
     */
    static ARActivity openAr(int position, int index) throws Exception {
        ArListActivity list = start(ArListActivity.class, new Intent(RuntimeEnvironment.getApplication(), ArListActivity.class));
        LinkageViewPager body = list.findViewById(R.id.body_vp);
        page(body, 600);
        body.setCurrentItem(position, false);
        View item = page(body, position).getChildAt(index).findViewById(R.id.iv_ar_image);
        tap(item);
        if (!SettingManager.getInstance().isLogin()) {
            signInByDialog();
            tapLater(item);
        }
        ARActivity ar = start(ARActivity.class, started(ARActivity.class));
        // The screen asks for its subjects and products 100 ms after it starts, and the engine
        // finds the case after 1.5 s.
        idle(200);
        Thread.sleep(500);
        idle(1400);
        return ar;
    }

    /** The texts the speech synthesis was given since the log was last cleared. */
    static List<String> spoken() {
        List<String> texts = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("TtsPlayer")) {
            texts.add(item.msg.substring("speak: ".length()));
        }
        return texts;
    }

    static void awaitPoints(final int expected) throws Exception {
        waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() throws Exception {
                return points() == expected;
            }
        });
    }
}
