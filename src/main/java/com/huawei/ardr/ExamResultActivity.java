/*
 * Shows the result of a finished exam from the "score" and "paperId" intent extras. The star image
 * and description come from ScoreUtil, and one of two sounds plays after a 300 ms delay. The
 * score's star count is reported to IntegralManager once on creation. The back key and back button
 * both go to MainActivityNew and finish, "again" opens ExamCenterActivity, and share asks for
 * storage permissions before opening a share panel that reports an integral change on success. The
 * SoundPoolUtils instance is created in onCreate, stopped in onPause and released in onDestroy.
 */
package com.huawei.ardr;

import android.Manifest;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.huawei.ardr.base.BaseActivity;
import com.huawei.ardr.entity.ContentEntity;
import com.huawei.ardr.interfaces.DefaultInterface;
import com.huawei.ardr.manager.IntegralManager;
import com.huawei.ardr.manager.SettingManager;
import com.huawei.ardr.utils.LogUtil;
import com.huawei.ardr.utils.ScoreUtil;
import com.huawei.ardr.utils.SoundPoolUtils;
import com.huawei.ardr.utils.ToastUtils;
import com.tbruyelle.rxpermissions2.RxPermissions;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;

import io.reactivex.functions.Consumer;

/**
 * 主要功能：   考试数据
 */

public class ExamResultActivity extends BaseActivity {
    /**
     * Created in onCreate and released in onDestroy; it must not be used after release.
     */
    private SoundPoolUtils soundPoolUtils;
    private String paperId;

    @Override
    protected int getContentViewId() {
        return R.layout.activity_exam_result;
    }

    /**
     * Index 0 plays for scores above 6 and index 1 for any other score, as chosen in the delayed
     * runnable.
     */
    private final String[] sounds = new String[]{"gaofen.mp3", "difen.mp3"};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        soundPoolUtils = new SoundPoolUtils(getApplicationContext());
        // The assets are handed to the pool here, before the delayed runnable asks to play one of
        // them.
        soundPoolUtils.prestrainAssets(sounds);
        findViewById(R.id.iv_back).setOnClickListener(this);
        findViewById(R.id.iv_share).setOnClickListener(this);
        findViewById(R.id.btn_again).setOnClickListener(this);

        // A missing "score" extra counts as 0, which selects the second sound; a missing "paperId"
        // leaves the field null.
        final int score = getIntent().getIntExtra("score", 0);
        paperId = getIntent().getStringExtra("paperId");
        ImageView ivStar = (ImageView) findViewById(R.id.iv_star);
        ivStar.setImageResource(ScoreUtil.getBigStarByScore(score));
        TextView tvDes = (TextView) findViewById(R.id.tv_des);
        tvDes.setText(ScoreUtil.getDescribeByScore(score));

        // The Handler posts to the thread running onCreate; 300 ms later a score of 7 plays
        // sounds[0] and a score of 6 plays sounds[1].
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (score > 6) {
                    soundPoolUtils.playAssets(sounds[0]);
                } else {
                    soundPoolUtils.playAssets(sounds[1]);
                }
            }
        }, 300);
        //3 考试成绩  type  成绩
        IntegralManager.changeIntegrals("3", ScoreUtil.getStarsByScore(score),
                new DefaultInterface<ContentEntity<String>>() {
                    // The integral report started above has empty callbacks, so its result and any
                    // failure are ignored.
                    @Override
                    public void showLoading() {
                    }

                    @Override
                    public void hideLoading() {
                    }

                    @Override
                    public void onError() {
                    }

                    @Override
                    public void fetchedData(final ContentEntity<String> result) {
                    }
                });

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning true for the back key consumes it, so the default back navigation is replaced
        // by opening MainActivityNew; other keys keep the default handling.
        boolean flag = false;
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            startActivity(new Intent(ExamResultActivity.this, MainActivityNew.class));
            finish();
            flag = true;
        } else {
            flag = super.onKeyDown(keyCode, event);
        }
        return flag;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_again:
                // Finishing after starting the next screen keeps this result screen off the back
                // stack.
                startActivity(new Intent(ExamResultActivity.this, ExamCenterActivity.class));
                finish();
                break;
            case R.id.iv_back:
                startActivity(new Intent(this, MainActivityNew.class));
                finish();
                break;
            case R.id.iv_share:
                share();
                break;
        }
    }

    /**
     * 分享处理
     */
    private void share() {
        // Both storage permissions must be granted for the Boolean to be true; otherwise only a
        // toast is shown.
        String[] mPermissionList = new String[]{
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE};
        RxPermissions rxPermissions = new RxPermissions(this);
        rxPermissions.request(mPermissionList).subscribe(new Consumer<Boolean>() {
            @Override
            public void accept(Boolean aBoolean) throws Exception {
                if (aBoolean) {
                    // The first-share analytics event is sent only while isFirstRun reports true
                    // for this key.
                    if (SettingManager.getInstance().isFirstRun("firstShareExamResult")) {
                        MobclickAgent.onEvent(getApplicationContext(), "firstShareExamResult");
                    }
                    shareAction(paperId);
                } else {
                    ToastUtils.showToast(getApplicationContext(), "没有权限无法分享");
                }
            }
        });
    }

    private void shareAction(String paperId) {
        // The paperId from the intent extra becomes the id query parameter of the shared link.
        UMWeb web = new UMWeb("http://share.example:18082/ar/index.html?id=" + paperId);
        web.setTitle("知识测验：邀你比一比谁更厉害！");
        UMImage umImage = new UMImage(getApplicationContext(), BitmapFactory.decodeResource(getResources(), R.mipmap.ic_launcher_round));
        web.setThumb(umImage);
        web.setDescription("通过AR技术，把枯燥的百科知识以立体的方式展示，让认知变得更有趣！");
        ShareAction shareAction = new ShareAction(ExamResultActivity.this).withMedia(web);
        // Only the three listed platforms are offered; a successful share reports an integral
        // change, and start and cancel do nothing.
        shareAction.setDisplayList(SHARE_MEDIA.QQ, SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE)
                .setCallback(new UMShareListener() {
                    @Override
                    public void onStart(SHARE_MEDIA share_media) {
                    }

                    @Override
                    public void onResult(SHARE_MEDIA share_media) {
                        //4 分享传成绩
                        changeIntegrals("4");
                    }

                    @Override
                    public void onError(SHARE_MEDIA share_media, Throwable throwable) {
                        // The localized message goes to the log while the plain message is
                        // toasted.
                        LogUtil.i(throwable.getLocalizedMessage());
                        ToastUtils.showToast(getApplicationContext(), throwable.getMessage());
                    }

                    @Override
                    public void onCancel(SHARE_MEDIA share_media) {
                    }
                }).open();

    }


    @Override
    public void onPause() {
        super.onPause();
        // Stopping on pause keeps a sound from playing on while the screen is hidden.
        soundPoolUtils.stop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the sound pool once the screen is destroyed; no later call may use it.
        soundPoolUtils.release();
    }

    /**
     * The integral report is fire-and-forget, since all its callbacks are empty.
     */
    private void changeIntegrals(String typeId) {
        IntegralManager.changeIntegrals(typeId, new DefaultInterface<ContentEntity<String>>() {
            @Override
            public void showLoading() {
            }

            @Override
            public void hideLoading() {
            }

            @Override
            public void onError() {
            }

            @Override
            public void fetchedData(final ContentEntity<String> result) {
            }
        });
    }
}
