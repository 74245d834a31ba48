/*
 * Requests picture-book lists from AppConfigManager.getPictureBookList() and reports them to a
 * DefaultInterface. Two public entry points choose paging values from Constants. One private
 * method shows loading, POSTs currPage, pageSize and recommend, and then calls fetchedData or
 * onError, followed by hideLoading. Each request is independent, and the class keeps no state
 * between them.
 */
package com.huawei.ardr.manager;

import com.huawei.ardr.constant.Constants;
import com.huawei.ardr.entity.ContentEntity;
import com.huawei.ardr.entity.ListContent;
import com.huawei.ardr.entity.PictureBookInfo;
import com.huawei.ardr.http.HttpManager;
import com.huawei.ardr.interfaces.DefaultInterface;
import com.huawei.ardr.utils.LogUtil;

import java.util.HashMap;

import okhttp3.Request;

/**
 * 绘本接口
 */
public class PictureBookManager {

    // 获取推荐绘本列表
    public static void getRecommendPictureBookList(DefaultInterface callBack) {
        getPictureBookList(Constants.RECOMMEND_CURRPAGE, Constants.RECOMMEND_PAGESIZE, Constants.IS_RECOMMEND, callBack);
    }


    // 获取所有绘本列表
    public static void getAllPictureBookList(int currPage, DefaultInterface callBack) {
        // Uses NO_RECOMMEND with ALL_PAGESIZE, whereas the recommended list uses
        // RECOMMEND_CURRPAGE and RECOMMEND_PAGESIZE with IS_RECOMMEND.
        getPictureBookList("" + currPage, Constants.ALL_PAGESIZE, Constants.NO_RECOMMEND, callBack);
    }

    private static void getPictureBookList(String currPage, String pageSize, String recommend, DefaultInterface callBack) {
        callBack.showLoading();
        String url = AppConfigManager.getPictureBookList();
        LogUtil.i("请求 url:" + url);
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("currPage", currPage);
        params.put("pageSize", pageSize);
        params.put("recommend", recommend);
        HttpManager.postAsyn(url, new HttpManager.ResultCallback<ContentEntity<ListContent<PictureBookInfo>>>() {

            @Override
            public void onError(Request request, Exception e) {
                // Transport failures report onError first and then hide the loading indicator, in
                // the same order used for replies.
                LogUtil.i("---onError--" + e.getLocalizedMessage());
                callBack.onError();
                callBack.hideLoading();
            }

            @Override
            public void onResponse(ContentEntity<ListContent<PictureBookInfo>> response) {
                LogUtil.i("--onResponser--" + response.getResultCode());
                // Success is decided by the result code alone. The ListContent of PictureBookInfo
                // goes to fetchedData, and hideLoading runs after either branch.
                if ("200".equals(response.getResultCode())) {
                    ListContent<PictureBookInfo> content = response.getContent();
                    content.getSize();
                    callBack.fetchedData(content);
                } else {
                    callBack.onError();
                }
                callBack.hideLoading();
            }
        }, params);
    }

    /**
     * 获取绘本列表，测试用
     */
    public static void getPictureBookListTest() {
        String url = AppConfigManager.getPictureBookList();
        LogUtil.i("请求 url:" + url);
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("currPage", "1");
        params.put("pageSize", "10");
        params.put("recommend", "");
        // Test request for page 1 with 10 items and no recommend value; the reply is only logged.
        HttpManager.postAsyn(url, new HttpManager.ResultCallback<Object>() {

            @Override
            public void onError(Request request, Exception e) {
                LogUtil.i("---onError--" + e.getLocalizedMessage());
            }

            @Override
            public void onResponse(Object response) {
                LogUtil.i(" response:" + response.toString());
            }
        }, params);
    }
}
