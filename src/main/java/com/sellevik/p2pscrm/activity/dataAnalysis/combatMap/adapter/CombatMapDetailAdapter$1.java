/*
 * Click listener for a detail row that opens the second-level combat map detail screen. onClick
 * does not navigate by itself. It builds an AspectJ join point, packs itself, the view and that
 * join point into an array, and passes a closure over that array to
 * RepeatClickAspect.throttleClick. The navigation in onClick_aroundBody0 runs only when that
 * closure's run is called. The template and content ids are read from the adapter at click time,
 * while the link id is fixed when the listener is built.
 */
package com.sellevik.p2pscrm.activity.dataAnalysis.combatMap.adapter;

import android.os.Bundle;
import android.view.View;

import com.sellevik.p2psbase.click.RepeatClickAspect;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class CombatMapDetailAdapter$1 implements View.OnClickListener {
        /**
         * Static description of onClick's execution, built once by the static initializer and
         * reused for every click's join point.
         */
        private static org.aspectj.lang.JoinPoint.StaticPart ajc$tjp_0;

        static {
            // Must run before any onClick, because makeJP reads ajc$tjp_0.
            ajc$preClinit();
        }

        private static void ajc$preClinit() {
            Factory factory = new Factory("CombatMapDetailAdapter.java",
                CombatMapDetailAdapter$1.class);
            ajc$tjp_0 = factory.makeSJP("method-execution", factory.makeMethodSig("1",
                "onClick", "com.sellevik.p2pscrm.activity.dataAnalysis.combatMap.adapter.CombatMapDetailAdapter$1", "android.view.View", "view", "", "void"),
                76);
        }


        final CombatMapDetailAdapter adapter;
        final String battleMapTemplateLinkId;

        CombatMapDetailAdapter$1(CombatMapDetailAdapter adapter, String battleMapTemplateLinkId)
        {
          this.adapter = adapter;
          this.battleMapTemplateLinkId = battleMapTemplateLinkId;
        }
        @Override
        public void onClick(View view) {
            try {
                JoinPoint joinPoint = Factory.makeJP(ajc$tjp_0, this, this, view);

                RepeatClickAspect aspect = RepeatClickAspect.aspectOf();

                // Order matters: the closure's run casts state[0], state[1] and state[2] to the
                // listener, the View and the JoinPoint.
                Object[] args = { this, view, joinPoint };

                aspect.throttleClick(new CombatMapDetailAdapter$1$AjcClosure1(args).linkClosureAndJoinPoint(69648));
            } catch (Throwable thrown) {
                // Any throwable, checked or unchecked, leaves onClick as it is, without being
                // wrapped.
                throw rethrow(thrown);
            }
        }

        static final void onClick_aroundBody0(CombatMapDetailAdapter$1 listener, View view, JoinPoint joinPoint)
        {
          Bundle bundle = new Bundle();
          // These ids are read when the row is clicked, not when it is bound, so a later
          // setBattle_map_template_id call changes what earlier rows send. An unset id is put into
          // the bundle as null.
          bundle.putString("battle_map_template_id", listener.adapter.battle_map_template_id);
          bundle.putString("battle_map_content_id", listener.adapter.battle_map_content_id);
          // This is the link id of the row this listener was created for.
          bundle.putString("battle_map_template_link_id", listener.battleMapTemplateLinkId);
          listener.adapter.mCombatMapDetailActivity.navigateTo("/p2pscrm/activity/dataAnalysis/combatMap/CombatMapDetail2", bundle);
        }

        // Rethrows any throwable without declaring it.
        @SuppressWarnings("unchecked")
        private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
            throw (T) thrown;
        }
      }
