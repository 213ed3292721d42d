// Stand-in for BigImageViewPager (cc.shinichi.library): a main-thread Handler that passes its
// messages to a callback held weakly, so it does not keep a screen alive.
package cc.shinichi.library.tool.common;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.lang.ref.WeakReference;

public class HandlerUtils {

    private HandlerUtils() {
    }

    public static class HandlerHolder extends Handler {

        private final WeakReference<Handler.Callback> listenerReference;

        public HandlerHolder(Handler.Callback listener) {
            super(Looper.getMainLooper());
            listenerReference = new WeakReference<>(listener);
        }

        @Override
        public void handleMessage(Message msg) {
            Handler.Callback listener = listenerReference.get();
            if (listener != null) {
                listener.handleMessage(msg);
            }
        }
    }
}
