/*
 * Handles a tap on a business-license message by opening the license detail screen. The bundle
 * holds the captured map, wrapped in a SerializableMap, under "data", and the message's photo URL
 * under "url". Clicks reach doClick through a closure passed to RepeatClickAspect.throttleClick.
 */
package com.sellevik.s2p.adapter;

import android.os.Bundle;
import android.view.View;

import com.sellevik.p2psbase.assistantdb.db.ChatMsgEntity;
import com.sellevik.p2psbase.click.RepeatClickAspect;
import com.sellevik.p2pswidget.core.SerializableMap;

import java.util.Map;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class ChatMsgViewAdapter$21
  implements View.OnClickListener
{
  
  private static JoinPoint.StaticPart ajc$tjp_0 = null;
  
  static
  {
    ajc$preClinit();
  }
  
  ChatMsgViewAdapter$21(ChatMsgViewAdapter adapter, Map data, ChatMsgEntity entity)
  {
    this.adapter = adapter;
    this.data = data;
    this.entity = entity;
  }
  
  final ChatMsgViewAdapter adapter;
  final Map data;
  final ChatMsgEntity entity;
  
  static final void doClick(ChatMsgViewAdapter$21 listener, View view, JoinPoint joinPoint)
  {
    Bundle bundle = new Bundle();
    // putSerializable needs a Serializable value, so the plain Map is wrapped in SerializableMap
    // before it is stored.
    bundle.putSerializable("data", new SerializableMap(listener.data));
    bundle.putString("url", listener.entity.getPhotoUrl());
    // Navigation uses the adapter's mBaseActivity field, so ctx needs no cast here.
    listener.adapter.mBaseActivity.navigateTo("/p2psapp/activity/businessLicense/BusinessLicenseDetail", bundle);
  }
  
  private static void ajc$preClinit()
  {
    Factory factory = new Factory("ChatMsgViewAdapter.java", ChatMsgViewAdapter$21.class);
    ajc$tjp_0 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.sellevik.s2p.adapter.ChatMsgViewAdapter$21", "android.view.View", "view", "", "void"), 1440);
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
      aspect.throttleClick((new ChatMsgViewAdapter$21$AjcClosure1(args)).linkClosureAndJoinPoint(69648));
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
