/*
 * Robolectric tests of the list screens and the web pages their items open. list() waits for an
 * exact adapter count, then idles 100 ms before rows are read. The paging test points the
 * serverAddress preference at a dead local port so a page request fails, then back at the test
 * server so the next page loads. The sign-in tests clear the user id, sign in through the dialog
 * and tap again to open the item. page() drives the WebView shadow's clients to check the URL and
 * the progress bar.
 */
package com.huawei.ardr;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.webkit.WebView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.huawei.ardr.entity.ArExampleInfo;
import com.huawei.ardr.entity.InterestingClassInfo;
import com.huawei.ardr.manager.SettingManager;
import com.huawei.ardr.utils.PreferenceUtil;

import org.junit.Test;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowWebView;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The class, picture book and song lists, sign-in on the list screens, and the book and song pages. */
public class ListsTest extends ScreenBase {

    private static RecyclerView list(final Activity a, int listId, int count) throws Exception {
        final RecyclerView rv = a.findViewById(listId);
        // The count must match exactly, so a list that overshoots keeps the wait going.
        waitUntil(() -> items(rv) == count);
        idle(100);
        return rv;
    }

    @Test
    public void listsShowServerItemsInTwoRowsAndLoadNextPage() throws Exception {
        Class<?>[] screens = {ClassActivity.class, PictureBookActivity.class, SongsActivity.class};
        int[] lists = {R.id.classnew_list, R.id.picbk_list, R.id.songs_list};
        String[] first = {"认识颜色", "小熊找妈妈", "小星星"};
        for (int i = 0; i < 3; i++) {
            // The Class<?> entries must be narrowed with asSubclass before start() accepts them.
            Activity a = start(screens[i].asSubclass(Activity.class), new Intent());
            RecyclerView rv = list(a, lists[i], 10);
            GridLayoutManager lm = (GridLayoutManager) rv.getLayoutManager();
            assertEquals(2, lm.getSpanCount());
            assertEquals(GridLayoutManager.HORIZONTAL, lm.getOrientation());
            assertEquals(first[i], ((TextView) rv.findViewHolderForAdapterPosition(0).itemView
                    .findViewById(R.id.picbk_name)).getText().toString());
            // a next page that fails adds nothing, and later stops at the end load it
            java.net.ServerSocket closed = new java.net.ServerSocket(0);
            // A ServerSocket opened on port 0 gets a free port; closing it leaves that port with
            // no listener, so requests to it fail to connect.
            closed.close();
            PreferenceUtil.saveValue(a, "ardrConfig", "serverAddress", "http://127.0.0.1:" + closed.getLocalPort() + "/");
            ShadowLog.clear();
            // Scrolling by 100000 px reaches the end of the list and triggers the next-page
            // request against the dead address. The test then waits for the onError log.
            rv.smoothScrollBy(100000, 0);
            idle(3000);
            waitUntil(() -> ShadowLog.getLogsForTag("ardr").stream().anyMatch(l -> l.msg.startsWith("---onError--")));
            // The address is restored to the test server's port before the next end-stops.
            PreferenceUtil.saveValue(a, "ardrConfig", "serverAddress", "http://127.0.0.1:" + server.port() + "/");
            // the list stops at its end twice before the answer: the page is asked for once
            for (int stop = 0; stop < 2; stop++) {
                // Each 1 px scroll followed by stopScroll is one stop at the end of the list.
                rv.smoothScrollBy(1, 0);
                rv.stopScroll();
            }
            // The list must reach 12, ten items plus a page of two. The sleep and idle give a
            // second request time to add more, so a count still at 12 shows the page arrived once.
            list(a, lists[i], 12);
            Thread.sleep(500);
            idle(100);
            assertEquals(12, items(rv));
        }
    }

