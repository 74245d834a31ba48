/*
 * Drives TestActivity's coin-claim loop, which has a typed start number, a button that toggles
 * between starting and stopping, and a text view that collects one line per claimed user id. The
 * tests check where the loop starts and that the shown text starts afresh every 30 ids. They also
 * check that stopping with the button, or destroying the activity, ends the loop.
 */
package com.huawei.ardr;

import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.concurrent.Callable;

import static com.huawei.ardr.PersonCenterTest.text;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

public class TestScreenTest extends AppTestBase {

    /**
     * The line shown for user id n; for example, line(29) names hwUid29.
     */
    private static String line(int n) {
        return "华为用户 hwUid" + n + " 获得了恭喜你获得100花币 花币\n";
    }

    private static void waitForText(final TestActivity t, final String expected) throws Exception {
        waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                return text(t, R.id.test_show).equals(expected);
            }
        });
    }

    /**
     * Typing 28 makes the first claim use id 29. Id 30 then clears the earlier lines, and id 31 is
     * appended below it.
     */
    @Test
    public void claimsCoinsInALoopFromTheTypedNumberUntilStopped() throws Exception {
        TestActivity t = start(TestActivity.class, new Intent(RuntimeEnvironment.getApplication(), TestActivity.class));
        ((EditText) t.findViewById(R.id.start_index)).setText("28");
        click(t, R.id.test_btn);
        assertEquals("停止", text(t, R.id.test_btn));
        assertEquals("", text(t, R.id.start_index));
        waitForText(t, line(29));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        waitForText(t, line(30)); // the list starts afresh at every 30th id
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        waitForText(t, line(30) + line(31));

        click(t, R.id.test_btn);
        assertEquals("开始", text(t, R.id.test_btn));
        // After stopping, two seconds of looper time and some real time pass, yet the text keeps
        // only ids 30 and 31.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000));
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(line(30) + line(31), text(t, R.id.test_show));
    }

    @Test
    public void numberTooBigStartsFromTheFirstIdAndLeavingEndsTheLoop() throws Exception {
        ActivityController<TestActivity> c = Robolectric.buildActivity(TestActivity.class).setup();
        TestActivity t = c.get();
        ((EditText) t.findViewById(R.id.start_index)).setText("99999999999");
        // The typed number is beyond the int range, and the loop falls back to the first id, 1.
        click(t, R.id.test_btn);
        assertEquals("", text(t, R.id.start_index));
        waitForText(t, line(1));
        // Pausing, stopping and destroying the activity ends the loop, so no line after id 1
        // arrives.
        c.pause().stop().destroy();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000));
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(line(1), text(t, R.id.test_show));
    }
}
