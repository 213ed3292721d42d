/*
 * Routes a tap on a search-history chip through RepeatClickAspect. onClick builds a join point,
 * packs listener, view and join point into a closure and hands it to throttleClick, and
 * onClickBody runs only when the aspect proceeds. onClickBody writes the chip text into the
 * activity's search box and starts a fresh search from it. The listener reads and writes the
 * activity's fields directly, so those fields must stay visible within this package.
 */
package com.sellevik.p2pscrm.activity.file.select;

import android.view.View;
import android.widget.TextView;

import com.sellevik.p2psbase.click.RepeatClickAspect;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

/**
 * Handles a tap on a history chip, with the same click throttling as the activity.
 */
class SelectClientHistoryItemClickListener implements View.OnClickListener {

    // Join point for onClick, used by RepeatClickAspect to throttle repeated clicks
    private static final JoinPoint.StaticPart CLICK_JOIN_POINT;

    static {
        Factory factory = new Factory("SelectClientActivity.java", SelectClientHistoryItemClickListener.class);
        CLICK_JOIN_POINT = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onClick", "com.sellevik.p2pscrm.activity.file.select.SelectClientHistoryItemClickListener",
                        "android.view.View", "view", "", "void"), 157);
    }

    final SelectClientActivity activity;
    final TextView textView;

    /**
     * The chip's TextView is kept so its text is read when clicked, not when built.
     */
    SelectClientHistoryItemClickListener(SelectClientActivity activity, TextView textView) {
        this.activity = activity;
        this.textView = textView;
    }

    /**
     * Copies the chip text into the search box, resets to page 1, then searches. The text is
     * re-saved only if absent, so repeated taps never duplicate history.
     */
    static final void onClickBody(SelectClientHistoryItemClickListener listener, View view, JoinPoint point) {
        // String concatenation copies the chip's current CharSequence into a String; unlike the
        // search button, there is no empty check, so an empty chip still sends a search.
        listener.activity.mEtBaseSearch.setText(""+listener.textView.getText());
        listener.activity.pageNum=1;
        // Reads the query back from the search box rather than the chip, so it is exactly the text
        // just set.
        listener.activity.searchClient(""+listener.activity.mEtBaseSearch.getText(),null);
    }

    @Override
    public void onClick(View view) {
        try {
            // Passes the static part, this as both this and target, and the clicked view, matching
            // the onClick signature.
            JoinPoint point = Factory.makeJP(CLICK_JOIN_POINT, this, this, view);
            RepeatClickAspect aspect = RepeatClickAspect.aspectOf();
            Object[] state = {this, view, point};
            // The aspect decides whether the click body runs
            aspect.throttleClick(new SelectClientHistoryItemClickClosure(state).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            // rethrow never returns, so this throw only satisfies the compiler while the original
            // throwable, checked or not, propagates unchanged.
            throw rethrow(throwable);
        }
    }

    // Rethrows any throwable without declaring it
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
