/*
 * Shows the page named by the "url" intent extra full screen in a WebView, with a back icon and a
 * progress bar. The WebViewClient and WebChromeClient callbacks share isLoading and
 * loadingHandler: each page start posts a delayed timeout message 2, and either progress 100 or a
 * main-frame error removes it. On pause the activity requests transient audio focus, and on resume
 * it gives that focus back. initWebView must run before the first loadUrl so that both clients see
 * that load.
 */
package com.huawei.ardr;

import android.content.Context;
import android.graphics.Bitmap;
import android.media.AudioManager;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.WindowManager;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.huawei.ardr.base.BaseActivity;
import com.huawei.ardr.manager.AppConfigManager;
import com.huawei.ardr.utils.LogUtil;
import com.huawei.ardr.utils.SSLContextUtil;
import com.huawei.ardr.utils.statusbar.StatusBarHelper;

/**
 * @className: 歌曲界面
 */
public class SongsinnerActivity extends BaseActivity {

    private ImageView songsback;

    private WebView mWebView;

    String mTitle;

    private ProgressBar mWebProgressBar;
    private String MyUrl;

    @Override
    protected int getContentViewId() {
        return R.layout.activity_songsinner;
    }

    /**
     * Set on each page start and cleared by progress 100, a main-frame error or the timeout; it
     * tells message 2 whether a load is still running.
     */
    private boolean isLoading = false;

    /**
     * Created with the activity on the main thread, so its messages run there and may touch views.
     * Message 0 only logs a failed load, 1 shows the progress bar, and 2 is the load timeout,
     * which here only clears isLoading.
     */
    private Handler loadingHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0:
                    LogUtil.d("显示加载失败 ");
                    break;
                case 1:
                    isLoading = true;
                    mWebProgressBar.setVisibility(View.VISIBLE);
                    break;
                case 2:
                    LogUtil.d("//加载超时处理");
                    if (isLoading) {
                        isLoading = false;
                    }
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        StatusBarHelper.statusBarLightMode(this);
        // A missing extra leaves MyUrl null, and it is logged and passed to loadUrl unchanged.
        MyUrl = getIntent().getStringExtra("url");
        initView();
        initIncludeView();

        initWebView();
        LogUtil.d("MyUrl: " + MyUrl);
        mWebView.loadUrl(MyUrl);

    }

    private void initIncludeView() {
        songsback = (ImageView) findViewById(R.id.songs_back);
        songsback.setOnClickListener(listener);

    }

    private void initView() {
    }

    private void initWebView() {
        mWebView = (WebView) findViewById(R.id.songswebview);
        mWebProgressBar = (ProgressBar) findViewById(R.id.progressbaroo);
        WebSettings webSettings = mWebView.getSettings();
        // Caching is off, so every load of the page goes to the network.
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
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
                case R.id.songs_back:
                    finish();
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
            // Below API 26 the view loads every URL itself and returns true, so the WebView does
            // not load it a second time. From API 26, URLs starting with http return false and
            // load here; any other scheme, such as tel:123, returns true and is not loaded.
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
            // Every start posts another timeout after AppConfigManager.outTime milliseconds; a
            // later removeMessages(2) drops all of them at once.
            isLoading = true;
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
            // clears the page, cancels the pending timeout and posts message 0.
            if (request.isForMainFrame() && !request.getUrl().toString().equals("about:blank")) {//当空html加载时，会调用此方法,这里还要区分网络连不上，404等情况
                mWebView.loadUrl("");
                mTitle = "";
                isLoading = false;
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
            // At 100 the load counts as finished, so the timeout is cancelled and the bar hidden;
            // a lower value, such as 40, shows the bar set to that value.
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
        }
    };

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pending timeouts are dropped so message 2 does not run after the activity is gone; the
        // WebView is then destroyed and must not be used again.
        loadingHandler.removeMessages(2);
        mWebView.removeAllViews();
        mWebView.destroy();
    }

    /**
     * Set in onPause and cleared in onResume, so a non-null value means focus was requested and
     * not yet given back.
     */
    private AudioManager audioManager;
    private AudioManager.OnAudioFocusChangeListener mlistener;

    @Override
    public void onPause() {
        LogUtil.i("onPause()");
        // Each pause builds a new listener that only logs and requests transient focus for music,
        // which asks the current focus holder to pause; the result is only logged.
        audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);//获取音频管理
        mlistener = new AudioManager.OnAudioFocusChangeListener() {
            @Override
            public void onAudioFocusChange(int focusChange) {
                LogUtil.i(" focusChange:" + focusChange);
            }
        };
        //获取音频焦点
        int result = audioManager.requestAudioFocus(mlistener, AudioManager.STREAM_MUSIC,
                AudioManager.AUDIOFOCUS_GAIN_TRANSIENT);
        LogUtil.i("result:" + result);
        super.onPause();
    }

    @Override
    protected void onResume() {
        LogUtil.i("onResume() ");
        // On the first resume nothing has been requested yet, so audioManager is null and the
        // block is skipped; abandoning with the same listener object releases the request made in
        // onPause.
        if (audioManager != null) {
            audioManager.abandonAudioFocus(mlistener);
            audioManager = null;
        }
        super.onResume();
    }

    @Override
    public void onBackPressed() {
        // Back steps through the WebView history first and closes the activity only when there is
        // no history left.
        if (mWebView.canGoBack()) {
            mWebView.goBack();
        } else {
            super.onBackPressed();
        }
    }
}
