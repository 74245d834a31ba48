/*
 * Shows a web page whose address arrives as the "url" intent extra, with a title bar, a progress
 * bar and an error view that replaces the page. The WebViewClient and WebChromeClient report page
 * start, progress, title and errors. They drive what is shown through loadingHandler messages
 * together with the isLoading and isError flags. Each page start schedules a timeout of
 * AppConfigManager.outTime; full progress or a main-frame error removes it, otherwise the timeout
 * swaps in the error view. The retry button reloads the same address, and the back key walks web
 * history before closing.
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
 * 广告展示Webview Activity
 */

public class BannerWebPageActivity extends BaseActivity {
    /**
     * Message codes for loadingHandler; the timeout code is the only one sent delayed, and it is
     * removed in three places.
     */
    private static final int WHAT_LOADINGERROR = 0;  //加载失败
    private static final int WHAT_LOADINGSTART = 1;  //开始加载
    private static final int WHAT_LOADINGTIME = 2;   //加载超时

    private WebView mWebView;
    private String MyUrl;
    private LinearLayout web_layout;

    private ImageView iv_title_left;
    private ProgressBar mWebProgressBar;
    private TextView tv_title;
    String mTitle;
    private ImageView error_image;
    private LinearLayout error_layout;
    private TextView error_buttom;

    /**
     * Set by page start and retry, and cleared at full progress, on error and on timeout; the
     * timeout message acts only while it is true.
     */
    private boolean isLoading = false;  //判断是否是在加载状态
    /**
     * While true, received titles are stored but not shown.
     */
    private boolean isError = false;    //判断是否是失败页面

