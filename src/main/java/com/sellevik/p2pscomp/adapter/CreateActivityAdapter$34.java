/*
 * Opens the secondary form page for a field that holds a nested list under son. The click goes
 * through RepeatClickAspect as a closure. The body copies the title, the son list, the row
 * position and the adapter's whole formMaps into a Bundle for navigateTo.
 */
package com.sellevik.p2pscomp.adapter;

import android.os.Bundle;
import android.view.View;

import com.sellevik.p2psbase.click.RepeatClickAspect;

import java.util.ArrayList;
import java.util.Map;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class CreateActivityAdapter$34 implements View.OnClickListener {
   private static JoinPoint.StaticPart ajc$tjp_0;
   final int childPosition;
   final CreateActivityAdapter adapter;
   final Map field;

   static {
      ajc$preClinit();
   }

   CreateActivityAdapter$34(CreateActivityAdapter adapter, Map field, int childPosition) {
      this.adapter = adapter;
      this.field = field;
      this.childPosition = childPosition;
   }

   private static void ajc$preClinit() {
      Factory factory = new Factory("CreateActivityAdapter.java", CreateActivityAdapter$34.class);
      // Runs once at class load, so the descriptor is set before onClick depends on it.
      ajc$tjp_0 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.sellevik.p2pscomp.adapter.CreateActivityAdapter$34", "android.view.View", "view", "", "void"), 2470);
   }

   static final void onClick_aroundBody0(CreateActivityAdapter$34 listener, View view, JoinPoint joinPoint) {
      // The value under son must be an ArrayList or null. Any other type throws ClassCastException
      // before navigation.
      ArrayList son = (ArrayList)listener.field.get("son");
      Bundle bundle = new Bundle();
      bundle.putString("title", "" + listener.field.get("title"));
      bundle.putSerializable("son", son);
      bundle.putInt("childPosition", listener.childPosition);
      // The whole formMaps of the adapter is passed, not just this field's entry.
      bundle.putSerializable("val", listener.adapter.formMaps);
      listener.adapter.mCreateActivityActivity.navigateTo("/p2pscrm/activity/visit/execute/widget/SecondaryForm", bundle);
   }

   public void onClick(View view) {
      try {
         JoinPoint joinPoint = Factory.makeJP(ajc$tjp_0, this, this, view);
         RepeatClickAspect aspect = RepeatClickAspect.aspectOf();
         Object[] state = new Object[]{this, view, joinPoint};
         // The body runs only if the aspect proceeds through this closure.
         aspect.throttleClick((new CreateActivityAdapter$34$AjcClosure1(state)).linkClosureAndJoinPoint(69648));
      } catch (Throwable throwable) {
         throw rethrow$(throwable);
      }
   }

   // rethrows any throwable without declaring it
   private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
      throw (T) thrown;
   }
}
