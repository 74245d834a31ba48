/*
 * Reads and changes the current user's integral value on the server through static POST helpers.
 * Both requests take the user id from the SettingManager singleton at call time, so they send an
 * empty id if none has been stored. Replies go to the given DefaultInterface unchanged: the whole
 * ContentEntity<Integer> is passed to fetchedData without checking its result code, and only
 * transport errors reach onError.
 */
package com.huawei.ardr.manager;

import android.text.TextUtils;

import com.huawei.ardr.entity.ContentEntity;
import com.huawei.ardr.http.HttpManager;
import com.huawei.ardr.interfaces.DefaultInterface;

import java.util.HashMap;

import okhttp3.Request;

/**
 * 玩客值获取和变更
 */

public class IntegralManager {

    /**
     * 获取玩客值
     * @param callback 回调
     */
    public static void getIntegral(final DefaultInterface callback){
        HashMap<String,String> param=new HashMap<String,String>();
        param.put("userId",SettingManager.getInstance().getUserId());
        String url= AppConfigManager.getIntegral();
        HttpManager.postAsyn(url, new HttpManager.ResultCallback<ContentEntity<Integer>>(){

            @Override
            public void onError(Request request, Exception e) {
                callback.onError();
            }

            @Override
            public void onResponse(ContentEntity<Integer> response) {
                callback.fetchedData(response);
            }
        },param);
    }

    /**
     * 变更积分
     * @param type   积分类型
     * @param callback 回调
     */
    public static void changeIntegrals(String type,final  DefaultInterface callback){
        // Delegates with an empty score, which the three-argument overload treats as absent, so no
        // testScore field is sent.
        changeIntegrals(type,"",callback);
    }

    /**
     * 变更积分
     * @param type   积分类型
     * @param stars  做题得分，为空时不传
     * @param callback 回调
     */
    public static void changeIntegrals(String type,String stars, final  DefaultInterface callback){
        HashMap<String,String> param=new HashMap<String,String>();
        param.put("userId",SettingManager.getInstance().getUserId());
        param.put("integralsTypeId",type);
        // TextUtils.isEmpty covers both null and "". For example, stars "3" adds testScore=3,
        // while null or "" leaves the field out.
        if(!TextUtils.isEmpty(stars)){
            param.put("testScore",stars);
        }

        String url= AppConfigManager.changeIntegrals();
        HttpManager.postAsyn(url, new HttpManager.ResultCallback<ContentEntity<Integer>>(){

            @Override
            public void onError(Request request, Exception e) {
                callback.onError();
            }

            @Override
            public void onResponse(ContentEntity<Integer> response) {
                callback.fetchedData(response);
            }
        },param);
    }

}
