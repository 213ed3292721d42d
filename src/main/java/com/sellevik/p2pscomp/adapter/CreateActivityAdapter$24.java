/*
 * Click listener for a date field. It either shows the field's blocking tip or opens the adapter's
 * date selector, which fills in the icon text view. onClick hands a
 * CreateActivityAdapter$24$AjcClosure1 holding itself and the view to
 * RepeatClickAspect.throttleClick, so the choice in onClick_aroundBody0 is made only if the advice
 * runs the closure. The static join point part is built once in the class initializer.
 */
package com.sellevik.p2pscomp.adapter;

import android.view.View;

import com.sellevik.p2psbase.click.RepeatClickAspect;
import com.sellevik.p2psbase.utils.ToastUtils;
import com.sellevik.p2pswidget.iconfont.IconTextView;
import com.sellevik.p2pswidget.utils.JsonUtils;
import com.sellevik.p2pswidget.utils.StringUtil;

import java.util.Map;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class CreateActivityAdapter$24
        implements View.OnClickListener {
    private static JoinPoint.StaticPart joinPointStaticPart = null;
    final CreateActivityAdapter adapter;
    /**
     * The raw map describing the field. It is read for the click_tipsStr tip and passed whole to
     * dateSelector.
     */
    final Map field;
    final IconTextView ictvVal;

    static {
        CreateActivityAdapter$24.preClinit();
    }

    CreateActivityAdapter$24(CreateActivityAdapter adapter, Map field, IconTextView ictvVal) {
        this.adapter = adapter;
        this.field = field;
        this.ictvVal = ictvVal;
    }

    private static void preClinit() {
        Factory factory = new Factory("CreateActivityAdapter.java", CreateActivityAdapter$24.class);
        joinPointStaticPart = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.sellevik.p2pscomp.adapter.CreateActivityAdapter$24", "android.view.View", "view", "", "void"), 1564);
    }

    static final void onClick_aroundBody0(CreateActivityAdapter$24 listener, View view, JoinPoint joinPoint) {
        // A non-empty click_tipsStr blocks the field: the tip is shown as a toast and the selector
        // never opens. When the tip is empty or missing, the click falls through to dateSelector.
        String clickTips = JsonUtils.getMapStr(listener.field, "click_tipsStr");
        if (StringUtil.isNotEmpty(clickTips)) {
            ToastUtils.normal(clickTips);
            return;
        }
        // The adapter's selector receives the field map and the target IconTextView along with two
        // nulls and "8".
        listener.adapter.dateSelector(listener.field, listener.ictvVal, null, null, "8");
    }

    @Override
    public void onClick(View view) {
        try {
            JoinPoint joinPoint = Factory.makeJP(joinPointStaticPart, this, this, view);
            RepeatClickAspect repeatClickAspect = RepeatClickAspect.aspectOf();
            repeatClickAspect.throttleClick(new CreateActivityAdapter$24$AjcClosure1(new Object[]{this, view, joinPoint}).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            throw rethrow$(throwable);
        }
    }

    /**
     * The erased cast to T lets the original throwable, checked or not, propagate from onClick
     * unchanged.
     */
    private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
