/*
 * Deletes a chat message chosen from the long-press popup. doClick removes the stored record,
 * deletes the local file for two message types, closes the popup and drops the row from the
 * adapter's list. Clicks reach doClick through a closure passed to
 * RepeatClickAspect.throttleClick.
 */
package com.sellevik.s2p.adapter;

import android.view.View;

import com.sellevik.p2psbase.assistantdb.db.ChatMsgEntity;
import com.sellevik.p2psbase.click.RepeatClickAspect;
import com.sellevik.p2pswidget.core.AppConfig;

import java.io.File;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class ChatMsgViewAdapter$2
  implements View.OnClickListener
{
  
  private static JoinPoint.StaticPart ajc$tjp_0 = null;
  
  static
  {
    ajc$preClinit();
  }
  
  /**
   * position is fixed when the listener is built, so it must still index this entity in the
   * adapter's coll when the click arrives.
   */
  ChatMsgViewAdapter$2(ChatMsgViewAdapter adapter, ChatMsgEntity entity, int position)
  {
    this.adapter = adapter;
    this.entity = entity;
    this.position = position;
  }
  
  final ChatMsgViewAdapter adapter;
  final ChatMsgEntity entity;
  final int position;
  
  static final void doClick(ChatMsgViewAdapter$2 listener, View view, JoinPoint joinPoint)
  {
    // Type 11 records are removed through the business-license DAO, keyed by account id and guid;
    // every other type goes through dbHelper.DeleteMsg with guid and type.
    if(listener.entity.getMsgType() == 11)
    {
      String accountId = AppConfig.getAccountId();
      String guid = listener.entity.getGuid();
      listener.adapter.mDbConfig.mBusinessLicenseDao().del(accountId, guid);
    } else
    {
      String guid = listener.entity.getGuid();
      int type = listener.entity.getType();
      listener.adapter.dbHelper.DeleteMsg(guid, type);
    }
    int msgType = listener.entity.getMsgType();
    // For types 5 and 1 the photo URL is used as a local path, and the file is removed if present.
    // new File throws NullPointerException if getPhotoUrl returns null, and the boolean from
    // delete is not checked.
    if(msgType == 5 || msgType == 1)
    {
      File file = new File(listener.entity.getPhotoUrl());
      if(file.exists())
        file.delete();
    }
    // The popup closes before the list changes, and notifyDataSetChanged runs last so the view
    // redraws from the shortened list.
    listener.adapter.popWindow.dismiss();
    listener.adapter.coll.remove(listener.position);
    listener.adapter.notifyDataSetChanged();
  }
  
  private static void ajc$preClinit()
  {
    Factory factory = new Factory("ChatMsgViewAdapter.java", ChatMsgViewAdapter$2.class);
    ajc$tjp_0 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.sellevik.s2p.adapter.ChatMsgViewAdapter$2", "android.view.View", "v", "", "void"), 396);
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
      aspect.throttleClick((new ChatMsgViewAdapter$2$AjcClosure1(args)).linkClosureAndJoinPoint(69648));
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
