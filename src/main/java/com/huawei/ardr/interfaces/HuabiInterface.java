/*
 * Carries one result of type T, or a failure without its cause.
 */
package com.huawei.ardr.interfaces;

/**
 * 领取花币回调
 */
public interface HuabiInterface<T> {
    void getHuabiData(T result);

    void onHuabiError();
}
