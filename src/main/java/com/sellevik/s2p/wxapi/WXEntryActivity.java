/*
 * Activity that inherits all its behavior unchanged from WXCallbackActivity.
 */
package com.sellevik.s2p.wxapi;

import com.umeng.socialize.weixin.view.WXCallbackActivity;

public class WXEntryActivity extends WXCallbackActivity {
}
