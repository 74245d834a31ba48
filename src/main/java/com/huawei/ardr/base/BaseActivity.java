/*
 * Base screen for subclasses to extend. onCreate hides the title bar, inflates the layout id a
 * subclass returns from getContentViewId, and then binds ButterKnife-annotated views to that
 * layout. It also offers two toast helpers and a one-second double-tap filter in isFastClick, and
 * it reports each resume and pause to MobclickAgent.
 */
package com.huawei.ardr.base;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.Window;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.huawei.ardr.utils.LogUtil;
import com.huawei.ardr.utils.ToastUtils;
import com.umeng.analytics.MobclickAgent;

public class BaseActivity extends AppCompatActivity implements View.OnClickListener {
    /**
     * Holds the time of the last click that isFastClick accepted. Because it starts at 0, the
     * first call always passes.
     */
    private long time = 0;
    private Unbinder unbinder;
    long temp;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This must run before setContentView, because the platform rejects window feature
        // requests once content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(getContentViewId());
        // Binding has to follow setContentView so that the annotated views already exist in the
        // inflated layout.
        unbinder = ButterKnife.bind(this);
    }

    /**
     * 获取当前页面的布局文件id
     *
     * @return 布局文件resId
     */
    protected int getContentViewId() {
        return 0;
    }

    protected void toast(String content) {
        ToastUtils.showToast(getApplicationContext(), content);
    }

    protected void toast(int resource) {
        ToastUtils.showToast(this, resource);
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * 判断点击事件是否为快速触摸
     */
    public boolean isFastClick() {
        // Example: with time at 5000, a call at 5800 gives a gap of 800, which is not over 1000,
        // so it returns true and leaves time unchanged. A call at 6001 gives 1001, so it returns
        // false and moves time to 6001. A gap of exactly 1000 still counts as fast.
        temp = System.currentTimeMillis();
        if (temp - time > 1000) {
            time = temp;
            return false;
        } else {
            LogUtil.i("return;");
            return true;
        }
    }
    @Override
    protected void onResume() {
        super.onResume();
        // Subclasses that override onResume or onPause must call super so that these analytics
        // calls still run.
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

}
