/*
 * Handles clicks on a step's add tile. onClick packs the listener, view and join point into a
 * closure and passes it to RepeatClickAspect.throttleClick. Any click the aspect lets through runs
 * onClick_aroundBody0, which puts the step and its current picks into a bundle and navigates to
 * the approver selection screen.
 */
package com.sellevik.p2pscrm.activity.oa.create.adapter;

import android.os.Bundle;
import android.view.View;

import com.sellevik.p2psbase.click.RepeatClickAspect;
import com.sellevik.p2pswidget.utils.JsonUtils;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

// Click on the "add" head image; the click is routed through RepeatClickAspect to throttle repeated clicks.
class CreateOAFlowApprovalItemAdapter$1 implements View.OnClickListener {
    /**
     * Built once in the static block and reused as the static part of the join point made for each
     * click.
     */
    private static final JoinPoint.StaticPart staticPart;

    final CreateOAFlowApprovalItemAdapter adapter;
    final String finalTitle;
    final String approvalStepId;

    static {
        Factory factory = new Factory("CreateOAFlowApprovalItemAdapter.java", CreateOAFlowApprovalItemAdapter$1.class);
        staticPart = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.sellevik.p2pscrm.activity.oa.create.adapter.CreateOAFlowApprovalItemAdapter$1", "android.view.View", "view", "", "void"), 189);
    }

    CreateOAFlowApprovalItemAdapter$1(CreateOAFlowApprovalItemAdapter adapter, String title, String stepId) {
        this.adapter = adapter;
        this.finalTitle = title;
        this.approvalStepId = stepId;
    }

    /**
     * Reads realStep, position and selectQuarterMap from the adapter at click time, so it reflects
     * the latest bindData. String concatenation turns a missing value into "null".
     */
    static void onClick_aroundBody0(CreateOAFlowApprovalItemAdapter$1 listener, View view, JoinPoint joinPoint) {
        Bundle bundle = new Bundle();
        bundle.putString("title", listener.finalTitle);
        bundle.putString("properties", "" + listener.adapter.realStep.get("properties"));
        bundle.putString("childPosition", "" + listener.adapter.position);
        // The current picks are sent as JSON so the selection screen receives the whole map.
        bundle.putString("selectQuarterMap", JsonUtils.gsonString(listener.adapter.selectQuarterMap));
        bundle.putString("optional_type", "" + listener.adapter.realStep.get("optional_type"));
        bundle.putString("approval_step_id", listener.approvalStepId);
        listener.adapter.mBaseActivity.navigateTo("/p2pscrm/activity/oa/select/SelectApprovalUser", bundle);
    }

    @Override
    public void onClick(View view) {
        try {
            // A new join point is made for each click.
            JoinPoint joinPoint = Factory.makeJP(staticPart, this, this, view);
            RepeatClickAspect.aspectOf().throttleClick(new CreateOAFlowApprovalItemAdapter$1$AjcClosure1((new Object[] {
                    this, view, joinPoint
            })).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            // Whatever the aspect or the body throws propagates unchanged. The throw here is never
            // reached, because rethrow always throws.
            throw rethrow(throwable);
        }
    }

    // Rethrows any throwable unchecked, without wrapping it.
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

}
