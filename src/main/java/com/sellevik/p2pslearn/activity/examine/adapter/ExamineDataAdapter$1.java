/*
 * Click listener for one exam-data row. onClick wraps the click in an AspectJ join point and
 * closure for RepeatClickAspect. The click body, onClick_aroundBody0, forwards the view, the row
 * position and the row map captured at bind time to the adapter's item-click callback. The static
 * clickPoint is built once per class load and shared by every instance.
 */
package com.sellevik.p2pslearn.activity.examine.adapter;

import android.view.View;

import com.sellevik.p2psbase.click.RepeatClickAspect;

import java.util.Map;

import org.aspectj.lang.JoinPoint;
import org.aspectj.lang.ProceedingJoinPoint;
import org.aspectj.runtime.reflect.Factory;

class ExamineDataAdapter$1 implements View.OnClickListener {

    private static JoinPoint.StaticPart clickPoint = null;


    final  int childPosition;
    final  Map data;
    final  ExamineDataAdapter adapter;

    ExamineDataAdapter$1(final ExamineDataAdapter adapter, final int childPosition, final Map data) {
        this.adapter = adapter;
        this.childPosition = childPosition;
        this.data = data;
    }

    static {
        clickPoint$preClinit();
    }

    private static void clickPoint$preClinit() {
        Factory factory = new Factory("ExamineDataAdapter.java", ExamineDataAdapter$1.class);
        clickPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.sellevik.p2pslearn.activity.examine.adapter.ExamineDataAdapter$1", "android.view.View", "view", "", "void"), 97);
    }

    /**
     * Reads the adapter's listener at click time, so a listener set after binding still gets
     * clicks; when none is set, the click does nothing.
     */
    static final void onClick_aroundBody0(final ExamineDataAdapter$1 listener, final View view, final JoinPoint joinPoint) {
        if (listener.adapter.mClickListener2 != null) {
            listener.adapter.mClickListener2.onItemClick(view, listener.childPosition, listener.data);
        }
    }

    @Override
    public void onClick(View view) {



        try {
            // Routes the click through RepeatClickAspect to throttle repeated taps
            JoinPoint joinPoint= Factory.makeJP(ExamineDataAdapter$1.clickPoint, this, this, view);
            RepeatClickAspect aspect= RepeatClickAspect.aspectOf();
            // The closure reads these back by index, so the order listener, view, join point must
            // match its casts.
            Object[] objects={this,view,joinPoint};
            ProceedingJoinPoint proceedingJoinPoint=new ExamineDataAdapter$1$AjcClosure1(objects).linkClosureAndJoinPoint(69648);
            aspect.throttleClick(proceedingJoinPoint);
        } catch (Throwable thrown) {
            // Rethrows whatever the aspect throws, checked or not, without wrapping it.
            throw sneakyThrow(thrown);
        }
    }

    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
