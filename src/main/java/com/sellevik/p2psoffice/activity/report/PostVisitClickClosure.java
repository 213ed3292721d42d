/*
 * Holds the activity, the clicked view and the join point in its state array, in that order, and
 * run passes them to the activity's onClickBody, returning null.
 */
package com.sellevik.p2psoffice.activity.report;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class PostVisitClickClosure extends AroundClosure {
   public PostVisitClickClosure(Object[] args) {
       super(args);
   }
   @Override
   public Object run(Object[] args) {
       Object[] state = this.state;
       PostVisitActivity target = (PostVisitActivity) state[0];
       View view = (View) state[1];
       JoinPoint thisJoinPoint = (JoinPoint) state[2];
       target.onClickBody(view, thisJoinPoint);
       return null;
   }
}
