/*
 * Robolectric tests of the exam screens against the stub server. The main test starts the app from
 * the welcome screen, signs in, and answers the ten questions with exactly three wrong. It then
 * follows the paper through the result, the centre's star count, the history, the detail and the
 * AR example of a wrong question, and ends with the points total. A second test checks what a
 * signed-out user gets, and a third renders the grade screen from intent extras alone. The helpers
 * poll Robolectric's started-activity queue and the TtsPlayer and ShareAction log tags.
 */
package com.huawei.ardr;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.huawei.ardr.entity.ArExampleInfo;
import com.huawei.ardr.entity.QuestionEnyity;
import com.huawei.ardr.manager.DataCacheManger;
import com.huawei.ardr.manager.SettingManager;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Exams: the centre, the exam, its result, the history, the paper detail and the grade screen.
 */
public class ExamTest extends AppTestBase {

    /**
     * The user info is a static cache; clearing it makes each test load it again, and lets the
     * main test wait for its own sign-in to fill it.
     */
    @Before
    public void freshCache() {
        SettingManager.getInstance().setHasNewstar(false);
        DataCacheManger.userInfo = null;
    }

    @Test
    public void wholeExamFromHomeToHistoryAndDetail() throws Exception {
        // The app's start, signed in through the home screen's login dialog
        WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        // Two seconds on the looper let the welcome screen start the home screen, which is read
        // from its started-activity queue.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000));
        final MainActivityNew home = start(MainActivityNew.class, next(welcome));
        click(home, R.id.rl_exam);
        signInByDialog();
        waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The model data is needed below to choose a wrong question whose AR example is
                // cached.
                return DataCacheManger.userInfo != null && !DataCacheManger.modelData.isEmpty();
            }
        });
        // The personal centre, once, so its first sign-in points are in before the count below
        PersonCenterActivity person = start(PersonCenterActivity.class, opened(home, R.id.iv_head, true));
        person.finish();

        // Passes true because rl_exam was clicked moments ago, so opened first sleeps past the
        // fast-click guard.
        ExamCenterActivity centre = start(ExamCenterActivity.class, opened(home, R.id.rl_exam, true));
        // Before any paper the centre shows 1 and 0; after the exam the second value becomes 3.
        assertEquals("1", text(centre, R.id.textView3));
        assertEquals("0", text(centre, R.id.textView4));

        // No paper yet: the history shows the no-data image
        ExamHistoryCentreActivity history = start(ExamHistoryCentreActivity.class, opened(centre, R.id.btn_history, false));
        waitVisible(history, R.id.iv_no_data);
        // With no papers, the list's adapter is never set.
        assertNull(((RecyclerView) history.findViewById(R.id.recycle_view)).getAdapter());

        Intent examIntent = opened(centre, R.id.btn_start_exam, false);
        ExaminingActivity exam = start(ExaminingActivity.class, examIntent);
        // The question list the centre passed in the intent, copied so the test can index it.
        List<QuestionEnyity> questions = new ArrayList<>((ArrayList<QuestionEnyity>) examIntent.getSerializableExtra("data"));
        assertEquals(10, questions.size());
        // The first question's image comes from the server
        final ImageView image = exam.findViewById(R.id.iv_question);
        waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return image.getDrawable() != null;
            }
        });
        // Three wrong answers, the first on a question whose example the home screen has cached
        int toAr = -1;
        List<Integer> wrong = new ArrayList<>();
        // The first question whose example id is cached becomes toAr and the first wrong answer.
        for (int i = 0; i < 10; i++) {
            if (toAr < 0 && inModelData(questions.get(i).getExampleid())) {
                toAr = i;
                wrong.add(i);
            }
        }
        // Questions are then taken from the end, skipping toAr, until three are wrong. For
        // example, toAr 2 gives 2, 9, 8 and toAr 9 gives 9, 8, 7.
        for (int i = 9; wrong.size() < 3; i--) {
            if (i != toAr) {
                wrong.add(i);
            }
        }
        for (int i = 0; i < 10; i++) {
            QuestionEnyity q = questions.get(i);
            // The number image is looked up by field name, so index 0 must show number_1 and index
            // 9 must show number_10.
            assertEquals(R.mipmap.class.getField("number_" + (i + 1)).getInt(null), resId(((ImageView) exam.findViewById(R.id.iv_number)).getDrawable()));
            assertEquals(q.getStem(), text(exam, R.id.tv_question));
            assertEquals("A、" + q.getOptiona(), text(exam, R.id.tv_answerA));
            // The screen reads the stem and both options, joined by commas.
            assertTrue(spoken(q.getStem() + "," + q.getOptiona() + "," + q.getOptionb()));
            assertEquals(q.getOptionaimg().isEmpty() ? View.GONE : View.VISIBLE, exam.findViewById(R.id.iv_A).getVisibility());
            boolean right = !wrong.contains(i);
            // Picks the correct option when the answer should be right and the other option
            // otherwise. An answer of A gives A when right and B when wrong; an answer of B gives
            // A when wrong.
            String pick = right == "A".equals(q.getAnswer()) ? "A" : "B";
            int button = pick.equals("A") ? R.id.ll_A_btn : R.id.ll_B_btn;
            click(exam, button);
            assertEquals(right ? R.mipmap.answer_bg_right : R.mipmap.answer_bg_error, resId(exam.findViewById(button).getBackground()));
            assertEquals(right ? R.mipmap.rabbit_right : R.mipmap.rabbit_error, resId(((ImageView) exam.findViewById(R.id.iv_rabbit)).getDrawable()));
            if (i == 9) {
                assertEquals(R.mipmap.exam_submit, resId(((ImageView) exam.findViewById(R.id.iv_next_question)).getDrawable()));
            }
            // Cleared each round so the wait after the loop sees only the screen opened by the
            // final submit.
            shadowOf(exam).clearNextStartedActivities();
            click(exam, R.id.iv_next_question);
        }
        Intent resultIntent = waitNext(exam);
        // Ten questions with three wrong give a score of 7 for paper 1.
        assertEquals(7, resultIntent.getIntExtra("score", -1));
        assertEquals("1", resultIntent.getStringExtra("paperId"));

        ExamResultActivity result = start(ExamResultActivity.class, resultIntent);
        assertEquals(R.mipmap.score_star_big_3, resId(((ImageView) result.findViewById(R.id.iv_star)).getDrawable()));
        assertTrue(text(result, R.id.tv_des).contains("7"));
        // Sharing needs the storage permissions; shared() then finds the paper's id in the
        // ShareAction log.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        click(result, R.id.iv_share);
        assertTrue(shared("?id=1"));

        // Again: the centre asks the server, which now has the exam's stars
        final ExamCenterActivity again = start(ExamCenterActivity.class, opened(result, R.id.btn_again, false));
        // The centre loads its numbers from the server, so the test polls until the three stars
        // appear.
        waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return text(again, R.id.textView4).equals("3");
            }
        });
        assertEquals("1", text(again, R.id.textView3));
        // The grade screen receives the level name and the star count.
        Intent gradeIntent = opened(again, R.id.rule_exam, false);
        assertEquals("LV1", gradeIntent.getStringExtra("level"));
        assertEquals(3, gradeIntent.getIntExtra("levelNum", 0));

        // Its line in the history
        final ExamHistoryCentreActivity history2 = start(ExamHistoryCentreActivity.class, opened(again, R.id.btn_history, false));
        RecyclerView papers = waitList(history2);
        assertEquals(1, papers.getAdapter().getItemCount());
        View line = papers.getChildAt(0);
        // The history line's background is the small three-star image for the score of 7, and its
        // text matches the result screen's.
        assertEquals(R.mipmap.score_star_small_3, resId(line.getBackground()));
        assertEquals(text(result, R.id.tv_des), ((TextView) line.findViewById(R.id.tv_des)).getText().toString());
        // Cleared so shared() cannot match the result screen's earlier share of the same paper.
        ShadowLog.clear();
        line.findViewById(R.id.ib_share).performClick();
        assertTrue(shared("?id=1"));
        shadowOf(history2).clearNextStartedActivities();
        line.performClick();
        // Tapping the line opens the detail with the paper id as its data extra.
        Intent infoIntent = next(history2);
        assertEquals("1", infoIntent.getStringExtra("data"));

        // Its detail: each question right or wrong, the date, and a wrong one opens its AR example
        ExamResultInfoActivity info = start(ExamResultInfoActivity.class, infoIntent);
        RecyclerView rows = waitList(info);
        // The 8000 by 8000 layout in waitList binds all ten rows at once.
        assertEquals(10, rows.getChildCount());
        for (int i = 0; i < 10; i++) {
            View row = rows.getChildAt(i);
            assertEquals(questions.get(i).getStem(), ((TextView) row.findViewById(R.id.tv_question)).getText().toString());
            assertEquals(wrong.contains(i) ? R.mipmap.exam_error : R.mipmap.exam_right,
                    resId(((ImageView) row.findViewById(R.id.iv_result)).getDrawable()));
        }
        // The detail shows the day the paper was taken, which is today.
        assertEquals(new SimpleDateFormat("yyyy-MM-dd").format(new Date()), text(info, R.id.tv_time));
        shadowOf(info).clearNextStartedActivities();
        // Opening the cached wrong question starts the AR screen with that question's example.
        rows.getChildAt(toAr).performClick();
        Intent ar = next(info);
        assertEquals(ARActivity.class.getName(), ar.getComponent().getClassName());
        assertEquals(questions.get(toAr).getExampleid(), ((ArExampleInfo) ar.getParcelableExtra("ArExampleInfo")).getExampleId());

        // What the server keeps: points (register 100, sign 10, exam 20, two shares 10 each) in the personal centre
        final PersonCenterActivity person2 = start(PersonCenterActivity.class, new Intent());
        // The personal centre fetches its points from the server, so the total is polled.
        waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return text(person2, R.id.tv_integral).equals("150");
            }
        });
    }

    /**
     * Without signing in, the centre toasts 未登录 yet still opens the exam. Next on an unanswered
     * question toasts and stays on question 1. Submitting after ten answers toasts 未登录 again,
     * starts nothing and leaves the exam open.
     */
    @Test
    public void signedOutExamIsRefusedAndUnansweredQuestionBlocks() throws Exception {
        final ExamCenterActivity centre = start(ExamCenterActivity.class, new Intent());
        waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return "未登录".equals(ShadowToast.getTextOfLatestToast());
            }
        });
        ExaminingActivity exam = start(ExaminingActivity.class, opened(centre, R.id.btn_start_exam, false));
        click(exam, R.id.iv_next_question);
        assertEquals("当前题目没有作答", ShadowToast.getTextOfLatestToast());
        assertEquals(R.mipmap.number_1, resId(((ImageView) exam.findViewById(R.id.iv_number)).getDrawable()));
        // Reset so the wait below sees a 未登录 toast raised by the submit, not the one left by the
        // centre.
        ShadowToast.reset();
        shadowOf(exam).clearNextStartedActivities();
        for (int i = 0; i < 10; i++) {
            click(exam, R.id.ll_A_btn);
            click(exam, R.id.iv_next_question);
        }
        waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return "未登录".equals(ShadowToast.getTextOfLatestToast());
            }
        });
        assertNull(shadowOf(exam).getNextStartedActivity());
        assertFalse(exam.isFinishing());

        // A paper the server does not have: its message, and the detail closes
        final ExamResultInfoActivity info = start(ExamResultInfoActivity.class, new Intent().putExtra("data", "99"));
        waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return info.isFinishing();
            }
        });
        assertEquals("试卷不存在", ShadowToast.getTextOfLatestToast());
    }

    /**
     * Only the extras drive this screen. LV2 with 200 stars shows the count with two leading
     * spaces, says 101 stars are still needed, and half-fills the bar. LV8 shows the top-level
     * message and a full bar.
     */
    @Test
    public void gradeShowsLevelStarsAndBar() {
        GradeActivity lv2 = start(GradeActivity.class, new Intent().putExtra("level", "LV2").putExtra("levelNum", 200));
        assertEquals("LV2", text(lv2, R.id.tv_level));
        assertEquals("  200", text(lv2, R.id.tv_star_num));
        assertEquals("拥有200颗星星，距离升级还需101颗", text(lv2, R.id.tv_star_desc));
        assertEquals(50, ((SeekBar) lv2.findViewById(R.id.sb_level)).getProgress());
        GradeActivity top = start(GradeActivity.class, new Intent().putExtra("level", "LV8").putExtra("levelNum", 12000));
        assertEquals("已经达到最高等级，继续加油哦", text(top, R.id.tv_star_desc));
        assertEquals(100, ((SeekBar) top.findViewById(R.id.sb_level)).getProgress());
    }

    // ------------------------------------------------------------------------------------ helpers

    /** Clicks the view (after the screen's fast-click guard when asked) and waits for the screen it starts. */
    private static Intent opened(Activity a, int id, boolean again) throws Exception {
        // A real sleep, because the guard measures wall time between clicks.
        if (again) {
            Thread.sleep(1100);
        }
        // Cleared so waitNext returns the screen this click started, not an older one.
        shadowOf(a).clearNextStartedActivities();
        click(a, id);
        return waitNext(a);
    }

    private static Intent waitNext(final Activity a) throws Exception {
        // A one-element array lets the anonymous Callable hand back the intent it found.
        final Intent[] next = new Intent[1];
        waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // getNextStartedActivity removes the intent from the queue, so the one found must
                // be kept here.
                next[0] = shadowOf(a).getNextStartedActivity();
                return next[0] != null;
            }
        });
        return next[0];
    }

    private static void waitVisible(final Activity a, final int id) throws Exception {
        waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return a.findViewById(id).getVisibility() == View.VISIBLE;
            }
        });
    }

    /** The screen's list once its adapter is set, laid out so its rows exist. */
    private static RecyclerView waitList(Activity a) throws Exception {
        final RecyclerView rv = a.findViewById(R.id.recycle_view);
        waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return rv.getAdapter() != null;
            }
        });
        // A large box, so every row, such as all ten detail rows, is bound as a child.
        layout(rv, 8000, 8000);
        return rv;
    }

    private static boolean inModelData(int exampleId) {
        for (List<ArExampleInfo> list : DataCacheManger.modelData.values()) {
            // contains compares with equals, so whether the probe matches a cached entry depends
            // on how ArExampleInfo defines equality.
            if (list.contains(new ArExampleInfo(exampleId))) {
                return true;
            }
        }
        return false;
    }

    private static boolean spoken(String text) {
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("TtsPlayer")) {
            // Matches the whole text after the "speak: " prefix, not just a part of it.
            if (item.msg.equals("speak: " + text)) {
                return true;
            }
        }
        return false;
    }

    private static boolean shared(String part) throws Exception {
        // Runs posted work first, so a share started by the click has already logged.
        shadowOf(Looper.getMainLooper()).idle();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("ShareAction")) {
            if (item.msg.contains(part)) {
                return true;
            }
        }
        return false;
    }

    private static int resId(android.graphics.drawable.Drawable d) {
        return shadowOf(d).getCreatedFromResId();
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }
}
