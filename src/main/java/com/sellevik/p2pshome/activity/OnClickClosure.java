/*
 * Carries the arguments of an intercepted click so the throttling aspect can decide whether to
 * proceed; run unpacks activity, view and join point, invokes the activity's click body, and
 * returns null.
 */
package com.sellevik.p2pshome.activity;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

/**
 * @DESCRIPTION 切面编程 点击事件代理
 */
public class OnClickClosure extends AroundClosure {

    public OnClickClosure(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        //点击事件
        TravelAssistantActivity.onClick_aroundBody0((TravelAssistantActivity) state[0], (View) state[1], (JoinPoint) state[2]);
        return null;
    }
}
