/*
 * A click listener for a second-level department row that reports the picked node to the adapter's
 * mOnItemClickListener. The body writes the path into the adapter's shared levelNameMap: the
 * top-level name maps to the adapter's department map, and this row's name maps to this row's map.
 * It then stores levelNameMap inside the row map under "levelName" and passes the row map to the
 * callback. As with every listener in this adapter, onClick runs the body only through
 * RepeatClickAspect.throttleClick and the closure class. When no callback is set, the click
 * changes nothing.
 */
package com.sellevik.p2pscrm.fragment.file.detail.detail.adapter;

import android.view.View;

import com.sellevik.p2psbase.click.RepeatClickAspect;

import java.util.Map;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class FileDetailHospitalDepartmentAdapter$2 implements View.OnClickListener {
    private static JoinPoint.StaticPart ajc$tjp_0 = null;
    /**
     * The adapter whose levelNameMap, department and mOnItemClickListener the body reads and
     * writes when clicked.
     */
    final FileDetailHospitalDepartmentAdapter adapter;
    /**
     * The clicked row's own map. It is both the value stored under levelName2 and the payload
     * handed to the callback.
     */
    final Map childMap;
    final int childPosition;
    final String levelName;
    final String levelName2;

    static {
        preClinit();
    }

    private static void preClinit() {
        Factory factory = new Factory("FileDetailHospitalDepartmentAdapter.java", FileDetailHospitalDepartmentAdapter$2.class);
        ajc$tjp_0 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.sellevik.p2pscrm.fragment.file.detail.detail.adapter.FileDetailHospitalDepartmentAdapter$2", "android.view.View", "view", "", "void"), 157);
    }

    FileDetailHospitalDepartmentAdapter$2(FileDetailHospitalDepartmentAdapter adapter, String levelName, String levelName2, Map childMap, int childPosition) {
        this.adapter = adapter;
        this.levelName = levelName;
        this.levelName2 = levelName2;
        this.childMap = childMap;
        this.childPosition = childPosition;
    }

    static final void onClick_aroundBody0(FileDetailHospitalDepartmentAdapter$2 listener, View view, JoinPoint joinPoint) {
        if (listener.adapter.mOnItemClickListener != null) {
            // levelNameMap is one map shared by all path listeners and is not cleared before these
            // puts. Keys left by an earlier, deeper click stay in it, and a repeated name
            // overwrites the older entry.
            listener.adapter.levelNameMap.put(listener.levelName, listener.adapter.department);
            listener.adapter.levelNameMap.put(listener.levelName2, listener.childMap);
            // After this put, childMap and levelNameMap each hold the other as a value.
            listener.childMap.put("levelName", listener.adapter.levelNameMap);
            // The adapter builds the tree only for childPosition 0, so this passes 0 - 1 = -1 as
            // the position.
            listener.adapter.mOnItemClickListener.onItemClick(view, listener.childPosition - 1, listener.childMap);
        }
    }

    @Override
    public void onClick(View view) {
        try {
            JoinPoint joinPoint = Factory.makeJP(ajc$tjp_0, this, this, view);
            RepeatClickAspect aspect = RepeatClickAspect.aspectOf();
            aspect.throttleClick(new FileDetailHospitalDepartmentAdapter$2$AjcClosure1(new Object[]{this, view, joinPoint}).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            throw rethrow(throwable);
        }
    }

    // Rethrows a checked throwable without wrapping it
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
