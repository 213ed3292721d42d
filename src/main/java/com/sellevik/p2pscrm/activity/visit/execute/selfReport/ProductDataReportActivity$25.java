/*
 * Click listener that, when the activity's checkSelectGoods accepts the stored key, makes the
 * stored edit field focusable, focuses it and asks the input method to show the soft keyboard for
 * it. When the check fails, it shows the activity's goods_toast_str as a toast instead. onClick
 * itself only builds an AspectJ join point, packs this listener, the view and the join point into
 * a state array, and passes a closure over that array to RepeatClickAspect.throttleClick. The
 * static onClick_aroundBody0 holds the focus and keyboard steps.
 */
package com.sellevik.p2pscrm.activity.visit.execute.selfReport;

import android.view.View;
import android.view.inputmethod.InputMethodManager;

import androidx.appcompat.widget.AppCompatEditText;

import com.sellevik.p2psbase.click.RepeatClickAspect;
import com.sellevik.p2psbase.utils.ToastUtils;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class ProductDataReportActivity$25 implements View.OnClickListener {
    /**
     * Static description of the onClick method-execution join point, set once by the static
     * initializer and shared by every instance's onClick.
     */
    private static JoinPoint.StaticPart ajc$tjp_0 = null;
    final ProductDataReportActivity activity;
    final String key;
    final AppCompatEditText etVal;

    static {
        ajc$preClinit();
    }

    private static void ajc$preClinit() {
        Factory factory;
        ajc$tjp_0 = (factory = new Factory("ProductDataReportActivity.java", ProductDataReportActivity$25.class))
                .makeSJP("method-execution",
                factory.makeMethodSig("1", "onClick",
                "com.sellevik.p2pscrm.activity.visit.execute.selfReport.ProductDataReportActivity$25",
                "android.view.View", "view", "", "void"), 1910);
    }

    /**
     * Captures the activity, the key to check and the edit field to focus; all three are final and
     * read only in onClick_aroundBody0.
     */
    ProductDataReportActivity$25(ProductDataReportActivity activity, String key, AppCompatEditText etVal)
    {
        this.activity = activity;
        this.key = key;
        this.etVal = etVal;
    }

    static final void onClick_aroundBody0(ProductDataReportActivity$25 listener, View view, JoinPoint joinpoint)
    {
        // The early return keeps the field unfocused and the keyboard closed whenever the check
        // fails.
        if (!listener.activity.checkSelectGoods(listener.key)) {
            ToastUtils.normal(listener.activity.goods_toast_str);
            return;
        }
        //获取焦点
        listener.etVal.setFocusable(true);
        // Both focus flags are set before requestFocus, because a view that is not focusable in
        // touch mode does not take focus from a touch.
        listener.etVal.setFocusableInTouchMode(true);
        listener.etVal.requestFocus();
        InputMethodManager inputmanager = (InputMethodManager) listener.activity.getSystemService("input_method");
        // getSystemService can return null; the keyboard step is then skipped and the field keeps
        // its focus.
        if (inputmanager != null) {
            inputmanager.showSoftInput(listener.etVal, InputMethodManager.SHOW_IMPLICIT);
        }
    }

    @Override
    public void onClick(View view) {
        try {
            // The join point records this listener as both this and target, with the clicked view
            // as its only argument.
            JoinPoint joinpoint = Factory.makeJP(ajc$tjp_0, this, this, view);
            RepeatClickAspect repeatclickaspect = RepeatClickAspect.aspectOf();
            Object[] state = {
                    this, view, joinpoint
            };
            // 防重复点击，实际处理在 onClick_aroundBody0
            repeatclickaspect.throttleClick((new ProductDataReportActivity$25$AjcClosure1(state)).linkClosureAndJoinPoint(0x11110));
        } catch (Throwable throwable) {
            throw rethrow(throwable);
        }
    }

    /**
     * The unchecked generic cast lets any Throwable, checked or not, leave onClick unwrapped even
     * though onClick declares no exceptions.
     */
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
