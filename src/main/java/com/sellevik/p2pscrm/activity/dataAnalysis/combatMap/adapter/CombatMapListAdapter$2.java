/*
 * Click listener for a row's follow-type-2 button. It goes through RepeatClickAspect the same way
 * as the row listener. Instead of navigating, it hands a bundle with follow_type "2" and the row's
 * content id to the adapter's follow-type listener, if one is set.
 */
package com.sellevik.p2pscrm.activity.dataAnalysis.combatMap.adapter;

import android.os.Bundle;
import android.view.View;

import com.sellevik.p2psbase.click.RepeatClickAspect;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class CombatMapListAdapter$2
        implements View.OnClickListener
{
    private static org.aspectj.lang.JoinPoint.StaticPart ajc$tjp_0;

    static
    {
        // Must run before any onClick, because makeJP reads ajc$tjp_0.
        ajc$preClinit();
    }

    private static void ajc$preClinit()
    {
        Factory factory = new Factory("CombatMapListAdapter.java", CombatMapListAdapter$2.class);
        ajc$tjp_0 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.sellevik.p2pscrm.activity.dataAnalysis.combatMap.adapter.CombatMapListAdapter$2", "android.view.View", "view", "", "void"), 135);
    }


    final CombatMapListAdapter adapter;
    final String battleMapContentId;

    CombatMapListAdapter$2(CombatMapListAdapter adapter, String battleMapContentId)
    {
        this.adapter = adapter;
        this.battleMapContentId = battleMapContentId;
    }
    @Override
    public void onClick(View view) {
        try {
            JoinPoint joinPoint = Factory.makeJP(ajc$tjp_0, this, this, view);



            RepeatClickAspect aspect = RepeatClickAspect.aspectOf();



            // The closure's run relies on this order: listener, then view, then join point.
            Object[] args = { this, view, joinPoint };



            aspect.throttleClick(new CombatMapListAdapter$2$AjcClosure1(args).linkClosureAndJoinPoint(69648));
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }



    static final void onClick_aroundBody0(CombatMapListAdapter$2 listener, View view, JoinPoint joinPoint)
    {
        // The listener is read at click time. If none was set through
        // setOnFollowTypeClickListener, the click does nothing.
        if (listener.adapter.mOnItemClickListener != null) {
            Bundle bundle = new Bundle();
            bundle.putString("follow_type", "2");
            bundle.putString("battle_map_content_id", listener.battleMapContentId);

            // No view is passed and the position is always 0, so the receiver must take the
            // content id from the bundle.
            listener.adapter.mOnItemClickListener.onItemClick(null, 0, bundle);
        }
    }

    // Rethrows any throwable without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
