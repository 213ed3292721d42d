/*
 * Click listener for the look-all row of ArticleDetailActivity that toggles between two states.
 * onClick does not act directly: it builds a join point and a closure and passes them to
 * RepeatClickAspect.throttleClick, which decides whether the closure runs onClick_aroundBody0.
 * That body reads and writes the activity's ll_look_all tag, arrow image and adapter tag, so all
 * toggle state lives in the activity rather than in the listener.
 */
package com.sellevik.p2pscrm.activity.doctorData.detail;

import android.view.View;

import com.sellevik.p2psbase.click.RepeatClickAspect;
import com.sellevik.p2pscrm.R;
import com.sellevik.p2pswidget.callback.RepeatClick;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class ArticleDetailActivity$2 implements View.OnClickListener {

    /**
     * Static description of the onClick execution, built once in the static initializer so it
     * exists before any click.
     */
    private static JoinPoint.StaticPart ajc$tjp_0;

    final ArticleDetailActivity activity;

    static {
        ajc$preClinit();
    }

    private static void ajc$preClinit() {
        Factory factory = new Factory("ArticleDetailActivity.java",
                ArticleDetailActivity$2.class);
        ajc$tjp_0 = factory.makeSJP(JoinPoint.METHOD_EXECUTION, factory.makeMethodSig("1", "onClick", "com.sellevik.p2pscrm.activity.doctorData.detail.ArticleDetailActivity$2", "android.view.View", "v", "", "void"), 117);
    }

    ArticleDetailActivity$2(ArticleDetailActivity activity) {
        this.activity = activity;
    }


    static final void onClick_aroundBody0(ArticleDetailActivity$2 listener, View v, JoinPoint point) {
        // Concatenating with "" turns a missing tag into "null", so any tag other than "0" takes
        // the second branch. findView starts the tag at "0", so the first click sets "1" and shows
        // the upward arrow.
        if("0".equals(""+listener.activity.ll_look_all.getTag())){
            listener.activity.ll_look_all.setTag("1");
            listener.activity.iv_jt.setBackgroundResource(R.drawable.icon_arrow_upward);
            listener.activity.adapter.setTag("1");

        }else{
            listener.activity.iv_jt.setBackgroundResource(R.drawable.icon_drop_down);
            listener.activity.ll_look_all.setTag("0");
            listener.activity.adapter.setTag("0");
        }
    }

    @RepeatClick
    @Override public void onClick(View v) {
        // Any throwable from the aspect or the closure is passed through rethrow unchanged, so
        // checked throwables escape onClick without being wrapped.
        try {
            JoinPoint point = Factory.makeJP(ajc$tjp_0, this, this, v);
            RepeatClickAspect aspect = RepeatClickAspect.aspectOf();
            Object[] args = new Object[]{this, v, point};
            aspect.throttleClick((new ArticleDetailActivity$2$AjcClosure1(args)).linkClosureAndJoinPoint(69648));
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    // Rethrows a checked throwable without wrapping it
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
