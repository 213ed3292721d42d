/*
 * Click listener for one search-history chip: a tap copies the chip's text into the activity's
 * search box and runs the client search again. onClick does not run that body directly. It builds
 * a join point from the static part set up once in the static initializer, packs this, the view
 * and the join point into a state array, and hands a closure over that array to
 * RepeatClickAspect.throttleClick. The aspect then decides whether onClick_aroundBody0 runs.
 */
package com.sellevik.p2pscrm.activity.file.select;

import android.view.View;
import android.widget.TextView;

import com.sellevik.p2psbase.click.RepeatClickAspect;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class BelongHospitalSelectClientActivity$9 implements View.OnClickListener {
    private static JoinPoint.StaticPart ajc$tjp_0;
    final BelongHospitalSelectClientActivity activity;
    final TextView tvText;

    static {
        ajc$preClinit();
    }

    private static void ajc$preClinit() {
        Factory factory = new Factory("BelongHospitalSelectClientActivity.java",
                BelongHospitalSelectClientActivity$9.class);
        ajc$tjp_0 = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onClick",
                        "com.sellevik.p2pscrm.activity.file.select.BelongHospitalSelectClientActivity$9", "android.view.View",
                        "view", "", "void"), 416);
    }

    BelongHospitalSelectClientActivity$9(BelongHospitalSelectClientActivity activity, TextView tvText) {
        this.activity = activity;
        this.tvText = tvText;
    }

    static final void onClick_aroundBody0(BelongHospitalSelectClientActivity$9 listener, View view, JoinPoint joinPoint) {
        // Adding the empty string turns the chip's CharSequence into a String. searchClient(null)
        // then reads that new text from the box and runs as a search not started by a pull
        // gesture.
        listener.activity.mEtBaseSearch.setText("" + listener.tvText.getText());
        listener.activity.searchClient(null);
    }

    // 点击经 RepeatClickAspect 防重复处理
    @Override
    public void onClick(View view) {
        try {
            JoinPoint joinPoint = Factory.makeJP(ajc$tjp_0, this, this, view);
            RepeatClickAspect aspect = RepeatClickAspect.aspectOf();
            Object[] state = {this, view, joinPoint};
            aspect.throttleClick(new BelongHospitalSelectClientActivity$9$AjcClosure1(state).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            throw rethrow$(throwable);
        }
    }

    /**
     * Rethrows any throwable unchecked, so onClick can pass checked exceptions from the aspect on
     * without declaring them. The RuntimeException return type only lets callers write throw.
     */
    private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
