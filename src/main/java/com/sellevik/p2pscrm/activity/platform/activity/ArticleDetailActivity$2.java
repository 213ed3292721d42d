/*
 * Handles a tap on one author row of the article detail screen by opening that doctor's detail
 * page, with the tap passed through RepeatClickAspect first. The static initializer builds the
 * join-point description once. onClick then packs this listener, the view and a new join point
 * into a closure and hands it to throttleClick. The closure, when run, calls onClick_aroundBody0,
 * which reads doctor_id from the captured row map.
 */
package com.sellevik.p2pscrm.activity.platform.activity;

import android.os.Bundle;
import android.view.View;

import com.sellevik.p2psbase.click.RepeatClickAspect;

import java.util.Map;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class ArticleDetailActivity$2 implements View.OnClickListener {
    private static JoinPoint.StaticPart ajc$tjp_0;
    final ArticleDetailActivity activity;
    final Map map;

    static {
        ajc$preClinit();
    }

    ArticleDetailActivity$2(ArticleDetailActivity activity, Map map) {
        this.activity = activity;
        this.map = map;
    }

    static final void onClick_aroundBody0(ArticleDetailActivity$2 listener, View view, JoinPoint joinPoint) {
        Bundle bundle = new Bundle();
        // Concatenating with an empty string turns a missing doctor_id into the text "null" rather
        // than a null extra.
        bundle.putString("doctor_id", "" + listener.map.get("doctor_id"));
        listener.activity.navigateTo("/p2pscrm/activity/platform/activity/platformDoctorDetail", bundle);
    }

    private static void ajc$preClinit() {
        Factory factory = new Factory("ArticleDetailActivity.java", ArticleDetailActivity$2.class);
        ajc$tjp_0 = factory.makeSJP(JoinPoint.METHOD_EXECUTION, factory.makeMethodSig("1", "onClick", "com.sellevik.p2pscrm.activity.platform.activity.ArticleDetailActivity$2", "android.view.View", "view", "", "void"), 100);
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View view) {
        try {
            JoinPoint joinPoint = Factory.makeJP(ajc$tjp_0, this, this, view);
            // Routed through the aspect so repeated clicks are throttled
            RepeatClickAspect.aspectOf().throttleClick(new ArticleDetailActivity$2$AjcClosure1(new Object[]{this, view, joinPoint}).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            throw sneakyThrow(throwable);
        }
    }

    /**
     * Erasure makes the cast unchecked, so the caught Throwable, checked or not, leaves onClick
     * unchanged without being declared or wrapped.
     */
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
