/*
 * Handles a tap that opens a share popup. The click is throttled by RepeatClickAspect, then
 * onClick_aroundBody0 calls PopWindowUtils.showShare on the adapter's activity, using the map's QR
 * code and links, the captured isWriteName and two fixed trailing arguments.
 */
package com.sellevik.p2pscomp.adapter;

import android.view.View;

import com.sellevik.p2psbase.click.RepeatClickAspect;
import com.sellevik.p2pscomp.utils.PopWindowUtils;

import java.util.Map;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class ExecuteVisitAdapter$46 implements View.OnClickListener {
    private static JoinPoint.StaticPart ajc$tjp_0 = null;
    final ExecuteVisitAdapter adapter;
    final String isWriteName;
    final Map map;

    static {
        ajc$preClinit();
    }

    private static void ajc$preClinit() {
        Factory factory = new Factory("ExecuteVisitAdapter.java", ExecuteVisitAdapter$46.class);
        ajc$tjp_0 = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onClick", "com.sellevik.p2pscomp.adapter.ExecuteVisitAdapter$46",
                        "android.view.View", "view", "", "void"), 4564);
    }

    ExecuteVisitAdapter$46(ExecuteVisitAdapter adapter, Map map, String isWriteName) {
        this.adapter = adapter;
        this.map = map;
        this.isWriteName = isWriteName;
    }

    static final void onClick_aroundBody0(ExecuteVisitAdapter$46 listener, View view, JoinPoint joinPoint) {
        // qr_code, preview_url and url are concatenated with "", so an absent key is passed as the
        // text "null"; the last two arguments are always "0" and "".
        PopWindowUtils.showShare(listener.adapter.mExecuteVisitActivity,
                "" + listener.map.get("qr_code"), "" + listener.map.get("preview_url"),
                "" + listener.map.get("url"), listener.isWriteName, "0", "");
    }

    @Override
    public void onClick(View view) {
        try {
            JoinPoint joinPoint = Factory.makeJP(ajc$tjp_0, this, this, view);
            // The array order must match the casts in ExecuteVisitAdapter$46$AjcClosure1.run.
            RepeatClickAspect.aspectOf().throttleClick(new ExecuteVisitAdapter$46$AjcClosure1(new Object[]{this, view, joinPoint}).linkClosureAndJoinPoint(69648));
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    // Rethrows any throwable unchecked.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
