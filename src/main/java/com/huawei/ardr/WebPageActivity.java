/*
 * Shows the HTML page named by the "url" intent extra in a WebView under a title bar, switching
 * between the web layout and an error layout. Each page start posts a timeout message 2 to
 * loadingHandler, and progress 100 cancels it. A main-frame error cancels it and posts message 0
 * to show the error layout, and a timeout that fires while isLoading is still set shows the error
 * layout too. The retry button reloads the same URL and posts message 1 to bring back the web
 * layout, while isError keeps a failed load's title off the title bar.
 */
package com.huawei.ardr;

import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.huawei.ardr.base.BaseActivity;
import com.huawei.ardr.manager.AppConfigManager;
import com.huawei.ardr.utils.LogUtil;
import com.huawei.ardr.utils.SSLContextUtil;
import com.huawei.ardr.utils.statusbar.StatusBarHelper;

/**
 * @className: 活动界面 html界面
 */
public class WebPageActivity extends BaseActivity {
    private ImageView iv_title_left;
    private TextView tv_title;

    private WebView mWebView;
    String mTitle;
    private LinearLayout web_layout;
    private LinearLayout error_layout;
    private TextView error_buttom;
    private ProgressBar mWebProgressBar;
    private ImageView error_image;
    private String MyUrl;

    @Override
    protected int getContentViewId() {
        return R.layout.activity_web;
    }

    /**
     * True from page start or retry until progress 100, a main-frame error or the timeout; message
     * 2 shows the error layout only while it is true.
     */
    private boolean isLoading = false;
    /**
     * Set by a main-frame error and cleared by a page start or retry; while it is true, received
     * titles are not shown.
     */
    private boolean isError = false;
    /**
     * Runs on the main thread it was created on. Message 0 shows the error layout, 1 shows the web
     * layout with the progress bar, and 2 is the timeout.
     */
    private Handler loadingHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0:
                    error_layout.setVisibility(View.VISIBLE);
                    LogUtil.d("显示加载失败 ");
                    web_layout.setVisibility(View.GONE);
                    break;
                case 1:
                    isLoading = true;
                    mWebProgressBar.setVisibility(View.VISIBLE);
                    error_layout.setVisibility(View.GONE);
                    web_layout.setVisibility(View.VISIBLE);
                    break;
                case 2:
                    LogUtil.d("//加载超时处理");
                    if (isLoading) {
                        isLoading = false;
                        error_layout.setVisibility(View.VISIBLE);
                        web_layout.setVisibility(View.GONE);
                    }
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarHelper.statusBarLightMode(this);
        MyUrl = getIntent().getStringExtra("url");
        initView();
        initIncludeView();

