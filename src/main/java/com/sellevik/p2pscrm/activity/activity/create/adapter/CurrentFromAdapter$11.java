/*
 * Click listener for a single-date row: an admitted tap calls the adapter's dateSelector with the
 * field bean, one value view and null as the third argument. The tap first passes through
 * RepeatClickAspect.throttleClick inside a CurrentFromAdapter$11$AjcClosure1. That closure carries
 * this listener, the view and a fresh join point and calls onClickBody. Note that the constructor
 * takes sonBean before ictvVal, unlike CurrentFromAdapter$1.
 */
package com.sellevik.p2pscrm.activity.activity.create.adapter;

import android.view.View;

import com.sellevik.p2psbase.click.RepeatClickAspect;
import com.sellevik.p2pscrm.activity.activity.create.model.ActivityTemplateFieldModel;
import com.sellevik.p2pswidget.iconfont.IconTextView;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class CurrentFromAdapter$11 implements View.OnClickListener {

   /**
    * Shared static join-point description, set by ajc$preClinit when the class initializes and
    * before any click.
    */
   private static JoinPoint.StaticPart ajc$tjp_0 = null;

   final ActivityTemplateFieldModel.DataBean.FieldBean.SonBean sonBean;

   final IconTextView ictvVal;

   final CurrentFromAdapter adapter;

   static {
      ajc$preClinit();
   }

   private static void ajc$preClinit() {
      Factory factory = new Factory("CurrentFromAdapter.java", CurrentFromAdapter$11.class);
      ajc$tjp_0 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.sellevik.p2pscrm.activity.activity.create.adapter.CurrentFromAdapter$11", "android.view.View", "view", "", "void"), 798);
   }

   CurrentFromAdapter$11(CurrentFromAdapter adapter, ActivityTemplateFieldModel.DataBean.FieldBean.SonBean sonBean, IconTextView ictvVal) {
      this.adapter = adapter;
      this.sonBean = sonBean;
      this.ictvVal = ictvVal;
   }

   @Override
   public void onClick(View view) {
      // the click body runs through RepeatClickAspect, which throttles repeated taps
      try {
         // The per-click join point records this listener as this and target and the view as its
         // argument.
         JoinPoint joinPoint = Factory.makeJP(ajc$tjp_0, this, this, view);
         RepeatClickAspect aspect = RepeatClickAspect.aspectOf();
         // Slot order is fixed by the closure's casts: 0 listener, 1 view, 2 join point.
         Object[] state = new Object[]{this, view, joinPoint};
         aspect.throttleClick(new CurrentFromAdapter$11$AjcClosure1(state).linkClosureAndJoinPoint(69648));
      } catch (Throwable throwable) {
         // Lets checked exceptions from throttleClick propagate without being declared or wrapped.
         throw rethrow(throwable);
      }
   }

   static final void onClickBody(CurrentFromAdapter$11 listener, View view, JoinPoint joinPoint) {
      // The third argument is null here, whereas CurrentFromAdapter$15 passes an end-date view in
      // that slot for its range rows.
      listener.adapter.dateSelector(listener.sonBean, listener.ictvVal, null);
   }

   /**
    * Generic sneaky throw: the caller's throw keyword satisfies the compiler, and this method
    * itself always throws.
    */
   @SuppressWarnings("unchecked")
   private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
      throw (T) thrown;
   }
}
