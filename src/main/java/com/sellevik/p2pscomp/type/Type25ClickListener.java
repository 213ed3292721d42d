/*
 * Click handler for a Type25Comp row. onClick packs the listener, the view and a fresh JoinPoint
 * into a Type25ClickClosure and hands it to RepeatClickAspect.throttleClick. The closure's run
 * then calls onClickBody, which reads the component's package-private fields and opens its option
 * dialog.
 */
package com.sellevik.p2pscomp.type;

import android.view.View;

import com.sellevik.p2psbase.click.RepeatClickAspect;
import com.sellevik.p2pswidget.utils.JsonUtils;

import java.util.ArrayList;
import java.util.Map;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class Type25ClickListener implements View.OnClickListener {

    /**
     * Built once by the static initializer and shared by every click; each onClick makes its own
     * JoinPoint from it.
     */
    private static JoinPoint.StaticPart clickJoinPoint = null;

    final Type25Comp component;

    static {
        initJoinPoint();
    }

    private static void initJoinPoint() {
        Factory factory = new Factory("Type25Comp.java", Type25ClickListener.class);
        clickJoinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.sellevik.p2pscomp.type.Type25Comp$1", "android.view.View", "view", "", "void"), 140);
    }

    Type25ClickListener(Type25Comp component) {
        this.component = component;
    }

    static final void onClickBody(Type25ClickListener listener, View view, JoinPoint joinPoint) {

        // Operate "2" with is_click "0" marks the row read-only, the same case in which Type25Comp
        // hides the arrow and the hint.
        if("2".equals(listener.component.mOperate) && "0".equals(listener.component.isClick)){   //点击
            return;
        }
        ArrayList<Map<String, Object>>  optionsList=  JsonUtils.getArray(listener.component.mData, "optionsList");
        listener.component.singleDialog(optionsList);
    }


    //经 RepeatClickAspect 防重复点击后再执行 onClickBody
    @Override
    public void onClick(View view) {
        try {
            JoinPoint joinPoint = Factory.makeJP(clickJoinPoint, this, this, view);
            RepeatClickAspect aspect = RepeatClickAspect.aspectOf();
            Object[] args = {this, view, joinPoint};
            aspect.throttleClick(new Type25ClickClosure(args).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            // Checked and unchecked throwables from the aspect or the closure leave onClick
            // without being wrapped.
            throw sneakyThrow(throwable);
        }
    }

    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is erased at run time, so any Throwable is rethrown as it is; the
        // RuntimeException return type only lets callers write throw.
        throw (T) thrown;
    }
}
