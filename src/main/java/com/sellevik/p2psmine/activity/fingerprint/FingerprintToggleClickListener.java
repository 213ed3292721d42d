/*
 * Decides what a tap on the fingerprint setting does in FingerprintActivity, after passing the
 * click through RepeatClickAspect. onClick packs this listener, the view and a fresh join point
 * into a FingerprintToggleClickClosure for throttleClick, and handleClick runs only from that
 * closure. handleClick reads the activity's switch state and calls back into showDialog,
 * openFingerprintVerify and verifyFingerprint. The static join-point descriptor is created once,
 * at class load.
 */
package com.sellevik.p2psmine.activity.fingerprint;

import android.view.View;

import com.sellevik.p2psbase.click.RepeatClickAspect;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class FingerprintToggleClickListener implements android.view.View.OnClickListener {

    final FingerprintActivity fingerprintActivity;
    private static JoinPoint.StaticPart onClickJoinPoint;


    static {
        initJoinPoints();
    }

    private static void initJoinPoints() {
        Factory factory = new Factory("FingerprintActivity.java", FingerprintToggleClickListener.class);
        onClickJoinPoint = factory.makeSJP("method-execution", factory.makeMethodSig(
                "1", "onClick",
                "com.sellevik.p2psmine.activity.fingerprint.FingerprintActivity$1",
                "android.view.View",
                "view", "",
                "void"), 64);
    }

    FingerprintToggleClickListener(FingerprintActivity fingerprintActivity) {
        this.fingerprintActivity = fingerprintActivity;
    }

    // Routes the click through the repeat-click throttle aspect.
    @Override
    public void onClick(View view) {
        try {
            // The array order {listener, view, join point} must match the indexes
            // FingerprintToggleClickClosure.run reads.
            JoinPoint joinPoint = Factory.makeJP(onClickJoinPoint, this, this, view);
            RepeatClickAspect aspectOf = RepeatClickAspect.aspectOf();
            Object[] objects = {this, view, joinPoint};
            aspectOf.throttleClick(new FingerprintToggleClickClosure(objects).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            // Whatever the aspect throws leaves onClick unchanged, checked exceptions included,
            // without a throws clause.
            throw rethrow(throwable);
        }
    }

    final static void handleClick(FingerprintToggleClickListener listener, View view, JoinPoint joinPoint) {
        // The switch is not flipped here. When it is on, a confirm dialog comes first and a later
        // match turns it off. When it is off, identification starts at once with a null dialog, so
        // a match turns it on.
        if (listener.fingerprintActivity.mSwbtnFingerprint.isChecked()) {
            listener.fingerprintActivity.showDialog();
        } else {
            listener.fingerprintActivity.openFingerprintVerify();
            listener.fingerprintActivity.mLlFingerprintVerify.setVisibility(View.VISIBLE);
            listener.fingerprintActivity.verifyFingerprint(null);
        }
    }

    // Rethrows any throwable without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
