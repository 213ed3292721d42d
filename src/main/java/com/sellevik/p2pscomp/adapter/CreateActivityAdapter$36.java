/*
 * Opens a contact picker for a field, pre-selecting the ids and names it already holds. Running
 * through RepeatClickAspect, the body turns the field's id array into strings and splits its
 * display value on line breaks into names. It then routes by choose_contact_type: "0" opens the
 * client-for-doctor page, and any other value opens the general contact page.
 */
package com.sellevik.p2pscomp.adapter;

import android.os.Bundle;
import android.view.View;

import com.sellevik.p2psbase.click.RepeatClickAspect;
import com.sellevik.p2pswidget.constant.BaseConstants;
import com.sellevik.p2pswidget.utils.JsonUtils;

import java.util.ArrayList;
import java.util.Map;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class CreateActivityAdapter$36 implements View.OnClickListener {
   private static JoinPoint.StaticPart ajc$tjp_0;
   final int childPosition;
   final CreateActivityAdapter adapter;
   final Map field;

   static {
      ajc$preClinit();
   }

   CreateActivityAdapter$36(CreateActivityAdapter adapter, Map field, int childPosition) {
      this.adapter = adapter;
      this.field = field;
      this.childPosition = childPosition;
   }

   private static void ajc$preClinit() {
      Factory factory = new Factory("CreateActivityAdapter.java", CreateActivityAdapter$36.class);
      ajc$tjp_0 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.sellevik.p2pscomp.adapter.CreateActivityAdapter$36", "android.view.View", "view", "", "void"), 2672);
   }

   static final void onClick_aroundBody0(CreateActivityAdapter$36 listener, View view, JoinPoint joinPoint) {
      // A missing id array leaves selectIds empty. Each present id is stored as its string form.
      ArrayList ids = JsonUtils.getArray(listener.field, BaseConstants.USRVAL_ID);
      ArrayList selectIds = new ArrayList();
      int i;
      if (ids != null) {
         for(i = 0; i < ids.size(); ++i) {
            selectIds.add("" + ids.get(i));
         }
      }

      ArrayList selectNames = new ArrayList();
      // Names come from the newline-joined display value, so "A\nB" gives two names. An empty
      // value gives one empty name, not none.
      String[] names = listener.adapter.getUSRVAL(listener.field).split("\n");

      for(i = 0; i < names.length; ++i) {
         selectNames.add(names[i]);
      }

      Bundle bundle = new Bundle();
      String contactType = "" + listener.field.get("choose_contact_type");
      bundle.putString("title", "" + listener.field.get("title"));
      bundle.putInt("childPosition", listener.childPosition);
      bundle.putString("fromType", listener.adapter.fromType);
      bundle.putString("field_id", JsonUtils.getMapStr(listener.field, "id"));
      bundle.putString("multi_select", "" + listener.field.get("multi_select"));
      bundle.putStringArrayList("selectIds", selectIds);
      bundle.putStringArrayList("mSelectNameArr", selectNames);
      // A missing choose_contact_type becomes the text "null" and so falls to the contact page.
      if ("0".equals(contactType)) {
         bundle.putString("from", "1");
         listener.adapter.mCreateActivityActivity.navigateTo("/p2pscrm/activity/activity/select/SelectClientForDoctor", bundle);
      } else {
         bundle.putString("class", "");
         bundle.putString("client_id", "");
         listener.adapter.mCreateActivityActivity.navigateTo("/p2pscrm/activity/visit/execute/SelectContact", bundle);
      }

   }

   public void onClick(View view) {
      try {
         JoinPoint joinPoint = Factory.makeJP(ajc$tjp_0, this, this, view);
         RepeatClickAspect aspect = RepeatClickAspect.aspectOf();
         Object[] state = new Object[]{this, view, joinPoint};
         // The body runs only if the aspect proceeds through the closure; onClick itself builds no
         // bundle.
         aspect.throttleClick((new CreateActivityAdapter$36$AjcClosure1(state)).linkClosureAndJoinPoint(69648));
      } catch (Throwable throwable) {
         throw rethrow$(throwable);
      }
   }

   // rethrows any throwable without declaring it
   private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
      throw (T) thrown;
   }
}
