/*
 * Click listener that opens the activity's popup of chosen flows, but only by way of
 * RepeatClickAspect. onClick builds a join point, packs this listener, the view and that join
 * point into SelectFlowAppealActivity$3$AjcClosure1, and hands the closure to throttleClick, which
 * decides whether onClickBody runs. The static join point part is built once, when the class
 * loads.
 */
package com.sellevik.p2pscrm.activity.flowAppeal.create;

import android.view.View;

import com.sellevik.p2psbase.click.RepeatClickAspect;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class SelectFlowAppealActivity$3 implements  View.OnClickListener
{
  final SelectFlowAppealActivity activity;

  SelectFlowAppealActivity$3(SelectFlowAppealActivity activity)
  {
    this.activity = activity;
  }

  static final void onClickBody(SelectFlowAppealActivity$3 listener, View view, JoinPoint joinPoint){
    listener.activity.showSelectListPopup();
  }

  @Override
  public void onClick(View view)
  {
    try {
      JoinPoint joinPoint = Factory.makeJP(clickJoinPoint, this , this , view);

      RepeatClickAspect aspect = RepeatClickAspect.aspectOf();

      // The slot order must match the casts in the closure's run: 0 is the listener, 1 the view, 2
      // the join point.
      Object[] state = new Object[3];
      state[0] = this;
      state[1] = view;
      state[2] = joinPoint;

      aspect.throttleClick(new SelectFlowAppealActivity$3$AjcClosure1(state).linkClosureAndJoinPoint(69648));
    } catch (Throwable thrown) {
      // sneakyThrow always throws, so this throw keyword is never reached and only ends the catch
      // block.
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
    // Runs at class load, before any onClick, so clickJoinPoint is set when makeJP reads it.
    initJoinPoints();
  }

  /** 初始化 OnClick JoinPoint */
  private static void initJoinPoints() {
    Factory factory = new Factory("SelectFlowAppealActivity.java", SelectFlowAppealActivity$3.class);
    clickJoinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.sellevik.p2pscrm.activity.flowAppeal.create.SelectFlowAppealActivity$3", "android.view.View", "v", "", "void"), 190);
  }


}
