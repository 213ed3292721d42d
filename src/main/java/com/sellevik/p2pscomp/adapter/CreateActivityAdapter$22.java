/*
 * Listener that focuses the telephone number edit text inside the adapter's recycler container and
 * shows the soft keyboard. onClick builds a join point and a CreateActivityAdapter$22$AjcClosure1
 * holding itself and the view, then calls RepeatClickAspect.throttleClick with it. The work in
 * onClick_aroundBody0 runs only when that advice runs the closure. The join point static part is
 * made once in the class initializer and shared by all instances.
 */
package com.sellevik.p2pscomp.adapter;

import android.view.View;
import android.view.inputmethod.InputMethodManager;

import androidx.appcompat.widget.AppCompatEditText;

import com.sellevik.p2psbase.click.RepeatClickAspect;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class CreateActivityAdapter$22
        implements View.OnClickListener {
    private static JoinPoint.StaticPart joinPointStaticPart = null;
    final CreateActivityAdapter adapter;
    /**
     * Captured at construction; the focus and keyboard request always target this edit text.
     */
    final AppCompatEditText etTelNum;

    static {
        CreateActivityAdapter$22.preClinit();
    }

    CreateActivityAdapter$22(CreateActivityAdapter adapter, AppCompatEditText etTelNum) {
        this.adapter = adapter;
        this.etTelNum = etTelNum;
    }

    private static void preClinit() {
        Factory factory = new Factory("CreateActivityAdapter.java", CreateActivityAdapter$22.class);
        joinPointStaticPart = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.sellevik.p2pscomp.adapter.CreateActivityAdapter$22", "android.view.View", "view", "", "void"), 1475);
    }

    static final void onClick_aroundBody0(CreateActivityAdapter$22 listener, View view, JoinPoint joinPoint) {
        // Nothing at all happens when the adapter's recycler container is null.
        if (listener.adapter.llRecycler != null) {
            // FOCUS_AFTER_DESCENDANTS
            listener.adapter.llRecycler.setDescendantFocusability(262144);
            // Both focusable flags must be on before requestFocus, or the focus request is ignored
            // in touch mode.
            listener.etTelNum.setFocusable(true);
            listener.etTelNum.setFocusableInTouchMode(true);
            listener.etTelNum.requestFocus();
            InputMethodManager inputMethodManager = (InputMethodManager) listener.adapter.mCreateActivityActivity.getSystemService("input_method");
            inputMethodManager.showSoftInput(listener.etTelNum, InputMethodManager.SHOW_IMPLICIT);
        }
    }

    @Override
    public void onClick(View view) {
        try {
            JoinPoint joinPoint = Factory.makeJP(joinPointStaticPart, this, this, view);
            RepeatClickAspect repeatClickAspect = RepeatClickAspect.aspectOf();
            // The listener, view and join point go into the closure in the order run reads them
            // back.
            repeatClickAspect.throttleClick(new CreateActivityAdapter$22$AjcClosure1(new Object[]{this, view, joinPoint}).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            throw rethrow$(throwable);
        }
    }

    /**
     * The erased cast to T rethrows the original throwable, so checked exceptions can escape
     * onClick.
     */
    private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
