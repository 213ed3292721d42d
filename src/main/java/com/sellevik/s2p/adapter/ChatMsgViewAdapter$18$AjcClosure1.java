/*
 * A closure run when a throttled click is allowed through. The constructor's array is kept as
 * AroundClosure's state, and run ignores its own args. It reads the listener, view and join point
 * from that state by index and calls doClick, returning null.
 */
package com.sellevik.s2p.adapter;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class ChatMsgViewAdapter$18$AjcClosure1 extends AroundClosure
{
  
  /**
   * Unpacks the listener, view and join point saved in onClick and runs the real click body.
   */
  public Object run(Object args[])
  {
    Object states[] = state;
    ChatMsgViewAdapter$18 listener = (ChatMsgViewAdapter$18)states[0];
    View view = (View)states[1];
    ChatMsgViewAdapter$18.doClick(listener, view, (JoinPoint)states[2]);
    return null;
  }
  
  public ChatMsgViewAdapter$18$AjcClosure1(Object args[])
  {
    super(args);
  }
}
