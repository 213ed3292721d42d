/*
 * Handles clicks on both date views of a date-range form row by opening the activity's date picker
 * in the right mode. A click on the start view passes no end or count view, so the picker sets the
 * start date. Any other view passes the end and count views, so the picker sets the end date and
 * fills in the duration. Each click is wrapped in a closure and handed to
 * RepeatClickAspect.throttleClick, and that closure is what runs the body.
 */
package com.sellevik.p2pscrm.activity.hospitalDev.create;

import android.view.View;

import com.sellevik.p2psbase.click.RepeatClickAspect;
import com.sellevik.p2pswidget.iconfont.IconTextView;

import java.util.Map;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class AddScheduleActivity$11 implements View.OnClickListener {
   // AspectJ 织入：点击事件经 RepeatClickAspect 防重复点击
   private static JoinPoint.StaticPart ajc$tjp_0 = null;
   final AddScheduleActivity activity;
   final IconTextView startDateView;
   final Map field;
   final IconTextView endDateView;
   final IconTextView dateNumView;

   static {
      ajc$preClinit();
   }

   AddScheduleActivity$11(AddScheduleActivity activity, IconTextView startDateView, Map field, IconTextView endDateView, IconTextView dateNumView) {
      this.activity = activity;
      this.startDateView = startDateView;
      this.field = field;
      this.endDateView = endDateView;
      this.dateNumView = dateNumView;
   }

   /**
    * The same instance is set on both views, so comparing identity with startDateView picks the
    * mode. The "11" tag makes dateSelector apply the range checks and store the value as
    * "start,end".
    */
   static final void onClick_aroundBody0(AddScheduleActivity$11 listener, View view, JoinPoint joinPoint) {
      if (view == listener.startDateView) {
         listener.activity.dateSelector(listener.field, listener.startDateView, null, null, "11");
      } else {
         listener.activity.dateSelector(listener.field, listener.startDateView, listener.endDateView, listener.dateNumView, "11");
      }

   }

   /**
    * Packs this, the view and the join point in the order the closure's run reads them. Any
    * Throwable from the aspect or the body is rethrown unchanged by rethrow$, checked ones
    * included.
    */
   public void onClick(View view) {
      try {
         JoinPoint joinPoint = Factory.makeJP(ajc$tjp_0, this, this, view);
         RepeatClickAspect aspect = RepeatClickAspect.aspectOf();
         Object[] state = new Object[]{this, view, joinPoint};
         aspect.throttleClick((new AddScheduleActivity$11$AjcClosure1(state)).linkClosureAndJoinPoint(69648));
      } catch (Throwable throwable) {
         throw rethrow$(throwable);
      }
   }

   private static void ajc$preClinit() {
      Factory factory = new Factory("AddScheduleActivity.java", AddScheduleActivity$11.class);
      ajc$tjp_0 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.sellevik.p2pscrm.activity.hospitalDev.create.AddScheduleActivity$11", "android.view.View", "view", "", "void"), 706);
   }

   private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
      throw (T) thrown;
   }
}
