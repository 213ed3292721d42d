/*
 * Click listener for a location row: an admitted tap builds a Bundle from the field bean and row
 * position and calls navigateTo on the adapter's mCreateActivityActivity with an address route.
 * The tap first goes through RepeatClickAspect.throttleClick, wrapped with this listener, the view
 * and a join point in CurrentFromAdapter$16$AjcClosure1. The closure calls onClickBody, which
 * reads all three captured fields.
 */
package com.sellevik.p2pscrm.activity.activity.create.adapter;

import android.os.Bundle;
import android.view.View;

import com.sellevik.p2psbase.click.RepeatClickAspect;
import com.sellevik.p2pscrm.activity.activity.create.model.ActivityTemplateFieldModel;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class CurrentFromAdapter$16 implements View.OnClickListener {

   private static JoinPoint.StaticPart ajc$tjp_0 = null;

   final CurrentFromAdapter adapter;

   /**
    * Row position captured when the listener is created and copied into the bundle under
    * "childPosition".
    */
   final int childPosition;

   final ActivityTemplateFieldModel.DataBean.FieldBean.SonBean sonBean;

   static {
      ajc$preClinit();
   }

   private static void ajc$preClinit() {
      Factory factory = new Factory("CurrentFromAdapter.java", CurrentFromAdapter$16.class);
      ajc$tjp_0 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.sellevik.p2pscrm.activity.activity.create.adapter.CurrentFromAdapter$16", "android.view.View", "view", "", "void"), 1097);
   }

   CurrentFromAdapter$16(CurrentFromAdapter adapter, ActivityTemplateFieldModel.DataBean.FieldBean.SonBean sonBean, int childPosition) {
      this.adapter = adapter;
      this.sonBean = sonBean;
      this.childPosition = childPosition;
   }

   @Override
   public void onClick(View view) {
      // the click body runs through RepeatClickAspect, which throttles repeated taps
      try {
         // Each click gets its own join point, with this listener as this and target and the view
         // as its argument.
         JoinPoint joinPoint = Factory.makeJP(ajc$tjp_0, this, this, view);
         RepeatClickAspect aspect = RepeatClickAspect.aspectOf();
         // The closure depends on this slot order when it casts.
         Object[] state = new Object[]{this, view, joinPoint};
         aspect.throttleClick(new CurrentFromAdapter$16$AjcClosure1(state).linkClosureAndJoinPoint(69648));
      } catch (Throwable throwable) {
         // Checked exceptions from the aspect escape unchanged.
         throw rethrow(throwable);
      }
   }

   static final void onClickBody(CurrentFromAdapter$16 listener, View view, JoinPoint joinPoint) {
      Bundle bundle = new Bundle();
      // The "class" extra is always 0 for this listener.
      bundle.putInt("class", 0);
      bundle.putString("title", listener.sonBean.getTitle());
      // Appending to an empty builder stores whatever getLocation_type returns in its string form
      // under "type"; a null object would become "null".
      StringBuilder type = new StringBuilder();
      type.append("");
      type.append(listener.sonBean.getLocation_type());
      bundle.putString("type", type.toString());
      bundle.putInt("childPosition", listener.childPosition);
      // The bundle goes with the route string to navigateTo; nothing here waits for a result.
      listener.adapter.mCreateActivityActivity.navigateTo("/p2pscrm/activity/file/map/Address", bundle);
   }

   /**
    * Never returns; the generic cast makes the throw unchecked for the compiler.
    */
   @SuppressWarnings("unchecked")
   private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
      throw (T) thrown;
   }
}
