/*
 * Fetches the banner list for one scope and reports it through DefaultInterface, wrapping the
 * request in showLoading and hideLoading.
 */
package com.huawei.ardr.manager;

import com.huawei.ardr.entity.BannerInfo;
import com.huawei.ardr.entity.ContentEntity;
import com.huawei.ardr.http.HttpManager;
import com.huawei.ardr.interfaces.DefaultInterface;
import com.huawei.ardr.utils.LogUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Request;

/**
 * banner 列表
 */
public class BannerManager {

    // 获取 banner 列表；fetchedData 收到 ArrayList<BannerInfo>，空列表按错误处理
    public static void getBannerList(String scope, final DefaultInterface callBack) {
        // Called on the caller's thread before the request; the matching hideLoading runs on the
        // main thread once the request ends, success or not.
        callBack.showLoading();
        String url = AppConfigManager.getBannerList();
        LogUtil.i("banner列表： url:" + url);
        Map<String, String> params = new HashMap<>();
        // scope is sent as given; a null value becomes an empty string in HttpManager.
        params.put("scope", scope);
        HttpManager.postAsyn(url, new HttpManager.ResultCallback<ContentEntity<ArrayList<BannerInfo>>>() {

            @Override
            public void onError(Request request, Exception e) {
                LogUtil.i("---onError--" + e.getMessage());
                callBack.onError();
                // Here onError comes before hideLoading, the same order as on the success path.
                callBack.hideLoading();
            }

            @Override
            public void onResponse(ContentEntity<ArrayList<BannerInfo>> response) {
                // Constant-first equals makes a null result code a failure too.
                if ("200".equals(response.getResultCode()) && response.getContent() != null
                        && !response.getContent().isEmpty()) {
                    callBack.fetchedData(response.getContent());
                } else {
                    callBack.onError();
                }
                callBack.hideLoading();
            }
        }, params);
    }
}
