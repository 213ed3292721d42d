package com.sellevik.p2pscomp.adapter;

import android.view.View;

import com.sellevik.p2psbase.click.RepeatClickAspect;
import com.sellevik.p2pscomp.utils.PopWindowUtils;

import java.util.Map;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

/**
 * Click handler that opens the share popup for this field's QR code and links.
 */
class ExecuteVisitAdapter$46 implements View.OnClickListener {
    private static JoinPoint.StaticPart ajc$tjp_0 = null;
    final /* synthetic */ ExecuteVisitAdapter this$0;
    final /* synthetic */ String val$isWriteName;
    final /* synthetic */ Map val$map;

    static {
        ajc$preClinit();
    }

    private static void ajc$preClinit() {
        Factory factory = new Factory("ExecuteVisitAdapter.java", ExecuteVisitAdapter$46.class);
        ajc$tjp_0 = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onClick", "com.sellevik.p2pscomp.adapter.ExecuteVisitAdapter$46",
                        "android.view.View", "view", "", "void"), 4564);
    }

    ExecuteVisitAdapter$46(ExecuteVisitAdapter executeVisitAdapter, Map map, String str) {
        this.this$0 = executeVisitAdapter;
        this.val$map = map;
        this.val$isWriteName = str;
    }

    /**
     * Missing map values reach the popup as the text "null".
     */
    static final void onClick_aroundBody0(ExecuteVisitAdapter$46 executeVisitAdapter$46, View view, JoinPoint joinPoint) {
        PopWindowUtils.showShare(executeVisitAdapter$46.this$0.mExecuteVisitActivity,
                "" + executeVisitAdapter$46.val$map.get("qr_code"), "" + executeVisitAdapter$46.val$map.get("preview_url"),
                "" + executeVisitAdapter$46.val$map.get("url"), executeVisitAdapter$46.val$isWriteName, "0", "");
    }

    @Override
    public void onClick(View view) {
        try {
            JoinPoint joinPoint = Factory.makeJP(ajc$tjp_0, this, this, view);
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
