/*
 * Sends GET, form and multipart requests through one shared OkHttp client and turns each reply
 * into the callback's type parameter. Every request ends in enqueue. Its background callback
 * checks the status, reads the body and parses it with Gson, or hands back the raw string when the
 * type is Object. Success and failure are then posted to the main-thread handler, so onResponse
 * and onError run on the main thread.
 */
package com.huawei.ardr.http;

import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * 网络请求：OkHttp 异步调用，Gson 解析为回调的泛型类型，回调在主线程执行
 */
public class HttpManager {
    /**
     * Shared by all requests; connecting may take up to 15 seconds and each read up to 30 before
     * the call fails into onError.
     */
    private static final OkHttpClient sClient = new OkHttpClient.Builder()
            .connectTimeout(15, TimeUnit.SECONDS)
            .readTimeout(30, TimeUnit.SECONDS)
            .build();
    private static final Gson sGson = new Gson();
    private static final Handler sHandler = new Handler(Looper.getMainLooper());

    private HttpManager() {
    }

    public static <T> void getAsyn(String url, ResultCallback<T> callback) {
        try {
            enqueue(new Request.Builder().url(url).get().build(), callback);
        } catch (IllegalArgumentException e) {
            // An invalid URL makes Request.Builder throw; the caller still gets onError on the
            // main thread, with a null request.
            sendError(callback, null, e);
        }
    }

    // 表单提交
    public static <T> void postAsyn(String url, ResultCallback<T> callback, Map<String, String> params) {
        FormBody.Builder builder = new FormBody.Builder();
        for (Map.Entry<String, String> entry : params.entrySet()) {
            // params must not be null; a null value is sent as an empty string rather than passed
            // to the builder.
            builder.add(entry.getKey(), entry.getValue() == null ? "" : entry.getValue());
        }
        post(url, builder.build(), callback);
    }

    // multipart 提交，file 可为空，文件字段名为 "file"
    public static <T> void postAsyn(String url, ResultCallback<T> callback, Map<String, String> params, File file) {
        // A multipart body with no parts cannot be built, so this case falls back to an empty form
        // post.
        if (file == null && params.isEmpty()) {
            postAsyn(url, callback, params);
            return;
        }
        MultipartBody.Builder builder = new MultipartBody.Builder().setType(MultipartBody.FORM);
        for (Map.Entry<String, String> entry : params.entrySet()) {
            builder.addFormDataPart(entry.getKey(), entry.getValue() == null ? "" : entry.getValue());
        }
        if (file != null) {
            builder.addFormDataPart("file", file.getName(),
                    RequestBody.create(MediaType.parse("application/octet-stream"), file));
        }
        post(url, builder.build(), callback);
    }

    private static <T> void post(String url, RequestBody body, ResultCallback<T> callback) {
        try {
            enqueue(new Request.Builder().url(url).post(body).build(), callback);
        } catch (IllegalArgumentException e) {
            sendError(callback, null, e);
        }
    }

    private static <T> void enqueue(Request request, final ResultCallback<T> callback) {
        sClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                sendError(callback, call.request(), e);
            }

            @Override
            public void onResponse(Call call, Response response) {
                try {
                    // A non-2xx status and a missing or empty body all become exceptions, so they
                    // reach onError through the catch below.
                    if (!response.isSuccessful()) {
                        throw new IOException("HTTP " + response.code());
                    }
                    String body = response.body() == null ? null : response.body().string();
                    if (body == null || body.isEmpty()) {
                        throw new IOException("empty body");
                    }
                    Object result;
                    // Object means the callback subclass gave no type argument or gave Object; the
                    // body string is then passed on unparsed.
                    if (callback.mType == Object.class) {
                        result = body;
                    } else {
                        result = sGson.fromJson(body, TypeToken.get(callback.mType).getType());
                    }
                    // Gson can yield null here; turning that into an error means onResponse never
                    // receives null.
                    if (result == null) {
                        throw new IOException("null body");
                    }
                    sendSuccess(callback, result);
                } catch (Exception e) {
                    sendError(callback, call.request(), e);
                } finally {
                    response.close();
                }
            }
        });
    }

    @SuppressWarnings("unchecked")
    private static <T> void sendSuccess(final ResultCallback<T> callback, final Object result) {
        sHandler.post(new Runnable() {
            @Override
            public void run() {
                // The cast is unchecked: result was parsed into mType, or is the String when mType
                // is Object.
                callback.onResponse((T) result);
            }
        });
    }

    private static void sendError(final ResultCallback<?> callback, final Request request, final Exception e) {
        sHandler.post(new Runnable() {
            @Override
            public void run() {
                callback.onError(request, e);
            }
        });
    }

    /**
     * 请求回调；T 由匿名子类的泛型父类得到，T 为 Object 时返回原始字符串
     */
    public static abstract class ResultCallback<T> {
        final Type mType;

        public ResultCallback() {
            // The generic superclass carries a type argument only for a subclass that names one:
            // new ResultCallback<UserInfo>() {} gives UserInfo, while a raw anonymous subclass
            // gives Object.class.
            Type superclass = getClass().getGenericSuperclass();
            if (superclass instanceof ParameterizedType) {
                mType = ((ParameterizedType) superclass).getActualTypeArguments()[0];
            } else {
                mType = Object.class;
            }
        }

        public abstract void onError(Request request, Exception e);

        public abstract void onResponse(T response);
    }
}
