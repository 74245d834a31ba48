/*
 * ArExampleManager reports the example list or a failure through these methods.
 */
package com.huawei.ardr.interfaces;

/**
 * AR 实例列表回调，typeId 为请求的类别（推荐列表为空串）
 */
public interface ArExampleInterface<T> {
    void getArExampleListData(T result, String typeId);

    void onArExampleError();
}
