/*
 * Resends a message from its row. doClick marks the entity as "sending" and refreshes the list.
 * When the adapter has a handler, it then posts a handler message built from the entity's type,
 * the row position and the entity. Clicks reach doClick through a closure passed to
 * RepeatClickAspect.throttleClick.
 */
package com.sellevik.s2p.adapter;

import android.view.View;

import com.sellevik.p2psbase.assistantdb.db.ChatMsgEntity;
import com.sellevik.p2psbase.click.RepeatClickAspect;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class ChatMsgViewAdapter$23
  implements View.OnClickListener
{
  
  private static JoinPoint.StaticPart ajc$tjp_0 = null;
  
  static
  {
    ajc$preClinit();
  }
  
  ChatMsgViewAdapter$23(ChatMsgViewAdapter adapter, ChatMsgEntity entity, int position)
  {
    this.adapter = adapter;
    this.entity = entity;
    this.position = position;
  }
  
  final ChatMsgViewAdapter adapter;
  final ChatMsgEntity entity;
  final int position;
  
  static final void doClick(ChatMsgViewAdapter$23 listener, View view, JoinPoint joinPoint)
  {
    // The status is set before notifyDataSetChanged so the redrawn row shows "sending"; if handler
    // is null the entity keeps that status and nothing is posted.
    listener.entity.setSendSuccess("sending");
    listener.adapter.notifyDataSetChanged();
    if(listener.adapter.handler != null)
    {
      int msgType = listener.entity.getMsgType();
      int position = listener.position;
      ChatMsgEntity entity = listener.entity;
      // what is the message type, arg1 the row position, arg2 0 and obj the entity; for a type 1
      // message at position 4 this is obtainMessage(1, 4, 0, entity).
      android.os.Message message = listener.adapter.handler.obtainMessage(msgType, position, 0, entity);
      listener.adapter.handler.sendMessage(message);
    }
  }
  
  private static void ajc$preClinit()
  {
    Factory factory = new Factory("ChatMsgViewAdapter.java", ChatMsgViewAdapter$23.class);
    ajc$tjp_0 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.sellevik.s2p.adapter.ChatMsgViewAdapter$23", "android.view.View", "v", "", "void"), 1480);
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
      aspect.throttleClick((new ChatMsgViewAdapter$23$AjcClosure1(args)).linkClosureAndJoinPoint(69648));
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
