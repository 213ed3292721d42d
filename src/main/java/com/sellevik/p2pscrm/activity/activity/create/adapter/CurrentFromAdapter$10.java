/*
 * Click listener that captures only the adapter and sends each tap through RepeatClickAspect.
 * onClick wraps itself, the view and a per-click join point in CurrentFromAdapter$10$AjcClosure1.
 * throttleClick then decides whether that closure runs onClickBody.
 */
package com.sellevik.p2pscrm.activity.activity.create.adapter;

import android.os.Bundle;
import android.view.View;

import com.sellevik.p2psbase.click.RepeatClickAspect;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class CurrentFromAdapter$10 implements View.OnClickListener {

   /**
    * Built once by the static initializer and shared across instances; every per-click join point
    * derives from it.
    */
   private static JoinPoint.StaticPart ajc$tjp_0 = null;

   final CurrentFromAdapter adapter;

   static {
      ajc$preClinit();
   }

   private static void ajc$preClinit() {
      Factory factory = new Factory("CurrentFromAdapter.java", CurrentFromAdapter$10.class);
      ajc$tjp_0 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.sellevik.p2pscrm.activity.activity.create.adapter.CurrentFromAdapter$10", "android.view.View", "view", "", "void"), 761);
   }

   CurrentFromAdapter$10(CurrentFromAdapter adapter) {
      this.adapter = adapter;
   }

   @Override
   public void onClick(View view) {
      // the click body runs through RepeatClickAspect, which throttles repeated taps
      try {
         // The listener is passed as both this and target, and the clicked view as the only
         // argument.
         JoinPoint joinPoint = Factory.makeJP(ajc$tjp_0, this, this, view);
         RepeatClickAspect aspect = RepeatClickAspect.aspectOf();
         // The closure reads these three slots by index, so their order must not change.
         Object[] state = new Object[]{this, view, joinPoint};
         aspect.throttleClick(new CurrentFromAdapter$10$AjcClosure1(state).linkClosureAndJoinPoint(69648));
      } catch (Throwable throwable) {
         // Checked throwables from the aspect pass through unchanged instead of being wrapped.
         throw rethrow(throwable);
      }
   }

   static final void onClickBody(CurrentFromAdapter$10 listener, View view, JoinPoint joinPoint) {
      new Bundle();
   }

   /**
    * Never returns; the generic cast hides the checked type so the compiler treats the throw as
    * unchecked.
    */
   @SuppressWarnings("unchecked")
   private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
      throw (T) thrown;
   }
}
