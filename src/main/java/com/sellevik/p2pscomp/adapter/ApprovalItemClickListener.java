/*
 * Click handler for an approval row that forwards the row's map to the adapter's item-click
 * callback, with each click first routed through RepeatClickAspect. onClick builds a join point
 * from the static part prepared once in the static initializer. It wraps this listener, the view
 * and the join point in an ApprovalItemClickClosure and passes it to throttleClick, so onClickBody
 * runs only when the aspect proceeds through that closure.
 */
package com.sellevik.p2pscomp.adapter;

import android.view.View;

import com.sellevik.p2psbase.click.RepeatClickAspect;

import java.util.Map;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class ApprovalItemClickListener implements View.OnClickListener {
        private static JoinPoint.StaticPart clickStaticPart = null;
        final Map map;
        final ApprovalComponentAdapter adapter;

        static {
            initStaticParts();
        }

        private static void initStaticParts() {
            Factory factory = new Factory("ApprovalComponentAdapter.java", ApprovalItemClickListener.class);
            clickStaticPart = factory.makeSJP("method-execution",
                    factory.makeMethodSig("1", "onClick", "com.sellevik.p2pscomp.adapter.ApprovalItemClickListener",
                            "android.view.View", "view", "", "void"), 35);
        }

        ApprovalItemClickListener(ApprovalComponentAdapter adapter,Map listItem) {
            this.adapter = adapter;
            this.map = listItem;

        }

        /**
         * The callback is read at click time, so one set after binding still gets clicks; with
         * none set the click does nothing.
         */
        static final void onClickBody(ApprovalItemClickListener listener, View view, JoinPoint joinPoint) {
            if (listener.adapter.onItemClickLister != null) {
                listener.adapter.onItemClickLister.setClick(listener.map);
            }
        }

        @Override
        public void onClick(View view) {
            // Any Throwable from the aspect or the body is rethrown unchanged through sneakyThrow.
            try {
                // route the click through the repeat-click throttling aspect
                JoinPoint joinPoint = Factory.makeJP(clickStaticPart, this, this, view);
                RepeatClickAspect aspect = RepeatClickAspect.aspectOf();
                Object[] state = {this, view, joinPoint};
                aspect.throttleClick(new ApprovalItemClickClosure(state).linkClosureAndJoinPoint(69648));
            } catch (Throwable throwable) {
                throw sneakyThrow(throwable);
            }
        }

        /**
         * Rethrows its argument as-is; the unchecked cast lets checked exceptions pass a method
         * with no throws clause.
         */
        private static <T extends Throwable> RuntimeException sneakyThrow(Throwable throwable) throws T {
            throw (T) throwable;
        }
    }
