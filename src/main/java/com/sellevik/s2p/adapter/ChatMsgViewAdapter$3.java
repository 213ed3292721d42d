/*
 * Switches the chat list into multi-select mode from the popup. doClick closes the popup, sets
 * is_show_multiple, notifies multiSelectBack and redraws the list. Clicks reach doClick through a
 * closure passed to RepeatClickAspect.throttleClick.
 */
package com.sellevik.s2p.adapter;

import android.view.View;

import com.google.gson.internal.LinkedTreeMap;
import com.sellevik.p2psbase.click.RepeatClickAspect;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class ChatMsgViewAdapter$3
  implements View.OnClickListener
{
  
  private static JoinPoint.StaticPart ajc$tjp_0 = null;
  
  static
  {
    ajc$preClinit();
  }
  
  ChatMsgViewAdapter$3(ChatMsgViewAdapter adapter)
  {
    this.adapter = adapter;
  }
  
  final ChatMsgViewAdapter adapter;
  
  static final void doClick(ChatMsgViewAdapter$3 listener, View view, JoinPoint joinPoint)
  {
    listener.adapter.popWindow.dismiss();
    listener.adapter.is_show_multiple = true;
    // The callback is optional; when set, it receives the clicked view, position -22 and an empty
    // LinkedTreeMap rather than a real item.
    if(listener.adapter.multiSelectBack != null)
    {
      LinkedTreeMap emptyMap = new LinkedTreeMap();
      listener.adapter.multiSelectBack.onItemClick(view, -22, emptyMap);
    }
    // Redrawing last lets each row rebuild with is_show_multiple already true.
    listener.adapter.notifyDataSetChanged();
  }
  
  private static void ajc$preClinit()
  {
    Factory factory = new Factory("ChatMsgViewAdapter.java", ChatMsgViewAdapter$3.class);
    ajc$tjp_0 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.sellevik.s2p.adapter.ChatMsgViewAdapter$3", "android.view.View", "v", "", "void"), 416);
  }
  
  public void onClick(View view)
  {
    try
    {
      JoinPoint joinpoint = Factory.makeJP(ajc$tjp_0, this, this, view);
      RepeatClickAspect aspect = RepeatClickAspect.aspectOf();
      Object args[] = new Object[3];
      args[0] = this;
      args[1] = view;
      args[2] = joinpoint;
      aspect.throttleClick((new ChatMsgViewAdapter$3$AjcClosure1(args)).linkClosureAndJoinPoint(69648));
    } catch(Throwable thrown)
    {
      throw rethrow(thrown);
    }
  }
  
  // Rethrows any throwable from the around advice without declaring it
  private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T
  {
    throw (T)thrown;
  }
}
