/*
 * Opens the selectgoods route for one child row of a CurrentFromAdapter, giving the target the
 * row's son-bean title and child position. A click first builds a join point from ajc$tjp_0 and
 * wraps it, this listener and the view in an AjcClosure1. RepeatClickAspect.throttleClick receives
 * that closure, and the navigation in onClick_aroundBody0 happens only if the advice proceeds.
 * ajc$tjp_0 is set in the static initializer, which has run before any listener can exist.
 */
package com.sellevik.p2pscrm.activity.activity.create.adapter;

import android.os.Bundle;
import android.view.View;

import com.sellevik.p2psbase.click.RepeatClickAspect;
import com.sellevik.p2pscrm.activity.activity.create.model.ActivityTemplateFieldModel;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class CurrentFromAdapter$23 implements View.OnClickListener {
    private static JoinPoint.StaticPart ajc$tjp_0 = null;
    final CurrentFromAdapter adapter;
    final ActivityTemplateFieldModel.DataBean.FieldBean.SonBean sonBean;
    /**
     * Captured once, so a row that later moves still reports the position it had when the listener
     * was created.
     */
    final int childPosition;

    CurrentFromAdapter$23(CurrentFromAdapter adapter, ActivityTemplateFieldModel.DataBean.FieldBean.SonBean sonBean, int childPosition) {
        this.adapter = adapter;
        this.sonBean = sonBean;
        this.childPosition = childPosition;
    }

    @Override
    public void onClick(View view) {
        try {
            JoinPoint joinPoint = Factory.makeJP(CurrentFromAdapter$23.ajc$tjp_0, this, this, view);
            RepeatClickAspect.aspectOf().throttleClick(new CurrentFromAdapter$23$AjcClosure1(new Object[]{this, view, joinPoint}).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            throw rethrow$(throwable);
        }
    }

    static final void onClick_aroundBody0(CurrentFromAdapter$23 listener, View view, JoinPoint joinPoint) {
        Bundle bundle = new Bundle();
        // The target reads its input only from this Bundle, so the "title" and "childPosition"
        // keys must stay in step with it.
        bundle.putString("title", listener.sonBean.getTitle());
        bundle.putInt("childPosition", listener.childPosition);
        listener.adapter.mCreateActivityActivity.navigateTo("/p2pscrm/activity/file/select/selectgoods", bundle);
    }

    // Rethrows any throwable without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
        throw (T) thrown;
    }

    static {
        CurrentFromAdapter$23.ajc$preClinit();
    }

    private static void ajc$preClinit() {
        Factory factory;
        CurrentFromAdapter$23.ajc$tjp_0 = (factory = new Factory("CurrentFromAdapter.java", CurrentFromAdapter$23.class)).makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.sellevik.p2pscrm.activity.activity.create.adapter.CurrentFromAdapter$23", "android.view.View", "view", "", "void"), 1696);
    }
}
