/*
 * Closure that RepeatClickAspect receives for a click; its run unpacks the stored activity, view
 * and join point and passes them to TodayWorkMapActivity.onClick_aroundBody0.
 */
package com.sellevik.s2p.activity.dashboard;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class TodayWorkMapActivity$AjcClosure1 extends AroundClosure { public TodayWorkMapActivity$AjcClosure1(Object[] args) { super(args); } public Object run(Object[] args) { Object[] state = this.state;TodayWorkMapActivity.onClick_aroundBody0((TodayWorkMapActivity)state[0],(View)state[1],(JoinPoint)state[2]);return null; } }
