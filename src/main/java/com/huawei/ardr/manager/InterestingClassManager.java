/*
 * Fetches pages of interesting-class entries from AppConfigManager.getInterestingClassList() and
 * delivers them to a DefaultInterface. The two public entry points only pick the paging and
 * recommend values from Constants and funnel into one private request method. That method shows
 * loading and POSTs currPage, pageSize and recommend as strings. When the result code is "200" it
 * hands the ListContent of InterestingClassInfo to fetchedData. The loading indicator is hidden on
 * every reply and error path, after the data or error has been delivered.
 */
package com.huawei.ardr.manager;

import com.huawei.ardr.constant.Constants;
import com.huawei.ardr.entity.ContentEntity;
import com.huawei.ardr.entity.InterestingClassInfo;
import com.huawei.ardr.entity.ListContent;
import com.huawei.ardr.http.HttpManager;
import com.huawei.ardr.interfaces.DefaultInterface;
import com.huawei.ardr.utils.LogUtil;

import java.util.HashMap;

import okhttp3.Request;

/**
 * 趣味课堂接口
 */

public class InterestingClassManager {

    // 获取推荐趣味课堂列表
    public static void getRecommendInterestingClassList(DefaultInterface callBack) {
        getInterestingClassList(Constants.RECOMMEND_CURRPAGE, Constants.RECOMMEND_PAGESIZE, Constants.IS_RECOMMEND, callBack);
    }


    // 获取所有趣味课堂列表
    public static void getAllInterestingClassList(int currPage, DefaultInterface callBack) {
        // The page number becomes a string by concatenation, e.g. 3 becomes "3". No range check is
        // made, so page numbering follows whatever the server expects.
        getInterestingClassList("" + currPage, Constants.ALL_PAGESIZE, Constants.NO_RECOMMEND, callBack);
    }

    private static void getInterestingClassList(String currPage, String pageSize, String recommend, DefaultInterface callBack) {
        callBack.showLoading();
        String url = AppConfigManager.getInterestingClassList();
        LogUtil.i("趣味课堂列表： url:" + url);
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("currPage", currPage);
        params.put("pageSize", pageSize);
        params.put("recommend", recommend);
        HttpManager.postAsyn(url, new HttpManager.ResultCallback<ContentEntity<ListContent<InterestingClassInfo>>>() {

            @Override
            public void onError(Request request, Exception e) {
                LogUtil.i("---onError--" + e.getLocalizedMessage());
                // onError is called before hideLoading here and in onResponse, so the view sees
                // the error or data while the indicator is still showing.
                callBack.onError();
                callBack.hideLoading();
            }

            @Override
            public void onResponse(ContentEntity<ListContent<InterestingClassInfo>> response) {
                LogUtil.i("--onResponser--" + response.getResultCode());
                if ("200".equals(response.getResultCode())) {
                    callBack.fetchedData(response.getContent());
                } else {
                    callBack.onError();
                }
                callBack.hideLoading();
            }
        }, params);
    }

    /**
     * 获取列表，测试用
     */
    public static void getInterestingClassTest() {
        String url = AppConfigManager.getInterestingClassList();
        LogUtil.i("趣味课堂列表： url:" + url);
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("currPage", "1");
        params.put("pageSize", "10");
        params.put("recommend", "");
        // Test request with fixed page 1, size 10 and an empty recommend value; the raw reply is
        // only logged.
        HttpManager.postAsyn(url, new HttpManager.ResultCallback<Object>() {

            @Override
            public void onError(Request request, Exception e) {
                LogUtil.i("---onError--" + e.getLocalizedMessage());
            }

            @Override
            public void onResponse(Object response) {
                LogUtil.e("onResponse" + response.toString());
            }
        }, params);
    }
}
