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
    final CreateActivityAdapter this$0;
    final AppCompatEditText val$etTelNum;

    static {
        CreateActivityAdapter$22.preClinit();
    }

    CreateActivityAdapter$22(CreateActivityAdapter createActivityAdapter, AppCompatEditText appCompatEditText) {
        this.this$0 = createActivityAdapter;
        this.val$etTelNum = appCompatEditText;
    }

    private static void preClinit() {
        Factory factory = new Factory("CreateActivityAdapter.java", CreateActivityAdapter$22.class);
        joinPointStaticPart = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.sellevik.p2pscomp.adapter.CreateActivityAdapter$22", "android.view.View", "view", "", "void"), 1475);
    }

    /**
     * Focuses the phone-number field and opens the keyboard, only once the throttle aspect allows
     * the click.
     */
    static final void onClick_aroundBody0(CreateActivityAdapter$22 createActivityAdapter$22, View view, JoinPoint joinPoint) {
        // With no recycler the click does nothing.
        if (createActivityAdapter$22.this$0.llRecycler != null) {
            // FOCUS_AFTER_DESCENDANTS
            createActivityAdapter$22.this$0.llRecycler.setDescendantFocusability(262144);
            // Focus is enabled again first, because the field may have been made unfocusable.
            createActivityAdapter$22.val$etTelNum.setFocusable(true);
            createActivityAdapter$22.val$etTelNum.setFocusableInTouchMode(true);
            // Focus comes before showSoftInput, which acts on the focused view.
            createActivityAdapter$22.val$etTelNum.requestFocus();
            InputMethodManager inputMethodManager = (InputMethodManager) createActivityAdapter$22.this$0.mCreateActivityActivity.getSystemService("input_method");
            // The manager is not null-checked, so a null service throws a NullPointerException.
            // Flag 1 is SHOW_IMPLICIT.
            inputMethodManager.showSoftInput(createActivityAdapter$22.val$etTelNum, 1);
        }
    }

    @Override
    public void onClick(View view) {
        try {
            JoinPoint joinPoint = Factory.makeJP(joinPointStaticPart, this, this, view);
            RepeatClickAspect repeatClickAspect = RepeatClickAspect.aspectOf();
            // The aspect may drop rapid repeat clicks.
            repeatClickAspect.throttleClick(new CreateActivityAdapter$22$AjcClosure1(new Object[]{this, view, joinPoint}).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            throw rethrow$(throwable);
        }
    }

    /**
     * Rethrows any Throwable unchecked so onClick keeps its signature.
     */
    private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
