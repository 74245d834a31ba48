/*
 * A single Robolectric test opens the class list from the home screen, signs in on the first tap,
 * and drives the class screen's reading through play, pause and lifecycle pauses. Speech is
 * checked through the TtsPlayer log, and the play button's tag and icon show its state.
 */
package com.huawei.ardr;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import com.huawei.ardr.fragment.ClassFragment;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import java.util.Arrays;
import java.util.Collections;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class ClassScreenTest extends ArTestBase {
    private static final String CONTENT = "红色的苹果，黄色的香蕉，绿色的树叶。"; // read in 18 x 200 ms

    @Test
    public void classScreenShowsClassAndReadsItWithPlayAndPause() throws Exception {
        MainActivityNew home = start(MainActivityNew.class, new Intent(RuntimeEnvironment.getApplication(), MainActivityNew.class));
        click(home, R.id.main_class_btn);
        ClassActivity classes = start(ClassActivity.class, started(ClassActivity.class));
        final RecyclerView rv = classes.findViewById(R.id.classnew_list);
        waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return rv.getAdapter().getItemCount() > 0;
            }
        });
        // Laid out so the first class item exists as a child.
        layout(rv, 2000, 1000);
        View first = rv.getChildAt(0).findViewById(R.id.picbk_image);
        tap(first);
        // The first tap only brings up sign-in; tapLater repeats it after the one-second tap guard
        // has passed.
        signInByDialog();
        tapLater(first);

        // The controller is kept so the test can pause and resume the screen later.
        ActivityController<ARActivity2> c = Robolectric.buildActivity(ARActivity2.class, started(ARActivity2.class)).setup();
        ARActivity2 screen = c.get();
        assertEquals(CONTENT, text(screen, R.id.tv_class_content));
        assertTrue(screen.getSupportFragmentManager().findFragmentById(R.id.bdar_id_fragment_container) instanceof ClassFragment);
        final ImageView image = screen.findViewById(R.id.iv_class_image);
        waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return image.getDrawable() != null;
            }
        });

        ImageView play = screen.findViewById(R.id.iv_play_btn);
        ShadowLog.clear();
        tapLater(play);
        assertEquals(Collections.singletonList(CONTENT), spoken());
        assertEquals(R.mipmap.class_stop, shadowOf(play.getDrawable()).getCreatedFromResId());
        // After 1000 ms of the 3600 ms reading, the next tap pauses it.
        idle(1000);
        tapLater(play); // pause
        assertEquals(R.mipmap.class_play, shadowOf(play.getDrawable()).getCreatedFromResId());
        c.pause().resume(); // leaving and coming back keeps it paused
        idle(5000);
        tapLater(play); // resume, not read again
        assertEquals(1, spoken().size());
        // Leaving the screen pauses the reading, coming back resumes it.
        c.pause();
        // Paused about 50 ms after resuming, so roughly 2550 ms of reading remain; the tag shows
        // that nothing is playing.
        idle(5000);
        assertEquals("close", play.getTag());
        c.resume();
        // 3000 ms covers the remaining reading, so it finishes and the button returns to play
        // without the text being read again.
        idle(3000);
        assertEquals("play", play.getTag());
        assertEquals(R.mipmap.class_play, shadowOf(play.getDrawable()).getCreatedFromResId());
        assertEquals(1, spoken().size());

        tapLater(play); // read from the start once finished
        assertEquals(Arrays.asList(CONTENT, CONTENT), spoken());
    }
}
