/*
 * Loads the questions of one examination, whose id arrives as the "data" extra, through
 * ExamManager.getPaperInfo, with this activity as the callback. The questions are listed
 * vertically. Tapping a question whose result is "0" searches the DataCacheManger.modelData groups
 * for its example id and opens ARActivity with the first match; other taps do nothing. The date
 * part of the first question's answer time is shown as the header.
 */
package com.huawei.ardr;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.huawei.ardr.adapter.QuestionResultAdapter;
import com.huawei.ardr.base.BaseActivity;
import com.huawei.ardr.entity.ArExampleInfo;
import com.huawei.ardr.entity.ContentEntity;
import com.huawei.ardr.entity.QuestionEnyity;
import com.huawei.ardr.interfaces.DefaultInterface;
import com.huawei.ardr.manager.DataCacheManger;
import com.huawei.ardr.manager.ExamManager;
import com.huawei.ardr.utils.LoadingDialog;
import com.huawei.ardr.utils.LogUtil;
import com.huawei.ardr.utils.ToastUtils;
import com.huawei.ardr.utils.statusbar.StatusBarHelper;
import com.huawei.ardr.widget.QuestionItemDecoration;

import java.util.ArrayList;
import java.util.List;

/**
 * 主要功能：   考试结果详情
 */
public class ExamResultInfoActivity extends BaseActivity implements DefaultInterface<ContentEntity<ArrayList<QuestionEnyity>>> {
    private RecyclerView recyclerView;
    private TextView tvTime;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarHelper.statusBarLightMode(this);
        findViewById(R.id.iv_back).setOnClickListener(this);
        recyclerView = (RecyclerView) findViewById(R.id.recycle_view);
        tvTime = (TextView) findViewById(R.id.tv_time);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.addItemDecoration(new QuestionItemDecoration(getResources()));
        // If the extra is missing, a null id is passed on to the request.
        final String examinationId = getIntent().getStringExtra("data");
        ExamManager.getPaperInfo(examinationId, this);
    }

    // 布局资源 id
    @Override
    protected int getContentViewId() {
        return R.layout.activity_exam_result_info;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            default:
                break;
        }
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
        // Any request failure toasts and closes the screen.
        ToastUtils.showToast(getApplicationContext(), "试卷详情获取失败，请重试");
        finish();
    }

    @Override
    public void fetchedData(final ContentEntity<ArrayList<QuestionEnyity>> result) {
        // A null result only toasts and leaves the screen open, while a code other than "200" also
        // finishes.
        if (result != null) {
            if ("200".equals(result.getResultCode())) {
                QuestionResultAdapter adapter = new QuestionResultAdapter(result.getContent());
                adapter.setListener(new QuestionResultAdapter.OnItemClickListener() {
                    @Override
                    public void onClick(QuestionEnyity enyity) {
                        LogUtil.i("enyity:" + enyity.getResult());
                        if ("0".equals(enyity.getResult())) {
                            // contains and indexOf compare with equals, so the lookup depends on
                            // how ArExampleInfo defines equality for an object built from the id
                            // alone.
                            ArExampleInfo temp = new ArExampleInfo(enyity.getExampleid());
                            // 只取第一个包含该模型的分组
                            for (List<ArExampleInfo> arExampleInfos : DataCacheManger.modelData.values()) {
                                LogUtil.i(" arExampleInfos" + arExampleInfos.size());
                                if (arExampleInfos.contains(temp)) {
                                    ArExampleInfo arExampleInfo = arExampleInfos.get(arExampleInfos.indexOf(temp));
                                    if (arExampleInfo != null) {
                                        Intent intent = new Intent(ExamResultInfoActivity.this, ARActivity.class);
                                        Bundle bundle = new Bundle();
                                        bundle.putParcelable("ArExampleInfo", arExampleInfo);
                                        intent.putExtras(bundle);
                                        startActivity(intent);
                                    }
                                    // The search stops at the first group that contains the id,
                                    // even when the fetched entry is null, so later groups are
                                    // never checked; which group comes first follows the map's
                                    // iteration order.
                                    return;
                                }
                            }
                        }
                    }
                });
                recyclerView.setAdapter(adapter);
                // The empty check guards get(0); split keeps the text before the first space, and
                // a value with no space is shown whole.
                if (!result.getContent().isEmpty()) {
                    final String time = result.getContent().get(0).getAnswerTime().split(" ")[0];
                    tvTime.setText(time);
                }
            } else {
                ToastUtils.showToast(getApplicationContext(), result.getResultMessage());
                finish();
            }
        } else {
            ToastUtils.showToast(getApplicationContext(), "没有数据");
        }
    }
}
