/*
 * Holds per-user settings in one process-wide instance backed by the "ardrConfig" preferences
 * through PreferenceUtil. String values (user id, hwUid, account and photo address) are cached in
 * fields. Getters read the preference only while the cached value is empty, and setters write the
 * preference before updating the field, so the two stay in step. Boolean flags such as guide,
 * music and new-user Huabi are read straight from preferences on each call. hasNewstar lives only
 * in memory and is lost when the process ends.
 */
package com.huawei.ardr.manager;

import android.text.TextUtils;

import com.huawei.ardr.ArApplication;
import com.huawei.ardr.utils.LogUtil;
import com.huawei.ardr.utils.PreferenceUtil;

/**
 * 设置管理类
 */
public final class SettingManager {
    /**
     * Created lazily on the first getInstance call.
     */
    private static SettingManager sm = null;
    private String userId = "";
    private String hwUid = "";
    private String mAccount = "";
    private String mPhotoAddress = "";
    private boolean hasNewstar = false;

    private SettingManager() {
    }

    /**
     * The synchronized block is entered only while no instance exists. The second null test stops
     * two threads that both saw null from each creating an instance.
     */
    public static SettingManager getInstance() {
        if (sm == null) {
            synchronized (SettingManager.class) {
                if (sm == null) {
                    sm = new SettingManager();
                }
            }
        }
        return sm;
    }

    public boolean isHasNewstar() {
        return hasNewstar;
    }

    public void setHasNewstar(boolean hasNewstar) {
        this.hasNewstar = hasNewstar;
        LogUtil.i("hasNewstar:" + hasNewstar);
    }

    // 是否已启动新用户华币
    public boolean isHuaBiStart() {
        // Returns false until setHuaBiStart stores a value.
        return PreferenceUtil.getValue(ArApplication.getInstance(), "ardrConfig", "newUserHuabi", false);
    }

    // 设置新用户华币启动状态
    public void setHuaBiStart(boolean sendFlowerCoins) {
        PreferenceUtil.saveValue(ArApplication.getInstance(), "ardrConfig", "newUserHuabi", sendFlowerCoins);
    }

    // 获取华为Uid
    public String getHwUid() {
        // While the cache is empty, every call rereads the preference; a user with no stored hwUid
        // therefore causes a read each time.
        if (TextUtils.isEmpty(hwUid)) {
            hwUid = PreferenceUtil.getValue(ArApplication.getInstance(), "ardrConfig", "huaweiUid", "");
        }
        return hwUid;
    }

    // 设置华为Uid
    public void setHwUid(String hwUid) {
        PreferenceUtil.saveValue(ArApplication.getInstance(), "ardrConfig", "huaweiUid", hwUid);
        this.hwUid = hwUid;
    }

    // 获取服务器的userid
    public String getUserId() {
        if (TextUtils.isEmpty(userId)) {
            userId = PreferenceUtil.getValue(ArApplication.getInstance(), "ardrConfig", "userid", "");
        }
        return userId;
    }
    // 判断是否登陆
    public boolean isLogin(){
        // Unlike getUserId, this always rereads the preference and overwrites the cached id, so a
        // change to the stored value made outside this class is picked up here.
        userId = PreferenceUtil.getValue(ArApplication.getInstance(), "ardrConfig", "userid", "");
        return !TextUtils.isEmpty(userId);
    }

    // 设置userid
    public void setUserId(String userId) {
        // Storing an empty id makes isLogin return false and makes getUserId reread the
        // preference.
        PreferenceUtil.saveValue(ArApplication.getInstance(), "ardrConfig", "userid", userId);
        this.userId = userId;
    }

    public String getmAccount() {
        if (TextUtils.isEmpty(mAccount)) {
            mAccount = PreferenceUtil.getValue(ArApplication.getInstance(), "ardrConfig", "account", "");
        }
        return mAccount;
    }

    public void setmAccount(String mAccount) {
        PreferenceUtil.saveValue(ArApplication.getInstance(), "ardrConfig", "account", mAccount);
        this.mAccount = mAccount;
    }

    public String getmPhotoAddress() {
        if (TextUtils.isEmpty(mPhotoAddress)) {
            mPhotoAddress = PreferenceUtil.getValue(ArApplication.getInstance(), "ardrConfig", "photo", "");
        }
        return mPhotoAddress;
    }

    public void setmPhotoAddress(String mPhotoAddress) {
        PreferenceUtil.saveValue(ArApplication.getInstance(), "ardrConfig", "photo", mPhotoAddress);
        this.mPhotoAddress = mPhotoAddress;
    }

    // 设置是否显示引导页
    public void setShowGuide(boolean showGuide) {
        PreferenceUtil.saveValue(ArApplication.getInstance(), "ardrConfig","showGuide", showGuide);
    }

    // 是否显示引导页
    public boolean isShowGuide() {
        // Defaults to true, so the guide shows until setShowGuide(false) has been stored.
        return PreferenceUtil.getValue(ArApplication.getInstance(), "ardrConfig", "showGuide", true);
    }

    // 设置是否播放音乐
    public void setPlayMusic(boolean playMusic) {
        PreferenceUtil.saveValue(ArApplication.getInstance(), "ardrConfig","playMusic", playMusic);
    }

    // 是否播放音乐
    public boolean isPlayMusic() {
        return PreferenceUtil.getValue(ArApplication.getInstance(), "ardrConfig", "playMusic", true);
    }

    // 首次启动判断
    public boolean isFirstRun(String preferenceKey){
        // Reads the flag under the caller's key and then clears it. The first call for a key
        // returns the default true and every later call returns false, e.g. isFirstRun("x") gives
        // true and then false. Different keys are tracked separately.
        boolean firstRun = PreferenceUtil.getValue(ArApplication.getInstance(), "ardrConfig", preferenceKey, true);
        PreferenceUtil.saveValue(ArApplication.getInstance(), "ardrConfig", preferenceKey, false);
        return firstRun;
    }

}