    /**
     * Created during field initialisation with the thread's default looper, so its messages run on
     * the thread that builds the activity.
     */
    private Handler loadingHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case WHAT_LOADINGSTART:
                    isLoading = true;
                    mWebProgressBar.setVisibility(View.VISIBLE);
                    error_layout.setVisibility(View.GONE);
                    web_layout.setVisibility(View.VISIBLE);
                    break;
                case WHAT_LOADINGTIME:
                    LogUtil.d("//加载超时处理");
                    // Progress 100 clears isLoading before removing the message, so a timeout that
                    // still fires after completion changes nothing.
                    if (isLoading) {
                        isLoading = false;
                        error_layout.setVisibility(View.VISIBLE);
                        web_layout.setVisibility(View.GONE);
                    }
                    break;
                case WHAT_LOADINGERROR:
                    error_layout.setVisibility(View.VISIBLE);
                    LogUtil.d("显示加载失败 ");
                    web_layout.setVisibility(View.GONE);
                    break;
                default:
                    break;
            }
        }
    };
    /**
     * 刷新点击
     */
    View.OnClickListener listener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.error_buttom:
                    // Retry resets both flags and reloads MyUrl; the START message then shows the
                    // progress bar and page and hides the error view.
                    isError = false;
                    isLoading = true;
                    mWebView.loadUrl(MyUrl);    //重新刷新加载
                    loadingHandler.sendEmptyMessage(WHAT_LOADINGSTART);   //显示加载状态

                    break;
                case R.id.iv_title_left:
                    BannerWebPageActivity.this.finish();
                    break;
            }
        }
    };
    /**
     * Webview加载监听
     */
    private WebViewClient mClient = new WebViewClient() {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {

            LogUtil.d("shouldOverrideUrlLoading: " + url);
            LogUtil.i("Build.VERSION.SDK_INT"+Build.VERSION.SDK_INT);
            // Below API 26 every link is loaded into this WebView by hand; from API 26 on, only
            // URLs starting with "http" (which includes https) are left to the WebView, and any
            // other scheme, such as a tel: link, is blocked.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {  //8.0以下
                view.loadUrl(url);
                return true;
            } else {
                //8.0以上只放行http链接
                if (url.startsWith("http")) {
                    LogUtil.v("shouldOverrideUrlLoading: yes");
                    return false;
                } else {
                    LogUtil.v("shouldOverrideUrlLoading: no");
                    return true;
                }
            }
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            LogUtil.d("onPageStarted: " + url);
            isLoading = true;
            isError = false;
            // Every page start, including one caused by retry, schedules its own timeout message.
            loadingHandler.sendEmptyMessageDelayed(WHAT_LOADINGTIME, AppConfigManager.outTime);
        }

        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            LogUtil.d("error.getPrimaryError()" + error.getPrimaryError());
            // Proceeds only for these four certificate error kinds, and only when
            // SSLContextUtil.chkMySSLCNCert accepts the certificate.
            if (error.getPrimaryError() == SslError.SSL_DATE_INVALID || error.getPrimaryError() == SslError.SSL_EXPIRED
                    || error.getPrimaryError() == SslError.SSL_INVALID
                    || error.getPrimaryError() == SslError.SSL_UNTRUSTED) {
                if (SSLContextUtil.chkMySSLCNCert(error.getCertificate()))
                    handler.proceed();
            }
        }


        @Override
        public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
            LogUtil.d("onReceivedError ");
            // Errors of subresources and of about:blank are ignored. When the page itself fails,
            // the timeout is cancelled and the error view replaces the page.
            if (request.isForMainFrame() && !request.getUrl().toString().equals("about:blank")) {
                mWebView.loadUrl("");
                mTitle = "";
                isLoading = false;
                // isError keeps onReceivedTitle from writing over the title bar until a new page
                // start or a retry clears it.
                isError = true;
                loadingHandler.removeMessages(WHAT_LOADINGTIME);
                loadingHandler.sendEmptyMessage(WHAT_LOADINGERROR);    //错误处理
            }
        }
    };
    /**
     * webview进度控制状态条
     */
    private WebChromeClient mChromeClient = new WebChromeClient() {
        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            // At 100 the load counts as finished: the timeout is removed and the progress bar
            // hidden; any lower value updates and shows the bar.
            if (newProgress == 100) {
                isLoading = false;
                loadingHandler.removeMessages(WHAT_LOADINGTIME);  //加载完成，移除加载超时的消息
                mWebProgressBar.setVisibility(View.GONE);
            } else {
                mWebProgressBar.setVisibility(View.VISIBLE);
                mWebProgressBar.setProgress(newProgress);
            }
        }

        @Override
        public void onReceivedTitle(WebView view, String title) {
            super.onReceivedTitle(view, title);
            LogUtil.d(" title :" + title);
            mTitle = title;
            if (!isError) {
                tv_title.setText(mTitle);
            }
        }
    };

    @Override
    protected int getContentViewId() {
        return R.layout.activity_web_banner;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //设置状态栏字体颜色
        StatusBarHelper.statusBarLightMode(this);
        // An empty address skips loading and shows only the error view.
        MyUrl = getIntent().getStringExtra("url");
        // Views are looked up before any load starts, because the handler and both clients write
        // to them.
        initView();
        initIncludeView();
        initWebView();
        LogUtil.d("MyUrl: " + MyUrl);
        if (MyUrl.isEmpty()) {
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
        error_layout.setVisibility(View.GONE);

        error_buttom = (TextView) findViewById(R.id.error_buttom);
        error_buttom.setOnClickListener(listener);
    }

    private void initView() {
        web_layout = (LinearLayout) findViewById(R.id.web_layout);
        web_layout.setVisibility(View.VISIBLE);
    }

    /**
     * 初始化Webview,进度条显示以及链接加载监听
     */
    private void initWebView() {
        mWebView = (WebView) findViewById(R.id.webview);
        mWebProgressBar = (ProgressBar) findViewById(R.id.progressBar);
        WebSettings settings = mWebView.getSettings();

        mWebView.setWebViewClient(mClient);
        mWebView.setWebChromeClient(mChromeClient);

        // JavaScript and DOM storage are enabled for every loaded page.
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Removing the pending timeout keeps it from changing views after the activity is
        // destroyed.
        loadingHandler.removeMessages(WHAT_LOADINGTIME);
    }

    /**
     * 拦截返回键，使得返回键上一页
     */
    @Override
    public void onBackPressed() {
        // Back first steps through the WebView history; only when there is none does the activity
        // close.
        if (mWebView.canGoBack())
            mWebView.goBack();
        else
            super.onBackPressed();
    }

}
