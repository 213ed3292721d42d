/*
 * Activity base that configures a WebView for in-app pages. initWebView applies JavaScript,
 * storage, zoom, cache and layout settings and starts loading the given URL. It then installs
 * clients that keep every link inside the same WebView and show a loading dialog from page start
 * to page finish. loadUrl follows each load with a forced script reload.
 */
package com.sellevik.p2psbase.core;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Build;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;

import androidx.annotation.Nullable;

import com.sellevik.p2pswidget.utils.StringUtil;
import com.qmuiteam.qmui.widget.webview.QMUIWebViewClient;

/**
 * @description：web基础类
 */


public abstract class BaseWebViewActivity extends BaseActivity {
    /**
     * Set from initWebView's argument, then overwritten with the WebView's current URL on each key
     * event the client sees.
     */
    private String mUrl;//加载的url，即web页面的真实url
    private int mEvent_code;//加载过程中的状态码


    /**
     * WebView初始化
     */
    protected void initWebView(WebView webView, String url) {
        this.mUrl = url;
        WebSettings webSettings = webView.getSettings();
        webView.setVerticalScrollBarEnabled(false);
        webSettings.setJavaScriptEnabled(true);
        // 设置自动打开新窗口
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        // 支持多窗口
        webSettings.setSupportMultipleWindows(true);
        // Layout, wide viewport, overview mode and built-in zoom are all set again below, and the
        // later calls win: the final layout is SINGLE_COLUMN and built-in zoom controls are on.
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        webSettings.setUseWideViewPort(true);
        webSettings.setBuiltInZoomControls(false);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setSavePassword(true);
        WebView.setWebContentsDebuggingEnabled(false);
        webSettings.setSaveFormData(false);
        // With LOAD_NO_CACHE and the app cache off, every load goes to the network.
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        webSettings.setAppCacheEnabled(false);

        webSettings.setDatabaseEnabled(true);
        // The geolocation database lives in the app-private directory named "database" from the
        // global context; getDir creates it when missing.
        String dir = BaseApplication.getGlobalContext().getDir("database", Context.MODE_PRIVATE).getPath();
        webSettings.setGeolocationEnabled(true);
        webSettings.setGeolocationDatabasePath(dir);

        webSettings.setDomStorageEnabled(true);
        webSettings.setSupportZoom(true);
        webSettings.setBuiltInZoomControls(true);

        webSettings.setUseWideViewPort(true);//关键点
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setBlockNetworkImage(false);//解决图片不显示
        // On API 21 and later, compatibility mode lets an HTTPS page load some HTTP content.
        if (Build.VERSION.SDK_INT >= 21) {
            webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
        webView.requestFocus();
        webView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
        // Loading starts only for a non-empty URL, and before the clients below are attached.
        if (StringUtil.isNotEmpty(mUrl)) {
            loadUrl(webView, this.mUrl);
        }

        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);

            }
        });
        webView.setWebViewClient(new QMUIWebViewClient(true, false) {
            @Override
            public boolean shouldOverrideKeyEvent(WebView view, KeyEvent event) {
                mUrl = view.getUrl();
                return super.shouldOverrideKeyEvent(view, event);
            }

            @Override
            public void onPageStarted(WebView view, String url, @Nullable Bitmap favicon) {
                // Each page start opens BaseActivity's loading dialog, and onPageFinished closes
                // it.
                showDialog(true, "加载中");
                super.onPageStarted(view, url, favicon);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Every navigation, whatever its scheme or host, loads in this same WebView;
                // returning true keeps the system from handling it.
                view.loadUrl(url);
                return true;
            }

            @Nullable
            @Override
            public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
                return super.shouldInterceptRequest(view, request);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                endDialog();

            }
        });

    }

    protected void loadUrl(WebView webView, String url) {
        // Queues the URL, then runs a script calling window.location.reload(true) in the WebView.
        webView.loadUrl(url);
        webView.loadUrl("javascript:window.location.reload( true )");
    }

}
