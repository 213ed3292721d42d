/*
 * Keeps one cookie string through SharePreUtil, in store cookieData under key cookieList. init
 * must be given a Context before getCookie, setCookie or clearCookie run, because all three read
 * the static context.
 */
package com.sellevik.p2psbase.http;

import android.content.Context;

import com.sellevik.p2pswidget.utils.SharePreUtil;

public class CookieUtil {
    private static String SP_NAME = "cookieData";
    private static String COOKIE_KEY = "cookieList";

    private static Context context;

    public static void init(Context application) {
        CookieUtil.context = application;
    }

    public static String getCookie() {
        return SharePreUtil.getString(SP_NAME, context, COOKIE_KEY);
    }

    public static void setCookie(String cookieList) {
        SharePreUtil.putString(SP_NAME, context, COOKIE_KEY, cookieList);
    }

    public void clearCookie() {
        SharePreUtil.removeKey(SP_NAME, context, COOKIE_KEY);
    }
}
