/*
 * Loads the URL passed in the intent's "url" extra into a full-screen WebView. The WebView has
 * JavaScript and zoom on, caching off and a 100% initial scale. Tapping img_big closes the
 * activity.
 */
package com.sellevik.p2psoffice.activity.report;

import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.sellevik.p2psbase.core.BaseActivity;
import com.sellevik.p2psbase.utils.LogUtils;
import com.sellevik.p2psoffice.R;
import com.sellevik.p2pswidget.utils.StringUtil;

@Route(path = "/p2psoffice/activity/report/weekwebview")
public class WeekWebviewActivity extends BaseActivity {

    private WebView webView;

    @Override
    public void prepareActivity() {
        Bundle bundle = getIntentData();
        String url = bundle.getString("url");

        webView = findViewById(R.id.wv_week_self);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setSupportZoom(true);
        webView.getSettings().setPluginState(WebSettings.PluginState.ON);//支持插件
        webView.getSettings().setBuiltInZoomControls(true);
        webView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);// 适应内容大小
        webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);// 不加载缓存内容
        webView.clearCache(true);//清理缓存
        webView.setInitialScale(100);// 设置默认缩放比例
        // The mixed-content setting and its constant exist only from API 21, so older devices skip
        // this call.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        }
        webView.getSettings().setUseWideViewPort(false);

        // A null or empty url loads nothing and leaves the WebView blank.
        if (!StringUtil.isEmpty(url)) {
            webView.loadUrl(url);
            LogUtils.normal(url);
        }

        // The activity itself is the listener, so taps arrive in onClick below.
        findViewById(R.id.img_big).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v.getId() == R.id.img_big) {
            finish();
        }
    }

    @Override
    public int bindLayoutID() {
        return R.layout.activity_week_webview;
    }

}
