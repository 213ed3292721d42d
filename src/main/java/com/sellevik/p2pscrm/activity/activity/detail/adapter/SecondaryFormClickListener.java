/*
 * Opens the secondary form screen for a row's saved answer list. onClick routes the tap through
 * RepeatClickAspect.throttleClick inside a SecondaryFormClickClosure, and when that closure runs,
 * onClickBody builds a Bundle and navigates through the adapter's BaseActivity. The join-point
 * static part is set once by the static initializer.
 */
package com.sellevik.p2pscrm.activity.activity.detail.adapter;

import android.os.Bundle;
import android.view.View;

import com.sellevik.p2psbase.click.RepeatClickAspect;

import java.util.ArrayList;
import java.util.Map;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class SecondaryFormClickListener implements View.OnClickListener {
    private static JoinPoint.StaticPart joinPoint;
    final ActivityPlanAdapter adapter;
    final Map field;
    final int childPosition;
    final ArrayList finalFormMaps;

    SecondaryFormClickListener(ActivityPlanAdapter adapter, Map field, int childPosition, ArrayList finalFormMaps) {
        this.adapter = adapter;
        this.field = field;
        this.childPosition = childPosition;
        this.finalFormMaps = finalFormMaps;
    }


    static final void onClickBody(SecondaryFormClickListener listener, View view, JoinPoint point) {
        // The bundle carries the field's template son list and its title, the row position, mode 2
        // and the saved answer list; son and val go in as Serializable values.
        ArrayList son = (ArrayList) listener.field.get("son");
        Bundle bundle = new Bundle();
        bundle.putString("title", "" + listener.field.get("title"));
        bundle.putSerializable("son",son);
        bundle.putInt("childPosition", listener.childPosition);
        bundle.putInt("mode",2);
        bundle.putSerializable("val", listener.finalFormMaps);
        listener.adapter.mBaseActivity.navigateTo("/p2pscrm/activity/visit/execute/widget/SecondaryForm",bundle);
    }

    @Override
    public void onClick(View view) {
        JoinPoint point = Factory.makeJP(joinPoint, this, this, view);

        try {
            RepeatClickAspect aspect = RepeatClickAspect.aspectOf();
            // The order listener, view, join point must match the indices that
            // SecondaryFormClickClosure.run reads.
            Object[] state = new Object[]{this, view, point};
            aspect.throttleClick((new SecondaryFormClickClosure(state)).linkClosureAndJoinPoint(69648));
        } catch (Throwable thrown) {
            // Whatever the aspect or the body threw, checked exceptions included, leaves onClick
            // as the same object, without wrapping.
            throw rethrow(thrown);
        }
    }

    // rethrows any throwable without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // The cast to T is erased, so the original throwable object is thrown as it is; the
        // RuntimeException return type only lets callers write throw rethrow(...).
        throw (T) thrown;
    }

    private static final void initJoinPoints() {
        // Builds the static part for an execution of an onClick that takes one View, with
        // ActivityPlanAdapter.java recorded as its source name.
        Factory factory = new Factory("ActivityPlanAdapter.java", SecondaryFormClickListener.class);
        joinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.sellevik.p2pscrm.activity.activity.detail.adapter.ActivityPlanAdapter$3", "android.view.View", "view", "", "void"), 475);
    }

    static {
        initJoinPoints();
    }
}
