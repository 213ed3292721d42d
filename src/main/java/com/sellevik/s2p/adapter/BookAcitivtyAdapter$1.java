/*
 * Click listener for a contact row's record icon. onClick does no work itself: it packs itself,
 * the view and a join point into a closure and passes it to RepeatClickAspect.throttleClick. The
 * actual work is opening the record dialog on the adapter's base activity for the captured account
 * id. That work is in onClick_aroundBody0 and is reached only through the closure's run method.
 * The static join point part is built once, when the class loads.
 */
package com.sellevik.s2p.adapter;

import android.view.View;

import com.sellevik.p2psbase.click.RepeatClickAspect;
import com.sellevik.p2psbase.utils.DialogUtils;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class BookAcitivtyAdapter$1 implements View.OnClickListener {

    private static JoinPoint.StaticPart ajc$tjp_0 = null;
    final BookAcitivtyAdapter adapter;
    final String accountId;

    BookAcitivtyAdapter$1(BookAcitivtyAdapter adapter, String accountId) {
        this.adapter = adapter;
        this.accountId = accountId;
    }

    // Routes the click through RepeatClickAspect so repeated taps are throttled
    public void onClick(View view) {
        try {
            JoinPoint joinPoint = Factory.makeJP(ajc$tjp_0, this, this, view);
            RepeatClickAspect aspect = RepeatClickAspect.aspectOf();
            // The order is listener, view, join point, and it must match the indexes and casts in
            // AjcClosure1.run.
            Object[] closureState = {this, view, joinPoint};
            aspect.throttleClick(new BookAcitivtyAdapter$1$AjcClosure1(closureState).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            throw rethrow$(throwable);
        }
    }

    static final void onClick_aroundBody0(BookAcitivtyAdapter$1 listener, View view, JoinPoint joinPoint) {
        DialogUtils.showRecordDialog(listener.adapter.mBaseActivity, listener.accountId);
    }

    static {
        // This runs at class load, so ajc$tjp_0 is set before any onClick can build a join point
        // from it.
        ajc$preClinit();
    }

    private static void ajc$preClinit() {
        Factory factory = new Factory("BookAcitivtyAdapter.java", BookAcitivtyAdapter$1.class);
        ajc$tjp_0 = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onClick", "com.sellevik.s2p.adapter.BookAcitivtyAdapter$1", "android.view.View", "view", "", "void"), 71);
    }

    /**
     * Rethrows any Throwable, checked or not, unchanged. The RuntimeException return type only
     * lets the caller write throw; the method never returns normally.
     */
    private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
