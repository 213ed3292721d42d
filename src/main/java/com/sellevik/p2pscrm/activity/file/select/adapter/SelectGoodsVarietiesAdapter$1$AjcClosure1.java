/*
 * An AspectJ AroundClosure that holds one goods-variety click until the throttling advice
 * proceeds; run then unpacks the saved listener, view and join point and calls the real click
 * body.
 */
package com.sellevik.p2pscrm.activity.file.select.adapter;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class SelectGoodsVarietiesAdapter$1$AjcClosure1 extends AroundClosure {
   public SelectGoodsVarietiesAdapter$1$AjcClosure1(Object[] args) {
      super(args);
   }

   @Override
   public Object run(Object[] args) {
      Object[] state = this.state;
      SelectGoodsVarietiesAdapter$1.onClick_aroundBody0((SelectGoodsVarietiesAdapter$1) state[0], (View) state[1], (JoinPoint) state[2]);
      return null;
   }
}
