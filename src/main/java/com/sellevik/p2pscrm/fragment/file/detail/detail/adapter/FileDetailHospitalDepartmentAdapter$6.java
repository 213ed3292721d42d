package com.sellevik.p2pscrm.fragment.file.detail.detail.adapter;

import android.view.View;

import com.sellevik.p2psbase.click.RepeatClickAspect;

import java.util.Map;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

/**
 * "Next level" click for a fourth-level node. It sends the node with the names of the root and
 * three ancestor levels.
 */
class FileDetailHospitalDepartmentAdapter$6 implements View.OnClickListener {
    private static JoinPoint.StaticPart ajc$tjp_0 = null;
    final FileDetailHospitalDepartmentAdapter this$0;
    final Map val$childMap;
    final Map val$childMap_3;
    final Map val$childMap_4;
    final int val$childPosition;
    final String val$levelName;
    final String val$levelName2;
    final String val$levelName_3;
    final String val$levelName_4;

    static {
        preClinit();
    }

    private static void preClinit() {
        Factory factory = new Factory("FileDetailHospitalDepartmentAdapter.java", FileDetailHospitalDepartmentAdapter$6.class);
        ajc$tjp_0 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.sellevik.p2pscrm.fragment.file.detail.detail.adapter.FileDetailHospitalDepartmentAdapter$6", "android.view.View", "view", "", "void"), 276);
    }

    FileDetailHospitalDepartmentAdapter$6(FileDetailHospitalDepartmentAdapter fileDetailHospitalDepartmentAdapter, String levelName, String levelName2, Map childMap, String levelName3, Map childMap3, String levelName4, Map childMap4, int childPosition) {
        this.this$0 = fileDetailHospitalDepartmentAdapter;
        this.val$levelName = levelName;
        this.val$levelName2 = levelName2;
        this.val$childMap = childMap;
        this.val$levelName_3 = levelName3;
        this.val$childMap_3 = childMap3;
        this.val$levelName_4 = levelName4;
        this.val$childMap_4 = childMap4;
        this.val$childPosition = childPosition;
    }

    static final void onClick_aroundBody0(FileDetailHospitalDepartmentAdapter$6 fileDetailHospitalDepartmentAdapter$6, View view, JoinPoint joinPoint) {
        if (fileDetailHospitalDepartmentAdapter$6.this$0.mOnItemClickListener != null) {
            // levelNameMap is shared and never cleared, so keys from an earlier, deeper click stay
            // in the map sent here. A later level with a duplicate name replaces an earlier one.
            fileDetailHospitalDepartmentAdapter$6.this$0.levelNameMap.put(fileDetailHospitalDepartmentAdapter$6.val$levelName, fileDetailHospitalDepartmentAdapter$6.this$0.department);
            fileDetailHospitalDepartmentAdapter$6.this$0.levelNameMap.put(fileDetailHospitalDepartmentAdapter$6.val$levelName2, fileDetailHospitalDepartmentAdapter$6.val$childMap);
            fileDetailHospitalDepartmentAdapter$6.this$0.levelNameMap.put(fileDetailHospitalDepartmentAdapter$6.val$levelName_3, fileDetailHospitalDepartmentAdapter$6.val$childMap_3);
            fileDetailHospitalDepartmentAdapter$6.this$0.levelNameMap.put(fileDetailHospitalDepartmentAdapter$6.val$levelName_4, fileDetailHospitalDepartmentAdapter$6.val$childMap_4);
            // This writes the shared map into the clicked node of the bound data.
            fileDetailHospitalDepartmentAdapter$6.val$childMap_4.put("levelName", fileDetailHospitalDepartmentAdapter$6.this$0.levelNameMap);
            // Position is childPosition - 1 (-1 for the tree row). Nothing happens while
            // mOnItemClickListener is null.
            fileDetailHospitalDepartmentAdapter$6.this$0.mOnItemClickListener.onItemClick(view, fileDetailHospitalDepartmentAdapter$6.val$childPosition - 1, fileDetailHospitalDepartmentAdapter$6.val$childMap_4);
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
