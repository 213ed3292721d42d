/*
 * Handles taps on the follow button of the file detail screen. onClick packs itself, the view and
 * a join point into an AttentionClickClosure and passes the linked join point to
 * RepeatClickAspect.throttleClick. The follow logic in handleClick is reached only through that
 * closure. handleClick reads the current follow flag from the activity's statement and opens a
 * confirmation dialog for the opposite state.
 */
package com.sellevik.p2pscrm.activity.file.detail;

import android.view.View;

import com.sellevik.p2psbase.click.RepeatClickAspect;
import com.sellevik.p2pswidget.utils.JsonUtils;
import com.sellevik.p2pswidget.utils.StringUtil;

import org.aspectj.lang.JoinPoint;
import org.aspectj.lang.ProceedingJoinPoint;
import org.aspectj.runtime.reflect.Factory;

class AttentionClickListener implements View.OnClickListener {
    /**
     * Built once by initJoinPoint in the static initializer and reused by every click; onClick
     * needs it set before the first call.
     */
    private static JoinPoint.StaticPart joinPoint = null;
    final FileDetailActivity activity;

    AttentionClickListener(FileDetailActivity activity) {
        this.activity = activity;
    }

    public void onClick(View v) {
        JoinPoint point = Factory.makeJP(joinPoint, this, this,v);
        try {
            RepeatClickAspect aspect = RepeatClickAspect.aspectOf();
            Object[] message = new Object[]{this, v, point};
            ProceedingJoinPoint extLinkMethod = new AttentionClickClosure(message).linkClosureAndJoinPoint(69648);
            aspect.throttleClick(extLinkMethod);
        } catch (Throwable e) {
            // Rethrows whatever the aspect throws, checked exceptions included, without wrapping,
            // since onClick cannot declare them.
            throw sneakyThrow(e);
        }
    }
    static final void handleClick(AttentionClickListener listener, View v, JoinPoint point) {
        int is_maket_relation = StringUtil.parseInt(JsonUtils.getMapStr(listener.activity.statement, "is_maket_relation"));
        String is_attention;
        // A flag of 1 means the doctor is already followed, so the request is to unfollow ("0").
        // Any other value asks to follow ("1").
        if (is_maket_relation == 1) { //已关注
            is_attention = "0";
        } else {
            is_attention = "1";
        }
        listener.activity.showAttentionDialog(is_attention);
    }
    static {
        initJoinPoint();
    }
    private static void initJoinPoint() {
        Factory factory = new Factory("FileDetailActivity.java", AttentionClickListener.class);
        joinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.sellevik.p2pscrm.activity.file.detail.FileDetailActivity$2", "android.view.View", "view", "", "void"), 122);
    }

    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
