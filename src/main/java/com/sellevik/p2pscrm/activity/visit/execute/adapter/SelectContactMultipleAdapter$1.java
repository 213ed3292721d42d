/*
 * Click listener for one contact in the multi-choice list, attached to both the row and its check
 * image. onClick goes through RepeatClickAspect.throttleClick by way of
 * SelectContactMultipleAdapter$1$AjcClosure1. The body it reaches toggles the contact's id in the
 * adapter's shared selectContact map and posts the whole selection as an event. It then redraws
 * the adapter, which rebuilds each row's look from that map.
 */
package com.sellevik.p2pscrm.activity.visit.execute.adapter;

import android.view.View;

import com.sellevik.p2psbase.click.RepeatClickAspect;
import com.sellevik.p2psbase.contants.EC;
import com.sellevik.p2psbase.eventbus.Event;
import com.sellevik.p2psbase.eventbus.EventBusUtil;
import com.sellevik.p2pswidget.callback.RepeatClick;
import com.sellevik.p2pswidget.utils.JsonUtils;

import java.util.ArrayList;
import java.util.Iterator;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class SelectContactMultipleAdapter$1 implements View.OnClickListener {
   final SelectContactMultipleAdapter adapter;
   /**
    * Id and name are captured at bind time; the id is the key toggled in selectContact.
    */
   final String contactId;
   final String contactName;
   private static JoinPoint.StaticPart ajc$tjp;

   static {
      ajc$preClinit();
   }

   SelectContactMultipleAdapter$1(SelectContactMultipleAdapter adapter, String contactId, String contactName) {
      this.adapter = adapter;
      this.contactId = contactId;
      this.contactName = contactName;
   }

   private static void ajc$preClinit() {
      Factory factory = new Factory("SelectContactMultipleAdapter.java", SelectContactMultipleAdapter$1.class);
      ajc$tjp = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.sellevik.p2pscrm.activity.visit.execute.adapter.SelectContactMultipleAdapter$1", "android.view.View", "view", "", "void"), 146);
   }

   // Body of onClick, invoked through the click-throttling aspect; toggles the contact and broadcasts the selection
   static final void onClick_aroundBody0(SelectContactMultipleAdapter$1 listener, View view, JoinPoint joinPoint) {
      // Toggle: a present id is removed, an absent one is added with the bound name, so two clicks
      // on the same row leave the selection as it was.
      if (listener.adapter.selectContact.containsKey(listener.contactId)) {
         JsonUtils.delMapElement(listener.adapter.selectContact, listener.contactId);
      } else {
         listener.adapter.selectContact.put(listener.contactId, listener.contactName);
      }

      ArrayList idList = new ArrayList();
      ArrayList nameList = new ArrayList();
      // selectContact is a LinkedHashMap, so ids and names come out in the order contacts were
      // first selected and stay index-aligned; with a then b selected, idList is [a, b] and
      // nameList holds their names in that order.
      Iterator<String> iterator = listener.adapter.selectContact.keySet().iterator();

      while(true) {
         while(iterator.hasNext()) {
            String key = iterator.next();
            idList.add(key);
            nameList.add(JsonUtils.getMapStr(listener.adapter.selectContact, key));
         }

         // The event carries the full current selection, not just the toggled contact, so a
         // receiver can replace its state; an emptied selection sends two empty lists.
         EventBusUtil.sendEvent(new Event(EC.CRM.SELECT_CONTACT_WIDGET, idList, nameList));
         listener.adapter.notifyDataChanged();
         return;
      }
   }

   @Override
   @RepeatClick
   public void onClick(View view) {
      try {
         JoinPoint joinPoint = Factory.makeJP(ajc$tjp, this, this, view);
         RepeatClickAspect aspect = RepeatClickAspect.aspectOf();
         Object[] state = new Object[]{this, view, joinPoint};
         aspect.throttleClick((new SelectContactMultipleAdapter$1$AjcClosure1(state)).linkClosureAndJoinPoint(69648));
      } catch (Throwable thrown) {
         throw rethrow$(thrown);
      }
   }

   /**
    * Rethrows any throwable unchanged, checked ones included, because the cast to T is unchecked;
    * onClick therefore needs no throws clause.
    */
   private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
      throw (T) thrown;
   }
}
