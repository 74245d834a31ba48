/*
 * Wraps four exam requests that share one flow: post shows the loading indicator and sends a form
 * post, and ExamCallback hides it and forwards the parsed reply or the error. Each public method
 * differs only in its URL, its parameters and the ContentEntity type that its anonymous
 * ExamCallback names for parsing.
 */
package com.huawei.ardr.manager;

import com.huawei.ardr.entity.ContentEntity;
import com.huawei.ardr.entity.PaperEntity;
import com.huawei.ardr.entity.QuestionEnyity;
import com.huawei.ardr.http.HttpManager;
import com.huawei.ardr.interfaces.DefaultInterface;
import com.huawei.ardr.utils.LogUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Request;

/**
 * 考试：出题、交卷、历史、试卷详情。fetchedData 收到整个 ContentEntity，由调用方检查 resultCode
 */
public class ExamManager {

    // 获取试卷，content 为 ArrayList<QuestionEnyity>
    public static void getExaminationPaper(DefaultInterface callBack) {
        Map<String, String> params = new HashMap<>();
        // The user id comes from SettingManager at call time.
        params.put("userId", SettingManager.getInstance().getUserId());
        // The empty braces make the anonymous subclass whose generic superclass names the reply
        // type; ExamCallback is abstract, so it could not be created without them.
        post(AppConfigManager.getExaminationPaper(), params,
                new ExamCallback<ContentEntity<ArrayList<QuestionEnyity>>>(callBack) {
                });
    }

    // 交卷，参数由调用方给出（score, description, userid, result），content 为新试卷 id
    public static void savePaperResult(Map<String, String> param, DefaultInterface callBack) {
        // The caller's map is sent unchanged as form fields.
        post(AppConfigManager.savePaperResult(), param, new ExamCallback<ContentEntity<Integer>>(callBack) {
        });
    }

    // 考试历史，content 为 ArrayList<PaperEntity>
    public static void getExamHistory(String userId, DefaultInterface callBack) {
        Map<String, String> params = new HashMap<>();
        params.put("userId", userId);
        post(AppConfigManager.getExamHistory(), params,
                new ExamCallback<ContentEntity<ArrayList<PaperEntity>>>(callBack) {
                });
    }

    // 试卷详情，content 为带作答结果的 ArrayList<QuestionEnyity>
    public static void getPaperInfo(String examinationId, DefaultInterface callBack) {
        Map<String, String> params = new HashMap<>();
        params.put("examinationId", examinationId);
        post(AppConfigManager.getPaperInfo(), params,
                new ExamCallback<ContentEntity<ArrayList<QuestionEnyity>>>(callBack) {
                });
    }

    private static void post(String url, Map<String, String> params, ExamCallback<?> callback) {
        LogUtil.i("考试： url:" + url);
        // Shown before the request is queued; ExamCallback hides it on both outcomes, so each call
        // pairs one show with one hide.
        callback.mCallBack.showLoading();
        HttpManager.postAsyn(url, callback, params);
    }

    /**
     * 先关闭加载框再回调；子类须为匿名类，以便 HttpManager 读出泛型类型
     */
    private abstract static class ExamCallback<T> extends HttpManager.ResultCallback<T> {
        final DefaultInterface mCallBack;

        ExamCallback(DefaultInterface callBack) {
            mCallBack = callBack;
        }

        @Override
        public void onError(Request request, Exception e) {
            LogUtil.i("---onError--" + e.getMessage());
            mCallBack.hideLoading();
            mCallBack.onError();
        }

        @Override
        public void onResponse(T response) {
            mCallBack.hideLoading();
            // Passes the whole ContentEntity, so a non-success code still reaches fetchedData.
            mCallBack.fetchedData(response);
        }
    }
}
