/*
 * Click listener that navigates to the QuestionnaireDetail route with a Bundle of questionnaire
 * values. onClick does not navigate itself. It builds an AspectJ join point from the static part
 * created in the static block. It packs itself, the view and that join point into a
 * VisitDetailAdapter$10$AjcClosure1 and hands the closure to RepeatClickAspect.throttleClick.
 * performOnClick runs only when the aspect invokes that closure. isWrite and the template id are
 * fixed at construction, so every click of one listener sends the same values.
 */
package com.sellevik.p2pscrm.activity.visit.detail.adapter;

import android.os.Bundle;
import android.view.View;

import com.sellevik.p2psbase.click.RepeatClickAspect;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class VisitDetailAdapter$10 implements View.OnClickListener {
    private static final JoinPoint.StaticPart joinPointStaticPart;

    final VisitDetailAdapter adapter;
    final String finalQuestionnaireTemplateId;
    final String isWrite;

    VisitDetailAdapter$10(VisitDetailAdapter adapter, String isWrite, String finalQuestionnaireTemplateId) {
        this.adapter = adapter;
        this.isWrite = isWrite;
        this.finalQuestionnaireTemplateId = finalQuestionnaireTemplateId;
    }

    static final void performOnClick(VisitDetailAdapter$10 listener, View view, JoinPoint thisJoinPoint) {
        Bundle b = new Bundle();
        b.putString("title", "调查问卷详情");
        b.putString("questionnaire_type", "2");
        b.putString("is_write", listener.isWrite);
        // Concatenating with "" turns any value into text, and a missing activity_id becomes the
        // string "null" instead of null.
        b.putString("activity_id", listener.adapter.mVisitDetailMap.get("activity_id") + "");
        b.putString("id", listener.finalQuestionnaireTemplateId);
        listener.adapter.mVisitDetailActivity.navigateTo("/p2psoffice/activity/questionnaire/QuestionnaireDetail", b);
    }

    static {
        Factory factory = new Factory("VisitDetailAdapter.java", VisitDetailAdapter$10.class);
        joinPointStaticPart = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.sellevik.p2pscrm.activity.visit.detail.adapter.VisitDetailAdapter$10", "android.view.View", "view", "", "void"), 1867);
    }

    public void onClick(View view) {
        try {
            JoinPoint joinPoint = Factory.makeJP(joinPointStaticPart, this, this, view);
            RepeatClickAspect aspect = RepeatClickAspect.aspectOf();
            // The slot order (listener at 0, view at 1, join point at 2) must match the casts in
            // VisitDetailAdapter$10$AjcClosure1.run.
            Object[] closureArgs = new Object[]{this, view, joinPoint};
            aspect.throttleClick(new VisitDetailAdapter$10$AjcClosure1(closureArgs).linkClosureAndJoinPoint(69648));
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    // Rethrows the throwable unchanged without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
