/*
 * Opens the article detail screen for one article row of Doctor360ViewFragment. onClick hands the
 * tap to the click aspect as an ArticleClickClosure, with its state in the order the closure
 * unpacks. If the aspect goes ahead, onClick_aroundBody0 builds a bundle from the row's map and
 * the fragment's doctor_id and navigates through the fragment.
 */
package com.sellevik.p2pscrm.fragment.file.detail;

import android.os.Bundle;
import android.view.View;

import com.sellevik.p2psbase.click.RepeatClickAspect;

import java.util.Map;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class ArticleClickListener implements View.OnClickListener {
    final Map article;
    final Doctor360ViewFragment fragment ;

    ArticleClickListener(Doctor360ViewFragment fragment, Map article) {
        this.fragment = fragment;
        this.article = article;
    }

    @Override
    public void onClick(View view) {
        // The click body runs through RepeatClickAspect, which throttles repeated taps
        try {
            JoinPoint joinPoint = Factory.makeJP(clickJoinPoint, this, this, view);
            RepeatClickAspect aspect = RepeatClickAspect.aspectOf();
            Object[] state = {this, view, joinPoint};
            aspect.throttleClick(new ArticleClickClosure(state).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            throw rethrow(throwable);
        }
    }

    static final void onClick_aroundBody0(ArticleClickListener listener, View view, JoinPoint joinPoint) {
        Bundle bundle = new Bundle();
        // Appending "" makes a missing article_id arrive as the text "null" instead of failing.
        bundle.putString("article_id", listener.article.get("article_id") + "");
        // This is the doctor_id field, not the third_platform_id the fragment's own routes send.
        bundle.putString("doctor_id", listener.fragment.doctor_id);
        listener.fragment.navigateTo("/p2pscrm/activity/platform/activity/articleDetail", bundle);

    }

    /**
     * Throws the given Throwable unchanged, checked or not. The caller's throw only ends the path
     * for the compiler.
     */
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

    private static final JoinPoint.StaticPart clickJoinPoint;

    static {
        Factory factory = new Factory("Doctor360ViewFragment.java", ArticleClickListener.class);
        clickJoinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.sellevik.p2pscrm.fragment.file.detail.Doctor360ViewFragment$4", "android.view.View", "view", "", "void"), 428);
    }
}
