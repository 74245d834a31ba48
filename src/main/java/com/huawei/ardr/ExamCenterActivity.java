/*
 * Shows the user's star total and rank, and starts an exam. onResume refetches the profile through
 * UserInfoManager when SettingManager flags new stars or no profile is cached, and otherwise
 * reuses DataCacheManger.userInfo. refreshUI copies the profile into the text views and into level
 * and starNum, which the rules button passes to GradeActivity. The start button asks ExamManager
 * for a paper with this activity as the callback, so showLoading, hideLoading, onError and
 * fetchedData below serve that request, and a "200" reply opens ExaminingActivity with the
 * questions.
 */
package com.huawei.ardr;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.huawei.ardr.base.BaseActivity;
import com.huawei.ardr.entity.ContentEntity;
import com.huawei.ardr.entity.QuestionEnyity;
import com.huawei.ardr.entity.UserInfo;
import com.huawei.ardr.interfaces.DefaultInterface;
import com.huawei.ardr.manager.DataCacheManger;
import com.huawei.ardr.manager.ExamManager;
import com.huawei.ardr.manager.SettingManager;
import com.huawei.ardr.manager.UserInfoManager;
import com.huawei.ardr.utils.LoadingDialog;
import com.huawei.ardr.utils.LogUtil;
import com.huawei.ardr.utils.ToastUtils;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

public class ExamCenterActivity extends BaseActivity implements DefaultInterface<ContentEntity<ArrayList<QuestionEnyity>>> {
    private TextView rankno;
    private TextView grade;

    /**
     * Kept from the last refreshUI call for the rules screen intent; they stay empty and zero
     * until a profile arrives.
     */
    private String level = "";
    private int starNum = 0;
    private int mrank = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        initTitle();
        setOnListener();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // A flag for new stars forces a fresh fetch, so a cached profile cannot show an old total.
        if (SettingManager.getInstance().isHasNewstar()) {
            LogUtil.i(" // 请求数据");
            requestData();
        } else if (DataCacheManger.userInfo != null) {
            refreshUI(DataCacheManger.userInfo);
        } else {
            requestData();
        }
    }

    private void requestData() {
        UserInfoManager.getUserInfo(new DefaultInterface<ContentEntity<UserInfo>>() {
            @Override
            public void showLoading() {

            }

            @Override
            public void hideLoading() {

            }

            @Override
            public void onError() {
                ToastUtils.showToast(getApplicationContext(), "个人信息获取失败");
            }

            @Override
            public void fetchedData(ContentEntity<UserInfo> response) {
                if (response != null) {
                    if ("200".equals(response.getResultCode())) {
                        LogUtil.i("fetchedData-----");
                        // Only a "200" reply updates the shared cache; other codes and a null
                        // response reset the fields through refreshUI(null).
                        DataCacheManger.userInfo = response.getContent();
                        refreshUI(response.getContent());
                    } else {
                        refreshUI(null);
                        ToastUtils.showToast(getApplicationContext(), response.getResultMessage());
                    }
                } else {
                    refreshUI(null);
                }
            }
        });
    }

    private void initTitle() {
        // Both views start at 0 because mrank and starNum still hold their defaults when onCreate
        // runs.
        rankno = (TextView) findViewById(R.id.textView3);
        rankno.setText(String.valueOf(mrank));
        grade = (TextView) findViewById(R.id.textView4);
        grade.setText(String.valueOf(starNum));
    }

    private void refreshUI(UserInfo userInfo) {
        String idstr = "ID:";
        // A null user resets level, starNum and mrank for the rule screen, but leaves the
        // displayed text views as they were.
        if (userInfo == null) {
            level = "";
            starNum = 0;
            mrank = 0;
        } else {
            LogUtil.i("userInfo   " + userInfo.getRankNo());
            level = userInfo.getUserLv();

            starNum = userInfo.getTotalStars();
            grade.setText(String.valueOf(starNum));

            mrank = userInfo.getRankNo();
            rankno.setText(String.valueOf(mrank));
            idstr = idstr + userInfo.getUserId();
        }
    }

    @Override
    protected int getContentViewId() {
        return R.layout.activity_exam_center;
    }

    /**
     * 设置监听
     */
    private void setOnListener() {
        findViewById(R.id.rule_exam).setOnClickListener(this);
        findViewById(R.id.iv_back_btn).setOnClickListener(this);
        findViewById(R.id.btn_history).setOnClickListener(this);
        findViewById(R.id.btn_start_exam).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rule_exam:
                // Passes whatever level and starNum hold at click time, so before any profile
                // loads it sends an empty level and 0.
                Intent ruleexamintent = new Intent(this, GradeActivity.class);
                ruleexamintent.putExtra("level", level);
                ruleexamintent.putExtra("levelNum", starNum);
                startActivity(ruleexamintent);
                break;
            case R.id.iv_back_btn:
                finish();
                break;
            case R.id.btn_history:
                startActivity(new Intent(ExamCenterActivity.this, ExamHistoryCentreActivity.class));
                break;
            case R.id.btn_start_exam:
                // Taps that isFastClick rejects send neither the analytics events nor a paper
                // request.
                if (!isFastClick()) {
                    MobclickAgent.onEvent(getApplicationContext(), "start_exam");
                    // The extra event is logged only when SettingManager reports a first run for
                    // the key firstStartExam.
                    if (SettingManager.getInstance().isFirstRun("firstStartExam")) {
                        MobclickAgent.onEvent(getApplicationContext(), "firstStartExam");
                    }
                    getExaminationPaper();
                }
                break;
            default:
                break;
        }
    }

    private void getExaminationPaper() {
        // This activity is the callback, so the loading dialog and result handling below belong to
        // this request.
        ExamManager.getExaminationPaper(this);
    }

    @Override
    public void showLoading() {
        LoadingDialog.showing(this);
    }

    @Override
    public void hideLoading() {
        LoadingDialog.dismiss();
    }

    @Override
    public void onError() {
        ToastUtils.showToast(getApplicationContext(), "试卷获取失败,请重试");
    }

    @Override
    public void fetchedData(ContentEntity<ArrayList<QuestionEnyity>> result) {
        if (result != null) {
            if ("200".equals(result.getResultCode())) {
                Bundle data = new Bundle();
                data.putSerializable("data", result.getContent());
                Intent intent = new Intent(ExamCenterActivity.this, ExaminingActivity.class);
                intent.putExtras(data);
                startActivity(intent);
            } else {
                ToastUtils.showToast(getApplicationContext(), result.getResultMessage());
            }
        } else {
            ToastUtils.showToast(getApplicationContext(), "没有数据");
        }
    }
}
