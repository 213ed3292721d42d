/*
 * Handles taps on a whole assessment row. Status "1" shows a not-yet-open toast, while is_over "1"
 * opens the exam detail route with the participant's result URL. Taps pass through
 * RepeatClickAspect via ResultClickClosure, like the other listeners in this package.
 */
package com.sellevik.p2pslearn.activity.examine.adapter;

import android.os.Bundle;
import android.view.View;

import com.sellevik.p2psbase.click.RepeatClickAspect;
import com.sellevik.p2psbase.utils.ToastUtils;
import com.sellevik.p2pswidget.utils.JsonUtils;

import java.util.Map;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class ResultClickListener implements View.OnClickListener {
    /**
     * Static join point part, created once in the static block and shared by all instances.
     */
    private static JoinPoint.StaticPart clickStaticPart = null;
    final Map cyclePage;
    final String status;
    final String isOver;
    final CurrentExamineAdapter adapter;
    final String scene;

    static {
        initStaticPart();
    }

    private static void initStaticPart() {
        Factory factory;
        clickStaticPart = (factory = new Factory("CurrentExamineAdapter.java", ResultClickListener.class))
                .makeSJP("method-execution",
                factory.makeMethodSig("1", "onClick",
                "com.sellevik.p2pslearn.activity.examine.adapter.ResultClickListener", "android.view.View", "view",
                "", "void"), 188);
    }

    /**
     * Status and isOver are fixed as strings at bind time; the map is kept so participant_url and
     * material_url are read at click time.
     */
    ResultClickListener(CurrentExamineAdapter adapter, String status, String isOver, Map cyclePage, String scene) {
        this.adapter = adapter;
        this.status = status;
        this.isOver = isOver;
        this.cyclePage = cyclePage;
        this.scene = scene;
    }

    static final void handleClick(ResultClickListener listener, View v, JoinPoint point) {
        // The status check comes first, so a status "1" row toasts even if is_over is "1". Any
        // other case, such as status "2" with is_over "0", does nothing.
        if ("1".equals(listener.status)) {
            ToastUtils.normal("未到考核/学习时间！");
        } else if ("1".equals(listener.isOver)) {
            Bundle bundle = new Bundle();
            bundle.putString("title", "考核结果");
            // Same detail route as the exam dialog, but with participant_url as the page URL and
            // no back-dialog flag.
            bundle.putString("url", JsonUtils.getMapStr(listener.cyclePage, "participant_url"));
            bundle.putString("material_url", JsonUtils.getMapStr(listener.cyclePage, "material_url"));
            bundle.putString("scene", listener.scene);
            listener.adapter.mExamineListActivity.navigateTo("/p2pslearn/activity/examine/ExamineDetail", bundle);
        }
    }

    // Click is routed through RepeatClickAspect to throttle repeated taps
    @Override
    public void onClick(View v) {
        try {
            JoinPoint point = Factory.makeJP(clickStaticPart, this, this, v);
            RepeatClickAspect aspect = RepeatClickAspect.aspectOf();
            // This order must match the casts in ResultClickClosure.run: listener, view, join
            // point.
            Object[] state = {this, v, point};
            aspect.throttleClick(new ResultClickClosure(state).linkClosureAndJoinPoint(69648));
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    /**
     * Rethrows any Throwable unchanged through a cast to the erased type parameter.
     */
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

}
