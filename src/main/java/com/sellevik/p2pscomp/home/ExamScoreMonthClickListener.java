/*
 * Handles a tap on one month item of the exam-score row. It holds the quarter id and month
 * captured when ExamScoreCallback built that item, and it reaches the component through that
 * callback. onClick wraps the handler in an ExamScoreMonthClickClosure for
 * RepeatClickAspect.throttleClick, and onClick_aroundBody0 then opens the score detail for that
 * month.
 */
package com.sellevik.p2pscomp.home;

import android.view.View;

import com.sellevik.p2psbase.click.RepeatClickAspect;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class ExamScoreMonthClickListener implements View.OnClickListener{

    final String monthReal;
    final String quarterId;
    final ExamScoreCallback callback;

    ExamScoreMonthClickListener(final ExamScoreCallback callback, String quarterId, String monthReal) {
        this.callback=callback;
        this.quarterId=quarterId;
        this.monthReal=monthReal;
    }

    /**
     * Built once in the static initializer and used for each join point that onClick creates.
     */
    private static JoinPoint.StaticPart clickJoinPoint;

    static {
        preClinit();
    }

    private static void preClinit() {
        Factory factory = new Factory("ExamScoreComponent.java", ExamScoreMonthClickListener.class);
        clickJoinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.sellevik.p2pscomp.home.ExamScoreComponent$1$1", "android.view.View", "view", "", "void"), 170);
    }

    /**
     * Passes "-1" as the season, the reverse of the period click, which passes "-1" as the month.
     */
    final static void onClick_aroundBody0(ExamScoreMonthClickListener examScoreMonthClickListener, View view, JoinPoint joinPoint) {
        //月考核分数
        examScoreMonthClickListener.callback.component.jumpExamDetail(examScoreMonthClickListener.quarterId, examScoreMonthClickListener.monthReal, "-1");
    }

    @Override
    public void onClick(View v) {
        try {
            JoinPoint joinPoint = Factory.makeJP(clickJoinPoint, this, this, v);
            RepeatClickAspect aspect = RepeatClickAspect.aspectOf();
            Object[] joinPoints = new Object[]{this, v, joinPoint};
            aspect.throttleClick(
                    new ExamScoreMonthClickClosure(joinPoints)
                            .linkClosureAndJoinPoint(69648));
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    /**
     * Rethrows the caught Throwable as it is, checked or not, without wrapping it.
     */
    private static <T extends Throwable> RuntimeException rethrow(Throwable throwable) throws T {
        throw (T) throwable;
    }
}
