/*
 * Switches the visit to the template this listener was built for, holding that template's id and
 * name. Clicks go to RepeatClickAspect's throttleClick advice and reach onClick_aroundBody0
 * through SwitchTemplateClickClosure.
 */
package com.sellevik.p2pscrm.activity.visit.execute;

import android.view.View;

import com.sellevik.p2psbase.click.RepeatClickAspect;
import com.sellevik.p2pswidget.utils.JsonUtils;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class SwitchTemplateClickListener implements android.view.View.OnClickListener {
    final ExecuteVisitActivity activity;
    final String templateId;
    final String name;
    private static JoinPoint.StaticPart onClickStaticPart = null;


    static {
        preClinit();
    }

    private static void preClinit() {
        Factory factory = new Factory("ExecuteVisitActivity.java", SwitchTemplateClickListener.class);
        // The static join point part is built once at class load, so each click only adds the
        // dynamic part.
        onClickStaticPart = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.sellevik.p2pscrm.activity.visit.execute.ExecuteVisitActivity$26", "android.view.View", "view", "", "void"), 1637);
    }

    SwitchTemplateClickListener(ExecuteVisitActivity activity, String templateId, String name) {
        this.activity = activity;
        this.templateId = templateId;
        this.name = name;
    }

    @Override
    public void onClick(View v) {
        try {
            JoinPoint joinPoint = Factory.makeJP(onClickStaticPart, this, this, v);
            // Array order must match the casts in SwitchTemplateClickClosure.run.
            RepeatClickAspect.aspectOf().throttleClick((new SwitchTemplateClickClosure(new Object[]{this, v, joinPoint})).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            throw rethrow(throwable);
        }

    }

    /**
     * The erased cast lets any Throwable leave onClick unchanged.
     */
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

    final static void onClick_aroundBody0(SwitchTemplateClickListener listener, View v, JoinPoint joinPoint) {
        // Clicking the template already in use does nothing; only a different id calls
        // showSwitchTemplate. templateId + "" hands a null id on as the text "null".
        if (!JsonUtils.getMapStr(listener.activity.mVisitDetailMap, "template_id").equals(listener.templateId)) {
            listener.activity.showSwitchTemplate(listener.templateId + "", listener.name);
        }
    }
}
