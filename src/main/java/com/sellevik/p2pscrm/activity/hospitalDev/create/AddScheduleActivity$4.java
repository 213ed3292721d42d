/*
 * Opens the choice dialog for a single-select or multi-select form row when its line is tapped.
 * The type fixed at construction picks the dialog: 1 calls singleDialog and 2 calls
 * multipleDialog. Each dialog is given the row's value view and the field map it writes the choice
 * into. Taps reach the body through the closure handed to RepeatClickAspect.throttleClick.
 */
package com.sellevik.p2pscrm.activity.hospitalDev.create;

import android.view.View;

import com.sellevik.p2psbase.click.RepeatClickAspect;
import com.sellevik.p2pswidget.iconfont.IconTextView;

import java.util.Map;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class AddScheduleActivity$4 implements View.OnClickListener {
   // AspectJ 织入：点击事件经 RepeatClickAspect 防重复点击
   private static JoinPoint.StaticPart ajc$tjp_0 = null;
   final AddScheduleActivity activity;
   final int type;
   final IconTextView contentView;
   final Map field;

   static {
      ajc$preClinit();
   }

   AddScheduleActivity$4(AddScheduleActivity activity, int type, IconTextView contentView, Map field) {
      this.activity = activity;
      this.type = type;
      this.contentView = contentView;
      this.field = field;
   }

   static final void onClick_aroundBody0(AddScheduleActivity$4 listener, View view, JoinPoint joinPoint) {
      // These are two separate checks rather than else-if, but a type holds one value, so at most
      // one dialog opens; any other type does nothing.
      if (listener.type == 1) {
         listener.activity.singleDialog(listener.contentView, listener.field);
      }

      if (listener.type == 2) {
         listener.activity.multipleDialog(listener.contentView, listener.field);
      }

   }

   /**
    * The view is packed with this and the join point so the closure can pass them to the body, and
    * throwables are rethrown unchanged.
    */
   public void onClick(View view) {
      try {
         JoinPoint joinPoint = Factory.makeJP(ajc$tjp_0, this, this, view);
         RepeatClickAspect aspect = RepeatClickAspect.aspectOf();
         Object[] state = new Object[]{this, view, joinPoint};
         aspect.throttleClick((new AddScheduleActivity$4$AjcClosure1(state)).linkClosureAndJoinPoint(69648));
      } catch (Throwable throwable) {
         throw rethrow$(throwable);
      }
   }

   private static void ajc$preClinit() {
      Factory factory = new Factory("AddScheduleActivity.java", AddScheduleActivity$4.class);
      ajc$tjp_0 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.sellevik.p2pscrm.activity.hospitalDev.create.AddScheduleActivity$4", "android.view.View", "view", "", "void"), 390);
   }

   private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
      throw (T) thrown;
   }
}
