/*
 * Holds shared state as static fields; ArExampleManager fills modelData, keyed by class id as a
 * string.
 */
package com.huawei.ardr.manager;

import com.huawei.ardr.entity.ArExampleInfo;
import com.huawei.ardr.entity.BannerInfo;
import com.huawei.ardr.entity.UserInfo;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 内存中的共享数据（只在主线程读写）
 */
public class DataCacheManger {
    // 当前用户信息
    public static UserInfo userInfo;
    // 新用户花币活动的 banner
    public static BannerInfo huabiInfo;
    // AR 实例列表，按类别 typeId 存放
    public static final Map<String, List<ArExampleInfo>> modelData = new HashMap<>();

    /**
     * Never instantiated; all access goes through the statics.
     */
    private DataCacheManger() {
    }
}
