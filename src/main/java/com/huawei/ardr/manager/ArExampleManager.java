/*
 * Fetches AR examples, either the recommended set or every example of one class, through one
 * shared request method, and hands them to the view. Before the view is told, results are written
 * to DataCacheManger.modelData. A class request replaces that class's entry, while recommended
 * items are merged into the entries of their own classes.
 */
package com.huawei.ardr.manager;

import com.huawei.ardr.constant.Constants;
import com.huawei.ardr.entity.ArExampleInfo;
import com.huawei.ardr.entity.ArExampleResultEntity;
import com.huawei.ardr.http.HttpManager;
import com.huawei.ardr.interfaces.ArExampleInterface;
import com.huawei.ardr.utils.LogUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Request;

/**
 * AR 实例列表；结果按类别存入 DataCacheManger.modelData
 */
public class ArExampleManager {
    private final ArExampleInterface mView;

    public ArExampleManager(ArExampleInterface mView) {
        this.mView = mView;
    }

    // 获取推荐的 AR 实例，回调的 typeId 为空串
    public void requestRecommendArExampleList() {
        Map<String, String> params = new HashMap<>();
        params.put("currPage", Constants.RECOMMEND_CURRPAGE);
        params.put("pageSize", Constants.RECOMMEND_PAGESIZE);
        params.put("recommend", Constants.IS_RECOMMEND);
        request(params, null);
    }

    // 获取某一类别的全部 AR 实例
    public void requestArExampleList(String typeId) {
        Map<String, String> params = new HashMap<>();
        params.put("typeId", typeId);
        params.put("currPage", "1");
        params.put("pageSize", "100");
        params.put("recommend", Constants.NO_RECOMMEND);
        request(params, typeId);
    }

    /**
     * A null typeId marks the recommended request; it decides both the cache path and the typeId
     * given to the view.
     */
    private void request(Map<String, String> params, final String typeId) {
        String url = AppConfigManager.getArExampleList();
        LogUtil.i("AR实例列表： url:" + url + "--typeId " + typeId);
        HttpManager.postAsyn(url, new HttpManager.ResultCallback<ArExampleResultEntity>() {

            @Override
            public void onError(Request request, Exception e) {
                LogUtil.i("---onError--" + e.getMessage());
                mView.onArExampleError();
            }

            @Override
            public void onResponse(ArExampleResultEntity response) {
                // A non-200 code or a missing content or module list goes to onArExampleError; an
                // empty list still counts as success.
                if (!"200".equals(response.getResultCode()) || response.getContent() == null
                        || response.getContent().getArExampleInfoModules() == null) {
                    LogUtil.i("Error-------" + response.getResultCode());
                    mView.onArExampleError();
                    return;
                }
                List<ArExampleInfo> list = response.getContent().getArExampleInfoModules();
                if (typeId != null) {
                    // The cache gets its own copy, so later merges into it do not change the list
                    // handed to the view.
                    DataCacheManger.modelData.put(typeId, new ArrayList<>(list));
                } else {
                    // 推荐的实例按各自的类别存放
                    for (ArExampleInfo info : list) {
                        // Keys are strings of each item's typeId, so typeId 3 is stored under "3",
                        // the same key a class request for "3" uses.
                        String key = String.valueOf(info.getTypeId());
                        List<ArExampleInfo> cached = DataCacheManger.modelData.get(key);
                        if (cached == null) {
                            cached = new ArrayList<>();
                            DataCacheManger.modelData.put(key, cached);
                        }
                        // contains uses ArExampleInfo.equals, so items already cached for that
                        // class are not added twice.
                        if (!cached.contains(info)) {
                            cached.add(info);
                        }
                    }
                }
                mView.getArExampleListData(list, typeId == null ? "" : typeId);
            }
        }, params);
    }
}
