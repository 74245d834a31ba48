/*
 * Fetches the AR class list from the server and reports it to the view given in the constructor,
 * through HttpManager's main-thread callbacks.
 */
package com.huawei.ardr.manager;

import com.huawei.ardr.entity.ArClassesResultEntity;
import com.huawei.ardr.http.HttpManager;
import com.huawei.ardr.interfaces.ArClassesInterface;
import com.huawei.ardr.utils.LogUtil;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Request;

/**
 * AR 类别列表
 */
public class ArClassesManager {
    private final ArClassesInterface mView;

    public ArClassesManager(ArClassesInterface mView) {
        this.mView = mView;
    }

    // 获取类别列表；成功时交给 view 的是 List<ArClassesInfo>，空列表也按错误处理
    public void requestArClassList() {
        // Empty map: the request goes out as a form post with no fields.
        Map<String, String> params = new HashMap<>();
        String url = AppConfigManager.getArClassList();
        LogUtil.i("AR类别列表： url:" + url);
        HttpManager.postAsyn(url, new HttpManager.ResultCallback<ArClassesResultEntity>() {

            @Override
            public void onError(Request request, Exception e) {
                LogUtil.i("---onError--" + e.getMessage());
                // Every failure kind ends in the same error call, without its cause.
                mView.onArClassesError();
            }

            @Override
            public void onResponse(ArClassesResultEntity response) {
                // The constant comes first in equals, so a null result code counts as failure;
                // transport and parse errors take the onError path above instead.
                if ("200".equals(response.getResultCode()) && response.getContent() != null
                        && !response.getContent().isEmpty()) {
                    mView.getArClassesList(response.getContent());
                } else {
                    LogUtil.i("Error-------" + response.getResultCode());
                    mView.onArClassesError();
                }
            }
        }, params);
    }
}
