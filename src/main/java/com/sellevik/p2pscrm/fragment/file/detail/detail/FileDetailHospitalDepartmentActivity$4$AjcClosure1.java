/*
 * Packages the breadcrumb click body as an AspectJ around closure, so the repeat-click aspect can
 * run it later through run.
 */
package com.sellevik.p2pscrm.fragment.file.detail.detail;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class FileDetailHospitalDepartmentActivity$4$AjcClosure1 extends AroundClosure {

   public FileDetailHospitalDepartmentActivity$4$AjcClosure1(Object[] args) {
      super(args);
   }

   @Override
   public Object run(Object[] ajcArgs) {
      Object[] state = this.state;
      // The state array is unpacked in the same order onClick packed it: the listener, then the
      // view, then the join point.
      FileDetailHospitalDepartmentActivity$4.onClick_aroundBody0((FileDetailHospitalDepartmentActivity$4) state[0], (View) state[1], (JoinPoint) state[2]);
      return null;
   }

}
