/*
 * Wraps two asynchronous POSTs to grade endpoints whose URLs come from AppConfigManager, and
 * reports to a DefaultInterface callback. Each request calls showLoading, then fetchedData or
 * onError, then hideLoading. A reply counts as success only when it is non-null and its result
 * code is the string "200".
 */
package com.huawei.ardr.manager;

import android.text.TextUtils;

import com.huawei.ardr.entity.ContentEntity;
import com.huawei.ardr.entity.GradeEntity;
import com.huawei.ardr.http.HttpManager;
import com.huawei.ardr.interfaces.DefaultInterface;
import com.huawei.ardr.utils.LogUtil;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Request;

public class GradeManager {

    /**
     * 请求等级信息，包括分数
     */
    public static void getUserGrade(String userId, final DefaultInterface callBack) {
        // A null or empty userId fails at once, before showLoading, so no request is sent and
        // hideLoading is not called either.
        if (TextUtils.isEmpty(userId)) {
            callBack.onError();
            return;
        }
        callBack.showLoading();
        String url = AppConfigManager.getUserGrade();
        Map<String, String> map = new HashMap<>();
        map.put("userId", userId);
        HttpManager.postAsyn(url, new HttpManager.ResultCallback<ContentEntity<GradeEntity>>() {
            @Override
            public void onError(Request request, Exception e) {
                LogUtil.i("---onError--" + e.getLocalizedMessage());
                callBack.onError();
                callBack.hideLoading();
            }

            @Override
            public void onResponse(ContentEntity<GradeEntity> response) {
                // On success with null content, the string "new user" is passed instead of a
                // GradeEntity, so fetchedData must accept either type.
                if (response != null && "200".equals(response.getResultCode())) {
                    if(response.getContent() != null){
                        callBack.fetchedData(response.getContent());
                    }else {
                        callBack.fetchedData("new user");
                    }
                } else {
                    callBack.onError();
                }
                // Runs after both branches so loading always ends once a response arrives.
                callBack.hideLoading();
            }
        }, map);
    }

    /**
     * 保存用户星数
     *
     * @param userId 用户id
     * @param num    星数
     */
    public static void saveUserStars(String userId, String num, final DefaultInterface callBack) {
        // Unlike getUserGrade, userId is not checked here; num is sent as a string.
        callBack.showLoading();
        String url = AppConfigManager.saveUserStars();
        Map<String, String> map = new HashMap<>();
        map.put("userId", userId);
        map.put("num", num);
        HttpManager.postAsyn(url, new HttpManager.ResultCallback<ContentEntity<String>>() {
            @Override
            public void onError(Request request, Exception e) {
                LogUtil.i("---onError--" + e.getLocalizedMessage());
                callBack.onError();
                callBack.hideLoading();
            }

            @Override
            public void onResponse(ContentEntity<String> response) {
                if (response != null && "200".equals(response.getResultCode())) {
                    // Content is passed on as is and may be null.
                    callBack.fetchedData(response.getContent());
                } else {
                    callBack.onError();
                }
                callBack.hideLoading();
            }
        }, map);
    }
}
