/*
 * ArClassesManager calls one of these, on the main thread, per request.
 */
package com.huawei.ardr.interfaces;

/**
 * AR 类别列表回调
 */
public interface ArClassesInterface<T> {
    void getArClassesList(T result);

    void onArClassesError();
}
