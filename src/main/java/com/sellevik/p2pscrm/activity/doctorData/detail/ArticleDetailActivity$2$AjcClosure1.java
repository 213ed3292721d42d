/*
 * Wraps the listener, the clicked view and the join point in an AspectJ AroundClosure, so the
 * advice can later call run and reach the real click body.
 */
package com.sellevik.p2pscrm.activity.doctorData.detail;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class ArticleDetailActivity$2$AjcClosure1 extends AroundClosure {
    public ArticleDetailActivity$2$AjcClosure1(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        // The args parameter is not used. Instead, run unpacks the state array captured at
        // construction, in the order listener, view, join point.
        Object[] state = this.state;
        ArticleDetailActivity$2.onClick_aroundBody0(
                (ArticleDetailActivity$2)state[0],(View)state[1],
                (JoinPoint)state[2]);
        return null;
    }
}
