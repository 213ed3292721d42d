/*
 * An AspectJ around-closure that unpacks its saved state array (listener, clicked view, join
 * point) and runs the original click body of FormerNameAdapter$2.
 */
package com.sellevik.p2pscrm.activity.file.create.formerName.adapter;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class FormerNameAdapter$2$AjcClosure1 extends AroundClosure {
   public FormerNameAdapter$2$AjcClosure1(Object[] args) {
      super(args);
   }

   public Object run(Object[] args) {
      Object[] state = this.state;
      FormerNameAdapter$2.onClick_aroundBody0((FormerNameAdapter$2)state[0], (View)state[1], (JoinPoint)state[2]);
      return null;
   }
}
