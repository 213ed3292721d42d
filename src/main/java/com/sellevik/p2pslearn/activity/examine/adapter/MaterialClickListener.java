/*
 * Handles the start-study button by opening the material detail route for the row's material URL.
 * onClick wraps the tap in an AspectJ join point and hands it to RepeatClickAspect.throttleClick,
 * which may run handleClick through MaterialClickClosure.
 */
package com.sellevik.p2pslearn.activity.examine.adapter;

import android.os.Bundle;
import android.view.View;

import com.sellevik.p2psbase.click.RepeatClickAspect;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class MaterialClickListener implements View.OnClickListener {
    /**
     * Built once in the static block, so every onClick reuses the same static join point part.
     */
    private static JoinPoint.StaticPart clickStaticPart = null;
    final CurrentExamineAdapter adapter;
    final String materialUrl;

    static {
        initStaticPart();
    }

    private static void initStaticPart() {
        Factory factory;
        clickStaticPart = (factory = new Factory("CurrentExamineAdapter.java", MaterialClickListener.class))
                .makeSJP("method-execution",
                factory.makeMethodSig("1", "onClick",
                "com.sellevik.p2pslearn.activity.examine.adapter.MaterialClickListener", "android.view.View", "view",
                "", "void"), 145);
    }

    MaterialClickListener(CurrentExamineAdapter adapter, String materialUrl) {
        this.adapter = adapter;
        this.materialUrl = materialUrl;
    }

    /**
     * Uses a fixed study-material title, with download and sharing turned off for this page.
     */
    static final void handleClick(MaterialClickListener listener, View v, JoinPoint point) {
        Bundle bundle = new Bundle();
        bundle.putString("title", "学习资料");
        bundle.putString("url", listener.materialUrl);
        bundle.putBoolean("is_show_download", false);
        bundle.putBoolean("is_share", false);
        listener.adapter.mExamineListActivity.navigateTo("/p2pslearn/activity/material/MaterialDetail", bundle);
    }

    // Click is routed through RepeatClickAspect to throttle repeated taps
    @Override
    public void onClick(View v) {
        try {
            JoinPoint point = Factory.makeJP(clickStaticPart, this, this, v);
            RepeatClickAspect aspect = RepeatClickAspect.aspectOf();
            // This order must match the casts in MaterialClickClosure.run: listener, view, join
            // point.
            Object[] state = {this, v, point};
            aspect.throttleClick(new MaterialClickClosure(state).linkClosureAndJoinPoint(69648));
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    /**
     * The erased cast lets any checked throwable from the aspect escape onClick without wrapping;
     * the return type only lets callers write throw.
     */
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

}
