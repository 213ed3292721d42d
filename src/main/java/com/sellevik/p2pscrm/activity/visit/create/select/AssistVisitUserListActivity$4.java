/*
 * Click listener for the filter button on the assist-user list. onClick wraps the click body in a
 * join point and a closure and hands it to RepeatClickAspect.throttleClick, which decides whether
 * onClick_aroundBody0 runs. The body copies the activity's functionMap and screenValue into
 * allData, picks a department scene type, and opens the filter screen with event code
 * ASSIST_LSIT_FILTER. The activity later receives that event code in receiveEvent. The static
 * initializer must build the join-point static part before any click can use it.
 */
package com.sellevik.p2pscrm.activity.visit.create.select;

import android.os.Bundle;
import android.view.View;

import com.sellevik.p2psbase.click.RepeatClickAspect;
import com.sellevik.p2psbase.contants.EC;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class AssistVisitUserListActivity$4 implements View.OnClickListener {
    final AssistVisitUserListActivity activity;

    static {
        ajc$preClinit();
    }

    private static void ajc$preClinit(){
        Factory factory = new Factory("AssistVisitUserListActivity.java",AssistVisitUserListActivity$4.class);
        // Describes the execution of onClick(View) so the aspect sees a method-execution join
        // point with this signature.
        onClickJoinPoint=factory.makeSJP("method-execution",factory.makeMethodSig("1","onClick","com.sellevik.p2pscrm.activity.visit.create.select.AssistVisitUserListActivity$4","android.view.View","view","","void"),171);
    }

    static final void onClick_aroundBody0(AssistVisitUserListActivity$4 listener,View view,JoinPoint joinPoint){
        listener.activity.functionMap.put("isNeedDepartment", false);
        listener.activity.allData.put("functionMap", listener.activity.functionMap);
        listener.activity.allData.put("screenValue", listener.activity.screenValue);
        // When mFrom is "visit" the scene type is "43-task". Any other value, including the
        // default "", gives "43-activity".
        listener.activity.allData.put("department_scene_type","visit".equals(listener.activity.mFrom)?"43-task":"43-activity");
        Bundle bundle = new Bundle();
        bundle.putSerializable("allData", listener.activity.allData);
        bundle.putInt("event_code", EC.CRM.ASSIST_LSIT_FILTER);
        listener.activity.navigateTo("/p2psbase/filter/filter",bundle);
    }

    AssistVisitUserListActivity$4(AssistVisitUserListActivity activity) {
        this.activity = activity;
    }

    // 由静态块中的 ajc$preClinit() 赋值
    private static JoinPoint.StaticPart onClickJoinPoint;

    @Override
    public void onClick(View view){
        try{
            JoinPoint joinPoint = Factory.makeJP(onClickJoinPoint,this,this, view);
            RepeatClickAspect aspect = RepeatClickAspect.aspectOf();
            // The order here fixes the state indices that AjcClosure1.run reads.
            Object[] args = new Object[]{this, view, joinPoint};
            aspect.throttleClick(new AssistVisitUserListActivity$4$AjcClosure1(args).linkClosureAndJoinPoint(69648));
        }catch (Throwable throwable){
            throw rethrow(throwable);
        }
    }

    /**
     * The erased generic cast lets a checked Throwable leave onClick unchanged, without wrapping
     * it, even though onClick declares no checked exceptions.
     */
    private static <T extends Throwable> RuntimeException rethrow(final Throwable throwable) throws T {
        throw (T) throwable;
    }

}
