/*
 * Fetches the current user's exam history once on creation, with this activity acting as the
 * DefaultInterface callback. showLoading and hideLoading wrap the request, onError closes the
 * screen, and fetchedData either shows the no-data image or fills a horizontal RecyclerView.
 * Tapping an item opens ExamResultInfoActivity for that examination id. Tapping its share button
 * stores the id in paperId, then share() asks for storage permissions and shareAction() opens a
 * share panel whose successful result reports an integral change. paperId is the only state
 * carried from the click to the asynchronous permission callback.
 */
package com.huawei.ardr;

import android.Manifest;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;

import com.huawei.ardr.adapter.ExamHistoryAdapter;
import com.huawei.ardr.base.BaseActivity;
import com.huawei.ardr.entity.ContentEntity;
import com.huawei.ardr.entity.PaperEntity;
import com.huawei.ardr.interfaces.DefaultInterface;
import com.huawei.ardr.manager.ExamManager;
import com.huawei.ardr.manager.IntegralManager;
import com.huawei.ardr.manager.SettingManager;
import com.huawei.ardr.utils.LoadingDialog;
import com.huawei.ardr.utils.ToastUtils;
import com.huawei.ardr.widget.ExamHistoryItemDecoration;
import com.tbruyelle.rxpermissions2.RxPermissions;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;

import io.reactivex.functions.Consumer;

import java.util.ArrayList;

/**
 * 主要功能：考试中心 就是答题历史
 */
public class ExamHistoryCentreActivity extends BaseActivity implements DefaultInterface<ContentEntity<ArrayList<PaperEntity>>> {
    /**
     * Used only as the log tag when a share fails.
     */
    private final String TAG = "examHistory";
    private RecyclerView recycleView;
    private ImageView noData;
    /**
     * Written in onShareClick just before share() runs and read later inside the permission
     * callback, so the callback shares whatever id the field holds when it fires.
     */
    private String paperId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        recycleView = (RecyclerView) findViewById(R.id.recycle_view);
        findViewById(R.id.iv_back).setOnClickListener(this);

        // Horizontal orientation lays the history entries out side by side and scrolls them
        // sideways.
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        recycleView.setLayoutManager(mLayoutManager);
        recycleView.addItemDecoration(new ExamHistoryItemDecoration(getResources()));

        noData = (ImageView) findViewById(R.id.iv_no_data);
        // The request is started last so recycleView and noData are already assigned if a callback
        // such as showLoading or fetchedData runs at once.
        ExamManager.getExamHistory(SettingManager.getInstance().getUserId(), this);
    }

    @Override
    protected int getContentViewId() {
        return R.layout.activity_exam_history_centre;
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
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards results to the share library so it can finish shares that returned from another
        // app.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

    /**
     * 分享处理
     */
    private void share() {
        // RxPermissions emits a single Boolean for the whole request, true only when both storage
        // permissions are granted.
        String[] mPermissionList = new String[]{
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE};
        RxPermissions rxPermissions = new RxPermissions(this);
        rxPermissions.request(mPermissionList).subscribe(new Consumer<Boolean>() {
            @Override
            public void accept(Boolean aBoolean) throws Exception {
                if (aBoolean) {
                    // The analytics event is sent only when isFirstRun reports true for this key;
                    // the share itself happens either way.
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

        // The examination id chosen in the list becomes the id query parameter of the shared link.
        UMWeb web = new UMWeb("http://share.example:18082/ar/index.html?id=" + paperId);
        web.setTitle("知识测验：邀你比一比谁更厉害！");
        // The thumbnail is decoded from the launcher icon each time a share is opened.
        UMImage umImage = new UMImage(getApplicationContext(), BitmapFactory.decodeResource(getResources(), R.mipmap.ic_launcher_round));
        web.setThumb(umImage);
        web.setDescription("通过AR技术，把枯燥的百科知识以立体的方式展示，让认知变得更有趣！");

        ShareAction shareAction = new ShareAction(ExamHistoryCentreActivity.this).withMedia(web);
        // The panel offers only these three platforms; onStart and onCancel are deliberately
        // empty, so only success and error have an effect.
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
                        // The error message is both logged and shown to the user.
                        Log.i(TAG, "onError: " + throwable.getMessage());
                        ToastUtils.showToast(getApplicationContext(), throwable.getMessage());
                    }

                    @Override
                    public void onCancel(SHARE_MEDIA share_media) {
                    }
                }).open();
    }

    @Override
    public void showLoading() {
        LoadingDialog.showing(this);
        // Hides the no-data image while loading so an earlier empty state does not show under the
        // dialog.
        noData.setVisibility(View.GONE);
    }

    @Override
    public void hideLoading() {
        LoadingDialog.dismiss();
    }

    @Override
    public void onError() {
        ToastUtils.showToast(getApplicationContext(), "历史纪录获取失败，请重试");
        // A failed request closes the screen instead of leaving an empty list.
        finish();

    }

    /**
     * There are four outcomes: a null result shows the no-data image and keeps the screen open; a
     * code other than "200" toasts the server message and finishes; "200" with null or empty
     * content shows the no-data image; otherwise the list is bound.
     */
    @Override
    public void fetchedData(final ContentEntity<ArrayList<PaperEntity>> result) {
        if (result != null) {
            if ("200".equals(result.getResultCode())) {
                if (result.getContent() == null || result.getContent().isEmpty()) {
                    showNodata();
                    return;
                }

                // The click listener captures result, so each position indexes into the same list
                // the adapter was built from.
                ExamHistoryAdapter adapter = new ExamHistoryAdapter(result.getContent());
                adapter.setOnViewClickListener(new ExamHistoryAdapter.OnViewClickListener() {
                    @Override
                    public void onRootViewClick(int position) {
                        Intent intent = new Intent(ExamHistoryCentreActivity.this, ExamResultInfoActivity.class);
                        // The "data" extra is the key ExamResultInfoActivity reads to load the
                        // paper details.
                        intent.putExtra("data", result.getContent().get(position).getExaminationId());
                        startActivity(intent);
                    }

                    @Override
                    public void onShareClick(int position) {
                        paperId = result.getContent().get(position).getExaminationId();
                        share();
                    }
                });
                recycleView.setAdapter(adapter);
            } else {
                ToastUtils.showToast(getApplicationContext(), result.getResultMessage());
                finish();
            }
        } else {
            showNodata();
        }
    }

    private void showNodata() {
        noData.setVisibility(View.VISIBLE);
    }


    /**
     * Every callback is empty, so the outcome of the integral request is ignored and no loading UI
     * is shown.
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
