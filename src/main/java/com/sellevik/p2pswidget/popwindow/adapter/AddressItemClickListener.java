/*
 * Handles taps on one address row by sending them through RepeatClickAspect before the row is
 * reported to the adapter's item listener. onClick builds a JoinPoint from the static part made at
 * class load. It packs that point, itself and the view into an AddressItemClickClosure and passes
 * the linked ProceedingJoinPoint to throttleClick. onClickBody is reached through the closure's
 * run when the aspect proceeds.
 */
package com.sellevik.p2pswidget.popwindow.adapter;

import android.view.View;

import com.sellevik.p2psbase.click.RepeatClickAspect;

import org.aspectj.lang.JoinPoint;
import org.aspectj.lang.ProceedingJoinPoint;
import org.aspectj.lang.reflect.MethodSignature;
import org.aspectj.runtime.reflect.Factory;

class AddressItemClickListener implements View.OnClickListener {
    // onClick 方法执行的静态连接点
    private static JoinPoint.StaticPart joinPoint = null;

    static {
        // 类加载时生成，而不是在 onClick 调用时才生成
        preClinit();
    }

    private static void preClinit() {
        Factory factory = new Factory("AddressListPopWindowAdapter.java", AddressItemClickListener.class);
        MethodSignature methodSignature = factory.makeMethodSig("1", "onClick", "com.sellevik.p2pswidget.popwindow.adapter.AddressListPopWindowAdapter$1", "android.view.View", "view", "", "void");
        joinPoint = factory.makeSJP("method-execution", methodSignature, 60);
    }

    final AddressListPopWindowAdapter adapter;
    /**
     * The position is fixed at bind time; the item itself is looked up again on each click.
     */
    final int childPosition;

    AddressItemClickListener(AddressListPopWindowAdapter adapter, int childPosition) {
        this.adapter = adapter;

        this.childPosition = childPosition;
    }

    // 切面放行后真正执行的点击逻辑
    final static void onClickBody(AddressItemClickListener listener, View view, JoinPoint joinPoint) {
        // mList is read at click time, so if bindData replaced the list after this row was bound,
        // the new list's item at this position is reported.
        if (listener.adapter.mOnItemClickListener != null)
            listener.adapter.mOnItemClickListener.onItemClick(view, listener.childPosition, listener.adapter.mList.get(listener.childPosition));
    }

    @Override
    public void onClick(View v) {
        try {
            JoinPoint joinPoint = Factory.makeJP(AddressItemClickListener.joinPoint, this, this, v);
            // 交给 RepeatClickAspect 做防重复点击
            RepeatClickAspect aspect = RepeatClickAspect.aspectOf();
            Object[] object = new Object[]{this, v, joinPoint};
            AddressItemClickClosure closure = new AddressItemClickClosure(object);
            ProceedingJoinPoint proceedingJoinPoint = closure.linkClosureAndJoinPoint(69648);
            aspect.throttleClick(proceedingJoinPoint);
        } catch (Throwable throwable) {
            // T is inferred as RuntimeException here, so checked exceptions from the aspect pass
            // through unwrapped; the declared return type only lets this line be written as a
            // throw.
            throw rethrow(throwable);
        }
    }

    // 不包装地重新抛出切面抛出的异常
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
