/*
 * Click listener for one history chip, created once per chip with that chip's TextView. Clicks
 * take the same RepeatClickAspect path as the search button: the closure calls
 * onClick_aroundBody0. That method copies the chip's text into the activity's mSearchText and
 * calls initData to search with it.
 */
package com.sellevik.p2pscrm.activity.file.filter;

import android.view.View;
import android.widget.TextView;

import com.sellevik.p2psbase.click.RepeatClickAspect;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class FileSearchActivity$8 implements View.OnClickListener {
    private static JoinPoint.StaticPart ajc$tjp_0;
    final FileSearchActivity activity;
    /**
     * The chip whose current text becomes the search text on click.
     */
    final TextView tvText;

    static {
        ajc$preClinit();
    }

    private static void ajc$preClinit() {
        Factory factory;
        ajc$tjp_0 = (factory = new Factory("FileSearchActivity.java", FileSearchActivity$8.class))
                .makeSJP("method-execution",
                factory.makeMethodSig("1", "onClick", "com.sellevik.p2pscrm.activity.file.filter.FileSearchActivity$8",
                "android.view.View", "view", "", "void"), 315);
    }

    FileSearchActivity$8(FileSearchActivity activity, TextView tvText) {
        this.activity = activity;
        this.tvText = tvText;
    }

    static final void onClick_aroundBody0(FileSearchActivity$8 listener, View view, JoinPoint point) {
        // Concatenation turns the CharSequence into a String. Unlike search, this path neither
        // saves history nor resets page to 1.
        listener.activity.mSearchText = "" + listener.tvText.getText();
        // A null layout marks this as a user-started search for initData.
        listener.activity.initData(null);
    }

    @Override
    public void onClick(View view) {
        try {
            JoinPoint point = Factory.makeJP(ajc$tjp_0, this, this, view);
            RepeatClickAspect aspect = RepeatClickAspect.aspectOf();
            Object[] os = {this, view, point};
            // The closure carries this, the view and the join point in the order
            // FileSearchActivity$8$AjcClosure1.run casts them.
            aspect.throttleClick(new FileSearchActivity$8$AjcClosure1(os).linkClosureAndJoinPoint(69648));
        } catch (Throwable undeclared$) {
            // Checked throwables from the aspect pass through unwrapped.
            throw rethrow$(undeclared$);
        }
    }

    private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
