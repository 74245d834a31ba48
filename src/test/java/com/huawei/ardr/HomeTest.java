/*
 * Robolectric tests of the splash, the home screen's grids, navigation and sign-in, its back-key
 * exit and the music service. Navigation is checked through the intent each click starts. Sign-in
 * goes through the login dialog, after which the SettingManager singleton and the home header are
 * checked. Taps on the home screen are separated by pause(), and item screens are compared against
 * pageUrl or the parcelable extra they carry. The music test drives AudioService through a
 * ServiceController and reads its private player by reflection.
 */
package com.huawei.ardr;

import android.media.MediaPlayer;
import android.os.SystemClock;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.widget.TextView;

import com.huawei.ardr.Services.AudioService;
import com.huawei.ardr.entity.ArExampleInfo;
import com.huawei.ardr.entity.InterestingClassInfo;
import com.huawei.ardr.manager.SettingManager;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Splash, home screen, sign-in from its login dialog and the background music. */
public class HomeTest extends ScreenBase {

    @Test
    public void splashOpensHomeAfterTwoSeconds() {
        // Time is measured from before setup. Nothing may start before t0 + 1950 ms, and home must
        // open by 100 ms after that. Math.max keeps the idle time at zero or above when setup took
        // longer. For example, if setup took 300 ms the test idles 1650 ms.
        long t0 = SystemClock.uptimeMillis();
        WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        // late image loads of an earlier test may animate and so move the clock during setup
        idle(Math.max(0, t0 + 1950 - SystemClock.uptimeMillis()));
        assertNull(shadowOf(welcome).getNextStartedActivity());
        idle(100);
        opened(welcome, MainActivityNew.class);
        assertTrue(welcome.isFinishing());
    }

    @Test
    public void homeShowsRecommendationsAndBannerOpensItsPage() throws Exception {
        MainActivityNew home = home();
        // Grids and expected first names are paired by index. Each grid must show 4 items in 2
        // rows that scroll horizontally.
        int[] grids = {R.id.rv_ar, R.id.rv_book, R.id.rv_class, R.id.rv_muisc};
        String[] first = {"熊猫宝宝", "小熊找妈妈", "认识颜色", "小星星"};
        for (int i = 0; i < 4; i++) {
            RecyclerView rv = home.findViewById(grids[i]);
            assertEquals(4, items(rv));
            GridLayoutManager lm = (GridLayoutManager) rv.getLayoutManager();
            assertEquals(2, lm.getSpanCount());
            assertEquals(GridLayoutManager.HORIZONTAL, lm.getOrientation());
            assertEquals(first[i], ((TextView) rv.findViewHolderForAdapterPosition(0).itemView
                    .findViewById(R.id.tv_name)).getText().toString());
        }
        click(home, R.id.iv_banner);
        assertEquals("https://www.example.com/activity/zoo",
                opened(home, BannerWebPageActivity.class).getStringExtra("url"));
    }

    @Test
    public void sectionButtonsOpenTheirSections() throws Exception {
        MainActivityNew home = home();
        // There are two views per section, a text button and an image button. So views[i] maps to
        // screens[i / 2]: for example, i = 5 gives index 2, ClassActivity.
        int[] views = {R.id.main_ar_btn, R.id.main_ar_image_btn, R.id.main_book_btn, R.id.main_book_image_btn,
                R.id.main_class_btn, R.id.main_class_image_btn, R.id.main_muisc_btn, R.id.main_muisc_image_btn};
        Class<?>[] screens = {ArListActivity.class, PictureBookActivity.class, ClassActivity.class, SongsActivity.class};
        for (int i = 0; i < views.length; i++) {
            // The home screen ignores a second tap within a second (as PersonCenterTest notes), so
            // each click is preceded by pause().
            pause();
            click(home, views[i]);
            opened(home, screens[i / 2]);
        }
    }

    @Test
    public void signedOutHomeShowsOfferAndAsksForLogin() throws Exception {
        MainActivityNew home = home();
        // Signed out, the ID label has no number, the nickname is empty and the new-user offer
        // panel is visible.
        assertEquals("ID:", text(home, R.id.tv_userid));
        assertEquals("", text(home, R.id.tv_nickname));
        assertTrue(home.findViewById(R.id.ll_new_user_action_root).isShown());
        // A book item, the exam card and the avatar each bring up the login dialog instead of a
        // screen. The dialog is cancelled between taps, and the final check shows none of these
        // taps opened a screen.
        tap((RecyclerView) home.findViewById(R.id.rv_book), 0, R.id.iv_image);
        loginDialog().findViewById(R.id.login_cancel_btn).performClick();
        click(home, R.id.rl_exam);
        loginDialog().findViewById(R.id.login_cancel_btn).performClick();
        pause();
        click(home, R.id.iv_head);
        loginDialog();
        assertTrue(nothingOpened(home));
    }

