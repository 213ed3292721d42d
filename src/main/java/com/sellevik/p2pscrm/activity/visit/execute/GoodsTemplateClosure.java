/*
 * Passes an activity click through RepeatClickAspect.throttleClick. run ignores its arguments and
 * unpacks the activity, view and join point from state into GoodsTemplateActivity.onClickAdvice.
 */
package com.sellevik.p2pscrm.activity.visit.execute;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class GoodsTemplateClosure extends AroundClosure {

    public GoodsTemplateClosure(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state=this.state;
        GoodsTemplateActivity.onClickAdvice((GoodsTemplateActivity) state[0],(View)state[1],(JoinPoint)state[2]);
        return null;
    }
}
