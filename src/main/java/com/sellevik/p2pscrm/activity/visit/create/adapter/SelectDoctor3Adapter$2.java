/*
 * Handles a tap on one doctor row. It flips the doctor map's is_select flag between "1" and "0"
 * and updates the check icon. When the adapter has a listener, it also stamps the row's date and
 * department key onto that doctor map and reports it. Like the department toggle, onClick routes
 * the body through SelectDoctor3Adapter$2$AjcClosure1 and RepeatClickAspect.throttleClick, so
 * nothing changes unless that aspect runs the closure.
 */
package com.sellevik.p2pscrm.activity.visit.create.adapter;

import android.view.View;
import android.widget.ImageView;

import com.sellevik.p2psbase.click.RepeatClickAspect;
import com.sellevik.p2pscrm.R;

import java.util.Map;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

    class SelectDoctor3Adapter$2 implements
            View.OnClickListener {
        /**
         * info2 is the doctor's own map and is changed in place, info is the date-level entry of
         * the adapter's data, and key is the department name the doctor sits under.
         */
        final SelectDoctor3Adapter adapter;
        final Map info2;
        final ImageView imgSelect;
        final Map info;
        final String key;

        private static JoinPoint.StaticPart ajc$tjp_0 = null;

        SelectDoctor3Adapter$2(final SelectDoctor3Adapter adapter,
                               final Map<String, Object> info2, final ImageView imgSelect,
                               final Map<String, Object> info, final String key) {
            this.adapter = adapter;
            this.info2 = info2;
            this.imgSelect = imgSelect;
            this.info = info;
            this.key = key;
        }

        static final void onClick_aroundBody0(
                final SelectDoctor3Adapter$2 listener,
                final View view, final JoinPoint joinPoint) {
            // Concatenating with "" turns a missing flag into "null". So an absent or non-"1"
            // value counts as unselected and becomes "1".
            if ("1".equals(listener.info2.get("is_select") + "")){
                listener.info2.put("is_select", "0");
                listener.imgSelect.setImageResource(R.drawable.icon_button_unchecked);
            } else {
                listener.info2.put("is_select", "1");
                listener.imgSelect.setImageResource(R.drawable.icon_button_selection);
            }

            // The same info2 map is passed on every tap, so the listener sees the updated
            // is_select plus date and key; the position argument is always 0.
            if (listener.adapter.mOnItemClickListener2 != null) {
                listener.info2.put("date",listener.info.get("date"));
                listener.info2.put("key",listener.key);
                listener.adapter.mOnItemClickListener2.onItemClick(view,0,listener.info2);
            }
        }

        @Override
        public void onClick(final View view) {
            try {
                JoinPoint joinPoint = Factory.makeJP(ajc$tjp_0, this, this, view);
                RepeatClickAspect repeatClickAspect = RepeatClickAspect.aspectOf();
                repeatClickAspect
                        .throttleClick(new SelectDoctor3Adapter$2$AjcClosure1(
                                new Object[]{this, view,
                                        joinPoint}).linkClosureAndJoinPoint(69648));
            } catch (Throwable undeclared$0) {
                throw rethrow(undeclared$0);
            }
        }

        // 原样抛出受检异常
        @SuppressWarnings("unchecked")
        private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
            // Returns RuntimeException only so onClick can write throw rethrow(...). The erased
            // cast lets any Throwable escape unchanged.
            throw (T) thrown;
        }

        private static void ajc$preClinit() {
            final Factory factory = new Factory(
                    "SelectDoctor3Adapter.java",
                    SelectDoctor3Adapter$2.class);
            ajc$tjp_0 = factory.makeSJP("method-execution", factory
                    .makeMethodSig("1", "onClick",
                            "com.sellevik.p2pscrm.activity.visit.create.adapter.SelectDoctor3Adapter$2",
                            "android.view.View", "view", "", "void"), 125);
        }

        static {
            ajc$preClinit();
        }
    }
