/*
 * Handles a tap on a multi-line row's custom statement link. onClick creates a join point and
 * gives a StatementClickClosure to RepeatClickAspect, and from onClick the body is reached only
 * through that closure. The body opens the custom statement screen with this row's position,
 * character type, length limit and the CUSTOM_STATEMENT_2 code that
 * SecondaryFormActivity.receiveEvent listens for.
 */
package com.sellevik.p2pscrm.activity.visit.execute.widget;

import android.os.Bundle;
import android.view.View;

import com.sellevik.p2psbase.click.RepeatClickAspect;
import com.sellevik.p2psbase.contants.EC;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class StatementClickListener implements View.OnClickListener {
    final SecondaryFormActivity activity;
    final int childPosition;
    final String characterType;
    final int characterLong;
    /**
     * Built once at class load and combined on each click with this listener and the view.
     */
    private static JoinPoint.StaticPart ajc$tjp_0;

    static {
        ajc$preClinit();
    }
    StatementClickListener(SecondaryFormActivity activity, int childPosition, String characterType, int characterLong) {
        this.activity = activity;
        this.childPosition = childPosition;
        this.characterType = characterType;
        this.characterLong = characterLong;
    }

    static final void _onClick_aroundBody0(StatementClickListener listener, View view, JoinPoint joinPoint) {

        Bundle b = new Bundle();
        b.putInt("childPosition", listener.childPosition);
        b.putString("character_type", listener.characterType);
        // characterLong is the limit applied to the row; it is 0 when character_long was empty.
        b.putInt("character_long", listener.characterLong);
        b.putInt("event_code", EC.CRM.CUSTOM_STATEMENT_2);

        listener.activity.navigateTo("/p2pscrm/activity/statement/CustomStatement", b);

    }

    @Override
    public void onClick(View v) {
        try {
            JoinPoint thisJoinPoint = Factory.makeJP(ajc$tjp_0, this, this, v);
            RepeatClickAspect aspectOf = RepeatClickAspect.aspectOf();
            // The order must match the casts in StatementClickClosure.run.
            Object[] args = {this, v, thisJoinPoint};
            // 经防重复点击切面执行点击逻辑
            aspectOf.throttleClick(new StatementClickClosure(args).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            throw rethrow(throwable);
        }

    }

    /**
     * Rethrows unchanged. The erased cast lets checked exceptions leave onClick undeclared and
     * unwrapped.
     */
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

    private static void ajc$preClinit() { Factory factory = new Factory("SecondaryFormActivity.java", StatementClickListener.class);  ajc$tjp_0 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.sellevik.p2pscrm.activity.visit.execute.widget.SecondaryFormActivity$3", "android.view.View", "view", "", "void"), 295); }

}
