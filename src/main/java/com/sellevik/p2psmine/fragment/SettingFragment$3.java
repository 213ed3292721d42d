/*
 * Click listener for the confirm button of the dialog that SettingFragment.showSaveDiaLog shows,
 * and its click dismisses that dialog. onClick does not run the body itself. It packs itself, the
 * view and a join point built from the static part into a closure and hands it to
 * RepeatClickAspect.throttleClick, which decides whether onClick_aroundBody0 runs. The static part
 * is built once, when the class loads.
 */
package com.sellevik.p2psmine.fragment;

import android.view.View;

import com.sellevik.p2psbase.click.RepeatClickAspect;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class SettingFragment$3 implements View.OnClickListener {
    private static JoinPoint.StaticPart ajc$tjp_0 = null;
    /**
     * Keeps the fragment so the click can reach its shared dialog field.
     */
    final SettingFragment fragment;

    static {
        ajc$preClinit();
    }

    SettingFragment$3(SettingFragment fragment) {
        this.fragment = fragment;
    }

    private static void ajc$preClinit() {
        Factory factory = new Factory("SettingFragment.java", SettingFragment$3.class);
        ajc$tjp_0 = factory.makeSJP(JoinPoint.METHOD_EXECUTION, factory.makeMethodSig("1", "onClick", "com.sellevik.p2psmine.fragment.SettingFragment$3", "android.view.View", "view", "", "void"), 231);
    }

    static final void onClick_aroundBody0(SettingFragment$3 listener, View v, JoinPoint joinPoint) {
        // Dismisses whatever Dialog the fragment holds at click time, which showSaveDiaLog may
        // have replaced for a different activity.
        listener.fragment.dialog.dismiss();
    }

    // Routed through RepeatClickAspect so that repeated clicks are throttled
    public void onClick(View v) {
        try {
            JoinPoint joinPoint = Factory.makeJP(ajc$tjp_0, this, this, v);
            RepeatClickAspect aspect = RepeatClickAspect.aspectOf();
            Object[] state = new Object[] {this, v, joinPoint};
            aspect.throttleClick(new SettingFragment$3$AjcClosure1(state).linkClosureAndJoinPoint(69648));
        } catch (Throwable thrown) {
            // rethrow$ throws the caught Throwable unchanged, checked ones included, without
            // wrapping it in another exception.
            throw rethrow$(thrown);
        }
    }

    private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
