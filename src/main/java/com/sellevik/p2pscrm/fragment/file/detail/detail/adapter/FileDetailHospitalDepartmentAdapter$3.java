/*
 * A click listener that shows or hides the fourth-level container under a third-level row. onClick
 * wraps the body in its closure class and passes it to RepeatClickAspect.throttleClick, so the
 * body runs only through the aspect. The tag is the state: "open" means the container is hidden,
 * so a click shows it and stores "close". Anything else hides it and stores "open".
 */
package com.sellevik.p2pscrm.fragment.file.detail.detail.adapter;

import android.view.View;

import com.sellevik.p2psbase.click.RepeatClickAspect;
import com.sellevik.p2pswidget.callback.RepeatClick;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class FileDetailHospitalDepartmentAdapter$3 implements View.OnClickListener {
    private static JoinPoint.StaticPart ajc$tjp_0 = null;
    final FileDetailHospitalDepartmentAdapter adapter;
    /**
     * The container holding this row's children. The adapter creates it with visibility GONE and
     * tag "open".
     */
    final View llLevel4;

    static {
        preClinit();
    }

    private static void preClinit() {
        Factory factory = new Factory("FileDetailHospitalDepartmentAdapter.java", FileDetailHospitalDepartmentAdapter$3.class);
        ajc$tjp_0 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.sellevik.p2pscrm.fragment.file.detail.detail.adapter.FileDetailHospitalDepartmentAdapter$3", "android.view.View", "view", "", "void"), 201);
    }

    FileDetailHospitalDepartmentAdapter$3(FileDetailHospitalDepartmentAdapter adapter, View llLevel4) {
        this.adapter = adapter;
        this.llLevel4 = llLevel4;
    }

    static final void onClick_aroundBody0(FileDetailHospitalDepartmentAdapter$3 listener, View view, JoinPoint joinPoint) {
        // A null tag becomes the text "null" through the concatenation, which sends it to the hide
        // branch.
        if ("open".equals(listener.llLevel4.getTag() + "")) {
            listener.llLevel4.setTag("close");
            listener.llLevel4.setVisibility(View.VISIBLE);
            return;
        }
        listener.llLevel4.setTag("open");
        listener.llLevel4.setVisibility(View.GONE);
    }

    @Override
    @RepeatClick
    public void onClick(View view) {
        try {
            // Builds the dynamic join point from the static part set up in preClinit; it fails if
            // preClinit has not run.
            JoinPoint joinPoint = Factory.makeJP(ajc$tjp_0, this, this, view);
            RepeatClickAspect aspect = RepeatClickAspect.aspectOf();
            aspect.throttleClick(new FileDetailHospitalDepartmentAdapter$3$AjcClosure1(new Object[]{this, view, joinPoint}).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            throw rethrow(throwable);
        }
    }

    // Rethrows a checked throwable without wrapping it
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
