/*
 * Sends the saved capture's details when the dialog's save button is tapped, then closes the map
 * screen. The location, file path and typed text are put in a HashMap, which is posted as an
 * EventBus event with code 1024. Each tap goes through RepeatClickAspect with a
 * SaveClickListenerClosure1, and only a closure run reaches onClickBody. The path and text box are
 * supplied by the activity's save dialog.
 */
package com.sellevik.s2p.activity.assistant;

import android.app.Dialog;
import android.view.View;
import android.widget.EditText;

import com.sellevik.p2psbase.click.RepeatClickAspect;
import com.sellevik.p2psbase.eventbus.Event;
import com.sellevik.p2psbase.eventbus.EventBusUtil;

import java.util.HashMap;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class SaveClickListener implements View.OnClickListener {
    private static JoinPoint.StaticPart onClickPart;
    /**
     * Full path of the PNG that screenSaveQuestion chose for this capture; the map carries it
     * whether or not the file was written.
     */
    final String path;
    final EditText text;
    final Dialog dialog;
    final AssistantMapActivity activity;

    static {
        initJoinPoints();
    }

    /**
     * Describes onClick's signature once, for the join points built on each tap.
     */
    private static void initJoinPoints() {
        Factory factory = new Factory("SaveClickListener.java", SaveClickListener.class);
        onClickPart = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onClick", "com.sellevik.s2p.activity.assistant.SaveClickListener",
                        "android.view.View", "view", "", "void"), 419);
    }

    SaveClickListener(AssistantMapActivity activity, String path, EditText text, Dialog dialog) {
        this.activity = activity;
        this.path = path;
        this.text = text;
        this.dialog = dialog;
    }

    /**
     * Expects activity.point to be set; the dialog is only reached after the toolbar handler has
     * checked that it is non-null.
     */
    static final void onClickBody(SaveClickListener listener, View view, JoinPoint joinPoint) {
        HashMap<String, String> map = new HashMap<>();
        // Latitude and longitude are joined with a comma, so 30.5 and 114.3 become "30.5,114.3".
        map.put("latlng", listener.activity.point.latitude + "," + listener.activity.point.longitude);
        map.put("path", listener.path);
        // Concatenating with "" turns the Editable into a String; empty text is sent as "".
        map.put("content", listener.text.getText()+"");
        EventBusUtil.sendEvent(new Event<HashMap<String, String>>(1024, map));
        // finish is called before dismiss, so the activity is already finishing when the dialog
        // closes.
        listener.activity.finish();
        listener.dialog.dismiss();
    }

    // 点击经 RepeatClickAspect 防重复处理后再执行 onClickBody
    @Override
    public void onClick(View view) {
        try {
            JoinPoint joinPoint = Factory.makeJP(onClickPart, this, this, view);
            RepeatClickAspect aspect = RepeatClickAspect.aspectOf();
            Object[] state = {this, view, joinPoint};
            aspect.throttleClick(new SaveClickListenerClosure1(state).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            throw rethrow(throwable);
        }
    }

    /**
     * Through erasure, any throwable from the aspect is thrown on unchanged, even though onClick
     * declares no checked exceptions.
     */
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
