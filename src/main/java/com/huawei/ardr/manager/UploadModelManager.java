/*
 * Uploads a model file along with user id, type, model name and mail address through
 * HttpManager.postAsyn, and reports the result to the DefaultInterface given at construction.
 * Success requires a non-null UploadResult whose result code is the string "200"; its content goes
 * to fetchedData.
 */
package com.huawei.ardr.manager;

import com.huawei.ardr.entity.UploadResult;
import com.huawei.ardr.http.HttpManager;
import com.huawei.ardr.interfaces.DefaultInterface;
import com.huawei.ardr.utils.LogUtil;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Request;

/**
 * 上传模型逻辑类
 */
public class UploadModelManager {
    /**
     * Receives showLoading before each upload and one of onError or fetchedData after it.
     */
    private final DefaultInterface mView;

    public UploadModelManager(DefaultInterface iView) {
        this.mView = iView;
    }

    /**
     * 上传模型
     *
     * @param uid          用户id
     * @param type         类型
     * @param modelName    模型名
     * @param file         模型文件
     * @param emailAddress 邮箱地址
     */
    public void uploadModel(String uid, String type, String modelName, File file, String emailAddress) {
        Map<String, String> paramsMap = new HashMap<>();
        paramsMap.put("userId", uid);
        paramsMap.put("type", type);
        paramsMap.put("modelName", modelName);
        paramsMap.put("mailAddress", emailAddress);
        mView.showLoading();
        String path = "";
        LogUtil.i("uploadModel-url:" + path);
        HttpManager.postAsyn(path, new HttpManager.ResultCallback<UploadResult>(){
            @Override
            public void onError(Request request, Exception e) {
                LogUtil.i("  mView.onError();" + e.getMessage());
                // Neither path calls hideLoading; only onError or fetchedData tells the view the
                // request is finished.
                mView.onError();
            }

            @Override
            public void onResponse(UploadResult response) {
                LogUtil.i("uploadModel-url:onResponse");
                // A null response and a non-"200" code both end in onError.
                if (response == null) {
                    LogUtil.i("  mView.onError():null");
                    mView.onError();
                }else if ("200".equals(response.getResultCode())) {
                    mView.fetchedData(response.getContent());
                } else {
                    LogUtil.i("  mView.onError();");
                    mView.onError();
                }
            }
        }, paramsMap, file);
    }
}
