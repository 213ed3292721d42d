/*
 * Click listener for a file-selection row: an admitted tap packs the field's multi_select flag,
 * title and row position into a Bundle and calls navigateTo on the adapter's
 * mCreateActivityActivity with a select-file route. Each tap first passes through
 * RepeatClickAspect.throttleClick as a CurrentFromAdapter$18$AjcClosure1 holding this listener,
 * the view and a fresh join point. The closure then calls onClickBody.
 */
package com.sellevik.p2pscrm.activity.activity.create.adapter;

import android.os.Bundle;
import android.view.View;

import com.sellevik.p2psbase.click.RepeatClickAspect;
import com.sellevik.p2pscrm.activity.activity.create.model.ActivityTemplateFieldModel;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class CurrentFromAdapter$18 implements View.OnClickListener {

   private static JoinPoint.StaticPart ajc$tjp_0 = null;

   final CurrentFromAdapter adapter;

   /**
    * Row position fixed at construction and forwarded under "childPosition" so the opened screen
    * receives it.
    */
   final int childPosition;

   final ActivityTemplateFieldModel.DataBean.FieldBean.SonBean sonBean;

   static {
      ajc$preClinit();
   }

   private static void ajc$preClinit() {
      Factory factory = new Factory("CurrentFromAdapter.java", CurrentFromAdapter$18.class);
      ajc$tjp_0 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.sellevik.p2pscrm.activity.activity.create.adapter.CurrentFromAdapter$18", "android.view.View", "view", "", "void"), 1197);
   }

   CurrentFromAdapter$18(CurrentFromAdapter adapter, ActivityTemplateFieldModel.DataBean.FieldBean.SonBean sonBean, int childPosition) {
      this.adapter = adapter;
      this.sonBean = sonBean;
      this.childPosition = childPosition;
   }

   @Override
   public void onClick(View view) {
      // the click body runs through RepeatClickAspect, which throttles repeated taps
      try {
         // The listener is bound as this and target, and the clicked view as the join point's
         // single argument.
         JoinPoint joinPoint = Factory.makeJP(ajc$tjp_0, this, this, view);
         RepeatClickAspect aspect = RepeatClickAspect.aspectOf();
         // Order listener, view, join point is what the closure's casts expect.
         Object[] state = new Object[]{this, view, joinPoint};
         aspect.throttleClick(new CurrentFromAdapter$18$AjcClosure1(state).linkClosureAndJoinPoint(69648));
      } catch (Throwable throwable) {
         // Checked exceptions from the aspect leave onClick unchanged.
         throw rethrow(throwable);
      }
   }

   static final void onClickBody(CurrentFromAdapter$18 listener, View view, JoinPoint joinPoint) {
      Bundle bundle = new Bundle();
      // The int from getMulti_select is copied as-is, with no range check.
      bundle.putInt("multi_select", listener.sonBean.getMulti_select());
      bundle.putInt("childPosition", listener.childPosition);
      bundle.putString("title", listener.sonBean.getTitle());
      listener.adapter.mCreateActivityActivity.navigateTo("/p2pscrm/activity/visit/create/select/SelectFile", bundle);
   }

   /**
    * The generic cast turns any Throwable into an unchecked throw; the method itself never
    * completes normally.
    */
   @SuppressWarnings("unchecked")
   private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
      throw (T) thrown;
   }
}
