/*
 * Makes a province list single-select. handleClick writes SELECT into the tapped row's map and
 * UNSELECT into every other row's map, reports the tapped row to the adapter's item listener if
 * one is set, and then refreshes the adapter. The call reaches handleClick through
 * RepeatClickAspect.throttleClick and a closure, and it uses the JoinPoint static part prepared
 * when the class loads.
 */
package com.sellevik.p2pscrm.activity.file.select.adapter;

import android.view.View;

import com.sellevik.p2psbase.click.RepeatClickAspect;
import com.sellevik.p2pswidget.constant.BaseConstants;

import java.util.Map;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class CompanyProvinceClickListener implements View.OnClickListener {
   private static JoinPoint.StaticPart joinPoint = null;
   final CompanyProvinceListAdapter adapter;
   final int childPosition;

   static {
      initJoinPoints();
   }

   CompanyProvinceClickListener(CompanyProvinceListAdapter adapter, int childPosition) {
      this.adapter = adapter;
      this.childPosition = childPosition;
   }

   private static void initJoinPoints() {
      Factory factory = new Factory("CompanyProvinceListAdapter.java", CompanyProvinceClickListener.class);
      // Describes onClick with a single View parameter named view and a void return, for the
      // aspect.
      joinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.sellevik.p2pscrm.activity.file.select.adapter.CompanyProvinceListAdapter$1", "android.view.View", "view", "", "void"), 79);
   }

   static final void handleClick(CompanyProvinceClickListener listener, View view, JoinPoint point) {
      // Every map is rewritten, so after a tap exactly one row is SELECT whatever the earlier
      // state was. For example, with three rows and a tap on row 1, the flags become UNSELECT,
      // SELECT, UNSELECT.
      for(int i = 0; i < listener.adapter.data.size(); ++i) {
         if (i == listener.childPosition) {
            ((Map)listener.adapter.data.get(i)).put(BaseConstants.SELECT, BaseConstants.SELECT);
         } else {
            ((Map)listener.adapter.data.get(i)).put(BaseConstants.SELECT, BaseConstants.UNSELECT);
         }
      }

      if (listener.adapter.mOnItemClickListener2 != null) {
         // childPosition was captured at bind time, so it indexes the data list as it was when the
         // row was last bound.
         listener.adapter.mOnItemClickListener2.onItemClick(view, listener.childPosition, listener.adapter.data.get(listener.childPosition));
      }

      // If this refresh rebinds the selected row, CompanyProvinceListAdapter calls the item
      // listener for it again from onBindChildViewHolder.
      listener.adapter.notifyDataChanged();
   }

   @Override
   public void onClick(View view) {
      try {
         JoinPoint point = Factory.makeJP(joinPoint, this, this, view);
         // handleClick runs only if throttleClick proceeds with the closure.
         RepeatClickAspect.aspectOf().throttleClick((new CompanyProvinceClickListenerAjcClosure1(new Object[]{this, view, point})).linkClosureAndJoinPoint(69648));
      } catch (Throwable thrown) {
         throw rethrow(thrown);
      }
   }

   /**
    * The erased generic cast lets any Throwable leave onClick unwrapped.
    */
   private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
      throw (T) thrown;
   }
}
