/*
 * Tests HttpManager and DownloadManager against the test server, mostly through the app's
 * managers, with Got or Fails recording each callback. It checks that nested generic types are
 * parsed into the callback's type. It also checks that a 404, an HTML body and a refused
 * connection all reach onError on the main thread. Feedback is posted both with and without a
 * file. A download must write the file, report progress, and end in onResponse or onError.
 */
package com.huawei.ardr.http;

import android.os.Looper;

import com.huawei.ardr.AppTestBase;
import com.huawei.ardr.entity.CheckVersionResultEnyity;
import com.huawei.ardr.entity.ContentEntity;
import com.huawei.ardr.entity.ListContent;
import com.huawei.ardr.entity.MuiscInfo;
import com.huawei.ardr.entity.QuestionEnyity;
import com.huawei.ardr.manager.AppConfigManager;
import com.huawei.ardr.manager.ArClassesManager;
import com.huawei.ardr.manager.CheckVersionManager;
import com.huawei.ardr.manager.ExamManager;
import com.huawei.ardr.manager.FeedbackManager;
import com.huawei.ardr.manager.Got;
import com.huawei.ardr.manager.MuiscManager;
import com.huawei.ardr.utils.PreferenceUtil;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import okhttp3.Request;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * HttpManager and DownloadManager against the stand-in server, mostly through the app's managers.
 */
public class HttpManagerTest extends AppTestBase {

    /** Expects onError; records what arrives and whether it came on the main thread. */
    abstract static class Fails<T> extends HttpManager.ResultCallback<T> {
        /**
         * Each response or exception in arrival order; its size counts answers of either kind.
         */
        final List<Object> got = new ArrayList<>();
        boolean offMain;

        @Override
        public void onError(Request request, Exception e) {
            // Only onError marks the thread, and |= keeps a single off-thread call visible after
            // later main-thread calls.
            offMain |= Looper.myLooper() != Looper.getMainLooper();
            got.add(e);
        }

        @Override
        public void onResponse(T response) {
            got.add(response);
        }
    }

    @Test
    public void nestedGenericBodiesParseIntoTheCallbackTypes() throws Exception {
        Got<ListContent<MuiscInfo>> songs = new Got<>();
        MuiscManager.getAllMuiscList(1, songs);
        Got<ContentEntity<ArrayList<QuestionEnyity>>> paper = new Got<>();
        ExamManager.getExaminationPaper(paper);
        // Both requests are sent before either is awaited, so they run at the same time.
        waitUntil(songs.answered(1));
        waitUntil(paper.answered(1));

        MuiscInfo song = songs.last().getList().get(0);
        assertEquals("小星星", song.getName());
        // getSize is the total count, 12, not the length of the page held in getList.
        assertEquals(12, songs.last().getSize());
        // ExamManager's callbacks subclass a generic subclass of ResultCallback
        QuestionEnyity q = paper.last().getContent().get(0);
        assertEquals(10, paper.last().getContent().size());
        assertTrue(q.getSubjectid() > 200 && q.getStem().length() > 0);
        assertFalse(songs.offMain || paper.offMain);
        // hideLoading ran exactly once for each request.
        assertEquals(1, songs.hides);
        assertEquals(1, paper.hides);
    }

    @Test
    public void failuresReachOnErrorOnTheMainThread() throws Exception {
        // a 404, even where the raw body is wanted; and an HTML page where JSON is expected
        Fails<Object> missing = new Fails<Object>() {
        };
        // Fails is abstract, so each callback here is an anonymous subclass; its generic
        // superclass keeps the type argument, such as Object for the raw body.
        HttpManager.getAsyn(AppConfigManager.getSongsPath() + "99", missing);
        Fails<ContentEntity<String>> html = new Fails<ContentEntity<String>>() {
        };
        HttpManager.getAsyn(AppConfigManager.getPIcPath() + "1", html);
        waitUntil(got(missing, 1));
        waitUntil(got(html, 1));
        assertTrue(missing.got.get(0) instanceof Exception);
        assertTrue(html.got.get(0) instanceof Exception);
        assertFalse(missing.offMain || html.offMain);

        // connection refused, through a manager
        ServerSocket socket = new ServerSocket(0);
        // Port 0 makes the system pick a free port, and closing the socket right away leaves a
        // port where connections are refused.
        int closed = socket.getLocalPort();
        socket.close();
        // Later requests read the saved address, so the manager below goes to the closed port.
        PreferenceUtil.saveValue(RuntimeEnvironment.getApplication(), "ardrConfig", "serverAddress",
                "http://127.0.0.1:" + closed + "/");
        Got<Object> classes = new Got<>();
        new ArClassesManager(classes).requestArClassList();
        waitUntil(classes.answered(1));
        // The refused connection counts as one error and no result.
        assertEquals(1, classes.errors);
        assertFalse(classes.offMain);
    }

