package com.sellevik.p2pscrm.fragment.file.detail.detail.adapter;

import android.view.View;

import com.sellevik.p2psbase.click.RepeatClickAspect;
import com.sellevik.p2pswidget.callback.RepeatClick;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

/**
 * Expand/collapse toggle for a fifth-level container, using the same "open"/"close" tag rule.
 */
class FileDetailHospitalDepartmentAdapter$5 implements View.OnClickListener {
    private static JoinPoint.StaticPart ajc$tjp_0 = null;
    final FileDetailHospitalDepartmentAdapter this$0;
    final View val$llLevel5;

    static {
        preClinit();
    }

    private static void preClinit() {
        Factory factory = new Factory("FileDetailHospitalDepartmentAdapter.java", FileDetailHospitalDepartmentAdapter$5.class);
        ajc$tjp_0 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.sellevik.p2pscrm.fragment.file.detail.detail.adapter.FileDetailHospitalDepartmentAdapter$5", "android.view.View", "view", "", "void"), 262);
    }

    FileDetailHospitalDepartmentAdapter$5(FileDetailHospitalDepartmentAdapter fileDetailHospitalDepartmentAdapter, View llLevel5) {
        this.this$0 = fileDetailHospitalDepartmentAdapter;
        this.val$llLevel5 = llLevel5;
    }

    static final void onClick_aroundBody0(FileDetailHospitalDepartmentAdapter$5 fileDetailHospitalDepartmentAdapter$5, View view, JoinPoint joinPoint) {
        // "open" means the container is hidden and is about to be shown. A null tag reads as
        // "null", so it hides the container.
        if ("open".equals(fileDetailHospitalDepartmentAdapter$5.val$llLevel5.getTag() + "")) {
            fileDetailHospitalDepartmentAdapter$5.val$llLevel5.setTag("close");
            fileDetailHospitalDepartmentAdapter$5.val$llLevel5.setVisibility(View.VISIBLE);
            return;
        }
        fileDetailHospitalDepartmentAdapter$5.val$llLevel5.setTag("open");
        fileDetailHospitalDepartmentAdapter$5.val$llLevel5.setVisibility(View.GONE);
    }

    @Override
    @RepeatClick
    public void onClick(View view) {
        try {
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
