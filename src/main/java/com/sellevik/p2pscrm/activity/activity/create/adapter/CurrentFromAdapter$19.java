/*
 * Opens the SelectContact route for one child row of a CurrentFromAdapter and passes that row's
 * son-bean title and child position in a Bundle. onClick does not do this work itself. It builds a
 * join point from ajc$tjp_0, wraps this listener, the view and that join point in an AjcClosure1,
 * and gives the closure to RepeatClickAspect.throttleClick. onClick_aroundBody0 runs only if that
 * advice proceeds. The static initializer fills ajc$tjp_0 before any instance exists.
 */
package com.sellevik.p2pscrm.activity.activity.create.adapter;

import android.os.Bundle;
import android.view.View;

import com.sellevik.p2psbase.click.RepeatClickAspect;
import com.sellevik.p2pscrm.activity.activity.create.model.ActivityTemplateFieldModel;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class CurrentFromAdapter$19 implements View.OnClickListener {
    private static JoinPoint.StaticPart ajc$tjp_0 = null;
    final CurrentFromAdapter adapter;
    final ActivityTemplateFieldModel.DataBean.FieldBean.SonBean sonBean;
    /**
     * Fixed at construction, so the target receives the position the row had when this listener
     * was made, not where it sits at click time.
     */
    final int childPosition;

    CurrentFromAdapter$19(CurrentFromAdapter adapter, ActivityTemplateFieldModel.DataBean.FieldBean.SonBean sonBean, int childPosition) {
        this.adapter = adapter;
        this.sonBean = sonBean;
        this.childPosition = childPosition;
    }

    @Override
    public void onClick(View view) {
        try {
            JoinPoint joinPoint = Factory.makeJP(CurrentFromAdapter$19.ajc$tjp_0, this, this, view);
            RepeatClickAspect.aspectOf().throttleClick(new CurrentFromAdapter$19$AjcClosure1(new Object[]{this, view, joinPoint}).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            throw rethrow$(throwable);
        }
    }

    static final void onClick_aroundBody0(CurrentFromAdapter$19 listener, View view, JoinPoint joinPoint) {
        Bundle bundle = new Bundle();
        // These two Bundle keys are all the target screen is given; renaming either changes what
        // it can read.
        bundle.putString("title", listener.sonBean.getTitle());
        bundle.putInt("childPosition", listener.childPosition);
        listener.adapter.mCreateActivityActivity.navigateTo("/p2pscrm/activity/visit/execute/SelectContact", bundle);
    }

    // Rethrows any throwable without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
        throw (T) thrown;
    }

    static {
        CurrentFromAdapter$19.ajc$preClinit();
    }

    private static void ajc$preClinit() {
        Factory factory;
        CurrentFromAdapter$19.ajc$tjp_0 = (factory = new Factory("CurrentFromAdapter.java", CurrentFromAdapter$19.class)).makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.sellevik.p2pscrm.activity.activity.create.adapter.CurrentFromAdapter$19", "android.view.View", "view", "", "void"), 1237);
    }
}
