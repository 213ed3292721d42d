/*
 * Stand-in for JCore (cn.jpush.android.service.WakedResultReceiver): told when the push SDK was
 * woken by another app. A broadcast carrying "1" (the wake type) reaches onWake.
 */
package cn.jpush.android.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class WakedResultReceiver extends BroadcastReceiver {

    public static final String CONTEXT_KEY = "1";
    public static final String WAKE_TYPE_KEY = "2";

    public WakedResultReceiver() {
        super();
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        int wakeType = intent == null ? 0 : intent.getIntExtra(WAKE_TYPE_KEY, 0);
        onWake(context, wakeType);
    }

    public void onWake(Context context, int wakeType) {
        onWake(wakeType);
    }

    public void onWake(int wakeType) {
    }
}
