/*
 * Handles a tap on one goods-variety row. onClick builds a join point and a closure and hands them
 * to RepeatClickAspect.throttleClick, which may run onClick_aroundBody0 through that closure. The
 * click body edits the adapter's shared selectGoods map, passes the whole map to the adapter's
 * item listener and then refreshes the list.
 */
package com.sellevik.p2pscrm.activity.file.select.adapter;

import android.view.View;

import com.sellevik.p2psbase.click.RepeatClickAspect;
import com.sellevik.p2pswidget.utils.JsonUtils;

import java.util.Map;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class SelectGoodsVarietiesAdapter$1 implements View.OnClickListener {
   private static JoinPoint.StaticPart ajc$tjp_0 = null;
   final String goodsId;
   final Map goods;
   final int childPosition;
   final SelectGoodsVarietiesAdapter adapter;

   static {
      ajc$preClinit();
   }

   /**
    * Throws any Throwable without wrapping it: the generic cast lets checked exceptions from the
    * advice pass out of onClick, whose signature declares none.
    */
   private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
      throw (T) thrown;
   }

   /**
    * Builds the static join-point descriptor for onClick once, when the class loads, so each click
    * only creates the dynamic join point.
    */
   private static void ajc$preClinit() {
      Factory factory = new Factory("SelectGoodsVarietiesAdapter.java", SelectGoodsVarietiesAdapter$1.class);
      ajc$tjp_0 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.sellevik.p2pscrm.activity.file.select.adapter.SelectGoodsVarietiesAdapter$1", "android.view.View", "view", "", "void"), 130);
   }

   SelectGoodsVarietiesAdapter$1(SelectGoodsVarietiesAdapter adapter, String goodsId, Map goods, int childPosition) {
      this.adapter = adapter;
      this.goodsId = goodsId;
      this.goods = goods;
      this.childPosition = childPosition;
   }

   static final void onClick_aroundBody0(SelectGoodsVarietiesAdapter$1 listener, View view, JoinPoint joinPoint) {
      // goods already taken by a channel cannot be toggled
      if (listener.adapter.channel_select_goods_num.containsKey(listener.goodsId)) {
         return;
      }
      // Single choice (selectMode 1) replaces the whole selection with this row; any other mode
      // toggles it. For example, tapping A and then B gives {A,B}, and tapping A again leaves {B}.
      if (listener.adapter.selectMode == 1) {
         listener.adapter.selectGoods.clear();
         listener.adapter.selectGoods.put(listener.goodsId, listener.goods);
      } else if (listener.adapter.selectGoods.containsKey(listener.goodsId)) {
         JsonUtils.delMapElement(listener.adapter.selectGoods, listener.goodsId);
      } else {
         listener.adapter.selectGoods.put(listener.goodsId, listener.goods);
      }
      // The callback gets the adapter's selectGoods map itself, so any edits it makes also change
      // the adapter's selection.
      if (listener.adapter.mOnItemClickListener2 != null) {
         listener.adapter.mOnItemClickListener2.onItemClick(view, listener.childPosition, listener.adapter.selectGoods);
      }
      listener.adapter.notifyDataChanged();
   }

   @Override
   public void onClick(View view) {
      try {
         // route the click through RepeatClickAspect to throttle repeated taps
         JoinPoint joinPoint = Factory.makeJP(ajc$tjp_0, this, this, view);
         RepeatClickAspect aspect = RepeatClickAspect.aspectOf();
         Object[] state = {this, view, joinPoint};
         aspect.throttleClick(new SelectGoodsVarietiesAdapter$1$AjcClosure1(state).linkClosureAndJoinPoint(69648));
      } catch (Throwable throwable) {
         throw rethrow(throwable);
      }
   }
}
