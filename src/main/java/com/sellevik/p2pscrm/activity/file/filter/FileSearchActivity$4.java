/*
 * Click listener for the search button that does not search directly. onClick packs itself, the
 * view and a join point into a FileSearchActivity$4$AjcClosure1 and hands it to
 * RepeatClickAspect.throttleClick. When that proceeds, the closure calls onClick_aroundBody0,
 * which runs FileSearchActivity.search.
 */
package com.sellevik.p2pscrm.activity.file.filter;

import android.view.View;

import com.sellevik.p2psbase.click.RepeatClickAspect;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class FileSearchActivity$4 implements View.OnClickListener {
    /**
     * Describes the onClick execution join point. It is built once by ajc$preClinit in the static
     * initializer and reused on every click.
     */
    private static JoinPoint.StaticPart ajc$tjp_0 = null;
    final FileSearchActivity activity;

    static {
        ajc$preClinit();
    }

    private static void ajc$preClinit() {
        Factory factory;
        ajc$tjp_0 = (factory = new Factory("FileSearchActivity.java", FileSearchActivity$4.class))
                .makeSJP("method-execution",
                factory.makeMethodSig("1", "onClick", "com.sellevik.p2pscrm.activity.file.filter.FileSearchActivity$4",
                "android.view.View", "view", "", "void"), 150);
    }

    FileSearchActivity$4(FileSearchActivity activity) {
        this.activity = activity;
    }

    static final void onClick_aroundBody0(FileSearchActivity$4 listener, View view, JoinPoint point) {
        // Reads the outer activity through the listener argument because this method is static.
        listener.activity.search();
    }

    @Override
    public void onClick(View view) {
        try {
            JoinPoint point = Factory.makeJP(ajc$tjp_0, this, this, view);
            RepeatClickAspect aspect = RepeatClickAspect.aspectOf();
            Object[] os = {this, view, point};
            aspect.throttleClick(new FileSearchActivity$4$AjcClosure1(os).linkClosureAndJoinPoint(69648));
        } catch (Throwable undeclared$) {
            // Checked throwables coming out of the aspect are rethrown unchanged, since onClick
            // cannot declare them.
            throw rethrow$(undeclared$);
        }
    }

    private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
