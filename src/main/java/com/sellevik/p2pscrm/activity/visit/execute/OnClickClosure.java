/*
 * Carries activity, view and join point so RepeatClickAspect can run MapSignActivity.onClickBody
 * once a click passes throttling.
 */
package com.sellevik.p2pscrm.activity.visit.execute;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class OnClickClosure extends AroundClosure { public OnClickClosure (Object[] args) {super (args);  }
 @Override
 public Object run(Object[] args) { Object[] state = this.state; MapSignActivity.onClickBody((MapSignActivity)state[0],(View)state[1],(JoinPoint)state[2]); return null;}}
