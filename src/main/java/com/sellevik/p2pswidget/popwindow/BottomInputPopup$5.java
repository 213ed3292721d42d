/*
 * Click listener for the lock-address row. It flips the popup's is_lock_address flag between 1 and
 * 0, swaps the checkbox icon to match, and stores the new value in DataHolder under
 * "file_pop_lock_address". As with the button listeners, each click goes through RepeatClickAspect
 * by way of a join point and closure.
 */
package com.sellevik.p2pswidget.popwindow;

import android.view.View;

import com.sellevik.p2psbase.click.RepeatClickAspect;
import com.sellevik.p2pswidget.R;
import com.sellevik.p2pswidget.callback.RepeatClick;
import com.sellevik.p2pswidget.utils.DataHolder;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class BottomInputPopup$5 implements View.OnClickListener {
    private static JoinPoint.StaticPart ajc$tjp_0 = null;
    final BottomInputPopup popup;

    static {
        ajc$preClinit();
    }

    private static void ajc$preClinit() {
        Factory factory = new Factory("BottomInputPopup.java", BottomInputPopup$5.class);
        // Static part for onClick(View v), made once per class load and reused for every click's
        // join point.
        ajc$tjp_0 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.sellevik.p2pswidget.popwindow.BottomInputPopup$5", "android.view.View", "v", "", "void"), 156);
    }

    BottomInputPopup$5(BottomInputPopup popup) {
        this.popup = popup;
    }


    /**
     * The annotation marks the method, and the aspect call in the body below does the throttling.
     */
    @RepeatClick
    @Override
    public void onClick(View view) {
        try {
            JoinPoint joinPoint = Factory.makeJP(ajc$tjp_0, this, this, view);
            RepeatClickAspect aspect = RepeatClickAspect.aspectOf(); // 拿到单例的切面对象
            Object[] args = new Object[]{this, view, joinPoint};
            aspect.throttleClick(new BottomInputPopup$5$AjcClosure1(args).linkClosureAndJoinPoint(69648)); // 交给切面防重复点击后再执行点击逻辑
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    static final void onClick_aroundBody0(BottomInputPopup$5 listener, View view, JoinPoint joinPoint) {
        // Any value other than 1, for example 2 passed to setShow_lock_address, counts as unlocked
        // and becomes 1 on the first click.
        if (listener.popup.is_lock_address == 1) {
            listener.popup.is_lock_address = 0;
            listener.popup.iv_lock_address.setBackgroundResource(R.drawable.icon_button_unchecked);
        } else {
            listener.popup.is_lock_address = 1;
            listener.popup.iv_lock_address.setBackgroundResource(R.drawable.icon_button_selection);
        }

        // The value is stored after every toggle, so DataHolder always holds the latest state;
        // starting from 0, one click stores 1.
        DataHolder.getInstance().setData("file_pop_lock_address",listener.popup.is_lock_address);
    }

    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

}
