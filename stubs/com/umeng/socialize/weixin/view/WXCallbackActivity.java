/*
 * Stand-in for Umeng U-Share (com.umeng.socialize.weixin.view.WXCallbackActivity): the screen
 * WeChat opens to hand back a share's outcome. There is no WeChat SDK here to read that outcome,
 * so the screen only closes, as the SDK's does once it has passed the outcome on.
 */
package com.umeng.socialize.weixin.view;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public class WXCallbackActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        finish();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        finish();
    }
}
