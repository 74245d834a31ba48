/*
 * Shows one web page, passed in the "url" intent extra, in a full-screen WebView with a progress
 * bar and a back icon. initWebView installs mClient and mChromeClient on the view. onPageStarted
 * arms a delayed LOADING_TIMEOUT on loadingHandler, and either onProgressChanged reaching 100 or a
 * main-frame onReceivedError removes it, so these callbacks share isLoading and the handler's
 * message queue. The back key walks WebView history before closing the activity. onPause requests
 * transient audio focus and the next onResume abandons it, so the two calls pair up across the
 * lifecycle.
 */
package com.huawei.ardr;

import android.content.Context;
import android.graphics.Bitmap;
import android.media.AudioManager;
import android.media.AudioManager.OnAudioFocusChangeListener;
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

public class PicbookinnnerActivity extends BaseActivity{
    private static final int LOADING_START = 0x01;//开始加载状态
    private static final int LOADING_TIMEOUT = 0x02;//加载超时
    private static final int LOADINGFAILED = 0x00;//加载过程中出错
    private ProgressBar mWebProgressBar;
    private ImageView iv_title_left;
    private WebView mWebView;
    /**
     * Set once in onCreate from the "url" extra and may be null, in which case nothing is loaded.
     */
    private String MyUrl;
    /**
     * Set true by onPageStarted and cleared by progress 100, a main-frame error or the timeout
     * message; it only gates the timeout branch in loadingHandler.
     */
    private boolean isLoading = false;
    /**
     * LOADING_TIMEOUT is posted with a delay from onPageStarted and works as a load timeout. It is
     * removed when progress reaches 100, when an error arrives, and in onDestroy. LOADINGFAILED
     * only logs.
     */
    private Handler loadingHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what){
                case LOADING_START:
                    isLoading = true;
                    mWebProgressBar.setVisibility(View.VISIBLE);
                    break;
                case LOADINGFAILED:
                    LogUtil.d("显示加载失败 ");
                    break;
                // Reached only if neither progress 100 nor a main-frame error removed the message
                // within AppConfigManager.outTime milliseconds of the page start.
                case LOADING_TIMEOUT:
                    LogUtil.d("//加载超时处理");
                    if (isLoading) {
                        isLoading = false;
                    }
                    break;
            }
        }
    };
    /**
     * Reset to an empty string when a main-frame load fails.
     */
    String mTitle;
    /**
     * Only the title bar's left icon is bound to this listener, and clicking it ends the activity.
     */
    View.OnClickListener listener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.iv_title_left:
                    finish();
                    break;

                default:
                    break;
            }

        }
    };

    @Override
    protected int getContentViewId() {
        return R.layout.activity_picbookinnner;
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        StatusBarHelper.statusBarLightMode(this);
        MyUrl =  getIntent().getStringExtra("url");
        LogUtil.i(" MyUrl:"+MyUrl);
        // initWebView must run before the loadUrl below because it looks up mWebView and installs
        // both clients; loading earlier would miss onPageStarted and so never arm the timeout.
        initView();
        initIncludeView();
        initWebView();//初始化WebView
        LogUtil.d("MyUrl: "+MyUrl);
        // A prefix test on "http" admits both http and https URLs; a null value or any other
        // scheme leaves the WebView blank.
        if (MyUrl != null && MyUrl.startsWith("http")) {
            mWebView.loadUrl(MyUrl);
        }
    }
    /**
     * 初始化头布局
     */
    private void initIncludeView() {
        iv_title_left = (ImageView) findViewById(R.id.iv_title_left);
        iv_title_left.setOnClickListener(listener);
    }

    private void initView() {

    }

    /**
     * 完成网页初始化工作
     */
    private void initWebView() {
        mWebView = (WebView) findViewById(R.id.picbookwebview);
        mWebProgressBar = (ProgressBar) findViewById(R.id.progressbaro) ;
        WebSettings settings = mWebView.getSettings();
        // Every load bypasses the HTTP cache, so each page is fetched from the network again.
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE);

        // Both clients are field initialisers, so they already exist when the activity object is
        // built and before this call.
        mWebView.setWebViewClient(mClient);
        mWebView.setWebChromeClient(mChromeClient);

        settings.setJavaScriptEnabled(true);//支持JS
        settings.setDomStorageEnabled(true);
    }

    /**
     * WebView的客户端类
     */
    private WebViewClient mClient = new WebViewClient(){

        /**
         * 低于 Android O 时由 WebView 自行加载 http(s) 链接；否则仅放行 http(s) 链接
         */
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Returning true means the WebView does not load the URL itself. Below Android O an
            // http(s) URL is re-issued through view.loadUrl and true is returned; from O up, false
            // lets the WebView load it directly. A URL with any other scheme returns true on both
            // paths and is not loaded.
            boolean isIntercept = true;
            LogUtil.d("shouldOverrideUrlLoading: "+url);
            LogUtil.i("Build.VERSION.SDK_INT"+Build.VERSION.SDK_INT);
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O){
                if(url.startsWith("http")){
                    view.loadUrl(url);
                }else {
                    LogUtil.v("shouldOverrideUrlLoading: no");
                }
            }else {
                if(url.startsWith("http")){
                    LogUtil.v("shouldOverrideUrlLoading: yes");
                    isIntercept = false;
                }else {
                    LogUtil.v("shouldOverrideUrlLoading: no");
                }
            }
            return isIntercept;
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            LogUtil.d("onPageStarted: "+url);
            isLoading = true;
            // Each page start posts another timeout message. They are all cleared together by
            // removeMessages(LOADING_TIMEOUT).
            loadingHandler.sendEmptyMessageDelayed(LOADING_TIMEOUT , AppConfigManager.outTime); //开始倒计时
        }
        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            LogUtil.d("error.getPrimaryError()"+error.getPrimaryError());
            // Only these four primary errors are considered, and proceed is called only when
            // SSLContextUtil.chkMySSLCNCert accepts the certificate.
            if (error.getPrimaryError() == SslError.SSL_DATE_INVALID
                    || error.getPrimaryError() == SslError.SSL_EXPIRED
                    || error.getPrimaryError() == SslError.SSL_INVALID
                    || error.getPrimaryError() == SslError.SSL_UNTRUSTED){
                if(SSLContextUtil.chkMySSLCNCert(error.getCertificate())){
                    handler.proceed(); //证书校验通过，继续加载
                }
            }
        }
        /**
         * 设置错误界面
         */
        @Override
        public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
            LogUtil.d("onReceivedError ");
            // Errors of subresources and of about:blank requests are ignored. A failed page resets
            // the title and loading state and swaps the timeout for a LOADINGFAILED message.
            if (request.isForMainFrame() && !(request.getUrl().toString().equals("about:blank"))) {
                mWebView.loadUrl("");
                mTitle = ""; //设置标题
                isLoading = false;
                // The pending timeout is removed first so that LOADING_TIMEOUT cannot arrive after
                // the failure has been reported.
                loadingHandler.removeMessages(LOADING_TIMEOUT);
                loadingHandler.sendEmptyMessage(LOADINGFAILED);
            }
        }
    };
    /**
     * WebView辅助客户端类
     */
    private WebChromeClient mChromeClient = new WebChromeClient(){
        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            //如果加载到100，就取消loading界面
            if(newProgress == 100) {
                isLoading = false;
                loadingHandler.removeMessages(LOADING_TIMEOUT); //取消回调
                mWebProgressBar.setVisibility(View.GONE);//加载完网页进度条消失
            } else {
                mWebProgressBar.setVisibility(View.VISIBLE);//开始加载网页时显示进度条
                mWebProgressBar.setProgress(newProgress);//设置进度值
            }
        }
        @Override
        public void onReceivedTitle(WebView view, String title) {
            super.onReceivedTitle(view, title);
            LogUtil.d(" title :"+title);
        }
    };

    private AudioManager audioManager;
    private OnAudioFocusChangeListener mlistener;
    @Override
    public void onPause() {
        LogUtil.i("onPause()");
        audioManager = (AudioManager) this.getSystemService(Context.AUDIO_SERVICE);
        // The listener only logs focus changes; it takes no action on them.
        mlistener = new OnAudioFocusChangeListener() {
            @Override
            public void onAudioFocusChange(int focusChange) {
                LogUtil.i(" focusChange:"+focusChange);
            }
        };
        // AUDIOFOCUS_GAIN_TRANSIENT on STREAM_MUSIC is requested as the activity goes to the
        // background; the returned result is only logged.
        int result = audioManager.requestAudioFocus(mlistener, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN_TRANSIENT);
        LogUtil.i("result:"+result);
        super.onPause();
    }
    @Override
    protected void onResume() {
        LogUtil.i("onResume() ");
        // audioManager is null until the first onPause, so the first resume skips this; clearing
        // it afterwards means each request is abandoned once.
        if (audioManager != null) {
            audioManager.abandonAudioFocus(mlistener);
            audioManager = null;
        }
        super.onResume();
    }
    @Override
    public void onDestroy() {
        super.onDestroy();
        LogUtil.i("onDestroy()....");
        // The pending timeout is removed so handleMessage does not run for a destroyed activity;
        // the WebView's child views are removed before the view itself is destroyed.
        loadingHandler.removeMessages(LOADING_TIMEOUT);
        mWebView.removeAllViews();
        mWebView.destroy();
    }
    @Override
    public void onBackPressed() {
        // Back first steps through the WebView's history and only closes the activity once there
        // is no earlier page.
        if (mWebView.canGoBack()) {
            mWebView.goBack();
        } else {
            super.onBackPressed();
        }
    }
}
