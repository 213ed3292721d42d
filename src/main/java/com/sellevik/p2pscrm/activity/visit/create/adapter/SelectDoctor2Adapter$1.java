/*
 * Expands or collapses a department's doctor list when its header is tapped, with each tap first
 * handed to RepeatClickAspect.throttleClick. onClick packs this listener, the view and a join
 * point built from the static part into an AjcClosure1, and that closure's run calls onClickBody,
 * which does the actual toggle. The static part is set up once in the static initializer, so it
 * exists before any click arrives.
 */
package com.sellevik.p2pscrm.activity.visit.create.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.sellevik.p2psbase.click.RepeatClickAspect;
import com.sellevik.p2pscrm.R;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class SelectDoctor2Adapter$1 implements View.OnClickListener {
    private static JoinPoint.StaticPart ajc$tjp_0;

    final LinearLayout llDoctor;

    final ImageView imgJt;

    final SelectDoctor2Adapter adapter;

    private static void ajc$preClinit() {
        Factory factory = new Factory("SelectDoctor2Adapter.java", SelectDoctor2Adapter$1.class);
        ajc$tjp_0 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.sellevik.p2pscrm.activity.visit.create.adapter.SelectDoctor2Adapter$1", "android.view.View", "view", "", "void"), 60);
    }

    SelectDoctor2Adapter$1(SelectDoctor2Adapter adapter, LinearLayout llDoctor, ImageView imgJt) {
        this.adapter = adapter;
        this.llDoctor = llDoctor;
        this.imgJt = imgJt;
    }

    /**
     * Any state other than VISIBLE, INVISIBLE included, counts as collapsed and opens the list;
     * the arrow icon is switched together with the visibility so the two stay in step.
     */
    static final void onClickBody(SelectDoctor2Adapter$1 listener, View v, JoinPoint joinPoint) {
        if (listener.llDoctor.getVisibility() == View.VISIBLE) {
            listener.llDoctor.setVisibility(View.GONE);
            listener.imgJt.setImageResource(R.drawable.icon_drop_down);
            return;
        }
        listener.llDoctor.setVisibility(View.VISIBLE);
        listener.imgJt.setImageResource(R.drawable.icon_arrow_upward);
    }

    static {
        ajc$preClinit();
    }

    @Override
    public void onClick(View view) {
        try {
            // The click is routed through RepeatClickAspect, which throttles repeated taps
            JoinPoint makeJP = Factory.makeJP(ajc$tjp_0, this, this, view);
            RepeatClickAspect aspectOf = RepeatClickAspect.aspectOf();
            Object[] objArr = new Object[]{this, view, makeJP};
            aspectOf.throttleClick(new SelectDoctor2Adapter$1$AjcClosure1(objArr).linkClosureAndJoinPoint(69648));
        } catch (Throwable undeclared$) {
            throw rethrow$(undeclared$);
        }
    }

    /**
     * Rethrows any Throwable, checked ones too, without wrapping; the RuntimeException return type
     * only lets callers write throw, and nothing is ever returned.
     */
    private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
