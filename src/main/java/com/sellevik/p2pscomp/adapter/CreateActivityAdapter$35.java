/*
 * Opens a picker for a client or file field, choosing between a file selection page and a
 * client-for-doctor page. The body runs through RepeatClickAspect and first requires a configured
 * choose_client_type; without one it only shows a toast. It then fills a Bundle from the field map
 * and adapter settings: selected ids, multi-select mode, row and group positions, title and region
 * type. The route depends on the adapter's module_int and this listener's select_by.
 */
package com.sellevik.p2pscomp.adapter;

import android.os.Bundle;
import android.view.View;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.sellevik.p2psbase.click.RepeatClickAspect;
import com.sellevik.p2psbase.utils.ToastUtils;
import com.sellevik.p2pscomp.R;
import com.sellevik.p2pswidget.constant.BaseConstants;
import com.sellevik.p2pswidget.utils.JsonUtils;
import com.sellevik.p2pswidget.utils.StringUtil;

import java.util.ArrayList;
import java.util.Map;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class CreateActivityAdapter$35 implements View.OnClickListener {
   private static JoinPoint.StaticPart ajc$tjp_0;
   final int childPosition;
   final String choose_client_type;
   final Map field;
   final CreateActivityAdapter adapter;
   final int select_by;
   final ArrayList doctorList;

   static {
      ajc$preClinit();
   }

   CreateActivityAdapter$35(CreateActivityAdapter adapter, String choose_client_type, Map field, int childPosition, int select_by, ArrayList doctorList) {
      this.adapter = adapter;
      this.choose_client_type = choose_client_type;
      this.field = field;
      this.childPosition = childPosition;
      this.select_by = select_by;
      this.doctorList = doctorList;
   }

   private static void ajc$preClinit() {
      Factory factory = new Factory("CreateActivityAdapter.java", CreateActivityAdapter$35.class);
      ajc$tjp_0 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.sellevik.p2pscomp.adapter.CreateActivityAdapter$35", "android.view.View", "view", "", "void"), 2579);
   }

   static final void onClick_aroundBody0(CreateActivityAdapter$35 listener, View view, JoinPoint joinPoint) {
      Bundle bundle = new Bundle();
      String message;
      if (StringUtil.isEmpty(listener.choose_client_type)) {
         message = listener.adapter.mContext.getString(R.string.please_config_file_type);
         ToastUtils.normal(message);
      } else {
         // The field's id list must be an ArrayList of strings or null. The doctor branch below
         // replaces it with ids parsed from getUSRVAL_ID.
         bundle.putStringArrayList("selectIds", (ArrayList)listener.field.get(BaseConstants.USRVAL_ID));
         int isDefault = JsonUtils.getMapInt(listener.field, "is_default");
         // The adapter's multi-select setting wins only on default fields. is_multiple 1 with
         // is_default 1 forces mode "2" with the adapter's max_count. Any other pair, such as
         // is_multiple 1 with is_default 0, sends the field's own multi_select.
         if (listener.adapter.is_multiple == 1 && isDefault == 1) {
            bundle.putString("multi_select", "2");
            bundle.putInt("max_count", listener.adapter.max_count);
            bundle.putString("from2", "数据上报新-列表");
         } else {
            bundle.putString("multi_select", "" + listener.field.get("multi_select"));
         }

         bundle.putInt("childPosition", listener.childPosition);
         bundle.putInt("groupPosition2", listener.adapter.groupPosition2);
         bundle.putInt("is_default", isDefault);
         bundle.putString("title", "" + listener.field.get("title"));
         bundle.putString("choose_client_type", listener.choose_client_type);
         bundle.putString("cls", listener.choose_client_type);
         bundle.putString("region_type", JsonUtils.getMapStr(listener.field, "region_type"));
         // Only module_int 11 together with select_by 2 reaches the doctor page. For example,
         // module_int 11 with select_by 1 still opens SelectFile.
         if (listener.adapter.module_int != 11 || listener.select_by != 2) {
            listener.adapter.mCreateActivityActivity.navigateTo("/p2pscrm/activity/visit/create/select/SelectFile", bundle);
         } else {
            // The stored id value is parsed as JSON and must be an array or null. Each element is
            // turned into a string, so [5, 7] becomes "5" and "7".
            JSONArray ids = (JSONArray)JSONObject.parse("" + listener.adapter.getUSRVAL_ID(listener.field));
            ArrayList selectIds = new ArrayList();
            int i;
            if (ids != null) {
               for(i = 0; i < ids.size(); ++i) {
                  selectIds.add("" + ids.get(i));
               }
            }

            bundle.putString("from", "2");
            bundle.putStringArrayList("selectIds", selectIds);
            // The doctor list captured when this listener was created is sent unchanged.
            bundle.putSerializable("doctor_list", listener.doctorList);
            listener.adapter.mCreateActivityActivity.navigateTo("/p2pscrm/activity/activity/select/SelectClientForDoctor", bundle);
         }
      }

   }

   public void onClick(View view) {
      try {
         JoinPoint joinPoint = Factory.makeJP(ajc$tjp_0, this, this, view);
         RepeatClickAspect aspect = RepeatClickAspect.aspectOf();
         Object[] state = new Object[]{this, view, joinPoint};
         aspect.throttleClick((new CreateActivityAdapter$35$AjcClosure1(state)).linkClosureAndJoinPoint(69648));
      } catch (Throwable throwable) {
         throw rethrow$(throwable);
      }
   }

   // rethrows any throwable without declaring it
   private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
      throw (T) thrown;
   }
}
