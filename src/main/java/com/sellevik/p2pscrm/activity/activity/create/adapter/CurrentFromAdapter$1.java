/*
 * Click listener for a form row that, once RepeatClickAspect admits a tap, calls the adapter's
 * singleDialog with the captured value view and field bean. onClick packs itself, the clicked view
 * and a fresh join point into an array, wraps it in CurrentFromAdapter$1$AjcClosure1 and hands
 * that to throttleClick. The closure later unpacks the same three values and calls onClickBody.
 * The three final fields are set once in the constructor and read only by onClickBody.
 */
package com.sellevik.p2pscrm.activity.activity.create.adapter;

import android.view.View;

import com.sellevik.p2psbase.click.RepeatClickAspect;
import com.sellevik.p2pscrm.activity.activity.create.model.ActivityTemplateFieldModel;
import com.sellevik.p2pswidget.iconfont.IconTextView;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class CurrentFromAdapter$1 implements View.OnClickListener {

   /**
    * Static join-point description shared by every instance; the static initializer fills it
    * before any onClick can run, so makeJP never sees null.
    */
   private static JoinPoint.StaticPart ajc$tjp_0 = null;

   final ActivityTemplateFieldModel.DataBean.FieldBean.SonBean sonBean;

   final IconTextView ictvVal;

   final CurrentFromAdapter adapter;

   static {
      ajc$preClinit();
   }

   private static void ajc$preClinit() {
      Factory factory = new Factory("CurrentFromAdapter.java", CurrentFromAdapter$1.class);
      ajc$tjp_0 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.sellevik.p2pscrm.activity.activity.create.adapter.CurrentFromAdapter$1", "android.view.View", "view", "", "void"), 343);
   }

   CurrentFromAdapter$1(CurrentFromAdapter adapter, IconTextView ictvVal, ActivityTemplateFieldModel.DataBean.FieldBean.SonBean sonBean) {
      this.adapter = adapter;
      this.ictvVal = ictvVal;
      this.sonBean = sonBean;
   }

   @Override
   public void onClick(View view) {
      // the click body runs through RepeatClickAspect, which throttles repeated taps
      try {
         // A new join point is built for each click, binding this listener as both this and target
         // and the clicked view as the single argument.
         JoinPoint joinPoint = Factory.makeJP(ajc$tjp_0, this, this, view);
         RepeatClickAspect aspect = RepeatClickAspect.aspectOf();
         // Keep the order listener, view, join point, because the closure's run casts slot 0, 1
         // and 2 in exactly that order.
         Object[] state = new Object[]{this, view, joinPoint};
         aspect.throttleClick(new CurrentFromAdapter$1$AjcClosure1(state).linkClosureAndJoinPoint(69648));
      } catch (Throwable throwable) {
         // A checked Throwable raised inside the aspect escapes unchanged, even though onClick
         // declares no exceptions.
         throw rethrow(throwable);
      }
   }

   /**
    * Reached only through the closure, so a tap the aspect drops never opens the dialog.
    */
   static final void onClickBody(CurrentFromAdapter$1 listener, View view, JoinPoint joinPoint) {
      listener.adapter.singleDialog(listener.ictvVal, listener.sonBean);
   }

   /**
    * The unchecked cast to T makes the compiler treat the throw as unchecked. The RuntimeException
    * return type lets callers write throw rethrow(...); the method never returns normally.
    */
   @SuppressWarnings("unchecked")
   private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
      throw (T) thrown;
   }
}
