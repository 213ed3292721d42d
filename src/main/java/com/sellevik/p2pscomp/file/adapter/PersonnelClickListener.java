/*
 * Handles a tap on a row of the personnel filter list, whose positions cover departments first and
 * then people. onClick wraps the call in a join point and a PersonnelClickClosure and hands the
 * result to RepeatClickAspect. handleClick runs only when the aspect proceeds. It flips the select
 * flag of the tapped department or person, informs the adapter's item listener if one is set, and
 * then refreshes the list.
 */
package com.sellevik.p2pscomp.file.adapter;

import android.os.Bundle;
import android.view.View;

import com.sellevik.p2psbase.click.RepeatClickAspect;
import com.sellevik.p2pscomp.file.model.PersonnelFilterModel;

import java.util.List;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class PersonnelClickListener implements View.OnClickListener {

  private static JoinPoint.StaticPart clickJoinPoint = null;

  final int childPosition;

  /**
   * These are raw lists; handleClick casts their elements to DepartmentListBean and
   * QuarterListBean.
   */
  final List departmentList;

  final List quarterList;

  final PersonnelFilterCompAdapter adapter;

  static {
    initJoinPoints();
  }

  private static void initJoinPoints() {
    Factory factory = new Factory("PersonnelFilterCompAdapter.java", PersonnelClickListener.class);
    clickJoinPoint =
        factory.makeSJP(
            JoinPoint.METHOD_EXECUTION,
            factory.makeMethodSig(
                "1",
                "onClick",
                "com.sellevik.p2pscomp.file.adapter.PersonnelFilterCompAdapter$1",
                "android.view.View",
                "view",
                "",
                "void"),
            94);
  }

  PersonnelClickListener(
      PersonnelFilterCompAdapter adapter, int childPosition, List departmentList, List quarterList) {
    this.adapter = adapter;
    this.childPosition = childPosition;
    this.departmentList = departmentList;
    this.quarterList = quarterList;
  }

  static final void handleClick(PersonnelClickListener listener, View view, JoinPoint joinPoint) {
    // Positions below the department count index departmentList. Later positions index quarterList
    // after that count is subtracted, so with 3 departments, position 5 toggles person 2. Each tap
    // toggles its row, so several rows can be selected at once.
    if (listener.childPosition < listener.departmentList.size()) {
            ((PersonnelFilterModel.DataBean.DepartmentListBean) listener.departmentList.get(listener.childPosition))
                    .setSelect(!((PersonnelFilterModel.DataBean.DepartmentListBean) listener.departmentList.get(listener.childPosition)).isSelect());
          } else {
            // 人员
            ((PersonnelFilterModel.DataBean.QuarterListBean) listener.quarterList
                    .get(listener.childPosition - listener.departmentList.size()))
                    .setSelect(
                            !((PersonnelFilterModel.DataBean.QuarterListBean) listener.quarterList.get(listener.childPosition - listener.departmentList.size())).isSelect());
          }
    if (listener.adapter.mOnItemClickListener != null) {
            // The item listener gets an empty Bundle and the combined position, not the index
            // within either list.
            Bundle bundle = new Bundle();
            listener.adapter.mOnItemClickListener.onItemClick(view, listener.childPosition, bundle);
          }
    // The refresh comes last so that the rows redraw with the flipped flag.
    listener.adapter.notifyDataChanged();
        }

  @Override
  public void onClick(View view) {
    try {
      JoinPoint joinPoint = Factory.makeJP(clickJoinPoint, this, this, view);
      RepeatClickAspect aspect = RepeatClickAspect.aspectOf();
      Object[] args = new Object[] {this, view, joinPoint};
      // 此处将执行权交给aop方面类
      aspect.throttleClick(new PersonnelClickClosure(args).linkClosureAndJoinPoint(69648));
    } catch (Throwable throwable) {
      // Passes any failure from the aspect on unchanged, whether it is checked or unchecked.
      throw rethrow(throwable);
    }
  }

  @SuppressWarnings("unchecked")
  private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
    throw (T) thrown;
  }
}
