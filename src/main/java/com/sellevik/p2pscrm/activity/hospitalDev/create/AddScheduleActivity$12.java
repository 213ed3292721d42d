/*
 * Opens the goods picker for a goods-range form row. On a click that the throttle aspect lets
 * through, it turns the field's stored selection into a list of id strings and points the
 * activity's tempTextView at this row's value view. It then navigates with a bundle carrying the
 * selection, title, multi_select flag, the row's index in mData and the field id. Which picker
 * screen opens depends on is_choose_categories, and the result comes back to the activity as an
 * event handled in receiveEvent.
 */
package com.sellevik.p2pscrm.activity.hospitalDev.create;

import android.os.Bundle;
import android.view.View;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.sellevik.p2psbase.click.RepeatClickAspect;
import com.sellevik.p2pswidget.constant.BaseConstants;
import com.sellevik.p2pswidget.iconfont.IconTextView;
import com.sellevik.p2pswidget.utils.JsonUtils;

import java.util.ArrayList;
import java.util.Map;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class AddScheduleActivity$12 implements View.OnClickListener {
   // AspectJ 织入：点击事件经 RepeatClickAspect 防重复点击
   private static JoinPoint.StaticPart ajc$tjp_0 = null;
   final AddScheduleActivity activity;
   final Map field;
   final IconTextView contentView;
   final int position;

   static {
      ajc$preClinit();
   }

   AddScheduleActivity$12(AddScheduleActivity activity, Map field, IconTextView contentView, int position) {
      this.activity = activity;
      this.field = field;
      this.contentView = contentView;
      this.position = position;
   }

   static final void onClick_aroundBody0(AddScheduleActivity$12 listener, View view, JoinPoint joinPoint) {
      Bundle bundle = new Bundle();
      // The stored ids are read back as a JSON array, one string per element, so the picker
      // reopens with the earlier choice checked.
      String usrvalId = listener.field.get(BaseConstants.USRVAL_ID) + "";
      JsonArray jsonArray = JsonUtils.getJsonArray(usrvalId);
      ArrayList<String> strings = new ArrayList<>();

      for(int i1 = 0; i1 < jsonArray.size(); ++i1) {
         JsonElement jsonElement = jsonArray.get(i1);
         strings.add(jsonElement.getAsString());
      }

      // This must be set before navigating, because updateViewById writes the returned names into
      // tempTextView and does nothing while it is null.
      listener.activity.tempTextView = listener.contentView;
      bundle.putStringArrayList("selectGoodIdList", strings);
      bundle.putString("title", listener.field.get("title") + "");
      bundle.putString("multi_select", listener.field.get("multi_select") + "");
      // childPosition is this row's index in mData at the time the form was built.
      bundle.putInt("childPosition", listener.position);
      bundle.putString("from", "2");
      bundle.putString("field_id", listener.field.get("id") + "");
      String is_choose_categories = JsonUtils.getMapStr(listener.field, "is_choose_categories");
      // Only the exact string "1" picks the category-first screen; any other value, a missing one
      // included, opens the plain goods list.
      if ("1".equals(is_choose_categories)) {
         listener.activity.navigateTo("/p2pscrm/activity/file/select/SelectCategoryGoods", bundle);
      } else {
         listener.activity.navigateTo("/p2pscrm/activity/file/select/selectgoods", bundle);
      }

   }

   public void onClick(View view) {
      try {
         JoinPoint joinPoint = Factory.makeJP(ajc$tjp_0, this, this, view);
         RepeatClickAspect aspect = RepeatClickAspect.aspectOf();
         Object[] state = new Object[]{this, view, joinPoint};
         aspect.throttleClick((new AddScheduleActivity$12$AjcClosure1(state)).linkClosureAndJoinPoint(69648));
      } catch (Throwable throwable) {
         throw rethrow$(throwable);
      }
   }

   private static void ajc$preClinit() {
      Factory factory = new Factory("AddScheduleActivity.java", AddScheduleActivity$12.class);
      ajc$tjp_0 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.sellevik.p2pscrm.activity.hospitalDev.create.AddScheduleActivity$12", "android.view.View", "view", "", "void"), 765);
   }

   private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
      throw (T) thrown;
   }
}
