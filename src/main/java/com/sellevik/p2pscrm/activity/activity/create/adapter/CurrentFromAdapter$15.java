/*
 * Click listener for a start/end date row whose tap, once admitted by RepeatClickAspect, calls the
 * adapter's dateSelector. Which call it makes depends on which of the two date views was clicked.
 * As in the other listeners, onClick wraps itself, the view and a join point in
 * CurrentFromAdapter$15$AjcClosure1 and passes it to throttleClick. onClickBody then inspects the
 * view from that closure to pick the branch.
 */
package com.sellevik.p2pscrm.activity.activity.create.adapter;

import android.view.View;

import com.sellevik.p2psbase.click.RepeatClickAspect;
import com.sellevik.p2pscrm.activity.activity.create.model.ActivityTemplateFieldModel;
import com.sellevik.p2pswidget.iconfont.IconTextView;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class CurrentFromAdapter$15 implements View.OnClickListener {

   private static JoinPoint.StaticPart ajc$tjp_0 = null;

   final CurrentFromAdapter adapter;

   /**
    * The view compared by identity in onClickBody; it is passed as the second dateSelector
    * argument in both branches.
    */
   final IconTextView ictvStartDate;

   final ActivityTemplateFieldModel.DataBean.FieldBean.SonBean sonBean;

   /**
    * Passed to dateSelector only when the clicked view is not the start view.
    */
   final IconTextView ictvEndDate;

   static {
      ajc$preClinit();
   }

   private static void ajc$preClinit() {
      Factory factory = new Factory("CurrentFromAdapter.java", CurrentFromAdapter$15.class);
      ajc$tjp_0 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.sellevik.p2pscrm.activity.activity.create.adapter.CurrentFromAdapter$15", "android.view.View", "view", "", "void"), 1050);
   }

   CurrentFromAdapter$15(CurrentFromAdapter adapter, IconTextView ictvStartDate, ActivityTemplateFieldModel.DataBean.FieldBean.SonBean sonBean, IconTextView ictvEndDate) {
      this.adapter = adapter;
      this.ictvStartDate = ictvStartDate;
      this.sonBean = sonBean;
      this.ictvEndDate = ictvEndDate;
   }

   @Override
   public void onClick(View view) {
      // the click body runs through RepeatClickAspect, which throttles repeated taps
      try {
         // The clicked view becomes the join point's argument and is also stored in the state
         // array for the branch test.
         JoinPoint joinPoint = Factory.makeJP(ajc$tjp_0, this, this, view);
         RepeatClickAspect aspect = RepeatClickAspect.aspectOf();
         // Order must stay listener, view, join point to match the closure's casts.
         Object[] state = new Object[]{this, view, joinPoint};
         aspect.throttleClick(new CurrentFromAdapter$15$AjcClosure1(state).linkClosureAndJoinPoint(69648));
      } catch (Throwable throwable) {
         // Propagates checked throwables from the aspect without wrapping them.
         throw rethrow(throwable);
      }
   }

   static final void onClickBody(CurrentFromAdapter$15 listener, View view, JoinPoint joinPoint) {
      // Reference comparison, not equals. Tapping the start view gives dateSelector(sonBean,
      // start, null); tapping the end view, or any other view with this listener, gives
      // dateSelector(sonBean, start, end).
      if(view == listener.ictvStartDate) {
         listener.adapter.dateSelector(listener.sonBean, listener.ictvStartDate, null);
      } else {
         listener.adapter.dateSelector(listener.sonBean, listener.ictvStartDate, listener.ictvEndDate);
      }

   }

   /**
    * Always throws; the unchecked cast lets a checked Throwable leave onClick undeclared.
    */
   @SuppressWarnings("unchecked")
   private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
      throw (T) thrown;
   }
}
