/*
 * Handles the search button of BehavioralReportsActivity by routing each click through
 * RepeatClickAspect. onClick builds a join point and a SearchClickClosure, the aspect's
 * throttleClick decides whether to proceed, and the closure then calls handleClick. handleClick
 * resets the activity to page 1, copies the search box text into search_text and reloads, so a new
 * search always starts from the first page.
 */
package com.sellevik.p2pscrm.activity.behavioral;

import android.view.View;

import com.sellevik.p2psbase.click.RepeatClickAspect;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class SearchClickListener implements View.OnClickListener {
    private static JoinPoint.StaticPart joinPoint$AjcClosure1;
    static {
        initJoinPoints();
    }

    private static void initJoinPoints() {
        // The static join-point description of onClick is built once when the class loads, and
        // every click's join point reuses it.
        Factory factory = new Factory("BehavioralReportsActivity.java", SearchClickListener.class);
        joinPoint$AjcClosure1 = factory.makeSJP(
                "method-execution", factory.makeMethodSig(
                        "1", "onClick",
                        "com.sellevik.p2pscrm.activity.behavioral.BehavioralReportsActivity$2",
                        "android.view.View", "v", "", "void"), 182);
    }

    final com.sellevik.p2pscrm.activity.behavioral.BehavioralReportsActivity activity;

    SearchClickListener(com.sellevik.p2pscrm.activity.behavioral.BehavioralReportsActivity activity) {
        this.activity = activity;
    }

    static final void handleClick(
            com.sellevik.p2pscrm.activity.behavioral.SearchClickListener listener,
            View v,
            JoinPoint jp) {
        listener.activity.page = 1;
        // Concatenating with "" turns the Editable into a String.
        listener.activity.search_text =
                listener.activity.clet_base_search.getText() + "";
        listener.activity.getListData(null);
    }

    // Repeated clicks are throttled by RepeatClickAspect
    @Override
    public final void onClick(View view) {
        try {
            JoinPoint jp = Factory.makeJP(joinPoint$AjcClosure1, this, this, view);
            RepeatClickAspect.aspectOf().throttleClick(
                    new com.sellevik.p2pscrm.activity.behavioral.SearchClickClosure(
                            new Object[]{this, view, jp}
                    ).linkClosureAndJoinPoint(69648)
            );
        } catch (Throwable thrown) {
            // onClick cannot declare checked exceptions, and the erased cast in rethrow lets the
            // original throwable propagate unchanged.
            throw rethrow(thrown);
        }
    }

    // Rethrows any throwable without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
