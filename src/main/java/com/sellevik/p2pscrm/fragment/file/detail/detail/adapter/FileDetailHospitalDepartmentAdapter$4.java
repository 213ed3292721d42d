/*
 * A click listener for a third-level row that reports the node and its three-step path to
 * mOnItemClickListener. The body fills the adapter's shared levelNameMap in order from the top
 * down: the top name maps to the department map, the second name to the second-level map, and this
 * row's name to this row's map. It then stores levelNameMap in this row's map under "levelName"
 * and passes that map to the callback. The body runs only when RepeatClickAspect.throttleClick
 * invokes the closure built in onClick.
 */
package com.sellevik.p2pscrm.fragment.file.detail.detail.adapter;

import android.view.View;

import com.sellevik.p2psbase.click.RepeatClickAspect;

import java.util.Map;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class FileDetailHospitalDepartmentAdapter$4 implements View.OnClickListener {
    private static JoinPoint.StaticPart ajc$tjp_0 = null;
    final FileDetailHospitalDepartmentAdapter adapter;
    /**
     * The parent second-level map, which is stored under levelName2 so the path carries every
     * ancestor.
     */
    final Map childMap;
    /**
     * This row's own map, which receives the "levelName" entry and is the callback payload.
     */
    final Map childMap_3;
    final int childPosition;
    /**
     * Holds the top-level name. The adapter passes level0Name here, and it is paired with the
     * adapter's department map.
     */
    final String levelName;
    final String levelName2;
    final String levelName_3;

    static {
        preClinit();
    }

    private static void preClinit() {
        Factory factory = new Factory("FileDetailHospitalDepartmentAdapter.java", FileDetailHospitalDepartmentAdapter$4.class);
        ajc$tjp_0 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.sellevik.p2pscrm.fragment.file.detail.detail.adapter.FileDetailHospitalDepartmentAdapter$4", "android.view.View", "view", "", "void"), 215);
    }

    FileDetailHospitalDepartmentAdapter$4(FileDetailHospitalDepartmentAdapter adapter, String levelName, String levelName2, Map childMap, String levelName_3, Map childMap_3, int childPosition) {
        this.adapter = adapter;
        this.levelName = levelName;
        this.levelName2 = levelName2;
        this.childMap = childMap;
        this.levelName_3 = levelName_3;
        this.childMap_3 = childMap_3;
        this.childPosition = childPosition;
    }

    static final void onClick_aroundBody0(FileDetailHospitalDepartmentAdapter$4 listener, View view, JoinPoint joinPoint) {
        if (listener.adapter.mOnItemClickListener != null) {
            // The puts run top-down into a map that is never cleared here. Entries from a deeper
            // earlier click, such as a fifth-level name, stay in it.
            listener.adapter.levelNameMap.put(listener.levelName, listener.adapter.department);
            listener.adapter.levelNameMap.put(listener.levelName2, listener.childMap);
            listener.adapter.levelNameMap.put(listener.levelName_3, listener.childMap_3);
            // Links the path map into the payload, so the receiver reads the ancestors from the
            // "levelName" key of the map it gets.
            listener.childMap_3.put("levelName", listener.adapter.levelNameMap);
            // childPosition is 0 for every tree row, so the position passed is -1.
            listener.adapter.mOnItemClickListener.onItemClick(view, listener.childPosition - 1, listener.childMap_3);
        }
    }

    @Override
    public void onClick(View view) {
        try {
            JoinPoint joinPoint = Factory.makeJP(ajc$tjp_0, this, this, view);
            RepeatClickAspect aspect = RepeatClickAspect.aspectOf();
            aspect.throttleClick(new FileDetailHospitalDepartmentAdapter$4$AjcClosure1(new Object[]{this, view, joinPoint}).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            throw rethrow(throwable);
        }
    }

    // Rethrows a checked throwable without wrapping it
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
