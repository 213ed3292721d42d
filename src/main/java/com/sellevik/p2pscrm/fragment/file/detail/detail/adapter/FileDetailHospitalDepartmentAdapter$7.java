/*
 * A click listener on the expand area of fifth-level rows, which have no container beneath them.
 * Its body does nothing. A click still builds a join point and closure and passes through
 * RepeatClickAspect.throttleClick, but it changes no view or data.
 */
package com.sellevik.p2pscrm.fragment.file.detail.detail.adapter;

import android.view.View;

import com.sellevik.p2psbase.click.RepeatClickAspect;
import com.sellevik.p2pswidget.callback.RepeatClick;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class FileDetailHospitalDepartmentAdapter$7 implements View.OnClickListener {
    private static JoinPoint.StaticPart ajc$tjp_0 = null;
    /**
     * Kept from construction; the empty body never reads it.
     */
    final FileDetailHospitalDepartmentAdapter adapter;

    static {
        preClinit();
    }

    private static void preClinit() {
        Factory factory = new Factory("FileDetailHospitalDepartmentAdapter.java", FileDetailHospitalDepartmentAdapter$7.class);
        ajc$tjp_0 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.sellevik.p2pscrm.fragment.file.detail.detail.adapter.FileDetailHospitalDepartmentAdapter$7", "android.view.View", "view", "", "void"), 332);
    }

    FileDetailHospitalDepartmentAdapter$7(FileDetailHospitalDepartmentAdapter adapter) {
        this.adapter = adapter;
    }

    /**
     * Empty because fifth-level rows have no child container to show or hide.
     */
    static final void onClick_aroundBody0(FileDetailHospitalDepartmentAdapter$7 listener, View view, JoinPoint joinPoint) {
    }

    @Override
    @RepeatClick
    public void onClick(View view) {
        try {
            JoinPoint joinPoint = Factory.makeJP(ajc$tjp_0, this, this, view);
            RepeatClickAspect aspect = RepeatClickAspect.aspectOf();
            aspect.throttleClick(new FileDetailHospitalDepartmentAdapter$7$AjcClosure1(new Object[]{this, view, joinPoint}).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            throw rethrow(throwable);
        }
    }

    // Rethrows a checked throwable without wrapping it
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
