/*
 * Reads and writes three per-user login switches (gesture, fingerprint and no-operation no-login)
 * as booleans in shared preferences, filed under the current user name with the application's
 * global context, and turns them into a verify-type string. Each getter and setter pair uses the
 * same key literal, so the two must stay identical for a stored value to be read back. The
 * verify-type methods derive their answer only from the stored fingerprint and gesture flags,
 * falling back to "pwd_login".
 */
package com.sellevik.p2psbase.utils;

import com.sellevik.p2psbase.core.BaseApplication;
import com.sellevik.p2pswidget.core.AppConfig;
import com.sellevik.p2pswidget.utils.SharePreUtil;

/**
 * 登陆验证工具类
 */
public class LoginVerifyUtils {

    /**
     * 获取手势登录是否开启
     */
    public boolean getGestureLoginVerify() {
        // Stored under the current user name, so after a user switch this reads that user's
        // setting rather than the previous one's.
        return SharePreUtil.getBoolean(AppConfig.getUserName(), BaseApplication.getGlobalContext(),
                "gesture_login");
    }

    /**
     * 设置手势登录是否开启
     *
     * @param isOpen
     */
    public void setGestureLoginVerify(boolean isOpen) {
        // Must use the same "gesture_login" key as the getter above, which is also the string
        // returned by the verify-type methods.
        SharePreUtil.putBoolean(AppConfig.getUserName(), BaseApplication.getGlobalContext(),
                "gesture_login", isOpen);
    }

    /**
     * 获取指纹登录是否开启
     */
    public boolean getFingerprintLoginVerify() {
        return SharePreUtil.getBoolean(AppConfig.getUserName(), BaseApplication.getGlobalContext(),
                "fingerprint_login");
    }

    /**
     * 设置指纹登录是否开启
     *
     * @param isOpen
     */
    public void setFingerprintLoginVerify(boolean isOpen) {
        SharePreUtil.putBoolean(AppConfig.getUserName(), BaseApplication.getGlobalContext(),
                "fingerprint_login", isOpen);
    }

    /**
     * 获取无操作免登录
     */
    public boolean getLoginNOVerify() {
        // Read only by callers of this method; the verify-type methods below do not consult this
        // flag.
        return SharePreUtil.getBoolean(AppConfig.getUserName(), BaseApplication.getGlobalContext(),
                "no_verify_login");
    }

    /**
     * 设置无操作免登录
     *
     * @param isOpen
     */
    public void setLoginNOVerify(boolean isOpen) {
        SharePreUtil.putBoolean(AppConfig.getUserName(), BaseApplication.getGlobalContext(),
                "no_verify_login", isOpen);
    }

    /**
     * 获取当前验证类型
     *
     * @return String
     */
    public String getCurrentVerifyType() {
        // Fingerprint is checked before gesture, so with both flags true the result is
        // "fingerprint_login".
        if (getFingerprintLoginVerify()) {
            return "fingerprint_login";
        } else if (getGestureLoginVerify()) {
            return "gesture_login";
        } else {
            return "pwd_login";
        }
    }

    /**
     * 获取当前验证类型
     *
     * @return String
     */
    public String getCurrentVerifyType2(String oldVerifyType) {
        // Same precedence as getCurrentVerifyType: fingerprint, then gesture, then password.
        if (getFingerprintLoginVerify()) {
            return "fingerprint_login";
        } else if (getGestureLoginVerify()) {
            return "gesture_login";
        } else {
            return "pwd_login";
        }
    }
}
