/*
 * Handles a tap on an earlier entry of the department breadcrumb bar. onClick does not do the work
 * itself: it builds a join point and hands a closure to RepeatClickAspect, and that closure calls
 * onClick_aroundBody0. The body trims the activity's levelName map after the tapped key, reloads
 * that level, and redraws the bar. It reads and writes the activity's levelName and
 * department_level_id fields directly.
 */
package com.sellevik.p2pscrm.fragment.file.detail.detail;

import android.view.View;

import com.sellevik.p2psbase.click.RepeatClickAspect;
import com.sellevik.p2pswidget.utils.JsonUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Map;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class FileDetailHospitalDepartmentActivity$4 implements View.OnClickListener {

   /**
    * Static description of the onClick execution; ajc$preClinit fills it once in the static
    * initializer, and every click reuses it.
    */
   private static JoinPoint.StaticPart ajc$tjp_0 = null;
   final FileDetailHospitalDepartmentActivity activity;
   /**
    * Breadcrumb label this listener was built for; it is one of the keys of the activity's
    * levelName map.
    */
   final String key;

   static {
      ajc$preClinit();
   }

   FileDetailHospitalDepartmentActivity$4(FileDetailHospitalDepartmentActivity activity, String key) {
      this.activity = activity;
      this.key = key;
   }

   private static void ajc$preClinit() {
      Factory factory = new Factory("FileDetailHospitalDepartmentActivity.java", FileDetailHospitalDepartmentActivity$4.class);
      ajc$tjp_0 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.sellevik.p2pscrm.fragment.file.detail.detail.FileDetailHospitalDepartmentActivity$4", "android.view.View", "view", "", "void"), 174);
   }

   // 点击导航中的科室：删除其后的层级并重新加载该科室
   static final void onClick_aroundBody0(FileDetailHospitalDepartmentActivity$4 listener, View view, JoinPoint joinPoint) {
      // The tapped level's own map is read before trimming; the tapped key itself is never
      // removed, so this read is not affected by the deletion.
      Map<String, Object> map = JsonUtils.getMap(listener.activity.levelName, listener.key);
      ArrayList<String> delList = new ArrayList<>();
      boolean isDelete = false;
      Iterator<String> iterator = listener.activity.levelName.keySet().iterator();

      // Keys after the tapped one are collected first and removed afterwards, because removing
      // them while iterating the key set would break the iterator. Example: with keys A, B, C and
      // key B, delList becomes [C], leaving A and B.
      while(iterator.hasNext()) {
         String levelKey = iterator.next();
         if(isDelete) {
            delList.add(levelKey);
         }

         if(listener.key.equals(levelKey)) {
            isDelete = true;
         }
      }

      for(int i = 0; i < delList.size(); ++i) {
         JsonUtils.delMapElement(listener.activity.levelName, delList.get(i));
      }

      listener.activity.department_level_id = JsonUtils.getMapStr(map, "department_level_id");
      listener.activity.getData(JsonUtils.getMapInt(map, "tag"));
      listener.activity.show_hide_nav();
   }

   @Override
   public void onClick(View view) {
      try {
         JoinPoint joinPoint = Factory.makeJP(ajc$tjp_0, this, this, view);
         RepeatClickAspect aspect = RepeatClickAspect.aspectOf();
         Object[] args = new Object[]{this, view, joinPoint};
         aspect.throttleClick(new FileDetailHospitalDepartmentActivity$4$AjcClosure1(args).linkClosureAndJoinPoint(69648));
      } catch (Throwable undeclared$) {
         throw rethrow$(undeclared$);
      }
   }

   /**
    * Lets a checked Throwable from the aspect leave onClick unchanged without being declared,
    * because the cast to T is erased at runtime.
    */
   private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
      throw (T) thrown;
   }
}
