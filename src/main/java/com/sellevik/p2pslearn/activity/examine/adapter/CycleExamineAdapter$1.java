/*
 * Click listener for one cycle-exam row. onClick builds an AspectJ join point and closure and
 * hands them to RepeatClickAspect. The real click body, onClick_aroundBody0, opens the
 * ExamineDetail route with a bundle built from the row map captured at bind time. The static
 * clickPoint is built once when the class initializes and is shared by every instance.
 */
package com.sellevik.p2pslearn.activity.examine.adapter;

import android.os.Bundle;
import android.view.View;

import com.sellevik.p2psbase.click.RepeatClickAspect;
import com.sellevik.p2pswidget.utils.JsonUtils;

import java.util.Map;

import org.aspectj.lang.JoinPoint;
import org.aspectj.lang.ProceedingJoinPoint;
import org.aspectj.runtime.reflect.Factory;

class CycleExamineAdapter$1 implements View.OnClickListener {

    private static JoinPoint.StaticPart clickPoint = null;


    final  Map cyclePage;
    final  String scene;
    final  CycleExamineAdapter adapter;

    CycleExamineAdapter$1(final CycleExamineAdapter adapter, final Map cyclePage, final String scene) {
        this.adapter = adapter;
        this.cyclePage = cyclePage;
        this.scene = scene;
    }

    static {
        clickPoint$preClinit();
    }

    private static void clickPoint$preClinit() {
        Factory factory = new Factory("CycleExamineAdapter.java", CycleExamineAdapter$1.class);
        clickPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.sellevik.p2pslearn.activity.examine.adapter.CycleExamineAdapter$1", "android.view.View", "view", "", "void"), 112);
    }

    /**
     * Reads participant_url and material_url from the captured row map at click time; navigation
     * is done by the adapter's ExamineListActivity, and the title is a fixed string.
     */
    static final void onClick_aroundBody0(final CycleExamineAdapter$1 listener, final View view, final JoinPoint joinPoint) {
        Bundle bundle = new Bundle();
        bundle.putString("title", "考核结果");
        bundle.putString("url", JsonUtils.getMapStr(listener.cyclePage, "participant_url"));
        bundle.putString("material_url", JsonUtils.getMapStr(listener.cyclePage, "material_url"));
        bundle.putString("scene", listener.scene);
        listener.adapter.mExamineListActivity.navigateTo("/p2pslearn/activity/examine/ExamineDetail", bundle);
    }

    @Override
    public void onClick(View view) {


        try {
            // Routes the click through RepeatClickAspect to throttle repeated taps
            JoinPoint joinPoint= Factory.makeJP(CycleExamineAdapter$1.clickPoint, this, this, view);
            RepeatClickAspect aspect= RepeatClickAspect.aspectOf();
            // Order matters: the closure's run casts state[0], state[1] and state[2] back to
            // listener, view and join point.
            Object[] objects={this,view,joinPoint};
            ProceedingJoinPoint proceedingJoinPoint=new CycleExamineAdapter$1$AjcClosure1(objects).linkClosureAndJoinPoint(69648);
            aspect.throttleClick(proceedingJoinPoint);
        } catch (Throwable thrown) {
            // Rethrows any Throwable from the aspect unchanged, checked or not, because onClick
            // cannot declare checked exceptions.
            throw sneakyThrow(thrown);
        }
    }

    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
