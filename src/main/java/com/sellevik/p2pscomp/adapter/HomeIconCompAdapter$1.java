/*
 * Click listener for one home icon. It builds a Bundle from that icon's entry in the adapter's
 * submenuBeans and passes it to the adapter's item click listener. The entry is fetched by the
 * position captured at bind time, but only when the click is handled, so it reflects whatever list
 * the adapter holds then. The click is routed through RepeatClickAspect.throttleClick by way of
 * HomeIconCompAdapter$1$AjcClosure1.
 */
package com.sellevik.p2pscomp.adapter;

import android.os.Bundle;
import android.view.View;

import com.sellevik.p2psbase.click.RepeatClickAspect;
import com.sellevik.p2psbase.utils.LogUtils;

import java.util.Arrays;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class HomeIconCompAdapter$1 implements View.OnClickListener {
    private static JoinPoint.StaticPart ajc$tjp_0 = null;
    final HomeIconCompAdapter adapter;
    /**
     * Index into submenuBeans, fixed when the row was bound.
     */
    final int childPosition;

    static {
        ajc$preClinit();
    }

    HomeIconCompAdapter$1(HomeIconCompAdapter adapter, int childPosition) {
        this.adapter = adapter;
        this.childPosition = childPosition;
    }

    private static void ajc$preClinit() {
        Factory factory = new Factory("HomeIconCompAdapter.java", HomeIconCompAdapter$1.class);
        ajc$tjp_0 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.sellevik.p2pscomp.adapter.HomeIconCompAdapter$1", "android.view.View", "v", "", "void"), 76);
    }

    static final void onClick_aroundBody0(HomeIconCompAdapter$1 listener, View view, JoinPoint joinPoint) {
        // With no listener set, nothing is sent, but the debug log below still runs.
        if (listener.adapter.mOnItemClickListener != null) {
            Bundle bundle = new Bundle();
            int module_int = listener.adapter.submenuBeans.get(listener.childPosition).getModule_int();
            int parent_module_int = listener.adapter.submenuBeans.get(listener.childPosition).getParent_module_int();
            int template_id = listener.adapter.submenuBeans.get(listener.childPosition).getTemplate_id();
            // Entries under parent 2010000 or 3080010 send the parent's number unless their own
            // number's decimal text is one of the four listed. For example, module 3060500 under
            // parent 2010000 sends 2010000, while 3060100 under the same parent sends 3060100. An
            // entry under any other parent sends its own number.
            bundle.putInt("module_int", (2010000 == parent_module_int || 3080010 == parent_module_int) && !Arrays.asList("3060100", "3060300", "3187000", "3188000").contains("" + module_int) ? parent_module_int : module_int);
            bundle.putInt("parent_module_int", parent_module_int);
            bundle.putInt("template_id", template_id);
            bundle.putString("title", listener.adapter.submenuBeans.get(listener.childPosition).getModule_app_name());
            bundle.putInt("class", listener.adapter.submenuBeans.get(listener.childPosition).getCls());
            // Passes the captured position rather than one looked up again from the view.
            listener.adapter.mOnItemClickListener.onItemClick(view, listener.childPosition, bundle);
        }
        // Logs the entry's own module number, not the possibly substituted value sent in the
        // bundle.
        LogUtils.debug("module_int==" + listener.adapter.submenuBeans.get(listener.childPosition).getModule_int());
    }

    @Override
    public void onClick(View view) {
        try {
            JoinPoint joinPoint = Factory.makeJP(ajc$tjp_0, this, this, view);
            RepeatClickAspect repeatClickAspect = RepeatClickAspect.aspectOf();
            Object[] state = new Object[]{this, view, joinPoint};
            // State order must match the casts in HomeIconCompAdapter$1$AjcClosure1.run.
            repeatClickAspect.throttleClick(new HomeIconCompAdapter$1$AjcClosure1(state).linkClosureAndJoinPoint(69648));
        }
        catch (Throwable throwable) {
            throw rethrow(throwable);
        }
    }

    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
