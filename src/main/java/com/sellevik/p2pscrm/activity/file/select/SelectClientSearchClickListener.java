/*
 * Routes the search button's click through RepeatClickAspect the same way as the history-chip
 * listener: onClick wraps listener, view and join point in a closure for throttleClick, and
 * onClickBody runs only if the aspect lets it. onClickBody checks the search text and, when it is
 * non-empty, restarts paging and queries with that text. It writes the activity's pageNum and
 * reads mEtBaseSearch directly, so both must stay reachable from this package.
 */
package com.sellevik.p2pscrm.activity.file.select;

import android.view.View;

import com.sellevik.p2psbase.click.RepeatClickAspect;
import com.sellevik.p2psbase.utils.ToastUtils;
import com.sellevik.p2pscrm.R;
import com.sellevik.p2pswidget.utils.StringUtil;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

/**
 * Handles the search button, with the same click throttling as the activity.
 */
class SelectClientSearchClickListener implements View.OnClickListener {

    // Join point for onClick, used by RepeatClickAspect to throttle repeated clicks
    private static final JoinPoint.StaticPart CLICK_JOIN_POINT;

    static {
        Factory factory = new Factory("SelectClientActivity.java", SelectClientSearchClickListener.class);
        CLICK_JOIN_POINT = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onClick", "com.sellevik.p2pscrm.activity.file.select.SelectClientSearchClickListener",
                        "android.view.View", "view", "", "void"), 191);
    }

    final SelectClientActivity activity;

    SelectClientSearchClickListener(SelectClientActivity activity) {
        this.activity = activity;
    }

    /**
     * This is the same empty-text guard as the keyboard search key: an empty box shows a hint and
     * sends no request.
     */
    static final void onClickBody(SelectClientSearchClickListener listener, View view, JoinPoint point) {
        // Returns before pageNum is touched, so a rejected click leaves the paging state exactly
        // as it was.
        if(StringUtil.isEmpty(""+listener.activity.mEtBaseSearch.getText())){
            ToastUtils.normal(R.string.hint_search);
            return;
        }
        // Page 1 makes the new search replace the current rows.
        listener.activity.pageNum=1;
        listener.activity.searchClient(""+listener.activity.mEtBaseSearch.getText(),null);
    }

    @Override
    public void onClick(View view) {
        try {
            // Same arguments as the history-chip listener: the static part, this twice, then the
            // view.
            JoinPoint point = Factory.makeJP(CLICK_JOIN_POINT, this, this, view);
            RepeatClickAspect aspect = RepeatClickAspect.aspectOf();
            Object[] state = {this, view, point};
            // The aspect decides whether the click body runs
            aspect.throttleClick(new SelectClientSearchClickClosure(state).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            // rethrow never returns; the throw only satisfies the compiler while the original
            // throwable propagates unchanged.
            throw rethrow(throwable);
        }
    }

    // Rethrows any throwable without declaring it
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
