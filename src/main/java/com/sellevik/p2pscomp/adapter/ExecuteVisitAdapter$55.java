/*
 * Click listener that opens the self-report list screen for the adapter's current visit. It reads
 * the task id, client name and client id from the adapter's visit detail map and the template id
 * from its own field map. It then navigates through the adapter's activity. onClick wraps the work
 * in ExecuteVisitAdapter$55$AjcClosure1 and hands it to RepeatClickAspect.throttleClick, so
 * onClick_aroundBody0 runs only through that closure.
 */
package com.sellevik.p2pscomp.adapter;

import android.os.Bundle;
import android.view.View;

import com.sellevik.p2psbase.click.RepeatClickAspect;
import com.sellevik.p2pswidget.utils.JsonUtils;
import com.sellevik.p2pswidget.utils.StringUtil;

import java.util.Map;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

/**
 * 跳转自评表单</br>
 */
class ExecuteVisitAdapter$55 implements View.OnClickListener {
    private static JoinPoint.StaticPart ajc$tjp_0 = null;
    final ExecuteVisitAdapter adapter;
    final Map field;

    static {
        ajc$preClinit();
    }

    ExecuteVisitAdapter$55(ExecuteVisitAdapter adapter, Map field) {
        this.adapter = adapter;
        this.field = field;
    }

    private static void ajc$preClinit() {
        Factory factory = new Factory("ExecuteVisitAdapter.java", ExecuteVisitAdapter$55.class);
        ajc$tjp_0 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.sellevik.p2pscomp.adapter.ExecuteVisitAdapter$55", "android.view.View", "view", "", "void"), 5493);
    }

    static final void onClick_aroundBody0(ExecuteVisitAdapter$55 listener, View view, JoinPoint joinPoint) {
        Bundle bundle = new Bundle();
        // The visit detail map is read when the click is handled, not at construction, so the
        // bundle reflects the adapter's map as it is at that moment.
        bundle.putString("task_id", JsonUtils.getMapStr(listener.adapter.mVisitDetailMap, "id"));
        bundle.putString("task_client_name", JsonUtils.getMapStr(listener.adapter.mVisitDetailMap, "client_name"));
        bundle.putString("task_client_id", JsonUtils.getMapStr(listener.adapter.mVisitDetailMap, "client_id"));
        // Tags the request with the screen it comes from.
        bundle.putString("from", "exec_visit");
        // Stored as an int after parsing, unlike the other task values, which go in as strings.
        bundle.putInt("template_id", StringUtil.parseInt(JsonUtils.getMapStr(listener.field, "report_template_id")));
        listener.adapter.mExecuteVisitActivity.navigateTo("/p2pscrm/activity/salesSelfReport/list/SalesSelfReportList", bundle);
    }

    @Override
    public void onClick(View view) {
        try {
            JoinPoint joinPoint = Factory.makeJP(ajc$tjp_0, this, this, view);
            RepeatClickAspect repeatClickAspect = RepeatClickAspect.aspectOf();
            // The index order must match the casts in ExecuteVisitAdapter$55$AjcClosure1.run:
            // listener at 0, view at 1, join point at 2.
            Object[] state = new Object[]{this, view, joinPoint};
            repeatClickAspect.throttleClick(new ExecuteVisitAdapter$55$AjcClosure1(state).linkClosureAndJoinPoint(69648));
        }
        catch (Throwable throwable) {
            // Rethrown without wrapping, checked exceptions included.
            throw rethrow(throwable);
        }
    }

    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
