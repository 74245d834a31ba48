/*
 * BannerManager and ExamManager bracket each request with showLoading and hideLoading.
 */
package com.huawei.ardr.interfaces;

/**
 * 与服务器交互的通用回调
 */
public interface DefaultInterface<T> {
    void showLoading();

    void hideLoading();

    void onError();

    void fetchedData(T result);
}
