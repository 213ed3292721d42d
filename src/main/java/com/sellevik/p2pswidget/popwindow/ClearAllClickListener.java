/*
 * Empties the popup's doctor selection and closes the popup when the clear-all row is clicked,
 * with each click routed through RepeatClickAspect.throttleClick. onClick wraps this listener, the
 * view and a join point in a ClearAllClickListenerAjcClosure1. Its run calls onClickBody, so the
 * clearing happens only if the aspect proceeds.
 */
package com.sellevik.p2pswidget.popwindow;

import android.view.View;

import com.sellevik.p2psbase.click.RepeatClickAspect;

import org.aspectj.lang.JoinPoint;
import org.aspectj.lang.ProceedingJoinPoint;
import org.aspectj.runtime.reflect.Factory;

class ClearAllClickListener implements View.OnClickListener{

    /**
     * Built once in the static initializer and shared by every instance, so it is set before any
     * onClick can use it.
     */
    private static JoinPoint.StaticPart clickPoint = null;
    final VisitDoctorPopup popup;
    
    //初始化切点方法
    static {
        initJoinPoint();
    }
    
    //切面编程  初始化切点方法
    private static void initJoinPoint() {
        Factory factory = new Factory("VisitDoctorPopup.java", ClearAllClickListener.class);
        clickPoint = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onClick", "com.sellevik.p2pswidget.popwindow.VisitDoctorPopup$1", "android.view.View", "view", "", "void")
                , 83);

    }
    
    ClearAllClickListener(VisitDoctorPopup popup) {
        this.popup = popup;
    }

    //清空选中数据并关闭弹窗
    static final void onClickBody(ClearAllClickListener listener, View view, JoinPoint joinPoint) {
        // The map is cleared before dismiss, so the dismiss listener receives an empty map.
        // bindData keeps the caller's map itself, so that map is emptied too.
        listener.popup.mSelectDoctorMap.clear();
        listener.popup.dismiss();
    }

    @Override
    public void onClick(View view) {
        try {
            JoinPoint joinPoint = Factory.makeJP(clickPoint, (Object)this, (Object) this, view);
            RepeatClickAspect repeatClickAspect = RepeatClickAspect.aspectOf();
            // The order must match the state indexes that the closure's run reads.
            Object[] args = new Object[]{this, view, joinPoint};
            ProceedingJoinPoint proceedingJoinPoint = new ClearAllClickListenerAjcClosure1(args).linkClosureAndJoinPoint(69648);
            repeatClickAspect.throttleClick(proceedingJoinPoint);
        } catch (Throwable throwable) {
            throw sneakyThrow(throwable);
        }
    }

    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable throwable) throws T {
        // Rethrows any Throwable unwrapped, including checked ones. The RuntimeException return
        // type only lets callers write throw sneakyThrow(...).
        throw (T) throwable;
    }
    
}
