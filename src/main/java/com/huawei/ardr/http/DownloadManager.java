/*
 * Downloads one file over HTTP into a given directory, always under the same file name, and
 * reports progress, success and failure. downloadFile hands the work to the single lazily created
 * instance, whose OkHttp call runs off the main thread. save streams the body to disk. Every
 * callback is posted to the same main-thread handler, so progress, then the final path or the
 * error, arrive there in the order they were posted.
 */
package com.huawei.ardr.http;

import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * 安装包下载：保存为 目录/getFileName()，进度以字节回调，回调在主线程执行
 */
public class DownloadManager {
    private static final String FILE_NAME = "ardr_update.apk";
    private static DownloadManager sInstance;
    private final OkHttpClient mClient = new OkHttpClient();
    private final Handler mHandler = new Handler(Looper.getMainLooper());

    private DownloadManager() {
    }

    /**
     * synchronized so two threads calling at once cannot create two instances.
     */
    public static synchronized DownloadManager getInstance() {
        if (sInstance == null) {
            sInstance = new DownloadManager();
        }
        return sInstance;
    }

    public String getFileName() {
        return FILE_NAME;
    }

    public static void downloadFile(String url, String destDir, ResultCallback callback) {
        getInstance().download(url, destDir, callback);
    }

    private void download(String url, final String destDir, final ResultCallback callback) {
        final Request request;
        try {
            request = new Request.Builder().url(url).build();
        } catch (IllegalArgumentException e) {
            // A malformed URL makes the builder throw; the error is still delivered on the main
            // thread, with a null request.
            sendError(callback, null, e);
            return;
        }
        mClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                sendError(callback, request, e);
            }

            @Override
            public void onResponse(Call call, Response response) {
                File file = new File(destDir, getFileName());
                try {
                    ResponseBody body = response.body();
                    // A non-2xx status or a missing body becomes an IOException, so it takes the
                    // same path as a write failure.
                    if (!response.isSuccessful() || body == null) {
                        throw new IOException("HTTP " + response.code());
                    }
                    save(body, file, callback);
                    final String path = file.getAbsolutePath();
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onResponse(path);
                        }
                    });
                } catch (IOException e) {
                    // The target path is fixed, so this removes the partial file, or an earlier
                    // download at that path when the status was bad.
                    file.delete();
                    sendError(callback, request, e);
                } finally {
                    // Closing in finally releases the connection on success and on every error.
                    response.close();
                }
            }
        });
    }

    private void save(ResponseBody body, File file, final ResultCallback callback) throws IOException {
        File dir = file.getParentFile();
        if (!dir.exists() && !dir.mkdirs()) {
            throw new IOException("cannot create " + dir);
        }
        // contentLength is -1 when the server sends no length, and callers then get -1 as total.
        final double total = body.contentLength();
        InputStream in = body.byteStream();
        OutputStream out = new FileOutputStream(file);
        try {
            byte[] buffer = new byte[8192];
            long current = 0;
            int len;
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
                current += len;
                // A final copy is needed for the runnable. current grows by at most 8192 per read,
                // so a 20000-byte body gives at least three progress calls, the last with 20000.
                final double done = current;
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onProgress(total, done);
                    }
                });
            }
        } finally {
            out.close();
            in.close();
        }
    }

    private void sendError(final ResultCallback callback, final Request request, final Exception e) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                callback.onError(request, e);
            }
        });
    }

    public interface ResultCallback {
        void onError(Request request, Exception e);

        // response：保存文件的绝对路径
        void onResponse(Object response);

        // total、current 单位为字节
        void onProgress(double total, double current);
    }
}
