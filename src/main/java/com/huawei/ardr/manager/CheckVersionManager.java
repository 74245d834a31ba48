/*
 * Sends the current version code to the server and passes the reply to the view given in the
 * constructor.
 */
package com.huawei.ardr.manager;

import com.huawei.ardr.entity.CheckVersionResultEnyity;
import com.huawei.ardr.http.HttpManager;
import com.huawei.ardr.interfaces.DefaultInterface;
import com.huawei.ardr.utils.LogUtil;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Request;

/**
 * 检查更新；fetchedData 收到整个 CheckVersionResultEnyity，resultCode "1" 表示有新版本
 */
public class CheckVersionManager {
    private final DefaultInterface mView;

    public CheckVersionManager(DefaultInterface mView) {
        this.mView = mView;
    }

    public void checkUpdate(String versionCode) {
        Map<String, String> params = new HashMap<>();
        // versionCode is sent as a string form field.
        params.put("versionCode", versionCode);
        String url = AppConfigManager.getCheckVersion();
        LogUtil.i("检查更新： url:" + url + "--versionCode " + versionCode);
        HttpManager.postAsyn(url, new HttpManager.ResultCallback<CheckVersionResultEnyity>() {

            @Override
            public void onError(Request request, Exception e) {
                LogUtil.i("---onError--" + e.getMessage());
                // Only transport, status or parse failures arrive here; no loading calls are made
                // around this request.
                mView.onError();
            }

            @Override
            public void onResponse(CheckVersionResultEnyity response) {
                LogUtil.i("onResponse----" + response.getResultCode());
                // Passed on whatever its result code, so the view alone decides whether an update
                // exists.
                mView.fetchedData(response);
            }
        }, params);
    }
}
