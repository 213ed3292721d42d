/*
 * Handles a tap on a location message: doClick opens the location screen with the stored longitude
 * and latitude, plus an address cut from the message text. onClick does not call doClick itself.
 * It builds a join point, packs listener, view and join point into an array, wraps them in a
 * closure and hands that to RepeatClickAspect.throttleClick, which runs the body when it proceeds.
 */
package com.sellevik.s2p.adapter;

import android.os.Bundle;
import android.view.View;

import com.sellevik.p2psbase.assistantdb.db.ChatMsgEntity;
import com.sellevik.p2psbase.click.RepeatClickAspect;
import com.sellevik.p2psbase.core.BaseActivity;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class ChatMsgViewAdapter$18
  implements View.OnClickListener
{
  
  /**
   * Describes execution of onClick(View); it is set once by the static initializer, before any
   * click, and every instance shares it when building a join point.
   */
  private static JoinPoint.StaticPart ajc$tjp_0 = null;
  
  static
  {
    ajc$preClinit();
  }
  
  /**
   * Parameter order is longitude then latitude, and each value is stored in its matching field.
   */
  ChatMsgViewAdapter$18(ChatMsgViewAdapter adapter, String longitude, String latitude, ChatMsgEntity entity)
  {
    this.adapter = adapter;
    this.latitude = latitude;
    this.entity = entity;
    this.longitude = longitude;
  }
  
  final ChatMsgViewAdapter adapter;
  final ChatMsgEntity entity;
  final String latitude;
  final String longitude;
  
  static final void doClick(ChatMsgViewAdapter$18 listener, View view, JoinPoint joinPoint)
  {
    Bundle bundle = new Bundle();
    bundle.putString("lng", listener.longitude);
    bundle.putString("lat", listener.latitude);
    String s = listener.entity.getText();
    // The address is everything after the last comma: for "a,b,Main St" lastIndexOf gives 3 and
    // substring(4) yields "Main St"; with no comma it gives -1, so the whole text is used.
    int i = listener.entity.getText().lastIndexOf(",");
    String s1 = listener.entity.getText();
    String address = s.substring(i + 1, s1.length());
    bundle.putString("address", address);
    ((BaseActivity)listener.adapter.ctx).navigateTo("/p2psapp/activity/assistant/location",bundle);
  }
  
  private static void ajc$preClinit()
  {
    Factory factory = new Factory("ChatMsgViewAdapter.java", ChatMsgViewAdapter$18.class);
    ajc$tjp_0 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.sellevik.s2p.adapter.ChatMsgViewAdapter$18", "android.view.View", "v", "", "void"), 1336);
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
      // The array order (listener, view, join point) is the state the closure reads back; doClick
      // runs when the advice proceeds through the closure.
      aspect.throttleClick((new ChatMsgViewAdapter$18$AjcClosure1(args)).linkClosureAndJoinPoint(69648));
    } catch(Throwable thrown)
    {
      throw rethrow(thrown);
    }
  }
  
  // Rethrows any throwable from the around advice without declaring it
  private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T
  {
    // The cast to T is unchecked and erased, so the original throwable is thrown unchanged,
    // checked or not; the RuntimeException return type only lets callers write throw rethrow(...).
    throw (T)thrown;
  }
}
