/*
 * Toggles one region in BusinessProvinceAdapter's selection map when its row is tapped, then
 * refreshes the adapter so the checkboxes redraw. The tap runs through
 * RepeatClickAspect.throttleClick and a closure that calls handleClick, using the JoinPoint static
 * part prepared in the static initializer.
 */
package com.sellevik.p2pscrm.activity.file.select.adapter;

import android.view.View;

import com.sellevik.p2psbase.click.RepeatClickAspect;
import com.sellevik.p2pswidget.utils.JsonUtils;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class BusinessProvinceClickListener implements View.OnClickListener {
   private static JoinPoint.StaticPart joinPoint = null;
   final BusinessProvinceAdapter adapter;
   final String regionId;
   final String regionName;

   static {
      initJoinPoints();
   }

   BusinessProvinceClickListener(BusinessProvinceAdapter adapter, String regionId, String regionName) {
      this.adapter = adapter;
      this.regionId = regionId;
      this.regionName = regionName;
   }

   private static void initJoinPoints() {
      Factory factory = new Factory("BusinessProvinceAdapter.java", BusinessProvinceClickListener.class);
      // Describes onClick with a single View parameter named view and a void return, for use by
      // the aspect.
      joinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.sellevik.p2pscrm.activity.file.select.adapter.BusinessProvinceAdapter$1", "android.view.View", "view", "", "void"), 106);
   }

   static final void handleClick(BusinessProvinceClickListener listener, View view, JoinPoint point) {
      // If the key "11" is already selected, it is removed through JsonUtils.delMapElement;
      // otherwise it is added with its region name.
      if (listener.adapter.select_region_id.containsKey(listener.regionId)) {
         JsonUtils.delMapElement(listener.adapter.select_region_id, listener.regionId);
      } else {
         listener.adapter.select_region_id.put(listener.regionId, listener.regionName);
      }

      // A full refresh is needed because checkboxes read the map only when rows are bound.
      listener.adapter.notifyDataChanged();
   }

   @Override
   public void onClick(View view) {
      try {
         JoinPoint point = Factory.makeJP(joinPoint, this, this, view);
         // handleClick runs only if throttleClick proceeds with the closure.
         RepeatClickAspect.aspectOf().throttleClick((new BusinessProvinceClickListenerAjcClosure1(new Object[]{this, view, point})).linkClosureAndJoinPoint(69648));
      } catch (Throwable thrown) {
         throw rethrow(thrown);
      }
   }

   /**
    * The erased cast lets any Throwable, including a checked one, pass out of onClick unwrapped.
    */
   private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
      throw (T) thrown;
   }
}
