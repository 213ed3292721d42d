/*
 * Handles a tap on the custom-statement link of a multi-line text row by opening the
 * CustomStatement screen. The adapter creates one listener per bind, capturing the row position, a
 * copy of the row's field map and the row's first character_type entry and character_long. onClick
 * wraps the tap in an AspectJ join point and hands a closure to RepeatClickAspect.throttleClick.
 * If the aspect lets the click through, AddPhotoWidgetAdapter$3$AjcClosure1.run calls the static
 * handleClick, which fills a Bundle and navigates through the adapter's activity.
 */
package com.sellevik.p2pscrm.activity.file.adapter;

import android.os.Bundle;
import android.view.View;

import com.sellevik.p2psbase.click.RepeatClickAspect;
import com.sellevik.p2psbase.contants.EC;
import com.sellevik.p2pswidget.utils.JsonUtils;

import java.util.Map;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class AddPhotoWidgetAdapter$3 implements View.OnClickListener {
    /**
     * Static part of the onClick join point, built once in the static initializer and shared by
     * every instance; makeJP pairs it with each tap's target and view.
     */
    private static JoinPoint.StaticPart clickJoinPoint;
    final AddPhotoWidgetAdapter adapter;
    final int childPosition;
    final Map data;
    final String characterType;
    final int characterLong;

    static {
        initJoinPoints();
    }

    private static void initJoinPoints() {
        Factory factory = new Factory("AddPhotoWidgetAdapter.java", AddPhotoWidgetAdapter$3.class);
        clickJoinPoint =
                factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.sellevik.p2pscrm.activity.file.adapter.AddPhotoWidgetAdapter$3", "android.view.View", "view", "", "void"), 328);
    }

    AddPhotoWidgetAdapter$3(AddPhotoWidgetAdapter adapter, int childPosition, Map data, String characterType, int characterLong) {
        this.adapter = adapter;
        this.childPosition = childPosition;
        this.data = data;
        this.characterType = characterType;
        this.characterLong = characterLong;
    }

    /**
     * Static so the closure can call it with the listener passed in. It reads the adapter's
     * photoIndex when the tap happens, so fromIndex reflects the value set by the latest bindData,
     * not the value at bind time.
     */
    static final void handleClick(AddPhotoWidgetAdapter$3 listener, View view, JoinPoint joinPoint) {
        Bundle bundle = new Bundle();
        bundle.putInt("childPosition", listener.childPosition);
        bundle.putInt("fromIndex", listener.adapter.photoIndex);

        // field_id is the row's id entry, read as a string through JsonUtils.getMapStr.
        bundle.putString("field_id", JsonUtils.getMapStr(listener.data, "id"));

        bundle.putString("character_type", listener.characterType);
        bundle.putInt("character_long", listener.characterLong);
        bundle.putInt("event_code", EC.CRM.CUSTOM_STATEMENT_2);
        // The route string must match the destination registered in the activity's navigation; the
        // Bundle keys above are what that screen receives.
        listener.adapter.mPhotoActivity.navigateTo("/p2pscrm/activity/statement/CustomStatement", bundle);
    }

    // Runs the click through RepeatClickAspect so repeated taps are throttled
    @Override
    public void onClick(View view) {
        try {
            JoinPoint joinPoint = Factory.makeJP(clickJoinPoint, this, this, view);
            RepeatClickAspect aspect = RepeatClickAspect.aspectOf();
            Object[] state = {this, view, joinPoint};
            aspect.throttleClick(new AddPhotoWidgetAdapter$3$AjcClosure1(state).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            // Checked throwables from the aspect pass through unchanged, because rethrow lets them
            // leave onClick without a throws clause.
            throw rethrow(throwable);
        }
    }

    /**
     * The cast to T is erased, so any Throwable, checked or not, is thrown as it is. The
     * RuntimeException return type exists only so callers can write throw rethrow(...).
     */
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
