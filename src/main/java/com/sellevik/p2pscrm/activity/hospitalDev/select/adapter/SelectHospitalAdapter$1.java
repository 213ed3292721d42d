/*
 * Click listener for one hospital row that sends every click through
 * RepeatClickAspect.throttleClick before the adapter's item callback can run. The static
 * initializer builds the join-point static part once for the class. onClick puts itself, the view
 * and a fresh join point into a three-slot array, and that order must match the indices
 * SelectHospitalAdapter$1$AjcClosure1 reads. The closure then calls onClick_aroundBody0, which
 * passes the view, the captured child position and the row map to the adapter's listener.
 */
package com.sellevik.p2pscrm.activity.hospitalDev.select.adapter;

import android.view.View;

import com.sellevik.p2psbase.click.RepeatClickAspect;

import java.util.Map;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class SelectHospitalAdapter$1 implements View.OnClickListener {
    private static JoinPoint.StaticPart ajc$tjp_0 = null;
    final SelectHospitalAdapter adapter;
    final int childPosition;
    final Map data;

    SelectHospitalAdapter$1(SelectHospitalAdapter adapter, int childPosition, Map data) {
        this.adapter = adapter;
        this.childPosition = childPosition;
        this.data = data;
    }

    static {
        ajc$preClinit();
    }

    private static  void ajc$preClinit() {
        Factory factory = new Factory("SelectHospitalAdapter.java", SelectHospitalAdapter$1.class);
        SelectHospitalAdapter$1.ajc$tjp_0 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.sellevik.p2pscrm.activity.hospitalDev.select.adapter.SelectHospitalAdapter$1", "android.view.View", "view", "", "void"), 90);
    }

    /**
     * The adapter's listener is read at click time rather than at bind time, so a listener set
     * after binding still gets clicks. When no listener is set, the click does nothing.
     */
    static final void onClick_aroundBody0(SelectHospitalAdapter$1 listener, View view, JoinPoint joinPoint) {
        if (listener.adapter.mOnItemClickListener2 != null) {
            listener.adapter.mOnItemClickListener2.onItemClick(view, listener.childPosition, listener.data);
        }
    }

    public void onClick(View view) {
        try {
            JoinPoint joinPoint = Factory.makeJP(SelectHospitalAdapter$1.ajc$tjp_0, this, this, view);
            RepeatClickAspect aspect = RepeatClickAspect.aspectOf();
            Object[] state = new Object[3];
            state[0] = this;
            state[1] = view;
            state[2] = joinPoint;
            aspect.throttleClick(new SelectHospitalAdapter$1$AjcClosure1(state).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            // Any throwable from building the join point or from the aspect is passed on unchanged
            // instead of being wrapped in a RuntimeException.
            throw rethrow(throwable);
        }
    }

    // Rethrows any throwable unchanged without declaring it
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
