/*
 * Shows one product passed in the launching intent under the extra "product" and lets the user
 * pick a purchase quantity. onCreate reads the product first, because initTitle and initView
 * depend on it: initView copies its fields into text views, loads two images through GlideUtils,
 * and caps the quantity at the stock count. The plus and minus views update the quantity text in
 * onClick. MyHandler limits LEFT_CLICK toasts to one per second with the shared fastClick flag,
 * which a delayed FAST_CLICK message sets back to true. getNewContent rewrites description HTML
 * for the WebView that initWebView sets up.
 */
package com.huawei.ardr;

import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import com.huawei.ardr.base.BaseActivity;
import com.huawei.ardr.entity.ProductInfo;
import com.huawei.ardr.manager.AppConfigManager;
import com.huawei.ardr.utils.GlideUtils;
import com.huawei.ardr.utils.LogUtil;
import com.huawei.ardr.utils.UpdateUtils;
import com.huawei.ardr.utils.statusbar.StatusBarHelper;

import java.lang.ref.WeakReference;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

public class ProductActivity extends BaseActivity {
    private static final String TAG = "ProductActivity";
    private ImageView left_btn;

    /**
     * Built during field initialization with this activity. MyHandler keeps only a WeakReference
     * to it, and its messages are dropped once that reference is cleared.
     */
    private Handler mHandler = new MyHandler(this);
    private ImageView iv_product;
    private ImageView iv_desc;
    private TextView tv_name;
    private TextView tv_price;
    private TextView tv_score;
    private TextView tv_numLeft;

    private WebView mWebView;
    private ProductInfo mProduct;
    //通知点击
    public static final int LEFT_CLICK = 71;
    //通知点击 检查是否快速点击
    public static final int FAST_CLICK = 72;
    //点击间隔
    private boolean fastClick = true;
    private TextView tv_add;
    private TextView tv_minus;
    private TextView tv_numBuy;
    private TextView tv_buy;

    @Override
    protected int getContentViewId() {
        return R.layout.activity_product;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarHelper.statusBarLightMode(this);
        LogUtil.i("ProductActivity onCreate:--------------");
        // Must be read before initView runs, because initView dereferences mProduct for every
        // field it shows.
        mProduct = getIntent().getParcelableExtra("product");
        initTitle();
        initView();
    }

    private void initTitle() {
        left_btn = (ImageView) findViewById(R.id.pc_back_btn);
        left_btn.setOnClickListener(this);
    }

    /**
     * Turns on JavaScript, enables zoom but hides the on-screen zoom buttons, overlays the
     * scrollbars on the page and allows network images. It then loads the product description as
     * HTML after getNewContent has resized its images.
     */
    private void initWebView(WebView webView) {
        webView.getSettings().setJavaScriptEnabled(true); //支持js
        webView.getSettings().setBuiltInZoomControls(true); //设置内置的缩放控件。
        webView.getSettings().setDisplayZoomControls(false);  //隐藏原生的缩放控件
        webView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY); //滚动条风格，为0就是不给滚动条留空间，滚动条覆盖在网页上
        webView.setWebChromeClient(new WebChromeClient());
        webView.setWebViewClient(new WebViewClient());
        webView.getSettings().setDefaultTextEncodingName("UTF-8");
        webView.getSettings().setBlockNetworkImage(false);  // 允许加载网络图片

        //支持http和https混和相对路径
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
            webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        // With a null base URL the document is loaded from a string, so relative image paths have
        // no page address to resolve against.
        webView.loadDataWithBaseURL(null, getNewContent(mProduct.getProductDesc()), "text/html", "UTF-8", null);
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

