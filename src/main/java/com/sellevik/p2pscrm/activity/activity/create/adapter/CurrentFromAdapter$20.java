/*
 * Asks for the location permission for the screen hosting a CurrentFromAdapter when its view is
 * clicked. onClick builds a join point from ajc$tjp_0, wraps it with this listener and the view in
 * an AjcClosure1, and passes that to RepeatClickAspect.throttleClick. onClick_aroundBody0 runs
 * only when that advice proceeds. It calls PermissionUtil.checkPermissions with a prompt image,
 * the permission_localtion text, and a CurrentFromAdapter$20$1 that supplies the denial message.
 */
package com.sellevik.p2pscrm.activity.activity.create.adapter;

import android.view.View;

import com.sellevik.p2psbase.click.RepeatClickAspect;
import com.sellevik.p2psbase.utils.PermissionUtil;
import com.sellevik.p2pscrm.R;
import com.sellevik.p2pswidget.utils.ResUtils;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class CurrentFromAdapter$20 implements View.OnClickListener {
    private static JoinPoint.StaticPart ajc$tjp_0 = null;
    final CurrentFromAdapter adapter;

    CurrentFromAdapter$20(final CurrentFromAdapter adapter) {
        super();
        this.adapter= adapter;
    }

    @Override
    public void onClick(final View view) {
        try {
            final JoinPoint joinPoint = Factory.makeJP(CurrentFromAdapter$20.ajc$tjp_0, this, this, view);
            RepeatClickAspect.aspectOf().throttleClick(new CurrentFromAdapter$20$AjcClosure1(new Object[] { this, view, joinPoint }).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            // rethrow$ never returns, so any throwable from the advice, checked or not, leaves
            // onClick unwrapped and the outer throw is never reached.
            throw rethrow$(throwable);
        }
    }

    static final void onClick_aroundBody0(final CurrentFromAdapter$20 listener, final View view, final JoinPoint joinPoint) {
        PermissionUtil.checkPermissions(listener.adapter.mCreateActivityActivity, 0, R.drawable.img_popup_confirmposition, ResUtils.getString(R.string.permission_localtion), new CurrentFromAdapter$20$1(listener), PermissionUtil.LOCATION);
    }

    // Rethrows any throwable without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
        throw (T) thrown;
    }

    static {
        ajc$preClinit();
    }

    private static void ajc$preClinit() {
        final Factory factory = new Factory("CurrentFromAdapter.java", CurrentFromAdapter$20.class);
        ajc$tjp_0 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.sellevik.p2pscrm.activity.activity.create.adapter.CurrentFromAdapter$20", "android.view.View", "view", "", "void"), 1296);
    }
}
