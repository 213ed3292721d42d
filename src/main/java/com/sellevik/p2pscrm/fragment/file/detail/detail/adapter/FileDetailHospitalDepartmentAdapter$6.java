/*
 * A click listener for a fourth-level row that reports the node and its four-step path to
 * mOnItemClickListener. The body fills the adapter's shared levelNameMap from the top down: the
 * top name maps to the department map, then each lower name maps to the map of its level, ending
 * with this row's map. It stores levelNameMap in this row's map under "levelName" and passes that
 * map to the callback. Nothing happens without a callback. onClick runs the body only through
 * RepeatClickAspect.throttleClick and the closure class.
 */
package com.sellevik.p2pscrm.fragment.file.detail.detail.adapter;

import android.view.View;

import com.sellevik.p2psbase.click.RepeatClickAspect;

import java.util.Map;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class FileDetailHospitalDepartmentAdapter$6 implements View.OnClickListener {
    private static JoinPoint.StaticPart ajc$tjp_0 = null;
    final FileDetailHospitalDepartmentAdapter adapter;
    /**
     * The second-level ancestor map, stored under levelName2.
     */
    final Map childMap;
    /**
     * The third-level ancestor map, stored under levelName_3.
     */
    final Map childMap_3;
    /**
     * This row's own map, which becomes the callback payload.
     */
    final Map childMap_4;
    final int childPosition;
    final String levelName;
    final String levelName2;
    final String levelName_3;
    /**
     * This row's name; the adapter passes level3Name, and it is paired with childMap_4.
     */
    final String levelName_4;

    static {
        preClinit();
    }

    private static void preClinit() {
        Factory factory = new Factory("FileDetailHospitalDepartmentAdapter.java", FileDetailHospitalDepartmentAdapter$6.class);
        ajc$tjp_0 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.sellevik.p2pscrm.fragment.file.detail.detail.adapter.FileDetailHospitalDepartmentAdapter$6", "android.view.View", "view", "", "void"), 276);
    }

    FileDetailHospitalDepartmentAdapter$6(FileDetailHospitalDepartmentAdapter adapter, String levelName, String levelName2, Map childMap, String levelName_3, Map childMap_3, String levelName_4, Map childMap_4, int childPosition) {
        this.adapter = adapter;
        this.levelName = levelName;
        this.levelName2 = levelName2;
        this.childMap = childMap;
        this.levelName_3 = levelName_3;
        this.childMap_3 = childMap_3;
        this.levelName_4 = levelName_4;
        this.childMap_4 = childMap_4;
        this.childPosition = childPosition;
    }

    static final void onClick_aroundBody0(FileDetailHospitalDepartmentAdapter$6 listener, View view, JoinPoint joinPoint) {
        if (listener.adapter.mOnItemClickListener != null) {
            // levelNameMap is shared across clicks and not reset, so keys from an earlier
            // fifth-level click can sit next to this four-step path.
            listener.adapter.levelNameMap.put(listener.levelName, listener.adapter.department);
            listener.adapter.levelNameMap.put(listener.levelName2, listener.childMap);
            listener.adapter.levelNameMap.put(listener.levelName_3, listener.childMap_3);
            listener.adapter.levelNameMap.put(listener.levelName_4, listener.childMap_4);
            // After this put, the payload and levelNameMap each hold the other as a value, since
            // levelNameMap already holds childMap_4.
            listener.childMap_4.put("levelName", listener.adapter.levelNameMap);
            // For a tree row the captured childPosition is 0, giving -1 here.
            listener.adapter.mOnItemClickListener.onItemClick(view, listener.childPosition - 1, listener.childMap_4);
        }
    }

    @Override
    public void onClick(View view) {
        try {
            JoinPoint joinPoint = Factory.makeJP(ajc$tjp_0, this, this, view);
            RepeatClickAspect aspect = RepeatClickAspect.aspectOf();
            aspect.throttleClick(new FileDetailHospitalDepartmentAdapter$6$AjcClosure1(new Object[]{this, view, joinPoint}).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            throw rethrow(throwable);
        }
    }

    // Rethrows a checked throwable without wrapping it
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
