/*
 * Opens the address map page for a location field, pre-filled with the field's stored address, or
 * with the address picked earlier for the same row. The click passes through RepeatClickAspect as
 * a closure. Its body first asks for location permission and does nothing more when
 * checkPermissions returns false. It then merges three sources into one Bundle: the field map, the
 * adapter's saved addresses keyed by row position, and the field's current value, a JSON string
 * from getUSRVAL.
 */
package com.sellevik.p2pscomp.adapter;

import android.os.Bundle;
import android.view.View;

import com.sellevik.p2psbase.click.RepeatClickAspect;
import com.sellevik.p2psbase.utils.NetworkUtil;
import com.sellevik.p2psbase.utils.PermissionUtil;
import com.sellevik.p2psbase.utils.ToastUtils;
import com.sellevik.p2pscomp.R;
import com.sellevik.p2pswidget.iconfont.IconTextView;
import com.sellevik.p2pswidget.utils.JsonUtils;
import com.sellevik.p2pswidget.utils.ResUtils;
import com.sellevik.p2pswidget.utils.StringUtil;

import java.util.Map;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class CreateActivityAdapter$32 implements View.OnClickListener {
   private static JoinPoint.StaticPart ajc$tjp_0;
   final IconTextView ictvVal;
   final int childPosition;
   final CreateActivityAdapter adapter;
   final Map field;

   static {
      ajc$preClinit();
   }

   CreateActivityAdapter$32(CreateActivityAdapter adapter, Map field, int childPosition, IconTextView ictvVal) {
      this.adapter = adapter;
      this.field = field;
      this.childPosition = childPosition;
      this.ictvVal = ictvVal;
   }

   private static void ajc$preClinit() {
      Factory factory = new Factory("CreateActivityAdapter.java", CreateActivityAdapter$32.class);
      // Runs once at class load, so ajc$tjp_0 is set before any onClick builds its join point from
      // it.
      ajc$tjp_0 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.sellevik.p2pscomp.adapter.CreateActivityAdapter$32", "android.view.View", "view", "", "void"), 2210);
   }

   static final void onClick_aroundBody0(CreateActivityAdapter$32 listener, View view, JoinPoint joinPoint) {
      if (PermissionUtil.checkPermissions(listener.adapter.mCreateActivityActivity, 0, R.mipmap.empty, ResUtils.getString(R.string.permission_localtion), new CreateActivityAdapter$32$1(listener), PermissionUtil.LOCATION)) {
         try {
            Bundle bundle = new Bundle();
            bundle.putString("class", "0");
            // String concatenation turns a missing key into the text "null" instead of failing.
            // The same applies to the other field reads in this bundle.
            bundle.putString("title", "" + listener.field.get("title"));
            bundle.putString("type", "" + listener.field.get("location_type"));
            bundle.putInt("childPosition", listener.childPosition);
            bundle.putString("region_type", "" + listener.field.get("region_type"));
            bundle.putString("fromType", listener.adapter.fromType);
            bundle.putString("field_id", JsonUtils.getMapStr(listener.field, "id"));
            // Saved addresses are keyed by the row position as a string, so row 3 looks up "3".
            Bundle savedAddress = (Bundle)listener.adapter.saveAddress.get("" + listener.childPosition);
            Map usrVal = JsonUtils.jsonToMap("" + listener.adapter.getUSRVAL(listener.field));
            String pid = "";
            String cid = "";
            String aid = "";
            String lng = "";
            String lat = "";
            String region = "";
            String address = "";
            if (usrVal != null) {
               String text = "";
               // The shown text is location, a space and address, run through checkVal2, then two
               // trailing spaces. Without an address key only the two spaces are shown.
               if (usrVal.containsKey("address")) {
                  text = StringUtil.checkVal2(JsonUtils.getMapStr(usrVal, "location") + " " + JsonUtils.getMapStr(usrVal, "address"));
               }

               pid = JsonUtils.getMapStr(usrVal, "pid");
               cid = JsonUtils.getMapStr(usrVal, "cid");
               aid = JsonUtils.getMapStr(usrVal, "aid");
               lat = JsonUtils.getMapStr(usrVal, "lat");
               lng = JsonUtils.getMapStr(usrVal, "lng");
               region = JsonUtils.getMapStr(usrVal, "location");
               address = JsonUtils.getMapStr(usrVal, "address");
               text = text + "  ";
               // The view shows the stored value even when a saved address replaces the values
               // sent on below.
               listener.ictvVal.setTextLeft(text);
            }

            // a previously picked address overrides the stored value
            if (savedAddress != null) {
               pid = savedAddress.getString("pid", "");
               cid = savedAddress.getString("cid", "");
               aid = savedAddress.getString("aid", "");
               lat = savedAddress.getString("lat", "");
               lng = savedAddress.getString("lng", "");
               savedAddress.getString("name", "");
               region = savedAddress.getString("region", "");
               address = savedAddress.getString("address", "");
            }

            bundle.putString("region", region);
            bundle.putString("address", address);
            bundle.putString("pid", pid);
            bundle.putString("cid", cid);
            bundle.putString("aid", aid);
            bundle.putString("lat", lat);
            bundle.putString("lng", lng);
            listener.adapter.mCreateActivityActivity.navigateTo("/p2pscrm/activity/file/map/Address", bundle);
         } catch (Exception e) {
            ToastUtils.error("-");
            NetworkUtil.reportInfo(listener.adapter.mCreateActivityActivity, e.getMessage());
         }
      }

   }

   public void onClick(View view) {
      try {
         JoinPoint joinPoint = Factory.makeJP(ajc$tjp_0, this, this, view);
         RepeatClickAspect aspect = RepeatClickAspect.aspectOf();
         Object[] state = new Object[]{this, view, joinPoint};
         aspect.throttleClick((new CreateActivityAdapter$32$AjcClosure1(state)).linkClosureAndJoinPoint(69648));
      } catch (Throwable throwable) {
         // The throwable from the aspect is rethrown unchecked, since onClick cannot declare
         // checked exceptions.
         throw rethrow$(throwable);
      }
   }

   // rethrows any throwable without declaring it
   private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
      throw (T) thrown;
   }
}
