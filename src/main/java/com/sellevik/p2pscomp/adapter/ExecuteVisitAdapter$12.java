/*
 * When the view carrying this listener is clicked, focus moves to the stored edit text and the
 * soft keyboard is shown for it, but only while the adapter's llRecycler is non-null. onClick
 * passes the click to RepeatClickAspect inside an ExecuteVisitAdapter$12$AjcClosure1; that
 * closure's run calls onClick_aroundBody0 with the listener, view and join point. The static
 * join-point part is made once, when the class loads.
 */
package com.sellevik.p2pscomp.adapter;

import android.view.View;
import android.view.inputmethod.InputMethodManager;

import androidx.appcompat.widget.AppCompatEditText;

import com.sellevik.p2psbase.click.RepeatClickAspect;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class ExecuteVisitAdapter$12 implements View.OnClickListener {
    private static JoinPoint.StaticPart ajc$tjp_0 = null;
    final ExecuteVisitAdapter adapter;
    final AppCompatEditText etVal;

    static {
        ajc$preClinit();
    }

    private static void ajc$preClinit() {
        Factory factory = new Factory("ExecuteVisitAdapter.java", ExecuteVisitAdapter$12.class);
        ajc$tjp_0 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.sellevik.p2pscomp.adapter.ExecuteVisitAdapter$12", "android.view.View", "view", "", "void"), 1261);
    }

    ExecuteVisitAdapter$12(ExecuteVisitAdapter adapter, AppCompatEditText etVal) {
        this.adapter = adapter;
        this.etVal = etVal;
    }

    static final void onClick_aroundBody0(ExecuteVisitAdapter$12 listener, View view, JoinPoint point) {
        if (listener.adapter.llRecycler != null) {
            // The recycler's descendant focus setting is changed first, so the edit text's focus
            // request below is decided under the new setting.
            listener.adapter.llRecycler.setDescendantFocusability(262144);
            listener.etVal.setFocusable(true);
            // Both flags are needed because in touch mode only views focusable in touch mode
            // accept requestFocus.
            listener.etVal.setFocusableInTouchMode(true);
            listener.etVal.requestFocus();
            // The manager is looked up from the adapter's activity on each click rather than
            // cached.
            InputMethodManager manager = (InputMethodManager)listener.adapter.mExecuteVisitActivity.getSystemService("input_method");
            // The keyboard is bound to etVal, so the text typed goes into the field that just took
            // focus.
            manager.showSoftInput(listener.etVal, InputMethodManager.SHOW_IMPLICIT);
        }

    }

    // Routes the click through RepeatClickAspect so repeated taps are throttled.
    @Override
    public void onClick(View view) {
        try {
            JoinPoint point = Factory.makeJP(ajc$tjp_0, this, this, view);
            RepeatClickAspect aspect = RepeatClickAspect.aspectOf();
            Object[] args = new Object[]{this, view, point};
            aspect.throttleClick(new ExecuteVisitAdapter$12$AjcClosure1(args).linkClosureAndJoinPoint(69648));
        } catch (Throwable thrown) {
            throw rethrow$(thrown);
        }
    }

    // Rethrows any throwable without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
