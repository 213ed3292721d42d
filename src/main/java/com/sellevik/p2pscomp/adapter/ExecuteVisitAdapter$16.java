/*
 * When the view carrying this listener is clicked, focus moves to the stored etTelCode field and
 * the soft keyboard is shown for it, but only while the adapter's llRecycler is non-null. onClick
 * wraps the listener, view and join point in an ExecuteVisitAdapter$16$AjcClosure1 for
 * RepeatClickAspect, and the closure's run calls onClick_aroundBody0. The static join-point part
 * is built once, when the class loads.
 */
package com.sellevik.p2pscomp.adapter;

import android.view.View;
import android.view.inputmethod.InputMethodManager;

import androidx.appcompat.widget.AppCompatEditText;

import com.sellevik.p2psbase.click.RepeatClickAspect;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class ExecuteVisitAdapter$16 implements View.OnClickListener {
    private static JoinPoint.StaticPart ajc$tjp_0 = null;
    final ExecuteVisitAdapter adapter;
    final AppCompatEditText etTelCode;

    static {
        ajc$preClinit();
    }

    private static void ajc$preClinit() {
        Factory factory = new Factory("ExecuteVisitAdapter.java", ExecuteVisitAdapter$16.class);
        ajc$tjp_0 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.sellevik.p2pscomp.adapter.ExecuteVisitAdapter$16", "android.view.View", "view", "", "void"), 1478);
    }

    ExecuteVisitAdapter$16(ExecuteVisitAdapter adapter, AppCompatEditText etTelCode) {
        this.adapter = adapter;
        this.etTelCode = etTelCode;
    }

    static final void onClick_aroundBody0(ExecuteVisitAdapter$16 listener, View view, JoinPoint point) {
        if (listener.adapter.llRecycler != null) {
            // The recycler's descendant focus setting is changed before etTelCode asks for focus,
            // so the request below is decided under the new setting.
            listener.adapter.llRecycler.setDescendantFocusability(262144);
            listener.etTelCode.setFocusable(true);
            // This flag is set along with setFocusable because in touch mode requestFocus succeeds
            // only on views focusable in touch mode.
            listener.etTelCode.setFocusableInTouchMode(true);
            listener.etTelCode.requestFocus();
            // The manager is looked up through the adapter's activity on each click.
            InputMethodManager manager = (InputMethodManager)listener.adapter.mExecuteVisitActivity.getSystemService("input_method");
            // The keyboard is tied to etTelCode, the field that just took focus.
            manager.showSoftInput(listener.etTelCode, InputMethodManager.SHOW_IMPLICIT);
        }

    }

    // Routes the click through RepeatClickAspect so repeated taps are throttled.
    @Override
    public void onClick(View view) {
        try {
            JoinPoint point = Factory.makeJP(ajc$tjp_0, this, this, view);
            RepeatClickAspect aspect = RepeatClickAspect.aspectOf();
            Object[] args = new Object[]{this, view, point};
            aspect.throttleClick(new ExecuteVisitAdapter$16$AjcClosure1(args).linkClosureAndJoinPoint(69648));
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
