/*
 * Gives one result of type T, or signals failure without details.
 */
package com.huawei.ardr.interfaces;

/**
 * 题目列表回调
 */
public interface SubjectInterface<T> {
    void fetchedData(T result);

    void onSubjectError();
}
