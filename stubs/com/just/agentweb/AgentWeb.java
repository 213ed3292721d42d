/*
 * Stand-in for AgentWeb (com.just.agentweb.AgentWeb): the app keeps a field of this type but builds
 * its pages on AgentWebView directly, so the stand-in only holds the web view it wraps.
 */
package com.just.agentweb;

import android.webkit.WebView;

public class AgentWeb {

    private final WebView webView;

    /**
     * The library builds AgentWeb through its with(...) builder, not from a WebView.
     */
    public AgentWeb(WebView webView) {
        this.webView = webView;
    }

    public WebView getWebView() {
        return webView;
    }
}
