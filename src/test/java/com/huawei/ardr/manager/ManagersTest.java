/*
 * Tests each manager against the test server through Got callbacks. It covers the payload each
 * manager hands on, paging and filtering of lists, and how posted actions change later answers:
 * points, exam results and coin claims. signIn signs in through HMSAgent as the app does and
 * stores the openId with SettingManager, so later calls run as that user. await waits for one
 * answer and returns the result, or null after an error. settle waits until HttpManager's client
 * has no calls left, for cases where no answer is expected.
 */
package com.huawei.ardr.manager;

import android.os.Looper;

import com.google.gson.Gson;
import com.huawei.android.hms.agent.HMSAgent;
import com.huawei.android.hms.agent.hwid.handler.SignInHandler;
import com.huawei.ardr.AppTestBase;
import com.huawei.ardr.entity.ArClassesInfo;
import com.huawei.ardr.entity.ArExampleInfo;
import com.huawei.ardr.entity.BannerInfo;
import com.huawei.ardr.entity.CheckVersionResultEnyity;
import com.huawei.ardr.entity.CommendationInfo;
import com.huawei.ardr.entity.ContentEntity;
import com.huawei.ardr.entity.ListContent;
import com.huawei.ardr.entity.PaperEntity;
import com.huawei.ardr.entity.PictureBookInfo;
import com.huawei.ardr.entity.ProductInfo;
import com.huawei.ardr.entity.QuestionEnyity;
import com.huawei.ardr.entity.QuestionResult;
import com.huawei.ardr.entity.UserInfo;
import com.huawei.ardr.http.HttpManager;
import com.huawei.hms.support.api.hwid.SignInHuaweiId;

import org.junit.Test;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

import okhttp3.Dispatcher;
import okhttp3.OkHttpClient;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The managers against the stand-in server: what each hands on, and how posted actions change
 * later answers.
 */
public class ManagersTest extends AppTestBase {

    /** Signs in as the app does and keeps the openId as the user id (MainActivityNew.signIn). */
    private static String signIn() throws Exception {
        // Got here only holds the sign-in answer, so waitUntil can wait for it.
        final Got<String> id = new Got<>();
        HMSAgent.Hwid.signIn(true, new SignInHandler() {
            @Override
            public void onResult(int rtnCode, SignInHuaweiId result) {
                // Only return code 0 yields the openId; any other code records null, and that null
                // is then stored as the user id.
                id.fetchedData(rtnCode == 0 ? result.getOpenId() : null);
            }
        });
        waitUntil(id.answered(1));
        SettingManager.getInstance().setUserId(id.last());
        return id.last();
    }

    private static <T> T await(Got<T> got) throws Exception {
        waitUntil(got.answered(1));
        // Null when the answer was an error rather than a result.
        return got.results.isEmpty() ? null : got.last();
    }

    private static List<Integer> ids(List<ArExampleInfo> list) {
        List<Integer> ids = new ArrayList<>();
        for (ArExampleInfo info : list) {
            ids.add(info.getExampleId());
        }
        return ids;
    }

    @Test
    public void eachManagerHandsOnItsPayload() throws Exception {
        // All requests are sent before any is awaited, so their answers may arrive in any order.
        Got<List<ArClassesInfo>> classes = new Got<>();
        new ArClassesManager(classes).requestArClassList();
        Got<ArrayList<BannerInfo>> banners = new Got<>();
        BannerManager.getBannerList("1", banners);
        Got<ArrayList<BannerInfo>> noBanners = new Got<>();
        BannerManager.getBannerList("2", noBanners);
        Got<ArrayList<CommendationInfo>> goods = new Got<>();
        CommendationManager.getCommendationList(goods, "1");
        Got<ArrayList<CommendationInfo>> noGoods = new Got<>();
        CommendationManager.getCommendationList(noGoods, "2");
        Got<CheckVersionResultEnyity> older = new Got<>();
        new CheckVersionManager(older).checkUpdate("1");
        Got<CheckVersionResultEnyity> newest = new Got<>();
        new CheckVersionManager(newest).checkUpdate("2");
        Got<ContentEntity<UserInfo>> nobody = new Got<>();
        UserInfoManager.getUserInfo(nobody);

        assertEquals(3, await(classes).size());
        assertEquals(1, classes.last().get(0).getClassId());
        assertEquals(3, await(banners).size());
        assertEquals(3, banners.last().get(2).getBannerId());
        // an empty banner list is an error, so the home screen never starts an empty banner
        assertNull(await(noBanners));
        // The error path counts one error and still hides the loading view once.
        assertEquals(1, noBanners.errors);
        assertEquals(1, noBanners.hides);
        assertEquals("2001", await(goods).get(0).getItemId());
        assertEquals(2, goods.last().size());
        // An empty goods list, unlike an empty banner list, arrives as a result.
        assertTrue(await(noGoods).isEmpty());
        // the version check hands on the whole entity: "1" with the newer version, else "200"
        assertEquals("1", await(older).getResultCode());
        assertEquals("1.0.2", older.last().getContent().getVersionName());
        assertEquals("200", await(newest).getResultCode());
        assertNull(newest.last().getContent());
        // so does the user info, also when the server refuses
        assertEquals("401", await(nobody).getResultCode());
    }