    /**
     * Condition for waitUntil: at least n answers of either kind.
     */
    private static Callable<Boolean> got(final Fails<?> cb, final int n) {
        return new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return cb.got.size() >= n;
            }
        };
    }

    @Test
    public void feedbackPostsMultipartWithAndWithoutFile() throws Exception {
        // A 1234-byte file of zeros serves as the attachment, and the reply names its size.
        File zip = new File(RuntimeEnvironment.getApplication().getCacheDir(), "log.zip");
        FileOutputStream out = new FileOutputStream(zip);
        out.write(new byte[1234]);
        out.close();
        Got<String> withFile = new Got<>();
        new FeedbackManager(withFile).submitFeedback("u1", "很好玩", "13800000000", zip);
        waitUntil(withFile.answered(1));
        assertTrue(withFile.last(), withFile.last().contains("附件1234字节"));

        Got<String> noFile = new Got<>();
        new FeedbackManager(noFile).submitFeedback("u1", "很好玩", "13800000000", null);
        waitUntil(noFile.answered(1));
        assertTrue(noFile.last(), noFile.last().startsWith("已收到") && !noFile.last().contains("附件"));
        // The loading view is hidden once on the path without a file as well.
        assertEquals(1, noFile.hides);
    }

    @Test
    public void updateFileDownloadsIntoTheFolder() throws Exception {
        Got<CheckVersionResultEnyity> check = new Got<>();
        new CheckVersionManager(check).checkUpdate("1");
        waitUntil(check.answered(1));
        // Version check "1" is answered with the newer version. Its relative download path is
        // joined to the update address, and the expected size comes from the fileSize string.
        String url = AppConfigManager.getUpdateAddress() + check.last().getContent().getDownloadUrl();
        int size = Integer.parseInt(check.last().getContent().getFileSize());

        final File dir = new File(RuntimeEnvironment.getApplication().getCacheDir(), "download");
        // Holds total and current from the last onProgress call; an array lets the anonymous
        // callback write them.
        final double[] progress = new double[2];
        final List<Object> done = new ArrayList<>();
        DownloadManager.ResultCallback cb = new DownloadManager.ResultCallback() {
            @Override
            public void onError(Request request, Exception e) {
                done.add(e);
            }

            @Override
            public void onResponse(Object response) {
                done.add(response);
            }

            @Override
            public void onProgress(double total, double current) {
                progress[0] = total;
                progress[1] = current;
            }
        };
        DownloadManager.downloadFile(url, dir.getPath(), cb);
        Callable<Boolean> finished = new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return !done.isEmpty();
            }
        };
        waitUntil(finished);
        File apk = new File(dir, DownloadManager.getInstance().getFileName());
        // The answer's string form is the saved file's absolute path.
        assertEquals(apk.getAbsolutePath(), done.get(0).toString());
        assertEquals(size, apk.length());
        // With a delta of 0, the last progress call must report the full size as both total and
        // current.
        assertEquals(size, progress[0], 0);
        assertEquals(size, progress[1], 0);

        // The same callback is reused, so done is cleared and finished waits for the next answer.
        done.clear();
        File other = new File(RuntimeEnvironment.getApplication().getCacheDir(), "other");
        DownloadManager.downloadFile(url + ".missing", other.getPath(), cb);
        waitUntil(finished);
        assertTrue(done.get(0) instanceof Exception);
        // A failed download leaves no file under the download name in its folder.
        assertFalse(new File(other, DownloadManager.getInstance().getFileName()).exists());
    }
}
