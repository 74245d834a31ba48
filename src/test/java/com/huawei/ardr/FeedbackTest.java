/*
 * Robolectric tests of the feedback screen, which it drives the way a user would. Attachments are
 * added by answering the screen's gallery request with content Uris whose streams serve a PNG from
 * the app's resources, and the text fields are filled directly. A send is judged by the toast, by
 * the zip left in external storage and by the log line carrying the server's reply. The first test
 * reaches the screen from the signed-in personal centre and covers the picture limit and deletion.
 * The second starts it directly and covers input validation.
 */
package com.huawei.ardr;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.function.Supplier;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

public class FeedbackTest extends AppTestBase {

    @Before
    public void grantStorage() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
    }

    /** Picks a picture the way the gallery answers: a content Uri in the result Intent. */
    private static void pick(FeedbackActivity fb, int n) throws Exception {
        // The path is resolved against the working directory, so the tests must run from the
        // module root; every picked Uri serves these same bytes.
        final byte[] png = Files.readAllBytes(new File("src/main/res/mipmap-xhdpi/btn_add_pic.png").toPath());
        Uri uri = Uri.parse("content://media/external/images/media/" + n);
        // Each get() builds a new stream over the same array, so every time the screen opens the
        // Uri it reads from the first byte.
        shadowOf(fb.getContentResolver()).registerInputStreamSupplier(uri, new Supplier<InputStream>() {
            public InputStream get() {
                return new ByteArrayInputStream(png);
            }
        });
        // Clicking the add button is expected to start a GET_CONTENT request for a result. That
        // intent is returned with RESULT_OK and the Uri as data, which is the shape of a gallery
        // reply.
        click(fb, R.id.iv_feedback_add_btn);
        Intent gallery = shadowOf(fb).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, gallery.getAction());
        shadowOf(fb).receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(uri));
    }

    /**
     * Sets both fields outright, so a later call replaces the earlier input rather than appending
     * to it.
     */
    private static void type(FeedbackActivity fb, String message, String phone) {
        ((EditText) fb.findViewById(R.id.feedback_message)).setText(message);
        ((EditText) fb.findViewById(R.id.feedback_phone)).setText(phone);
    }

    @Test
    public void sendsMessageAndPicturesFromPersonCentre() throws Exception {
        // The screen is reached through the personal centre's settings row at position 2, and is
        // started with the intent that click produced.
        PersonCenterActivity pc = PersonCenterTest.openSignedIn();
        RecyclerView rows = pc.findViewById(R.id.rv_history);
        layout(rows, 800, 600);
        PersonCenterTest.row(rows, 2).performClick();
        // Idling the main looper runs work posted by the click before next(pc) reads the started
        // intent.
        shadowOf(Looper.getMainLooper()).idle();
        final FeedbackActivity fb = start(FeedbackActivity.class, next(pc));
        type(fb, "很好玩", "13800000000");
        // Distinct n values give three distinct Uris: media/0, media/1 and media/2.
        for (int i = 0; i < 3; i++) {
            pick(fb, i);
        }
        View add = fb.findViewById(R.id.iv_feedback_add_btn);
        // With three pictures attached the add button is hidden, so three is the most the screen
        // accepts.
        assertEquals(View.GONE, add.getVisibility());
        RecyclerView pictures = fb.findViewById(R.id.recycler_feedback);
        // The RecyclerView creates item views only once it has a size, so the child count is read
        // after layout.
        layout(pictures, 1000, 100);
        assertEquals(3, pictures.getChildCount());
        assertNotNull(((ImageView) PersonCenterTest.row(pictures, 0).findViewById(R.id.iv_pic)).getDrawable());

        // opened large, then deleted
        PersonCenterTest.row(pictures, 0).performClick();
        View large = fb.findViewById(R.id.show_layout);
        assertEquals(View.VISIBLE, large.getVisibility());
        assertNotNull(((ImageView) fb.findViewById(R.id.iv_show_image)).getDrawable());
        large.findViewById(R.id.iv_delete_btn).performClick();
        assertEquals(View.GONE, large.getVisibility());
        // Deleting from the large view leaves two pictures and shows the add button again,
        // reopening room for one more.
        assertEquals(2, pictures.getAdapter().getItemCount());
        assertEquals(View.VISIBLE, add.getVisibility());

        click(fb, R.id.feed_send);
        // Sending finishes the activity later rather than inside the click, so the test polls
        // isFinishing.
        waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                return fb.isFinishing();
            }
        });
        assertEquals("发送成功", ShadowToast.getTextOfLatestToast());
        File zip = new File(Environment.getExternalStorageDirectory(), "Ar_feedback.zip");
        List<String> names = new ArrayList<>();
        ZipFile zf = new ZipFile(zip);
        for (ZipEntry e : Collections.list(zf.entries())) {
            names.add(e.getName());
        }
        zf.close();
        // Entries are sorted before comparing, so their order inside the zip does not matter. Only
        // two entries are expected, one for each picture left after the deletion.
        Collections.sort(names);
        assertEquals("[feedback1.png, feedback2.png]", names.toString());
        // the server's answer, which the screen logs: it got the zip
        boolean answered = false;
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("ardr")) {
            // The pattern must contain the zip's exact byte length, so a match shows the server
            // got the whole file; \d+ accepts any feedback count, and |= keeps answered true once
            // any log item matches.
            answered |= item.msg.matches("result已收到第\\d+条反馈（附件" + zip.length() + "字节）");
        }
        assertTrue(answered);
    }

    @Test
    public void checkMessageKeepsBadFeedbackBack() throws Exception {
        final FeedbackActivity fb = start(FeedbackActivity.class, new Intent(RuntimeEnvironment.getApplication(), FeedbackActivity.class));
        // An empty message is rejected even with an eleven-digit phone. A five-digit number is
        // rejected next, with a different toast.
        type(fb, "", "13800000000");
        click(fb, R.id.feed_send);
        assertEquals("反馈意见不能为空", ShadowToast.getTextOfLatestToast());
        type(fb, "好", "12345");
        click(fb, R.id.feed_send);
        assertEquals("请输入正确的联系方式", ShadowToast.getTextOfLatestToast());
        // After a rejected send the button stays clickable and the screen stays open, so the user
        // can correct the input and try again.
        assertTrue(fb.findViewById(R.id.feed_send).isClickable());
        assertFalse(fb.isFinishing());

        // An email address is also accepted as contact information, and this send finishes the
        // screen.
        type(fb, "好", "mum.li@example.com");
        click(fb, R.id.feed_send);
        waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                return fb.isFinishing();
            }
        });
    }
}
