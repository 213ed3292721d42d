/*
 * When the view carrying this listener is clicked, input focus moves to the stored edit text and
 * the soft keyboard is requested. This happens only while the adapter's llRecycler is non-null.
 * The click itself is handed to RepeatClickAspect inside an ExecuteVisitAdapter$10$AjcClosure1,
 * whose run calls onClick_aroundBody0. The static join-point part is set once, when the class
 * loads.
 */
package com.sellevik.p2pscomp.adapter;

import android.os.Build;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import androidx.appcompat.widget.AppCompatEditText;

import com.sellevik.p2psbase.click.RepeatClickAspect;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class ExecuteVisitAdapter$10 implements View.OnClickListener {
    private static JoinPoint.StaticPart ajc$tjp_0 = null;
    final ExecuteVisitAdapter adapter;
    /**
     * The field that receives focus and the keyboard; it is fixed at construction.
     */
    final AppCompatEditText etVal;

    static {
        ajc$preClinit();
    }

    private static void ajc$preClinit() {
        Factory factory = new Factory("ExecuteVisitAdapter.java", ExecuteVisitAdapter$10.class);
        ajc$tjp_0 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.sellevik.p2pscomp.adapter.ExecuteVisitAdapter$10", "android.view.View", "view", "", "void"), 1100);
    }

    ExecuteVisitAdapter$10(ExecuteVisitAdapter adapter, AppCompatEditText etVal) {
        this.adapter = adapter;
        this.etVal = etVal;
    }

    static final void onClick_aroundBody0(ExecuteVisitAdapter$10 listener, View view, JoinPoint point) {
        if (listener.adapter.llRecycler != null) {
            // The recycler's descendant focus setting is changed before the edit text asks for
            // focus, so the requestFocus below is decided under the new setting.
            listener.adapter.llRecycler.setDescendantFocusability(262144);
            // Both flags are set because in touch mode a view that is not focusable in touch mode
            // cannot take focus.
            listener.etVal.setFocusable(true);
            listener.etVal.setFocusableInTouchMode(true);
            listener.etVal.requestFocus();
            InputMethodManager manager = null;
            // Below SDK level 3 the manager stays null, and the null check below then skips the
            // keyboard request while focus is still moved.
            if (Build.VERSION.SDK_INT >= 3) {
                manager = (InputMethodManager)listener.adapter.mExecuteVisitActivity.getSystemService("input_method");
            }

            if (manager != null) {
                // SHOW_IMPLICIT marks the request as not explicitly made by the user.
                manager.showSoftInput(listener.etVal, InputMethodManager.SHOW_IMPLICIT);
            }
        }

    }

    // Routes the click through RepeatClickAspect so repeated taps are throttled.
    @Override
    public void onClick(View view) {
        try {
            JoinPoint point = Factory.makeJP(ajc$tjp_0, this, this, view);
            RepeatClickAspect aspect = RepeatClickAspect.aspectOf();
            Object[] args = new Object[]{this, view, point};
            aspect.throttleClick(new ExecuteVisitAdapter$10$AjcClosure1(args).linkClosureAndJoinPoint(69648));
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
