/*
 * A click listener for one doctor row that passes the row's doctor map and its position in
 * doctorList to the adapter's mOnItemClickListener2. It does not touch levelNameMap. onClick runs
 * the body only through RepeatClickAspect.throttleClick and the closure class.
 */
package com.sellevik.p2pscrm.fragment.file.detail.detail.adapter;

import android.view.View;

import com.sellevik.p2psbase.click.RepeatClickAspect;

import java.util.Map;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class FileDetailHospitalDepartmentAdapter$9 implements View.OnClickListener {
    private static JoinPoint.StaticPart ajc$tjp_0 = null;
    final FileDetailHospitalDepartmentAdapter adapter;
    /**
     * The row's child position in the group. Doctor rows start at 1, because position 0 is the
     * department tree.
     */
    final int childPosition;
    /**
     * The doctor map shown in the row. It is an empty map when the row's position was beyond the
     * list size at bind time.
     */
    final Map doctorMap;

    static {
        preClinit();
    }

    private static void preClinit() {
        Factory factory = new Factory("FileDetailHospitalDepartmentAdapter.java", FileDetailHospitalDepartmentAdapter$9.class);
        ajc$tjp_0 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.sellevik.p2pscrm.fragment.file.detail.detail.adapter.FileDetailHospitalDepartmentAdapter$9", "android.view.View", "view", "", "void"), 392);
    }

    FileDetailHospitalDepartmentAdapter$9(FileDetailHospitalDepartmentAdapter adapter, int childPosition, Map doctorMap) {
        this.adapter = adapter;
        this.childPosition = childPosition;
        this.doctorMap = doctorMap;
    }

    static final void onClick_aroundBody0(FileDetailHospitalDepartmentAdapter$9 listener, View view, JoinPoint joinPoint) {
        // mOnItemClickListener2 is the field the adapter's setOnItemClickListener assigns. Without
        // it, the click does nothing.
        if (listener.adapter.mOnItemClickListener2 != null) {
            // Subtracting 1 turns the row position into the doctorList index: child position 1
            // gives index 0.
            listener.adapter.mOnItemClickListener2.onItemClick(view, listener.childPosition - 1, listener.doctorMap);
        }
    }

    @Override
    public void onClick(View view) {
        try {
            JoinPoint joinPoint = Factory.makeJP(ajc$tjp_0, this, this, view);
            RepeatClickAspect aspect = RepeatClickAspect.aspectOf();
            aspect.throttleClick(new FileDetailHospitalDepartmentAdapter$9$AjcClosure1(new Object[]{this, view, joinPoint}).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            throw rethrow(throwable);
        }
    }

    // Rethrows a checked throwable without wrapping it
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
