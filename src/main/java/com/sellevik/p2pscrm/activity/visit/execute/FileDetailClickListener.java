/*
 * Opens the hospital file detail route from the visit execution screen, passing an id chosen from
 * the visit's data. Clicks go to RepeatClickAspect's throttleClick advice and reach
 * onClick_aroundBody0 through FileDetailClickClosure.
 */
package com.sellevik.p2pscrm.activity.visit.execute;

import android.os.Bundle;
import android.view.View;

import com.sellevik.p2psbase.click.RepeatClickAspect;
import com.sellevik.p2pswidget.utils.JsonUtils;
import com.sellevik.p2pswidget.utils.StringUtil;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class FileDetailClickListener implements android.view.View.OnClickListener {
    final ExecuteVisitActivity activity;
    private static JoinPoint.StaticPart onClickStaticPart = null;


    static {
        preClinit();
    }

    /**
     * The static join point part is built once at class load, so each click only adds the dynamic
     * part.
     */
    private static void preClinit() {
        Factory factory = new Factory("ExecuteVisitActivity.java", FileDetailClickListener.class);
        onClickStaticPart = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.sellevik.p2pscrm.activity.visit.execute.ExecuteVisitActivity$14", "android.view.View", "view", "", "void"), 1043);
    }

    FileDetailClickListener(ExecuteVisitActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        try {
            JoinPoint joinPoint = Factory.makeJP(onClickStaticPart, this, this, v);
            // Array order must match the casts in FileDetailClickClosure.run.
            RepeatClickAspect.aspectOf().throttleClick((new FileDetailClickClosure(new Object[]{this, v, joinPoint})).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            throw rethrow(throwable);
        }

    }

    /**
     * The erased cast lets any Throwable leave onClick unchanged.
     */
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

    final static void onClick_aroundBody0(FileDetailClickListener listener, View v, JoinPoint joinPoint) {
        String cls = JsonUtils.getMapStr(listener.activity.mVisitDetailMap, "cls");
        String doctor_id = JsonUtils.getMapStr(listener.activity.mVisitDetailMap, "doctor_id");
        // Only class 5 visits use doctor_id, and any other cls, null included, uses the activity's
        // client_id. Example: cls "3" with client_id "88" sends "88" whatever doctor_id holds.
        if (!"5".equals(cls)) {
            doctor_id = listener.activity.client_id;
        }
        // An empty id opens nothing; otherwise the id goes under the "data" key.
        if (StringUtil.isNotEmpty(doctor_id)) {
            Bundle bundle = new Bundle();
            bundle.putString("data", doctor_id);
            listener.activity.navigateTo("/p2pscrm/activity/file/detail/hospitalfiledetail", bundle);
        }
    }
}
