/*
 * Tests the home screen's version check. With storage mounted and permissions granted, the update
 * dialog shows the newer version and stops the music service. On download, the file is saved and
 * an install intent is started. A second test covers the permission answer: a denial finishes the
 * screen, while a grant brings up the dialog, whose cancel button starts the music again. Intents
 * and services are read from Robolectric's shadows.
 */
package com.huawei.ardr;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.os.Environment;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.huawei.ardr.Services.AudioService;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/** The version check on the home screen, the update dialog, the download and the install. */
public class UpdateTest extends ScreenBase {
    private static final String[] STORAGE = {Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE};

    private static Dialog updateDialog() throws Exception {
        // The latest dialog must hold tv_version_code, so another dialog shown first does not
        // count.
        waitUntil(() -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().findViewById(R.id.tv_version_code) != null);
        return ShadowDialog.getLatestDialog();
    }

    @Test
    public void newerVersionIsDownloadedAndInstalled() throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // Granting both storage permissions up front lets the check go on without asking.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(STORAGE);
        MainActivityNew home = start(MainActivityNew.class, new Intent());
        Dialog d = updateDialog();
        assertEquals("V1.0.2", ((TextView) d.findViewById(R.id.tv_version_code)).getText().toString());
        assertEquals("0.2M", ((TextView) d.findViewById(R.id.tv_file_size)).getText().toString());
        assertEquals("1. 新增海洋动物\n2. 修复已知问题", ((TextView) d.findViewById(R.id.tv_desc)).getText().toString());
        assertEquals(AudioService.class.getName(), shadowOf(RuntimeEnvironment.getApplication())
                .getNextStoppedService().getComponent().getClassName());

        d.findViewById(R.id.tv_download_btn).performClick();
        ProgressBar bar = ShadowDialog.getLatestDialog().findViewById(R.id.pb_download);
        Intent install = null;
        // Up to 300 rounds of 100 ms looper time and 20 ms real time, about 30 s and 6 s in all,
        // let the download thread and its posted progress run until the install intent shows up.
        for (int i = 0; i < 300 && install == null; i++) {
            idle(100);
            Thread.sleep(20);
            install = shadowOf(home).getNextStartedActivity();
        }
        if (install == null) {
            fail("no install");
        }
        idle(300);
        assertTrue(bar.getProgress() > 0);
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("content://com.huawei.ardr.fileprovider/download/ardr_update.apk", install.getData().toString());
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertTrue((install.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
        // 204800 bytes is 200 KiB, about 0.195 MB, which matches the 0.2M shown in the dialog.
        assertEquals(204800, new File(Environment.getExternalStorageDirectory(), "download/ardr_update.apk").length());
    }

    @Test
    public void updateWaitsForStoragePermission() throws Exception {
        MainActivityNew denied = start(MainActivityNew.class, new Intent());
        waitUntil(() -> shadowOf(denied).getLastRequestedPermission() != null);
        ShadowActivity.PermissionsRequest asked = shadowOf(denied).getLastRequestedPermission();
        assertEquals(1, asked.requestCode);
        // -1 is PackageManager.PERMISSION_DENIED for both storage permissions; the screen then
        // finishes.
        denied.onRequestPermissionsResult(1, asked.requestedPermissions, new int[]{-1, -1});
        assertTrue(denied.isFinishing());

        MainActivityNew home = start(MainActivityNew.class, new Intent());
        waitUntil(() -> shadowOf(home).getLastRequestedPermission() != null);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(STORAGE);
        // 0 is PERMISSION_GRANTED, and the grant on the application makes the later permission
        // checks agree with this answer.
        home.onRequestPermissionsResult(1, STORAGE, new int[]{0, 0});
        Dialog d = updateDialog();
        assertEquals("V1.0.2", ((TextView) d.findViewById(R.id.tv_version_code)).getText().toString());
        // Drains the queue of started services, so the next started service read below is the one
        // that cancel starts.
        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService() != null) {
            // music started on resume
        }
        d.findViewById(R.id.iv_cancel_btn).performClick();
        idle(0);
        assertEquals(AudioService.class.getName(), shadowOf(RuntimeEnvironment.getApplication())
                .getNextStartedService().getComponent().getClassName());
    }
}
