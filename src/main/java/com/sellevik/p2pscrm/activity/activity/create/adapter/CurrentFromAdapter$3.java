/*
 * Passes a row's value view and its son bean to the owning adapter's multipleDialog when that view
 * is clicked. onClick builds a join point from ajc$tjp_0 and wraps it with this listener and the
 * view in an AjcClosure1. It gives the closure to RepeatClickAspect.throttleClick, and the
 * multipleDialog call happens only if that advice proceeds. The static initializer sets ajc$tjp_0
 * before any instance can exist.
 */
package com.sellevik.p2pscrm.activity.activity.create.adapter;

import android.view.View;

import com.sellevik.p2psbase.click.RepeatClickAspect;
import com.sellevik.p2pscrm.activity.activity.create.model.ActivityTemplateFieldModel;
import com.sellevik.p2pswidget.iconfont.IconTextView;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class CurrentFromAdapter$3 implements View.OnClickListener {
    private static JoinPoint.StaticPart ajc$tjp_0 = null;
    final CurrentFromAdapter adapter;
    /**
     * multipleDialog receives this exact view, the one bound when the listener was created, not
     * whichever view the row shows later.
     */
    final IconTextView ictvVal;
    final ActivityTemplateFieldModel.DataBean.FieldBean.SonBean sonBean;

    CurrentFromAdapter$3(CurrentFromAdapter adapter, IconTextView ictvVal, ActivityTemplateFieldModel.DataBean.FieldBean.SonBean sonBean) {
        this.adapter = adapter;
        this.ictvVal = ictvVal;
        this.sonBean = sonBean;
    }

    @Override
    public void onClick(View view) {
        try {
            JoinPoint joinPoint = Factory.makeJP(CurrentFromAdapter$3.ajc$tjp_0, this, this, view);
            RepeatClickAspect.aspectOf().throttleClick(new CurrentFromAdapter$3$AjcClosure1(new Object[]{this, view, joinPoint}).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            // rethrow$ never returns, so a throwable from the advice, checked or not, leaves
            // onClick as it was thrown.
            throw rethrow$(throwable);
        }
    }

    static final void onClick_aroundBody0(CurrentFromAdapter$3 listener, View view, JoinPoint joinPoint) {
        listener.adapter.multipleDialog(listener.ictvVal, listener.sonBean);
    }

    // Rethrows any throwable without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
        throw (T) thrown;
    }

    static {
        CurrentFromAdapter$3.ajc$preClinit();
    }

    private static void ajc$preClinit() {
        Factory factory;
        CurrentFromAdapter$3.ajc$tjp_0 = (factory = new Factory("CurrentFromAdapter.java", CurrentFromAdapter$3.class)).makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.sellevik.p2pscrm.activity.activity.create.adapter.CurrentFromAdapter$3", "android.view.View", "view", "", "void"), 412);
    }
}
