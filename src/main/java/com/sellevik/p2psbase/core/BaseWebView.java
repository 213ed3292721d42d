/*
 * QMUIWebView subclass whose three constructors only pass their arguments on, giving the app one
 * WebView type for code and XML layouts.
 */
package com.sellevik.p2psbase.core;

import android.content.Context;
import android.util.AttributeSet;

import com.qmuiteam.qmui.widget.webview.QMUIWebView;

/**
 * @description：webView基本控件
 */


public class BaseWebView extends QMUIWebView {
    public BaseWebView(Context context) {
        super(context);
    }

    /**
     * Layout inflation calls this two-argument form.
     */
    public BaseWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BaseWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
