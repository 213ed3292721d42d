/*
 * A click listener for a fifth-level row, the deepest in the tree, that reports the node and its
 * full five-step path to mOnItemClickListener. The body fills the adapter's shared levelNameMap
 * top-down: the top name maps to the department map, then the second- to fifth-level names map to
 * their own maps. It then stores levelNameMap in this row's map under "levelName" and passes that
 * map to the callback. When no callback is set, a click changes nothing. onClick runs the body
 * only through RepeatClickAspect.throttleClick and the closure class.
 */
package com.sellevik.p2pscrm.fragment.file.detail.detail.adapter;

import android.view.View;

import com.sellevik.p2psbase.click.RepeatClickAspect;

import java.util.Map;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class FileDetailHospitalDepartmentAdapter$8 implements View.OnClickListener {
    private static JoinPoint.StaticPart ajc$tjp_0 = null;
    final FileDetailHospitalDepartmentAdapter adapter;
    /**
     * The second-level ancestor map, paired with levelName2.
     */
    final Map childMap;
    /**
     * The third-level ancestor map, paired with levelName_3.
     */
    final Map childMap_3;
    /**
     * The fourth-level ancestor map, paired with levelName_4.
     */
    final Map childMap_4;
    /**
     * This row's own map, which gets the "levelName" entry and is the callback payload.
     */
    final Map childMap_5;
    final int childPosition;
    final String levelName;
    final String levelName2;
    final String levelName_3;
    final String levelName_4;
    /**
     * This row's name; the adapter passes level4Name, and it keys this row's map in the path.
     */
    final String levelName_5;

    static {
        preClinit();
    }

    private static void preClinit() {
        Factory factory = new Factory("FileDetailHospitalDepartmentAdapter.java", FileDetailHospitalDepartmentAdapter$8.class);
        ajc$tjp_0 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.sellevik.p2pscrm.fragment.file.detail.detail.adapter.FileDetailHospitalDepartmentAdapter$8", "android.view.View", "view", "", "void"), 338);
    }

    FileDetailHospitalDepartmentAdapter$8(FileDetailHospitalDepartmentAdapter adapter, String levelName, String levelName2, Map childMap, String levelName_3, Map childMap_3, String levelName_4, Map childMap_4, String levelName_5, Map childMap_5, int childPosition) {
        this.adapter = adapter;
        this.levelName = levelName;
        this.levelName2 = levelName2;
        this.childMap = childMap;
        this.levelName_3 = levelName_3;
        this.childMap_3 = childMap_3;
        this.levelName_4 = levelName_4;
        this.childMap_4 = childMap_4;
        this.levelName_5 = levelName_5;
        this.childMap_5 = childMap_5;
        this.childPosition = childPosition;
    }

    static final void onClick_aroundBody0(FileDetailHospitalDepartmentAdapter$8 listener, View view, JoinPoint joinPoint) {
        if (listener.adapter.mOnItemClickListener != null) {
            // The five puts fill every path key, but keys from earlier clicks with different names
            // stay, because levelNameMap is not cleared.
            listener.adapter.levelNameMap.put(listener.levelName, listener.adapter.department);
            listener.adapter.levelNameMap.put(listener.levelName2, listener.childMap);
            listener.adapter.levelNameMap.put(listener.levelName_3, listener.childMap_3);
            listener.adapter.levelNameMap.put(listener.levelName_4, listener.childMap_4);
            listener.adapter.levelNameMap.put(listener.levelName_5, listener.childMap_5);
            // The map passed on carries its ancestors through this "levelName" entry, which refers
            // to the shared map itself.
            listener.childMap_5.put("levelName", listener.adapter.levelNameMap);
            // Tree rows are bound at childPosition 0, so the callback receives -1.
            listener.adapter.mOnItemClickListener.onItemClick(view, listener.childPosition - 1, listener.childMap_5);
        }
    }

    @Override
    public void onClick(View view) {
        try {
            JoinPoint joinPoint = Factory.makeJP(ajc$tjp_0, this, this, view);
            RepeatClickAspect aspect = RepeatClickAspect.aspectOf();
            aspect.throttleClick(new FileDetailHospitalDepartmentAdapter$8$AjcClosure1(new Object[]{this, view, joinPoint}).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            throw rethrow(throwable);
        }
    }

    // Rethrows a checked throwable without wrapping it
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