    /**
     * 初始化view
     */
    private void initView() {
        iv_product = findViewById(R.id.iv_product);
        iv_desc = findViewById(R.id.not_webview);
        tv_name = findViewById(R.id.tv_product);
        tv_add = findViewById(R.id.plus);
        tv_minus = findViewById(R.id.minus);
        tv_numBuy = findViewById(R.id.num_to_buy);

        tv_price = findViewById(R.id.price);
        tv_score = findViewById(R.id.score);
        tv_numLeft = findViewById(R.id.num_left);
        // Integer division drops the fraction: a market price of "1999" is shown as 19. A
        // non-numeric value throws NumberFormatException here.
        int price = Integer.parseInt(mProduct.getMarketPrice()) / 100;
        tv_price.setText(price + "");
        // The score view shows productPrice, while the price view shows marketPrice divided by
        // 100.
        tv_score.setText(mProduct.getProductPrice());
        tv_numLeft.setText(mProduct.getProductNum());
        tv_name.setText(mProduct.getProductName());
        // The stock count becomes the upper limit for the plus button in onClick.
        productNum = Integer.valueOf(mProduct.getProductNum());
        tv_add.setOnClickListener(this);
        tv_minus.setOnClickListener(this);
        // Each image URL is the configured image path with the product's relative file name
        // appended.
        GlideUtils.getInstance().glideUrlToImage(this, iv_product,
                AppConfigManager.getImagePath() + mProduct.getProductImage());
        //加载描述图片
        GlideUtils.getInstance().glideUrlToImage(this, iv_desc,
                AppConfigManager.getImagePath() + mProduct.getProductDesc());
        mWebView = findViewById(R.id.webView);
        // The WebView stays hidden, so the description is shown only as the image loaded into
        // iv_desc above.
        mWebView.setVisibility(View.GONE);
        tv_buy = findViewById(R.id.tv_buy);
        // The buy view is only given a gray background; no click listener is attached to it here.
        tv_buy.setBackgroundColor(getResources().getColor(R.color.gray_d));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.pc_back_btn:
                finish();
                break;
            case R.id.plus:
                // The quantity is read back from the text view, so that text must always hold an
                // integer. With productNum 3, a text of "3" stays 3.
                int num2Byu = Integer.parseInt(tv_numBuy.getText().toString());
                if (num2Byu < productNum) {
                    num2Byu++;
                }
                tv_numBuy.setText(Integer.toString(num2Byu));
                break;
            case R.id.minus:
                // The quantity never goes below 1: a text of "1" is written back unchanged.
                int num2Byu1 = Integer.parseInt(tv_numBuy.getText().toString());
                if (num2Byu1 > 1) {
                    num2Byu1--;
                }
                tv_numBuy.setText(Integer.toString(num2Byu1));
                break;
            default:
                break;
        }
    }

    /**
     * Handles click throttling and update progress for the activity it weakly references. It
     * returns early once that activity has been collected.
     */
    public class MyHandler extends Handler {
        private final WeakReference<ProductActivity> mActivty;

        private MyHandler(ProductActivity activty) {
            mActivty = new WeakReference<ProductActivity>(activty);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            final ProductActivity theActivity = mActivty.get();
            if (null == theActivity) {
                return;
            }
            switch (msg.what) {
                //点击事件
                case FAST_CLICK:
                    LogUtil.i("  case FAST_CLICK:");
                    // Re-enables LEFT_CLICK handling one second after the last accepted click.
                    fastClick = true;
                    break;
                case LEFT_CLICK: {
                    //设置点击快慢
                    if (fastClick) {
                        fastClick = false;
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
                        // Schedules the FAST_CLICK message that clears the lock 1000 ms from now.
                        sendEmptyMessageDelayed(FAST_CLICK, 1 * 1000);
                    }
                }
                break;
                case UpdateUtils.UPDATE_PROGRESS:
                    UpdateUtils.updateProgress();
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * The stock limit for the quantity. It stays 0 until initView parses the product's count.
     */
    int productNum = 0;

    /**
     * 修改 webview 的图片显示大小
     */
    private String getNewContent(String htmltext) {
        // Jsoup wraps fragments in html, head and body elements, so the returned string is a full
        // document.
        Document doc = Jsoup.parse(htmltext);
        Elements elements = doc.getElementsByTag("img");
        for (Element element : elements) {
            final String imageClass = element.className();
            // Only images that have a class attribute are stretched to the full width with
            // automatic height. Images without a class keep their own size.
            if (imageClass != null && imageClass.length() > 0) {
                element.attr("width", "100%").attr("height", "auto");
            }
        }

        return doc.toString();
    }
}
