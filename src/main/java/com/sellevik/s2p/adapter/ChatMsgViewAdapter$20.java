/*
 * Handles a tap on an image message. When the application's isBigPicture flag is set, doClick
 * opens the big-picture screen with finalUrl as its path. Otherwise it posts an ASSISTANT event
 * carrying the message entity and finishes the adapter's activity. Clicks reach doClick through a
 * closure passed to RepeatClickAspect.throttleClick.
 */
package com.sellevik.s2p.adapter;

import android.os.Bundle;
import android.view.View;

import com.sellevik.p2psbase.assistantdb.db.ChatMsgEntity;
import com.sellevik.p2psbase.click.RepeatClickAspect;
import com.sellevik.p2psbase.contants.FilterContants;
import com.sellevik.p2psbase.core.BaseActivity;
import com.sellevik.p2psbase.core.BaseApplication;
import com.sellevik.p2psbase.eventbus.Event;
import com.sellevik.p2psbase.eventbus.EventBusUtil;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class ChatMsgViewAdapter$20
  implements View.OnClickListener
{
  
  private static JoinPoint.StaticPart ajc$tjp_0 = null;
  
  static
  {
    ajc$preClinit();
  }
  
  ChatMsgViewAdapter$20(ChatMsgViewAdapter adapter, String finalUrl, ChatMsgEntity entity)
  {
    this.adapter = adapter;
    this.finalUrl = finalUrl;
    this.entity = entity;
  }
  
  final ChatMsgViewAdapter adapter;
  final ChatMsgEntity entity;
  final String finalUrl;
  
  static final void doClick(ChatMsgViewAdapter$20 listener, View view, JoinPoint joinPoint)
  {
    // The flag is read at click time, not at bind time, so the same listener can take either
    // branch.
    if(BaseApplication.getInstance().isBigPicture)
    {
      Bundle bundle = new Bundle();
      bundle.putString("path", listener.finalUrl);
      ((BaseActivity)listener.adapter.ctx).navigateTo("/p2psbase/activity/bigpicassisit",bundle);
    } else
    {
      // The event carries the whole entity and is sent before ctx.finish, so it is posted before
      // this activity closes.
      Event event = new Event(FilterContants.ASSISTANT, listener.entity);
      EventBusUtil.sendEvent(event);
      listener.adapter.ctx.finish();
    }
  }
  
  private static void ajc$preClinit()
  {
    Factory factory = new Factory("ChatMsgViewAdapter.java", ChatMsgViewAdapter$20.class);
    ajc$tjp_0 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.sellevik.s2p.adapter.ChatMsgViewAdapter$20", "android.view.View", "v", "", "void"), 1403);
  }
  
  public void onClick(View view)
  {
    try
    {
      // Each tap builds a fresh join point from the shared static part.
      JoinPoint joinpoint = Factory.makeJP(ajc$tjp_0, this, this, view);
      RepeatClickAspect aspect = RepeatClickAspect.aspectOf();
      Object args[] = new Object[3];
      args[0] = this;
      args[1] = view;
      args[2] = joinpoint;
      aspect.throttleClick((new ChatMsgViewAdapter$20$AjcClosure1(args)).linkClosureAndJoinPoint(69648));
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
