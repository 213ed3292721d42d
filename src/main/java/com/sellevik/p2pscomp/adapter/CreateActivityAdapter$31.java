/*
 * Handles a click on the start or end date view of a form field by opening the adapter's date
 * selector, unless the field carries a tip message. When the start date is picked, the dependent
 * end date and day count are cleared first. onClick wraps the real body, onClick_aroundBody0, in a
 * closure and passes it to RepeatClickAspect, so the body runs only when the aspect runs that
 * closure.
 */
package com.sellevik.p2pscomp.adapter;

import android.view.View;

import com.sellevik.p2psbase.click.RepeatClickAspect;
import com.sellevik.p2psbase.utils.ToastUtils;
import com.sellevik.p2pswidget.iconfont.IconTextView;
import com.sellevik.p2pswidget.utils.JsonUtils;
import com.sellevik.p2pswidget.utils.StringUtil;

import java.util.Map;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class CreateActivityAdapter$31 implements View.OnClickListener {
   private static JoinPoint.StaticPart ajc$tjp_0;
   final CreateActivityAdapter adapter;
   final Map field;
   final IconTextView ictvStartDate;
   final IconTextView ictvEndDate;
   final IconTextView ictvDateNum;

   static {
      ajc$preClinit();
   }

   CreateActivityAdapter$31(CreateActivityAdapter adapter, Map field, IconTextView ictvStartDate, IconTextView ictvEndDate, IconTextView ictvDateNum) {
      this.adapter = adapter;
      this.field = field;
      this.ictvStartDate = ictvStartDate;
      this.ictvEndDate = ictvEndDate;
      this.ictvDateNum = ictvDateNum;
   }

   private static void ajc$preClinit() {
      Factory factory = new Factory("CreateActivityAdapter.java", CreateActivityAdapter$31.class);
      // Runs once during static initialisation. It sets the join point descriptor that every later
      // onClick passes to Factory.makeJP.
      ajc$tjp_0 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.sellevik.p2pscomp.adapter.CreateActivityAdapter$31", "android.view.View", "view", "", "void"), 2119);
   }

   static final void onClick_aroundBody0(CreateActivityAdapter$31 listener, View view, JoinPoint joinPoint) {
      // A non-empty click_tipsStr blocks the date picker entirely: the tip is shown as a toast and
      // neither branch below runs.
      String tips = JsonUtils.getMapStr(listener.field, "click_tipsStr");
      if (StringUtil.isNotEmpty(tips)) {
         ToastUtils.normal(tips);
      } else if (view == listener.ictvStartDate) {
         // A new start date makes the end date and day count stale, so they are cleared. Fields
         // that contain an oapage key keep them.
         if (!listener.field.containsKey("oapage")) {
            listener.ictvEndDate.setTextLeft("");
            listener.ictvDateNum.setTextLeft("");
            listener.ictvDateNum.setTextRight("");
         }

         // The end view is null here, so only the start date is chosen. Any other clicked view
         // takes the else branch and passes both date views.
         listener.adapter.dateSelector(listener.field, listener.ictvStartDate, (IconTextView)null, listener.ictvDateNum, "11");
      } else {
         listener.adapter.dateSelector(listener.field, listener.ictvStartDate, listener.ictvEndDate, listener.ictvDateNum, "11");
      }

   }

   public void onClick(View view) {
      try {
         JoinPoint joinPoint = Factory.makeJP(ajc$tjp_0, this, this, view);
         RepeatClickAspect aspect = RepeatClickAspect.aspectOf();
         Object[] state = new Object[]{this, view, joinPoint};
         aspect.throttleClick((new CreateActivityAdapter$31$AjcClosure1(state)).linkClosureAndJoinPoint(69648));
      } catch (Throwable throwable) {
         // throttleClick may throw any Throwable. rethrow$ passes it on unchecked because onClick
         // cannot declare checked exceptions.
         throw rethrow$(throwable);
      }
   }

   // rethrows any throwable without declaring it
   private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
      throw (T) thrown;
   }
}
