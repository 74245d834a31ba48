/*
 * Shows a splash screen, starts the HMS connection and, after Constants.TO_MAIN_TIME, opens
 * MainActivityNew through a delayed TO_MAIN message. The connect result is only logged, and the
 * switch to MainActivityNew does not wait for it.
 */
package com.huawei.ardr;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.huawei.android.hms.agent.HMSAgent;
import com.huawei.android.hms.agent.common.handler.ConnectHandler;
import com.huawei.ardr.base.BaseActivity;
import com.huawei.ardr.constant.Constants;
import com.huawei.ardr.utils.LogUtil;

import java.lang.ref.WeakReference;

public class WelcomeActivity extends BaseActivity {
    public MyHandler mHandler = new MyHandler(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initHwAccount();
        mHandler.sendEmptyMessageDelayed(Constants.TO_MAIN, Constants.TO_MAIN_TIME);
    }

    @Override
    protected void onDestroy() {
        // Leaving the splash early (back) drops the pending message, so the home screen does not open.
        mHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    @Override
    protected int getContentViewId() {
        return R.layout.activity_welcome;
    }

    /**
     * Static and holding the activity weakly, so a pending message does not keep the splash alive;
     * if the activity is gone, the message does nothing.
     */
    public static class MyHandler extends Handler {
        WeakReference<WelcomeActivity> mActivty;

        private MyHandler(WelcomeActivity activity) {
            mActivty = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            WelcomeActivity activity = mActivty.get();
            if (activity != null) {
                switch (msg.what) {
                    case Constants.TO_MAIN:
                        // 延时后进入主界面
                        Intent mIntent = new Intent(activity, MainActivityNew.class);
                        activity.startActivity(mIntent);
                        // Finishing the splash keeps it off the back stack, so pressing back on
                        // the home screen does not return here.
                        activity.finish();
                        break;
                }
            }

        }

    }

    private void initHwAccount() {
        // Connects once when the activity is created, and the rst result is only logged.
        HMSAgent.connect(this, new ConnectHandler() {
            @Override
            public void onConnect(int rst) {
                LogUtil.i("HMS connect end:" + rst);
            }
        });
    }
}