    @Test
    public void signInFromOfferShowsUserAndCoinsAndOpensEverything() throws Exception {
        final MainActivityNew home = home();
        // Tapping the offer hides its panel before the dialog sign-in runs.
        click(home, R.id.btn_register);
        assertFalse(home.findViewById(R.id.ll_new_user_action_root).isShown());
        signInByDialog();
        SettingManager s = SettingManager.getInstance();
        assertEquals("Demo Child", s.getmAccount());
        assertEquals("stub-openid-0001", s.getUserId());
        assertEquals("stub-uid-0001", s.getHwUid());
        // The header updates after sign-in rather than at once, so these checks poll the nickname,
        // coin text, rank and stars.
        waitUntil(() -> "Demo Child".equals(text(home, R.id.tv_nickname))
                && "恭喜你获得100花币".equals(text(home, R.id.tv_huabi)));
        // the only user: rank 1, no stars yet
        waitUntil(() -> "1".equals(text(home, R.id.tv_rankno)) && "0".equals(text(home, R.id.tv_integrals)));
        assertTrue(text(home, R.id.tv_userid).matches("ID:\\d+"));
        waitUntil(() -> points() == 10);

        // Signed in, item taps open their screens. Book position 0 carries page 1 and song
        // position 1 carries page 2, so the page number is one more than the position.
        tap((RecyclerView) home.findViewById(R.id.rv_book), 0, R.id.iv_image);
        assertEquals(pageUrl("book", 1), opened(home, PicbookinnnerActivity.class).getStringExtra("url"));
        tap((RecyclerView) home.findViewById(R.id.rv_muisc), 1, R.id.iv_image);
        assertEquals(pageUrl("song", 2), opened(home, SongsinnerActivity.class).getStringExtra("url"));
        tap((RecyclerView) home.findViewById(R.id.rv_class), 0, R.id.iv_image);
        InterestingClassInfo c = opened(home, ARActivity2.class).getParcelableExtra("InterestingClassInfo");
        assertEquals("认识颜色", c.getName());
        tap((RecyclerView) home.findViewById(R.id.rv_ar), 0, R.id.iv_image);
        ArExampleInfo a = opened(home, ARActivity.class).getParcelableExtra("ArExampleInfo");
        assertEquals("熊猫宝宝", a.getChName());

        // The exam card and avatar, which showed the login dialog while signed out, now open their
        // screens.
        pause();
        click(home, R.id.rl_exam);
        opened(home, ExamCenterActivity.class);
        pause();
        click(home, R.id.iv_head);
        opened(home, PersonCenterActivity.class);
    }

    @Test
    public void backTwiceWithinTwoSecondsLeaves() throws Exception {
        MainActivityNew home = home();
        // One ACTION_DOWN event is dispatched three times. The first press shows the toast and
        // stays. After 2100 ms, past the two-second window, the next press again counts as a
        // first. The third, within the window, finishes the screen.
        KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
        home.dispatchKeyEvent(back);
        assertFalse(home.isFinishing());
        assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
        Thread.sleep(2100);
        home.dispatchKeyEvent(back);
        assertFalse(home.isFinishing());
        home.dispatchKeyEvent(back);
        assertTrue(home.isFinishing());
    }

    @Test
    public void musicPlaysWhileHomeIsInFrontIfAllowed() throws Exception {
        // Starting the home screen starts AudioService, and pausing it stops that service.
        ActivityController<MainActivityNew> c = Robolectric.buildActivity(MainActivityNew.class).setup();
        assertEquals(AudioService.class.getName(), shadowOf(RuntimeEnvironment.getApplication())
                .getNextStartedService().getComponent().getClassName());
        c.pause();
        assertEquals(AudioService.class.getName(), shadowOf(RuntimeEnvironment.getApplication())
                .getNextStoppedService().getComponent().getClassName());
        // With music turned off, resuming starts no service; the test then waits until the
        // activity has requested a permission.
        SettingManager.getInstance().setPlayMusic(false);
        c.resume();
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService());
        waitUntil(() -> shadowOf(c.get()).getLastRequestedPermission() != null);

        // The shadow player needs media info for any source it plays. Every source is given a 1000
        // ms duration and no preparation delay.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
        ServiceController<AudioService> sc = Robolectric.buildService(AudioService.class).create()
                .startCommand(0, 1);
        // mPlayer is private, so it is read by reflection. The service must be playing in a loop
        // after its start command and drop its player reference on destroy.
        Field f = AudioService.class.getDeclaredField("mPlayer");
        f.setAccessible(true);
        MediaPlayer player = (MediaPlayer) f.get(sc.get());
        assertTrue(player.isPlaying() && player.isLooping());
        sc.destroy();
        assertNull(f.get(sc.get()));
    }
}
