/*
 * CommendationManager calls these; a success result may be null content.
 */
package com.huawei.ardr.interfaces;

/**
 * 推荐商品列表回调
 */
public interface CommendationInterface<T> {
    void getCommendationData(T result);

    void onCommendationError();
}
