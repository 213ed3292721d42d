/*
 * Click listener for a whole list row that opens the combat map detail screen for that row's
 * content id. The click goes through RepeatClickAspect.throttleClick inside a closure, and the
 * navigation itself sits in onClick_aroundBody0, which runs only when that closure's run is
 * called. The template id is read from the adapter at click time, while the content id is fixed
 * when the listener is built.
 */
package com.sellevik.p2pscrm.activity.dataAnalysis.combatMap.adapter;

import android.os.Bundle;
import android.view.View;

import com.sellevik.p2psbase.click.RepeatClickAspect;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class CombatMapListAdapter$1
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
        Factory factory = new Factory("CombatMapListAdapter.java", CombatMapListAdapter$1.class);
        ajc$tjp_0 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.sellevik.p2pscrm.activity.dataAnalysis.combatMap.adapter.CombatMapListAdapter$1", "android.view.View", "view", "", "void"), 126);
     }


    final CombatMapListAdapter adapter;
    final String battleMapContentId;

    CombatMapListAdapter$1(CombatMapListAdapter adapter, String battleMapContentId)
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

            aspect.throttleClick(new CombatMapListAdapter$1$AjcClosure1(args).linkClosureAndJoinPoint(69648));
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    static final void onClick_aroundBody0(CombatMapListAdapter$1 listener, View view, JoinPoint joinPoint)
    {
        Bundle bundle = new Bundle();
        // This is read at click time, so it reflects the latest setBattle_map_template_id call, or
        // null if that was never called.
        bundle.putString("battle_map_template_id", listener.adapter.battle_map_template_id);
        bundle.putString("battle_map_content_id", listener.battleMapContentId);
        // The navigation goes through the list activity that was captured by the adapter's
        // constructor.
        listener.adapter.mCombatMapListActivity.navigateTo("/p2pscrm/activity/dataAnalysis/combatMap/CombatMapDetail", bundle);
    }

    // Rethrows any throwable without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
