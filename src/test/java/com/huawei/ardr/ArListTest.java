/*
 * Robolectric tests of the AR list screen against the test content server. The first test opens
 * the list from the home screen and starts the AR screen from an item after signing in through the
 * dialog. The second checks that the header and body pagers stay on the same page and that the
 * background matches that page. The third checks that the list is requested again on resume after
 * the first request fails.
 */
package com.huawei.ardr;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;

import com.huawei.ardr.entity.ArExampleInfo;
import com.huawei.ardr.manager.DataCacheManger;
import com.huawei.ardr.utils.PreferenceUtil;
import com.huawei.ardr.view.LinkageViewPager;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

public class ArListTest extends ArTestBase {

    @Test
    public void homeOpensListWhoseItemOpensArScreenAfterSignIn() throws Exception {
        MainActivityNew home = start(MainActivityNew.class, new Intent(RuntimeEnvironment.getApplication(), MainActivityNew.class));
        click(home, R.id.main_ar_btn);
        // The Intent that home actually launched is passed to start(), so the list screen is built
        // the way the app would build it.
        ArListActivity list = start(ArListActivity.class, started(ArListActivity.class));
        LinkageViewPager body = list.findViewById(R.id.body_vp);
        // Page 600 is the first class, 远古恐龙 (classId 1), whose examples are of type 3.
        RecyclerView rv = page(body, 600);
        assertEquals(600, ((LinkageViewPager) list.findViewById(R.id.header_vp)).getCurrentItem());
        assertEquals(Arrays.asList("暴龙", "三角龙"), names(rv, R.id.tv_ar_name));
        // The cache holds the class's examples under their type key, here two entries for type 3.
        assertEquals(2, DataCacheManger.modelData.get("3").size());

        // The tap happens while signed out, so it brings up the login dialog that signInByDialog
        // checks and clicks.
        tap(rv.getChildAt(1).findViewById(R.id.iv_ar_image));
        signInByDialog();
        // After sign-in the same item is tapped again. The launched Intent carries the example as
        // a Parcelable under "ArExampleInfo".
        tapLater(rv.getChildAt(1).findViewById(R.id.iv_ar_image));
        Intent intent = started(ARActivity.class);
        ArExampleInfo info = intent.getExtras().getParcelable("ArExampleInfo");
        assertEquals("三角龙", info.getChName());
        assertEquals("ar_triceratops", info.getArKey());
    }

    @Test
    public void pagersFollowEachOtherAndSetBackground() throws Exception {
        ArListActivity list = start(ArListActivity.class, new Intent(RuntimeEnvironment.getApplication(), ArListActivity.class));
        LinkageViewPager header = list.findViewById(R.id.header_vp);
        LinkageViewPager body = list.findViewById(R.id.body_vp);
        page(body, 600);
        assertEquals(R.mipmap.main_bg1, background(list));

        // Moving the header must carry the body to the same page. The test idles before checking
        // the page and the background.
        header.setCurrentItem(602);
        idle(1000);
        assertEquals(602, body.getCurrentItem());
        assertEquals(R.mipmap.main_bg3, background(list));
        List<String> land = names(page(body, 602), R.id.tv_ar_name);
        assertEquals(Arrays.asList("熊猫宝宝", "小猫", "小狗", "小白兔"), land);

        // This is the reverse direction: moving the body must carry the header, which shows that
        // the linkage runs both ways.
        body.setCurrentItem(601);
        idle(1000);
        assertEquals(601, header.getCurrentItem());
        assertEquals(R.mipmap.main_bg2, background(list));
        assertEquals(Arrays.asList("鲨鱼", "海豚"), names(page(body, 601), R.id.tv_ar_name));
    }

    @Test
    public void failedListIsAskedForAgainOnResume() throws Exception {
        // Binding port 0 and then closing the socket gives a local port that nothing listens on,
        // so the first list request cannot connect.
        java.net.ServerSocket closed = new java.net.ServerSocket(0);
        closed.close();
        PreferenceUtil.saveValue(RuntimeEnvironment.getApplication(), "ardrConfig", "serverAddress",
                "http://127.0.0.1:" + closed.getLocalPort() + "/");
        ActivityController<ArListActivity> c = Robolectric.buildActivity(ArListActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ArListActivity.class)).setup();
        LinkageViewPager body = c.get().findViewById(R.id.body_vp);
        // The real-time sleep gives the failing request time to complete before the looper runs.
        // After that, no adapter has been set.
        Thread.sleep(1000);
        idle(100);
        assertNull(body.getAdapter());

        // Restores the working server address. The pause and resume must then request the list
        // again and fill page 600.
        pointAtServer();
        c.pause().resume();
        assertEquals(Arrays.asList("暴龙", "三角龙"), names(page(body, 600), R.id.tv_ar_name));
    }

    private static int background(ArListActivity list) {
        // Reads which drawable resource the root layout's background was created from, so it can
        // be compared with the expected background.
        return shadowOf(list.findViewById(R.id.root_layout).getBackground()).getCreatedFromResId();
    }
}
