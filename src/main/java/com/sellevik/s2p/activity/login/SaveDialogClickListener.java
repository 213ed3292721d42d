/*
 * Handles the OK button of the invalid-QR dialog shown by ScanQrLoginActivity. Clicks pass through
 * RepeatClickAspect.throttleClick. The aspect runs SaveDialogClickListenerClosure, which calls
 * onClickAroundBody, and that dismisses the activity's shared dialog field. The join point
 * describing onClick is built once when the class loads, so it exists before the first click.
 */
package com.sellevik.s2p.activity.login;

import android.view.View;

import com.sellevik.p2psbase.click.RepeatClickAspect;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class SaveDialogClickListener implements View.OnClickListener {
   private static JoinPoint.StaticPart onClickJoinPoint = null;
   /**
    * Kept so the click body can reach the activity's dialog field, which is package-private for
    * this reason.
    */
   final ScanQrLoginActivity activity;
   SaveDialogClickListener(ScanQrLoginActivity activity) {
      this.activity = activity;
   }

   static final void onClickAroundBody(SaveDialogClickListener listener, View view, JoinPoint joinPoint) {
      // Only dismisses the dialog; the scanner activity underneath stays open.
      listener.activity.dialog.dismiss();
   }

   // 点击事件经 RepeatClickAspect 做防重复点击处理
   public void onClick(View view) {
      try {
         JoinPoint linkClosureAndJoinPoint = Factory.makeJP(onClickJoinPoint, this, this, view);
         RepeatClickAspect aspectOf = RepeatClickAspect.aspectOf();
         // Slot order here must match the casts in SaveDialogClickListenerClosure.run.
         Object[] obj = new Object[]{this, view, linkClosureAndJoinPoint};
         aspectOf.throttleClick(new SaveDialogClickListenerClosure(obj).linkClosureAndJoinPoint(69648));
      } catch (Throwable th) {
         throw rethrow(th);
      }
   }

   static {
      preClinit();
   }

   private static void preClinit() {
      Factory factory = new Factory("ScanQrLoginActivity.java", SaveDialogClickListener.class);
      // The signature describes an onClick(View) of an inner listener type of ScanQrLoginActivity.
      // It is the join point the aspect sees for this listener.
      onClickJoinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.sellevik.s2p.activity.login.ScanQrLoginActivity$4", "android.view.View", "view", "", "void"), 238);
   }

   @SuppressWarnings("unchecked")
   private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
      throw (T) thrown;
   }
}
