/*
 * Click listener for the Type2Comp row. The static initializer prepares an AspectJ static part for
 * the onClick execution. onClick then builds a join point from it, packs itself, the view and that
 * join point into a ClickClosure, and hands the linked closure to RepeatClickAspect.throttleClick.
 * The actual click logic in onClickBody runs only through ClickClosure.run, that is, when that
 * advice proceeds the closure.
 */
package com.sellevik.p2pscomp.type;

import android.view.View;

import com.sellevik.p2psbase.click.RepeatClickAspect;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class Type2Comp$1 implements View.OnClickListener {

    private static JoinPoint.StaticPart clickJoinPoint = null;
    final Type2Comp                         component;
    static {
        initJoinPoints();
    }

    private static void initJoinPoints() {
        Factory factory = new Factory("Type2Comp.java" , Type2Comp$1.class);
        clickJoinPoint = factory.makeSJP("method-execution" , factory.makeMethodSig("1" , "onClick" , "com.sellevik.p2pscomp.type.Type2Comp$1" , "android.view.View" , "view" , "" , "void") , 147);
    }

    Type2Comp$1(Type2Comp component) {
        this.component = component;
    }

    /**
     * Opens the multi-select dialog unless the component's operate value is "2" and its is_click
     * value is "0"; in that case the click does nothing.
     */
    static final  void onClickBody (Type2Comp$1 listener, View view, JoinPoint joinPoint){
        if ("2".equals(listener.component.mOperate)) {
            if ("0".equals(listener.component.isClick)) return;
            else listener.component.multipleDialog();
        } else listener.component.multipleDialog();
    }
    @Override public void onClick(View v) {
        try {
            JoinPoint joinPoint = Factory.makeJP(clickJoinPoint, this, this, v);
            ClickClosure linkClosureAndJoinPoint = new ClickClosure(new Object[]{this, v, joinPoint});
            RepeatClickAspect.aspectOf().throttleClick(linkClosureAndJoinPoint.linkClosureAndJoinPoint(69648));
        } catch (Throwable th) {
            throw rethrow(th);
        }

    }

    // Rethrows any throwable unchanged, without declaring or wrapping it.
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
