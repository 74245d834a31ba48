/*
 * Fetches one page of products with a GET whose path carries the paging values. It reports to a
 * DefaultInterface, calling showLoading before the request and hideLoading after every outcome.
 */
package com.huawei.ardr.manager;

import com.huawei.ardr.entity.ProductResultEntity;
import com.huawei.ardr.http.HttpManager;
import com.huawei.ardr.interfaces.DefaultInterface;
import com.huawei.ardr.utils.LogUtil;

import okhttp3.Request;

/**
 * description :产品
 **/
public class ProductManager {

    // 获取产品列表，url = {getProductListUrl} + "0/" + pageNo + "/" + pageNum
    public static void getProductList(int pageNo, int pageNum, DefaultInterface callBack) {
        callBack.showLoading();

        // For example, pageNo 2 and pageNum 20 append "0/2/20" to the base address, so the base is
        // expected to end with a separator. The leading 0 segment is fixed.
        String url = AppConfigManager.getProductList() + "0/" + pageNo + "/" + pageNum;
        HttpManager.getAsyn(url, new HttpManager.ResultCallback<ProductResultEntity>() {
            @Override
            public void onError(Request request, Exception e) {
                LogUtil.i("---onError--" + e.getLocalizedMessage());
                callBack.onError();
                callBack.hideLoading();
            }

            @Override
            public void onResponse(ProductResultEntity response) {
                // A null response or any code other than "200" ends in onError; on success only
                // the content is passed on.
                if (response != null && ("200").equals(response.getResultCode())) {
                    callBack.fetchedData(response.getContent());
                } else {
                    callBack.onError();
                }
                callBack.hideLoading();
            }
        });
    }
}
