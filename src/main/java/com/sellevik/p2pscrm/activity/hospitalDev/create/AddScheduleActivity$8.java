/*
 * Opens the date picker for a single-date form row. The tapped line's click goes through
 * RepeatClickAspect.throttleClick as a closure, and the body calls dateSelector with the field map
 * and the row's value view. The picked date is formatted by the field's date_format, shown in that
 * view and stored in the field map.
 */
package com.sellevik.p2pscrm.activity.hospitalDev.create;

import android.view.View;

import com.sellevik.p2psbase.click.RepeatClickAspect;
import com.sellevik.p2pswidget.iconfont.IconTextView;

import java.util.Map;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class AddScheduleActivity$8 implements View.OnClickListener {
   // AspectJ 织入：点击事件经 RepeatClickAspect 防重复点击
   private static JoinPoint.StaticPart ajc$tjp_0 = null;
   final AddScheduleActivity activity;
   final Map field;
   final IconTextView contentView;

   static {
      ajc$preClinit();
   }

   AddScheduleActivity$8(AddScheduleActivity activity, Map field, IconTextView contentView) {
      this.activity = activity;
      this.field = field;
      this.contentView = contentView;
   }

   /**
    * Null end and count views make dateSelector treat this as a single pick into contentView. The
    * "8" tag makes it store the bare date instead of a "start,end" pair.
    */
   static final void onClick_aroundBody0(AddScheduleActivity$8 listener, View view, JoinPoint joinPoint) {
      listener.activity.dateSelector(listener.field, listener.contentView, null, null, "8");
   }

   public void onClick(View view) {
      try {
         JoinPoint joinPoint = Factory.makeJP(ajc$tjp_0, this, this, view);
         RepeatClickAspect aspect = RepeatClickAspect.aspectOf();
         Object[] state = new Object[]{this, view, joinPoint};
         aspect.throttleClick((new AddScheduleActivity$8$AjcClosure1(state)).linkClosureAndJoinPoint(69648));
      } catch (Throwable throwable) {
         throw rethrow$(throwable);
      }
   }

   private static void ajc$preClinit() {
      Factory factory = new Factory("AddScheduleActivity.java", AddScheduleActivity$8.class);
      ajc$tjp_0 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.sellevik.p2pscrm.activity.hospitalDev.create.AddScheduleActivity$8", "android.view.View", "view", "", "void"), 574);
   }

   private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
      throw (T) thrown;
   }
}
