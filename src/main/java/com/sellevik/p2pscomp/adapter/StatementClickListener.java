/*
 * Opens the custom-statement screen for a multi-line text field. onClick routes the click through
 * RepeatClickAspect.throttleClick in a StatementClickClosure. onClickBody then fills a Bundle with
 * the adapter's block index and fromIndex, the character type and length captured at bind time,
 * the field id and a fixed event code. It then asks the adapter's activity to navigate to the
 * statement route with that Bundle.
 */
package com.sellevik.p2pscomp.adapter;

import android.os.Bundle;
import android.view.View;

import com.sellevik.p2psbase.click.RepeatClickAspect;
import com.sellevik.p2psbase.contants.EC;
import com.sellevik.p2pswidget.utils.JsonUtils;

import java.util.Map;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class StatementClickListener implements View.OnClickListener {
    final CurrentFormItemAdapter adapter;
    final String characterType;
    final int characterLong;
    /**
     * characterType is only the first comma-separated entry of character_type, and characterLong
     * is 0 when character_long is empty, as computed in the adapter.
     */
    final Map data;

    StatementClickListener(CurrentFormItemAdapter adapter, String characterType, Map data, int characterLong) {
        this.adapter = adapter;
        this.characterType = characterType;
        this.data = data;
        this.characterLong = characterLong;
    }

    static final void onClickBody(StatementClickListener listener, View view, JoinPoint joinPoint) {
        Bundle bundle = new Bundle();
        // The childPosition key carries the adapter's block index, parent_childPosition, not this
        // field's row position.
        bundle.putInt("childPosition", listener.adapter.parent_childPosition);
        bundle.putInt("fromIndex", listener.adapter.fromIndex);
        bundle.putString("character_type", listener.characterType);
        // The field id is read from the captured map at click time, not at bind time.
        bundle.putString("field_id", JsonUtils.getMapStr(listener.data, "id"));
        bundle.putInt("character_long", listener.characterLong);
        bundle.putInt("event_code", EC.CRM.CUSTOM_STATEMENT_CURRENT);
        listener.adapter.mBaseActivity.navigateTo("/p2pscrm/activity/statement/CustomStatement", bundle);
    }

    /**
     * Built once by the static initializer and shared by every instance.
     */
    private static JoinPoint.StaticPart clickJoinPoint = null;

    private static void initJoinPoints() {
        Factory jP = new Factory("CurrentFormItemAdapter.java", StatementClickListener.class);
        clickJoinPoint = jP.makeSJP("method-execution", jP.makeMethodSig("1", "onClick", "com.sellevik.p2pscomp.adapter.CurrentFormItemAdapter$7", "android.view.View", "view", "", "void"), 469);
    }

    static {
        initJoinPoints();
    }

    @Override
    public void onClick(final View view) {
        try {
            JoinPoint joinPoint = Factory.makeJP(clickJoinPoint, this, this, view);
            RepeatClickAspect repeatClickAspect  = RepeatClickAspect.aspectOf();
            Object[] state = {this, view, joinPoint};
            // 经 RepeatClickAspect 防重复点击后再执行 onClickBody
            repeatClickAspect.throttleClick(new StatementClickClosure(state).linkClosureAndJoinPoint(69648));
        } catch (Throwable th) {
            throw rethrow(th);
        }
    }

    /**
     * The unchecked cast lets onClick rethrow any Throwable from the aspect unchanged, without
     * wrapping it or declaring it.
     */
    private static <T extends Throwable> RuntimeException rethrow(Throwable th) throws T {
        throw (T) th;
    }
}
