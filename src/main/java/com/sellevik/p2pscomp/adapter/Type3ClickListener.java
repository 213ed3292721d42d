/*
 * Lets a single-line text field take focus and the soft keyboard when tapped. The adapter's focus
 * listener blocks descendant focus on the container every time focus changes. This click, routed
 * through RepeatClickAspect.throttleClick in a Type3ClickClosure, sets the container to
 * FOCUS_AFTER_DESCENDANTS, makes the edit text focusable, requests focus and shows the keyboard.
 */
package com.sellevik.p2pscomp.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;

import androidx.appcompat.widget.AppCompatEditText;

import com.sellevik.p2psbase.click.RepeatClickAspect;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class Type3ClickListener implements View.OnClickListener {
    final CurrentFormItemAdapter adapter;
    final AppCompatEditText editText;

    Type3ClickListener(CurrentFormItemAdapter adapter, AppCompatEditText editText) {
        this.adapter = adapter;
        this.editText = editText;
    }

    static final void onClickBody(Type3ClickListener listener, View view, JoinPoint joinPoint) {
        // Without the container given to setLinearLayout, the tap does nothing, and the field is
        // not focused either.
        if (listener.adapter.llRecycler != null) {
            // Must come before requestFocus, because a container that blocks descendants keeps its
            // children from taking focus.
            listener.adapter.llRecycler.setDescendantFocusability(ViewGroup.FOCUS_AFTER_DESCENDANTS);
            listener.editText.setFocusable(true);
            listener.editText.setFocusableInTouchMode(true);
            // Taking focus here fires the adapter's focus listener, which blocks descendant focus
            // again once the field has it.
            listener.editText.requestFocus();
            ((InputMethodManager) listener.adapter.mBaseActivity.getSystemService("input_method")).showSoftInput(listener.editText, InputMethodManager.SHOW_IMPLICIT);
        }
    }

    /**
     * Built once by the static initializer and shared by every instance.
     */
    private static JoinPoint.StaticPart clickJoinPoint = null;

    private static void initJoinPoints() {
        Factory jP = new Factory("CurrentFormItemAdapter.java", Type3ClickListener.class);
        clickJoinPoint = jP.makeSJP("method-execution", jP.makeMethodSig("1", "onClick", "com.sellevik.p2pscomp.adapter.CurrentFormItemAdapter$4", "android.view.View", "view", "", "void"), 372);
    }

    static {
        initJoinPoints();
    }

    @Override
    public void onClick(final View view) {
        try {
            JoinPoint joinPoint = Factory.makeJP(clickJoinPoint, this, this, view);
            RepeatClickAspect repeatClickAspect  = RepeatClickAspect.aspectOf();
            Object[] state = {this, view, joinPoint};
            // 经 RepeatClickAspect 防重复点击后再执行 onClickBody
            repeatClickAspect.throttleClick(new Type3ClickClosure(state).linkClosureAndJoinPoint(69648));
        } catch (Throwable th) {
            throw rethrow(th);
        }
    }

    /**
     * The unchecked cast lets onClick rethrow any Throwable from the aspect unchanged, without
     * wrapping it or declaring it.
     */
    private static <T extends Throwable> RuntimeException rethrow(Throwable th) throws T {
        throw (T) th;
    }
}
