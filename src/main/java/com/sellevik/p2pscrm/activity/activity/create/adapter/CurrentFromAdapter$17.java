/*
 * Click listener holding only the adapter. Like the other row listeners, it routes each tap
 * through RepeatClickAspect.throttleClick, wrapped with itself, the view and a join point in
 * CurrentFromAdapter$17$AjcClosure1. When the aspect admits the tap, the closure calls
 * onClickBody, which contains no statements.
 */
package com.sellevik.p2pscrm.activity.activity.create.adapter;

import android.view.View;

import com.sellevik.p2psbase.click.RepeatClickAspect;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class CurrentFromAdapter$17 implements View.OnClickListener {

   /**
    * Static join-point description filled once by the static initializer and reused for every
    * click.
    */
   private static JoinPoint.StaticPart ajc$tjp_0 = null;

   final CurrentFromAdapter adapter;

   static {
      ajc$preClinit();
   }

   private static void ajc$preClinit() {
      Factory factory = new Factory("CurrentFromAdapter.java", CurrentFromAdapter$17.class);
      ajc$tjp_0 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.sellevik.p2pscrm.activity.activity.create.adapter.CurrentFromAdapter$17", "android.view.View", "view", "", "void"), 1167);
   }

   CurrentFromAdapter$17(CurrentFromAdapter adapter) {
      this.adapter = adapter;
   }

   @Override
   public void onClick(View view) {
      // the click body runs through RepeatClickAspect, which throttles repeated taps
      try {
         // A new join point per click, with this listener as this and target and the view as the
         // argument.
         JoinPoint joinPoint = Factory.makeJP(ajc$tjp_0, this, this, view);
         RepeatClickAspect aspect = RepeatClickAspect.aspectOf();
         // Slot order must match the casts in CurrentFromAdapter$17$AjcClosure1.run.
         Object[] state = new Object[]{this, view, joinPoint};
         aspect.throttleClick(new CurrentFromAdapter$17$AjcClosure1(state).linkClosureAndJoinPoint(69648));
      } catch (Throwable throwable) {
         // Passes checked throwables from the aspect through without wrapping.
         throw rethrow(throwable);
      }
   }

   static final void onClickBody(CurrentFromAdapter$17 listener, View view, JoinPoint joinPoint) {}

   /**
    * Always throws; the RuntimeException return type only lets callers write throw rethrow(...).
    */
   @SuppressWarnings("unchecked")
   private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
      throw (T) thrown;
   }
}
