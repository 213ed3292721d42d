package com.sellevik.p2pscrm.fragment.file.detail.detail.adapter;

import android.view.View;

import com.sellevik.p2psbase.click.RepeatClickAspect;

import java.util.Map;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

/**
 * "Next level" click for a third-level node. The level map it sends has the root and both
 * ancestors.
 */
class FileDetailHospitalDepartmentAdapter$4 implements View.OnClickListener {
    private static JoinPoint.StaticPart ajc$tjp_0 = null;
    final FileDetailHospitalDepartmentAdapter this$0;
    final Map val$childMap;
    final Map val$childMap_3;
    final int val$childPosition;
    final String val$levelName;
    final String val$levelName2;
    final String val$levelName_3;

    static {
        preClinit();
    }

    private static void preClinit() {
        Factory factory = new Factory("FileDetailHospitalDepartmentAdapter.java", FileDetailHospitalDepartmentAdapter$4.class);
        ajc$tjp_0 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.sellevik.p2pscrm.fragment.file.detail.detail.adapter.FileDetailHospitalDepartmentAdapter$4", "android.view.View", "view", "", "void"), 215);
    }

    FileDetailHospitalDepartmentAdapter$4(FileDetailHospitalDepartmentAdapter fileDetailHospitalDepartmentAdapter, String levelName, String levelName2, Map childMap, String levelName3, Map childMap3, int childPosition) {
        this.this$0 = fileDetailHospitalDepartmentAdapter;
        this.val$levelName = levelName;
        this.val$levelName2 = levelName2;
        this.val$childMap = childMap;
        this.val$levelName_3 = levelName3;
        this.val$childMap_3 = childMap3;
        this.val$childPosition = childPosition;
    }

    static final void onClick_aroundBody0(FileDetailHospitalDepartmentAdapter$4 fileDetailHospitalDepartmentAdapter$4, View view, JoinPoint joinPoint) {
        if (fileDetailHospitalDepartmentAdapter$4.this$0.mOnItemClickListener != null) {
            // Adds to the shared levelNameMap, which keeps keys from earlier clicks. Duplicate
            // names overwrite each other.
            fileDetailHospitalDepartmentAdapter$4.this$0.levelNameMap.put(fileDetailHospitalDepartmentAdapter$4.val$levelName, fileDetailHospitalDepartmentAdapter$4.this$0.department);
            fileDetailHospitalDepartmentAdapter$4.this$0.levelNameMap.put(fileDetailHospitalDepartmentAdapter$4.val$levelName2, fileDetailHospitalDepartmentAdapter$4.val$childMap);
            fileDetailHospitalDepartmentAdapter$4.this$0.levelNameMap.put(fileDetailHospitalDepartmentAdapter$4.val$levelName_3, fileDetailHospitalDepartmentAdapter$4.val$childMap_3);
            // The clicked node in the bound data is changed so it now holds the shared level map.
            fileDetailHospitalDepartmentAdapter$4.val$childMap_3.put("levelName", fileDetailHospitalDepartmentAdapter$4.this$0.levelNameMap);
            // Passes childPosition - 1, which is -1 for the tree row.
            fileDetailHospitalDepartmentAdapter$4.this$0.mOnItemClickListener.onItemClick(view, fileDetailHospitalDepartmentAdapter$4.val$childPosition - 1, fileDetailHospitalDepartmentAdapter$4.val$childMap_3);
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
