/*
 * Toggles a department's doctor list between shown and hidden, and swaps the arrow icon to match.
 * onClick does not toggle directly. It builds a join point, wraps the body in
 * SelectDoctor3Adapter$1$AjcClosure1 and passes that to RepeatClickAspect.throttleClick, so the
 * toggle happens only when that aspect runs the closure. The static part for the join point is
 * built once, in the static initializer, before any click.
 */
package com.sellevik.p2pscrm.activity.visit.create.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.sellevik.p2psbase.click.RepeatClickAspect;
import com.sellevik.p2pscrm.R;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

    class SelectDoctor3Adapter$1 implements
            View.OnClickListener {
        /**
         * The owning adapter, plus the doctor container and arrow image of one department row,
         * captured by onBindChildViewHolder for each department.
         */
        final SelectDoctor3Adapter adapter;
        final LinearLayout llDoctor;
        final ImageView imgJt;

        private static JoinPoint.StaticPart ajc$tjp_0 = null;

        SelectDoctor3Adapter$1(final SelectDoctor3Adapter adapter,
                               final LinearLayout llDoctor, final ImageView imgJt) {
            this.adapter = adapter;
            this.llDoctor = llDoctor;
            this.imgJt = imgJt;
        }

        static final void onClick_aroundBody0(
                final SelectDoctor3Adapter$1 listener,
                final View view, final JoinPoint joinPoint) {
            // The container's visibility is the only state kept. VISIBLE becomes GONE with the
            // drop-down icon, and GONE or INVISIBLE becomes VISIBLE with the upward arrow.
            if (listener.llDoctor.getVisibility() == View.VISIBLE) {
                listener.llDoctor.setVisibility(View.GONE);
                listener.imgJt
                        .setImageResource(R.drawable.icon_drop_down);
            } else {
                listener.llDoctor.setVisibility(View.VISIBLE);
                listener.imgJt
                        .setImageResource(R.drawable.icon_arrow_upward);
            }
        }

        @Override
        public void onClick(final View view) {
            try {
                JoinPoint joinPoint = Factory.makeJP(ajc$tjp_0, this, this, view);
                RepeatClickAspect repeatClickAspect = RepeatClickAspect.aspectOf();
                repeatClickAspect
                        .throttleClick(new SelectDoctor3Adapter$1$AjcClosure1(
                                new Object[]{this, view,
                                        joinPoint}).linkClosureAndJoinPoint(69648));
            } catch (Throwable undeclared$0) {
                throw rethrow(undeclared$0);
            }
        }

        // 原样抛出受检异常
        @SuppressWarnings("unchecked")
        private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
            // Declared to return RuntimeException only so the caller can write throw rethrow(...).
            // The cast to T is erased, so the original Throwable, checked or not, leaves onClick
            // unchanged.
            throw (T) thrown;
        }

        private static void ajc$preClinit() {
            final Factory factory = new Factory(
                    "SelectDoctor3Adapter.java",
                    SelectDoctor3Adapter$1.class);
            ajc$tjp_0 = factory.makeSJP("method-execution", factory
                    .makeMethodSig("1", "onClick",
                            "com.sellevik.p2pscrm.activity.visit.create.adapter.SelectDoctor3Adapter$1",
                            "android.view.View", "view", "", "void"), 95);
        }

        static {
            ajc$preClinit();
        }
    }
