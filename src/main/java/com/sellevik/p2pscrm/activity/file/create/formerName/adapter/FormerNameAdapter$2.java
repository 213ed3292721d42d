/*
 * Click listener for the add/remove icon on one row of FormerNameAdapter. onClick builds a join
 * point from the static part prepared in the static initializer and passes a
 * FormerNameAdapter$2$AjcClosure1 to RepeatClickAspect.throttleClick. The aspect decides whether
 * to run the closure, which calls onClick_aroundBody0 with this listener, the view and the join
 * point. That body edits the adapter's shared list, adding or removing a row according to the
 * icon's tag, and then refreshes the adapter.
 */
package com.sellevik.p2pscrm.activity.file.create.formerName.adapter;

import android.view.View;

import com.sellevik.p2psbase.click.RepeatClickAspect;
import com.sellevik.p2psbase.utils.ToastUtils;
import com.sellevik.p2pswidget.callback.RepeatClick;
import com.sellevik.p2pswidget.textview.P2PSTextView;

import java.util.LinkedHashMap;
import java.util.Map;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class FormerNameAdapter$2 implements View.OnClickListener {
   private static JoinPoint.StaticPart ajc$tjp_0;
   final FormerNameAdapter adapter;
   final P2PSTextView delIcon;
   final int childPosition;

   static {
      ajc$preClinit();
   }

   FormerNameAdapter$2(FormerNameAdapter adapter, P2PSTextView delIcon, int childPosition) {
      this.adapter = adapter;
      this.delIcon = delIcon;
      this.childPosition = childPosition;
   }

   private static void ajc$preClinit() {
      Factory factory = new Factory("FormerNameAdapter.java", FormerNameAdapter$2.class);
      ajc$tjp_0 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.sellevik.p2pscrm.activity.file.create.formerName.adapter.FormerNameAdapter$2", "android.view.View", "v", "", "void"), 104);
   }

   static final void onClick_aroundBody0(FormerNameAdapter$2 listener, View view, JoinPoint point) {
      // The tag is concatenated with "" before trimming, so a null tag becomes the text "null" and
      // takes the remove branch.
      if ("+".equals(("" + listener.delIcon.getTag()).trim())) {
         // Caps the list at 10 rows: with 10 rows already present, the toast shows and nothing is
         // added.
         if (listener.adapter.list.size() >= 10) {
            ToastUtils.normal("最多可添加10个");
            return;
         }

         // A new row is a map with an empty "val", the same key the adapter reads and writes for
         // each row's text.
         Map map = new LinkedHashMap();
         map.put("val", "");
         listener.adapter.list.add(map);
      } else {
         // Removes by index, so childPosition must still match the row's current place in the list
         // when the click arrives.
         listener.adapter.list.remove(listener.childPosition);
      }

      // Without this refresh the list would change but the rows, including which one shows the add
      // icon, would not be rebound.
      listener.adapter.notifyDataChanged();
   }

   // The click body runs through the repeat-click throttling aspect.
   @Override
   @RepeatClick
   public void onClick(View view) {
      try {
         JoinPoint point = Factory.makeJP(ajc$tjp_0, this, this, view);
         RepeatClickAspect aspect = RepeatClickAspect.aspectOf();
         Object[] args = new Object[]{this, view, point};
         aspect.throttleClick((new FormerNameAdapter$2$AjcClosure1(args)).linkClosureAndJoinPoint(69648));
      } catch (Throwable thrown) {
         throw rethrow(thrown);
      }

   }

   /**
    * Casting to the type parameter T is unchecked, so the original throwable, checked or not, is
    * thrown unchanged without onClick having to declare it.
    */
   private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
      throw (T) thrown;
   }
}
