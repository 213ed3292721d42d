/*
 * Click handler that opens the adapter's single-choice dialog for one form field. It passes the
 * row's view holder, its icon text view and the field map captured at construction. onClick does
 * not call the dialog directly: a closure over this listener, the view and a new join point goes
 * to RepeatClickAspect.throttleClick, and singleDialog runs only when that advice proceeds through
 * CreateActivityAdapter$5$AjcClosure1.
 */
package com.sellevik.p2pscomp.adapter;

import android.view.View;

import com.donkingliang.groupedadapter.holder.BaseViewHolder;
import com.sellevik.p2psbase.click.RepeatClickAspect;
import com.sellevik.p2pswidget.iconfont.IconTextView;

import java.util.Map;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class CreateActivityAdapter$5 implements View.OnClickListener {
    /**
     * Set once by the static initializer and shared by every click on every instance of this
     * listener.
     */
    private static JoinPoint.StaticPart ajc$tjp_0 = null;
    final IconTextView ictvVal;
    final Map field;
    final BaseViewHolder holder;

    final CreateActivityAdapter adapter;

    static {
        ajc$preClinit();
    }

    private static void ajc$preClinit() {
        Factory factory;
        ajc$tjp_0 = (factory = new Factory("CreateActivityAdapter.java", CreateActivityAdapter$5.class))
                .makeSJP("method-execution",
                factory.makeMethodSig("1", "onClick", "com.sellevik.p2pscomp.adapter.CreateActivityAdapter$5",
                "android.view.View", "view", "", "void"), 782);
    }

    CreateActivityAdapter$5(CreateActivityAdapter adapter, BaseViewHolder holder,
                            IconTextView ictvVal, Map field) {
        this.adapter = adapter;
        this.holder = holder;
        this.ictvVal = ictvVal;
        this.field = field;
    }

    static final void onClick_aroundBody0(CreateActivityAdapter$5 listener, View view, JoinPoint point) {
        listener.adapter.singleDialog(listener.holder, listener.ictvVal,
                listener.field);
    }

    //经防重复点击切面执行点击逻辑
    @Override
    public void onClick(View view) {
        try {
            JoinPoint point = Factory.makeJP(ajc$tjp_0, this, this, view);
            RepeatClickAspect aspect = RepeatClickAspect.aspectOf();
            // Order must match the casts in CreateActivityAdapter$5$AjcClosure1.run: listener,
            // View, JoinPoint.
            Object[] state = {this, view, point};
            aspect.throttleClick(new CreateActivityAdapter$5$AjcClosure1(state).linkClosureAndJoinPoint(69648));
        } catch (Throwable undeclared$) {
            throw rethrow$(undeclared$);
        }
    }

    /**
     * The erased cast lets any Throwable, checked or not, leave onClick unwrapped, and the method
     * never returns normally.
     */
    private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
