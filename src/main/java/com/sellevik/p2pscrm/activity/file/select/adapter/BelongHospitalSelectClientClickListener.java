/*
 * Handles a tap on a client row. onClick builds a JoinPoint from the static part that the static
 * initializer set up, then hands a closure to RepeatClickAspect.throttleClick; the closure calls
 * handleClick, which does the work. handleClick acts only when the adapter has an item listener.
 * It reloads the recent-id list stored under "select_3", appends the tapped client id, drops the
 * oldest entry once three or more are stored, saves the list back, and then reports the click.
 */
package com.sellevik.p2pscrm.activity.file.select.adapter;

import android.view.View;

import com.sellevik.p2psbase.click.RepeatClickAspect;
import com.sellevik.p2pswidget.utils.SharePreUtil;

import java.util.Map;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class BelongHospitalSelectClientClickListener implements View.OnClickListener {
   /**
    * Holds one static part shared by all instances. initJoinPoints fills it once, when the class
    * is initialized, before any instance exists.
    */
   private static JoinPoint.StaticPart joinPoint = null;
   final BelongHospitalSelectClientAdapter adapter;
   final int childPosition;
   final Map client;

   static {
      initJoinPoints();
   }

   BelongHospitalSelectClientClickListener(BelongHospitalSelectClientAdapter adapter, Map client, int childPosition) {
      this.adapter = adapter;
      this.client = client;
      this.childPosition = childPosition;
   }

   /**
    * Describes onClick, which takes one View named view and returns void, so the aspect can
    * inspect the call.
    */
   private static void initJoinPoints() {
      Factory factory = new Factory("BelongHospitalSelectClientAdapter.java", BelongHospitalSelectClientClickListener.class);
      joinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.sellevik.p2pscrm.activity.file.select.adapter.BelongHospitalSelectClientAdapter$1", "android.view.View", "view", "", "void"), 88);
   }

   static final void handleClick(BelongHospitalSelectClientClickListener listener, View view, JoinPoint point) {
      if (listener.adapter.mOnItemClickListener2 != null) {
         BelongHospitalSelectClientAdapter adapter = listener.adapter;
         // The list is reloaded on every tap, so the update starts from what is stored now rather
         // than from the adapter's earlier copy.
         adapter.recently_selectedclientPages = SharePreUtil.getArrayList("select_3", adapter.mContext, "select_3");
         String client_id = "" + listener.client.get("client_id");
         // For example, a stored list [a,b,c] with a tap on d gives [b,c,d]. A stored list [a]
         // with a tap on a gives [a,a], because duplicates are not removed.
         if (listener.adapter.recently_selectedclientPages.size() < 3) {
            listener.adapter.recently_selectedclientPages.add(client_id);
         } else {
            listener.adapter.recently_selectedclientPages.remove(0);
            listener.adapter.recently_selectedclientPages.add(client_id);
         }

         // The list is saved before the callback, so storage is already updated when the item
         // listener runs.
         SharePreUtil.putArrayList("select_3", listener.adapter.mContext, "select_3", listener.adapter.recently_selectedclientPages);
         // The row's own map is passed, not a copy.
         listener.adapter.mOnItemClickListener2.onItemClick(view, listener.childPosition, listener.client);
      }

   }

   @Override
   public void onClick(View view) {
      try {
         JoinPoint point = Factory.makeJP(joinPoint, this, this, view);
         // handleClick runs only if throttleClick proceeds with the closure.
         RepeatClickAspect.aspectOf().throttleClick((new BelongHospitalSelectClientClickListenerAjcClosure1(new Object[]{this, view, point})).linkClosureAndJoinPoint(69648));
      } catch (Throwable thrown) {
         // Any Throwable, checked or not, leaves onClick unchanged and unwrapped.
         throw rethrow(thrown);
      }
   }

   /**
    * The cast to T is erased, so the original throwable is thrown as is. The declared return type
    * lets callers write throw rethrow(...).
    */
   private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
      throw (T) thrown;
   }
}
