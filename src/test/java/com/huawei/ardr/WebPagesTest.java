/*
 * Runs the same checks on both web page activities. The url extra is loaded, the progress bar
 * follows the chrome client's progress and hides at 100, and an error in the main frame swaps the
 * page for the error view until retry reloads it. A page that never finishes shows the error view
 * after AppConfigManager.outTime. The callbacks are called directly on the shadow's clients, with
 * requests built by request.
 */
package com.huawei.ardr;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.widget.ProgressBar;

import com.huawei.ardr.manager.AppConfigManager;

import org.junit.Test;
import org.robolectric.shadows.ShadowWebView;

import java.lang.reflect.Proxy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** BannerWebPageActivity and WebPageActivity: the page, its progress, the error view and retry. */
public class WebPagesTest extends ScreenBase {
    private static final String URL = "https://www.example.com/activity/zoo";

    /**
     * Builds a WebResourceRequest as a dynamic proxy: isForMainFrame answers mainFrame, and any
     * other method answers the parsed url, which is what getUrl needs.
     */
    static WebResourceRequest request(final String url, final boolean mainFrame) {
        return (WebResourceRequest) Proxy.newProxyInstance(WebPagesTest.class.getClassLoader(), new Class<?>[]{WebResourceRequest.class},
                (p, m, args) -> m.getName().equals("isForMainFrame") ? (Object) mainFrame : Uri.parse(url));
    }

    @Test
    public void pagesLoadWithProgressAndShowErrorViewWithRetry() {
        for (Class<? extends Activity> c : new Class[]{BannerWebPageActivity.class, WebPageActivity.class}) {
            Activity a = start(c, new Intent().putExtra("url", URL));
            WebView web = a.findViewById(R.id.webview);
            ProgressBar bar = a.findViewById(R.id.progressBar);
            ShadowWebView s = shadowOf(web);
            assertEquals(URL, s.getLastLoadedUrl());
            s.getWebViewClient().onPageStarted(web, URL, null);
            s.getWebChromeClient().onProgressChanged(web, 40);
            assertTrue(bar.isShown() && bar.getProgress() == 40);
            s.getWebChromeClient().onProgressChanged(web, 100);
            assertFalse(bar.isShown());
            // Once progress has reached 100, waiting the whole timeout still leaves the error view
            // hidden.
            idle(AppConfigManager.outTime);
            assertFalse(a.findViewById(R.id.error_layout).isShown());
            // an image of the page that fails leaves the page shown
            s.getWebViewClient().onReceivedError(web, request("https://img.example.com/zoo.png", false), null);
            idle(0);
            assertEquals(URL, s.getLastLoadedUrl());
            assertFalse(a.findViewById(R.id.error_layout).isShown());

            s.getWebViewClient().onReceivedError(web, request(URL, true), null);
            idle(0);
            assertTrue(a.findViewById(R.id.error_layout).isShown());
            assertFalse(a.findViewById(R.id.web_layout).isShown());
            // Retry loads the same url again and brings the page back.
            click(a, R.id.error_buttom);
            assertEquals(URL, s.getLastLoadedUrl());
            assertFalse(a.findViewById(R.id.error_layout).isShown());
            assertTrue(a.findViewById(R.id.web_layout).isShown());

            // a page that never finishes shows the error view after the timeout
            s.getWebViewClient().onPageStarted(web, URL, null);
            // Checks both sides of the timeout: 100 ms before it nothing shows, and at it the
            // error view appears.
            idle(AppConfigManager.outTime - 100);
            assertFalse(a.findViewById(R.id.error_layout).isShown());
            idle(100);
            assertTrue(a.findViewById(R.id.error_layout).isShown());

            // An empty url shows the error view as soon as the screen starts.
            a = start(c, new Intent().putExtra("url", ""));
            assertTrue(a.findViewById(R.id.error_layout).isShown());
        }
    }
}
