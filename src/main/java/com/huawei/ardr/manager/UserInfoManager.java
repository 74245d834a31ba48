/*
 * Fetches the current user's details for the user id held by SettingManager and passes the reply
 * straight to the callback.
 */
package com.huawei.ardr.manager;

import com.huawei.ardr.entity.ContentEntity;
import com.huawei.ardr.entity.UserInfo;
import com.huawei.ardr.http.HttpManager;
import com.huawei.ardr.interfaces.DefaultInterface;
import com.huawei.ardr.utils.LogUtil;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Request;

/**
 * 当前用户信息；fetchedData 收到整个 ContentEntity<UserInfo>，由调用方检查 resultCode
 */
public class UserInfoManager {

    public static void getUserInfo(final DefaultInterface callBack) {
        Map<String, String> params = new HashMap<>();
        params.put("userId", SettingManager.getInstance().getUserId());
        String url = AppConfigManager.getUserInfo();
        LogUtil.i("用户信息： url:" + url);
        HttpManager.postAsyn(url, new HttpManager.ResultCallback<ContentEntity<UserInfo>>() {

            @Override
            public void onError(Request request, Exception e) {
                LogUtil.i("---onError--" + e.getMessage());
                // Only transport, status or parse failures land here; the callback gets no loading
                // calls.
                callBack.onError();
            }

            @Override
            public void onResponse(ContentEntity<UserInfo> response) {
                // No result code check here, so a failed lookup still reaches fetchedData.
                callBack.fetchedData(response);
            }
        }, params);
    }
}
