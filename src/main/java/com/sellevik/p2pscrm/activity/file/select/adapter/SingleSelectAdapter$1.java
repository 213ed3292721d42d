/*
 * Handles a tap on one file row of SingleSelectAdapter. onClick passes a join point and a closure
 * to RepeatClickAspect.throttleClick, which may run onClick_aroundBody0. That body does nothing
 * when the adapter has no item listener, and shows a toast when the file's approval status is not
 * "1". Otherwise it marks this row as the only selected one in the adapter's clientList, passes a
 * Bundle with the row's name and JSON to the listener, and refreshes the list.
 */
package com.sellevik.p2pscrm.activity.file.select.adapter;

import android.os.Bundle;
import android.view.View;

import com.sellevik.p2psbase.click.RepeatClickAspect;
import com.sellevik.p2psbase.utils.ToastUtils;
import com.sellevik.p2pscrm.R;
import com.sellevik.p2pswidget.callback.RepeatClick;
import com.sellevik.p2pswidget.utils.JsonUtils;

import java.util.Map;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class SingleSelectAdapter$1 implements View.OnClickListener {
   private static JoinPoint.StaticPart ajc$tjp_0 = null;
   final String approvalStatus;
   final String approvalScene;
   final Map clientPageBean;
   final int childPosition;
   final SingleSelectAdapter adapter;

   static {
      ajc$preClinit();
   }

   /**
    * Throws any Throwable without wrapping it, so checked exceptions from the advice can leave
    * onClick even though it declares none.
    */
   private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
      throw (T) thrown;
   }

   /**
    * Creates the static descriptor of onClick once, when the class loads; each click only adds the
    * dynamic part.
    */
   private static void ajc$preClinit() {
      Factory factory = new Factory("SingleSelectAdapter.java", SingleSelectAdapter$1.class);
      ajc$tjp_0 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.sellevik.p2pscrm.activity.file.select.adapter.SingleSelectAdapter$1", "android.view.View", "view", "", "void"), 143);
   }

   SingleSelectAdapter$1(SingleSelectAdapter adapter, String approvalStatus, String approvalScene, Map clientPageBean, int childPosition) {
      this.adapter = adapter;
      this.approvalStatus = approvalStatus;
      this.approvalScene = approvalScene;
      this.clientPageBean = clientPageBean;
      this.childPosition = childPosition;
   }

   static final void onClick_aroundBody0(SingleSelectAdapter$1 listener, View view, JoinPoint joinPoint) {
      if (listener.adapter.mOnItemClickListener != null) {
         // only approved files can be selected
         if (!"1".equals(listener.approvalStatus)) {
            // Status "3" with a scene other than "1" gets the return message. Every other status
            // that is not "1", including "3" with scene "1", gets the pending-approval message.
            // Both paths return before any selection changes.
            if ("3".equals(listener.approvalStatus) && !"1".equals(listener.approvalScene)) {
               ToastUtils.normal(listener.adapter.mContext.getString(R.string.tips_file_return));
               return;
            }
            ToastUtils.normal(listener.adapter.mContext.getString(R.string.tips_file_approvaling));
            return;
         }
         Bundle bundle = new Bundle();
         String data = JsonUtils.gsonString(listener.clientPageBean);
         // String.valueOf turns a missing name into the text "null" in the title.
         bundle.putString("title", "" + String.valueOf(listener.clientPageBean.get("name")));
         bundle.putString("data", data);
         // Writes "1" on the tapped row and "2" on every other row. For example, tapping position
         // 2 of four rows gives 2,2,1,2, which the bind step shows as one blue row.
         for (int i = 0; i < listener.adapter.clientList.size(); i++) {
            if (i == listener.childPosition) {
               listener.adapter.clientList.get(i).put("select", "1");
            } else {
               listener.adapter.clientList.get(i).put("select", "2");
            }
         }
         // The listener runs before notifyDataChanged, so it already sees the updated select flags
         // in clientList.
         listener.adapter.mOnItemClickListener.onItemClick(view, listener.childPosition, bundle);
         listener.adapter.notifyDataChanged();
      }
   }

   /**
    * The body only builds the join point; running the click body is left to the throttling advice.
    */
   @Override
   @RepeatClick
   public void onClick(View view) {
      try {
         // route the click through RepeatClickAspect to throttle repeated taps
         JoinPoint joinPoint = Factory.makeJP(ajc$tjp_0, this, this, view);
         RepeatClickAspect aspect = RepeatClickAspect.aspectOf();
         Object[] state = {this, view, joinPoint};
         aspect.throttleClick(new SingleSelectAdapter$1$AjcClosure1(state).linkClosureAndJoinPoint(69648));
      } catch (Throwable throwable) {
         throw rethrow(throwable);
      }
   }
}