    @Test
    public void arExampleListsFillModelDataByType() throws Exception {
        // modelData is static and shared between tests, so it is emptied before the checks below.
        DataCacheManger.modelData.clear();
        Got<List<ArExampleInfo>> sea = new Got<>();
        new ArExampleManager(sea).requestArExampleList("2");
        assertEquals("[8, 9]", ids(await(sea)).toString());
        assertEquals("2", sea.typeIds.get(0));

        Got<List<ArExampleInfo>> recommended = new Got<>();
        new ArExampleManager(recommended).requestRecommendArExampleList();
        // The recommended list mixes types and comes with an empty type id. Afterwards, modelData
        // holds each type's examples under its type id, for example 1 and 4 under "1".
        assertEquals("[1, 4, 8, 17]", ids(await(recommended)).toString());
        assertEquals("", recommended.typeIds.get(0));
        assertEquals("[1, 4]", ids(DataCacheManger.modelData.get("1")).toString());
        assertEquals("[8, 9]", ids(DataCacheManger.modelData.get("2")).toString());
        assertEquals("[17]", ids(DataCacheManger.modelData.get("3")).toString());
        // ExamResultInfoActivity looks an example up by an instance built from its id alone
        List<ArExampleInfo> list = DataCacheManger.modelData.get("2");
        // indexOf finds the entry only if ArExampleInfo.equals matches an instance that carries
        // nothing but the same example id.
        assertEquals("海豚", list.get(list.indexOf(new ArExampleInfo(9))).getChName());
    }

    @Test
    public void listsArePagedAndFilteredByRecommend() throws Exception {
        Got<List<ProductInfo>> first = new Got<>();
        ProductManager.getProductList(1, 4, first);
        Got<List<ProductInfo>> second = new Got<>();
        ProductManager.getProductList(2, 4, second);
        Got<ListContent<PictureBookInfo>> recommended = new Got<>();
        PictureBookManager.getRecommendPictureBookList(recommended);
        Got<ListContent<PictureBookInfo>> all = new Got<>();
        PictureBookManager.getAllPictureBookList(1, all);
        Got<ListContent<PictureBookInfo>> past = new Got<>();
        PictureBookManager.getAllPictureBookList(3, past);

        // With a page size of 4, page 1 holds 4 products and page 2 holds the 1 left, so there are
        // 5 in all.
        assertEquals(4, await(first).size());
        assertEquals(1, await(second).size());
        assertEquals("海洋动物贴纸", second.last().get(0).getProductName());
        assertEquals(4, await(recommended).getList().size());
        assertEquals(10, await(all).getList().size());
        assertEquals(12, all.last().getSize());
        // At 10 books per page, page 3 starts past the 12 books, so it is empty while getSize
        // still reports 12.
        assertEquals(0, await(past).getList().size());
        assertEquals(12, past.last().getSize());
    }

    @Test
    public void pointsByTypeAndStarsShowInUserInfo() throws Exception {
        signIn();
        Got<ContentEntity<UserInfo>> before = new Got<>();
        UserInfoManager.getUserInfo(before);
        int points = await(before).getContent().getTotalIntegrals();
        int stars = before.last().getContent().getTotalStars();

        // register once, sign once a day, the others each time; an exam adds its stars
        String[][] posts = {{"0", ""}, {"0", ""}, {"1", ""}, {"1", ""}, {"2", ""}, {"3", "3"}, {"4", ""}};
        // Expected gain for each post, in order: registering adds 100 then 0, signing adds 10 then
        // 0 on the same day, type 2 adds 5, the exam with 3 stars adds 20, and type 4 adds 10;
        // that is 145 in all.
        int[] added = {100, 0, 10, 0, 5, 20, 10};
        for (int i = 0; i < posts.length; i++) {
            Got<ContentEntity<Integer>> change = new Got<>();
            IntegralManager.changeIntegrals(posts[i][0], posts[i][1], change);
            points += added[i];
            // The post type serves as the failure message, and each change returns the new running
            // total.
            assertEquals(posts[i][0], Integer.valueOf(points), await(change).getContent());
        }

        Got<ContentEntity<UserInfo>> after = new Got<>();
        UserInfoManager.getUserInfo(after);
        assertEquals(points, await(after).getContent().getTotalIntegrals());
        // Only the exam post carried stars, so the total rises by its 3.
        assertEquals(stars + 3, after.last().getContent().getTotalStars());
    }

