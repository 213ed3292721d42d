/*
 * Opens the maintenance-report form for a tapped visit hospital row, after the tap has passed
 * through RepeatClickAspect's throttle. onClick builds a join point from the static part made in
 * the static block and wraps listener, view and join point in a closure. handleClick runs only
 * when the aspect proceeds with that closure. It then fills a Bundle from the row map and the
 * adapter's agent_id, and navigates through the adapter's activity.
 */
package com.sellevik.p2pscrm.activity.hospitalUpperNum.list.adapter;

import android.os.Bundle;
import android.view.View;

import com.sellevik.p2psbase.click.RepeatClickAspect;
import com.sellevik.p2pswidget.utils.JsonUtils;

import java.util.Map;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class VisitHospitalUpperNumItemClickListener implements View.OnClickListener  {
    @Override
    public void onClick(View v) {
        try {
            JoinPoint point = Factory.makeJP(clickJoinPoint, this, this, v);
            // The array order must match the indices that the closure's run method reads back.
            RepeatClickAspect.aspectOf().throttleClick(new VisitHospitalUpperNumItemClickClosure(new Object[]{this, v, point}).linkClosureAndJoinPoint(69648));
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }
    private static JoinPoint.StaticPart clickJoinPoint = null;
    final VisitHospitalUpperNumListAdapter adapter;
    final Map data;
    static {
        initJoinPoints();
    }

    VisitHospitalUpperNumItemClickListener(VisitHospitalUpperNumListAdapter adapter, Map data) {
        this.adapter = adapter;
        this.data = data;
    }

    private static void initJoinPoints() {
        Factory factory = new Factory("VisitHospitalUpperNumListAdapter.java", VisitHospitalUpperNumItemClickListener.class);
        clickJoinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.sellevik.p2pscrm.activity.hospitalUpperNum.list.adapter.VisitHospitalUpperNumListAdapter$1", "android.view.View", "view", "", "void"), 123);
    }
    static final void handleClick(VisitHospitalUpperNumItemClickListener listener, View v, JoinPoint joinPoint) {
        Bundle bundle = new Bundle();
        // String concatenation turns a missing id into the text "null"; the same key is also sent
        // below as hospital_measure_id through getMapStr.
        bundle.putString("id", "" + listener.data.get("id"));
        // Read from the adapter at tap time, so it reflects the latest three-argument bindData
        // call, or the empty string if there has been none.
        bundle.putString("agent_id", listener.adapter.agent_id);
        bundle.putString("client_id", JsonUtils.getMapStr(listener.data, "client_id"));
        bundle.putString("goods_id", JsonUtils.getMapStr(listener.data, "goods_id"));
        bundle.putString("hospital_measure_id", JsonUtils.getMapStr(listener.data, "id"));
        bundle.putString("title", "填写维护报告");
        // mListActivity is the context given to the adapter's constructor, cast to BaseActivity
        // there.
        listener.adapter.mListActivity.navigateTo("/p2pscrm/activity/hospitalUpperNum/create/AddMaintainReport",bundle);
    }

    // Rethrows any throwable from the aspect unchanged, without declaring it.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

}
