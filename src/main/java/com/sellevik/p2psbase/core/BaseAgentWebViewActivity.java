/*
 * Hosts one lazily built WebView inside a container the subclass supplies. initWebView configures
 * and attaches it once and then loads a URL, and later loads go through loadUrl. Links open in the
 * same view, and a loading dialog from the base activity covers each page load. The back key walks
 * the page history before leaving the screen, and onDestroy detaches and destroys the view.
 */
package com.sellevik.p2psbase.core;

import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * 内嵌网页的基础 Activity：在布局里的容器中放一个 WebView，页面内的跳转都留在这个 WebView 里，
 * 返回键先回退网页历史。
 */
public abstract class BaseAgentWebViewActivity extends BaseActivity {

    protected WebView mWebView;

    /**
     * 在 parent 中创建 WebView 并打开 url（url 为空时只创建不加载）；重复调用时复用已有的 WebView
     */
    protected void initWebView(ViewGroup parent, String url) {
        // Only the first call builds and attaches the view; a later call with a different parent
        // leaves it in the first parent and only loads the URL.
        if (mWebView == null) {
            mWebView = new WebView(this);
            WebSettings settings = mWebView.getSettings();
            settings.setJavaScriptEnabled(true);
            settings.setDomStorageEnabled(true);
            settings.setUseWideViewPort(true);
            settings.setLoadWithOverviewMode(true);
            // Pages are fetched from the network rather than taken from the cache.
            settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
            settings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
            mWebView.setWebViewClient(new WebViewClient() {
                @Override
                public boolean shouldOverrideUrlLoading(WebView view, String url) {
                    // Loading the URL here and returning true keeps every navigation inside this
                    // WebView instead of passing it to another app.
                    view.loadUrl(url);
                    return true;
                }

                @Override
                public void onPageStarted(WebView view, String url, Bitmap favicon) {
                    super.onPageStarted(view, url, favicon);
                    showDialog(true, "加载中");
                }

                @Override
                public void onPageFinished(WebView view, String url) {
                    super.onPageFinished(view, url);
                    endDialog();
                }
            });
            parent.addView(mWebView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
        }
        loadUrl(url);
    }

    /**
     * 在已创建的 WebView 中打开 url
     */
    protected void loadUrl(String url) {
        if (mWebView != null && !TextUtils.isEmpty(url)) {
            mWebView.loadUrl(url);
        }
    }

    @Override
    public void onBackPressed() {
        if (mWebView != null && mWebView.canGoBack()) {
            mWebView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onDestroy() {
        // Removing the view from its parent before destroy, and nulling the field, keeps loadUrl
        // and onBackPressed from touching a destroyed WebView.
        if (mWebView != null) {
            ViewGroup parent = (ViewGroup) mWebView.getParent();
            if (parent != null) {
                parent.removeView(mWebView);
            }
            mWebView.destroy();
            mWebView = null;
        }
        super.onDestroy();
    }
}
