/*
 * Listener that focuses the telephone code edit text inside the adapter's recycler container and
 * requests the soft keyboard for it. onClick wraps itself, the view and a fresh join point in
 * CreateActivityAdapter$20$AjcClosure1 and passes that to RepeatClickAspect.throttleClick. The
 * focus steps in onClick_aroundBody0 run only if the advice runs the closure. The static join
 * point part is built once, when the class initializes, and every instance uses it.
 */
package com.sellevik.p2pscomp.adapter;

import android.view.View;
import android.view.inputmethod.InputMethodManager;

import androidx.appcompat.widget.AppCompatEditText;

import com.sellevik.p2psbase.click.RepeatClickAspect;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class CreateActivityAdapter$20
        implements View.OnClickListener {
    private static JoinPoint.StaticPart joinPointStaticPart = null;
    final CreateActivityAdapter adapter;
    /**
     * This edit text is fixed when the listener is built; it is the view the keyboard opens for.
     */
    final AppCompatEditText etTelCode;

    static {
        CreateActivityAdapter$20.preClinit();
    }

    CreateActivityAdapter$20(CreateActivityAdapter adapter, AppCompatEditText etTelCode) {
        this.adapter = adapter;
        this.etTelCode = etTelCode;
    }

    private static void preClinit() {
        Factory factory = new Factory("CreateActivityAdapter.java", CreateActivityAdapter$20.class);
        joinPointStaticPart = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.sellevik.p2pscomp.adapter.CreateActivityAdapter$20", "android.view.View", "view", "", "void"), 1435);
    }

    static final void onClick_aroundBody0(CreateActivityAdapter$20 listener, View view, JoinPoint joinPoint) {
        // A null recycler container turns the click into a no-op.
        if (listener.adapter.llRecycler != null) {
            // FOCUS_AFTER_DESCENDANTS
            listener.adapter.llRecycler.setDescendantFocusability(262144);
            // The focus flags are enabled before requestFocus; without them the edit text cannot
            // take focus from a touch.
            listener.etTelCode.setFocusable(true);
            listener.etTelCode.setFocusableInTouchMode(true);
            listener.etTelCode.requestFocus();
            InputMethodManager inputMethodManager = (InputMethodManager) listener.adapter.mCreateActivityActivity.getSystemService("input_method");
            inputMethodManager.showSoftInput(listener.etTelCode, InputMethodManager.SHOW_IMPLICIT);
        }
    }

    @Override
    public void onClick(View view) {
        try {
            JoinPoint joinPoint = Factory.makeJP(joinPointStaticPart, this, this, view);
            RepeatClickAspect repeatClickAspect = RepeatClickAspect.aspectOf();
            // The closure is the only path to onClick_aroundBody0, so whether the click does
            // anything is up to the advice.
            repeatClickAspect.throttleClick(new CreateActivityAdapter$20$AjcClosure1(new Object[]{this, view, joinPoint}).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            throw rethrow$(throwable);
        }
    }

    /**
     * Rethrows through an erased generic cast, so any checked throwable from the advice passes out
     * of onClick unchanged.
     */
    private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