    @Test
    public void savedExamShowsInHistoryAndDetail() throws Exception {
        String user = signIn();
        Got<ContentEntity<ArrayList<QuestionEnyity>>> paper = new Got<>();
        ExamManager.getExaminationPaper(paper);
        List<QuestionEnyity> questions = await(paper).getContent();
        // as ExaminingActivity posts it: the first answered right, the second wrong
        QuestionEnyity q0 = questions.get(0);
        QuestionEnyity q1 = questions.get(1);
        List<QuestionResult> results = new ArrayList<>();
        results.add(new QuestionResult(String.valueOf(q0.getSubjectid()), q0.getAnswer(), "1"));
        // The second answer always differs from the right one: B when the right answer is A, and A
        // otherwise.
        results.add(new QuestionResult(String.valueOf(q1.getSubjectid()), "A".equals(q1.getAnswer()) ? "B" : "A", "0"));
        Map<String, String> param = new HashMap<>();
        param.put("score", "1");
        param.put("description", "继续加油");
        param.put("userid", user);
        // The results travel as one JSON string under result.
        param.put("result", new Gson().toJson(results));
        Got<ContentEntity<Integer>> saved = new Got<>();
        ExamManager.savePaperResult(param, saved);
        // The save answers with the new paper's id, which the history and detail requests then
        // use.
        String id = String.valueOf(await(saved).getContent());

        Got<ContentEntity<ArrayList<PaperEntity>>> history = new Got<>();
        ExamManager.getExamHistory(user, history);
        Got<ContentEntity<ArrayList<PaperEntity>>> othersHistory = new Got<>();
        ExamManager.getExamHistory("someone-else", othersHistory);
        Got<ContentEntity<ArrayList<QuestionEnyity>>> detail = new Got<>();
        ExamManager.getPaperInfo(id, detail);
        Got<ContentEntity<ArrayList<QuestionEnyity>>> noDetail = new Got<>();
        ExamManager.getPaperInfo("999", noDetail);

        // The saved paper is the first history entry, and it has score 1.
        assertEquals(id, await(history).getContent().get(0).getExaminationId());
        assertEquals(1, history.last().getContent().get(0).getScore());
        // History is kept per user, so another id gets an empty list.
        assertTrue(await(othersHistory).getContent().isEmpty());
        List<QuestionEnyity> answered = await(detail).getContent();
        assertEquals(2, answered.size());
        assertEquals(q0.getSubjectid(), answered.get(0).getSubjectid());
        assertEquals(q0.getExampleid(), answered.get(0).getExampleid());
        assertEquals("1", answered.get(0).getResult());
        assertEquals("0", answered.get(1).getResult());
        // The answer time holds a space, as between a date and a time.
        assertTrue(answered.get(0).getAnswerTime().contains(" "));
        // a missing paper comes back whole, for the caller to check
        assertEquals("404", await(noDetail).getResultCode());
    }

    @Test
    public void coinsAreHandedOnOncePerUser() throws Exception {
        String user = signIn();
        Got<String> first = new Got<>();
        new HuabiManager(first).getHuabi(user, "uid");
        assertEquals("恭喜你获得100花币", await(first));

        Got<String> again = new Got<>();
        // A second claim by the same user gets no result, so it cannot be awaited; the other
        // user's answer and settle show when the calls are over.
        new HuabiManager(again).getHuabi(user, "uid");
        Got<String> other = new Got<>();
        new HuabiManager(other).getHuabi("another-user", "uid2");
        assertEquals("恭喜你获得100花币", await(other));
        settle();
        // No result arrived for the repeated claim, even after every call finished and the main
        // looper ran.
        assertTrue(again.results.isEmpty());
    }

    /** Waits until HttpManager has no call left and runs what they posted to the main thread. */
    private static void settle() throws Exception {
        // Reads HttpManager's private static client by reflection to reach its dispatcher.
        Field f = HttpManager.class.getDeclaredField("sClient");
        f.setAccessible(true);
        final Dispatcher d = ((OkHttpClient) f.get(null)).dispatcher();
        waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Running and queued calls both count, so a call still waiting for a thread keeps
                // the wait going.
                return d.runningCallsCount() + d.queuedCallsCount() == 0;
            }
        });
        // Runs the callbacks that those calls posted to the main looper.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