        initWebView();
        LogUtil.d("MyUrl: " + MyUrl);
        // A missing or empty URL shows the error layout at once instead of loading, and no timeout
        // is posted.
        if (MyUrl == null || MyUrl.isEmpty()) {
            web_layout.setVisibility(View.GONE);
            error_layout.setVisibility(View.VISIBLE);
        } else {
            mWebView.loadUrl(MyUrl);
        }

    }

    private void initIncludeView() {
        iv_title_left = (ImageView) findViewById(R.id.iv_title_left);
        iv_title_left.setOnClickListener(listener);
        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_title.setTextColor(getResources().getColor(R.color.gray_6));
        error_image = (ImageView) findViewById(R.id.error_image);
        error_image.setAdjustViewBounds(true);
        error_layout = (LinearLayout) findViewById(R.id.error_layout);
        // The error layout starts hidden; messages 0 and 2 and an empty URL are what show it.
        error_layout.setVisibility(View.GONE);
        error_buttom = (TextView) findViewById(R.id.error_buttom);
        error_buttom.setOnClickListener(listener);
    }

    private void initView() {
        web_layout = (LinearLayout) findViewById(R.id.web_layout);
        web_layout.setVisibility(View.VISIBLE);
    }

    private void initWebView() {
        mWebView = (WebView) findViewById(R.id.webview);
        mWebProgressBar = (ProgressBar) findViewById(R.id.progressBar);
        WebSettings webSettings = mWebView.getSettings();
        // The clients are attached here, before onCreate makes the first load, so the first page
        // start also posts a timeout.
        mWebView.setWebViewClient(mClient);
        mWebView.setWebChromeClient(mChromeClient);
        // 支持js
        webSettings.setJavaScriptEnabled(true);
        webSettings.setDomStorageEnabled(true);
    }

    View.OnClickListener listener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.iv_title_left:
                    finish();
                    break;
                case R.id.error_buttom:
                    // Retry resets both flags, reloads MyUrl and posts message 1 to swap the error
                    // layout for the web layout right away instead of waiting for the page start.
                    isError = false;
                    isLoading = true;
                    mWebView.loadUrl(MyUrl);
                    loadingHandler.sendEmptyMessage(1);
                    break;
            }
        }
    };

    private WebViewClient mClient = new WebViewClient() {
        // 设置此方法可以在webViiew中处理http请求
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            LogUtil.d("shouldOverrideUrlLoading: " + url);
            LogUtil.i("Build.VERSION.SDK_INT" + Build.VERSION.SDK_INT);
            // Below API 26 the view loads every URL itself and returns true, so it is not loaded
            // twice. From API 26, URLs starting with http stay in the WebView by returning false;
            // others, such as mailto:x, return true and are not loaded.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
                view.loadUrl(url);
            } else {
                if (url.startsWith("http")) {
                    LogUtil.v("shouldOverrideUrlLoading: yes");
                    return false;
                } else {
                    LogUtil.v("shouldOverrideUrlLoading: no");
                    return true;
                }
            }
            return true;
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            LogUtil.d("onPageStarted: " + url);
            // Each start clears isError and posts another timeout after AppConfigManager.outTime
            // milliseconds; a later removeMessages(2) drops every pending one.
            isLoading = true;
            isError = false;
            //设置定时器
            loadingHandler.sendEmptyMessageDelayed(2, AppConfigManager.outTime);
        }

        // 接收证书错误信息回调方法，证书通过自有校验时继续加载
        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            LogUtil.d("error.getPrimaryError()" + error.getPrimaryError());
            // The four listed error codes fall through to one certificate check.
            switch (error.getPrimaryError()) {
                case SslError.SSL_EXPIRED:
                case SslError.SSL_INVALID:
                case SslError.SSL_UNTRUSTED:
                case SslError.SSL_DATE_INVALID:
                    if (SSLContextUtil.chkMySSLCNCert(error.getCertificate())) {
                        handler.proceed();
                        break;
                    }
            }
        }

        @Override
        public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
            LogUtil.d("onReceivedError ");
            // Errors of subresources and of about:blank are ignored. A failure of the page itself
            // clears the page, cancels the timeout and posts message 0 to show the error layout.
            if (request.isForMainFrame() && !request.getUrl().toString().equals("about:blank")) {//当空html加载时，会调用此方法,这里还要区分网络连不上，404等情况
                mWebView.loadUrl("");
                mTitle = "";
                isLoading = false;
                isError = true;
                // The timeout is removed before message 0 is posted, so no timeout stays queued
                // for the failed load.
                loadingHandler.removeMessages(2);
                loadingHandler.sendEmptyMessage(0);
            }
        }
    };

    private WebChromeClient mChromeClient = new WebChromeClient() {
        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            // Progress 100 ends the load: isLoading is cleared and the timeout cancelled, so
            // message 2 will not hide a shown page. A value below 100, such as 40, shows the bar
            // set to that value.
            if (newProgress == 100) {
                isLoading = false;
                loadingHandler.removeMessages(2);
                mWebProgressBar.setVisibility(View.GONE);//加载完网页进度条消失
            } else {
                mWebProgressBar.setVisibility(View.VISIBLE);//开始加载网页时显示进度条
                mWebProgressBar.setProgress(newProgress);//设置进度值
            }
        }

        @Override
        public void onReceivedTitle(WebView view, String title) {
            super.onReceivedTitle(view, title);
            LogUtil.d(" title :" + title);
            // mTitle is stored even after an error, but it is shown only while isError is false.
            mTitle = title;
            if (!isError) {
                tv_title.setText(mTitle);
            }
        }


    };

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Drops pending timeouts so message 2 does not touch the views of a finished activity.
        loadingHandler.removeMessages(2);
    }

    @Override
    public void onBackPressed() {
        // Back walks the WebView history first and leaves the activity only when there is nothing
        // to go back to.
        if (mWebView.canGoBack()) {
            mWebView.goBack();
        } else {
            super.onBackPressed();
        }
    }
}
