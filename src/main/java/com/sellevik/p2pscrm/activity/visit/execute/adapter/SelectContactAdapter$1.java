/*
 * Click listener for one row of the single-choice contact list. onClick builds a join point and
 * packs itself, the view and that join point into a SelectContactAdapter$1$AjcClosure1. It hands
 * that closure to RepeatClickAspect.throttleClick. When the aspect lets the click through, the
 * closure calls onClick_aroundBody0, which marks this row as the selected one, notifies the
 * adapter's item listener and redraws the adapter.
 */
package com.sellevik.p2pscrm.activity.visit.execute.adapter;

import android.os.Bundle;
import android.view.View;

import com.sellevik.p2psbase.click.RepeatClickAspect;
import com.sellevik.p2pswidget.constant.BaseConstants;

import java.util.Map;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class SelectContactAdapter$1 implements View.OnClickListener {
   final SelectContactAdapter adapter;
   final int childPosition;
   /**
    * Static description of the onClick execution, built once when the class loads and reused for
    * every join point made in onClick.
    */
   private static JoinPoint.StaticPart ajc$tjp;

   static {
      ajc$preClinit();
   }

   SelectContactAdapter$1(SelectContactAdapter adapter, int childPosition) {
      this.adapter = adapter;
      this.childPosition = childPosition;
   }

   private static void ajc$preClinit() {
      Factory factory = new Factory("SelectContactAdapter.java", SelectContactAdapter$1.class);
      ajc$tjp = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.sellevik.p2pscrm.activity.visit.execute.adapter.SelectContactAdapter$1", "android.view.View", "view", "", "void"), 119);
   }

   // Body of onClick, invoked through the click-throttling aspect
   static final void onClick_aroundBody0(SelectContactAdapter$1 listener, View view, JoinPoint joinPoint) {
      Bundle bundle = new Bundle();

      // Every row's "select" entry is rewritten, so only childPosition ends up holding SELECT;
      // with three rows and childPosition 1, rows 0 and 2 get UNSELECT.
      for(int i = 0; i < listener.adapter.data.size(); ++i) {
         if (i == listener.childPosition) {
            ((Map)listener.adapter.data.get(i)).put("select", BaseConstants.SELECT);
         } else {
            ((Map)listener.adapter.data.get(i)).put("select", BaseConstants.UNSELECT);
         }
      }

      // The listener is called before the redraw and receives the chosen row's map with its new
      // SELECT marker already in place.
      listener.adapter.mListener2.onItemClick(view, listener.childPosition, (Map)listener.adapter.data.get(listener.childPosition));
      listener.adapter.notifyDataChanged();
   }

   @Override
   public void onClick(View view) {
      try {
         JoinPoint joinPoint = Factory.makeJP(ajc$tjp, this, this, view);
         RepeatClickAspect aspect = RepeatClickAspect.aspectOf();
         Object[] state = new Object[]{this, view, joinPoint};
         aspect.throttleClick((new SelectContactAdapter$1$AjcClosure1(state)).linkClosureAndJoinPoint(69648));
      } catch (Throwable thrown) {
         throw rethrow$(thrown);
      }
   }

   /**
    * Rethrows any throwable unchanged, checked ones included: the cast to T is unchecked, so
    * onClick need not declare or wrap it.
    */
   private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
      throw (T) thrown;
   }
}