    /** Taps the first item: the login dialog shows; after sign-in a tap opens the item. */
    private static Intent signInAndOpen(Activity a, RecyclerView rv, int imageId, Class<?> item) throws Exception {
        // An empty user id leaves the screen signed out, so the first tap shows the login dialog
        // instead of opening the item.
        SettingManager.getInstance().setUserId("");
        tap(rv, 0, imageId);
        signInByDialog();
        assertEquals("Demo Child", SettingManager.getInstance().getmAccount());
        // The tap that led to sign-in is not replayed; the item opens only on the second tap.
        assertTrue(nothingOpened(a));
        pause();
        tap(rv, 0, imageId);
        return opened(a, item);
    }

    @Test
    public void signInOnClassAndArListScreensThenOpenItems() throws Exception {
        MainActivityNew home = home();
        click(home, R.id.main_class_btn);
        final ClassActivity classes = start(ClassActivity.class, opened(home, ClassActivity.class));
        Intent i = signInAndOpen(classes, list(classes, R.id.classnew_list, 10), R.id.picbk_image, ARActivity2.class);
        assertEquals("认识颜色", ((InterestingClassInfo) i.getParcelableExtra("InterestingClassInfo")).getName());
        waitUntil(() -> "恭喜你获得100花币".equals(text(classes, R.id.tv_huabi)));

        pause();
        click(home, R.id.main_ar_btn);
        final ArListActivity ar = start(ArListActivity.class, opened(home, ArListActivity.class));
        // The AR list has no item count to wait on, so the test waits until its image view exists.
        waitUntil(() -> ar.findViewById(R.id.iv_ar_image) != null);
        idle(100);
        SettingManager.getInstance().setUserId("");
        ar.findViewById(R.id.iv_ar_image).performClick();
        idle(0);
        signInByDialog();
        pause();
        ar.findViewById(R.id.iv_ar_image).performClick();
        // Only a non-empty name is required, so this check does not depend on which AR example
        // comes first.
        assertTrue(((ArExampleInfo) opened(ar, ARActivity.class).getParcelableExtra("ArExampleInfo")).getChName().length() > 0);
    }

    @Test
    public void signInOnBookAndSongScreensThenTheirPagesLoad() throws Exception {
        Activity books = start(PictureBookActivity.class, new Intent());
        Intent i = signInAndOpen(books, list(books, R.id.picbk_list, 10), R.id.picbk_image, PicbookinnnerActivity.class);
        // The first book and the first song both carry page 1.
        assertEquals(pageUrl("book", 1), i.getStringExtra("url"));
        page(start(PicbookinnnerActivity.class, i), R.id.picbookwebview, R.id.progressbaro, i.getStringExtra("url"));

        Activity songs = start(SongsActivity.class, new Intent());
        i = signInAndOpen(songs, list(songs, R.id.songs_list, 10), R.id.picbk_image, SongsinnerActivity.class);
        assertEquals(pageUrl("song", 1), i.getStringExtra("url"));
        page(start(SongsinnerActivity.class, i), R.id.songswebview, R.id.progressbaroo, i.getStringExtra("url"));
    }

    /**
     * The page must have loaded the URL the item's intent carried. The test then fires the
     * shadow's WebViewClient and WebChromeClient callbacks by hand.
     */
    private static void page(Activity a, int webId, int barId, String url) {
        WebView web = a.findViewById(webId);
        ProgressBar bar = a.findViewById(barId);
        ShadowWebView s = shadowOf(web);
        assertEquals(url, s.getLastLoadedUrl());
        // an image of the page that fails leaves the page loaded
        s.getWebViewClient().onReceivedError(web, WebPagesTest.request("http://127.0.0.1/missing.png", false), null);
        assertEquals(url, s.getLastLoadedUrl());
        // Progress 40 shows the bar with value 40, and progress 100 hides it.
        s.getWebChromeClient().onProgressChanged(web, 40);
        assertTrue(bar.isShown() && bar.getProgress() == 40);
        s.getWebChromeClient().onProgressChanged(web, 100);
        assertTrue(!bar.isShown());
    }
}
