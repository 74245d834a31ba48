/*
 * Robolectric tests of the personal centre, plus shared helpers that FeedbackTest and MallTest
 * import: openSignedIn, the two text lookups and row(). openSignedIn signs in through home's
 * avatar and login dialog, waits past the one-second tap guard and taps the avatar again. It takes
 * that intent, discards any others home started and returns once a numeric ID shows. The tests
 * cover the header and level badge, the settings rows, the update download and the avatar before
 * and after sign-in.
 */
package com.huawei.ardr;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.Switch;
import android.widget.TextView;

import com.huawei.ardr.manager.SettingManager;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import java.util.concurrent.Callable;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

public class PersonCenterTest extends AppTestBase {

    /** Home, avatar, the login dialog's Huawei button, avatar again: the personal centre with the user shown. */
    static PersonCenterActivity openSignedIn() throws Exception {
        MainActivityNew home = start(MainActivityNew.class, new Intent(RuntimeEnvironment.getApplication(), MainActivityNew.class));
        click(home, R.id.iv_head);
        signInByDialog();
        Thread.sleep(1100); // the home screen ignores a second tap within a second
        click(home, R.id.iv_head);
        Intent intent = next(home);
        // getNextStartedActivity removes each intent it returns, so the empty loop drains the rest
        // of home's queue.
        while (shadowOf(home).getNextStartedActivity() != null) {
            // the home screen's own permission requests
        }
        final PersonCenterActivity pc = start(PersonCenterActivity.class, intent);
        waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                // A numeric ID appears only after the user data has loaded, so returning earlier
                // could leave the header empty.
                return text(pc, R.id.tv_userId).matches("ID:\\d+");
            }
        });
        return pc;
    }

    static String text(Activity a, int id) {
        // Looks the id up from the window's decor view, so any view in the activity's layout can
        // be found.
        return text(a.getWindow().getDecorView(), id);
    }

    static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    static View row(RecyclerView rv, int position) {
        // The holder is null for a position that has not been laid out, so callers lay the list
        // out first.
        return rv.findViewHolderForAdapterPosition(position).itemView;
    }

    @Test
    public void showsUserAndSettings() throws Exception {
        PersonCenterActivity pc = openSignedIn();
        assertEquals("Demo Child", text(pc, R.id.tv_huawei_user));
        // The points must be a positive integer with no leading zero.
        assertTrue(text(pc, R.id.tv_integral).matches("[1-9]\\d*"));
        ImageView level = pc.findViewById(R.id.iv_level);
        assertEquals(View.VISIBLE, level.getVisibility());
        assertEquals(R.mipmap.rank_lv1, shadowOf(level.getDrawable()).getCreatedFromResId());

        RecyclerView rows = pc.findViewById(R.id.rv_history);
        layout(rows, 800, 600);
        // There are four settings rows. Position 1 holds the music switch, 2 opens feedback and 3
        // shows the version and checks for updates.
        assertEquals(4, rows.getChildCount());
        assertEquals("V1.0.1", text(row(rows, 3), R.id.tv_Edition_type));
        Switch music = row(rows, 1).findViewById(R.id.switch_default);
        assertTrue(music.isChecked());
        // The switch starts checked, and one click turns the music setting off.
        music.performClick();
        assertFalse(SettingManager.getInstance().isPlayMusic());

        row(rows, 2).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(FeedbackActivity.class.getName(), next(pc).getComponent().getClassName());
    }

    @Test
    public void updateRowOffersAndDownloadsTheNewVersion() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        final PersonCenterActivity pc = openSignedIn();
        RecyclerView rows = pc.findViewById(R.id.rv_history);
        layout(rows, 800, 600);
        // The dialog that was latest before the click is kept, so the wait ends only when a new
        // dialog appears.
        final Dialog before = ShadowDialog.getLatestDialog();
        row(rows, 3).performClick();
        waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                return ShadowDialog.getLatestDialog() != before;
            }
        });
        Dialog update = ShadowDialog.getLatestDialog();
        assertEquals("V1.0.2", ((TextView) update.findViewById(R.id.tv_version_code)).getText().toString());
        update.findViewById(R.id.tv_download_btn).performClick();
        waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                // peek leaves the intent in the queue, so next(pc) can still take it and check its
                // APK MIME type.
                Intent i = shadowOf(pc).peekNextStartedActivity();
                return i != null && Intent.ACTION_VIEW.equals(i.getAction());
            }
        });
        assertEquals("application/vnd.android.package-archive", next(pc).getType());
    }

    @Test
    public void avatarSignsInWhenSignedOutElseOpensAccountCentre() throws Exception {
        // Started directly with no sign-in, the screen shows the login prompt, an ID without a
        // number and no level badge.
        final PersonCenterActivity pc = start(PersonCenterActivity.class, new Intent(RuntimeEnvironment.getApplication(), PersonCenterActivity.class));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(pc.getString(R.string.press_to_login), text(pc, R.id.tv_huawei_user));
        assertEquals("ID:", text(pc, R.id.tv_userId));
        assertEquals(View.GONE, pc.findViewById(R.id.iv_level).getVisibility());
        // Here the avatar tap alone brings the user in, with no signInByDialog step.
        click(pc, R.id.iv_huawei_user);
        waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                return text(pc, R.id.tv_userId).matches("ID:\\d+");
            }
        });
        assertEquals("Demo Child", text(pc, R.id.tv_huawei_user));
        assertEquals(View.VISIBLE, pc.findViewById(R.id.iv_level).getVisibility()); // the badge is back
        waitUntil(new Callable<Boolean>() { // the account has no photo: the signed-in placeholder
            public Boolean call() {
                return shadowOf(((ImageView) pc.findViewById(R.id.iv_huawei_user)).getDrawable()).getCreatedFromResId() == R.mipmap.center_sign_head;
            }
        });
        assertNull(shadowOf(pc).getNextStartedActivity());
        // The sleep clears the one-second guard against repeated taps. Signed in, the avatar then
        // starts an activity in the account package instead of signing in again.
        Thread.sleep(1100);
        click(pc, R.id.iv_huawei_user);
        assertEquals("com.huawei.hwid", next(pc).getComponent().getPackageName());
    }
}
