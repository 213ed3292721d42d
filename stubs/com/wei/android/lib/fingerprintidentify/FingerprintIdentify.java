/*
 * Stand-in for FingerprintIdentify (com.wei.android.lib.fingerprintidentify.FingerprintIdentify).
 * The device here has no fingerprint hardware: isHardwareEnable, isRegisteredFingerprint and
 * isFingerprintEnable are false, and startIdentify does nothing, as the library does when no
 * fingerprint is usable.
 */
package com.wei.android.lib.fingerprintidentify;

import android.content.Context;

import com.wei.android.lib.fingerprintidentify.base.BaseFingerprint;

public class FingerprintIdentify {

    protected final Context mContext;
    protected BaseFingerprint.ExceptionListener mExceptionListener;
    protected boolean mIsSupportAndroidL;

    public FingerprintIdentify(Context context) {
        this.mContext = context;
    }

    public void setSupportAndroidL(boolean supportAndroidL) {
        this.mIsSupportAndroidL = supportAndroidL;
    }

    public void setExceptionListener(BaseFingerprint.ExceptionListener listener) {
        this.mExceptionListener = listener;
    }

    public void init() {
    }

    public boolean isHardwareEnable() {
        return false;
    }

    public boolean isRegisteredFingerprint() {
        return false;
    }

    public boolean isFingerprintEnable() {
        return isHardwareEnable() && isRegisteredFingerprint();
    }

    public void startIdentify(int maxAvailableTimes, BaseFingerprint.IdentifyListener listener) {
        if (!isFingerprintEnable()) {
            return;
        }
    }

    public void cancelIdentify() {
    }
}
