/*
 * Handles a tap on one option chip of the other-filter list by routing it through
 * RepeatClickAspect before changing the selection. onClick builds a runtime join point and a
 * ChildClickClosure, then passes the linked result to the aspect's throttleClick. handleClick runs
 * only when the aspect proceeds on it. handleClick makes the tapped option the only selected one
 * and refreshes the adapter.
 */
package com.sellevik.p2pscomp.file.adapter;

import android.view.View;

import com.sellevik.p2psbase.click.RepeatClickAspect;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class ChildClickListener implements View.OnClickListener {

  /**
   * Built once in the static initializer and shared by every instance; each runtime join point
   * made in onClick refers to it.
   */
  private static JoinPoint.StaticPart clickJoinPoint = null;

  final int childPosition;

  final OtherFilterCompItemAdapter adapter;

  static {
    initJoinPoints();
  }

  private static void initJoinPoints() {
    Factory factory = new Factory("OtherFilterCompItemAdapter.java", ChildClickListener.class);
    clickJoinPoint =
        factory.makeSJP(
            JoinPoint.METHOD_EXECUTION,
            factory.makeMethodSig(
                "1",
                "onClick",
                "com.sellevik.p2pscomp.file.adapter.OtherFilterCompItemAdapter$1",
                "android.view.View",
                "view",
                "",
                "void"),
            77);
  }

  ChildClickListener(OtherFilterCompItemAdapter adapter, int childPosition) {
    this.adapter = adapter;
    this.childPosition = childPosition;
  }

  /**
   * The selection is single-choice: with options A, B and C and childPosition 1, only B ends up
   * selected. The view and join point are not used here.
   */
  static final void handleClick(ChildClickListener listener, View view, JoinPoint joinPoint) {
    // 将当前的设置为true ， 其他的设置为false
    for (int i = 0; i < listener.adapter.mScreenListBean.getOptionsList().size(); i++) {
              listener.adapter.mScreenListBean.getOptionsList().get(i).setSelect(listener.childPosition == i);
            }
    listener.adapter.notifyDataChanged();
          }

  @Override
  public void onClick(View view) {
    try {
      JoinPoint joinPoint = Factory.makeJP(clickJoinPoint, this, this, view);
      RepeatClickAspect aspect = RepeatClickAspect.aspectOf();
      Object[] args = new Object[] {this, view, joinPoint};
      // 此处将执行权交给aop方面类
      aspect.throttleClick(new ChildClickClosure(args).linkClosureAndJoinPoint(69648));
    } catch (Throwable throwable) {
      // Passes any failure from the aspect on unchanged, whether it is checked or unchecked,
      // because the generic cast is erased.
      throw rethrow(throwable);
    }
  }

  @SuppressWarnings("unchecked")
  private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
    throw (T) thrown;
  }
}
