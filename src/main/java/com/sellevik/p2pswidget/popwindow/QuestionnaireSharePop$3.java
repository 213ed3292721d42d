/*
 * Click listener for the close area of a QuestionnaireSharePop. Each click is wrapped in a
 * QuestionnaireSharePop$3$AjcClosure1 and handed to RepeatClickAspect.throttleClick. The body,
 * when reached, dismisses the pop that was passed to the constructor.
 */
package com.sellevik.p2pswidget.popwindow;

import android.view.View;

import com.sellevik.p2psbase.click.RepeatClickAspect;

import org.aspectj.lang.JoinPoint;
import org.aspectj.lang.ProceedingJoinPoint;
import org.aspectj.runtime.reflect.Factory;

class QuestionnaireSharePop$3 implements View.OnClickListener {
    /**
     * The join-point static part for this class's onClick, built once at class load.
     */
    private static JoinPoint.StaticPart pointcut;
    final QuestionnaireSharePop pop;

    static {
        initPointcut();
    }

    QuestionnaireSharePop$3(QuestionnaireSharePop pop) {
        this.pop = pop;
    }

    private static void initPointcut() {
        Factory factory = new Factory("QuestionnaireSharePop.java", QuestionnaireSharePop$3.class);
        pointcut = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.sellevik.p2pswidget.popwindow.QuestionnaireSharePop$3", "android.view.View", "view", "", "void"), 119);
    }

    /**
     * Unlike the copy and open actions, this needs no listener and always dismisses once reached.
     */
    static final void onClickBody(QuestionnaireSharePop$3 listener, View view, JoinPoint joinPoint) {
        listener.pop.dismiss();
    }

    @Override
    public void onClick(View view) {
        try {
            JoinPoint joinPoint = Factory.makeJP(pointcut, this, this, view);
            RepeatClickAspect aspect = RepeatClickAspect.aspectOf();
            // The pop is dismissed only if the aspect calls proceed on this closure.
            ProceedingJoinPoint proceedingJoinPoint = new QuestionnaireSharePop$3$AjcClosure1(new Object[]{this, view, joinPoint}).linkClosureAndJoinPoint(69648);
            aspect.throttleClick(proceedingJoinPoint);
        } catch (Throwable throwable) {
            throw rethrow(throwable);
        }
    }

    // rethrows any throwable unchecked, without wrapping it
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // Throws the caught Throwable as itself, past the onClick signature.
        throw (T) thrown;
    }
}
