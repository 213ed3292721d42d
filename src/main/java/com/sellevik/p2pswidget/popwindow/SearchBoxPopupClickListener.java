/*
 * Handles the search button of a SearchBoxPopup. onClick wraps each click in a join point and a
 * closure for RepeatClickAspect. When the aspect runs the closure, onClickAroundBody sends the
 * field's trimmed text to the popup's listener.
 */
package com.sellevik.p2pswidget.popwindow;

import android.view.View;

import com.sellevik.p2psbase.click.RepeatClickAspect;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class SearchBoxPopupClickListener implements View.OnClickListener {
    private static final JoinPoint.StaticPart ON_CLICK_STATIC_PART;

    /**
     * Read on each click, so the latest listener and the current text are used.
     */
    final SearchBoxPopup popup;

    // Join point describing onClick, handed to RepeatClickAspect
    static {
        Factory factory = new Factory("SearchBoxPopup.java", SearchBoxPopupClickListener.class);
        ON_CLICK_STATIC_PART = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onClick", "com.sellevik.p2pswidget.popwindow.SearchBoxPopupClickListener",
                        "android.view.View", "view", "", "void"), 45);
    }

    SearchBoxPopupClickListener(SearchBoxPopup popup) {
        this.popup = popup;
    }

    static void onClickAroundBody(SearchBoxPopupClickListener listener, View view, JoinPoint joinPoint) {
        // With no listener set, the click is dropped without reading the field.
        if (listener.popup.mOnClickListener != null) {
            String et = listener.popup.mCletSearchPop.getText() + "";
            // Trimming drops surrounding spaces, e.g. "  shoes " reaches the listener as "shoes",
            // and input of only spaces arrives as an empty string.
            et = et.trim();
            listener.popup.mOnClickListener.onClick(view, et);
        }
    }

    // The click is run through RepeatClickAspect, which throttles repeated taps
    @Override
    public void onClick(View view) {
        try {
            JoinPoint joinPoint = Factory.makeJP(ON_CLICK_STATIC_PART, this, this, view);
            RepeatClickAspect aspect = RepeatClickAspect.aspectOf();
            // The order listener, view, join point must match the casts in
            // SearchBoxPopupOnClickClosure.run.
            Object[] state = {this, view, joinPoint};
            aspect.throttleClick(new SearchBoxPopupOnClickClosure(state).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            // sneakyThrow always throws; the throw keyword only marks the end of this path for the
            // compiler.
            throw sneakyThrow(throwable);
        }
    }

    // Rethrows any throwable unchanged without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
