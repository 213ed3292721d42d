/*
 * Click listener for the phone area of a contact row. onClick packs itself, the view and a join
 * point into a closure and passes it to RepeatClickAspect.throttleClick. The body,
 * onClick_aroundBody0, runs only through the closure's run method. It sends the row's quarter_id
 * in a Bundle to the "/p2psmine/activity/userinfo" route through the adapter's BookActivity. The
 * static join point part is created once, at class load.
 */
package com.sellevik.s2p.adapter;

import android.os.Bundle;
import android.view.View;

import com.sellevik.p2psbase.click.RepeatClickAspect;

import java.util.Map;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class BookAcitivtyAdapter$2 implements View.OnClickListener {

    private static JoinPoint.StaticPart ajc$tjp_0 = null;
    final Map item;
    final BookAcitivtyAdapter adapter;

    BookAcitivtyAdapter$2(BookAcitivtyAdapter adapter, Map item) {
        this.adapter = adapter;
        this.item = item;
    }

    // Routes the click through RepeatClickAspect so repeated taps are throttled
    public void onClick(View view) {
        try {
            JoinPoint joinPoint = Factory.makeJP(ajc$tjp_0, this, this, view);
            RepeatClickAspect aspect = RepeatClickAspect.aspectOf();
            // The order is listener, view, join point, and it must match the casts in
            // AjcClosure1.run.
            Object[] closureState = {this, view, joinPoint};
            aspect.throttleClick(new BookAcitivtyAdapter$2$AjcClosure1(closureState).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            throw rethrow$(throwable);
        }
    }

    static final void onClick_aroundBody0(BookAcitivtyAdapter$2 listener, View view, JoinPoint joinPoint) {
        Bundle bundle = new Bundle();
        // String concatenation turns the value into text: an Integer 12 becomes "12", and a null
        // value becomes "null". Rows that reach this listener always contain the key, because
        // getItemViewType returns 1 only then.
        bundle.putString("quarter_id", "" + listener.item.get("quarter_id"));
        // bookActivity is set only by setActivity, so that call must come before a contact row is
        // clicked.
        listener.adapter.bookActivity.navigateTo("/p2psmine/activity/userinfo", bundle);
    }

    static {
        ajc$preClinit();
    }

    private static void ajc$preClinit() {
        Factory factory = new Factory("BookAcitivtyAdapter.java", BookAcitivtyAdapter$2.class);
        ajc$tjp_0 = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onClick", "com.sellevik.s2p.adapter.BookAcitivtyAdapter$2", "android.view.View", "view", "", "void"), 85);
    }

    /**
     * Rethrows the Throwable unchanged without declaring it. The return type only lets callers
     * write throw.
     */
    private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
