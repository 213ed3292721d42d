/*
 * Holds the activity, view and join point that onClick captures, so RepeatClickAspect can later
 * run the real click body through run, which unpacks that state array in order.
 */
package com.sellevik.p2pscrm.activity.file.relationship;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class EditRelationShipActivity$AjcClosure1 extends AroundClosure {
   public EditRelationShipActivity$AjcClosure1(Object[] os) {
      super(os);
   }

   public Object run(Object[] os) {
      Object[] closureState = this.state;
      EditRelationShipActivity.onClick_aroundBody0((EditRelationShipActivity)closureState[0], (View)closureState[1], (JoinPoint)closureState[2]);
      return null;
   }
}
