/*
 * Click listener for the copy action of a QuestionnaireSharePop. Each click is wrapped in a
 * QuestionnaireSharePop$1$AjcClosure1 and passed to RepeatClickAspect.throttleClick. The body,
 * when reached, hands the pop's url to its copy listener in a map under the key "url". Both url
 * and the copy listener are read from the pop at click time, so values set after attachment are
 * still used.
 */
package com.sellevik.p2pswidget.popwindow;

import android.view.View;

import com.sellevik.p2psbase.click.RepeatClickAspect;

import java.util.HashMap;
import java.util.Map;

import org.aspectj.lang.JoinPoint;
import org.aspectj.lang.ProceedingJoinPoint;
import org.aspectj.runtime.reflect.Factory;

class QuestionnaireSharePop$1 implements View.OnClickListener {
    /**
     * Describes this class's onClick execution; it is built once at class load and reused for
     * every click.
     */
    private static JoinPoint.StaticPart pointcut;
    final QuestionnaireSharePop pop;

    static {
        initPointcut();
    }

    QuestionnaireSharePop$1(QuestionnaireSharePop pop) {
        this.pop = pop;
    }

    private static void initPointcut() {
        Factory factory = new Factory("QuestionnaireSharePop.java", QuestionnaireSharePop$1.class);
        pointcut = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.sellevik.p2pswidget.popwindow.QuestionnaireSharePop$1", "android.view.View", "view", "", "void"), 98);
    }

    /**
     * The body does nothing when no copy listener is set. The map value is null if setUrl was
     * never called.
     */
    static final void onClickBody(QuestionnaireSharePop$1 listener, View view, JoinPoint joinPoint) {
        if (listener.pop.mCopyLister != null) {
            Map urlMap = new HashMap();
            urlMap.put("url", listener.pop.url);
            listener.pop.mCopyLister.onPopupDismiss(urlMap);
        }
    }

    @Override
    public void onClick(View view) {
        try {
            JoinPoint joinPoint = Factory.makeJP(pointcut, this, this, view);
            RepeatClickAspect aspect = RepeatClickAspect.aspectOf();
            // onClickBody runs only if the aspect calls proceed on this closure.
            ProceedingJoinPoint proceedingJoinPoint = new QuestionnaireSharePop$1$AjcClosure1(new Object[]{this, view, joinPoint}).linkClosureAndJoinPoint(69648);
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
