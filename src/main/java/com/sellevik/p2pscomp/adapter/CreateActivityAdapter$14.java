/*
 * Listener that gives an edit text in the adapter's recycler focus and opens the soft keyboard for
 * it. Like the other adapter listeners, onClick only builds a join point and a
 * CreateActivityAdapter$14$AjcClosure1 around itself and passes it to
 * RepeatClickAspect.throttleClick. The actual focus change lives in onClick_aroundBody0 and runs
 * only when the advice runs the closure. The join point's static part is created once in the class
 * initializer and shared across instances.
 */
package com.sellevik.p2pscomp.adapter;

import android.view.View;
import android.view.inputmethod.InputMethodManager;

import androidx.appcompat.widget.AppCompatEditText;

import com.sellevik.p2psbase.click.RepeatClickAspect;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class CreateActivityAdapter$14
        implements View.OnClickListener {
    private static JoinPoint.StaticPart joinPointStaticPart = null;
    final CreateActivityAdapter adapter;
    final AppCompatEditText etVal;

    static {
        CreateActivityAdapter$14.preClinit();
    }

    CreateActivityAdapter$14(CreateActivityAdapter adapter, AppCompatEditText etVal) {
        this.adapter = adapter;
        this.etVal = etVal;
    }

    private static void preClinit() {
        Factory factory = new Factory("CreateActivityAdapter.java", CreateActivityAdapter$14.class);
        joinPointStaticPart = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.sellevik.p2pscomp.adapter.CreateActivityAdapter$14", "android.view.View", "view", "", "void"), 1213);
    }

    static final void onClick_aroundBody0(CreateActivityAdapter$14 listener, View view, JoinPoint joinPoint) {
        // Nothing happens when the adapter's recycler container is null.
        if (listener.adapter.llRecycler != null) {
            // FOCUS_AFTER_DESCENDANTS
            listener.adapter.llRecycler.setDescendantFocusability(262144);
            // Focusable and focusable-in-touch-mode must both be set before requestFocus, or the
            // request has no effect in touch mode.
            listener.etVal.setFocusable(true);
            listener.etVal.setFocusableInTouchMode(true);
            listener.etVal.requestFocus();
            InputMethodManager inputMethodManager = (InputMethodManager) listener.adapter.mCreateActivityActivity.getSystemService("input_method");
            inputMethodManager.showSoftInput(listener.etVal, InputMethodManager.SHOW_IMPLICIT);
        }
    }

    @Override
    public void onClick(View view) {
        try {
            // A new join point is made for every click and carries this listener and the view as
            // its arguments.
            JoinPoint joinPoint = Factory.makeJP(joinPointStaticPart, this, this, view);
            RepeatClickAspect repeatClickAspect = RepeatClickAspect.aspectOf();
            repeatClickAspect.throttleClick(new CreateActivityAdapter$14$AjcClosure1(new Object[]{this, view, joinPoint}).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            throw rethrow$(throwable);
        }
    }

    /**
     * Erased generic cast: the throwable is rethrown as is, letting checked exceptions out of an
     * onClick that declares none.
     */
    private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
