/*
 * Handles the start-exam button. Each tap is wrapped as an AspectJ join point and passed to
 * RepeatClickAspect.throttleClick, which may run handleClick through ExamClickClosure. handleClick
 * shows a confirmation dialog with the attempt number and the number of chances.
 * ExamDialogCloseListener then uses the fields captured here to open the exam detail page.
 */
package com.sellevik.p2pslearn.activity.examine.adapter;

import android.view.View;

import com.sellevik.p2psbase.click.RepeatClickAspect;
import com.sellevik.p2pslearn.R;
import com.sellevik.p2pswidget.dialog.ImgTxtDialog;
import com.sellevik.p2pswidget.utils.ResUtils;

import java.util.Map;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class ExamClickListener implements View.OnClickListener {
    /**
     * One static join point description shared by all instances, set in the static block before
     * any onClick can use it.
     */
    private static JoinPoint.StaticPart clickStaticPart = null;
    final Map cyclePage;
    final String examUrl;
    final String materialUrl;
    final String scene;
    final CurrentExamineAdapter adapter;
    final int recordCount;
    final String originalCount;

    static {
        initStaticPart();
    }

    private static void initStaticPart() {
        Factory factory;
        clickStaticPart = (factory = new Factory("CurrentExamineAdapter.java", ExamClickListener.class))
                .makeSJP("method-execution",
                factory.makeMethodSig("1", "onClick",
                "com.sellevik.p2pslearn.activity.examine.adapter.ExamClickListener", "android.view.View", "view",
                "", "void"), 161);
    }

    /**
     * The strings and counts are fixed at bind time, so a later rebind of the same view does not
     * change what this listener shows.
     */
    ExamClickListener(CurrentExamineAdapter adapter, Map cyclePage, String examUrl, String materialUrl, String scene, int recordCount, String originalCount) {
        this.adapter = adapter;
        this.cyclePage = cyclePage;
        this.examUrl = examUrl;
        this.materialUrl = materialUrl;
        this.scene = scene;
        this.recordCount = recordCount;
        this.originalCount = originalCount;
    }

    static final void handleClick(ExamClickListener listener, View v, JoinPoint point) {
        ImgTxtDialog dialog = new ImgTxtDialog(listener.adapter.mContext, R.style.dialog, new ExamDialogCloseListener(listener));
        // With recordCount 3 and original_count "5", the dialog reads as the 3rd attempt out of 5
        // chances, with the highest score kept.
        dialog.setDialogContent("本次为第" + listener.recordCount + "次考核");
        dialog.setDialogContent2("共" + listener.originalCount + "次考核机会，取最高分").setCancelText(ResUtils.getString(R.string.cancel)).setOkText(ResUtils.getString(R.string.ok)).setDialogImg(R.drawable.img_popup_relation).show();
    }

    // Click is routed through RepeatClickAspect to throttle repeated taps
    @Override
    public void onClick(View v) {
        try {
            // Built with this listener as both this and target and the view as its only argument,
            // matching the signature described in initStaticPart.
            JoinPoint point = Factory.makeJP(clickStaticPart, this, this, v);
            RepeatClickAspect aspect = RepeatClickAspect.aspectOf();
            // This order must match the indexes ExamClickClosure.run casts: listener, view, join
            // point.
            Object[] state = {this, v, point};
            aspect.throttleClick(new ExamClickClosure(state).linkClosureAndJoinPoint(69648));
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    /**
     * Casts to the erased type parameter, so any Throwable, checked or not, leaves onClick
     * unwrapped; the RuntimeException return type only lets callers write throw.
     */
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

}
