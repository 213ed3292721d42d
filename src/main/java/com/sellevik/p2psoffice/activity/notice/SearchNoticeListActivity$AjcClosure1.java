/*
 * An AspectJ around-closure for the search screen's click: running it unpacks the activity, the
 * clicked view and the join point from its state array and calls the activity's static click body
 * onClick_aroundBody0.
 */
package com.sellevik.p2psoffice.activity.notice;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class SearchNoticeListActivity$AjcClosure1 extends AroundClosure {
    public SearchNoticeListActivity$AjcClosure1(Object[] args) {
        super(args);
    }

    @Override // org.aspectj.runtime.internal.AroundClosure
    public Object run(Object[] args) {
        SearchNoticeListActivity.onClick_aroundBody0((SearchNoticeListActivity) state[0], (View) state[1], (JoinPoint) state[2]);
        return null;
    }
}
