/*
 * Offers the group visit dialog when the visit's settingRow has config 1, and clears the
 * activity's long-press marker each time the click body runs. Clicks go to RepeatClickAspect's
 * throttleClick advice and reach onClick_aroundBody0 through GroupVisitClickClosure.
 */
package com.sellevik.p2pscrm.activity.visit.execute;

import android.view.View;

import com.sellevik.p2psbase.click.RepeatClickAspect;
import com.sellevik.p2pswidget.utils.JsonUtils;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class GroupVisitClickListener implements android.view.View.OnClickListener {
    final ExecuteVisitActivity activity;
    private static JoinPoint.StaticPart onClickStaticPart = null;


    static {
        preClinit();
    }

    private static void preClinit() {
        Factory factory = new Factory("ExecuteVisitActivity.java", GroupVisitClickListener.class);
        onClickStaticPart = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.sellevik.p2pscrm.activity.visit.execute.ExecuteVisitActivity$8", "android.view.View", "view", "", "void"), 917);
    }

    GroupVisitClickListener(ExecuteVisitActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        try {
            JoinPoint joinPoint = Factory.makeJP(onClickStaticPart, this, this, v);
            // Array order must match the casts in GroupVisitClickClosure.run.
            RepeatClickAspect.aspectOf().throttleClick((new GroupVisitClickClosure(new Object[]{this, v, joinPoint})).linkClosureAndJoinPoint(69648));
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

    final static void onClick_aroundBody0(GroupVisitClickListener listener, View v, JoinPoint joinPoint) {
        // Concatenation turns config into text, so a null config reads "null" and shows nothing;
        // only the text "1" opens the dialog.
        if ("1".equals("" + JsonUtils.getMap(listener.activity.mVisitDetailMap, "settingRow").get("config"))) {
            listener.activity.showGroupVisitDialog();
        }
        // The reset happens whether or not the dialog was shown.
        listener.activity.is_long_press = "0";
    }
}
