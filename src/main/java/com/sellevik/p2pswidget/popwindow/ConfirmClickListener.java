/*
 * Closes the VisitDoctorPopup when the confirm row is clicked, with each click passing through
 * RepeatClickAspect.throttleClick. onClick bundles this listener, the view and a join point into a
 * ConfirmClickListenerAjcClosure1, whose run calls onClickBody, so dismissal happens only if the
 * aspect proceeds. Dismissing hands the current selection map to the popup's dismiss listener.
 */
package com.sellevik.p2pswidget.popwindow;

import android.view.View;

import com.sellevik.p2psbase.click.RepeatClickAspect;

import org.aspectj.lang.JoinPoint;
import org.aspectj.lang.ProceedingJoinPoint;
import org.aspectj.runtime.reflect.Factory;

class ConfirmClickListener  implements View.OnClickListener{

    /**
     * Set once in the static initializer and shared by every instance, so it is ready before any
     * onClick.
     */
    private static JoinPoint.StaticPart clickPoint = null;
    final VisitDoctorPopup popup;
    
    //初始化切点方法
    static {
        initJoinPoint();
    }
    
    //切面编程  初始化切点方法
    private static void initJoinPoint() {
        Factory factory = new Factory("VisitDoctorPopup.java", ConfirmClickListener.class);
        clickPoint = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onClick", "com.sellevik.p2pswidget.popwindow.VisitDoctorPopup$4", "android.view.View", "view", "", "void")
                , 104);

    }
    
    ConfirmClickListener(VisitDoctorPopup popup) {
        this.popup = popup;
    }
    
    static final void onClickBody(ConfirmClickListener listener, View view, JoinPoint joinPoint) {
        listener.popup.dismiss();
    }

    @Override
    public void onClick(View view) {
        try {
            JoinPoint joinPoint = Factory.makeJP(clickPoint, (Object)this, (Object) this, view);
            RepeatClickAspect repeatClickAspect = RepeatClickAspect.aspectOf();
            Object[] argsNew = new Object[]{this, view, joinPoint};
            ProceedingJoinPoint proceedingJoinPoint = new ConfirmClickListenerAjcClosure1(argsNew).linkClosureAndJoinPoint(69648);
            repeatClickAspect.throttleClick(proceedingJoinPoint);
        } catch (Throwable throwable) {
            throw sneakyThrow(throwable);
        }
    }

    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable throwable) throws T {
        // Rethrows whatever the aspect threw, including checked exceptions, without wrapping it.
        throw (T) throwable;
    }
    
}
