/*
 * Loads children's song lists of MuiscInfo entries from AppConfigManager.getMuiscList() for a
 * DefaultInterface view. Recommended and full lists share one private request and differ only in
 * the page, page size and recommend flag taken from Constants. The request is a POST of three
 * string parameters. A reply with result code "200" yields its ListContent to fetchedData and any
 * other code yields onError. hideLoading follows in every branch, so each showLoading is matched.
 */
package com.huawei.ardr.manager;

import com.huawei.ardr.constant.Constants;
import com.huawei.ardr.entity.ContentEntity;
import com.huawei.ardr.entity.ListContent;
import com.huawei.ardr.entity.MuiscInfo;
import com.huawei.ardr.http.HttpManager;
import com.huawei.ardr.interfaces.DefaultInterface;
import com.huawei.ardr.utils.LogUtil;

import java.util.HashMap;

import okhttp3.Request;

/**
 * 听儿歌接口
 */
public class MuiscManager {

    // 获取推荐儿歌列表
    public static void getRecommendMuiscList(DefaultInterface callBack) {
        getMuiscList(Constants.RECOMMEND_CURRPAGE, Constants.RECOMMEND_PAGESIZE, Constants.IS_RECOMMEND, callBack);
    }


    // 获取所有儿歌列表
    public static void getAllMuiscList(int currPage, DefaultInterface callBack) {
        // Each call requests one page of ALL_PAGESIZE items. No paging state is kept here, so the
        // caller tracks which page comes next, e.g. 1 then 2.
        getMuiscList(""+currPage, Constants.ALL_PAGESIZE, Constants.NO_RECOMMEND, callBack);
    }

    private static void getMuiscList(String currPage,String pageSize,String recommend,DefaultInterface callBack) {
        callBack.showLoading();
        String url = AppConfigManager.getMuiscList();
        LogUtil.i("请求 url:" + url);
        HashMap<String,String> params=new HashMap<String,String>();
        params.put("currPage",currPage);
        params.put("pageSize",pageSize);
        params.put("recommend",recommend);
        LogUtil.i("请求 url:" + url+" currPage : "+currPage);
        HttpManager.postAsyn(url,new HttpManager.ResultCallback<ContentEntity<ListContent<MuiscInfo>>>(){

            @Override
            public void onError(Request request, Exception e) {
                LogUtil.i("---onError--"+e.getLocalizedMessage());
                callBack.onError();
                callBack.hideLoading();
            }

            @Override
            public void onResponse(ContentEntity<ListContent<MuiscInfo>> response) {
                LogUtil.i("--onResponser--"+response.getResultCode());
                // Only the exact text "200" counts as success; the ListContent is forwarded as is,
                // with no filtering of its entries.
                if("200".equals(response.getResultCode())){
                    callBack.fetchedData(response.getContent());
                }else{
                    callBack.onError();
                }
                callBack.hideLoading();
            }
        },params);
    }

    /**
     * 获取儿歌列表，测试用
     */
    public static void getMuiscListTest() {
        String url = AppConfigManager.getMuiscList();
        LogUtil.i("儿歌列表： url:" + url);
        HashMap<String,String> params=new HashMap<String,String>();
        params.put("currPage","1");
        params.put("pageSize","10");
        params.put("recommend","");
        // Test variant with page 1, size 10 and an empty recommend value; nothing is reported to a
        // view.
        HttpManager.postAsyn(url,new HttpManager.ResultCallback<Object>(){

            @Override
            public void onError(Request request, Exception e) {
                LogUtil.i("---onError--" + e.getLocalizedMessage());
            }

            @Override
            public void onResponse(Object response) {
                LogUtil.e("onResponse" + response.toString());
            }
        },params);
    }
}
