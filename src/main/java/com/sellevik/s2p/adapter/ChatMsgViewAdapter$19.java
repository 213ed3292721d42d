/*
 * Handles a tap on a message that opens a detail page, and does so only while the application's
 * isBigPicture flag is set. It skips a visit id of "-22" and otherwise calls the adapter's
 * jumpDetail with "2" or "1", chosen by the prefix of the message text. Clicks reach doClick
 * through a closure passed to RepeatClickAspect.throttleClick.
 */
package com.sellevik.s2p.adapter;

import android.view.View;

import com.sellevik.p2psbase.click.RepeatClickAspect;
import com.sellevik.p2psbase.core.BaseApplication;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class ChatMsgViewAdapter$19
  implements View.OnClickListener
{
  
  private static JoinPoint.StaticPart ajc$tjp_0 = null;
  
  static
  {
    ajc$preClinit();
  }
  
  /**
   * Parameter order is visitId then messageText, and each value is stored in its matching field.
   */
  ChatMsgViewAdapter$19(ChatMsgViewAdapter adapter, String visitId, String messageText)
  {
    this.adapter = adapter;
    this.messageText = messageText;
    this.visitId = visitId;
  }
  
  final ChatMsgViewAdapter adapter;
  final String messageText;
  final String visitId;
  
  static final void doClick(ChatMsgViewAdapter$19 listener, View view, JoinPoint joinPoint)
  {
    // The flag is read at click time; while it is false the tap does nothing at all.
    if(BaseApplication.getInstance().isBigPicture)
    {
      if("-22".equals(listener.visitId))
        return;
      // Text starting with the escaped prefix sends type "2" and any other text sends "1";
      // startsWith is called on messageText, so it must not be null here.
      if(listener.messageText.startsWith("\u6D3B\u52A8"))
      {
        listener.adapter.jumpDetail("2", listener.visitId);
      } else
      {
        listener.adapter.jumpDetail("1", listener.visitId);
      }
    }
  }
  
  private static void ajc$preClinit()
  {
    Factory factory = new Factory("ChatMsgViewAdapter.java", ChatMsgViewAdapter$19.class);
    ajc$tjp_0 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.sellevik.s2p.adapter.ChatMsgViewAdapter$19", "android.view.View", "v", "", "void"), 1388);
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
      aspect.throttleClick((new ChatMsgViewAdapter$19$AjcClosure1(args)).linkClosureAndJoinPoint(69648));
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
