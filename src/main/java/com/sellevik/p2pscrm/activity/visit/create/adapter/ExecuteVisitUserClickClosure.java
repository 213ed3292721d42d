/*
 * Connects the click throttle back to the execute list. run reads the listener, the clicked view
 * and the join point from the closure state, then calls ExecuteVisitUserClickListener.handleClick.
 */
package com.sellevik.p2pscrm.activity.visit.create.adapter;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class ExecuteVisitUserClickClosure extends AroundClosure { public ExecuteVisitUserClickClosure(Object[] args) { super(args); } @Override public Object run(Object[] args) { Object[] state = this.state; ExecuteVisitUserClickListener.handleClick((ExecuteVisitUserClickListener) state[0], (View) state[1], (JoinPoint) state[2]); return null; } }
