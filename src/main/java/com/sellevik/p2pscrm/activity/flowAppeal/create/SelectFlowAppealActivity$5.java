/*
 * Click listener that submits the chosen flows, run through RepeatClickAspect like the other
 * listeners in this package. onClick packs this listener, the view and a fresh join point into
 * SelectFlowAppealActivity$5$AjcClosure1 and passes it to throttleClick, which decides whether
 * onClickBody runs. The body either shows a prompt when nothing is chosen or opens the create
 * screen with the selection and temp.
 */
package com.sellevik.p2pscrm.activity.flowAppeal.create;

import android.os.Bundle;
import android.view.View;

import com.sellevik.p2psbase.click.RepeatClickAspect;
import com.sellevik.p2pswidget.core.SerializableMap;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class SelectFlowAppealActivity$5 implements  View.OnClickListener
{
  final SelectFlowAppealActivity activity;

  SelectFlowAppealActivity$5(SelectFlowAppealActivity activity){
    this.activity=activity;
  }

  static final void onClickBody(SelectFlowAppealActivity$5 listener, View view, JoinPoint joinPoint){
    // With no chosen flows, showConfirmDialog(2) only prompts; that dialog's confirm button
    // finishes the activity only for type 1.
    if(listener.activity.allSelectList.size()==0){
      listener.activity.showConfirmDialog(2);
    }
    else{
      Bundle bundle = new Bundle();
      // allSelectList is an ArrayList, so it can go in as Serializable; temp is typed as Map, so
      // it is wrapped in SerializableMap first.
      bundle.putSerializable("map", listener.activity.allSelectList);
      bundle.putSerializable("map2", new SerializableMap(listener.activity.temp));
      listener.activity.navigateTo("/p2pscrm/activity/flowAppeal/create/createflowAppeal", bundle);
    }
  }

  @Override
  public void onClick(View view)
  {
    try {
      JoinPoint joinPoint = Factory.makeJP(clickJoinPoint, this , this , view);

      RepeatClickAspect aspect = RepeatClickAspect.aspectOf();

      // The slots must stay in the order that the closure's run casts them: listener, view, join
      // point.
      Object[] state = new Object[3];
      state[0] = this;
      state[1] = view;
      state[2] = joinPoint;

      aspect.throttleClick(new SelectFlowAppealActivity$5$AjcClosure1(state).linkClosureAndJoinPoint(69648));
    } catch (Throwable thrown) {
      // sneakyThrow always throws, so this line only ends the catch block.
      throw sneakyThrow(thrown);
    }
  }

  //原样抛出切面中的受检异常
  @SuppressWarnings("unchecked")
  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
    throw (T) thrown;
  }

  private static JoinPoint.StaticPart clickJoinPoint = null;

  static {
    initJoinPoints();
  }

  /** 初始化 OnClick JoinPoint */
  private static void initJoinPoints() {
    Factory factory = new Factory("SelectFlowAppealActivity.java", SelectFlowAppealActivity$5.class);
    clickJoinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.sellevik.p2pscrm.activity.flowAppeal.create.SelectFlowAppealActivity$5", "android.view.View", "v", "", "void"), 203);
  }
}
