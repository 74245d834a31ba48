/*
 * Robolectric tests of the AR screen for the first two entries of the land page, the panda and the
 * kitten. They cover the names and introduction speech, the feature buttons, the first-run guide,
 * the classroom test, the products panel, the screenshot, recording and the speech button. Every
 * test reaches the screen through openAr, which walks the AR list and signs in when needed, then
 * drives it with tap and tapLater and waits with idle or waitUntil. Speech is checked through
 * spoken(), so a test clears ShadowLog just before the action whose speech it counts. Points and
 * answer records are read back from the stub server, and the guide flag lives in the
 * SettingManager singleton.
 */
package com.huawei.ardr;

import android.Manifest;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;

import com.huawei.ardr.manager.SettingManager;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

import stub.server.ContentServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class ArScreenTest extends ArTestBase {
    // On the body pager: 602 holds the land animals (熊猫宝宝, 小猫, ...).
    private static final int LAND = 602;

    /**
     * Entering the screen reads the introduction without the name. A tap on the name block stops
     * that reading, and a further tap reads the name followed by the same introduction.
     */
    @Test
    public void showsNamesReadsIntroductionAndFindsCase() throws Exception {
        // Cleared before opening so spoken() holds only what the screen says on its own.
        ShadowLog.clear();
        ARActivity ar = openAr(LAND, 0);
        assertEquals("xióng māo", text(ar, R.id.ar_text_pinyin));
        assertEquals("熊猫宝宝", text(ar, R.id.ar_text_chname));
        assertEquals("Panda", text(ar, R.id.ar_text_enname));
        assertEquals("食物", text(ar, R.id.tv_feature_btn2));
        assertEquals(Collections.singletonList("，我是熊猫宝宝，最爱吃竹子。"), spoken());
        assertEquals(View.VISIBLE, ar.findViewById(R.id.test_speech_btn).getVisibility());
        // The title tip reports that local recognition succeeded and names the case switched to;
        // openAr idled long enough for the case to be found.
        assertEquals(" 本地识图成功.切换CASE: ar_panda", text(ar, R.id.bdar_titlebar_tips));

        ShadowLog.clear();
        tap(ar.findViewById(R.id.name_layout)); // stops the introduction still being read
        // The first tap produced no new speech because it only stopped the reading.
        assertEquals(0, spoken().size());
        tap(ar.findViewById(R.id.name_layout));
        assertEquals(Collections.singletonList("熊猫宝宝，我是熊猫宝宝，最爱吃竹子。"), spoken());
    }

    /**
     * Worked count: the first tap on feature 1 reads it (1), the second tap stops it and reads
     * nothing, feature 3 reads (2), and feature 1 reads again (3). Switching to feature 1 returns
     * feature 3 to the unselected colour.
     */
    @Test
    public void featureButtonReadsItsFeatureAndSecondTapStops() throws Exception {
        ARActivity ar = openAr(LAND, 0);
        View one = ar.findViewById(R.id.tv_feature_btn1);
        // Cleared after openAr so the introduction is not counted.
        ShadowLog.clear();
        tap(one);
        assertEquals(Collections.singletonList("外形,黑白相间，圆圆的脸。"), spoken());
        // The selected button takes the highlight colour; the colour checked after the second tap
        // is the unselected one.
        assertEquals(0x66FF9800, ((ColorDrawable) one.getBackground()).getColor());
        tap(one);
        assertEquals(0x33000000, ((ColorDrawable) one.getBackground()).getColor());
        tap(ar.findViewById(R.id.tv_feature_btn3));
        tap(one);
        assertEquals(3, spoken().size());
        assertEquals(0x33000000, ((ColorDrawable) ar.findViewById(R.id.tv_feature_btn3).getBackground()).getColor());
    }

    /**
     * Each tap on the root overlay hides the current guide view and shows the next one. The
     * seventh tap removes the overlay and saves that the guide was seen.
     */
    @Test
    public void guideStepsThroughSevenViewsOnce() throws Exception {
        ARActivity ar = openAr(LAND, 0);
        int[] guides = {R.id.rl_guide_test, R.id.rl_guide_name, R.id.rl_guide_baike, R.id.rl_guide_goods,
                R.id.rl_guide_pic, R.id.rl_guide_record, R.id.rl_guide_talk};
        View root = ar.findViewById(R.id.fl_root);
        for (int i = 0; i < guides.length; i++) {
            assertEquals(View.VISIBLE, ar.findViewById(guides[i]).getVisibility());
            if (i > 0) {
                assertEquals(View.GONE, ar.findViewById(guides[i - 1]).getVisibility());
            }
            // Cleared before every tap, so after the loop spoken() holds only what the last tap
            // triggered: the introduction, read once the guide is gone.
            ShadowLog.clear();
            tap(root);
        }
        assertEquals(View.GONE, root.getVisibility());
        assertEquals(Collections.singletonList("，我是熊猫宝宝，最爱吃竹子。"), spoken());
        // The flag is kept in the settings singleton. The next screen therefore has no guide
        // overlay in its layout at all, so findViewById returns null instead of a hidden view.
        assertFalse(SettingManager.getInstance().isShowGuide());
        // The next AR screen shows no guide.
        assertNull(openAr(LAND, 1).findViewById(R.id.fl_root));
    }

    /**
     * Two questions are answered, the first right and the second wrong. Only the right one adds 5
     * points, both are recorded on the server, and Next after the last question brings the first
     * question back.
     */
    @Test
    public void classroomTestScoresRecordsAndStartsOver() throws Exception {
        ARActivity ar = openAr(LAND, 0);
        // Read before the test opens so the expected totals are relative to whatever points the
        // user already has.
        int points = points();
        tap(ar.findViewById(R.id.ar_test_open_btn));
        assertEquals(View.VISIBLE, ar.findViewById(R.id.ar_test_layout).getVisibility());
        assertEquals("熊猫最爱吃什么？", text(ar, R.id.tv_ar_test_stem));
        assertEquals("A、竹子", text(ar, R.id.tv_ar_test_optiona));
        assertEquals("B、鱼", text(ar, R.id.tv_ar_test_optionb));
        assertEquals(View.GONE, ar.findViewById(R.id.iv_ar_test_optiona).getVisibility()); // no option images
        final ImageView stem = ar.findViewById(R.id.iv_ar_test_stem);
        // The stem image loads in the background, so the test polls until the view has a drawable.
        waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return stem.getDrawable() != null;
            }
        });

        tap(ar.findViewById(R.id.test_optiona_layout));
        tap(ar.findViewById(R.id.test_optiona_layout)); // a second answer does not count
        assertEquals(R.mipmap.ar_test_true_image, answerImage(ar));
        // Waits for exactly 5 more points, so the repeated tap above must not have scored a second
        // time.
        awaitPoints(points + 5);

        tap(ar.findViewById(R.id.ar_test_next_btn));
        assertEquals("熊猫身上是什么颜色？", text(ar, R.id.tv_ar_test_stem));
        // The right or wrong mark is hidden again for the new question until it is answered.
        assertEquals(View.GONE, ar.findViewById(R.id.iv_ar_test_answer).getVisibility());
        tap(ar.findViewById(R.id.test_optiona_layout));
        assertEquals(R.mipmap.ar_test_error_image, answerImage(ar));
        // The stub server adds a record as each of the app's requests arrives, so the test waits
        // for both before comparing.
        waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() throws Exception {
                return answers().size() == 2;
            }
        });
        assertEquals(Arrays.asList("101 1 A", "102 0 A"), answers());
        // The wrong answer left the total at 5 above the starting value.
        assertEquals(points + 5, points());

        // A final copy so the anonymous Callable can read the activity.
        final ARActivity screen = ar;
        // Next after the second and last question reloads the set, and the stem only changes back
        // once that finishes, hence the wait.
        tap(ar.findViewById(R.id.ar_test_next_btn));
        waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return text(screen, R.id.tv_ar_test_stem).equals("熊猫最爱吃什么？");
            }
        });
        tap(ar.findViewById(R.id.ar_test_close_btn));
        assertEquals(View.GONE, ar.findViewById(R.id.ar_test_layout).getVisibility());
    }

    /**
     * With the user id cleared, the open button leaves the test layout hidden. After signing in
     * through the dialog, the same button opens the first question.
     */
    @Test
    public void classroomTestAsksSignedOutUserToSignIn() throws Exception {
        ARActivity ar = openAr(LAND, 0);
        SettingManager.getInstance().setUserId("");
        tap(ar.findViewById(R.id.ar_test_open_btn));
        assertEquals(View.GONE, ar.findViewById(R.id.ar_test_layout).getVisibility());
        signInByDialog();
        tap(ar.findViewById(R.id.ar_test_open_btn));
        assertEquals("熊猫最爱吃什么？", text(ar, R.id.tv_ar_test_stem));
    }

    @Test
    public void productsOpenTheirPageAndCloseForTheCamera() throws Exception {
        ARActivity ar = openAr(LAND, 0);
        tap(ar.findViewById(R.id.ar_commodity_btn));
        View panel = ar.findViewById(R.id.ar_commodity_layout);
        assertEquals(View.VISIBLE, panel.getVisibility());
        RecyclerView rv = ar.findViewById(R.id.rv_ar_commodity);
        // A 2000 by 300 box binds both product items as children, so the second item's image can
        // be tapped.
        layout(rv, 2000, 300);
        assertEquals(2, rv.getChildCount());
        tap(rv.getChildAt(1).findViewById(R.id.iv_ar_image));
        assertEquals("https://shop.example.com/item/2002", started(WebPageActivity.class).getStringExtra("url"));
        // A camera button closes the panel through the fragment.
        tap(ar.findViewById(R.id.ptoto_btn));
        assertEquals(View.GONE, panel.getVisibility());
    }

    /**
     * The kitten at index 1 has neither products nor a voice command. Its speech button is
     * therefore hidden, and the products button only shows a toast.
     */
    @Test
    public void noProductsShowsNoticeAndNoVoiceCommandNoSpeechButton() throws Exception {
        ARActivity ar = openAr(LAND, 1); // 小猫 has no products and no voice command
        assertEquals(View.GONE, ar.findViewById(R.id.test_speech_btn).getVisibility());
        tap(ar.findViewById(R.id.ar_commodity_btn));
        assertEquals("暂时无推荐商品", ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, ar.findViewById(R.id.ar_commodity_layout).getVisibility());
    }

    /**
     * Saving sends a media scan for a written, non-empty file, and a second save only toasts.
     * Sharing needs the storage permissions and adds 10 points.
     */
    @Test
    public void pictureIsShownSavedAndSharedForPoints() throws Exception {
        ARActivity ar = openAr(LAND, 0);
        int points = points();
        tap(ar.findViewById(R.id.doing_btn));
        assertEquals(" 截图成功", text(ar, R.id.bdar_titlebar_tips));
        Bitmap photo = ((BitmapDrawable) ((ImageView) ar.findViewById(R.id.iv_photo)).getDrawable()).getBitmap();
        assertEquals(320, photo.getWidth()); // the 240 x 320 camera picture, turned
        assertEquals(240, photo.getHeight());

        tap(ar.findViewById(R.id.ll_save_local));
        // The first broadcast the application sent is the scan request, whose data is the saved
        // file's path.
        Intent scan = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().get(0);
        assertEquals(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, scan.getAction());
        assertTrue(new java.io.File(scan.getData().getPath()).length() > 0);
        // Counted so the test can show that the second save sends no further broadcast.
        int broadcasts = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().size();
        tap(ar.findViewById(R.id.ll_save_local)); // a second tap only says so
        assertEquals("照片已保存", ShadowToast.getTextOfLatestToast());
        assertEquals(broadcasts, shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().size());

        // Granted before sharing so the share goes ahead; the log is cleared so the ShareAction
        // message read is the one from this tap.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE);
        ShadowLog.clear();
        tap(ar.findViewById(R.id.ll_weixin_circle));
        assertEquals("share to WEIXIN_CIRCLE: UMImage 320x280", ShadowLog.getLogsForTag("ShareAction").get(0).msg);
        awaitPoints(points + 10);
        tap(ar.findViewById(R.id.iv_close));
        assertEquals(View.GONE, ar.findViewById(R.id.rl_photo_root).getVisibility());
    }

    /**
     * While recording, the back key and the title bar's back button are both refused. Once the
     * second tap on the capture button stops the recording, the title bar's back finishes the
     * screen.
     */
    @Test
    public void recordButtonRecordsAndBackWaitsForIt() throws Exception {
        ARActivity ar = openAr(LAND, 0);
        tap(ar.findViewById(R.id.record_btn));
        View record = ar.findViewById(R.id.cbv_record_btn);
        assertEquals(View.VISIBLE, record.getVisibility());
        tap(record);
        idle(1000);
        // onKeyDown returns true, meaning the back key is consumed and the screen stays open.
        assertTrue(ar.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        assertEquals("正在录像，请先停止录像", ShadowToast.getTextOfLatestToast());
        tap(ar.findViewById(R.id.bdar_titlebar_back));
        assertFalse(ar.isFinishing());
        tap(record);
        assertEquals(" 录制成功", text(ar, R.id.bdar_titlebar_tips));
        tap(ar.findViewById(R.id.bdar_titlebar_back));
        assertTrue(ar.isFinishing());
    }

    @Test
    public void speechButtonListensAndPassesTextToCase() throws Exception {
        ARActivity ar = openAr(LAND, 0);
        View speech = ar.findViewById(R.id.test_speech_btn);
        tap(speech);
        // The tag tracks the button's state: start while listening, stop once a result is in or
        // the button is tapped again.
        assertEquals("start", speech.getTag());
        assertEquals("熊猫宝宝，你好", text(ar, R.id.speech_toast)); // its voice command
        ShadowLog.clear();
        // 1.5 s on the looper lets recognition deliver its result. The log was cleared first so
        // the case's line is searched among new entries only.
        idle(1500);
        assertEquals("你好", text(ar, R.id.bdar_titlebar_tips));
        assertEquals("stop", speech.getTag());
        boolean heard = false;
        // The line may come under any tag, so every message is compared with it.
        for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
            heard |= item.msg.equals("case heard: 你好");
        }
        assertTrue(heard);

        tap(speech); // listens again; a tap a second later stops it with timer ticks still queued
        tapLater(speech);
        assertEquals("stop", speech.getTag());
        // The button ends on the speech_close image, so the ticks still queued did not switch it
        // back.
        assertEquals(R.mipmap.speech_close, shadowOf(((ImageView) speech).getDrawable()).getCreatedFromResId());
    }

    /**
     * Resource id the answer mark's drawable was created from, which tells the right image from
     * the error image.
     */
    private static int answerImage(ARActivity ar) {
        return shadowOf(((ImageView) ar.findViewById(R.id.iv_ar_test_answer)).getDrawable()).getCreatedFromResId();
    }

    /** The answers the server keeps: subject, result and option. */
    @SuppressWarnings("unchecked")
    private static List<String> answers() throws Exception {
        // The record list is a private field of the stub server, so it is read by reflection.
        Field f = ContentServer.class.getDeclaredField("answerRecords");
        f.setAccessible(true);
        List<String> got = new java.util.ArrayList<>();
        // Copies while holding the server's monitor, so the list is not read while code
        // synchronised on the same object changes it.
        synchronized (server) {
            for (Map<String, String> r : (List<Map<String, String>>) f.get(server)) {
                // Each record is flattened to subject id, result and option; a right answer A to
                // subject 101 gives "101 1 A".
                got.add(r.get("subjectId") + " " + r.get("result") + " " + r.get("option"));
            }
        }
        return got;
    }
}
