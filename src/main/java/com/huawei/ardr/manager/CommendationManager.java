/*
 * Fetches the goods recommended for one AR example and hands them to the view as soon as the
 * server answers.
 */
package com.huawei.ardr.manager;

import com.huawei.ardr.entity.CommendationInfo;
import com.huawei.ardr.entity.ContentEntity;
import com.huawei.ardr.http.HttpManager;
import com.huawei.ardr.interfaces.CommendationInterface;
import com.huawei.ardr.utils.LogUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Request;

/**
 * AR 实例的推荐商品
 */
public class CommendationManager {

    // 成功时交给 view 的是 ArrayList<CommendationInfo>
    public static void getCommendationList(final CommendationInterface view, String exampleId) {
        Map<String, String> params = new HashMap<>();
        // exampleId is the only form field; a null value is sent as an empty string.
        params.put("exampleId", exampleId);
        String url = AppConfigManager.getCommendationList();
        LogUtil.i("推荐商品列表： url:" + url + "--exampleId " + exampleId);
        HttpManager.postAsyn(url, new HttpManager.ResultCallback<ContentEntity<ArrayList<CommendationInfo>>>() {

            @Override
            public void onError(Request request, Exception e) {
                LogUtil.i("---onError--" + e.getMessage());
                // The exception is only logged; the view learns nothing of its cause.
                view.onCommendationError();
            }

            @Override
            public void onResponse(ContentEntity<ArrayList<CommendationInfo>> response) {
                // Only the result code is checked: a 200 reply with null or empty content still
                // goes to getCommendationData, so the view must handle both.
                if ("200".equals(response.getResultCode())) {
                    view.getCommendationData(response.getContent());
                } else {
                    view.onCommendationError();
                }
            }
        }, params);
    }
}
