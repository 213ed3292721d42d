/*
 * A click listener that shows or hides the third-level container it was given. onClick does not
 * run the body itself. It builds a join point, wraps the body in its closure class and hands that
 * to RepeatClickAspect.throttleClick, so the body runs only when the closure is invoked through
 * the aspect. The body uses the container's tag as its state: "open" means the container is hidden
 * now, so a click shows it and stores "close". Any other tag hides it and stores "open".
 */
package com.sellevik.p2pscrm.fragment.file.detail.detail.adapter;

import android.view.View;

import com.sellevik.p2psbase.click.RepeatClickAspect;
import com.sellevik.p2pswidget.callback.RepeatClick;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class FileDetailHospitalDepartmentAdapter$1 implements View.OnClickListener {
    /**
     * Static description of onClick that makeJP needs; the static initializer fills it once,
     * before any instance can be clicked.
     */
    private static JoinPoint.StaticPart ajc$tjp_0 = null;
    final FileDetailHospitalDepartmentAdapter adapter;
    final View llLevel3;

    static {
        preClinit();
    }

    private static void preClinit() {
        Factory factory = new Factory("FileDetailHospitalDepartmentAdapter.java", FileDetailHospitalDepartmentAdapter$1.class);
        ajc$tjp_0 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.sellevik.p2pscrm.fragment.file.detail.detail.adapter.FileDetailHospitalDepartmentAdapter$1", "android.view.View", "view", "", "void"), 143);
    }

    FileDetailHospitalDepartmentAdapter$1(FileDetailHospitalDepartmentAdapter adapter, View llLevel3) {
        this.adapter = adapter;
        this.llLevel3 = llLevel3;
    }

    static final void onClick_aroundBody0(FileDetailHospitalDepartmentAdapter$1 listener, View view, JoinPoint joinPoint) {
        // Appending "" turns a null tag into the text "null", so an untagged container goes to the
        // hide branch instead of throwing.
        if ("open".equals(listener.llLevel3.getTag() + "")) {
            listener.llLevel3.setTag("close");
            listener.llLevel3.setVisibility(View.VISIBLE);
            return;
        }
        // The adapter starts every container hidden with tag "open", so the first click takes the
        // branch above and each later click alternates.
        listener.llLevel3.setTag("open");
        listener.llLevel3.setVisibility(View.GONE);
    }

    @Override
    @RepeatClick
    public void onClick(View view) {
        try {
            // The closure array order, listener then view then join point, is the order its run
            // method casts by index.
            JoinPoint joinPoint = Factory.makeJP(ajc$tjp_0, this, this, view);
            RepeatClickAspect aspect = RepeatClickAspect.aspectOf();
            aspect.throttleClick(new FileDetailHospitalDepartmentAdapter$1$AjcClosure1(new Object[]{this, view, joinPoint}).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            throw rethrow(throwable);
        }
    }

    // Rethrows a checked throwable without wrapping it
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
