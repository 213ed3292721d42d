/*
 * A click listener that shows or hides the fifth-level container under a fourth-level row, using
 * the same tag state as the other toggle listeners. "open" means the container is hidden now, so a
 * click shows it and stores "close". Any other tag hides it and stores "open". onClick routes the
 * body through RepeatClickAspect.throttleClick by way of its closure class.
 */
package com.sellevik.p2pscrm.fragment.file.detail.detail.adapter;

import android.view.View;

import com.sellevik.p2psbase.click.RepeatClickAspect;
import com.sellevik.p2pswidget.callback.RepeatClick;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class FileDetailHospitalDepartmentAdapter$5 implements View.OnClickListener {
    private static JoinPoint.StaticPart ajc$tjp_0 = null;
    final FileDetailHospitalDepartmentAdapter adapter;
    /**
     * The container of fifth-level rows. It starts hidden with tag "open" when the adapter builds
     * it.
     */
    final View llLevel5;

    static {
        preClinit();
    }

    private static void preClinit() {
        Factory factory = new Factory("FileDetailHospitalDepartmentAdapter.java", FileDetailHospitalDepartmentAdapter$5.class);
        ajc$tjp_0 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.sellevik.p2pscrm.fragment.file.detail.detail.adapter.FileDetailHospitalDepartmentAdapter$5", "android.view.View", "view", "", "void"), 262);
    }

    FileDetailHospitalDepartmentAdapter$5(FileDetailHospitalDepartmentAdapter adapter, View llLevel5) {
        this.adapter = adapter;
        this.llLevel5 = llLevel5;
    }

    static final void onClick_aroundBody0(FileDetailHospitalDepartmentAdapter$5 listener, View view, JoinPoint joinPoint) {
        // String concatenation maps a null tag to "null", so only the exact tag "open" shows the
        // container.
        if ("open".equals(listener.llLevel5.getTag() + "")) {
            listener.llLevel5.setTag("close");
            listener.llLevel5.setVisibility(View.VISIBLE);
            return;
        }
        listener.llLevel5.setTag("open");
        listener.llLevel5.setVisibility(View.GONE);
    }

    @Override
    @RepeatClick
    public void onClick(View view) {
        try {
            // Each click builds a new join point and closure, and the aspect decides whether the
            // closure body runs.
            JoinPoint joinPoint = Factory.makeJP(ajc$tjp_0, this, this, view);
            RepeatClickAspect aspect = RepeatClickAspect.aspectOf();
            aspect.throttleClick(new FileDetailHospitalDepartmentAdapter$5$AjcClosure1(new Object[]{this, view, joinPoint}).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            throw rethrow(throwable);
        }
    }

    // Rethrows a checked throwable without wrapping it
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
