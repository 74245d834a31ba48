/*
 * Stores itself in a static instance when it is created, then starts HMSAgent, records the screen
 * size in pixels, and configures Umeng with Weixin and QQ platform keys. getInstance returns null
 * until onCreate has run.
 */
package com.huawei.ardr;

import android.app.Application;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import com.huawei.android.hms.agent.HMSAgent;
import com.umeng.commonsdk.UMConfigure;
import com.umeng.socialize.PlatformConfig;

public class ArApplication extends Application {

    private  static ArApplication instance ;

    public static ArApplication getInstance() {
        return instance;
    }
    //获取屏幕的宽和高
    private int myScreenHeight;
    private int myScreenWidth;

    @Override
    public void onCreate() {
        super.onCreate();
        // Assigned before the init steps, so code that runs during them can already use
        // getInstance.
        instance = this;
        init();
        initScreenWidth();
        initUmeng();
    }
    private void init() {
        // HMS初始化
        HMSAgent.init(this);
    }
    private  void initScreenWidth(){
        DisplayMetrics disMetrics = new DisplayMetrics();
        WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        // Measured once, in whatever orientation the app started; the getters below normalize
        // that.
        wm.getDefaultDisplay().getMetrics(disMetrics);
        myScreenHeight = disMetrics.heightPixels;
        myScreenWidth = disMetrics.widthPixels;
    }

    public int getMyScreenWidth() {
        // Returns the shorter side. For example, 1920 by 1080 captured in landscape gives a width
        // of 1080 and a height of 1920, whatever the orientation.
        return myScreenWidth > myScreenHeight ? myScreenHeight:myScreenWidth;
    }
    public int getMyScreenHeight() {
        return myScreenWidth < myScreenHeight ?  myScreenHeight : myScreenWidth;
    }
    private void  initUmeng(){
        //友盟分享
        UMConfigure.setLogEnabled(false);
        //初始化组件化基础库
        UMConfigure.init(this, "YOUR_UMENG_APP_KEY", "umeng", UMConfigure.DEVICE_TYPE_PHONE, "");

        PlatformConfig.setWeixin("YOUR_WEIXIN_APP_ID", "YOUR_WEIXIN_APP_SECRET");
        PlatformConfig.setQQZone("YOUR_QQ_APP_ID", "YOUR_QQ_APP_KEY");
    }
}
