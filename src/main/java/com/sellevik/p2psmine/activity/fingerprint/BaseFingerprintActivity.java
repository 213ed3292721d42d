/*
 * Sets up the FingerprintIdentify helper shared by the fingerprint screens and checks whether the
 * device can use it. initFingerprint must run before openFingerprintVerify or any startIdentify
 * call, because it is what creates mFingerprintIdentify; subclasses call it from prepareActivity.
 * Library exceptions are only logged.
 */
package com.sellevik.p2psmine.activity.fingerprint;

import com.sellevik.p2psbase.utils.LogUtils;
import com.sellevik.p2psbase.utils.ToastUtils;
import com.sellevik.p2psmine.R;
import com.sellevik.p2psmine.activity.BaseCheckLoginActivity;
import com.wei.android.lib.fingerprintidentify.FingerprintIdentify;
import com.wei.android.lib.fingerprintidentify.base.BaseFingerprint;

public abstract class BaseFingerprintActivity extends BaseCheckLoginActivity {
    /**
     * Null until initFingerprint runs.
     */
    protected FingerprintIdentify mFingerprintIdentify;

    protected void initFingerprint() {
        mFingerprintIdentify = new FingerprintIdentify(this);

        //if you want to support fingerprint identification of Android L, call this function.
        mFingerprintIdentify.setSupportAndroidL(true);

        mFingerprintIdentify.setExceptionListener(new BaseFingerprint.ExceptionListener() {
            @Override
            public void onCatchException(Throwable exception) {
                LogUtils.error("\nException：" + exception.getLocalizedMessage());
            }
        });


        mFingerprintIdentify.init();
    }

    protected void openFingerprintVerify() {
        // The checks run in order (hardware, then an enrolled fingerprint, then availability) and
        // stop at the first one that fails. The result is reported only through a toast; nothing
        // is returned to the caller.
        if (!mFingerprintIdentify.isHardwareEnable()) {
            ToastUtils.error(R.string.fingerprint_tips_ishardware_enable);
            return;
        }
        if (!mFingerprintIdentify.isRegisteredFingerprint()) {
            ToastUtils.error(R.string.fingerprint_tips_isregister);
            return;
        }
        if (!mFingerprintIdentify.isFingerprintEnable()) {
            ToastUtils.error(R.string.fingerprint_tips_isenable);
        }
    }
}
