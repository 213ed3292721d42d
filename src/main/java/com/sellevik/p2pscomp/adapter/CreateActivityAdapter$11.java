/*
 * Click listener that moves keyboard focus to an edit text inside the adapter's recycler container
 * and asks for the soft keyboard. onClick does not do this work itself. It packs itself, the view
 * and a join point into CreateActivityAdapter$11$AjcClosure1 and hands that to
 * RepeatClickAspect.throttleClick. The focus work in onClick_aroundBody0 runs only if that advice
 * runs the closure. The static join point part is built once, when the class is initialized, and
 * every instance shares it.
 */
package com.sellevik.p2pscomp.adapter;

import android.view.View;
import android.view.inputmethod.InputMethodManager;

import androidx.appcompat.widget.AppCompatEditText;

import com.sellevik.p2psbase.click.RepeatClickAspect;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class CreateActivityAdapter$11
        implements View.OnClickListener {
    /**
     * Set by preClinit from the static initializer before any instance exists, so it is never null
     * by the time onClick calls makeJP.
     */
    private static JoinPoint.StaticPart joinPointStaticPart = null;
    final CreateActivityAdapter adapter;
    final AppCompatEditText etVal;

    static {
        CreateActivityAdapter$11.preClinit();
    }

    CreateActivityAdapter$11(CreateActivityAdapter adapter, AppCompatEditText etVal) {
        this.adapter = adapter;
        this.etVal = etVal;
    }

    private static void preClinit() {
        Factory factory = new Factory("CreateActivityAdapter.java", CreateActivityAdapter$11.class);
        joinPointStaticPart = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.sellevik.p2pscomp.adapter.CreateActivityAdapter$11", "android.view.View", "view", "", "void"), 1079);
    }

    static final void onClick_aroundBody0(CreateActivityAdapter$11 listener, View view, JoinPoint joinPoint) {
        // With no recycler container the click does nothing at all: there is no focus change and
        // no keyboard.
        if (listener.adapter.llRecycler != null) {
            // FOCUS_AFTER_DESCENDANTS
            listener.adapter.llRecycler.setDescendantFocusability(262144);
            // The focusable flags are set first because requestFocus does nothing on a view that
            // cannot take focus.
            listener.etVal.setFocusable(true);
            listener.etVal.setFocusableInTouchMode(true);
            listener.etVal.requestFocus();
            InputMethodManager inputMethodManager = (InputMethodManager) listener.adapter.mCreateActivityActivity.getSystemService("input_method");
            // The keyboard request is skipped when the input method service lookup returns null.
            if (inputMethodManager != null) {
                inputMethodManager.showSoftInput(listener.etVal, InputMethodManager.SHOW_IMPLICIT);
            }
        }
    }

    @Override
    public void onClick(View view) {
        try {
            JoinPoint joinPoint = Factory.makeJP(joinPointStaticPart, this, this, view);
            RepeatClickAspect repeatClickAspect = RepeatClickAspect.aspectOf();
            repeatClickAspect.throttleClick(new CreateActivityAdapter$11$AjcClosure1(new Object[]{this, view, joinPoint}).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            throw rethrow$(throwable);
        }
    }

    /**
     * The cast to T is unchecked and erased, so the original throwable escapes unchanged. Checked
     * exceptions therefore pass out of onClick even though it cannot declare them.
     */
    private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
