/*
 * Carries the activity, clicked view and join point packed by onClick; when RepeatClickAspect lets
 * the click through, run unpacks them by index and calls handleClick, ignoring paramsObject and
 * returning null.
 */
package com.sellevik.p2pscrm.activity.activity.detail;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

/**
 * <p>
 * RepeatClickAspect 放行点击后，执行 ActivityApprovalActivity 的点击处理
 * <p>
 */
public class ActivityApprovalClickClosure extends AroundClosure {

    public ActivityApprovalClickClosure(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] paramsObject) {
        Object[] state = this.state;
        ActivityApprovalActivity activityApprovalActivity = (ActivityApprovalActivity) state[0];
        View view = (View) state[1];
        JoinPoint joinpoint = (JoinPoint) state[2];
        activityApprovalActivity.handleClick(view, joinpoint);
        return null;
    }
}
