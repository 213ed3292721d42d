/*
 * Connects the click throttle back to the assist list. run reads the listener, the clicked view
 * and the join point from the closure state, then calls AssistVisitUserClickListener.handleClick.
 */
package com.sellevik.p2pscrm.activity.visit.create.adapter;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class AssistVisitUserClickClosure extends AroundClosure { public AssistVisitUserClickClosure(Object[] args) { super(args); } @Override public Object run(Object[] args) { Object[] state = this.state; AssistVisitUserClickListener.handleClick((AssistVisitUserClickListener) state[0], (View) state[1], (JoinPoint) state[2]); return null; } }
