/*
 * Settings screen that turns fingerprint login on or off and stores the choice through
 * LoginVerifyUtils. The switch starts from the stored value. A tap on the overlay view goes to
 * FingerprintToggleClickListener, which either asks for confirmation when the switch is on or
 * starts verification directly when it is off. Either path ends in verifyFingerprint, and only a
 * matching fingerprint changes the switch and the stored setting. Leaving the screen with back
 * posts an event with code 8 through EventBusUtil.
 */
package com.sellevik.p2psmine.activity.fingerprint;

import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatDialog;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.sellevik.p2psbase.eventbus.Event;
import com.sellevik.p2psbase.eventbus.EventBusUtil;
import com.sellevik.p2psbase.utils.LoginVerifyUtils;
import com.sellevik.p2psbase.utils.SystemUtil;
import com.sellevik.p2psbase.utils.ToastUtils;
import com.sellevik.p2psmine.R;
import com.sellevik.p2pswidget.button.SwitchButton;
import com.sellevik.p2pswidget.callback.OnCloseListener;
import com.sellevik.p2pswidget.dialog.ImgTxtDialog;
import com.sellevik.p2pswidget.utils.IconUtils;
import com.sellevik.p2pswidget.utils.ResUtils;
import com.wei.android.lib.fingerprintidentify.base.BaseFingerprint;

@Route(path = "/p2psmine/activity/fingerprint/fingerprint")
public class FingerprintActivity extends BaseFingerprintActivity {

    SwitchButton mSwbtnFingerprint;
    LinearLayout mLlFingerprintVerify;
    private View mV_fingerprint;
    private LoginVerifyUtils mLoginVerifyUtils;

    @Override
    public void prepareActivity() {
        //透明状态栏
        setImmersiveStatusBar(this, true);
        // Created before configEvent, which reads the stored setting to set the switch.
        mLoginVerifyUtils = new LoginVerifyUtils();
        findView();
        initFingerprint();
        configEvent();
    }

    private void findView() {
        mSwbtnFingerprint = f(R.id.swbtn_mine_fingerprint);
        mLlFingerprintVerify = f(R.id.ll_mine_fingerprint_verify);
        mV_fingerprint = f(R.id.v_mine_fingerprint);
        LinearLayout mLl_base_top_bg = f(R.id.ll_base_top_bg);
        initGeneralToolbar(IconUtils.getTopBgForCls(0, 2), R.string.set_fingerprint_login, mLl_base_top_bg);
    }

    private void configEvent() {
        mSwbtnFingerprint.setChecked(mLoginVerifyUtils.getFingerprintLoginVerify());
        mV_fingerprint.setOnClickListener(new FingerprintToggleClickListener(this));
    }

    /**
     * The dialog argument only selects the direction. Null means a turn-on request, so success
     * sets both the switch and the setting to true. Any dialog means a turn-off confirmed in
     * showDialog, so success sets both to false. By then the dialog is already dismissed and is
     * used for nothing else.
     */
    protected void verifyFingerprint(final AppCompatDialog dialog) {
        // Identification is started with a count of 3, and each mismatch toasts the remaining
        // count that the library reports.
        mFingerprintIdentify.startIdentify(3, new BaseFingerprint.IdentifyListener() {
            @Override
            public void onSucceed() {
                SystemUtil.vibrate(FingerprintActivity.this, 300);
                mSwbtnFingerprint.setChecked(dialog == null ? true : false);
                mLoginVerifyUtils.setFingerprintLoginVerify(dialog == null ? true : false);
                mLlFingerprintVerify.setVisibility(View.GONE);
                // After a match the verify panel is hidden and identification is cancelled, so a
                // later tap starts fresh.
                mFingerprintIdentify.cancelIdentify();
            }

            @Override
            public void onNotMatch(int availableTimes) {
                ToastUtils.normal(String.format(ResUtils.getString(R.string.fingerprint_verify_times), availableTimes));
            }

            @Override
            public void onFailed(boolean isDeviceLocked) {
                // Once the library reports failure, listening stops and the limit message is
                // shown; the switch and the setting stay unchanged.
                mFingerprintIdentify.cancelIdentify();
                ToastUtils.normal(R.string.fingerprint_upper_limit);
            }

            @Override
            public void onStartFailedByDeviceLocked() {
                ToastUtils.normal(R.string.fingerprint_start_fail);
            }
        });
    }

    public void showDialog() {
        ImgTxtDialog dialog = new ImgTxtDialog(this, R.style.dialog, new OnCloseListener() {
            @Override
            public void onClick(final AppCompatDialog dialog, boolean confirm) {
                if (confirm) {
                    openFingerprintVerify();
                    // The verify panel is shown before identification starts, and on success
                    // verifyFingerprint hides it again.
                    mLlFingerprintVerify.setVisibility(View.VISIBLE);
                    verifyFingerprint(dialog);
                }
                // Dismissed on both confirm and cancel; on cancel nothing else changes.
                dialog.dismiss();
            }
        });
        dialog.setDialogContent(ResUtils.getString(R.string.close_fingerprint_dialog_content))
                .setOkText(getString(R.string.ok))
                .setCancelText(getString(R.string.cancel))
                .setDialogImg(R.drawable.img_popup_fingerprintface)
                .show();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        EventBusUtil.sendEvent(new Event<>(8));
    }

    @Override
    public int bindLayoutID() {
        return R.layout.activity_fingerprint;
    }
}
