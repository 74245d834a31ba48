/*
 * Shows the level and star count passed in the launching Intent, turning them into a seek bar
 * value and the number of stars still needed for the next level. initView reads the extras and
 * calls calculateProgress to fill progress and leftNum before it writes the texts and the seek
 * bar. MyHandler reaches the activity through a weak reference. It limits LEFT_CLICK toasts to one
 * per second with a delayed FAST_CLICK message that resets fastClick, and forwards UPDATE_PROGRESS
 * to UpdateUtils.
 */
package com.huawei.ardr;

import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.huawei.ardr.base.BaseActivity;
import com.huawei.ardr.utils.LogUtil;
import com.huawei.ardr.utils.UpdateUtils;
import com.huawei.ardr.utils.statusbar.StatusBarHelper;

import java.lang.ref.WeakReference;

/**
 * 等级系统
 */
public class GradeActivity extends BaseActivity {

    private static final String TAG = "GradeActivity";

    /**
     * Message codes read in MyHandler.handleMessage.
     */
    public static final int LEFT_CLICK = 71;
    public static final int FAST_CLICK = 72;
    private TextView tv_star_num, tv_star_desc, tv_level;
    private SeekBar mSeekbar;
    private ImageView left_btn;
    private int progress, leftNum, starNum;
    private Handler mHandler = new MyHandler(this);
    /**
     * While true, the next LEFT_CLICK may show a toast; it is cleared when a toast shows and set
     * again by FAST_CLICK.
     */
    private boolean fastClick = true;
    private String level = "";


    @Override
    protected int getContentViewId() {
        return R.layout.activity_grade;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarHelper.statusBarLightMode(this);
        LogUtil.i("GradeActivity onCreate:--------------");
        initTitle();
        initView();
    }

    private void initTitle() {
        left_btn = (ImageView) findViewById(R.id.pc_back_btn);
        left_btn.setOnClickListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        LogUtil.i("onConfigurationChanged ");
    }

    @Override
    protected void onDestroy() {
        LogUtil.i("onDestroy()-- ");
        super.onDestroy();
    }

    @Override
    protected void onStop() {
        super.onStop();
        LogUtil.i("onStop() --");

    }

    private void initView() {
        tv_star_num = (TextView) findViewById(R.id.tv_star_num);
        tv_star_desc = (TextView) findViewById(R.id.tv_star_desc);
        tv_level = (TextView) findViewById(R.id.tv_level);
        mSeekbar = (SeekBar) findViewById(R.id.sb_level);

        // "level" is a name such as "LV3"; "levelNum" is the star count and defaults to 0.
        level = getIntent().getStringExtra("level");
        starNum = getIntent().getIntExtra("levelNum", 0);

        tv_star_num.setText("  " + starNum);
        tv_level.setText(level);

        calculateProgress(level, starNum);

        // LV8 is the top level, so no stars-to-next message is built.
        if ("LV8".equals(level)) {
            String str = "已经达到最高等级，继续加油哦";
            tv_star_desc.setText(str);
        } else {
            // The HTML colours the star count and leftNum; LV3 with 500 stars reads 500 and 201.
            String str = "拥有<font color='#84e563'>" + starNum + "</font>颗星星，距离升级还需<font color='#ffb400'>" + leftNum + "</font>颗";
            tv_star_desc.setText(Html.fromHtml(str));
        }

        mSeekbar.setProgress(progress);

    }

    /**
     * Each level covers a star range: progress is the integer percent through it and leftNum is
     * the stars needed to reach the next range. LV3 with 500 stars gives (500 - 300) * 100 / 400 =
     * 50 and 701 - 500 = 201; with 350 stars, 5000 / 400 truncates to 12.
     */
    private void calculateProgress(String level, int starNum) {
        // A switch on a null String throws NullPointerException, so the intent must carry "level";
        // an unknown name leaves progress and leftNum at 0.
        switch (level) {
            case "LV1":
                // starNum * 100 / 100 equals starNum, so 50 stars fills half the bar.
                progress = starNum * 100 / 100;
                leftNum = 101 - starNum;
                break;
            case "LV2":
                progress = (starNum - 100) * 100 / 200;
                leftNum = 301 - starNum;
                break;
            case "LV3":
                progress = (starNum - 300) * 100 / 400;
                leftNum = 701 - starNum;
                break;
            case "LV4":
                progress = (starNum - 700) * 100 / 800;
                leftNum = 1501 - starNum;
                break;
            case "LV5":
                progress = (starNum - 1500) * 100 / 1500;
                leftNum = 3001 - starNum;
                break;
            case "LV6":
                progress = (starNum - 3000) * 100 / 3000;
                leftNum = 6001 - starNum;
                break;
            case "LV7":
                progress = (starNum - 6000) * 100 / 4000;
                leftNum = 10001 - starNum;
                break;
            case "LV8":
                // The top level always shows a full bar.
                progress = 100;
                leftNum = 1010000 - starNum;
                break;
        }

    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.pc_back_btn:
                finish();
                break;
            default:
                break;
        }
    }


    /**
     * 通过弱引用持有Activity的Handler
     */
    public class MyHandler extends Handler {
        private final WeakReference<GradeActivity> mActivty;

        private MyHandler(GradeActivity activity) {
            mActivty = new WeakReference<GradeActivity>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Once the activity has been collected, get returns null and the message is dropped.
            GradeActivity activity = mActivty.get();
            if (activity != null) {
                switch (msg.what) {
                    case LEFT_CLICK:
                        // Further LEFT_CLICK messages arriving while fastClick is false are
                        // ignored.
                        if (fastClick) {
                            fastClick = false;
                            // arg1 values 0 to 3 each show the same toast; any other value shows
                            // none but still starts the delay.
                            switch (msg.arg1) {
                                case 0:
                                    toast(R.string.toast_string);
                                    break;
                                case 1:
                                    toast(R.string.toast_string);
                                    break;
                                case 2:
                                    toast(R.string.toast_string);
                                    break;
                                case 3:
                                    toast(R.string.toast_string);
                                    break;
                                default:
                                    break;
                            }
                            // FAST_CLICK arrives 1000 ms later and sets fastClick again.
                            sendEmptyMessageDelayed(FAST_CLICK, 1000);
                        }
                        break;
                    case FAST_CLICK:
                        LogUtil.i("  case FAST_CLICK:");
                        fastClick = true;
                        break;
                    case UpdateUtils.UPDATE_PROGRESS:
                        UpdateUtils.updateProgress();
                        break;
                }
            }
        }

    }

}
