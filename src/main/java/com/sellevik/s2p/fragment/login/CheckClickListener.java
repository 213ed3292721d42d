/*
 * Toggles LoginFragment's agreement check box on each tap, but only through RepeatClickAspect.
 * onClick puts itself, the view and a join point into a CheckClickClosure, and the aspect's
 * throttleClick decides whether that closure runs onClick_aroundBody0. The Boolean tag on iv_check
 * holds the checked state, which the login button later reads before any login is sent.
 */
package com.sellevik.s2p.fragment.login;

import android.view.View;

import com.sellevik.p2psbase.click.RepeatClickAspect;
import com.sellevik.p2pswidget.callback.RepeatClick;
import com.sellevik.s2p.R;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class CheckClickListener implements View.OnClickListener {
    final LoginFragment loginFragment;
    CheckClickListener(LoginFragment loginFragment) {
        this.loginFragment = loginFragment;
    }


    @RepeatClick
    @Override
    public void onClick(View v) {
        try {
            JoinPoint joinPoint = Factory.makeJP(ajc$tjp_0, this, this, v);
            RepeatClickAspect aspect = RepeatClickAspect.aspectOf();
            // The order this, view, join point must match the index casts in
            // CheckClickClosure.run.
            Object[] state = new Object[]{this, v, joinPoint};
            // Nothing toggles here directly; the box changes only if throttleClick lets the
            // closure run.
            aspect.throttleClick(new CheckClickClosure(state).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            throw rethrow(throwable);
        }
    }

    static final void onClick_aroundBody0(CheckClickListener listener, View v, JoinPoint joinPoint) {
        // The tag is the Boolean set to false in LoginFragment.initView, so the first allowed tap
        // turns false into true and shows the tick image; a view with no tag would fail this
        // unboxing.
        boolean check = (boolean) listener.loginFragment.iv_check.getTag();
        if (!check) { //勾选
            listener.loginFragment.iv_check.setBackgroundResource(R.drawable.img_tick_complete);
        } else {
            listener.loginFragment.iv_check.setBackgroundResource(R.drawable.icon_single_election_default);
        }
        listener.loginFragment.iv_check.setTag(!check);
    }
    /**
     * Declared before the static block, so the block's assignment runs after this null initializer
     * and is not overwritten.
     */
    private static org.aspectj.lang.JoinPoint.StaticPart ajc$tjp_0 = null;
    static {
        ajc$preClinit();
    }

    private static void ajc$preClinit() {
        Factory factory = new Factory("LoginFragment.java", CheckClickListener.class);
        ajc$tjp_0 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.sellevik.s2p.fragment.login.LoginFragment$5", "android.view.View", "v", "", "void"), 269);
    }

    //原样抛出切面中的异常
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // The cast to the type parameter is erased at runtime, so the original throwable, checked
        // or not, propagates unchanged and the declared return value is never produced.
        throw (T) thrown;
    }
}
