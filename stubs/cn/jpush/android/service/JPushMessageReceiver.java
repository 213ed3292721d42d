/*
 * Stand-in for JPush (cn.jpush.android.service.JPushMessageReceiver): turns the push SDK's
 * broadcasts into callbacks. There is no push server here; a broadcast sent by a test reaches the
 * callbacks as it would from the SDK (connection change, registration id, custom message).
 */
package cn.jpush.android.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public abstract class JPushMessageReceiver extends BroadcastReceiver {

    public JPushMessageReceiver() {
        super();
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        if (intent == null || intent.getAction() == null) {
            return;
        }
        switch (intent.getAction()) {
            case "cn.jpush.android.intent.CONNECTION":
                onConnected(context, intent.getBooleanExtra("cn.jpush.android.CONNECTION_CHANGE", false));
                break;
            case "cn.jpush.android.intent.REGISTRATION":
                onRegister(context, intent.getStringExtra("cn.jpush.android.REGISTRATION_ID"));
                break;
            case "cn.jpush.android.intent.MESSAGE_RECEIVED":
                onMessage(context, intent.getStringExtra("cn.jpush.android.MESSAGE"));
                break;
            default:
                break;
        }
    }

    public void onConnected(Context context, boolean isConnected) {
    }

    public void onRegister(Context context, String registrationId) {
    }

    /**
     * The SDK's onMessage takes a CustomMessage object; in this stub it gets the message text as a
     * plain String read from the broadcast extra.
     */
    public void onMessage(Context context, String message) {
    }
}
