/*
 * Opens the position of a chat location message in a map app. onClick does not do the work itself:
 * it builds a join point for this call and passes RepeatClickAspect.throttleClick a closure
 * holding the listener, the view and that join point. onClickBody holds the actual click work: it
 * fires a geo: view intent from the adapter's context. The static block fills clickJoinPoint once,
 * when the class loads, so it is ready before any click.
 */
package com.sellevik.s2p.adapter;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.sellevik.p2psbase.click.RepeatClickAspect;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

/*
 * 位置消息点击：用系统地图打开该位置
 */
class ChatClickListener implements View.OnClickListener {

    private static JoinPoint.StaticPart clickJoinPoint = null;

    final ChatMsgViewAdapter adapter;
    final String latitude;
    final String longitude;

    static {
        preClinit();
    }

    private static void preClinit() {
        Factory factory = new Factory("ChatMsgViewAdapter.java", ChatClickListener.class);
        // Describes the public method onClick(View v) of this class, returning void, as a
        // method-execution join point. Every instance shares this one description.
        clickJoinPoint = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onClick", "com.sellevik.s2p.adapter.ChatClickListener",
                        "android.view.View", "v", "", "void"), 0);
    }

    /**
     * The adapter is kept for its context, which launches the map intent. The coordinates are kept
     * as strings and are put into the URI unchecked.
     */
    ChatClickListener(ChatMsgViewAdapter adapter, String latitude, String longitude) {
        this.adapter = adapter;
        this.latitude = latitude;
        this.longitude = longitude;
    }

    /**
     * Opens a geo: URI for the message's position in whatever map app handles ACTION_VIEW; with no
     * such app the exception is only logged.
     */
    static final void onClickBody(ChatClickListener listener, View v, JoinPoint point) {
        try {
            // For example, latitude "39.9" and longitude "116.4" give the URI "geo:39.9,116.4".
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("geo:" + listener.latitude + "," + listener.longitude));
            listener.adapter.ctx.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View view) {
        // repeated clicks are throttled by RepeatClickAspect
        try {
            // The join point records this listener as both the this and the target object, with
            // the clicked view as its only argument.
            JoinPoint point = Factory.makeJP(clickJoinPoint, this, this, view);
            RepeatClickAspect aspect = RepeatClickAspect.aspectOf();
            // The listener, view and join point are packed in this order as the closure's
            // arguments.
            Object[] args = {this, view, point};
            aspect.throttleClick(new ChatClickClosure(args).linkClosureAndJoinPoint(69648));
        } catch (Throwable t) {
            // Any throwable from the aspect, checked or not, leaves onClick unchanged and
            // unwrapped.
            throw rethrow(t);
        }
    }

    // rethrows any throwable unchanged without declaring it
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // The cast to T is erased at runtime, so the original throwable itself is thrown. The
        // RuntimeException return type only lets callers write throw rethrow(t).
        throw (T) thrown;
    }
}
