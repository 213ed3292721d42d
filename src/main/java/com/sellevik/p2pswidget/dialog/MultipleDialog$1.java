/*
 * Cancel-button listener for MultipleDialog. Each click goes to RepeatClickAspect.throttleClick as
 * a closure, and when it runs it calls the dialog's itemData(false), so the listener receives the
 * current selection with a cancel flag.
 */
package com.sellevik.p2pswidget.dialog;

import android.view.View;

import com.sellevik.p2psbase.click.RepeatClickAspect;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class MultipleDialog$1 implements View.OnClickListener {

	private static JoinPoint.StaticPart ajc$tjp_0;

	final MultipleDialog dialog;

	static final void onClick_aroundBody0(MultipleDialog$1 listener, View view, JoinPoint point) {
      	// This call works because itemData is package-private and this class is in the dialog's
      	// package.
      	listener.dialog.itemData(false);
	}

   static {
      ajc$preClinit();
   }

   private static void ajc$preClinit() {
      Factory factory = new Factory("MultipleDialog.java", MultipleDialog$1.class);
      ajc$tjp_0 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.sellevik.p2pswidget.dialog.MultipleDialog$1", "android.view.View", "view", "", "void"), 124);
   }
   MultipleDialog$1(MultipleDialog dialog) {
      this.dialog = dialog;
   }

   public void onClick(View view) {
      // Builds a JoinPoint for this click from the static part and lets the aspect decide whether
      // the closure runs. Anything it throws is rethrown unchanged.
      try {
         JoinPoint point = Factory.makeJP(ajc$tjp_0, this, this, view);
         RepeatClickAspect aspect = RepeatClickAspect.aspectOf();
         Object[] args = new Object[]{this, view, point};
         //防重复点击
         aspect.throttleClick((new MultipleDialog$1$AjcClosure1(args)).linkClosureAndJoinPoint(69648));
      } catch (Throwable throwable) {
         throw rethrow$(throwable);
      }
   }

   private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
      throw (T) thrown;
   }
}
