package com.huawei.ardr.interfaces;

/**
 * 与服务器交互，显示数据接口
 */
public interface TtsSpeechInterface<T> {
    /**
     * 成功获取类别列表
     *
     * @param classesList 类别列表
     */
    void getArClassesList(T classesList);

    /**
     * 获取类别列表失败
     */
    void onArClassesError();
}
