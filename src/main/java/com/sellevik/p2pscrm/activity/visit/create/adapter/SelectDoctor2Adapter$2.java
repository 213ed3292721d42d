/*
 * Flips one doctor's selection when the row is tapped, writing the new state into the doctor's
 * data map and switching the check icon to match. As with the department listener, onClick builds
 * a join point and an AjcClosure1 holding this listener and the view, and gives it to
 * RepeatClickAspect.throttleClick; the closure's run invokes onClickBody. Because the map is the
 * adapter's own row data, the change survives a later rebind, which reads is_select again.
 */
package com.sellevik.p2pscrm.activity.visit.create.adapter;

import android.view.View;
import android.widget.ImageView;

import com.sellevik.p2psbase.click.RepeatClickAspect;
import com.sellevik.p2pscrm.R;

import java.util.Map;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class SelectDoctor2Adapter$2 implements View.OnClickListener {
    private static JoinPoint.StaticPart ajc$tjp_0 = null;

    final Map mapDoctorInfo;

    final ImageView imgSelect;

    final SelectDoctor2Adapter adapter;

    private static void ajc$preClinit() {
        Factory factory = new Factory("SelectDoctor2Adapter.java", SelectDoctor2Adapter$2.class);
        ajc$tjp_0 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.sellevik.p2pscrm.activity.visit.create.adapter.SelectDoctor2Adapter$2", "android.view.View", "view", "", "void"), 94);
    }

    SelectDoctor2Adapter$2(SelectDoctor2Adapter adapter, Map mapDoctorInfo, ImageView imgSelect) {
        this.adapter = adapter;
        this.mapDoctorInfo = mapDoctorInfo;
        this.imgSelect = imgSelect;
    }

    static final void onClickBody(SelectDoctor2Adapter$2 listener, View v, JoinPoint joinPoint) {
        // The value is turned into text before comparing, so a string "1" or an Integer 1 both
        // count as selected, while a missing key gives "null" and counts as unselected.
        if ("1".equals(listener.mapDoctorInfo.get("is_select") + "")) {
            listener.mapDoctorInfo.put("is_select", "0");
            listener.imgSelect.setImageResource(R.drawable.icon_button_unchecked);
            return;
        }
        // Writes strings, so after the first tap the flag is "0" or "1" whatever type it held
        // before.
        listener.mapDoctorInfo.put("is_select", "1");
        listener.imgSelect.setImageResource(R.drawable.icon_button_selection);
    }

    static {
        ajc$preClinit();
    }

    @Override
    public void onClick(View view) {
        try {
            // The click is routed through RepeatClickAspect, which throttles repeated taps
            JoinPoint makeJP = Factory.makeJP(ajc$tjp_0, this, this, view);
            RepeatClickAspect aspectOf = RepeatClickAspect.aspectOf();
            Object[] objArr = new Object[]{this, view, makeJP};
            aspectOf.throttleClick(new SelectDoctor2Adapter$2$AjcClosure1(objArr).linkClosureAndJoinPoint(69648));
        } catch (Throwable undeclared$) {
            throw rethrow$(undeclared$);
        }
    }

    private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
