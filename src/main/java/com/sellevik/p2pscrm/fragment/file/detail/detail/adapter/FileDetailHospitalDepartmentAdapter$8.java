package com.sellevik.p2pscrm.fragment.file.detail.detail.adapter;

import android.view.View;

import com.sellevik.p2psbase.click.RepeatClickAspect;

import java.util.Map;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

/**
 * "Next level" click for a fifth-level (deepest) node. It records all five level names against
 * their nodes.
 */
class FileDetailHospitalDepartmentAdapter$8 implements View.OnClickListener {
    private static JoinPoint.StaticPart ajc$tjp_0 = null;
    final FileDetailHospitalDepartmentAdapter this$0;
    final Map val$childMap;
    final Map val$childMap_3;
    final Map val$childMap_4;
    final Map val$childMap_5;
    final int val$childPosition;
    final String val$levelName;
    final String val$levelName2;
    final String val$levelName_3;
    final String val$levelName_4;
    final String val$levelName_5;

    static {
        preClinit();
    }

    private static void preClinit() {
        Factory factory = new Factory("FileDetailHospitalDepartmentAdapter.java", FileDetailHospitalDepartmentAdapter$8.class);
        ajc$tjp_0 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.sellevik.p2pscrm.fragment.file.detail.detail.adapter.FileDetailHospitalDepartmentAdapter$8", "android.view.View", "view", "", "void"), 338);
    }

    FileDetailHospitalDepartmentAdapter$8(FileDetailHospitalDepartmentAdapter fileDetailHospitalDepartmentAdapter, String levelName, String levelName2, Map childMap, String levelName3, Map childMap3, String levelName4, Map childMap4, String levelName5, Map childMap5, int childPosition) {
        this.this$0 = fileDetailHospitalDepartmentAdapter;
        this.val$levelName = levelName;
        this.val$levelName2 = levelName2;
        this.val$childMap = childMap;
        this.val$levelName_3 = levelName3;
        this.val$childMap_3 = childMap3;
        this.val$levelName_4 = levelName4;
        this.val$childMap_4 = childMap4;
        this.val$levelName_5 = levelName5;
        this.val$childMap_5 = childMap5;
        this.val$childPosition = childPosition;
    }

    static final void onClick_aroundBody0(FileDetailHospitalDepartmentAdapter$8 fileDetailHospitalDepartmentAdapter$8, View view, JoinPoint joinPoint) {
        if (fileDetailHospitalDepartmentAdapter$8.this$0.mOnItemClickListener != null) {
            // The root name maps to the adapter's current department. Because levelNameMap is
            // shared and never cleared, it keeps every name from earlier clicks, and duplicate
            // names overwrite each other.
            fileDetailHospitalDepartmentAdapter$8.this$0.levelNameMap.put(fileDetailHospitalDepartmentAdapter$8.val$levelName, fileDetailHospitalDepartmentAdapter$8.this$0.department);
            fileDetailHospitalDepartmentAdapter$8.this$0.levelNameMap.put(fileDetailHospitalDepartmentAdapter$8.val$levelName2, fileDetailHospitalDepartmentAdapter$8.val$childMap);
            fileDetailHospitalDepartmentAdapter$8.this$0.levelNameMap.put(fileDetailHospitalDepartmentAdapter$8.val$levelName_3, fileDetailHospitalDepartmentAdapter$8.val$childMap_3);
            fileDetailHospitalDepartmentAdapter$8.this$0.levelNameMap.put(fileDetailHospitalDepartmentAdapter$8.val$levelName_4, fileDetailHospitalDepartmentAdapter$8.val$childMap_4);
            fileDetailHospitalDepartmentAdapter$8.this$0.levelNameMap.put(fileDetailHospitalDepartmentAdapter$8.val$levelName_5, fileDetailHospitalDepartmentAdapter$8.val$childMap_5);
            // The clicked node in the bound data now holds the shared map, and that map holds the
            // node, so each refers to the other.
            fileDetailHospitalDepartmentAdapter$8.val$childMap_5.put("levelName", fileDetailHospitalDepartmentAdapter$8.this$0.levelNameMap);
            // The listener gets childPosition - 1, which is -1 for the tree row.
            fileDetailHospitalDepartmentAdapter$8.this$0.mOnItemClickListener.onItemClick(view, fileDetailHospitalDepartmentAdapter$8.val$childPosition - 1, fileDetailHospitalDepartmentAdapter$8.val$childMap_5);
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
