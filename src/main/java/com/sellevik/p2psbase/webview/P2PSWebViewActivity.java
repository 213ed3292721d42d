/*
 * Shows a web page with a titled toolbar: prepareActivity reads title, url and event_code from the
 * intent data, sets up the toolbar and loads the page, and onDestroy posts the stored event code
 * once the screen is really closing.
 */
package com.sellevik.p2psbase.webview;

import android.os.Bundle;
import android.webkit.WebView;
import android.widget.LinearLayout;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.sellevik.p2psbase.R;
import com.sellevik.p2psbase.core.BaseWebViewActivity;
import com.sellevik.p2psbase.eventbus.Event;
import com.sellevik.p2psbase.eventbus.EventBusUtil;
import com.sellevik.p2pswidget.utils.IconUtils;

/**
 * 公共网页页面。参数：url 网页地址；title 标题（没有时用 realTitle）；
 * event_code 不为 0 时，页面关闭后发出该事件，打开它的页面据此刷新（如问卷填完）。
 */
@Route(path = "/p2psbase/webview/p2pswebview")
public class P2PSWebViewActivity extends BaseWebViewActivity {

    private WebView mWebView;
    private int mEventCode;

    @Override
    public int bindLayoutID() {
        return R.layout.activity_p2ps_webview;
    }

    @Override
    public void prepareActivity() {
        setImmersiveStatusBar(this, true);
        LinearLayout topBg = f(R.id.ll_base_top_bg);
        mWebView = f(R.id.wv_p2ps_webview);

        String title = "";
        String url = "";
        Bundle data = getIntentData();
        if (data != null) {
            // "title" wins over "realTitle": a bundle holding only realTitle "Help" shows "Help",
            // and with neither the title is empty.
            title = data.getString("title", data.getString("realTitle", ""));
            url = data.getString("url", "");
            mEventCode = data.getInt("event_code", 0);
        }
        initGeneralToolbar(IconUtils.getTopBgForCls(0, 2), title, topBg);
        initWebView(mWebView, url);
    }

    @Override
    public void onBackPressed() {
        // Steps back through the page history first; only the first page closes the screen.
        if (mWebView != null && mWebView.canGoBack()) {
            mWebView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onDestroy() {
        // isFinishing excludes a recreation such as a rotation, so the event goes out once, when
        // the screen actually closes; code 0 sends nothing.
        if (isFinishing() && mEventCode != 0) {
            EventBusUtil.sendEvent(new Event<>(mEventCode));
        }
        if (mWebView != null) {
            mWebView.destroy();
        }
        super.onDestroy();
    }
}
