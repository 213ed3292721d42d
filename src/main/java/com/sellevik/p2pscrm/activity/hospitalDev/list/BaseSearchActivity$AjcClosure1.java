/*
 * Holds the activity, the clicked view and the join point, and its run passes them to
 * BaseSearchActivity.onClick_aroundBody0 when the around advice proceeds.
 */
package com.sellevik.p2pscrm.activity.hospitalDev.list;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

//构建环绕通知闭包
public class BaseSearchActivity$AjcClosure1 extends AroundClosure {
    public BaseSearchActivity$AjcClosure1(final Object[] args) {
        super(args);
    }

    @Override
    public Object run(final Object[] args) {
        Object[] state = this.getState();
        BaseSearchActivity.onClick_aroundBody0((BaseSearchActivity)state[0], (View)state[1], (JoinPoint)state[2]);
        return null;
    }
}
